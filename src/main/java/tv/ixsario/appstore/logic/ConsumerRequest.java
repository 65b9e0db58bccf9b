/*
 * Posts an "exchangeCentre" request and passes whatever HttpUtil.post returns, together with this
 * runnable, to the ILogResponse handler. The head holds the device MAC, the user and the server
 * id. The body holds type "11001", pay type 1 and the app id. The post uses a timeout of 30000.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;
import android.view.View;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.util.http.HttpUtil;

public class ConsumerRequest implements Runnable {

	private ILogResponse handler = null;

	public static final String BASE_URL = "http://data.appstore.example:8080/tvstore/faces.do";
	private Context ctx = null;

	private String downUrl;
	/**
	 * Public, so a handler that is given this runnable can read the view back.
	 */
	public View view;
	private int AppId;
	private String userid;

	public ConsumerRequest(ILogResponse handler, Context ctx, int AppId,
			View view, String userid) {
		this.handler = handler;
		this.ctx = ctx;
		this.AppId = AppId;
		this.view = view;
		this.userid = userid;
	}

	public ConsumerRequest(ILogResponse handler, Context ctx, String downUrl,
			View view) {
		this.handler = handler;
		this.ctx = ctx;
		this.downUrl = downUrl;
		this.view = view;
	}
	public ConsumerRequest(ILogResponse handler, Context ctx, String downUrl,
			View view,String userid) {
		this.handler = handler;
		this.ctx = ctx;
		this.downUrl = downUrl;
		this.view = view;
		this.userid = userid;
	}

	public void run() {
		JSONObject obj = new JSONObject();		
		JSONObject con = new JSONObject();
		try {
			con.put("method", "exchangeCentre");
			String MacAddress = LauncherApplication.GetMac();
			// A missing MAC address is sent as an empty string instead of being left out of the
			// head.
			if(MacAddress==null){
				con.put("hardware", ""); 
			}else{
				con.put("hardware", MacAddress);
			}
			con.put("user", userid);
			con.put("server", LauncherApplication.SERVER_ID);
			obj.put("head", con);
			
			JSONObject con2 = new JSONObject();
		    con2.put("type", "11001");
			con2.put("payType", 1);
			con2.put("appId", AppId);
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = obj.toString();		
		
		
		Object ret = HttpUtil.post(BASE_URL, content, 30000);
		// The handler is called once per run with the raw post result, whatever it is.
		handler.handlerResonse(this, ret);

	}

}
