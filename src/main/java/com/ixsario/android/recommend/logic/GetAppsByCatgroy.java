/*
 * Request for one page of apps in a category. setParameters sends the category, page index and
 * size, order type, time scope and a fixed price type. parseResponse turns the JSON text into an
 * AppInfoItem array. Along the way it captures the message's activities string and pushes
 * page.pageCount to TvLauncherActivity. parse first rebuilds the shared
 * LauncherApplication.handler_control map from each element's pkgName and handle. It then fills
 * one item per data element, so the map and the array reflect the same page.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.entity.AppInfoItem;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据分类查询应用列表
 */
public class GetAppsByCatgroy extends Request {

	private static final String OLD_METHOD = "getAllApp";
	private static final String NEW_METHOD = "selectAllApp";
	/**
	 * mFace is set from METHOD, which resolves to selectAllApp.
	 */
	private static final String METHOD = NEW_METHOD;
	/**
	 * Copied into every parsed item. It is only overwritten when a reply carries it, so a value
	 * from an earlier reply on the same instance persists.
	 */
	private String activities;
	public long time = 0L;

	/**
	 * 排序市场 1排序时间 2排序 3排序
	 */
	private int timeScope; 

	/**
	 * 下载状态 1免费2收费
	 */
	private int orderType; 

	/**
	 * 分类编号
	 */
	private int catgoryId; 

	/**
	 * 分页开始下标
	 */
	private int startIndex; 

	/**
	 * 每一页行数
	 */
	private int pageSize; 
	/**
	 * 构造函数
	 * 
	 * @param respHandler
	 * @param ctx
	 */
	public GetAppsByCatgroy(IResponseHandler respHandler, Context ctx, int cid,
			int idx, int size, int type, int ts,long time) {
		super(respHandler, ctx);
		mFace = METHOD;
		catgoryId = cid;
		startIndex = idx;
		pageSize = size;
		orderType = type;
		timeScope = ts;
		this.time=time;
	}

	/**
	 * Returns the order type passed in, not a status from the reply.
	 */
	public int getStatus() {
		return orderType;
	}

