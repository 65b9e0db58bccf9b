/*
 * Builds a JSON request about an app for a store server, posts it over HTTP and returns the raw
 * reply text. setParameters assembles a map with a head object (method, user, device MAC, server
 * id) and a body object (app id). post turns that map into one JSON string and sends it as a
 * single url-encoded form field. It returns the response body, or null on any non-200 status or
 * exception, so a caller passes the result of setParameters to post with a base URL.
 */
package com.ixsario.android.launcher.downloader;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DownloadPermission
{
    private static final String TAG = "ConditionalDownload";

    public static final String BASE_URL_XC = "http://data.store.example:8080/tvstore/";
    
    public static final String BASE_URL_BESTV = "http://data.store.example:8080/partner/";

    public static final String BASE_URL_XB = "http://203.0.113.54:8080/partner2/";

    public static final String BASE_URL = BASE_URL_XC;

    public static final String SUB_URL = "faces.do";

    /**
     * post sends the whole JSON payload under this form field name.
     */
    public static final String NAME = "$$FACES$$";

    public static final String KEY_HEAD = "head";

    public static final String KEY_BODY = "body";

    public static final String KEY_METHOD = "method";

    public static final String METHOD = "selectApp";

    public static final String KEY_SERVER_ID = "server";
    
    public static final String KEY_USER_ID = "user";
    
    public static final String KEY_HARDWARE_ID = "hardware";
    
    public static final String KDY_APP_ID = "appId";;

    public static final String SERVER_XC = "1";
    
    public static final String SERVER_BESTV = "2";
    
    /**
     * Both of these constants are the application-wide SERVER_ID converted to a string when this
     * class is initialised. createHeader sends SERVER_ID.
     */
    public static final String SERVER_XB = LauncherApplication.SERVER_ID + "";

    public static final String HARDWARE_ID = null;

    public static final String SERVER_ID = LauncherApplication.SERVER_ID + "";
    
    /**
     * Values are in milliseconds and are applied in post.
     */
    private static final int CONNECTION_TIMEOUT = 2000;
    private static final int CONNECTION_POOL_TIMEOUT = 1000;
    private static final int SOCKET_TIMEOUT = 4000;
    
    
    public DownloadPermission(String baseUrl) {
    }

    /**
     * The head and body values are already JSONObjects, so the outer JSONObject built in post
     * nests them as objects. The result looks like
     * {"head":{"method":..,"user":..,"hardware":..,"server":..},"body":{"appId":..}}.
     */
    public HashMap<String, Object> setParameters(String method, String userId, String appId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        JSONObject head = new JSONObject(createHeader(method, userId));
        params.put(KEY_HEAD, head);
        JSONObject body = new JSONObject(createBody(appId));
        params.put(KEY_BODY, body);

        return params;
    }

    public String post(String baseUrl, Map<String, Object> params) {
        HttpClient httpClient = null;
        try {
            HttpPost request;
                String value = new JSONObject(params).toString();
                Log.i(TAG, "url=" + baseUrl);
                Log.i(TAG, "value=" + value);
                // The whole JSON document travels as the value of one form field named NAME, which
                // the entity below url-encodes as UTF-8.
                BasicNameValuePair parameter = new BasicNameValuePair(NAME, value);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(parameter);
                request = new HttpPost(baseUrl);
            HttpParams mHttpParams = request.getParams();
            HttpEntity httpentity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
            request.setEntity(httpentity);
            // Both calls set the connect timeout, so the later value, CONNECTION_TIMEOUT, is the
            // one in force. SOCKET_TIMEOUT limits each wait for incoming data.
            HttpConnectionParams.setConnectionTimeout(mHttpParams, CONNECTION_POOL_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(mHttpParams, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(mHttpParams, SOCKET_TIMEOUT);
            
            mHttpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1); 
            mHttpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8); 
            // With Expect: 100-continue turned off, the body goes out together with the headers
            // instead of waiting for an interim reply from the server.
            mHttpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
            
            // The client is built from the request's own parameter object, so the timeouts and
            // protocol settings above apply to this connection.
            httpClient = new DefaultHttpClient(mHttpParams);
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // Only a 200 status yields text. A missing entity returns null, which looks the
                // same as a failure to the caller.
                return (entity == null) ? null : EntityUtils.toString(entity);
            } else {
                Log.e(TAG, "request failed!!!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A new client is created per call, and its connection manager is shut down whether
            // the request succeeded, failed or threw.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;

    }

    private HashMap<String, Object> createHeader(String methodA, String userId) {
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put(KEY_METHOD, methodA);
        header.put(KEY_USER_ID, userId);
        // A null MAC is sent as an empty string, so the hardware key is always present in the
        // header.
        String GetMac = LauncherApplication.getInstance().GetMac();
        if(GetMac == null){
        	header.put(KEY_HARDWARE_ID, "");
        }else{
        	header.put(KEY_HARDWARE_ID, GetMac);
        }
        header.put(KEY_SERVER_ID, SERVER_ID);
        return header;
    }
    
    private HashMap<String, Object> createBody(String appId) {
        HashMap<String, Object> body = new HashMap<String, Object>();
            body.put(KDY_APP_ID, appId);
        return body;
    }
}
