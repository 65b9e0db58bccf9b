/*
 * Base for server clients that send one JSON request, made of a head map and a body map, as a form
 * POST and return the raw reply text. A subclass supplies the body through createBody, and
 * createHeader fills the head with the method, user id, MAC-based hardware id and server id. post
 * merges the two through setParameters into {"head":…,"body":…} and sends it. Each post builds its
 * own client and shuts its connection manager down before returning, so calls share no connection
 * state.
 */
package com.ixsario.android.launcher.tools;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

	//xc や baishitongxc走
	public final static String BASE_URL_XB = "http://data.example:8080/baishitongxc/";
	
	//bestv 走
	public final static String BASE_URL_BESTV = "http://data.example:8080/baishitong/";
	
	//xc走
	public final static String BASE_URL_XC = "http://data.example:8080/tvstore/";

	/**
	 * Selects which of the three base addresses requests go to, and URL follows from it:
	 * BASE_URL_XC plus SUB_URL gives the tvstore/faces.do address.
	 */
	public final static String BASE_URL = BASE_URL_XC;

	public final static String SUB_URL = "faces.do";
	
	public final static String URL = BASE_URL + SUB_URL;
	
	/**
	 * Form field name under which post sends the whole JSON request text.
	 */
	public static final String NAME = "$$FACES$$";
	public static final String HARDWARE_ID = null;

	public static final String KDY_APP_ID = "appId";

	/**
	 * Fixed when this class loads; it is the value createHeader puts under the server key.
	 */
	public static final int SERVER_ID = LauncherApplication.SERVER_ID;

	// 1 xc
	// 2 bestv
	// 3 xb
	public static final int SERVER_XC = 1;
	public static final int SERVER_BESTV = 2;
	public static final int SERVER_XB = 3;

	public static final String KEY_HEAD = "head";
	public static final String KEY_BODY = "body";

	public static final String KEY_METHOD = "method";
	public static final String KEY_USER_ID = "user";
	public static final String KEY_HARDWARE_ID = "hardware";
	public static final String KEY_SERVER_ID = "server";
	private static final String TAG = "HttpTools";

	/**
	 * Milliseconds: up to 3 s to get a pooled connection, 6 s to connect, and 12 s waiting between
	 * reads of the reply.
	 */
	private static final int CONNECTION_POOL_TIMEOUT = 3000;
	private static final int CONNECTION_TIMEOUT = 6000;
	private static final int SOCKET_TIMEOUT = 12000;

	/**
	 * A null userId falls back to the fixed id "2", and a null MAC becomes an empty string, so the
	 * head always carries all four keys.
	 */
	public HashMap<String, Object> createHeader(String method, String userId) {

		HashMap<String, Object> head = new HashMap<String, Object>();
		String uId = "2";
		// the caller's user id, or the fixed one when it gives none
		if (userId != null) {
			uId = userId;
		}

		head.put(KEY_METHOD, method);
		head.put(KEY_USER_ID, uId);
		String MacAddress = LauncherApplication.GetMac();
		if (MacAddress == null) {
			head.put(KEY_HARDWARE_ID, "");
		} else {
			head.put(KEY_HARDWARE_ID, MacAddress);
		}
		head.put(KEY_SERVER_ID, SERVER_ID);

		return head;
	}

	/**
	 * Each subclass supplies this; post accepts its result as the body and sends only the head
	 * when it is null.
	 */
	public abstract HashMap<String, Object> createBody(String... args);

	/**
	 * Returns the reply text only on HTTP 200 with an entity. Any other status, a missing entity,
	 * or any exception (JSON building, timeout, I/O) ends in null, so null covers every failure
	 * case.
	 */
	public String post(String url, HashMap<String, Object> head,
			HashMap<String, Object> body) {
		HttpClient httpClient = null;
		try {
			Map<String, Object> p = setParameters(head, body);

			JSONObject jsonObj = new JSONObject(p);

			String param = jsonObj.toString();

			// The JSON text becomes the URL-encoded value of the single $$FACES$$ form field, e.g.
			// $$FACES$$={"head":{…},"body":{…}}.
			NameValuePair pair = new BasicNameValuePair(NAME, param);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(pair);

			HttpPost request = new HttpPost(url);
			// The timeouts and protocol settings below are written into the request's own
			// parameter object, which is also handed to the client constructor.
			HttpParams httpParameters = request.getParams();

			HttpEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
			request.setEntity(entity);

			ConnManagerParams.setTimeout(httpParameters, CONNECTION_POOL_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);

			httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			httpParameters.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
					HTTP.UTF_8);
			// Sends the body at once instead of waiting for a 100-continue reply from the server.
			httpParameters.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
					false);

			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = null;
				HttpEntity rtEntity = response.getEntity();
				if (rtEntity == null) {
					return null;
				}
				result = EntityUtils.toString(rtEntity);

				return result;
			} else {
				Log.e(TAG, "request failed!!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns above, and releases this per-call
			// client's connections.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	/**
	 * Wraps each map in a JSONObject under head and body; a null body leaves the body key out and
	 * is only logged.
	 */
	private HashMap<String, Object> setParameters(
			HashMap<String, Object> head, HashMap<String, Object> body) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONObject jsonObjHead = new JSONObject(head);
		params.put(KEY_HEAD, jsonObjHead);
		if (body != null) {
			JSONObject jsonObjBody = new JSONObject(body);
			params.put(KEY_BODY, jsonObjBody);
		} else {
			Log.e(TAG, "body is null");
		}

		return params;
	}

}
