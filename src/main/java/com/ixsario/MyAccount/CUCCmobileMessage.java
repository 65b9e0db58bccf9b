/*
 * Builds a JSON order request from a phone number, payment value, user, hardware and server
 * strings, and posts it with RuquestTool.post on whatever thread runs this Runnable. A non-null
 * reply goes to the IresponseCucc callback.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CUCCmobileMessage implements Runnable{
	String Jcontent;
	protected Context context;
	public int money;
	String phone;
	String userid;
	String hardware;
	String server;
	String messageinfo;
	private IresponseCucc cucc = null;
	private static final int TIME_OUT=1000;
	public CUCCmobileMessage(IresponseCucc cuc,Context context,String phonemun,int rechargem,String user,String hard,String serve){
		this.context=context;
		this.money=rechargem;
	    this.phone=phonemun;
	    this.cucc=cuc;
	    this.userid=user;
	    this.server=serve;
	    this.hardware=hard;
	}

	@Override
	public void run() {
		// messageinfo also writes Jcontent itself. This assignment stores the same string again.
		Jcontent=messageinfo(context, phone, money, userid, hardware, server);
		if(Jcontent!=null&&Jcontent.trim().length()>0){
			messageinfo=RuquestTool.post("http://data.appstore.example:/tvstore/faces.do",Jcontent,0);
			Log.e("messageinfo=", ""+messageinfo);
		}
		// If the post yields null, the callback is skipped and the caller gets no reply.
		if(messageinfo!=null){		
			cucc.responseCucc(context, messageinfo);
				
		}

	}
	/**
	 * Produces {"head":{user,method,hardware,server,version},"body":{paymentType,phone}}. The
	 * money argument fills paymentType, so the dialog's value 2 is sent as "paymentType":2.
	 */
	public String messageinfo(Context context,String phonenum,int money,String userid,String hardware,String server){
		JSONObject obj = new JSONObject();
		JSONObject con=new JSONObject();
		try {		
			
			con.put("user",userid);
			con.put("method", "createOrder");
			con.put("hardware",hardware);
			con.put("server", server);
			con.put("version", "1.2");
			obj.put("head", con);
		
			JSONObject con2=new JSONObject();
			con2.put("paymentType",money);
			con2.put("phone",phonenum);
			obj.put("body", con2);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != obj) {
			Jcontent = obj.toString();
			System.out.println(Jcontent);
		}
		return Jcontent;
		
	}

}
