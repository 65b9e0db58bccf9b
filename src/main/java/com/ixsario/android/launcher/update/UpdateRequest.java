/*
 * Runnable that asks the update server for new app versions and passes the raw reply to an
 * IUpdateResponse. run builds the request text with convertToJson, which joins getHead (method,
 * server id, user id) and getBody (the locally recorded versions). It then POSTs that text through
 * HttpUtil with a one-minute timeout and calls the handler with the result. If the text could not
 * be built, the handler is called with null.
 */
package com.ixsario.android.launcher.update;

import android.content.Context;

import com.ixsario.android.launcher.util.GetUserInfo;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用更新请求
 */
public class UpdateRequest implements Runnable {
    public static final String BASE_URL_REMOTE = "http://data.example:8080/tvstore/faces.do";
    private final static String M_UPDATE = "retrievalAppVersion";// 更新的方法
    private final static int TIME_OUT = 1 * 60 * 1000;// 超时时间(一分钟)
    private IUpdateResponse handler = null;
    private String content = null;// 查询内容
    public UpdateRequest(IUpdateResponse handler,Context ctx) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            content = UpdateRequest.convertToJson();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String flag = null;
        // Skips the network call when building failed, leaving flag null; the handler is still
        // called below.
        if (content != null&&content.trim().length()>0) {
            flag = HttpUtil.post(BASE_URL_REMOTE, content, TIME_OUT);
        }
        handler.updateResponse(this, flag);
    }

    /**
     * A JSONException turns the whole head into null. convertToJson then puts null under head, and
     * org.json's put with a null value removes the key, so the head key is absent.
     */
    private static JSONObject getHead() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("method", M_UPDATE);
            jsonObj.put("server", LauncherApplication.SERVER_ID);

            // A null or empty user id is sent as an empty string, not left out.
            String userid = GetUserInfo.getUserInf().getUserID();
            if(userid != null && userid.length() > 0) {
            	jsonObj.put("user", userid);
            } else {
            	jsonObj.put("user", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }

        return jsonObj;
    }

    private static JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            // An empty record gives currentVersion as "". Any exception nulls the body, which then
            // drops out of the request the same way a failed head does.
            String version = getloaclrecord();
            if(version != null && version.length() > 0) {
                obj.put("currentVersion", version);
            } else {
                obj.put("currentVersion", "");
            }
        } catch (Exception e) {
            obj = null;
        }

        return obj;
    }

    /**
     * Produces text shaped like
     * {"head":{"method":…,"server":…,"user":…},"body":{"currentVersion":…}}.
     */
    public static String convertToJson() throws Exception {
        JSONObject content = new JSONObject();
        JSONObject headObj = UpdateRequest.getHead();
        content.put("head", headObj);

        JSONObject bodyObj = UpdateRequest.getBody();
        content.put("body", bodyObj);
        return content.toString();
    }
    
    /**
     * Derives installed versions from marker file names in PATH_TEMP. A name ending in recommend,
     * launcher or store keeps the text before that suffix and gets _xcgamecenter, _launcher or
     * _store appended: 1.2recommend becomes 1.2_xcgamecenter and 3launcher becomes 3_launcher. If
     * several files share a suffix, the last one listed wins. A missing directory or any exception
     * leaves the result empty, and so does a result of two characters or fewer.
     */
    public static String getloaclrecord() {
        String record = "";
        try {
            File tempDir = new File(LauncherApplication.PATH_TEMP);
            if (tempDir.exists()) {
                String str_admin = "";
                String str_launcher = "";
                String str_store = "";
                File[] files = new File(LauncherApplication.PATH_TEMP).listFiles();
                for (File file : files) {
                    if (file.getName().endsWith("recommend")) {
                        // The suffix recommend contains only one r, so the last r in the name is
                        // where the suffix starts; the launcher and store branches rely on their
                        // single l and s the same way.
                        str_admin = file.getName().substring(0, file.getName().lastIndexOf("r"));
                        str_admin = str_admin.concat("_xcgamecenter");
                    } else if (file.getName().endsWith("launcher")) {
                        str_launcher = file.getName().substring(0, file.getName().lastIndexOf("l"));
                        str_launcher = str_launcher.concat("_launcher");
                    } else if (file.getName().endsWith("store")) {
                        str_store = file.getName().substring(0, file.getName().lastIndexOf("s"));
                        str_store = str_store.concat("_store");
                    }
                }
                record = addversion(str_admin,str_launcher,str_store);
            }
        } catch (Exception e) {

        }
        if (record == null || record.length() <= 2) {
            record = "";
        }

        return record;
    }
    
    /**
     * Joins the parts with commas only when the recommend part is present: all three, recommend
     * with launcher, or recommend with store. For example, ("1.2_xcgamecenter", "", "5_store")
     * gives "1.2_xcgamecenter,5_store", while launcher and store without recommend give "".
     */
    public static String addversion(String str_admin,String str_launcher,String str_store)
    {
    	if(str_admin.length()>0&&str_launcher.length()>0&&str_store.length()>0)
    	{
    		return str_admin+","+str_launcher+","+str_store;
    	}
    	else
    	{
    		if(str_admin.length()>0&&str_launcher.length()>0)
    		{
    			return str_admin+","+str_launcher;
    		}
    		
    		if(str_admin.length()>0&&str_store.length()>0)
    		{
    			return str_admin+","+str_store;
    		}
    	}
    	return "";
    }
}
