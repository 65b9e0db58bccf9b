/*
 * Runnable that creates a payment order. run builds a JSON request from the user id, hardware,
 * server and amount, posts it through HttpUtil.post with 10000 as the third argument, and passes
 * any non-null reply and this task to IResponseZhifubao.handlerZhifubao. Exceptions from the post
 * or the callback are caught and printed, so the caller gets no callback on failure. The
 * constructor writes hardware and server into static fields, so a later instance replaces the
 * values an earlier one sends.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateOrder_zhifubao implements  Runnable {
	
	   protected String TAG = "Request";// 默认TAG
	    public static final int ACTION_GET = 0;// GET请求
	    public static final int ACTION_POST = 1;// POST请求
	    protected int action = 1; // 默认以POST方式请求
	    protected boolean useCache = true; // 保留参数，暂时不使用
	    protected String mFace="createOrder" ;//默认接口名称
	    protected HashMap<String, Object>  mParameter ;
	    protected Context context;
	    public float money ;	    
	    public boolean isFinished;
	    public static String user_id=null;
	    public static String hardware;
	    public int userid;
	    private static String server;
	    public static String user;
	    public static final String BASE_URL_XC = "http://data.appstore.example:8080/tvstore/faces.do" ;
	    
	    private IResponseZhifubao zhifubaoHandler  ;
	    
	    public CreateOrder_zhifubao(IResponseZhifubao ZhifubaoHandler, Context ctx, int userId, String macaddress, String version, float money2) {
            Log.e("3", "3");
	        mParameter = new HashMap<String, Object>();
	        context = ctx;
	        money = money2;
	        zhifubaoHandler = ZhifubaoHandler;  
	        hardware=macaddress;
	        userid=userId;
	        server=version;

	    }
	@Override
	public void run() {
        Log.e("4", "4");

		try {
			// The static hardware and server hold whatever the most recent constructor stored.
			String resp=HttpUtil.post(BASE_URL_XC, setParameters(mParameter,userid,hardware,server,money),10000);
			Log.e("resp=", resp+"");
			if(resp!=null)
			{
				zhifubaoHandler.handlerZhifubao(this, resp);//回调处理
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 /**
	  * Writes head and body into this task's own mParameter, so a repeated run replaces the same
	  * two keys before serializing.
	  */
	 private String setParameters(HashMap<String, Object> parameter, int userid, String hardware, String server, float money2) {
	        parameter.put("head", new JSONObject(createHeaderParameter(userid, hardware, server)));
	        parameter.put("body", new JSONObject(createBodyParameter(money2)));
	        return new JSONObject(parameter).toString();
	    }

	    private HashMap<String, Object> createHeaderParameter(int userid, String hardware, String server) {
	        HashMap<String, Object> head = new HashMap<String, Object>();
	        try {
	            head.put("method", mFace);
	            head.put("user", userid);
	            head.put("hardware", hardware);
	            head.put("server", server);
	            head.put("version", "1.2");
	        } catch (Exception e) {
	            System.out.println("Exception! Decrypted Error <" + e.getMessage() + ">");
	        }
	        return head;
	    }

	    /**
	     * The amount is multiplied by 100 as a float, so 12.5 becomes 1250.0. paymentType is
	     * always 3.
	     */
	    private HashMap<String, Object> createBodyParameter(float money2) {
	        HashMap<String, Object> body = new HashMap<String, Object>();
	        try {
	        	 body.put("money", money2*100);
	        	 body.put("paymentType", 3);
	        } catch (Exception e) {
	            System.out.println("Exception! Decrypted Error <" + e.getMessage() + ">");
	        }
	        return body;
	    }
}
