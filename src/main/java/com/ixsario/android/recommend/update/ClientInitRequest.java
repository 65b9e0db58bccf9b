/*
 * Registers this device with the server once and turns the reply into numbered status codes for a
 * caller. getClientInitmsg starts a worker thread that builds a JSON request from getHead and
 * getBody and posts it. If the first post returns null, it posts once more. parseRsp reads the
 * reply, updates shared static state in LauncherApplication and TvLauncherActivity, and sends a
 * code to hNetworkStatus, which maps each code to one requestNetwork method. A Handler passed to
 * the constructor also gets the raw reply as message 10.
 */
package com.ixsario.android.recommend.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInitRequest {
	/**
	 * Value of the head's method field, set by getHead.
	 */
	private final String METHOD = "clientInitial";
	/**
	 * Passed to HttpUtil.post on each of the up to two attempts.
	 */
	private final int TIME_OUT = 20000;
	public Context ctx;
	public final String BASE_URL_REMOTE = "http://data.launcher.example:8080/tvstore/faces.do";
	private requestNetwork callback;
	Handler mhandler = null;
	/**
	 * Set by getHead from LauncherApplication.GetMac; parseRsp reads it so that status 400 becomes
	 * code 4 only when no hardware address was obtained.
	 */
	private String mac = null;

	/**
	 * Receivers for the codes handled by hNetworkStatus: returnzero for 0, requestone for 1,
	 * requesttwo for 2, requestthree for 3, requestfour for 4, requestsix for 6.
	 */
	public interface requestNetwork {
		void returnzero();
		void requestone();
		void requesttwo();
		void requestthree();
		void requestfour();
		void requestsix();
	}

	public ClientInitRequest(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * callback stays null here, so status codes are dropped and hd gets only message 10 carrying
	 * the raw reply.
	 */
	public ClientInitRequest(Context ctx,Handler hd) {
		this.ctx = ctx;
		mhandler=hd;
	}

	/**
	 * mhandler stays null here, so only the status codes reach the caller, through callback.
	 */
	public ClientInitRequest(Context ctx,requestNetwork callback) {
		this.ctx = ctx;
		this.callback = callback;
	}

	public void getClientInitmsg() {
		try {
			Log.e("getClientInitmsg", "getClientInitmsg: ");
			// The network calls run on this thread; results come back through the handlers.
			Thread thread = new Thread() {
				@Override
				public void run() {
					Log.e("getClientInitmsg", "getClientInitmsg: ");
					String content = null;
					try {
						// If building the request throws, content stays null, no post is made and
						// code 3 is sent below.
						content = convertToJson();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e("content", "content: " + content);
					String flag = null;
					if (content != null && content.trim().length() > 0) {
						flag = HttpUtil.post(BASE_URL_REMOTE, content,
								TIME_OUT);  //flag是请求的结果
					}
					Log.e("initclent", "flag1: "+flag);
					// A null reply triggers exactly one more attempt with the same content.
					if(flag==null){
						if (content != null && content.trim().length() > 0) {
							flag = HttpUtil.post(BASE_URL_REMOTE, content,
									TIME_OUT);  //flag是请求的结果
						}
						Log.e("initclent", "flag2: "+flag);
					}
					if (flag != null) {
						// parseRsp sends its own status code before mhandler gets the raw reply.
						parseRsp(flag);
						if(mhandler!=null){
							Message msg=new Message();
							msg.obj=flag;
							msg.what=10;
							mhandler.sendMessage(msg);
						}
					} else {
						// Both attempts returned null, or content was empty, so code 3 is
						// reported.
						Message ms = new Message();
						ms.what = 3;
						hNetworkStatus.sendMessage(ms);
					}
				}
			};
			thread.start();
		} catch (Exception ee) {
			ee.printStackTrace();
			Message ms = new Message();
			ms.what = 3;
			hNetworkStatus.sendMessage(ms);
		}
	}

	/**
	 * Channel builds send SERVER_ID, CHANNEL_CODE and version 2.0. Other builds send version 1.0
	 * with a fixed server name when is_for_xc_test equals is_huan_root, and otherwise the
	 * getserver string. A JSONException returns null, and convertToJson then leaves out the head
	 * key.
	 */
	private JSONObject getHead() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", METHOD);
			// Also kept in the field for the status 400 check in parseRsp.
			mac = LauncherApplication.GetMac();
			jsonObj.put("hardware", mac);
			if (LauncherApplication.IS_FOR_CHANNEL) {
				Log.e("server",
						new StringBuilder(String
								.valueOf(LauncherApplication.SERVER_ID))
								.toString());
				jsonObj.put("server", LauncherApplication.SERVER_ID);
				jsonObj.put("identity", LauncherApplication.CHANNEL_CODE);
				Log.e("identity=",
						LauncherApplication.CHANNEL_CODE != null ? new StringBuilder(
								String.valueOf(LauncherApplication.CHANNEL_CODE))
								.toString() : "identity is null");
				jsonObj.put("version", "2.0");
			} else {
				if(LauncherApplication.is_for_xc_test==LauncherApplication.is_huan_root){
					jsonObj.put("server", "ixsario102");
				}else{
					String server = getserver();
					// getserver returns model#name#device#, so each contains test matches any of
					// the three properties.
					if (server.contains("K600") || server.contains("M310")
							|| server.contains("S1001")) {
						LauncherApplication.is_nine_keys=false;
					}
					LauncherApplication.is_nine_keys=false;
					if (server != null) {
						Log.e("server=",
								new StringBuilder(String.valueOf(server))
										.toString());
					}
					// getserver returns an empty string, not null, when build.prop yields none of
					// the properties, so that case falls back to "ixsario".
					if (server == null || server.trim().length() <= 0|| server.trim().equals("")) {
						jsonObj.put("server", "ixsario");
					} else {
						jsonObj.put("server", server);
					}
				}
				jsonObj.put("version", "1.0");

			}

			// The user key is added only for a non-empty ID.
			if (LauncherApplication.getUserID() != null
					&& LauncherApplication.getUserID().length() > 0) {
				jsonObj.put("user", LauncherApplication.getUserID());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	/**
	 * When versionName is empty, the version is read from the installed package
	 * app.android.applicationxc and cached in that static field. A missing package throws, which
	 * is caught here, so the result is null.
	 */
	private JSONObject getBody() {
		JSONObject jsonObj = new JSONObject();
		Log.e("getBody", "getBody11111111111111");
		try {
			if (LauncherApplication.versionName != null
					&& LauncherApplication.versionName.length() > 0) {
				jsonObj.put("clientVersion", LauncherApplication.versionName);
				Log.e("getBody", "getBody"
						+ jsonObj.put("clientVersion",
								LauncherApplication.versionName));
			} else {
				LauncherApplication.versionName = LauncherApplication
						.getInstance().getPackageManager()
						.getPackageInfo("app.android.applicationxc", 0).versionName;
				jsonObj.put("clientVersion", LauncherApplication.versionName);
				jsonObj.put("clientVersion", LauncherApplication.versionName);
				Log.e("getBody1111",
						"getBody"
								+ jsonObj.put("clientVersion",
										LauncherApplication.versionName));
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	/**
	 * Produces {"head":{...},"body":{"clientVersion":...}}; JSONObject.put drops a key whose value
	 * is null.
	 */
	public String convertToJson() throws Exception {
		JSONObject content = new JSONObject();
		JSONObject headObj = getHead();
		content.put("head", headObj);
		JSONObject bodyobj = getBody();
		content.put("body", bodyobj);
		return content.toString();
	}

	/**
	 * Status 200 with data and serverId above 0 gives code 1. Status 1000 gives 0. Status 400 with
	 * no hardware address gives 4, and 630 gives 6. Every other case, including unparsable JSON,
	 * missing fields and serverId of 0 or less, falls through to code 3.
	 */
	public void parseRsp(String resp) {
		if (resp != null) {
			try {
				JSONObject jsb = new JSONObject(resp);
				if (jsb != null) {
					String status = jsb.getString("status");
					if (status.equals("200")) {
						if (jsb.has("data")) {
							JSONObject resp_data = jsb.getJSONObject("data");
							if (resp_data != null) {
								int serverId = resp_data.getInt("serverId");
								int id = resp_data.getInt("id");
								String userName = resp_data.getString("userName");
								Log.e("resp_data.has(copyright)", "resp_data.has(copyright) = "+ resp_data.has("copyright"));
								if(resp_data.has("copyright")){
									try{
										LauncherApplication.is_copyright =resp_data.getBoolean("copyright");
									}catch(Exception e){

									}
								}

								// Only a positive serverId counts as success. SERVER_ID is set
								// before getCatgary is called.
								if (serverId > 0) {
									LauncherApplication.SERVER_ID = serverId;
									if (TvLauncherActivity.getInstance() != null) {
										TvLauncherActivity.getInstance().getCatgary();
									}
									// The numeric id is saved in string form, e.g. 42 becomes
									// "42".
									GetUserInfo.saveUserInfo(userName, "",
											new StringBuilder(String.valueOf(id))
													.toString(), "1", "1");   //保存用户信息
									// If getInstance() returns null the call throws,
									// clientInit_flag is left unchanged, and code 1 is still sent.
									try {
										TvLauncherActivity.login_flag = false;
										TvLauncherActivity.getInstance().setXCnumber(
												userName,
												new StringBuilder(String
														.valueOf(id)).toString(),
												false);
										TvLauncherActivity.clientInit_flag = false;
									} catch (Exception e) {
										e.printStackTrace();
									}
									 Message ms = new Message();
									 ms.what = 1;
									 hNetworkStatus.sendMessage(ms);
									return;
								}
							}
						}
					} else {
						if (status.equals("1000")) {
							TvLauncherActivity.clientInit_flag = false;
							Message ms = new Message();
							ms.what = 0;
							hNetworkStatus.sendMessage(ms);
							return;
						} else {
							// With a hardware address, status 400 skips this branch and ends as
							// code 3.
							if (status.equals("400") && mac==null) {
								String serverId=null;
								// message.serverId is optional; UserServerId becomes null when it
								// is absent.
								if (jsb.has("message")) {
									JSONObject jMsg = jsb
											.getJSONObject("message");
									if (jMsg.has("serverId")) {
										serverId = jMsg.getString("serverId");
									}
								}
								TvLauncherActivity.clientInit_flag = false;
								Message ms = new Message();
								ms.what = 4;
								TvLauncherActivity.UserServerId=serverId;
								hNetworkStatus.sendMessage(ms);
								return;
							} else if (status.equals("630")) {
								String serverId=null;
								if (jsb.has("message")) {
									JSONObject jMsg = jsb
											.getJSONObject("message");
									if (jMsg.has("serverId")) {
										serverId = jMsg.getString("serverId");
									}
								}
								TvLauncherActivity.UserServerId=serverId;
								TvLauncherActivity.clientInit_flag = false;
								Message ms = new Message();
								ms.what = 6;
								hNetworkStatus.sendMessage(ms);
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached by every path that did not return early.
		Message ms = new Message();
		ms.what = 3;
		hNetworkStatus.sendMessage(ms);
	}

	/**
	 * Built on the thread that constructs this object, so that thread needs a Looper, and the
	 * callback methods run there, not on the worker. Unmatched codes, and every code while
	 * callback is null, are ignored.
	 */
	private Handler hNetworkStatus = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				switch (msg.what) {
				case 0:
					callback.returnzero();
					break;
				case 1:
					callback.requestone();
					break;
				case 2:
					callback.requesttwo();
					break;
				case 3:
					callback.requestthree();
					break;
				case 4:
					callback.requestfour();
					break;
				case 6:
					callback.requestsix();
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Joins ro.product.model, name and device from /system/build.prop as model#name#device#,
	 * leaving missing slots empty; model K600 alone gives "K600###". Returns "" when the file
	 * can't be read or all three are missing.
	 */
	private String getserver() {
		String JXmodel = "";
		String JXname = "";
		String JXdevice = "";
		Properties prop = new Properties();
		String JXparameters = "";
		try {
			FileInputStream fis = new FileInputStream("/system/build.prop");
			if (fis != null) {
				try {
					prop.load(fis);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (prop != null) {
			if (prop.getProperty("ro.product.model") != null&& prop.getProperty("ro.product.model").length() > 0) {
				JXmodel = prop.getProperty("ro.product.model");
			}
			if (prop.getProperty("ro.product.name") != null&& prop.getProperty("ro.product.name").length() > 0) {
				JXname = prop.getProperty("ro.product.name");
			}
			if (prop.getProperty("ro.product.device") != null&& prop.getProperty("ro.product.device").length() > 0) {
				JXdevice = prop.getProperty("ro.product.device");
			}
			// The == checks compare against the "" literal each variable started with, so they are
			// true only when no property replaced it.
			if (JXmodel == "" && JXname == "" && JXdevice == "") {
				JXparameters = "";
			} else {
				JXparameters = new StringBuilder(String.valueOf(JXmodel))
						.append("#").append(JXname).append("#")
						.append(JXdevice).append("#").toString();
			}
		} else {
			JXparameters = "";
		}
		return JXparameters;
	}
}
