/*
 * Base for JSON-over-form requests. A subclass supplies createBody; createHeader builds the head
 * from the method, user id, MAC address and server id. post nests head and body as
 * {"head":…,"body":…} and sends that text as one UTF-8 form field named "$$FACES$$". A new
 * DefaultHttpClient is built for each call with pool, connect and socket timeouts. The response
 * text is returned only on HTTP 200, and null comes back for any other status, an empty entity or
 * any exception. There are no instance fields, so one instance can send many requests.
 */
package tv.ixsario.appstore.user;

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
	public static final String BASE_URL_XC = "http://data.tvstore.example:8080/tvstore/";
	public static final String BASE_URL_BESTV = "http://203.0.113.54:8080/partner/";
	public static final String BASE_URL_XB = "http://203.0.113.54:8080/partner-b/";
	public static final int SERVER_XC = 1;
	public static final int SERVER_BESTV = 2;
	public static final int SERVER_XB = 3;
	/**
	 * URL therefore resolves to the BASE_URL_XC value followed by "faces.do".
	 */
	public static final String BASE_URL = BASE_URL_XC;
	public static final String SUB_URL = "faces.do";
	public static final String URL = BASE_URL+SUB_URL;
	public static final String KDY_APP_ID = "appId";
	public static final String KEY_METHOD = "method";
	// MAC地址
	public static final String HARDWARE_ID = null;
	public static final String KEY_USER_ID = "user";
	public static final String KEY_HARDWARE_ID = "hardware";
	public static final String KEY_SERVER_ID = "server";
	public static final String KEY_HEAD = "head";
	public static final String KEY_BODY = "body";
	private static final String TAG = "HttpTools";
	
	/**
	 * Timeouts are in milliseconds: 12 s to read the socket, 6 s to connect and 3 s to get a
	 * pooled connection.
	 */
	private static final int SOCKET_TIMEOUT = 12 * 1000;
	private static final int CONNECTION_TIMEOUT = 6 * 1000;
    private static final int CONNECTION_POOL_TIMEOUT = 3 * 1000;
	
    //请求参数名
    public static final String NAME = "$$FACES$$";

    public HttpTools() {
    }

    /*
     * 根据子类的实现，创建请求体
     */

    public abstract HashMap<String, Object> createBody(String... args);


    /*
     * 创建请求头
     * 参数userID：标识当前请求用户的ID
     */
    public HashMap<String, Object> createHeader(String method, String userID) {
        HashMap<String, Object> head = new HashMap<String, Object>();
        // A null userID becomes "" so the "user" key is always present.
        String uId = "";
        if (userID != null){
            uId = userID;
        }
        
        head.put(HttpTools.KEY_METHOD, method);
        head.put(HttpTools.KEY_USER_ID, uId);

        String MacAddress = LauncherApplication.GetMac();
        // A missing MAC address is sent as an empty "hardware" value.
        if(MacAddress == null){
        	head.put(HttpTools.KEY_HARDWARE_ID, "");
        }else{           
        	head.put(HttpTools.KEY_HARDWARE_ID, MacAddress);
        }
        head.put(HttpTools.KEY_SERVER_ID, LauncherApplication.SERVER_ID);
        return head;
    }


    /*
     * 发起请求的核心方法
     * 参数：url服务器地址，head：请求头，body:请求体
     * return 成功返回响应内容，出错返回null；
     */
    public String post(String url, HashMap<String, Object> head, HashMap<String, Object> body) {
        try {
            Map<String, Object> params = this.setParameters(head, body);
            // The nested JSONObjects serialize inline, e.g.
            // {"head":{"method":"login","user":"7","hardware":"","server":…},"body":{…}}.
            String data = new JSONObject(params).toString();
            
            BasicNameValuePair pair = new BasicNameValuePair(NAME, data);
            
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(pair);
            
              
            HttpPost request = new HttpPost(url);
            HttpParams httpParameters = request.getParams();
            
            // The JSON is URL-encoded, so the request body reads $$FACES$$=<encoded json>.
            HttpEntity entity = new UrlEncodedFormEntity(param, HTTP.UTF_8);  
            request.setEntity(entity);
            
            /* 从连接池取连接的超时时间 */
            ConnManagerParams.setTimeout(httpParameters, CONNECTION_POOL_TIMEOUT);

            /* 设置连接超时时间 */
            HttpConnectionParams.setConnectionTimeout(httpParameters,CONNECTION_TIMEOUT); 
            
            /* 请求超时 */
            HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
            
            httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            httpParameters.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
            // Turns off Expect: 100-continue, so the body is sent with the headers without waiting
            // for an interim reply.
            httpParameters.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            
            
          //创建一个http 客户端
            HttpClient client = new DefaultHttpClient(httpParameters);
            try {
                HttpResponse  response = client.execute(request);
                
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
                	HttpEntity rtEntity = response.getEntity();
                	// A 200 response with no entity is reported as null, the same as a failure.
                	if(rtEntity == null) return null;
                	// EntityUtils.toString uses the charset from the Content-Type header and falls
                	// back to ISO-8859-1 when there is none.
                	String str = EntityUtils.toString(rtEntity); 
                	return str;
                }
                else{
                	Log.e(TAG, "request failed!!!");
                }
            } finally {
                // Runs on every path, including the early returns, and releases the per-call
                // client's connections.
                client.getConnectionManager().shutdown();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /*
     * 将两个Map整合，按照某种格式返回
     * 详细描述：取head与body中的各个key-value对，先转为JSON数据，然后组成一个MAp
     * 参数：head 头部
     * body 主体
     */
    private HashMap<String, Object> setParameters(HashMap<String, Object> head,
                                                  HashMap<String, Object> body) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        JSONObject jHead = new JSONObject(head);
        map.put(KEY_HEAD, jHead);

        // With a null body, only the "head" key is sent.
        if (body != null) {
            JSONObject jBody = new JSONObject(body);
            map.put(KEY_BODY, jBody);
        } else {
            Log.e(TAG, "body is null");
        }
        return map;
    }
}
