/*
 * Sends one text payload as a form POST and returns the reply body, or null on a non-200 status or
 * an I/O or protocol failure. A fresh client is built for each call and shut down in finally, so
 * no connection outlives the call.
 */
package com.ixsario.android.recommend.myaccount;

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

public class RuquestTool {
	 /**
	  * A fixed query string of key:value pairs joined by semicolons. It is static and mutable, so
	  * anything appended to it is seen by every user of the class.
	  */
	 public static StringBuilder builder = new StringBuilder()
     .append("Form:user:").append(2).append(";method:").append("queryCionHistory").append(";hardware:")
     .append("ub2365").append(";server:").append(1).append(";pageIndex:")
     .append(1).append(";pageSize:").append(10);

	public static String post(String BASE_URL, String Content,int TIME_OUT ) {

		HttpPost request = new HttpPost(BASE_URL);
		HttpParams pams = request.getParams();
		 // TIME_OUT bounds only the connection; no read timeout is set here.
		 HttpConnectionParams.setConnectionTimeout(pams, TIME_OUT);//连接超时TIME_OUT
		HttpClient client = new DefaultHttpClient(pams);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole Content string travels as the single form field named $$FACES$$, encoded
			// as UTF-8.
			params.add(new BasicNameValuePair("$$FACES$$", Content));
			
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			int sCode = response.getStatusLine().getStatusCode();
			if (sCode == 200) {
				return EntityUtils.toString(response.getEntity());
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
