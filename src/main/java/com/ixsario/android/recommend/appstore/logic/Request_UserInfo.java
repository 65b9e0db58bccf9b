package com.ixsario.android.recommend.appstore.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * A abstract class represent a request to server, sent by HttpPost
 *
 ****************************************************************/
public abstract class Request_UserInfo implements Runnable
{
	/**
	 * Preferences key name; not used by the code here.
	 */
	public static final String LOGIN_INFO = "login_info";
	/**
	 * Shared by every request and sent as the "user" head field, so it must be set before requests
	 * run.
	 */
	public static String user_id = null;

	protected String TAG = "Request";
	protected String mFace = "";
	public static String user;
	private static String ticket;
	public static String hardware;

	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;
	protected int action = ACTION_POST;
	protected boolean useCache = true;
	public boolean isFinished;

	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();
	protected Context context = null;
	protected com.ixsario.android.recommend.logic.IResponseHandler respHandler;

	/**
	 * Caching is off for every instance, overriding the field default of true.
	 */
	public Request_UserInfo(com.ixsario.android.recommend.logic.IResponseHandler respHandler, Context context)
	{
		this.context = context;
		this.respHandler = respHandler;
		useCache = false;
	}

	@Override
	public void run()
	{
		try
		{
			// fetch response for normal post
			JSONObject resp;
			setParameters(mParameter);

			String str = HttpUtil.post(mParameter);
			// With no handler or no reply nothing is parsed, but the request is still marked
			// finished below.
			if (respHandler != null && str != null)
			{
				resp = new JSONObject(str);
				respHandler.handleResponseUser(this, parseResponse(this, resp));
			}

			// Only reached if posting and parsing threw nothing; any exception leaves isFinished
			// false and is swallowed.
			isFinished = true;
			Log.i(TAG, "send Message :" + this + " success!");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Stores the ticket only on status 200. A missing key prints a trace and keeps the old ticket,
	 * which is static and shared by all requests.
	 */
	public void fetchHeader(JSONObject response)
	{
		try
		{
			int state = response.getInt("status");
			if (state == 200)
			{
				ticket =  response.getString("ticket");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * add header message to resquest parameters 把头部信息设置HashMap中
	 */
	private void setParameters(HashMap<String, Object> parameter)
	{
		// post parameter is a json format string
		parameter.put("head", new JSONObject(createHeaderParameter()));
		// Head and body overwrite earlier values, so rerunning a request rebuilds both.
		parameter.put("body", new JSONObject(createBodyParameter()));
	}

	/**
	 * create body parameter method let the parameter of the message been create
	 * in the sub class
	 * 
	 * @return the body that attach to the send message
	 */
	protected abstract HashMap<String, Object> createBodyParameter();

	/**
	 * parse response message and generate object for handle base
	 */
	protected abstract Object parseResponse(Request_UserInfo request, JSONObject json) throws IOException;

	/**
	 * create Header parameter method
	 * 
	 * @return the header that attach to the send message
	 */
	private HashMap<String, Object> createHeaderParameter()
	{
		HashMap<String, Object> head = new HashMap<String, Object>();
		try
		{
			head.put("method", mFace);
			head.put("user",user_id);
			LauncherApplication.getInstance();
			String Macindess = LauncherApplication.GetMac();
			// A null MAC is sent as an empty string, so "hardware" is always present.
			if(Macindess == null)
			{
				head.put("hardware","");
			}else{
				head.put("hardware",Macindess);
			}
			head.put("server", LauncherApplication.SERVER_ID);
		} catch (Exception e)
		{
			System.out.println("Exception! Decrypted Error <" + e.getMessage() + ">");
		}
		return head;
	}

}
