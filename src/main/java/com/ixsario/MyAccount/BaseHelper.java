package com.ixsario.MyAccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Helpers of the secure-pay flow: logging of the pay results and the progress dialog shown
 * while the pay request is out.
 */
public class BaseHelper {

	public static void log(String tag, String info) {
		Log.i(tag, info);
	}

	/**
	 * Shows and returns a ProgressDialog with the given title and message.
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