	@Override
	protected Object parseResponse(Request req, String resp) throws IOException {
		AppInfoItem[] result = null;
		try {
			// A null or empty body gives a null array rather than an empty one.
			if (resp == null || resp.equals("")) {
				Log.e(TAG, "resp is null");
				return result;
			}
			JSONObject obj = new JSONObject(resp);
			if (obj.has("message")) {
				// getString returns the message's text form, so the object is read only when that
				// text mentions activities. If message is a plain string containing that word,
				// getJSONObject throws and the whole reply yields null.
				if (-1 != obj.getString("message").indexOf("activities")) {
					JSONObject jMsg = obj.getJSONObject("message");
					if (jMsg.has("activities")) {
						activities = jMsg.getString("activities");
					}
				}
			}
			if (obj.has("page")) {
				JSONObject jsonObject = obj.getJSONObject("page");
				// A missing or non-integer pageCount is silently ignored, leaving the page count
				// unchanged.
				try {
					int page_count = jsonObject.getInt("pageCount");
					TvLauncherActivity.setpagecount(page_count);
				} catch (Exception e) {
				}
			}
			if (obj.has("data")) {
				JSONArray array = obj.getJSONArray("data");
				// The array has one slot per data element, and parse fills each slot even when an
				// element fails.
				result = new AppInfoItem[array.length()];
				parse(array, result);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void parse(JSONArray array, AppInfoItem[] list) {
		// The map is replaced, not merged, so entries from an earlier page are dropped.
		LauncherApplication.handler_control = null;
		LauncherApplication.handler_control = new HashMap<String, String>();
		for (int i = 0; i < array.length(); i++) {
			try {
				// An element lacking pkgName or handle throws, is printed and skipped, and the
				// loop goes on.
				if (array.getJSONObject(i).getString("pkgName") != null
						&& array.getJSONObject(i).getString("handle") != null) {
					LauncherApplication.handler_control.put(array
							.getJSONObject(i).getString("pkgName"), array
							.getJSONObject(i).getString("handle"));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		for (int i = 0; i < array.length(); i++) {
			AppInfoItem item = new AppInfoItem();
			// The item is stored before its fields are read. A JSONException midway leaves it in
			// the array with only the fields set before the failing key.
			list[i] = item;
			try {
				JSONObject cat = array.getJSONObject(i);
				item.setApp_id(cat.getInt("id"));
				item.setDownload_url(cat.getString("application"));
				item.setStatus(cat.getInt("status"));
				item.setKeyword(cat.getString("keyWord"));
				item.setFilesize(cat.getString("fileSize"));
				item.setDownNum(cat.getInt("downNum"));
				String str = cat.getString("name");
				// Cuts the name at the first ASCII parenthesis, then at a full-width one, so
				// "Chess (HD)" becomes "Chess ". A name beginning with a parenthesis is kept whole
				// because index must exceed 0.
				int index = str.indexOf('(');
				if (index > 0) {
					str = str.substring(0, index);
				}
				index = str.indexOf('（');
				if (index > 0) {
					str = str.substring(0, index);
				}
				item.setApp_name(str);
				item.setClickNum(cat.getInt("clickNum"));
				item.setDeveloper(cat.getString("deve"));
				item.setLanguage(cat.getString("language"));
				item.setRequire(cat.getString("requires"));
				// uploadTimeLong is epoch milliseconds formatted as yyyy-MM-dd in the default time
				// zone. A value of 0 falls back to a fixed date string.
				if (cat.getLong("uploadTimeLong") != 0) {
					Date date = new Date(cat.getLong("uploadTimeLong"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String data_time = formatter.format(date);
					item.app_publish = data_time;
				} else {
					item.app_publish = "2012-12-12";
				}

				item.setDesc(cat.getString("softwareDetails"));
				item.setApp_kind(cat.getInt("categoryId"));

				item.setNote(cat.getString("note"));
				item.setVersion(cat.getString("versionNum"));
				item.setCommentNum(cat.getInt("commentNum"));
				item.setPictures(cat.getString("picture"));
				item.setIcon_url(cat.getString("icon"));
				item.setAvgScore(cat.getInt("score"));
				item.setDeveloper_home(cat.getString("home"));
				item.setBoutiquePic(cat.getString("boutiquePic"));
				// Optional keys are read only when present and non-null. When appPacketUrl exists,
				// appPacketInstallUrl becomes required, and its absence aborts the rest of the
				// item.
				if (!cat.isNull("appPacketUrl")) {
					item.setAppPacket(cat.getString("appPacketUrl"));
					item.setAppPacketPath(cat.getString("appPacketInstallUrl"));
				}
				item.setApp_cost(cat.getInt("price"));
				if (!cat.isNull("configuractionFile")) {
					item.setConfiguractionFile(cat
							.getString("configuractionFile"));
				}
				if (!cat.isNull("helperPacketUrl")) {
					item.setHelperPacket(cat.getString("helperPacketUrl"));
				}
				if (!cat.isNull("pkgName")) {
					item.setPkgName(cat.getString("pkgName"));
				}
				if (cat.has("optionType")) {
					item.setOptionType(cat.getInt("optionType"));
				}
				if(cat.has("activityId")){
					item.setActivityId(cat.getInt("activityId"));
				}
				if(cat.has("payStatus")){
					item.setPayStatus(cat.getInt("payStatus"));
				}
				if (activities != null) {
					item.setActivities(activities);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("============="+item.getApp_name());
			}

		}

	}

	@Override
	protected void setParameters(HashMap<String, Object> parameter)
			throws IOException {
		// Every parameter is sent as a string. publishDate carries timeScope and status carries
		// orderType.
		parameter.put("type", catgoryId + "");
		parameter.put("pager.pageIndex", startIndex + "");
		parameter.put("pager.pageSize", pageSize + "");
		parameter.put("status", orderType + "");
		parameter.put("publishDate", timeScope + "");
		parameter.put("priceType", "1");
	}

}
