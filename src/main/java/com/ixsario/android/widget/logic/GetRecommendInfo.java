/*
 * Builds a JSON request for the selectSpecialTopic method, posts it through HttpUtil and returns
 * the raw response string. convertToJson supplies the body that getrecommendinfo sends. getserver
 * reads the device model, name and device from /system/build.prop.
 */
package com.ixsario.android.widget.logic;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONObject;

public class GetRecommendInfo {
	/**
	 * Timeout argument passed to each HttpUtil.post call.
	 */
	private static final int TIME_OUT = 3000;
	/**
	 * These fields persist on the instance. A reused instance can therefore return the previous
	 * call's response when context is empty and the first post is skipped.
	 */
	String flag = null;
	String context = null;
	JSONObject jsb = null;
	
	/**
	 * When the first post is skipped or returns null, a second post is made with the same context,
	 * even a null one. Any exception yields null.
	 */
	public String getrecommendinfo(){
		
		Log.e("getrecommendinfo", "getrecommendinfo");
		try {
			context =  convertToJson();
		
			if (context != null && context.trim().length() > 0) {
		        flag = HttpUtil.post("http://data.tvs.example:8080/tvstore/faces.do",context,TIME_OUT);
				Log.e("flag", flag+"");
	        }
			
		
			if(flag!=null)
			return flag;
			else{
				flag= HttpUtil.post("http://data.tvs.example:8080/tvstore/faces.do",context,TIME_OUT);
				return flag;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return  null;
	}
	

	/**
	 * Produces a head with method, a constant server value and version "1.0", and a body with stid
	 * 1. The build.prop lookup runs only when is_for_xc_test differs from is_102.
	 */
	public String convertToJson() throws Exception{
		JSONObject content = new JSONObject();
		JSONObject head_content = new JSONObject();
		JSONObject body_content = new JSONObject();
		String JXparameters = null;
		
		head_content.put("method", "selectSpecialTopic");
		if (LauncherApplication.is_for_xc_test != LauncherApplication.is_102)
			getserver();
		// the server id is fixed regardless of the device properties
		JXparameters = "TCLForeign32";
		head_content.put("server", JXparameters);
		
		head_content.put("version", "1.0");
		content.put("head", head_content);
		
		body_content.put("stid", 1);
		content.put("body", body_content);
		
		return content.toString();
	} 
	
	/**
	 * Example: model "X", no name and device "Y" give "X##Y#"; if all three are missing the result
	 * is "". The == checks hold because each variable is either still the "" literal or a
	 * non-empty property value.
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
				} finally {
					fis.close();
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
