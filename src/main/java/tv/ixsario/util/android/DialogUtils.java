/*
 * Dialog builders. One shows a cancelable progress dialog at once and returns it so the caller can
 * dismiss it; the other builds an OK/Cancel prompt without showing it.
 */
package tv.ixsario.util.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;

	}

	public static Dialog createPrompt(Context context, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Both buttons share one listener, which tells them apart by its which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE).
		builder.setMessage(message).setCancelable(true)
				.setPositiveButton(context.getResources().getString(android.R.string.ok), listener)
				.setNegativeButton(context.getResources().getString(android.R.string.cancel), listener);
		AlertDialog alert = builder.create();
		return alert;
	}

}
