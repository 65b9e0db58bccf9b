package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>ClassName:通信服务类</p>
 * 主要用于绑定手机号码
 */
public class BindMobilePhone implements Runnable {
	private static final int TIME_OUT = 10000;
	private HistoryCoutsom handler;
	
	private String phone;
	
	/** 服务名*/
	private String server;
	
	/**硬件信息*/
	private String hardware;
	
	/**用户名*/
	private String user;
	
	/**方法名*/
	private String method;
	
	/**终端类型*/
	private int type;
	
	/**请求体*/
	private String content;
	
	/**
	 * 创建一个新的实例 BindMobilePhone.
	 * @param handler 历史记录handler
	 * @param context 上下文
	 * @param user 用户名
	 * @param hardware 硬件信息
	 * @param phone 手机号
	 * @param server 服务名
	 * @param type 终端类型
	 * @param method 方法名
	 */
	public BindMobilePhone(HistoryCoutsom handler, Context context,String user,String hardware, String phone,String server,int type ,String method) {
		super();
		this.phone = phone;
		this.handler = handler;
		this.server = server;
		this.hardware = hardware;
		this.user = user;
		this.type = type;
		this.method= method;	
	}
	


	@Override
	/**
	 * 重写继承父类Runnable的run()方法 获取提交绑定手机服务器的响应数据
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		Log.e("bindphone", "run");
		content=UntilTools.BindPhone(user, hardware, phone, server, type, method);
		String requBind = null;
		if( content != null && content.trim().length() > 0){
			try {
				@SuppressWarnings("deprecation")
				DefaultHttpClient defoa = new DefaultHttpClient();
				requBind = HttpUtil.post(
						"http://data.appstore.example:/tvstore/faces.do", content,
						TIME_OUT);
				defoa.getParams().setParameter("http.connection.timeout", 10000);
				defoa.getParams().setParameter("http.socket.timeout", 10000);
				System.out.println("requsetBindPhone" + requBind);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			handler.handleResponseBindphone(this,requBind);
		}
	}
	
	
}
