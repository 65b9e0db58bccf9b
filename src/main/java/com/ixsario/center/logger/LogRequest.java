/*
 * Builds a JSON upload for a batch of log records, posts it to a fixed endpoint, and hands the
 * reply to the owning ILogResponse. The first record's type picks the shape: ApplicationUsage gets
 * a "userLog" head, and Exceptionage gets a "clientLog" head. Head fields come from the static
 * XCAPI server and user ids. Each entry also carries the installed version name of the app's
 * package.
 */
package com.ixsario.center.logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ixsario.MyAccount.HttpUtil;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.XCAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogRequest implements Runnable {
	private static final int TYPE_Admin = 2;

	/**
	 * The context is static and replaced by each constructor call, so every instance uses the
	 * context of the most recently built request.
	 */
	private static Context ctx;
	private ILogResponse handler = null;
	private String content = null;
	private BaseLog[] records = null;
	private int type = -1;

	private static final String USER_LOG = "userLog";
	private static final String EX_LOG = "clientLog";
	private static final int TIME_OUT = 60000;

	public LogRequest(ILogResponse handler, Context ctx, BaseLog[] records,int type) {
		super();
		this.handler = handler;
		this.records = records;
		this.type = type;
		LogRequest.ctx = ctx;
	}

	/**
	 * Maps ApplicationUsage to TYPE_Admin (2) and Exceptionage to 3, matching the EXCEPTION_AGE
	 * callers pass. Anything else, or null, gives -1.
	 */
	public static int getType(BaseLog type) {
		if (type instanceof ApplicationUsage) {
			return TYPE_Admin;
		} else if (type instanceof Exceptionage) {
			return 3;
		}
		return -1;
	}

	@Override
	public void run() {
		try {
			// A failed conversion, such as an empty records array where records[0] throws, leaves
			// content null. Then no post is made and the owner receives null.
			content = convertToJson(records);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String flag = null;
		Log.e("LogRequest","content: "+content);
		if (content != null && content.trim().length() > 0) {
			flag = HttpUtil.post("http://data.example/tvstore/faces.do", content, 60000);
		}
		try {
			Log.e("LogRequest", "flag: "+flag);
			// The owner is called even when nothing was posted, with a null flag. ExceptionService
			// depends on this call to schedule its next upload.
			handler.handlerResonse(this, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String convertToJson(BaseLog[] records) throws Exception {
		JSONObject content = new JSONObject();
		JSONObject headObj;
		JSONArray bodyContent = new JSONArray();
		// Only the first record is checked, and each record is then cast to that kind. A mixed
		// batch throws ClassCastException outside the helpers, which leaves content null.
		switch (getType(records[0])) {
		case TYPE_Admin:
			headObj = getHead();
			content.put("head", headObj);
			for (BaseLog item : records) {
				JSONObject obj = applicationUsageToJSONObject((ApplicationUsage) item);
				if (obj != null) {
					bodyContent.put(obj);
				}
			}
			content.put("body", bodyContent);
			break;
		case 3:
			JSONObject ex_headObj;
			ex_headObj = getExHead();
			content.put("head", ex_headObj);
			for (BaseLog item : records) {
				JSONObject obj = ExceptionageToJSONObject((Exceptionage) item);
				if (obj != null) {
					bodyContent.put(obj);
				}
			}
			content.put("body", bodyContent);
			break;
		default:
			break;
		}
		return content.toString();
	}

	private static JSONObject applicationUsageToJSONObject(ApplicationUsage item) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", TYPE_Admin);
			// A non-zero XCAPI.mUser gives the user id with subType 1; otherwise userId is empty
			// and subType is 15. A record subType of 18, 28 or 20 then overrides this, and 28 is
			// sent as 18 with old and new version text.
			if(XCAPI.mUser!=0){
				obj.put("userId", String.valueOf(XCAPI.mUser));
				obj.put("subType", 1);
			}else{
				obj.put("userId", "");
				obj.put("subType", 15);
			}
			if(item.subType==18){
				obj.put("subType", 18);
				obj.put("subValue", "1.0 updated to 2.0,versionName:" + GlobalConsts.versonName);
			} else if (item.subType == 28) {
				obj.put("subType", 18);
				String old_version = "";
				if(ctx!=null){
					old_version = GlobalConsts.set_or_get_version(ctx, 2);
				}
				obj.put("subValue", "2.0 updated to 2.0,old_version: "+old_version+";new_version: "+GlobalConsts.versonName);
			} else if (item.subType == 20) {
				obj.put("subType", 20);
				obj.put("subValue", "updated false,versionName:" + GlobalConsts.versonName);
			}
			obj.put("startTime", item.getEntryTime());
			obj.put("endTime", item.getQuitTime());
			obj.put("pkgName", item.getPkgName());
			obj.put("hardwareSecretKey", 1);
			// The lookup throws when that package is absent or ctx is null. Either way the entry
			// becomes null and is left out of the body.
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo("app.android.applicationxc", 0);
			String str_sersion = packageInfo.versionName;
			if (str_sersion != null && str_sersion.length() > 0) {
				obj.put("description", str_sersion);
			}else {
				obj.put("description", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	private static JSONObject getHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", USER_LOG);
			jsonObj.put("server", XCAPI.mServer);
			if(XCAPI.mUser!=0){
				jsonObj.put("user", String.valueOf(XCAPI.mUser));
			}else{
				jsonObj.put("user", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure the head is null, and JSONObject.put with a null value removes the key,
			// so the batch is sent without a head.
			jsonObj = null;
		}
		return jsonObj;
	}

	private static JSONObject getExHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", EX_LOG);
			jsonObj.put("server", XCAPI.mServer);
			if(XCAPI.mUser!=0){
				jsonObj.put("user", String.valueOf(XCAPI.mUser));
			}else{
				jsonObj.put("user", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	private static JSONObject ExceptionageToJSONObject(Exceptionage item) {
		JSONObject obj = new JSONObject();
		try {
			// These three keys end in a space, and the server receives them that way, so renaming
			// them changes the payload.
			obj.put("hardwareId ", item.getHardwareId());
			obj.put("time ", item.getTime());
			obj.put("level ", item.getLevel());
			obj.put("message", item.getMessage());
			obj.put("stack", item.getStack());
			obj.put("pkgName", item.getPkgName());
			obj.put("version", item.getVersion());
			obj.put("hardwareSecretKey", 1);
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo("app.android.applicationxc", 0);
			String str_sersion = packageInfo.versionName;
			if (str_sersion != null && str_sersion.length() > 0) {
				obj.put("description", str_sersion);
			}else {
				obj.put("description", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
