/*
 * Builds a selectAllCategory request whose JSON holds only a head (method, hardware from the MAC,
 * user id, server id), posts it to a fixed endpoint with a 6 second timeout, and passes the raw
 * response string to the handler. run does nothing when the server id is 0. Otherwise it posts
 * once, posts a second time if no response came back, and then reports to the handler, possibly
 * with null.
 */
package com.ixsario.android.recommend.appstore.logic;

import android.content.Context;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.logic.IResponseHandler_CopyRight;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAllCategoryRequest implements Runnable
{

	private static final String METHOD = "selectAllCategory";
	private IResponseHandler_CopyRight handler = null;
	public static final String BASE_URL_REMOTE = "http://api.tvstore.example:8080/tvstore/faces.do";
	
	/**
	 * Copied from LauncherApplication.SERVER_ID when this class is initialised; it serves both as
	 * the run guard and as the head's server field.
	 */
	private static final int XCSTORE_SERVERID = LauncherApplication.SERVER_ID;
	private static final int TIME_OUT = 6000;

	private String content = null;

	private int type = -1;

	public SelectAllCategoryRequest(IResponseHandler_CopyRight handler, Context context, int Action)
	{
		this.handler = handler;
		// Action is stored for getType; the context argument is not kept.
		this.type = Action;
	}
	
	public int getType()
	{
		return type;
	}
	@Override
	public void run()
	{
		if (XCSTORE_SERVERID != 0){
			int attempts = 0;
			String response = null;
			try
			{
				content = convertToJson();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (content != null && content.trim().length() > 0)
			{
				response = HttpUtil.post(BASE_URL_REMOTE,content,TIME_OUT);
				attempts++;
			}
			// post once more if there is no response yet
			if (response == null && attempts < 3)
			{
				// attempts is at most 1 here, so at most two posts are made in total.
				response = HttpUtil.post(BASE_URL_REMOTE,content,TIME_OUT);
			}

			handler.handleResponse_getAllcategory(this, response);
		}
	}

	public static String convertToJson() throws Exception
	{
		JSONObject content = new JSONObject();

		JSONObject headObj = getHead();

		content.put("head", headObj);

		return content.toString();
	}

	private static JSONObject getHead()
	{
		JSONObject jsonObj = new JSONObject();
		try
		{
				jsonObj.put("method", METHOD);
				String MacAddress = LauncherApplication.GetMac();
				if (MacAddress == null)
				{
					jsonObj.put("hardware", "");
				} else
				{
					jsonObj.put("hardware", MacAddress);
				}
	
				new GetUserInfo();
				String userid = GetUserInfo.getUserInf().getUserID();
				// A null or empty user id is sent as an empty string, so the user key is always
				// present.
				if (userid != null && userid.length() > 0)
				{
					jsonObj.put("user", userid);
				} else
				{
					jsonObj.put("user", "");
				}
				jsonObj.put("server", XCSTORE_SERVERID);
			return jsonObj;
		} catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

	}
}
