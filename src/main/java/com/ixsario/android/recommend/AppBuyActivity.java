/*
 * Full-screen page with no title bar that shows a layout whose continue view closes the activity
 * when clicked.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.android.applicationxc.R;

public class AppBuyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.app_helper_page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume; it is set on the same view each time, so it
		// replaces the previous listener.
		View v = findViewById(R.id.ap_help_buy_continue);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener(v);
			}
		});
	}

	public void clickListener(View view) {
		finish();
	}
}
