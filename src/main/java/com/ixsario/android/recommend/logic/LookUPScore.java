/*
 * Fetches one page of comments for an app package, and optionally its star counts, from the store
 * server, and hands the parsed result to an IResponseHandler_score callback. run builds the
 * request with convertToJson, posts it, copies paging fields from the reply into the public
 * counters, then calls parseResponse (and parseResponse_startData when init_flag is set) before
 * invoking the callback. init_flag is cleared after the first callback, so a reused instance
 * reports star data only once. When the body cannot be built or the post returns null, no callback
 * is made.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询APP的评分
 *
 */
public class LookUPScore implements Runnable {

	private static final int TIME_OUT = 1000;
	private IResponseHandler_score handler = null;

	private GetUserInfo getUserInfo;

	/**
	 * Paging counters start at 1 and are overwritten from the reply's "page" object when it is
	 * present. Callers read them after the callback.
	 */
	public int dataNumber = 1;
	public int pageNumber = 1;
	public int pageIndex = 1;

	private String TAG = "LookUPScore";
	private String name, usId, headBody_content;

	private int page_index;
	private int page_size;
	private int score;
	/**
	 * Selects which callback run uses: true also asks for star counts. run resets it to false
	 * after one delivery.
	 */
	private boolean init_flag;

	/**
	 * The context is accepted but not stored. init_flag stays false, so this form never asks for
	 * star counts.
	 */
	public LookUPScore(IResponseHandler_score handler, Context ctx,
			String Pakname, int pageIndex, int pageSize) {
		this.name = Pakname;
		this.page_index = pageIndex;
		this.page_size = pageSize;
		this.handler = handler;
	}

	public LookUPScore(IResponseHandler_score handler, Context ctx,
			String Pakname, int pageIndex, int pageSize, boolean init_flag) {
		this.name = Pakname;
		this.page_index = pageIndex;
		this.page_size = pageSize;
		this.handler = handler;
		this.init_flag = init_flag;
	}

	public void run() {
		try {
			headBody_content = convertToJson();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (headBody_content != null && headBody_content.trim().length() > 0) {

			String flag = HttpUtil.post("http://data.tvstore.example:8080/tvstore/faces.do", headBody_content,
					TIME_OUT);
			if (flag != null) {
				JSONObject obj;
				// Set just before the callback, so that an exception thrown by the handler itself
				// does not trigger a second, null callback from the catch block.
				boolean delivered = false;
				try {
					// If the reply is not valid JSON this throws while delivered is still false,
					// and the catch block reports null results through the same branch that
					// init_flag selects.
					obj = new JSONObject(flag);
					// A missing page object leaves the counters at their values from an earlier
					// run, or at their initial 1.
					if (obj.has("page")) {
						pageNumber = obj.getJSONObject("page").getInt(
								"pageCount");
						dataNumber = obj.getJSONObject("page").getInt(
								"recordNumber");
						pageIndex = obj.getJSONObject("page").getInt(
								"pageIndex");
					}
					if (obj != null) {
						delivered = true;
						// Both parse methods catch their own JSON errors, so on the first run the
						// handler may get a comment array with a null star array, or both null.
						if (init_flag == true) {
							handler.handleResponse_score_startdata(this,
									this.parseResponse(obj),
									parseResponse_startData(obj));
						} else {
							handler.handleResponse_score(this,
									this.parseResponse(obj));
						}
						init_flag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!delivered) {
						if (init_flag == true) {
							handler.handleResponse_score_startdata(this, null, null);
						} else {
							handler.handleResponse_score(this, null);
						}
						init_flag = false;
					}
				}
			}
		}
	}

	public String convertToJson() throws Exception {

		JSONObject content_Json = new JSONObject();
		JSONObject headContent = new JSONObject();
		JSONObject bodyContent = new JSONObject();

		// A missing user or user ID yields an empty string, so the request is still sent with an
		// empty user field.
		UserInfoTable us = GetUserInfo.getUserInf();
		if (us != null && us.getUserID() != null) {
			usId = us.getUserID();
		} else {
			usId = "";
		}

		if (usId == null) {
			return null;
		} else {
			headContent.put("user", usId);
			headContent.put("method", "selectAppRatingInfo");
			headContent.put("server", LauncherApplication.SERVER_ID + "");
			content_Json.put("head", headContent);

			bodyContent.put("pkgName", name);
			bodyContent.put("pageIndex", page_index);
			bodyContent.put("pageSize", page_size);
			content_Json.put("body", bodyContent);
			return content_Json.toString();
		}
	}

	/**
	 * 查询app评论
	 *
	 * @param obj
	 * @return 评论数组
	 * @throws IOException
	 */

	protected Object parseResponse(JSONObject obj) throws IOException {
		// Returns null when "data" or its "comments" array is absent, because getJSONObject and
		// getJSONArray throw a JSONException that is caught here. An empty comments array gives a
		// zero-length array.
		RatingInfo_score[] items = null;
		if (obj != null) {
			try {
				if (obj.getJSONObject("data") != null
						&& obj.getJSONObject("data").getJSONArray("comments") != null) {
					JSONArray array_init = obj.getJSONObject("data")
							.getJSONArray("comments");
					// Sized from the reply, so each slot pairs with one comment, and parse fills
					// the slots in order.
					items = new RatingInfo_score[array_init.length()];
					if (array_init != null && items != null) {
						parse(array_init, items);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * @param obj
	 * @return 查询APP评论中的星级数据
	 */
	protected int[] parseResponse_startData(JSONObject obj) throws IOException {
		// Result order is one through five stars, so {oneStar:2,...,fiveStar:9} gives data[0]=2
		// and data[4]=9. Any missing key or non-integer count makes the whole result null.
		int[] data = null;
		if (obj == null) {
			data = null;
		} else {
			try {
				data = new int[5];
				if (obj.getJSONObject("data") != null
						&& obj.getJSONObject("data").has("stars")) {
					JSONObject job_s = obj.getJSONObject("data").getJSONObject(
							"stars");
					data[0] = job_s.getInt("oneStar");
					data[1] = job_s.getInt("twoStar");
					data[2] = job_s.getInt("threeStar");
					data[3] = job_s.getInt("fourStar");
					data[4] = job_s.getInt("fiveStar");
				} else {
					data = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
		}
		return data;
	}

	/**
	 * 解析app评论
	 *
	 * @param array
	 * @param list
	 */
	private void parse(JSONArray array, RatingInfo_score[] list) {
		try {
			// A missing or mistyped field throws a JSONException and ends the loop. Earlier
			// entries stay filled, the failing entry is already stored with only its earlier
			// fields set, and later slots stay null.
			for (int i = 0; i < array.length(); ++i) {
				RatingInfo_score item = new RatingInfo_score();
				list[i] = item;
				String info_score = array.get(i).toString();
				JSONObject obj_s = new JSONObject(info_score);
				item.commentNum = obj_s.getInt("commentNum");
				item.content = obj_s.getString("content");
				item.id = obj_s.getInt("id");
				item.face = obj_s.getString("face");
				item.serverId = obj_s.getInt("serverId");
				// time holds epoch milliseconds. Nonzero values are formatted as year-month-day in
				// the device's default time zone, and zero gets a fixed date string instead.
				if (obj_s.getLong("time") != 0) {
					Date date;
					date = new Date(obj_s.getLong("time"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String data_time = formatter.format(date);
					item.time = data_time;
				} else {
					item.time = "2012-12-12";
				}
				item.user_name = obj_s.getJSONObject("user").getString(
						"username")
						+ "";
				item.user_id = obj_s.getJSONObject("user").getString("id") + "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
