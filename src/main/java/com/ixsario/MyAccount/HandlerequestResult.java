/*
 * A Runnable that builds a JSON request from UserInfoMation values, posts it to BASE_URL with a
 * 30000 ms timeout through sendPayinfo.post, and passes the raw reply to the IhandlerResult given
 * at construction. paytype chooses the request. With 3 it retrieves user info and has no body.
 * With 1 it confirms a payment with only order number and partner id. Any other value requests
 * payment with the full order fields.
 */
package com.ixsario.MyAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerequestResult implements Runnable {
	String content = null;
	IhandlerResult handler = null;
	Object object;
	int paytype = 0;
	public static final String BASE_URL = "http://data.tvstore.example:8080/tvstore/faces.do";

	public HandlerequestResult(IhandlerResult handle, int type) {
		this.handler = handle;
		this.paytype = type;
	}

	@Override
	public void run() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		try {
			if (paytype == 3) {
				con.put("method", "retrievalUserInfo");
				con.put("hardware", UserInfoMation.getmacadress());
				con.put("server", UserInfoMation.getserverId());
				// parseInt throws NumberFormatException on a null or non-numeric user id. That
				// exception is not a JSONException, so run ends before the handler is called.
				con.put("user", Integer.parseInt(UserInfoMation.getuserid()));
				obj.put("head", con);
			} else {
				if (paytype == 1) {
					// 告知服务器 收到webservices的结果
					System.out.println("------------confirmPayment");
					con.put("method", "confirmPayment");
				} else {
					// 请求服务器，获取webservices参数
					System.out.println("--------------payment");
					con.put("method", "payment");
				}
				System.out.println("-----------utils.getmacadress():"
						+ UserInfoMation.getmacadress() == null);
				con.put("hardware", UserInfoMation.getmacadress());
				System.out.println("==========getuserid()::"
						+ UserInfoMation.getuserid());
				con.put("user", Integer.parseInt(UserInfoMation.getuserid()));
				con.put("server", UserInfoMation.getserverId());
				obj.put("head", con);
				JSONObject con1 = new JSONObject();
				if (paytype == 1) {
					con1.put("orderNo", UserInfoMation.getorderNo());
				} else {
					con1.put("orderNo", UserInfoMation.getorderNo());
					con1.put("goodsDes", UserInfoMation.getsproperty());

					con1.put("amount",
							UserInfoMation.getamount());
					con1.put("pkgName", UserInfoMation.getpkgName());
					con1.put("signType", UserInfoMation.getsigntype());
					con1.put("sign", UserInfoMation.getpsign());
				}

				con1.put("partnerId", UserInfoMation.getpid());

				obj.put("body", con1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// obj is never reassigned, so content is always set; if a put failed above, the partly
		// filled object is sent anyway.
		if (obj != null) {
			content = obj.toString();
			System.out.println("-------------Jcontent(post前):" + content);
		}
		handler.handleresult(this, sendPayinfo.post(BASE_URL, content, 30000));
	}
}
