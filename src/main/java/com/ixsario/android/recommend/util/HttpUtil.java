package com.ixsario.android.recommend.util;

import android.util.Log;

import com.ixsario.android.recommend.appstore.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The recommend screens' HTTP calls to the store server: face.do requests by GET (with the
 * store screens' cache) or POST, the $$FACES$$ post of a JSON request to faces.do, and file
 * downloads.
 */
public class HttpUtil {
	public static final String baseURL_remote = "http://data.tvstore.example:8080/tvstore/";
	public static String baseURL = baseURL_remote;

	/**
	 * GET face.do with the parameters (String values) URL-encoded; the reply text, or null.
	 */
	public static String get(String face, Map<String, Object> params, boolean needCache) {
		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");

		String keys[] = new String[params.size()];
		params.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(keys[i] + "=" + URLEncoder.encode((String) params.get(keys[i])));
			if (i < keys.length - 1)
				sb.append("&");
		}
		String request = baseURL + sb.toString();

		Log.i("Request", "request url = " + request);
		HttpGet httpRequst = new HttpGet(request);
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 60000);
		client.getParams().setParameter("http.socket.timeout", 120000);
		try {
			HttpResponse response = client.execute(httpRequst);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				System.out.println("----------------get error!----------------");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GET face.do for a store screen: with needCache the screen's cached reply for the URL is
	 * used, and a fresh reply is cached there.
	 */
	public static String get(BaseActivity baseAc, String face, Map<String, String> params, boolean needCache) {
		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");

		String keys[] = new String[params.size()];
		params.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(keys[i] + "=" + URLEncoder.encode(params.get(keys[i])));
			if (i < keys.length - 1)
				sb.append("&");
		}
		String request = baseURL + sb.toString();

		String result = null;
		if (needCache)
			result = baseAc.getFromCache(request);

		if (result == null) {
			HttpGet httpRequst = new HttpGet(request);
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout", 60000);
			client.getParams().setParameter("http.socket.timeout", 120000);
			try {
				HttpResponse response = client.execute(httpRequst);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					baseAc.cache(request, result);
				} else {
					System.out.println("----------------get error!----------------");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * POST the parameters as form fields to face.do; the reply text, or null.
	 */
	public static String post(String face, Map<String, String> params) {
		HttpPost httpRequst = new HttpPost(baseURL + face + ".do");
		Set<String> keySet = params.keySet();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(keySet.size());
		for (String key : keySet)
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		try {
			httpRequst.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpRequst);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				System.out.println("----------------post error!----------------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * POST the request (its "head" and "body") as JSON in the $$FACES$$ field to faces.do; the
	 * reply text, or null.
	 */
	public static String post(Map<String, Object> params) {
		return post(baseURL + "faces.do", new JSONObject(params).toString(), 30000);
	}

	/**
	 * POST the JSON request text in the $$FACES$$ field to the URL, giving up connecting after
	 * timeOut ms; the reply text, or null.
	 */
	public static String post(String url, String faces, int timeOut) {
		HttpPost request = new HttpPost(url);
		HttpParams httpParameters = request.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("$$FACES$$", faces));
			HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			request.setEntity(entity);
			HttpResponse res = httpClient.execute(request);
			if (res.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(res.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			System.out.println("ClientProtocolException");
		} catch (IOException e) {
			System.out.println("IOException");
		}
		return null;
	}

	/**
	 * Saves the file at the URL to savePath (its folder is made if missing); false if it fails.
	 */
	public static boolean download(String url, String savePath) {
		String dir = savePath.substring(0, savePath.lastIndexOf("/"));
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		byte[] data = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URLConnection urlc = new URL(url).openConnection();
			urlc.setConnectTimeout(2000);
			is = urlc.getInputStream();
			data = new byte[8192];
			File f = new File(savePath);
			if (f.exists())
				f.delete();
			f.createNewFile();
			fos = new FileOutputStream(f);
			int len = 0;
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);
			}
			fos.flush();
			fos.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			data = null;
			if (fos != null)
				try { fos.close(); } catch (IOException e) { }
			if (is != null)
				try { is.close(); } catch (IOException e) { }
			System.gc();
		}
	}

	/**
	 * Saves a file of the TV launcher (its package for an update) at the URL to savePath, as
	 * download does; false if it fails.
	 */
	public static boolean download_tvlauncher(String url, String savePath) {
		return download(url, savePath);
	}
}
