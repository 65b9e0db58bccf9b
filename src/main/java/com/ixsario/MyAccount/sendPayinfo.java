package com.ixsario.MyAccount;

/**
 * Sends the third-party payment requests (payment, confirmPayment, retrievalUserInfo) of
 * showPaytoolActivity and HandlerequestResult: the JSON goes in the "$$FACES$$" form field.
 */
public class sendPayinfo {

	/**
	 * Posts content to url and returns the reply text, or null when the reply is not 200.
	 */
	public static String post(String url, String content, int timeOut) {
		return HttpUtil.post(url, content, timeOut);
	}
}
