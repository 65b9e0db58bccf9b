package com.ixsario.MyAccount;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Telecom phone recharge order (createOrder, paymentType 1 with payTypeId "2"): run on a
 * worker thread, it posts the order and hands the reply to the IresponseCucc listener. The reply's
 * data.message holds "number$text" of the confirmation SMS the user has to send.
 */
public class CTmobileMessage implements Runnable {
	String Jcontent;
	protected Context context;
	/** Recharge amount in yuan: 2, 5, 10 or 20. */
	public int money;
	String phone;
	String userid;
	String hardware;
	String server;
	String messageinfo;
	private IresponseCucc cucc = null;

	public CTmobileMessage(IresponseCucc cuc, Context context, String phonemun, int rechargem,
			String user, String hard, String serve) {
		this.context = context;
		this.money = rechargem;
		this.phone = phonemun;
		this.cucc = cuc;
		this.userid = user;
		this.hardware = hard;
		this.server = serve;
	}

	@Override
	public void run() {
		Jcontent = messageinfo(context, phone, money, userid, hardware, server);
		if (Jcontent != null && Jcontent.trim().length() > 0) {
			messageinfo = RuquestTool.post("http://data.appstore.example:/tvstore/faces.do", Jcontent, 0);
			Log.e("messageinfo=", "" + messageinfo);
		}
		if (messageinfo != null) {
			cucc.responseCucc(context, messageinfo);
		}
	}

	/**
	 * Builds the createOrder request; the amount selects the product code.
	 */
	public String messageinfo(Context context, String phonenum, int money, String userid,
			String hardware, String server) {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			con.put("user", userid);
			con.put("method", "createOrder");
			con.put("hardware", hardware);
			con.put("server", server);
			con.put("version", "1.2");
			obj.put("head", con);

			JSONObject con2 = new JSONObject();
			con2.put("paymentType", 1);
			con2.put("payTypeId", "2");
			if (money == 2) {
				con2.put("productCode", "3512");
			} else if (money == 5) {
				con2.put("productCode", "3513");
			} else if (money == 10) {
				con2.put("productCode", "3514");
			} else if (money == 20) {
				con2.put("productCode", "3515");
			}
			con2.put("phone", phonenum);
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Jcontent = obj.toString();
		return Jcontent;
	}
}
