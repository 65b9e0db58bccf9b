/*
 * Runs automatic sign-in: initRegisetLog logs in as the stored user or, if there is none, starts a
 * registration. Each step is an RgstLogRequest posted to the handler with this object and ct. The
 * JSON replies arrive in handlerLoginAuto and handlerRegiset. A successful registration saves the
 * user and goes straight on to login, a login answered 604 registers again, and other failures are
 * retried once. The usinfo field and the two retry flags are shared between these callbacks.
 */
package com.ixsario.android.recommend.tools;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.user.LoginRe;
import com.ixsario.android.recommend.user.RegisterRe;
import com.ixsario.android.recommend.user.RgstLogRequest;
import com.ixsario.android.recommend.user.UserInfo;
import com.ixsario.android.recommend.util.GetUserInfo;

import org.json.JSONObject;

public class AutoOperate implements RegisterRe, LoginRe {
	/**
	 * The no-argument Handler binds to the creating thread's Looper, so this object must be built
	 * on a thread that has one.
	 */
	private Handler handler = new Handler();
	/**
	 * Must be set before initRegisetLog, because every posted request receives it.
	 */
	public Context ct = null;
	private String TAG = "AutoOperate";
	/**
	 * Last known user, filled on startup and on registration success; a failed login is retried
	 * with it.
	 */
	private UserInfo usinfo = new UserInfo();
	/**
	 * One-shot retry flags: each is cleared when its retry is posted and set true again only on
	 * success, so after one failed retry no further retry happens until a success.
	 */
	private boolean loginTime_s = true, registerTime_s = true;

	/**
	 * Parses the reply's string form as JSON. A status of 200 with data saves the user with both
	 * flags "1" and updates the launcher activity, 604 starts a new registration, and any other
	 * status retries login once. A 200 without data matches no branch, and parse errors are only
	 * logged.
	 */
	@Override
	public void handlerLoginAuto(Runnable run, Object obj) {
		Log.e(" handlerLoginAuto", " handlerLoginAuto");
		if (obj != null) {
			try {
				JSONObject json = new JSONObject("" + obj);
				final String status = json.getString("status");
				if (status.equals("200") && json != null && json.has("data")
						&& json.getJSONObject("data") != null) {
					Log.e(TAG, "login succeed");
					loginTime_s = true;
					final String num = json.getJSONObject("data").getString(
							"userName");
					String userid = json.getJSONObject("data").getString("id");

					Log.e("SeRverId", LauncherApplication.SERVER_ID+"");
					GetUserInfo.saveUserInfo(num, "", userid, "1", "1");
					TvLauncherActivity.login_flag = false;

					Log.e("num=", num + "");
					Log.e("id=", userid + "");
					TvLauncherActivity.getInstance().setXCnumber(num, userid,
							false);
				} else if (status.equals("604")) {
					handler.post(new RgstLogRequest(this, ct,
							1, "register"));
				} else if (!status.equals("200")) {
					if (!status.equals("604")) {
						if (loginTime_s) {
							loginTime_s = false;
							loginAutomatic(usinfo);
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "login fail", e);
			}
		}
	}

	/**
	 * On 200 with data, stores the new id and name in both usinfo and a fresh UserInfo, saves them
	 * with flags "-1" and logs in with the fresh copy. Any other status or an exception re-posts
	 * registration once.
	 */
	@Override
	public void handlerRegiset(Runnable run, Object obj) {
		UserInfo usif = new UserInfo();
		if (obj != null) {
			try {
				JSONObject json = new JSONObject("" + obj);
				final String status = json.getString("status");
				if (status.equals("200") && json != null && json.has("data")
						&& json.getJSONObject("data") != null) {
					Log.e(TAG, "register succeed");
					registerTime_s = true;

					final String User_Id = json.getJSONObject("data")
							.getString("id");
					final String User_name = json.getJSONObject("data")
							.getString("userName");
					usif.setUsername(User_name);
					usif.setUserID(User_Id);
					usinfo.setUsername(User_name);
					usinfo.setUserID(User_Id);
					usinfo.setPassword("");
					GetUserInfo.limit();
					GetUserInfo.saveUserInfo(User_name, "", User_Id, "-1", "-1");	
					loginAutomatic(usif);
				} else if (!status.equals("200")) {
					Log.e(TAG, "register fail");
					if (registerTime_s) {
						registerTime_s = false;
						handler.post(new RgstLogRequest(this, ct,
								1,
								"register"));
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "register fail", e);
				if (registerTime_s) {
					registerTime_s = false;
					handler.post(new RgstLogRequest(this, ct,
							1,
							"register"));
				}
			}
		}
	}

	/**
	 * Logs in only when a stored record with a non-null username exists; otherwise it registers.
	 */
	public void initRegisetLog() {
		new UserInfoTable();
		UserInfo us = new UserInfo();
		UserInfoTable usIf = GetUserInfo.getUserInf();
		if (usIf != null) {
			if (usIf.getUsername() != null) {
				us.setUsername(usIf.getUsername());
				us.setUserID(usIf.getUserID());
				us.setPassword("");
				usinfo.setUsername(usIf.getUsername());
				usinfo.setUserID(usIf.getUserID());
				usinfo.setPassword("");
				loginAutomatic(us);
			} else
				handler.post(new RgstLogRequest(this, ct,
						1,
						"register"));
		} else
			handler.post(new RgstLogRequest(this, ct,
					1,
					"register"));
	}

	/**
	 * Posts a runnable that posts the login request, so the request runs two queue passes later on
	 * the handler thread.
	 */
	private void loginAutomatic(final UserInfo us) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				handler.post(new RgstLogRequest(AutoOperate.this, ct, us,
						1,
						"login"));
			}
		});
	}
}
