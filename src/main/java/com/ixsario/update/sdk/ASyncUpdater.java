/*
 * Asks a remote server whether a newer app version exists, without blocking the caller.
 * checkUpdate builds a JSON request holding the user id, the server id and the installed version
 * code. A worker thread sends it by POST or GET through HttpRequest, and parseJson turns the
 * reply's "data" object into an UpdateInfo. That result is posted to a Handler, so the callback
 * runs on the thread whose Looper was current when this object was built, not on the worker.
 */
package com.ixsario.update.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ASyncUpdater {
    private IUpdateCallback callback;

    private int ixsarioId;

    private int serverId;

    private int currentVersion;

    private String url;

    private static final int WHAT_CHECK_UPDATE = 1;

    public ASyncUpdater(Context context, String url, int ixsarioId, int serverId, IUpdateCallback callback) {
        this.url = url;
        this.ixsarioId = ixsarioId;
        this.serverId = serverId;
        this.callback = callback;
        // The installed version is read once here, so every later check from this instance reports
        // that value.
        this.currentVersion = DeviceUtils.getAppVersionCode(context);
    }

    /**
     * 检查软件更新
     * @param post 用POST方式
     */
    public void checkUpdate(boolean post) {
        // For example, ids 7 and 3 with version 12 give
        // {"head":{"method":"downloadApp","user":7,"server":3},"body":{"versionCode":12}}.
        final String paramValue = String.format("{\"head\":{\"method\":\"downloadApp\",\"user\":%d,\"server\":%d},\"body\":{\"versionCode\":%d}}",
                ixsarioId, serverId, currentVersion);
        final List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // The same JSON goes under one parameter name in both forms; both forms are built, and the
        // post flag picks one.
        postParam.add(new BasicNameValuePair("$$FACES$$", paramValue));
        final String getParam = "$$FACES$$=" + paramValue;

        doCheckUpdateT(post, getParam, postParam);
    }

    /**
     * 启动线程检查更新
     */
    private void doCheckUpdateT(final boolean post, final String getParam, final List<BasicNameValuePair> postParam) {
        // Each call starts its own thread, so overlapping checks each post a separate message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ret = "";

                if (post) {
                    ret = HttpRequest.post(url, postParam, "UTF-8");
                } else {
                    ret = HttpRequest.get(url, getParam, "UTF-8");
                }
                UpdateInfo info = parseJson(ret);
                Message msg = new Message();
                msg.what = WHAT_CHECK_UPDATE;
                msg.obj = info;
                hUpdateInfo.sendMessage(msg);
            }
        }).start();
    }

    private UpdateInfo parseJson(String json) {
        UpdateInfo result = null;

        try {
            JSONObject jsonObj = new JSONObject(json);

            // A reply without "data" gives null; a "data" object that lacks any of the six keys or
            // holds a wrong type throws, which also gives null.
            if (jsonObj.has("data")) {
                JSONObject dataObj = jsonObj.getJSONObject("data");

                result = new UpdateInfo();
                result.needUpdate = dataObj.getInt("needUpdate");
                result.versionCode = dataObj.getInt("versionCode");
                result.versionName = dataObj.getString("versionName");
                result.downloadUrl = dataObj.getString("downloadUrl");
                result.size = dataObj.getString("size");
                result.desc = dataObj.getString("desc");
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    private Handler hUpdateInfo = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_CHECK_UPDATE:
                    UpdateInfo info = (UpdateInfo) msg.obj;

                    // Null info and needUpdate 0 both report noUpdateFound; any other needUpdate
                    // value, such as 1, reports updateFound. With a null callback, nothing is
                    // reported.
                    if (info == null) {
                        if (callback != null) {
                            callback.noUpdateFound();
                        }
                    } else if (info.needUpdate == 0) {
                        if (callback != null) {
                            callback.noUpdateFound();
                        }
                    } else {
                        if (callback != null) {
                            callback.updateFound(info);
                        }
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };
}
