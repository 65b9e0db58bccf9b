/*
 * Sends JSON requests as one form field and returns the reply text. Subclasses supply createBody.
 * createHeader fills method, user, hardware and server ids, and setParameters wraps head and body
 * into one map. post encodes that map under the field name NAME. The NeedInfomation instance
 * supplies the hardware and server ids for every header. control_for_url strips two known server
 * prefixes from URLs.
 */
package com.ixsario.MyAccount;

import android.util.Log;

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

/**
 * HTTP接口请求工具类
 */
public abstract class HttpTools {

	public abstract HashMap<String, Object> createBody(String... params);

	NeedInfomation infomation = new NeedInfomation();
	
	public HashMap<String, Object> createHeader(String method, String userId) {
		HashMap<String, Object> head = new HashMap<String, Object>();
		// A null userId becomes "", and a null hardware id is replaced the same way below. The
		// server id is put exactly as NeedInfomation returns it.
		if (userId == null) {
			userId = "";
		}

		head.put(KEY_METHOD, method);
		head.put(KEY_USER_ID, userId);
		
		String hardwareId = infomation.getHardware();
		if (hardwareId == null) {
			head.put(KEY_HARDWARE_ID, "");
		} else {
			head.put(KEY_HARDWARE_ID, hardwareId);
		}
		head.put(KEY_SERVER_ID, infomation.getSeverid());
		return head;
	}

	private HashMap<String, Object> setParameters(HashMap<String, Object> head, HashMap<String, Object> body) {
		HashMap<String, Object> json = new HashMap<String, Object>();
		json.put(KEY_HEAD, new JSONObject(head));
		// A null body leaves out the body key and is only logged, so the request carries the head
		// alone.
		if (body != null) {
			json.put(KEY_BODY, new JSONObject(body));
		} else {
			Log.e("HttpTools", "body is null");
		}
		
		return json;
	}


	public static final String NAME = "$$FACES$$";
	public static final String URL = "http://data.tvstore.example:/tvstore/faces.do";
	public static final String BASE_URL = "http://data.tvstore.example:/tvstore/";
	public static final String BASE_URL_BESTV = "http://203.0.113.54:8080/baishitong/";
	public static final String BASE_URL_BESTV_TEST = "http://192.168.5.108:8080/tvstore/";
	public static final String BASE_URL_XC = "http://data.tvstore.example:/tvstore/";
	public static final String BASE_URL_XB = "http://203.0.113.54:8080/baishitongxc/";
	public static final String SUB_URL = "faces.do";
	private static final String TAG = "HttpTools";

	public static final String KEY_METHOD = "method";
	public static final String KEY_USER_ID = "user";
	public static final String KEY_HARDWARE_ID = "hardware";
	public static final String KEY_SERVER_ID = "server";
	public static final String KEY_HEAD = "head";
	public static final String KEY_BODY = "body";
	public static final String HARDWARE_ID = null;

	/**
	 * Turns head and body into one JSON string and sends it URL-encoded in UTF-8 as the value of
	 * NAME. Returns the response text only for status 200. Any other status, or any exception,
	 * gives null.
	 */
	public String post(String url, HashMap<String, Object> header, HashMap<String, Object> body) {
		try {
			HashMap<String, Object> parameters = setParameters(header, body);
			JSONObject json = new JSONObject(parameters);
			String source = json.toString();
			NameValuePair basicNameValuePair = new BasicNameValuePair(NAME, source);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(basicNameValuePair);
			HttpPost httpPost = new HttpPost(url);
			HttpParams params = httpPost.getParams();

			// 设置请求参数
			HttpEntity httpEntity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			httpPost.setEntity(httpEntity);

			// 设置Http请求时间
			final int CONNECTION_POOL_TIMEOUT = 3000;
			final int CONNECTION_TIMEOUT = 6000;
			final int SOCKET_TIMEOUT = 12000;
			// Waits up to 3 s for a pooled connection, 6 s to connect and 12 s between reads.
			// These go on the request's params, which also configure the new client below.
			ConnManagerParams.setTimeout(params, CONNECTION_POOL_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

			// 设置http 协议参数
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
			params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			HttpClient httpClient = new DefaultHttpClient(params);
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity resEntity = httpResponse.getEntity();
					return resEntity == null ? null : EntityUtils.toString(resEntity);
				} else {
					// The error body is consumed so its connection can be released before
					// shutdown.
					HttpEntity errEntity = httpResponse.getEntity();
					if (errEntity != null) {
						errEntity.consumeContent();
					}
					Log.e(TAG, "request failed!!!");
				}
			} finally {
				// Each call builds its own client and shuts down its connection manager here, so
				// connections are never reused across calls.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 作用：根据传入的get请求的url判断是那个服务器的地址，根据不同的服务器地址截取所真正需要的url地址 url：需要处理的url参数
	 */
	public static String control_for_url(String url) {
		// Each matched prefix is cut off and the rest is checked again, so repeated prefixes are
		// all removed. For example, the first prefix followed by img/a.png returns img/a.png. URLs
		// matching neither prefix, including those starting with uploadfile, come back unchanged.
		if (url.startsWith("http://203.0.113.54:8080/tvstore/")) {
			if (url.startsWith("http")) {
				url = url.substring("http://203.0.113.54:8080/tvstore/".length());
				url = control_for_url(url);
			}
		} else if (url.startsWith("http://data.tvstore.example:8080/tvstore/"))
		{

			if (url.startsWith("http")) {
				url = url.substring("http://data.tvstore.example:8080/tvstore/".length());
				url = control_for_url(url);
			}

		} else if (url.startsWith("uploadfile")) {

		}
		return url;
	}

	public static final int SERVER_XC = 1;
	public static final int SERVER_BESTV = 2;
	public static final int SERVER_XB = 3;
	public static final String KDY_APP_ID = "appId";

}
