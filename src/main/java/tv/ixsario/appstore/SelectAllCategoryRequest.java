/*
 * Asks the store server for the full category list. run builds a JSON message with only a head
 * section (method name, hardware id, user id, server id) and no body, posts it, and hands the
 * reply to an ILogResponse. The type value is never sent; the handler can read it back through
 * getType to tell which request produced the reply.
 */
package tv.ixsario.appstore;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.logic.ILogResponse;
import tv.ixsario.util.http.HttpUtil;

public class SelectAllCategoryRequest implements Runnable {
	private static final String METHOD = "selectAllCategory";
	private static final int TIME_OUT = 60*1000;
	public static final String BASE_URL_REMOTE = "http://api.appstore.example:8080/tvstore/faces.do";
	
	private static final int XCSTORE_SERVERID = LauncherApplication.SERVER_ID;
	private ILogResponse handler = null;
	
	private String content = null;
	
	private int type = -1;

	public SelectAllCategoryRequest(ILogResponse handler, Context ctx, int type) {
		this.handler = handler;		
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void run() {
		
		if (XCSTORE_SERVERID != 0) {
			try {
				content = convertToJson();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String flag = null;
			if (content != null && content.trim().length() > 0) {
				// The full outgoing JSON is logged at error level on every request.
				Log.e("content", "content: " + content);
				flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
			}
			// This call is not wrapped in a try, so an exception from the handler propagates out
			// of run; flag is null when no JSON was built.
			handler.handlerResonse(this, flag);			
		}
	}

	public static String convertToJson() throws Exception{
		JSONObject content = new JSONObject();

		JSONObject headObj = getHead();
		content.put("head", headObj);
		return content.toString();

	}

	/**
	 * Same head fields as the other requests, but with no "version" key.
	 */
	private static JSONObject getHead() {
		JSONObject jsonObj = new JSONObject();
		try {

			jsonObj.put("method", METHOD);
			String MacAddress = LauncherApplication.GetMac();
			if (MacAddress == null) {
				jsonObj.put("hardware", "");
			} else {
				jsonObj.put("hardware", MacAddress);
			}
			String userid = LauncherApplication.getUserInf();
			if(userid != null && userid.length()>0){					
				 jsonObj.put("user",userid);		
			}			
			else{
				 jsonObj.put("user","");				 
			}
			jsonObj.put("server", XCSTORE_SERVERID);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}
}
