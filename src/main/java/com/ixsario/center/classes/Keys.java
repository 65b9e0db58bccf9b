/*
 * Parses one key entry. keycode stays 0 when absent, while the boxed Double coordinates stay null,
 * so a missing position can be told apart from 0.0.
 */
package com.ixsario.center.classes;

import org.json.JSONObject;

public class Keys {
	public int keycode;
	public Double textviewX;
	public Double textviewY;
	
	public static Keys fromJson(JSONObject json) throws Exception{
		Keys k = new Keys();
		if(json.has("keycode")){
			k.keycode=json.getInt("keycode");
		}
		if(json.has("textviewX")){
			k.textviewX=json.getDouble("textviewX");
		}
		if(json.has("textviewY")){
			k.textviewY=json.getDouble("textviewY");
		}
		return k;
	}
}
