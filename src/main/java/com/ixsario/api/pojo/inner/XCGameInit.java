/*
 * Parses a status response that may carry a nested data object and, for a banned account, a
 * message object holding serverId and mobile.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

public class XCGameInit implements Serializable{
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -6016448080275979915L;

	public int status;

	public XCGameInitData gameInitData;
    //封号用户
	public String message;
	//封号用户的id
	public int serverIdFail;
	
	//封号用户的电话
	public String mobilefail;

	public static XCGameInit fromJson(JSONObject json) throws Exception {

		XCGameInit result = new XCGameInit();
		JSONObject jmessage = null;
		
		// When message is missing, getString throws; the error is printed and message stays null.
		try {
			result.message = json.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If message is not an object, getJSONObject throws, the error is printed and jmessage
		// stays null, so serverIdFail and mobilefail keep their defaults of 0 and null.
		try {
			if(json.has("message"))
			{
				jmessage = json.getJSONObject("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jmessage != null) {
			if(jmessage.has("serverId"))
			{
				result.serverIdFail = (jmessage.getInt("serverId"));// 存放封号人员serverId
			}
			if(jmessage.has("mobile"))
			{
				result.mobilefail = jmessage.getString("mobile");
			}
		}
		
		// Status stays 0 when the key is absent.
		if(json.has("status"))
		{
			result.status = json.getInt("status");
		}

		if (json.has("data")) {

			// Exceptions from the nested parse are not caught here and propagate to the caller.
			JSONObject data = json.getJSONObject("data");
			XCGameInitData gameinfo = XCGameInitData.fromJson(data);
			result.gameInitData = gameinfo;

		}
		return result;
	}
}
