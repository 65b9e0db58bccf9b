/*
 * Sends one batch of log records to the remote store as a JSON envelope and passes the raw reply
 * to an ILogResponse. The first record decides the envelope: ApplicationUsage gives a userLog head
 * with usage entries, Exceptionage gives a clientLog head with exception entries, and any other
 * type gives an empty object. Each entry is built from the record plus the current user id and the
 * version name of a fixed installed package, read through the stored context. run() builds the
 * envelope, posts it with a 60-second timeout, then always calls the handler, passing null when
 * nothing was posted.
 */
package com.ixsario.android.launcher.logger;

import android.content.Context;

import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogRequest implements Runnable {

	/******************************************** Constant *******************************************/
	/** access url real **/
	public static final String BASE_URL_REMOTE = "http://data.tvstore.example:8080/tvstore/faces.do";

	private static final String USER_LOG = "userLog";
	private static final String EX_LOG = "clientLog";
	private static final int TYPE_Admin = 2;
	private static final int TIME_OUT = 60000;

	/****************************************** Constructor ******************************************/

	// Response handler
	private ILogResponse handler = null;
	private String content = null;
	private BaseLog[] records = null;
	private int type = -1;
	/**
	 * Static, so it is shared by every instance and replaced by each new request; it holds the
	 * application context rather than the caller's.
	 */
	private static Context ctx;

	// Constructor
	public LogRequest(ILogResponse handler, Context ctx, BaseLog[] records,
			int type) {
		this.handler = handler;
		this.records = records;
		this.type = type;
		LogRequest.ctx = ctx != null ? ctx.getApplicationContext() : null;
	}

	/**
	 * Codes match the envelope branches below: 2 for ApplicationUsage,
	 * ExceptionService.EXCEPTION_AGE for Exceptionage, -1 otherwise.
	 */
	public static int getType(BaseLog type) {

		if (type instanceof ApplicationUsage) {
			return TYPE_Admin;
		} else if (type instanceof Exceptionage) {
			return ExceptionService.EXCEPTION_AGE;
		}
		return -1;
	}

	/**
	 * 执行操作，发送请求和解析返回结果
	 */
	@Override
	public void run() {
		try {
			// A null or empty records array throws inside convertToJson; content then stays null
			// and the handler receives null.
			content = convertToJson(records);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String flag = null;
		if (content != null && content.trim().length() > 0) {
			flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
		}
		try {
			// Exceptions from the handler are caught so they do not escape run() on the thread
			// that executes it.
			handler.handlerResonse(this, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****
	 * 
	 * 转换成JSON
	 * 
	 * @throws Exception
	 * 
	 ******/
	public static String convertToJson(BaseLog[] records) throws Exception {
		// 定义返回的json对象
		JSONObject content = new JSONObject();
		JSONArray bodyContent = new JSONArray();
		// Every record is cast to the type of records[0]; a mixed batch throws ClassCastException
		// at the first mismatch, and no envelope is produced.
		switch (getType(records[0])) {
		case TYPE_Admin: {
			// head
			JSONObject headObj = getHead();
			content.put("head", headObj);
			for (BaseLog item : records) {
				ApplicationUsage applicationUsage = (ApplicationUsage) item;
				// body
				JSONObject obj = applicationUsageToJSONObject(applicationUsage);
				// Entries that failed to convert are dropped, so three records with one failure
				// give a body of two.
				if (obj != null) {
					bodyContent.put(obj);
				}
			}
			content.put("body", bodyContent);
			break;
		}
		case ExceptionService.EXCEPTION_AGE: {
			JSONObject ex_headObj = getExHead();
			content.put("head", ex_headObj);
			for (BaseLog item : records) {
				Exceptionage exceptionage = (Exceptionage) item;
				// body
				JSONObject obj = ExceptionageToJSONObject(exceptionage);
				if (obj != null) {
					bodyContent.put(obj);
				}
			}
			content.put("body", bodyContent);
			break;
		}
		// An unknown type still returns "{}", which is non-empty, so run() posts it.
		default:
			break;
		}
		return content.toString();
	}

	private static JSONObject applicationUsageToJSONObject(ApplicationUsage item) {
		JSONObject obj = new JSONObject();
		try {
			// 模块分类
			obj.put("type", TYPE_Admin);
			// With a user id the entry carries it and subType 1; without one it gets an empty
			// userId and subType 15.
			if (LauncherApplication.getUserID() != null
					&& LauncherApplication.getUserID().length() > 0) {
				obj.put("userId", LauncherApplication.getUserID());
				obj.put("subType", 1);
			} else {
				obj.put("userId", "");
				obj.put("subType", 15);
			}
			obj.put("subValue", "");
			obj.put("startTime", item.getEntryTime());
			obj.put("endTime", item.getQuitTime());
			obj.put("pkgName", item.getPkgName());
			// hardwareSecretKey should be provide.
			obj.put("hardwareSecretKey", 1);
			// Throws if ctx is null or the package is not installed; the catch then discards the
			// whole entry.
			String str_sersion = ctx.getPackageManager().getPackageInfo(
					"app.android.applicationxc", 0).versionName;
			if (str_sersion != null && str_sersion.length() > 0) {
				obj.put("description", str_sersion);
			} else {
				obj.put("description", "");
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return null;
	}

	private static JSONObject getHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", USER_LOG);
			jsonObj.put("server", LauncherApplication.SERVER_ID);
			if (LauncherApplication.getUserID() != null
					&& LauncherApplication.getUserID().length() > 0) {
				jsonObj.put("user", LauncherApplication.getUserID());
			} else {
				jsonObj.put("user", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	/**
	 * Same as getHead except for the clientLog method name.
	 */
	private static JSONObject getExHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", EX_LOG);
			jsonObj.put("server", LauncherApplication.SERVER_ID);
			if (LauncherApplication.getUserID() != null
					&& LauncherApplication.getUserID().length() > 0) {
				jsonObj.put("user", LauncherApplication.getUserID());
			} else {
				jsonObj.put("user", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	/**
	 * Returns null on any failure, including the package lookup below, and the caller skips that
	 * entry.
	 */
	private static JSONObject ExceptionageToJSONObject(Exceptionage item) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("hardwareId ", item.getHardwareId());
			obj.put("time ", item.getTime());
			obj.put("level ", item.getLevel());
			obj.put("message", item.getMessage());
			obj.put("stack", item.getStack());
			obj.put("pkgName", item.getPkgName());
			obj.put("version", item.getVersion());
			// hardwareSecretKey should be provide.
			obj.put("hardwareSecretKey", 1);
			String str_sersion = ctx.getPackageManager().getPackageInfo(
					"app.android.applicationxc", 0).versionName;
			if (str_sersion != null && str_sersion.length() > 0) {
				obj.put("description", str_sersion);
			} else {
				obj.put("description", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
