/*
 * Fetches the details of one app from the remote store by package name and hands them to a
 * GetApkResponse. run() builds a JSON envelope whose head names the selectApp method and the
 * server id and whose body carries the package name. It posts that envelope with a 5-second
 * timeout, then parses the reply's data object into a fresh AppInfoItem. The callback runs on
 * whichever thread executes run() and always receives an AppInfoItem; when nothing was sent,
 * nothing came back or the reply could not be read, that item keeps its defaults.
 */
package com.ixsario.android.launcher.getapp;

import android.content.Context;

import com.ixsario.android.launcher.entity.AppInfoItem;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetApkRequest implements Runnable {
	public static final String BASE_URL_REMOTE = "http://data.tvstore.example:8080/tvstore/faces.do";
	private static final String M_UPDATE = "selectApp";
	private static final int TIME_OUT = 5000;
	private GetApkResponse handler = null;
	private String content = null;
	private String pkgname ="";
	public GetApkRequest(GetApkResponse handler,Context ctx,String pkgname) {
		this.handler = handler;
		this.pkgname = pkgname;
	}

	@Override
	public void run() {
			try {
				// If building the envelope throws, content stays null and the post is skipped
				// rather than aborting run().
				content = convertToJson();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		String flag = null;
		if (content != null && content.trim().length() > 0) {
			flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
		}
		// The callback fires on every path; a null flag reaches parse() and yields an empty
		// AppInfoItem.
		handler.getapkfrompkgResponse(this, parse(flag));
	}

	/**
	 * On JSONException this returns null; putting null into the envelope leaves it without a head
	 * key.
	 */
	private JSONObject getHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", M_UPDATE);
			jsonObj.put("server", LauncherApplication.SERVER_ID);
			jsonObj.put("user", "");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	private JSONObject getBody() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("pkgName", pkgname);
			} catch (Exception e) {
			obj = null;
		}
		return obj;

	}

	// 转换报文内容
	public String convertToJson() throws Exception {
		// 定义返回的json对象
		JSONObject content = new JSONObject();
		// head
		JSONObject headObj = getHead();
		content.put("head", headObj);
		// body
	
			JSONObject bodyObj = getBody();
			content.put("body", bodyObj);
		return content.toString();
	}

	
		public AppInfoItem parse(String flag) {
		 AppInfoItem appInfo = new AppInfoItem();
		// no response from the server
		if (flag == null) {
			return appInfo;
		}
		
		try {
			// Malformed JSON throws here and is caught below, so the caller still gets the empty
			// item.
			JSONObject obj =  new JSONObject(flag);
			if(obj.has("data")){
				JSONObject data = obj.getJSONObject("data");
				parserData(data,appInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return appInfo;
		
	}

	/**
	 * Copies each known key into appInfo only when it is present, so absent keys keep the item's
	 * defaults. A value of the wrong type, such as text under score, throws JSONException and
	 * stops copying at that key: fields handled earlier stay set and later ones stay default.
	 */
	private void parserData(JSONObject data,AppInfoItem appInfo) {
		
		if(!(data==null || data.equals(""))){
		try{
			if(data.has("id"))
				appInfo.setId(data.getInt("id"));
			if(data.has("application"))
				appInfo.setDownload_url(data.getString("application"));
			if(data.has("status"))
				appInfo.setStatus(data.getInt("status"));
			if(data.has("keyWord"))
				appInfo.setKeyword(data.getString("keyWord"));
			if(data.has("fileSize"))
				appInfo.setFilesize(data.getString("fileSize"));
			if(data.has("downNum"))
				appInfo.setDownNum(data.getInt("downNum"));
			if(data.has("name")){
				String name = data.getString("name");
				
				// Cuts everything from the first bracket on, so "Player(HD)" becomes "Player";
				// index > 0 keeps a name that begins with a bracket whole.
				int index = name.indexOf('(');
				if(index>0)name = name.substring(0, index);
				// Same cut for the full-width bracket U+FF08, applied after the ASCII one.
				index = name.indexOf('\uFF08');//中文“（”
				if(index>0)name = name.substring(0, index);
				appInfo.setApp_name(name);
			}
			if(data.has("clickNum"))
				appInfo.setClickNum(data.getInt("clickNum"));
			if(data.has("deve"))
				appInfo.setDeveloper(data.getString("deve"));
			if(data.has("language"))
				appInfo.setLanguage(data.getString("language"));
			if(data.has("requires"))
				appInfo.setRequire(data.getString("requires"));
			if(data.has("uploadTimeLong")){
				long time =data.getLong("uploadTimeLong");
				// The value is taken as milliseconds since the epoch; java.sql.Date prints it as
				// yyyy-mm-dd in the default time zone.
				Date date = new Date(time);
				appInfo.setApp_publish(date.toString());
			}
			if(data.has("softwareDetails"))
				appInfo.setDesc(data.getString("softwareDetails"));
			if(data.has("categoryId"))
				appInfo.setApp_kind(data.getInt("categoryId"));
			if(data.has("note"))
				appInfo.setNote(data.getString("note"));
			if(data.has("versionNum"))
				appInfo.setVersion(data.getString("versionNum"));
			if(data.has("commentNum"))
				appInfo.setCommentNum(data.getInt("commentNum"));
			if(data.has("picture"))
				appInfo.setPictures(data.getString("picture"));
			if(data.has("icon"))
				appInfo.setIcon_url(data.getString("icon"));
			if(data.has("score"))
				appInfo.setAvgScore(data.getInt("score"));
			if(data.has("home"))
				appInfo.setDeveloper_home(data.getString("home"));
			if(data.has("appPacketUrl"))
				appInfo.setAppPacket(data.getString("appPacketUrl"));
			if(data.has("appPacketInstallUrl"))
				appInfo.setAppPacketPath(data.getString("appPacketInstallUrl"));
			if(data.has("price"))
				appInfo.setApp_cost(data.getInt("price"));
			if(data.has("configuractionFile"))
				appInfo.setConfiguractionFile(data.getString("configuractionFile"));
			if(data.has("helperPacketUrl"))
				appInfo.setHelperPacket(data.getString("helperPacketUrl"));
			if(data.has("pkgName"))
				appInfo.setPkgName(data.getString("pkgName"));
			if(data.has("optionType"))
				appInfo.setOptionType(data.getInt("optionType"));
			if(data.has("activityId"))
				appInfo.setActivityId(data.getInt("activityId"));
			if(data.has("payStatus"))
				appInfo.setPayStatus(data.getInt("payStatus"));
			}catch(JSONException e){
				e.printStackTrace();
		}
		
		}
		
	}
}
