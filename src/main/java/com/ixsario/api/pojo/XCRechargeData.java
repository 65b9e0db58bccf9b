/*
 * Builds a recharge reply from JSON: message, status code and a nested recharge record, each
 * copied only when its key is present.
 */
package com.ixsario.api.pojo;

import android.util.Log;

import com.ixsario.api.pojo.inner.XCRechargeInfomation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class XCRechargeData  implements Serializable{
	private static final long serialVersionUID = 1044069145565783961L;
	public String message;
	public int status;
	public XCRechargeInfomation data;
	
	
	/**
	 * Never throws. Any exception is printed and swallowed, so a failure in the nested data parse
	 * still returns the message and status already copied, with data left null.
	 */
	public static XCRechargeData fromJson(JSONObject json){
		XCRechargeData commetData = new XCRechargeData();
		Log.e("1","1");
		try {
			
			if (json.has("message")) {
				commetData.message =  json.getString("message");
			}
			Log.e("1","12");
			if (json.has("status")) {
				commetData.status =  json.getInt("status");
			}
			Log.e("1","3");
			if (json.has("data")) {
				commetData.data =  XCRechargeInfomation.fromJson(json.getJSONObject("data"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("1","4");
		return commetData;
	}
}
