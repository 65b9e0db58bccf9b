/*
 * Drives silent account setup. initRegisetLog reads the saved account through GetUserInfo and
 * posts a login RgstLogRequest when a username exists, or a register request otherwise. Replies
 * come back through handlerLoginAuto and handlerRegiset, which parse a JSON "status" field. A
 * successful register saves the account and chains into a login; a successful login saves the
 * account with both flags "1" and broadcasts "recommend_update_database" through ct. The two
 * boolean fields permit one retry per run of failures, and ct must be set before any request or
 * broadcast.
 */
package tv.ixsario.appstore.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

public class AutoOperate implements RegisterRe, LoginRe {

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so every posted
     * request runs on that thread.
     */
    private Handler handler = new Handler();
    public Context ct = null;
    private String TAG = "AutoOperate";
    /**
     * Copy of the saved account made by initRegisetLog and reused for the single login retry; it
     * stays empty if init took the register path.
     */
    private UserInfo usinfo = new UserInfo();
    /**
     * true means one login retry is still allowed; the first failure clears it and a success sets
     * it again.
     */
    private boolean loginTime_s = true;
    /**
     * Same one-retry latch for register failures.
     */
    private boolean registerTime_s = true;

    @Override
    public void handlerLoginAuto(Runnable run, Object obj) {
        Log.e(" handlerLoginAuto", " handlerLoginAuto");

        if (obj != null) {
            JSONObject jsb;
            try {
                // obj is turned into a string by concatenation before parsing. A non-JSON reply or
                // one with no "status" throws, and the exception is only logged.
                jsb = new JSONObject("" + obj);
                String str = jsb.getString("status");
                if (str.equals("200") && jsb != null
                        && jsb.has("data")) {
                    if (jsb.getJSONObject("data") != null) {
                        Log.e(TAG, "login succeed");
                        loginTime_s = true;
                        String num = jsb.getJSONObject("data").getString(
                                "userName");
                        // Saves the returned userName and id with an empty password and both login
                        // flags set to "1". Status "200" without "data" matches none of the
                        // branches and is ignored.
                        GetUserInfo.saveUserInfo(num, "", jsb.getJSONObject(
                                "data").getString("id"), "1", "1");
                        sendBroadcast();
                    }
                } else if (str.equals("604")) {
                    // Status "604" starts a register request instead of a login retry.
                    handler.post(new RgstLogRequest(AutoOperate.this, ct, 1,
                            "register"));
                } else if (!str.equals("200")
                        && !str.equals("604") && loginTime_s) {
                    // 处理登录失败之后再次登录的情况
                    loginTime_s = false;
                    // Any other status retries once with usinfo. For example, a first "500" clears
                    // the latch and retries; a second "500" does nothing until a success resets
                    // it.
                    loginAutomatic(usinfo);
                }

            } catch (Exception e) {
                Log.e(TAG, "login response handling failed", e);
            }
        }
    }

    @Override
    public void handlerRegiset(Runnable run, Object obj) {

        // Filled from the register reply and handed to loginAutomatic.
        UserInfo usif = new UserInfo();
        if (obj != null) {
            JSONObject jsb;
            try {
                jsb = new JSONObject("" + obj);
                String str = jsb.getString("status");

                if (str.equals("200") && jsb != null
                        && jsb.has("data")) {
                    if (jsb.getJSONObject("data") != null) {
                        Log.e(TAG, "register succeed");
                        registerTime_s = true;
                        String User_Id = jsb.getJSONObject("data").getString(
                                "id");
                        String User_name = jsb.getJSONObject("data").getString(
                                "userName");
                        usif.setUsername(User_name);
                        usif.setUserID(User_Id);
                        // Creates the properties file if its directory exists, before saveUserInfo
                        // writes to it.
                        GetUserInfo.limit();
                        // Saved with both flags "-1"; a later successful login overwrites them
                        // with "1".
                        GetUserInfo.saveUserInfo(User_name, "", User_Id, "-1",
                                "-1");// 注删成功后登录信号置为－1
                        // A successful registration leads straight into a login using the new name
                        // and id.
                        loginAutomatic(usif);

                    }
                } else if (!str.equals("200")) {
                    Log.e(TAG, "register fail");
                    // Only the first failure reposts a register request; later failures are just
                    // logged until a success resets the latch.
                    if (registerTime_s) {
                        registerTime_s = false;
                        handler.post(new RgstLogRequest(AutoOperate.this, ct, 1,
                                "register"));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "register response handling failed", e);
            }
        }
    }

    // 从属性文件中得到信息，如果有用户信息就登录，如果没有注册
    public void initRegisetLog() {
        UserInfoTable usIfta = new UserInfoTable();
        UserInfo us = new UserInfo();

        // null is returned when the file is missing, unreadable, or holds neither a username nor a
        // userID. A record holding only a userID has a null username and so takes the register
        // path below.
        UserInfoTable usIf = GetUserInfo.getUserInf();
        if (usIf != null) {
            if (usIf.getUsername() != null) {
                us.setUsername(usIf.getUsername());
                us.setUserID(usIf.getUserID());
                us.setPassword("");

                // Kept for the retry in handlerLoginAuto.
                usinfo.setUsername(usIf.getUsername());
                usinfo.setUserID(usIf.getUserID());
                usinfo.setPassword("");
                loginAutomatic(us);
            } else {
                handler.post(new RgstLogRequest(AutoOperate.this, ct, 1,
                        "register"));
            }
        } else {
            handler.post(new RgstLogRequest(AutoOperate.this, ct, 1,
                    "register"));
        }

    }

    // 登录
    private void loginAutomatic(final UserInfo us)
    {
        // The outer runnable only posts the real request, so the login runs two handler turns
        // later, after the current callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.post(new RgstLogRequest(AutoOperate.this, ct, us, 1,
                        "login"));

            }

        });
    }

    private void sendBroadcast() {
        // Carries an empty bundle; receivers react only to the action string.
        Intent intent_registerLogin = new Intent();
        Bundle bundle = new Bundle();
        Log.e("Register Appstore", ".sendBroadcast");
        intent_registerLogin.putExtras(bundle);
        intent_registerLogin.setAction("recommend_update_database");
        ct.sendBroadcast(intent_registerLogin);
    }
}
