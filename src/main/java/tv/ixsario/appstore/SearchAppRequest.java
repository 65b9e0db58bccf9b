/*
 * Builds a JSON app-search request from filter and paging values, posts it over HTTP on whatever
 * thread runs it, and passes the raw reply to an ILogResponse callback. run calls convertToJson,
 * which puts a head object (method name, hardware id, user id, server id, version) and a body
 * object of search fields under "head" and "body". All query state is fixed at construction, so an
 * instance describes a single query; only run fills the content field.
 */
package tv.ixsario.appstore;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.logic.ILogResponse;
import tv.ixsario.util.http.HttpUtil;

public class SearchAppRequest implements Runnable {
	private static final String METHOD = "searchApp";
	/**
	 * Timeout passed to HttpUtil.post in milliseconds: 60 * 1000 = 60000, one minute.
	 */
	private static final int TIME_OUT = 60 * 1000;
	public static final String BASE_URL_REMOTE = "http://api.appstore.example:8080/tvstore/faces.do";

	/**
	 * Read once when the class loads; a value of 0 makes run do nothing, not even call the
	 * handler.
	 */
	private static final int XCSTORE_SERVERID = LauncherApplication.SERVER_ID;
	private ILogResponse handler = null;

	private String content = null;

	private int searchType;
	private int pageIndex;
	private int pageSize;
	private int orderType;
	private String keyword;
	private int catgoryId;
	private int date;
	private int score;
	private int price;


	/**
	 * The Context argument is neither stored nor used; only the handler and the query values are
	 * kept for run.
	 */
	public SearchAppRequest(ILogResponse handler, Context ctx, int searchType,
			int pageIndex, int pageSize, int orderType, String keyword,
			int catgoryId, int date, int score, int price) {
		this.handler = handler;
		this.searchType = searchType;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.orderType = orderType;
		this.keyword = keyword;
		this.catgoryId = catgoryId;
		this.date = date;
		this.score = score;
		this.price = price;
	}
	

	public void run() {

		if (XCSTORE_SERVERID != 0) {
			try {
				// A failure here is only printed; content then keeps its earlier value, which is
				// null on a first run, so nothing is posted.
				content = convertToJson(searchType, pageIndex, pageSize,
						orderType, keyword, catgoryId, date, score, price);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// flag stays null when no JSON was built, so the handler is still called and must
			// accept a null reply.
			String flag = null;
			if (content != null && content.trim().length() > 0) {
				flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
			}
			// Exceptions from the handler are logged and swallowed so they do not escape run on
			// the worker thread.
			try {
				handler.handlerResonse(this, flag);
			} catch (Exception e) {
				Log.i("Exception", "Exception: " + e);
			}

		}
	}

	public static String convertToJson(int searchType, int pageIndex,
			int pageSize, int orderType, String keyword, int catgoryId,
			int date, int score, int price) throws Exception {
		JSONObject content = new JSONObject();

		// getHead returns null if any put fails, and that result is placed under "head" as is.
		JSONObject headObj = getHead();
		content.put("head", headObj);
		JSONObject body = getBody(searchType, pageIndex, pageSize, orderType,
				keyword, catgoryId, date, score, price);

		content.put("body", body);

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
			if (userid != null && userid.length() > 0) {
				jsonObj.put("user", userid);
			} else {
				jsonObj.put("user", "");
			}
			jsonObj.put("server", XCSTORE_SERVERID);
			jsonObj.put("version", "0.1");

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}

		return jsonObj;
	}

	private static JSONObject getBody(int searchType, int pageIndex,
			int pageSize, int orderType, String keyword, int catgoryId,
			int date, int score, int price) {
		JSONObject obj = new JSONObject();
		try {			
			// Dotted keys such as "pager.pageIndex" are flat names in this object, not nested
			// objects; orderType is sent as "status" and date as "publishDate".
			obj.put("pager.pageIndex", pageIndex);
			obj.put("pager.pageSize", pageSize);
			obj.put("type", searchType);
			obj.put("status", orderType);
			obj.put("catgoryId", catgoryId); 
			obj.put("publishDate", date);
			obj.put("keyword", keyword);
			obj.put("priceType", price);
			obj.put("score",score);

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
