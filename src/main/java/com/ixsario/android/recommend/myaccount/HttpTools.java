/*
 * Sends requests to the store server as a single form field whose value is JSON with a head and an
 * optional body. Subclasses build the body through createBody. createHeader fills the head from a
 * method name, a user id, and the hardware and server ids held in infomation. post merges head and
 * body, sends them, and returns the reply text or null. control_for_url strips the server prefixes
 * from addresses so that a relative path remains.
 */
package com.ixsario.android.recommend.myaccount;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * http连接
 */
public abstract class HttpTools {

	public static final String URL = "http://data.tvs.example:8080/tvstore/faces.do";

	/**
	 * A new, empty holder for each instance; its values stay null until something sets them, and
	 * createHeader reads them on every call.
	 */
	NeedInfomation infomation = new NeedInfomation();
	private static final String TAG = "HttpTools";
	/**
	 * Timeouts in milliseconds: waiting for a pooled connection, opening a connection, and waiting
	 * for data on the socket.
	 */
	private static final int CONNECTION_POOL_TIMEOUT = 3000;
	private static final int CONNECTION_TIMEOUT = 6000;
	private static final int SOCKET_TIMEOUT = 12000;
	/**
	 * BASE_URL followed by SUB_URL gives exactly the same address as URL.
	 */
	public static final String SUB_URL = "faces.do";
	public static final String BASE_URL = "http://data.tvs.example:8080/tvstore/";
	public static final String BASE_URL_XC = "http://data.tvs.example:8080/tvstore/";
	public static final String BASE_URL_XB = "http://203.0.113.54:8080/baishitongxc/";

	public static final String BASE_URL_BESTV_TEST = "http://192.168.5.108:8080/tvstore/";
	public static final String BASE_URL_BESTV = "http://203.0.113.54:8080/baishitong/";
	/** 请求参数名 */
	public static final String NAME = "$$FACES$$";
	/** 服务器id */
	public static final String KEY_SERVER_ID = "server";
	/** 电视机id */
	public static final String KEY_HARDWARE_ID = "hardware";
	/** 用户id */
	public static final String KEY_USER_ID = "user";
	/** 电视机id */
	public static final String HARDWARE_ID = null;
	/** 应用id */
	public static final String KDY_APP_ID = "appId";
	
	/** 操作http请求header部分 */
	public static final String KEY_HEAD = "head";
	/** 操作http请求body部分 */
	public static final String KEY_BODY = "body";
	/** 操作方法名称 */
	public static final String KEY_METHOD = "method";
	
	public static final int SERVER_BESTV = 2;
	public static final int SERVER_XC = 1;
	public static final int SERVER_XB = 3;
	
	/**
	 * Subclasses turn their fields into the body map; post also accepts a null body and then sends
	 * the head alone.
	 */
	public abstract HashMap<String, Object> createBody(String... fields);

	/**
	 * @param method
	 *            操作方法
	 * @param userid
	 *            用户id
	 * @return
	 */
	public HashMap<String, Object> createHeader(String method, String userid) {
		HashMap<String, Object> header = new HashMap<String, Object>();
		// A null user id is sent as an empty string rather than being left out of the head.
		String uid = "";
		if (userid != null) {
			uid = userid;
		}
		
		header.put(KEY_METHOD, method);
		header.put(KEY_USER_ID, uid);
		
		// A null hardware id also becomes an empty string; the server id is passed through
		// unchanged, even when it is null.
		String MacIndresss = infomation.getHardware();
		if (MacIndresss == null) {
			header.put(KEY_HARDWARE_ID, "");
		} else {
			header.put(KEY_HARDWARE_ID, MacIndresss);
		}
		
		header.put(KEY_SERVER_ID, infomation.getSeverid());
		return header;
	}

	/**
	 * 发送http请求
	 * 
	 * @param header
	 *            头文件
	 * @param body
	 *            身体部分
	 * @return 返回结果
	 */
	public String post(final String url,final HashMap<String, Object> header,final HashMap<String, Object> body) {
		// Declared outside the try so the finally block can shut the client down whatever the
		// outcome.
		HttpClient client = null;
		try {
			Map<String, Object> para = setParameters(header, body);
			JSONObject json = new JSONObject(para);
			// The whole payload travels as one form field named by NAME, whose value is the JSON
			// text holding the head and body objects, form-encoded as UTF-8.
			BasicNameValuePair data = new BasicNameValuePair(NAME, json
					.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(data);
			HttpPost hp = new HttpPost(url);
			HttpParams parm = hp.getParams();
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			hp.setEntity(entity);
			ConnManagerParams.setTimeout(parm, CONNECTION_POOL_TIMEOUT);

			HttpConnectionParams
					.setConnectionTimeout(parm, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(parm, SOCKET_TIMEOUT);
			parm.setParameter(HttpProtocolParams.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			parm.setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET,
					HTTP.UTF_8);
			// With expect-continue disabled, the client sends the body at once instead of first
			// waiting for a 100 Continue reply.
			parm.setParameter(HttpProtocolParams.USE_EXPECT_CONTINUE,
					Boolean.FALSE);
			// A fresh client is built for each call with these params, so requests share no
			// connections.
			client = new DefaultHttpClient(parm);

			HttpResponse res = client.execute(hp);
			// Only status 200 with an entity yields text. A 200 without an entity, any other
			// status and any exception all end in null, so callers cannot tell these cases apart.
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity ety = res.getEntity();
				if (ety != null) {
					return EntityUtils.toString(ety);
				} else {
					return null;
				}
			} else {
				Log.e(TAG, "request failed!!!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				// Runs even after the return inside the try, releasing the connections of every
				// request.
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/*
	 * 传入头文件和主文件，拼在一起·
	 */
	private HashMap<String, Object> setParameters(HashMap<String, Object> header,
			HashMap<String, Object> body) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put(KEY_HEAD, new JSONObject(header));
		// Without a body the payload holds only the head key.
		if (body != null) {
			parms.put(KEY_BODY, new JSONObject(body));
		} else {
			Log.e(TAG, "body is null");
		}
		return parms;
	}
	
	/**
	 * 获取的值的识别处理
	 * @param str
	 * @return
	 */
	public static String control_for_url(String str) {
		// Removes either server prefix and recurses on the remainder, so a doubled prefix is
		// stripped twice. For example, a prefix followed by uploadfile/a.png returns
		// uploadfile/a.png, and a string with no known prefix comes back unchanged. A null
		// argument throws NullPointerException.
		String result = str;
		if (str.startsWith("http://203.0.113.54:8080/tvstore/")) {
			if (str.startsWith("http")) {
				result = control_for_url(str.substring("http://203.0.113.54:8080/tvstore/".length()));
			}
		} else if (str.startsWith("http://data.tvs.example:8080/tvstore/")) {
			if (str.startsWith("http")) {
				result = control_for_url(str.substring("http://data.tvs.example:8080/tvstore/".length()));
			}
		} else if (str.startsWith("uploadfile")) {
		}
		return result;
	}
}
