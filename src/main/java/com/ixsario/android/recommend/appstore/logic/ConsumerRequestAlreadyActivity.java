/*
 * Runnable that sends the same exchangeCentre JSON payload as ConsumerRequest for one app and
 * user, stores the raw response in ConsumerRequest_resp, and reports the outcome to a
 * requestConsumer callback through a Handler. Success means only that the response is non-null;
 * its content is not checked.
 */
package com.ixsario.android.recommend.appstore.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费项目请求
 * 
 */
public class ConsumerRequestAlreadyActivity implements Runnable {

	public static final String BASE_URL = "http://api.tvapps.example:8080/tvstore/faces.do";
	private Context ctx = null;
	private int AppId = 0;
	public View view;

	private requestConsumer callback = null;
	private final static int FAIL = 0;
	private final static int SUCCEED = 1;

	/**
	 * 客户所使用的用户Id
	 */
	private String userid;

	public String ConsumerRequest_resp = null;
	/**
	 * Created with the object, so it binds to the constructing thread's looper: construct on a
	 * thread with a looper, such as the UI thread, and the callback then runs there, not on the
	 * thread executing run. A null callback turns both messages into no-ops.
	 */
	private Handler hConsumerRequestStatus = new Handler() {
		public void handleMessage(Message msg) {

			if (callback != null) {

				switch (msg.what) {
				case FAIL:
					callback.requestConsumerfail();
					break;
				case SUCCEED:

					callback.requestConsumersucceed();
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		};
	};

	public ConsumerRequestAlreadyActivity(String userid,
			requestConsumer callback, int appid) {
		this.userid = userid;
		this.callback = callback;
		this.AppId = appid;
	}

	public void run() {
		JSONObject obj_1 = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			con.put("method", "exchangeCentre");
			String Macindess = LauncherApplication.getInstance().GetMac();
			if (Macindess == null) {
				con.put("hardware", "");
			} else {
				con.put("hardware", Macindess);
			}
			con.put("user", userid);
			con.put("server", LauncherApplication.SERVER_ID);
			obj_1.put("head", con);
			JSONObject con1 = new JSONObject();
			con1.put("type", "11001");
			con1.put("payType", 1);
			con1.put("appId", AppId);
			con1.put("password", "111111");
			obj_1.put("body", con1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String payStr = obj_1.toString();
		// The response is stored before the message is sent, so the callback can read
		// ConsumerRequest_resp.
		ConsumerRequest_resp = HttpUtil.post(BASE_URL, payStr, 30000);// 发送
		if (ConsumerRequest_resp != null) {
			hConsumerRequestStatus.sendEmptyMessage(SUCCEED);
		} else {
			hConsumerRequestStatus.sendEmptyMessage(FAIL);
		}
	}

	// 定义一个事件的接口
	public interface requestConsumer {
		public void requestConsumersucceed();

		public void requestConsumerfail();
	}
}
