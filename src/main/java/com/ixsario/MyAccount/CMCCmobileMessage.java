package com.ixsario.MyAccount;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>ClassName:中国移动通信</p>
 */
public class CMCCmobileMessage implements Runnable {

	/**上下文*/
	protected Context context;
	
	/**充值金额选项*/
	public int money;
	
	
	/**回调监听接口*/
	private IresponseCucc cucc;
	
	/**电话号码*/
	String phone;
	
	/**请求体返回的数据*/
	String messageinfo;
	
	/**用户名*/
	String userid;
	/**硬件信息*/
	String harware;

	/**连接服务器名字*/
	String server;
	
	
	String Jcontent;
	/**请求超时时间*/
	private static final int TIME_OUT = 1000;
	
	/**
	 * 创建一个新的实例 CMCCmobileMessage.
	 * @param cucc 回调监听接口
	 * @param context 上下文
	 * @param phone 电话号码
	 * @param i 充值金额选项
	 * @param userid 用户名
	 * @param server 服务名
	 * @param h 硬件信息
	 */
	public CMCCmobileMessage(IresponseCucc cucc,Context context, String phone,int i,String userid,String server,String h) {
		super();
		this.context = context;
		this.money=i;
		this.phone=phone;
		this.cucc=cucc;
		this.userid=userid;
		this.harware=h;
		this.server=server;
		
		
		
	}
	/**
	 * <p>Function: run</p>
	 *   重写接口的run()方法  获得中国移动服务器的响应结果
	 *  @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Jcontent=messageinfo(context, phone, money,userid,server,harware);
		if (Jcontent!=null && Jcontent.trim().length()>0) {
			
			messageinfo=RuquestTool.post("http://data.appstore.example:/tvstore/faces.do", Jcontent, 0);
			
		}
		if (messageinfo!=null) {
			cucc.responseCucc(context, messageinfo);
		}
	}
	
	/**
	 * <p>Function: messageinfo</p>
	 * 创建发送中国移动服务器请求体
	 *  @param context 上下文
	 *  @param phonenum 电话号码
	 *  @param money 套餐产品代码
	 *  @param Userid 用户名
	 *  @param server 服务名
	 *  @param harware 硬件信息
	 *  @return 移动服务器请求体
	 */
	public String  messageinfo(Context context, String phonenum, int money
			,String Userid,String server,String harware){
		JSONObject obj=new JSONObject();
		JSONObject con=new JSONObject();
		try {
			con.put("user", Userid);
			con.put("method", "createOrder");
			con.put("hardware", harware);
			con.put("server", server);
			con.put("version", "1.2");
			
			obj.put("head", con);
			
			JSONObject con2=new JSONObject();
			
			con2.put("paymentType", 4);
			if (money==1) {
				con2.put("productCode","010" );
			}else if (money==2) {
				con2.put("productCode","020" );
			}else if (money==5) {
				con2.put("productCode","050" );
			}else if (money==10) {
				con2.put("productCode","100" );
			}
			
			con2.put("phone", phonenum);
			
			obj.put("body", con2);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		if (obj!=null) {
			Jcontent=obj.toString();
			System.out.println(Jcontent);
		}
		return Jcontent;
		
	}

}
