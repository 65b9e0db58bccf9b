/*
 * Shows a single-button notice with a title and two body lines, all given as string resource IDs
 * in extras, plus a devicesType extra that decides what closing does. onCreate sets the layout,
 * reads the extras, then sizes and fills the views. With devicesType 1, the button or a key-22
 * broadcast on "app.android.applicationxc.203" opens MyMoreFeatDetailActivity with morehelpIndex
 * 1001 before finishing. The receiver is only registered between onResume and onPause.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

public class MyShowDevicesDialogOne extends Activity implements View.OnClickListener {

	Button sureBt;
	private RelativeLayout devices_one;
	/**
	 * Each stays 0 if its extra is absent; a present extra that is not an int yields -1.
	 */
	private int titleText, mainbodyText_one,mainbodyText_two,sureBtText,devicesType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_small_onebt_devices);
		// Extras must be read before init, which uses them for the texts and the margins.
		initIntent(getIntent());
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureNoticeBT_oneBt:
			// Only devicesType 1 opens the detail screen; every type closes the dialog.
			if (devicesType == 1) {
				Intent dialogIn = new Intent(this, MyMoreFeatDetailActivity.class);
				dialogIn.putExtra("morehelpIndex",
						1001 );
						dialogIn.putExtra("dialogIn","dialogIn");
				this.startActivity(dialogIn);
			}
			finish();
			break;
		}
	}
	private void initIntent(Intent intent) {
		
		if (intent != null) {
			if (intent.hasExtra("titleText")) {
				titleText = intent.getIntExtra("titleText", -1);
			}
			if (intent.hasExtra("mainbodyText_one")) {
				mainbodyText_one = intent.getIntExtra("mainbodyText_one", -1);
			}
			if (intent.hasExtra("mainbodyText_two")) {
				mainbodyText_two = intent.getIntExtra("mainbodyText_two", -1);
			}
			if (intent.hasExtra("sureBtText")) {
				sureBtText = intent.getIntExtra("sureBtText", -1);
			}
			if (intent.hasExtra("devicesType")) {
				devicesType = intent.getIntExtra("devicesType", -1);
			}
		}
	}

	/**
	 * Outer layout is 37.5% by 38.9% of the screen (720x420 on 1920x1080). The button takes 35.4%
	 * of the full screen width (679), not of the dialog, and 9.3% of the height (100).
	 */
	private void init() {
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		int dialogWidth = (int) (width * 0.375);
		int dialogHeith = (int) (heigt * 0.389);
		devices_one = (RelativeLayout) findViewById(R.id.devices_one);

		Button sureBt = (Button) findViewById(R.id.sureNoticeBT_oneBt);
		TextView noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle_oneBt);
		TextView noticeText_one = (TextView) findViewById(R.id.noticeText_one);
		TextView noticeText_two = (TextView) findViewById(R.id.noticeText_two);

		// 设置宽
		UIUtils.setViewSizeX(sureBt, (int) (width * 0.354));
		UIUtils.setViewSizeY(sureBt, (int) (heigt * 0.093));

		UIUtils.setViewSizeX(devices_one, dialogWidth);
		UIUtils.setViewSizeY(devices_one, dialogHeith);
		noticeTextTitle.setText(ResourceUtils.getString(titleText));
		DirectoryUtils.setTextSize(noticeTextTitle, 42);
		noticeText_one.setText(ResourceUtils.getString(mainbodyText_one));
		DirectoryUtils.setTextSize(noticeText_one, 42);
		noticeText_two.setText(ResourceUtils.getString(mainbodyText_two));
		DirectoryUtils.setTextSize(noticeText_two, 42);
		DirectoryUtils.setTextSize(sureBt, 42);
		sureBt.setText(ResourceUtils.getString(sureBtText));

		try {
			UIUtils.setViewMarginSize(noticeTextTitle, (int) ((width) * 0.01), (int) ((heigt) * 0.019), 0, 0);
			// Both branches set the same margins, so devicesType does not change the layout.
			if (devicesType != 1) {
				UIUtils.setViewMarginSize(noticeText_one, 0, (int) ((heigt) * 0.13), 0, 0);
				UIUtils.setViewMarginSize(noticeText_two, 0, (int) ((heigt) * 0.009), 0, 0);
			} else {
				UIUtils.setViewMarginSize(noticeText_one, 0, (int) ((heigt) * 0.13), 0, 0);
				UIUtils.setViewMarginSize(noticeText_two, 0, (int) ((heigt) * 0.009), 0, 0);
			}
			UIUtils.setViewMarginSize(sureBt, (int) ((width) * 0.005), 0, (int) ((width) * 0.005), (int) (heigt * 0.009));

		} catch (Exception e) {
			e.printStackTrace();
		}
		sureBt.setOnClickListener(this);
	}

	/**
	 * Registered on each resume and unregistered on each pause, so the receiver acts only while
	 * this activity is in front, and the two calls must stay paired.
	 */
	protected void onResume() {
		GlobalConsts.SCENE_ID = 203;
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.203");
		registerReceiver(receiver, filter);
		super.onResume();
	}

	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("app.android.applicationxc.203".equals(intent.getAction())) {
				// Key 22 acts only for devicesType 1, the same path as the button.
				if (intent.getIntExtra("key", -1) == 22 && devicesType == 1) {
					if (devicesType == 1) {
						Intent dialogIn = new Intent(MyShowDevicesDialogOne.this,
								MyMoreFeatDetailActivity.class);
						dialogIn.putExtra("morehelpIndex",
								1001);
						dialogIn.putExtra("dialogIn","dialogIn");
						MyShowDevicesDialogOne.this.startActivity(dialogIn);
					}
					finish();
				} else if (intent.getIntExtra("key", -1) == 21
						|| intent.getIntExtra("key", -1) == 2
						&& devicesType != 1) {
					// Because && binds tighter than ||, key 21 finishes for any devicesType, while
					// key 2 finishes only when devicesType is not 1. For example, devicesType 1
					// with key 2 leaves the dialog open.
					finish();
				}
			}
		}
	};

}
