package com.ixsario.MyAccount;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP helper of the account package: a GET of face + ".do" on the package's server, and the
 * POST of one JSON request in the form field "$$FACES$$" to a faces.do address. Both return the
 * reply text, or null when the reply is not 200 or the request fails.
 */
public class HttpUtil {

	/**
	 * GET of HttpTools.BASE_URL + face + ".do" with the parameters as a URL-encoded query.
	 */
	public static String get(String face, HashMap<String, Object> params,
			boolean useCache) {
		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");
		String[] names = new String[params.size()];
		params.keySet().toArray(names);
		for (int i = 0; i < names.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(names[i] + "="
					+ URLEncoder.encode(String.valueOf(params.get(names[i]))));
			if (i < names.length - 1)
				sb.append("&");
		}
		String url = HttpTools.BASE_URL + sb.toString();
		Log.i("HttpUtil", "get " + url);
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 60000);
		client.getParams().setParameter("http.socket.timeout", 120000);
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * POST of strFaces as the form field "$$FACES$$" (UTF-8) to url; timeOut is the connection
	 * timeout in milliseconds.
	 */
	public static String post(String url, String strFaces, int timeOut) {
		HttpPost request = new HttpPost(url);
		HttpParams httpParameters = request.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("$$FACES$$", strFaces));
			HttpEntity entity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
