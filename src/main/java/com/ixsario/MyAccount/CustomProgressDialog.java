package com.ixsario.MyAccount;

import android.app.Dialog;
import android.content.Context;

import app.android.applicationxc.R;

/**
 * Progress dialog of the account requests: the custom_progressdialog layout in the
 * CustomProgressDialog style. GeneralAsynTask dismisses it when its task ends.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progressdialog);
	}
}
