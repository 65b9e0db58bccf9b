/*
 * Builds a JSON login or register request on the thread that runs it, posts it to the store
 * server, and passes the raw response to a callback. The SwitchActivity string picks the path in
 * run(): "login" uses the UserInfo and LoginRe given to the second constructor, and "register"
 * uses the RegisterRe given to the first, so each constructor must be paired with its matching
 * string. The callback receives the request itself and the response, which is null when nothing
 * was sent or the post returned nothing.
 */
package tv.ixsario.appstore.user;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.util.http.HttpUtil;

public class RgstLogRequest implements Runnable {

    /**
     * Selects the request kind and must be non-null; "login" and "register" are the only values
     * run() acts on.
     */
    private String SwitchActivity = null;
    private RegisterRe registerHandler = null;
    /**
     * Caller-chosen tag, kept so the callbacks, which receive this object, can read it back
     * through getType().
     */
    private int type = -1;
    private LoginRe loginHandler = null;
    private String content = null;
    /**
     * Public so a login callback can read the account the request was sent for; it stays null for
     * requests built with the register constructor.
     */
    public UserInfo records = null;
    /**
     * Passed unchanged to HttpUtil.post as its timeout argument.
     */
    private static final int TIME_OUT = 1000;
    private static final String METHOD_REGISTER = "register";
    private static final String METHOD_LOGIN = "login";

    public RgstLogRequest(RegisterRe rg, Context ctx, int type,
            String SwitchActivity) {
        this.registerHandler = rg;
        this.type = type;
        this.SwitchActivity = SwitchActivity;
    }

    public RgstLogRequest(LoginRe lg, Context ctx, UserInfo records, int type,
            String SwitchActivity) {
        this.loginHandler = lg;
        this.records = records;
        this.type = type;
        this.SwitchActivity = SwitchActivity;
    }

    public int getType() {
        return type;
    }

    public void run() {
        Log.e("run", "run");
        try {
            // Any exception while building the JSON leaves content null, which skips the post
            // below but still fires the callback with a null response.
            if (SwitchActivity.equals("login")) {

                content = convertToJson(records);

            } else if (SwitchActivity.equals("register")) {

                content = convertToJsonRegister();
            }
            // the request body may carry the password, so only its length is logged
            Log.e("content", (content == null ? 0 : content.length()) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String flag = null;
        // Empty or blank content is never posted, and flag then stays null.
        if (content != null && content.trim().length() > 0) {
            Log.e("content=", content.length() + "");
            flag = HttpUtil.post("http://data.appstore.example:8080/tvstore/faces.do", content, TIME_OUT);
            Log.e("flag=", flag + "");

        }

        // The callback fires whatever happened above, so a handler must treat a null flag as a
        // failed request; with any other SwitchActivity no callback runs at all.
        if (SwitchActivity.equals("login")) {
            loginHandler.handlerLoginAuto(this, flag);
        } else if (SwitchActivity.equals("register")) {
            registerHandler.handlerRegiset(this, flag);
        }
    }

    /**
     * 登录
     * 
     * @param records
     * @return
     * @throws Exception
     */
    public String convertToJson(UserInfo records) throws Exception {
        // Produces {"head":{method,hardware,user,server},"body":{userName,passWord,type:"1"}}.
        // records must be non-null because its getters are called directly.
        JSONObject content = new JSONObject(), bodyContent = new JSONObject(), headObj = null;
        headObj = getHead_login(records);

        // If getHead_login failed and returned null, org.json's put removes the key, so the
        // request is sent without a head.
        content.put("head", headObj);
        bodyContent.put("userName", records.getUsername());
        bodyContent.put("passWord", records.getPassword());
        bodyContent.put("type", "1");
        content.put("body", bodyContent);
        return content.toString();
    }

    public String convertToJsonRegister() throws Exception {
        JSONObject content = new JSONObject(), bodyContent = new JSONObject(), headObj = null;
        // run() calls this only when SwitchActivity is "register", so on that path the head is
        // built.
        if (SwitchActivity.equals("register")) {
            headObj = getHead_register();
        } 

        content.put("head", headObj);
        // Registration sends empty credentials, so the device is identified only by the head's
        // hardware and server fields.
        bodyContent.put("userName", "");
        bodyContent.put("passWord", "");
        content.put("body", bodyContent);
        return content.toString();
    }

    // 注册
    private JSONObject getHead_register(UserInfo records) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("method", METHOD_REGISTER);
            String MacIndress = LauncherApplication.GetMac();
            if (MacIndress == null) {
                jsonObj.put("hardware", "");
            } else {
                jsonObj.put("hardware", MacIndress);
            }
            jsonObj.put("server", LauncherApplication.SERVER_ID);
            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 注册
    private JSONObject getHead_register() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("method", METHOD_REGISTER);
            String MacIndress = LauncherApplication.GetMac();
            if (MacIndress == null) {
                jsonObj.put("hardware", "");
            } else {
                jsonObj.put("hardware", MacIndress);
            }
            jsonObj.put("server", LauncherApplication.SERVER_ID);
            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 登录
    private JSONObject getHead_login(UserInfo records) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("method", METHOD_LOGIN);

            String MacIndress = LauncherApplication.GetMac();

            if (MacIndress == null) {
                jsonObj.put("hardware", "");
            } else {
                jsonObj.put("hardware", MacIndress);
            }
            if (records.getUserID() != null) {
                jsonObj.put("user", records.getUserID());
            } else {
                Log.e("usrid", "userid is null");
                jsonObj.put("user", "");
            }
            jsonObj.put("server", LauncherApplication.SERVER_ID);
            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
