package com.fensadex.utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Form posts to the back-end.
 */
public class HttpRequest {

	/**
	 * Posts the pairs form-urlencoded in charset and returns the body of a 200 answer read in
	 * the same charset. Any other answer, and a failed connection, give null.
	 */
	public static String post(String url, List<BasicNameValuePair> pairs, String charset) {
		HttpPost request = new HttpPost(url);
		HttpParams params = request.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			request.setEntity(new UrlEncodedFormEntity(pairs, charset));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), charset);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
