/*
 * Builds a JSON request about one app and posts it to a server as a single URL-encoded form field,
 * returning the response text. setParameters puts together two maps and wraps each as a
 * JSONObject. The head map carries the method, the user, a hardware id read from the device MAC
 * address, and the server id. The body map carries the app id. post turns the combined map into
 * one JSON string, sends it, and returns the body of a 200 response or null otherwise. Nothing is
 * shared between calls, because each post builds its own client and shuts it down.
 */
package com.ixsario.android.recommend.downloader;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DownloadPermission {

	private static final   String TAG = "ConditionalDownload";
	/**
	 * Timeouts are in milliseconds; post applies CONNECTION_TIMEOUT as the connect timeout and
	 * SOCKET_TIMEOUT as the read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 2000;
	private static final int CONNECTION_POOL_TIMEOUT = 1000;
	private static final int SOCKET_TIMEOUT = 4000;

	public static final String BASE_URL = "http://data.example:8080/tvstore/";
	public static final String SUB_URL = "faces.do";
	public static final String NAME = "$$FACES$$";
	
	public static final String BASE_URL_XC= "http://data.example:8080/tvstore/";
	public static final String BASE_URL_BESTV= "http://203.0.113.54:8080/partner/";
	public static final String BASE_URL_XB= "http://203.0.113.54:8080/partnerb/";
	
	public static final String SERVER_XC = "1";
	public static final String SERVER_BESTV = "2";
	public static final String SERVER_XB = "3";
	/**
	 * This is computed once, when the class is initialised; createHeader reads
	 * LauncherApplication.SERVER_ID again on every call instead of using this field.
	 */
	public static final String SERVER_ID= String.valueOf(LauncherApplication.SERVER_ID);
	
	public static final String METHOD = "selectApp";
	public static final String KEY_HARDWARE_ID = "hardware";
	public static final String KEY_USER_ID = "user";
	public static final String KEY_HEAD = "head";
	public static final String KEY_BODY = "body";
	public static final String KDY_APP_ID = "appId";
	public static final String KEY_METHOD = "method";
	public static final String KEY_SERVER_ID="server";
	
	public static final String HARDWARE_ID = null;

	public DownloadPermission(String url) {
	}

	/**
	 * The result has exactly two keys, head and body, each holding a JSONObject, so post
	 * serialises it to nested JSON such as {"head":{...},"body":{"appId":...}}.
	 */
	public HashMap<String, Object> setParameters(String method, String userId,String AppId) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(KEY_HEAD, new JSONObject(createHeader(method,userId)));
		data.put(KEY_BODY, new JSONObject(createBody(AppId)));
		return data;
	}

	// post the parameters to the conditional download server and return the response body
	public String post(final String url,
			final Map<String, Object> conditionalDownloadParams) {
		// Stays null on a non-200 status, a response with no entity, or any exception, so callers
		// must treat null as failure.
		String result = null;
		HttpClient client = null;
		try {
			String mData = new JSONObject(conditionalDownloadParams)
					.toString();
			// The whole JSON document becomes the value of one form field named NAME, which the
			// entity below URL-encodes as UTF-8.
			BasicNameValuePair pair = new BasicNameValuePair(NAME, mData);

			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(pair);
			HttpPost httpRequest = new HttpPost(url);
			HttpParams params = httpRequest.getParams();
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairList,
					HTTP.UTF_8);
			httpRequest.setEntity(entity);
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECTION_POOL_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// set no Expect
			params.setParameter("http.protocol.expect-continue", false);
			client = new DefaultHttpClient(params);
			HttpResponse httpResponse = client.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			// Only 200 counts as success; any other code, including other 2xx codes, is logged and
			// yields null.
			if (code == 200) {
				HttpEntity resEntity = httpResponse.getEntity();
				if (resEntity != null) {
					result = EntityUtils.toString(resEntity);
				}
			} else {
				Log.e(TAG, "request failed!!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				// A new client is made on every call, so shutting down its connection manager here
				// releases the connection on both the success path and the failure path.
				client.getConnectionManager().shutdown();
			}
		}
		return result;

	}

	private HashMap<String, Object> createHeader(String method,
			String userId) {

		HashMap<String, Object> head = new HashMap<String, Object>();
		head.put(KEY_METHOD, method);
		head.put(KEY_USER_ID, userId);
		String mac = LauncherApplication.getInstance().GetMac();
		// A null MAC is sent as an empty string, so the hardware key is always present in the
		// head.
		if(mac==null){
			head.put(KEY_HARDWARE_ID,"");
		}else{
			head.put(KEY_HARDWARE_ID, mac);
		}
		
		head.put(KEY_SERVER_ID, String.valueOf(LauncherApplication.SERVER_ID));
		return head;

	}

	private HashMap<String, Object> createBody(String AppId) {
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put(KDY_APP_ID, AppId);
		return body;
	}
}
