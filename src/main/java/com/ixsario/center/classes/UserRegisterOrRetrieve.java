/*
 * Sends one of three account requests on whatever thread runs it and passes the response to a
 * callback. The flag set at construction picks the request: 1 registers, 2 retrieves a user's
 * info, 3 sends retrievalValidateNumber. run builds the JSON through convertToJson and getHead,
 * posts it, then calls the matching handler method. The server field comes from
 * TvLauncherActivity's serverIdClientFail or, when that is not positive, from device properties
 * read by getserver.
 */
package com.ixsario.center.classes;

import com.ixsario.MyAccount.HttpUtil;
import com.ixsario.android.recommend.TvLauncherActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterOrRetrieve implements Runnable {
	private int RegisterRetrieveFlag = 0;//0说明不是注册或找回资格允许的异步请求
	private String userID = null;
	private String mobile = null;
	private String content = null;
    
	private UserRegisterRetrievehandler RegisterRetrievehandler;
	
	public UserRegisterOrRetrieve(int RegisterRetrieveFlag,String mobile,String userID,
		UserRegisterRetrievehandler RegisterRetrievehandler)
	{
		this.userID = userID;
		this.mobile = mobile;
		this.RegisterRetrieveFlag = RegisterRetrieveFlag;
		this.RegisterRetrievehandler = RegisterRetrievehandler;
	}
	
	@Override
	public void run() {
		try {
			String responseMessage=null;
			content = convertToJson();
			// convertToJson returns at least "{}", so the post runs unless building throws; an
			// exception there or in the post skips the handler call entirely.
			if(content != null && content.trim().length() > 0){
				responseMessage = HttpUtil.post(
						"http://data.example/tvstore/faces.do", content, 8000);
				}
			// A flag outside 1 to 3 still posts "{}" but reaches no handler.
			if(RegisterRetrieveFlag == 1)
		    {
		    	RegisterRetrievehandler.handlerResonseRegister(this, responseMessage);
		    }
		    else if(RegisterRetrieveFlag == 2)
		    {
		    	RegisterRetrievehandler.handlerResonseRetrieve(this, responseMessage);
		    }
		    else if(RegisterRetrieveFlag == 3)
		    {
		    	RegisterRetrievehandler.handlerResonseYZM(this,responseMessage);
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 拼凑http请求字符串
	 * @return
	 * @throws Exception
	 */
	public String convertToJson() throws Exception{
	    JSONObject content = new JSONObject();
	    JSONObject bodyContent = new JSONObject();
	    
	    JSONObject headObj = getHead();
	    // When getHead returns null, put removes the head key, so the request carries only a body.
	    if(RegisterRetrieveFlag == 1){
		    content.put("head", headObj);
			String clientVersion = TvLauncherActivity.getInstance().versonName;
	        bodyContent.put("clientVersion", clientVersion);
	       
		    content.put("body", bodyContent);
	    }
	    else if(RegisterRetrieveFlag == 2)
	    {
	    	content.put("head", headObj);
	    	bodyContent.put("mobile", mobile);
		    content.put("body", bodyContent);
	    }
	    else if(RegisterRetrieveFlag == 3)
	    {
	    	content.put("head", headObj);
	    	bodyContent.put("mobile", mobile);
		    bodyContent.put("optionType", 4);
		    content.put("body", bodyContent);
	    }
		return content.toString();
	}
	
	/**
	 * 封装用户注册或找回账号请求的头
	 * @return
	 */
	private JSONObject getHead(){
		 JSONObject jsonObj = new JSONObject();
		 if(RegisterRetrieveFlag == 1){//注册
		 try {
			 jsonObj.put("method", "register");
			 String server1 = "";
			 // A positive serverIdClientFail is sent as its decimal text and takes priority over
			 // the build.prop string; the server key is left out when the result is empty.
			 if(TvLauncherActivity.serverIdClientFail>0){
				 server1 = String.valueOf(TvLauncherActivity.serverIdClientFail);
			 }else{
				 server1 = getserver();
			 }
			 if(server1!=null &&server1.length()>0){
				 jsonObj.put("server", server1);
			 }
			 String mac = TvLauncherActivity.getInstance().MacAddress;
			 
			 // Without a MAC address no head is returned at all.
			 if( mac != null){
				 jsonObj.put("hardware", mac);    
				 jsonObj.put("version", "0.2");
				 return jsonObj;
			 }else{
				 return null;
			 }
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 }
		 else if(RegisterRetrieveFlag == 2)//找回
		 {
			 try {
			 String mac = TvLauncherActivity.getInstance().MacAddress;
			 jsonObj.put("method", "retrievalUserInfo");
			 if( mac != null){
				 jsonObj.put("hardware", mac);   
				 jsonObj.put("user", userID);
				 String server = "";
				 if(TvLauncherActivity.serverIdClientFail>0){
					 server = String.valueOf(TvLauncherActivity.serverIdClientFail);
				 }else{
					 server = getserver();
				 }
				 if(server!=null &&server.length()>0){
					 jsonObj.put("server", server);
				 }
				 jsonObj.put("version", "0.2");
				 return jsonObj;
			 }else{
				
				return null;
				}
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		 }
		 else if(RegisterRetrieveFlag == 3){//验证码
			 try {
					 String mac = TvLauncherActivity.getInstance().MacAddress;
					 jsonObj.put("method", "retrievalValidateNumber");
					 if( mac != null){
						 jsonObj.put("hardware", mac);   
						
						 String server = "";
						 if(TvLauncherActivity.serverIdClientFail>0){
							 server = String.valueOf(TvLauncherActivity.serverIdClientFail);
						 }else{
							 server = getserver();
						 }
						
						 if(server!=null &&server.length()>0){
							 jsonObj.put("server", server);
						 }
						 
						 if(server!=null &&server.length()>0){
							 jsonObj.put("server", server);
						 }
						 jsonObj.put("version", "0.2");
			    	 return jsonObj;
					 }else{
			    	return null;
					}
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
		 
		 }
		 return null;
	}
	/******************* 读取build.prop中的机型信息拼成server值 *******************/
	private  String getserver(){
		String server="";
		String model ="";
		String name ="";
		String device = "";
		Properties prop = new Properties();
		try {
			// If the file cannot be opened, the exception is caught and prop stays empty, which
			// yields an empty server.
			FileInputStream is = new FileInputStream("/system/build.prop");
			if (is != null) {
				try {
					prop.load(is);
				} catch (IOException e) {
				e.printStackTrace();
 				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(prop != null){
			if (prop.getProperty("ro.product.model")!=null&&prop.getProperty("ro.product.model").length()>0){
			model = prop.getProperty("ro.product.model")	;
			}
			if(prop.getProperty("ro.product.name")!=null&&prop.getProperty("ro.product.name").length()>0){
			name = prop.getProperty("ro.product.name");
			}
			if(prop.getProperty("ro.product.device")!=null&&prop.getProperty("ro.product.device").length()>0){
			device = prop.getProperty("ro.product.device");
			}
			// The variables keep the literal "" unless a non-empty property replaced them, so
			// these identity checks are true exactly when all three are missing.
			if(model==""&&name==""&&device==""){
				server="";
			}else{
			// Example: model A, no name and device C give "A##C#", with each part followed by #.
			server = model+"#"+name+"#"+device+"#";
			}
		}else{
			server="";
		}
		
		return server;
	}
}
