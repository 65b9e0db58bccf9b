/*
 * Fetches one page of apps for a category. run turns the category, paging, ordering and time
 * filter into a head-and-body JSON message, posts it, and passes the reply to an ILogResponse. The
 * handler is called only when the post returns a non-null reply. If the message cannot be built,
 * or the post returns null, the caller receives no callback at all.
 */
package tv.ixsario.appstore;

import android.content.Context;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.logic.ILogResponse;
import tv.ixsario.util.http.HttpUtil;

public class SelectAppByCategoryRequest implements Runnable {
	private static final String METHOD = "selectAllApp";
	private static final int TIME_OUT = 60*1000;
	public static final String BASE_URL_REMOTE = "http://api.appstore.example:8080/tvstore/faces.do";
	
	private static final int XCSTORE_SERVERID = LauncherApplication.SERVER_ID;
	private ILogResponse handler = null;
	
	private String content = null;
	
	private int catgoryId;
	private int startIndex;
	private int pageSize;
	private int orderType;
	private int timeScope;

	public SelectAppByCategoryRequest(ILogResponse handler, Context ctx, int catgoryId, int startIndex, int pageSize, int orderType, int timeScope) {
		this.handler = handler;		
		this.catgoryId = catgoryId;
		this.startIndex = startIndex;
		this.pageSize = pageSize;
		this.orderType = orderType;
		this.timeScope = timeScope;
	}
	
	
	public void run() {
		
		if (XCSTORE_SERVERID != 0) {
			try {
				content = convertToJson(catgoryId, startIndex, pageSize, orderType, timeScope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String flag = null;
			if (content != null && content.trim().length() > 0) {
				flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
			}
			// A null flag, whether from an empty message or from the post itself, ends run here
			// without notifying anyone.
			if(flag != null)
				handler.handlerResonse(this, flag);			
		}
	}
	
	/**
	 * Static and independent of instance state, so the same JSON can be built without running a
	 * request.
	 */
	public static String convertToJson(int catgoryId, int startIndex, int pageSize, int orderType, int timeScope) throws Exception{
		JSONObject content = new JSONObject();

		JSONObject headObj = getHead();
		content.put("head", headObj);
		// If either helper hits a JSONException it returns null, and that null is stored under its
		// key as is.
		JSONObject body = getBady(catgoryId, startIndex, pageSize, orderType, timeScope);
		content.put("body",body);
				
		return content.toString();
		
	}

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
			jsonObj.put("version", "0.1");

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}
	
	/**
	 * Parameter names differ from the server keys: startIndex is sent as "pager.pageIndex",
	 * catgoryId as "type", orderType as "status" and timeScope as "publishDate". "priceType" is
	 * always 1.
	 */
	private static JSONObject getBady(int catgoryId, int startIndex, int pageSize, int orderType, int timeScope){
		JSONObject obj = new JSONObject();
		try {
			obj.put("priceType", 1);
			obj.put("pager.pageSize", pageSize);
			obj.put("pager.pageIndex", startIndex);
			obj.put("type", catgoryId);
			obj.put("status", orderType);
			obj.put("publishDate", timeScope);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
