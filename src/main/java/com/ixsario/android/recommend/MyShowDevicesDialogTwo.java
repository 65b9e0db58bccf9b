/*
 * Shows a one-button notice dialog with a title and two body lines, sized as fractions of the
 * screen and closed by its button or by a matching broadcast. onCreate inflates the layout and
 * reads string resource ids and a device type from the launching intent into fields. It then calls
 * init, which applies those fields to the views, so the read has to come first. While resumed, the
 * activity sets the shared scene id to 206 and listens for the action ending in .206. On that
 * action, the key extra and devicesType together decide whether the dialog closes.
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

public class MyShowDevicesDialogTwo extends Activity implements View.OnClickListener {

	private int titleText;
	private int mainbodyText_one;
	private int mainbodyText_two;
	private int sureBtText;
	private int devicesType;
	private boolean flag;
	private RelativeLayout devices_one;

	Button sureBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_small_onebt_devices);
		initIntent(getIntent());
		init();

	}

	/**
	 * 传递进来的值
	 * 
	 * @param intent
	 */
	private void initIntent(Intent intent) {
		// Each field is set only when its extra is present. A missing extra leaves the int fields
		// at 0 and flag at false, while an extra stored under another type yields the -1 or false
		// default.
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
			if (intent.hasExtra("flag")) {
				flag = intent.getBooleanExtra("flag", false);
			}

		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		// The dialog box is 37.5% of screen width and 38.9% of height. For example, a 1920 by 1080
		// screen gives 720 by 420, because the int cast truncates 420.12.
		int dialogWidth = (int) (width * 0.375);
		int dialogHeith = (int) (heigt * 0.389);
		devices_one = (RelativeLayout)findViewById(R.id.devices_one);
		Button sureBt = (Button) findViewById(R.id.sureNoticeBT_oneBt);
		TextView noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle_oneBt);
		TextView noticeText_one = (TextView) findViewById(R.id.noticeText_one);
		TextView noticeText_two = (TextView) findViewById(R.id.noticeText_two);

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

		int marginLeft = (int) (width * 0.01);
		int marginTop = (int) (heigt * 0.019);

		// The margin calls sit in a try, so a failure inside UIUtils is only printed and the click
		// listener below still gets attached.
		try {
			UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
			if (devicesType != 1) {
				UIUtils.setViewMarginSize(noticeText_one, 0, (int) (heigt * 0.130), 0, 0);
				UIUtils.setViewMarginSize(noticeText_two, 0, (int) (heigt * 0.009), 0, 0);

			}else {
				UIUtils.setViewMarginSize(noticeText_one, 0, (int) (heigt * 0.130), 0, 0);
				UIUtils.setViewMarginSize(noticeText_two, 0, (int) (heigt * 0.009), 0, 0);

			}
			UIUtils.setViewMarginSize(sureBt, (int) (width * 0.005), 0, (int) (width * 0.005), (int) (heigt * 0.009));

		} catch (Exception e) {
			e.printStackTrace();
		}

		sureBt.setOnClickListener(this);

	}

	/**
	 * The confirm button is the only view given this listener, so any click reaching here finishes
	 * the activity.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// The scene id is written on every resume, so the shared GlobalConsts value reflects this
		// dialog while it is in front.
		GlobalConsts.SCENE_ID = 206;
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.206");
		registerReceiver(receiver, filter);
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("app.android.applicationxc.206".equals(intent.getAction())) {
				// Key 22 closes only a devicesType 1 dialog. Key 21 closes only a devicesType 0
				// dialog, which is also the value left when the extra is absent. Key 2 closes any
				// type, and other keys are ignored.
				if (intent.getIntExtra("key", -1) == 22 && devicesType == 1) {
					finish();
				} else if (intent.getIntExtra("key", -1) == 21 && devicesType == 0) {
					finish();
				} else if (intent.getIntExtra("key", -1) == 2) {
					finish();
				}
			}
		}
	};

}
