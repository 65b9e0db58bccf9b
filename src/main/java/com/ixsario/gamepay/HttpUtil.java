package com.ixsario.gamepay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP helper of the game purchase: POSTs one JSON request in the form field "$$FACES$$" to a
 * faces.do address and returns the reply text, or null when the reply is not 200 or the request
 * fails.
 */
public class HttpUtil {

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
