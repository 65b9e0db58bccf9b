package com.ixsario.MyAccount;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of a secure-pay result, the text the pay service hands back:
 * resultStatus={..};memo={..};result={<order text>&sign_type="RSA"&sign="<Base64>"}.
 * The order text must verify with SHA1withRSA against the pay service's public key; a result
 * without a signature, or one that does not verify, counts as failed.
 */
public class ResultChecker {

	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	/** Base64 X.509 public key of the pay service. */
	private static final String PUBLIC_KEY = "YOUR_RSA_ALIPAY_PUBLIC_KEY";

	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/**
	 * Returns 2 when the result's signature verifies, else 1.
	 */
	public int checkSign() {
		try {
			int start = content.indexOf("result={");
			int end = content.lastIndexOf("}");
			if (start < 0 || end < start + 8) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			String result = content.substring(start + 8, end);
			int signTypeIndex = result.indexOf("&sign_type=");
			int signIndex = result.indexOf("&sign=\"");
			if (signTypeIndex < 0 || signIndex < 0) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			String signed = result.substring(0, signTypeIndex);
			String sign = result.substring(signIndex + 7);
			sign = sign.substring(0, sign.indexOf("\""));

			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(signed.getBytes("UTF-8"));
			if (signature.verify(Base64.decode(sign, Base64.DEFAULT))) {
				return RESULT_CHECK_SIGN_SUCCEED;
			}
		} catch (Exception e) {
			Log.e("ResultChecker", "check sign failed: " + e);
		}
		return RESULT_CHECK_SIGN_FAILED;
	}
}
