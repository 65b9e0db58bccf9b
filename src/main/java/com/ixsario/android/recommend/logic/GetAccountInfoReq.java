/*
 * User-info request that sets the server method to retrievalUserInfo, optionally for a given user
 * id, and sends an empty body map. parseResponse returns the data object only when status is 200.
 * Any other status, a missing status or a missing data key yields null.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class GetAccountInfoReq extends Request_UserInfo {

	public GetAccountInfoReq(IResponseHandler respHandler, Context ctx) {
		super(respHandler, ctx);
		mFace = "retrievalUserInfo";
	}
	/**
	 * 构造函数
	 * @param respHandler
	 * @param ctx
	 * @param UserId
	 */
	public GetAccountInfoReq(IResponseHandler respHandler, Context ctx,String UserId) {
		super(respHandler, ctx);
		mFace = "retrievalUserInfo";
		// Stores the id in the inherited user_id field, which the one-argument constructor leaves
		// untouched.
		user_id=UserId;
	}

	@Override
	protected Object parseResponse(Request_UserInfo req, JSONObject resp) throws IOException {
		try {
			if(resp.getInt("status")==200)
				return resp.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected HashMap<String, Object> createBodyParameter() {
		HashMap<String, Object> body = new HashMap<String, Object>();
		return body;
	}

}
