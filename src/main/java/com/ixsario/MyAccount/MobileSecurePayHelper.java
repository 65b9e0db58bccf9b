package com.ixsario.MyAccount;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.List;

/**
 * Tells whether the secure-pay service app, which carries out the pay requests, is installed.
 */
public class MobileSecurePayHelper {

	/** Package of the secure-pay service app. */
	private static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns true when the secure-pay service app is installed.
	 */
	public boolean detectMobile_sp() {
		List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (SECURE_PAY_PACKAGE.equalsIgnoreCase(info.packageName)) {
				return true;
			}
		}
		Log.i("MobileSecurePayHelper", "secure pay service not installed");
		return false;
	}
}
