/*
 * Runnable that sends one of three account requests, chosen by a flag, and passes the raw response
 * to the matching handler callback. run calls convertToJson, which takes the head from getHead and
 * adds the body, then posts the result with HttpUtil using an 8000 timeout. The callback runs on
 * whichever thread executed run.
 */
package com.ixsario.android.widget.logic;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterOrRetrieve implements Runnable {
	/**
	 * 1 is register, 2 retrievalUserInfo and 3 retrievalValidateNumber. Any other value still
	 * posts a request but calls no handler.
	 */
	private int RegisterRetrieveFlag =0;
	private String userID = null;
	/**
	 * mobile is sent for flags 2 and 3; userID is sent only for flag 2.
	 */
	private String mobile = null;
	private String content = null;
	private UserRegisterRetrievehandler RegisterRetrievehandler = null;
	
	public UserRegisterOrRetrieve(int RegisterRetrieveFlag,String mobile,String userID,UserRegisterRetrievehandler RegisterRetrievehandler){
		this.userID = userID;
		this.mobile=mobile;
		this.RegisterRetrieveFlag = RegisterRetrieveFlag;
        this.RegisterRetrievehandler = RegisterRetrievehandler; 
	}
	
	/**
	 * The handler receives null when the request body is empty or the post returns null. An
	 * exception, such as one from a null handler, is printed and skips the callback.
	 */
	public void run() {
		Log.e("UserRegisterOrRetrieve run", " UserRegisterOrRetrieve run");
		String flag = null;
		try {
			content =  convertToJson();

			if (content != null && content.trim().length() > 0) {
		        flag = HttpUtil.post("http://data.tvs.example:8080/tvstore/faces.do",content,8000);
				Log.e("flag=",""+flag);
	        }
			
			 if (RegisterRetrieveFlag == 1) {
					RegisterRetrievehandler.handlerResonseRegister(this, flag);
				}else if(RegisterRetrieveFlag == 2){
					RegisterRetrievehandler.handlerResonseRetrieve(this, flag);
				}
				else if(RegisterRetrieveFlag == 3){
					RegisterRetrievehandler.handlerResonseYZM(this, flag);
				}
		
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Flag 1 sends clientVersion "123", flag 2 the mobile, and flag 3 the mobile with optionType
	 * 4. Any other flag yields "{}", which is non-empty, so run still posts it.
	 */
	public String convertToJson() throws Exception{
		JSONObject content = new JSONObject();
		JSONObject body_content = new JSONObject();
		JSONObject head = getHead();

		
		if(RegisterRetrieveFlag == 1){
			
		content.put("head", head);
		body_content.put("clientVersion", "123");
		content.put("body", body_content);
		}
		else if(RegisterRetrieveFlag == 2){
			content.put("head", head);
			body_content.put("mobile", mobile);
			
			content.put("body", body_content);
		}
		else if(RegisterRetrieveFlag == 3){
			content.put("head", head);
			body_content.put("mobile", mobile);
			body_content.put("optionType", 4);
			content.put("body", body_content);
		}
				
	     Log.e("content=", ""+content);
		
		
		return content.toString();
	}
	
	
	
	
	/**
	 * Flags 2 and 3 need the MAC and return null without it; flag 1 does not. server is added only
	 * when TvLauncherActivity.UserServerId is non-empty. A JSONException or an unknown flag also
	 * gives null.
	 */
	private JSONObject getHead(){
		JSONObject jsonObj = new JSONObject();
		if (RegisterRetrieveFlag == 1) {
			try {
					jsonObj.put("method", "register");
					String serverId = TvLauncherActivity.UserServerId;
					if (serverId != null && serverId.length() > 0) {
						jsonObj.put("server", serverId);
					}
					return jsonObj;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(RegisterRetrieveFlag == 2) {
			try {
				String mac = LauncherApplication.GetMac();

				jsonObj.put("method", "retrievalUserInfo");
				if (mac != null) {
					jsonObj.put("hardware", mac);
					jsonObj.put("user", userID);
					String serverId = TvLauncherActivity.UserServerId;
					if (serverId != null && serverId.length() > 0) {
						jsonObj.put("server", serverId);
					}
					return jsonObj;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(RegisterRetrieveFlag == 3){
			try {
				String mac = LauncherApplication.GetMac();

				jsonObj.put("method", "retrievalValidateNumber");
				if (mac != null) {
					jsonObj.put("hardware", mac);
					String serverId = TvLauncherActivity.UserServerId;
					if (serverId != null && serverId.length() > 0) {
						jsonObj.put("server", serverId);
					}
					return jsonObj;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Reads /system/build.prop and returns model#name#device#, with empty parts for missing keys,
	 * or "" when all three are missing. For example, model "A" alone gives "A###".
	 */
	private String getserver() {
		String serverId = "";
		String ro_product_model = "";
		String ro_product_name = "";
		String ro_product_device = "";

		Properties prop = new Properties();
		try {
			FileInputStream fis = new FileInputStream("/system/build.prop");
			if (fis != null)
				try {
					prop.load(fis);
				} catch (IOException e) {
					e.printStackTrace();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (prop != null) {
			if (prop.getProperty("ro.product.model") != null
					&& prop.getProperty("ro.product.model").length() > 0)
				ro_product_model = prop.getProperty("ro.product.model");

			if (prop.getProperty("ro.product.name") != null
					&& prop.getProperty("ro.product.name").length() > 0)
				ro_product_name = prop.getProperty("ro.product.name");

			if (prop.getProperty("ro.product.device") != null
					&& prop.getProperty("ro.product.device").length() > 0)
				ro_product_device = prop.getProperty("ro.product.device");

			if (ro_product_model == "" && ro_product_name == ""
					&& ro_product_device == "")
				return "";
			else {
				serverId = ro_product_model + "#" + ro_product_name + "#"
						+ ro_product_device + "#";
			}
		}

		return serverId;

	}

	
}
