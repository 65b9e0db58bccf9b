/*
 * Builds a JSON request with a head and, for payments, a body, posts it to BASE_URL on whatever
 * thread runs the task, and passes the raw reply to the IhandlerResult given at construction. The
 * paytype given at construction picks the method name and which order fields from utils go into
 * the body. Every request value is read from utils when run executes, so those values must be set
 * before the task runs.
 */
package com.ixsario.android.recommend.myaccount;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerequestResult implements Runnable {
	public static final String BASE_URL = "http://data.tvs.example:8080/tvstore/faces.do";

	String content = null;
	Object object;
	IhandlerResult handler = null;
	int paytype = 0;

	public HandlerequestResult(IhandlerResult handle, int type) {
		this.handler = handle;
		paytype = type;
	}

	@Override
	public void run() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			// Type 3 sends only a head that asks for user info; 1 and every other value take the
			// payment branch below.
			if (paytype == 3) {
				con.put("method", "retrievalUserInfo");
				con.put("hardware", utils.getmacadress());
				con.put("server", utils.getserverId());
				con.put("user", Integer.parseInt(utils.getuserid()));
				obj.put("head", con);
			} else {
				if (paytype == 1) {
					System.out.println("------------confirmPayment");
					con.put("method", "confirmPayment");
				} else {
					System.out.println("--------------payment");
					con.put("method", "payment");
				}

				System.out.println("-----------utils.getmacadress():"
						+ utils.getmacadress() == null);
				con.put("hardware", utils.getmacadress());
				System.out.println("==========getuserid()::"
						+ utils.getuserid());
				// Integer.parseInt throws NumberFormatException for a non-numeric user id. That is
				// not a JSONException, so run ends here and the handler is never called.
				con.put("user", Integer.parseInt(utils.getuserid()));

				con.put("server", utils.getserverId());
				obj.put("head", con);
				JSONObject con2 = new JSONObject();
				// Type 1 confirms an existing order by its number only; any other type sends the
				// full order with goods description, amount, package name and signature.
				if (paytype == 1) {
					con2.put("orderNo", utils.getorderNo());
				} else {
					con2.put("orderNo", utils.getorderNo());
					con2.put("goodsDes", utils.getsproperty());
					con2.put("amount", utils.getamount());
					con2.put("pkgName", utils.getpkgName());
					con2.put("signType", utils.getsigntype());
					con2.put("sign", utils.getpsign());
				}
				con2.put("partnerId", utils.getpid());
				obj.put("body", con2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			content = obj.toString();
			System.out.println("-------------Jcontent(post前):" + content);
		}

		// The handler receives this task as the request, so one handler can tell tasks apart;
		// 30000 is passed as the post timeout argument.
		handler.handleresult(this,
				sendPayinfo.post(BASE_URL, content, 30000));

	}

}
