/*
 * Base for server requests. A subclass builds the body with createBody, and createHeader supplies
 * the method name, user id, device MAC and server id. post wraps both maps as {"head":…,"body":…}
 * JSON and sends it as one UTF-8 form field named NAME. It returns the reply text only for HTTP
 * 200 and null in every other case. control_for_url is a separate static helper that trims known
 * server prefixes from resource URLs.
 */
package com.ixsario.android.recommend.tools;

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
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class HttpTools {

	private static final String TAG = "HttpTools";
	public static final String BASE_URL_BESTV_TEST = "http://192.168.5.108:8080/tvstore/";
	public static final String BASE_URL_BESTV = "http://203.0.113.54:8080/baishitong/";
	public static final String BASE_URL_XB = "http://203.0.113.54:8080/baishitongxc/";
	public static final String BASE_URL_XC = "http://data.tvx.example:8080/tvstore/";
	/**
	 * BASE_URL and URL are built from the same base, and URL adds SUB_URL to it.
	 */
	public static final String BASE_URL = BASE_URL_XC;
	public static final int SERVER_XC = 1;
	public static final int SERVER_BESTV = 2;
	public static final int SERVER_XB = 3;
	/**
	 * This is a copy taken from the application; createHeader reads LauncherApplication.SERVER_ID
	 * directly instead.
	 */
	public static final int SERVER_ID = LauncherApplication.SERVER_ID;
	public static final String SUB_URL = "faces.do";
	public static final String URL = BASE_URL_XC + SUB_URL;
	
	public static final String KEY_HEAD = "head";
	public static final String KEY_METHOD = "method";
	public static final String KEY_USER_ID = "user";
	public static final String KEY_HARDWARE_ID = "hardware";
	public static final String HARDWARE_ID = null;
	public static final String KEY_SERVER_ID = "server";
	public static final String KEY_BODY = "body";
	public static final String KDY_APP_ID = "appId";

	/**
	 * All three timeouts are in milliseconds: 6000 to connect, 12000 to wait for data, and 3000 to
	 * obtain a pooled connection.
	 */
	private static final int CONNECTION_TIMEOUT = 6 * 1000;

	private static final int SOCKET_TIMEOUT = 12 * 1000;
	
	private static final int CONNECTION_POOL_TIMEOUT = 3 * 1000;

	/**
	 * Name of the single form parameter whose value is the whole JSON request.
	 */
	public static final String NAME = "$$FACES$$";

	/**
	 * Subclasses turn their arguments into the body map that post sends under the body key.
	 */
	public abstract HashMap<String, Object> createBody(String... args);

	/**
	 * A null userId or a null MAC is replaced by an empty string, so the header always carries all
	 * four keys.
	 */
	public HashMap<String, Object> createHeader(String method, String userId) {
		HashMap<String, Object> head = new HashMap<String, Object>();
		String uId = "";
		if (userId != null) {
			uId = userId;
		}
		head.put(KEY_METHOD, method);
		head.put(KEY_USER_ID, uId);
		String MacIndresss=LauncherApplication.GetMac();
		if(MacIndresss==null){
			head.put(KEY_HARDWARE_ID, "");
		}else{
			head.put(KEY_HARDWARE_ID,MacIndresss);
		}
		head.put(KEY_SERVER_ID, LauncherApplication.SERVER_ID);
		return head;
	}

	/**
	 * A new client is created for each call, and its connection manager is shut down in finally,
	 * so no connection outlives the call. Any exception is printed and the method returns null.
	 */
	public String post(String url, HashMap<String, Object> head,
			HashMap<String, Object> body) {
		HttpClient httpClient = null;
		try {
			String result = null;
			Map<String, Object> map = setParameters(head, body);
			JSONObject json =  new JSONObject(map);
	        BasicNameValuePair param = new BasicNameValuePair(NAME, json.toString());
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(param);
			HttpPost httpRequest = new HttpPost(url);
			HttpParams requsetParams = httpRequest.getParams();
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httpRequest.setEntity(urlEntity);
			// The timeouts are set on the request's params, and those params are then passed to
			// the client constructor.
			ConnManagerParams.setTimeout(requsetParams, CONNECTION_POOL_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(requsetParams,
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(requsetParams, SOCKET_TIMEOUT);
			requsetParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			requsetParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
					HTTP.UTF_8);
			// Turning off Expect: 100-continue sends the body at once instead of waiting for the
			// server's interim reply first.
			requsetParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
					false);
			httpClient = new DefaultHttpClient(requsetParams);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only exactly 200 counts as success; a 200 with no entity also yields null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = httpResponse.getEntity();
				result = resEntity == null ? null : EntityUtils
						.toString(resEntity);
			} else {
				Log.e(TAG, "request failed!!!");
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * When the body is null, only the head key is sent.
	 */
	private HashMap<String, Object> setParameters(
			HashMap<String, Object> head, HashMap<String, Object> body) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put(KEY_HEAD, new JSONObject(head));
		if (body != null) {
			param.put(KEY_BODY, new JSONObject(body));
		} else {
			Log.e(TAG, "body is null");
		}
		return param;
	}

	// Strips a known server prefix so that only the relative resource path remains
	public static String control_for_url(String url) {
		// url must not be null. For example, the first prefix followed by "img/a.png" returns
		// "img/a.png", and the recursion also strips a repeated prefix. A URL matching neither
		// prefix is returned unchanged.
		if (url.startsWith("http://203.0.113.54:8080/tvstore/")) {
			if (url.startsWith("http")) {
				String str;
				str = url.substring("http://203.0.113.54:8080/tvstore/".length());
				url = control_for_url(str);
			}
		} else if (url.startsWith("http://data.tvx.example:8080/tvstore/")) {
			if (url.startsWith("http")) {
				String str;
				// 37 is the length of the prefix tested just above.
				str = url.substring(37);
				url = control_for_url(str);
			}
		}else if (url.startsWith("uploadfile")) {
		}

		return url;
	}
}
