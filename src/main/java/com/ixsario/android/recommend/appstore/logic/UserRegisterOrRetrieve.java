/*
 * Sends one of three account requests to a fixed endpoint and hands the raw response to the
 * matching callback, chosen by RegisterRetrieveFlag. Flag 1 sends method register with a
 * clientVersion body, 2 sends retrievalUserInfo with the mobile number, and 3 sends
 * retrievalValidateNumber with the mobile number and optionType 4. run builds the JSON through
 * convertToJson, which takes its head from getHead. It then posts with an 8 second timeout and
 * dispatches to handlerResonseRegister, handlerResonseRetrieve or handlerResonseYZM. The server
 * field is read from TvLauncherActivity.UserServerId when the JSON is built and is left out when
 * null or empty.
 */
package com.ixsario.android.recommend.appstore.logic;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class UserRegisterOrRetrieve implements Runnable
{

	private static final String BASE_URL_REMOTE = "http://api.tvstore.example:8080/tvstore/faces.do";
	private UserRegisterRetrievehandler RegisterRetrievehandler;

	/**
	 * Selects method, body and callback; any other value produces an empty JSON object "{}" that
	 * is still posted but reported to no callback.
	 */
	private int RegisterRetrieveFlag = 0; 
	
	private String userID = null;
	private String mobile = null;
	private String content = null;

	public UserRegisterOrRetrieve(int RegisterRetrieveFlag,String mobile, String userID,
			UserRegisterRetrievehandler RegisterRetrievehandler)
	{
		this.userID = userID;
		this.mobile = mobile;
		this.RegisterRetrieveFlag = RegisterRetrieveFlag;
		this.RegisterRetrievehandler = RegisterRetrievehandler;

	}
 
	@Override
	public void run()
	{
		
		Log.e("UserRegisterOrRetrieve run", " UserRegisterOrRetrieve run");
	     try
			{
				content = convertToJson();
				String response = null;
				// The callback receives null when the post returns null; an exception thrown while
				// building or posting skips the callback entirely.
				if (content != null && content.trim().length() > 0)
				{
					response = HttpUtil.post(BASE_URL_REMOTE, content,8000);
				}
				if(RegisterRetrieveFlag == 1){
					RegisterRetrievehandler.handlerResonseRegister(this, response);
				}else if(RegisterRetrieveFlag == 2){
					Log.e("flag=",response+"");

					RegisterRetrievehandler.handlerResonseRetrieve(this, response);
				}else if(RegisterRetrieveFlag == 3){
					Log.e("flag=",response+"");	
					RegisterRetrievehandler.handlerResonseYZM(this, response);
				}
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	public String convertToJson() throws Exception
	{
		JSONObject content = new JSONObject();
		JSONObject bodyContent = new JSONObject();

		// For flags 2 and 3 getHead returns null when there is no MAC address, and org.json's put
		// with a null value removes the key, so such a request carries a body but no head.
		JSONObject headObj = getHead();
		
		if(RegisterRetrieveFlag == 1){	
			content.put("head", headObj);
			
			bodyContent.put("clientVersion","123");		
			content.put("body", bodyContent);
			
		}else if(RegisterRetrieveFlag == 2){	
			content.put("head", headObj);
			
			bodyContent.put("mobile",mobile);		
			content.put("body", bodyContent);
		}else if(RegisterRetrieveFlag == 3){	
			content.put("head", headObj);
			
			bodyContent.put("mobile",mobile);	
			bodyContent.put("optionType",4);	
			content.put("body", bodyContent);
		}
		
		Log.e("content=",content+"");
		return content.toString();
	}

	private JSONObject getHead()
	{
		JSONObject jsonObj = new JSONObject();

		if(RegisterRetrieveFlag == 1){
			 try
			{
				jsonObj.put("method", "register");
				String server =  TvLauncherActivity.UserServerId;
				if(server != null && server.length() > 0){
					 jsonObj.put("server", server);
				 }
				  Log.e("User_server", server+"");
				 return jsonObj;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}else if(RegisterRetrieveFlag == 2){
			 try
			{
				String MacAddress = LauncherApplication.GetMac();
				jsonObj.put("method", "retrievalUserInfo");
				if(MacAddress != null){
					jsonObj.put("hardware", MacAddress);				
					// userID is written as given, so a null userID leaves no user key in the head.
					jsonObj.put("user", userID);				
					String server =  TvLauncherActivity.UserServerId;
					 if(server != null && server.length() > 0){
						 jsonObj.put("server", server);
					 }
					  Log.e("User_server", server+"");
					 return jsonObj;
				}else{
					return null;
				}			
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}else if(RegisterRetrieveFlag == 3){
			 try
			{
				String MacAddress = LauncherApplication.GetMac();
				jsonObj.put("method", "retrievalValidateNumber");
				if(MacAddress != null){
					jsonObj.put("hardware", MacAddress);				

					String server =  TvLauncherActivity.UserServerId;
					 if(server != null && server.length() > 0){
						 jsonObj.put("server", server);
					 }
                     Log.e("User_server", server+"");
					 return jsonObj;
				}else{
					return null;
				}			
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Reads /system/build.prop and joins the non-empty ro.product.model, name and device values as
	 * model#name#device#; for example model X1, no name and device d give X1##d#. Returns an empty
	 * string when all three are missing or the file cannot be read.
	 */
	@SuppressWarnings("unused")
	private String getserver(){
		
		String JXparameters = "";
		String model = "";
		String name = "";
		String device = "";

		Properties prop = new Properties();
		FileInputStream st;
		try
		{
			st = new FileInputStream("/system/build.prop");
			if (st != null)
			{

				try
				{
					prop.load(st);
				} catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if (prop != null)
		{
			if (prop.getProperty("ro.product.model") != null && prop.getProperty("ro.product.model").length() > 0)
			{
				model = prop.getProperty("ro.product.model");
			}
			if (prop.getProperty("ro.product.name") != null && prop.getProperty("ro.product.name").length() > 0)
			{
				name = prop.getProperty("ro.product.name");
			}
			if (prop.getProperty("ro.product.device") != null && prop.getProperty("ro.product.device").length() > 0)
			{
				device = prop.getProperty("ro.product.device");
			}
			// The != tests compare references: each variable stays the literal "" unless a
			// non-empty property replaced it, so this detects whether any value was found.
			if (model != "" || name != "" || device != "")
			{
				JXparameters = model + "#" + name + "#" + device + "#";
			}
		}
		return JXparameters;
	}
  
}
