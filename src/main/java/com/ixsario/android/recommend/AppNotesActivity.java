/*
 * Full-screen page with no title bar that shows a help layout, logs a click on its continue view
 * and then closes itself.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.android.applicationxc.R;

public class AppNotesActivity extends Activity {
	private String TAG="AppNotesActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.app_help_buy);
	}

	@Override
	protected void onResume() {
		super.onResume();
		View v = findViewById(R.id.ap_help_buy_continue);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG,"onclik AppNotesActivity");
				// The call is qualified with the outer class because inside the anonymous listener
				// a plain this means the listener, not the activity.
				AppNotesActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
