/*
 * Shows a two-button notice with a title and one body text, both passed as string resource ids in
 * the launching intent. The confirm button just closes the dialog. The other button opens
 * MyMoreFeatDetailActivity with help index 1001 and a noXcmidware marker, then closes. A receiver
 * is registered on the first resume, guarded by receiverRegistered, and unregistered in onDestroy.
 * It lets broadcasts on the action ending in .204 trigger the same two outcomes. onResume also
 * sets scene id 204 in GlobalConsts.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

public class MyShowNoxcmidware extends Activity implements View.OnClickListener {

	private int titleText;
	private int mainbodyText;
	private int sureBtText;
	private int cancelBtText;
	private Button sureBtmidware = null;
	private Button cancelBtmidware = null;
	private RelativeLayout devices_two;
	/**
	 * Set after the first registration, so later onResume calls do not register the same receiver
	 * again.
	 */
	private boolean receiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_small_noxcmidware);
		initIntent(getIntent());
		init();

	}

	/**
	 * 传递进来的值
	 * 
	 * @param intent
	 */
	private void initIntent(Intent intent) {
		// Absent extras leave the fields at 0, while present extras of another type give -1.
		if (intent != null) {
			if (intent.hasExtra("titleText")) {
				titleText = intent.getIntExtra("titleText", -1);
			}
			if (intent.hasExtra("mainbodyText")) {
				mainbodyText = intent.getIntExtra("mainbodyText", -1);
			}
			if (intent.hasExtra("sureBtText")) {
				sureBtText = intent.getIntExtra("sureBtText", -1);
			}
			if (intent.hasExtra("cancelBtText")) {
				cancelBtText = intent.getIntExtra("cancelBtText", -1);
			}
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		int dialogWidth = (int) (width * 0.375);
		int dialogHeith = (int) (heigt * 0.389);
		devices_two = (RelativeLayout) findViewById(R.id.devices_two);
		sureBtmidware = (Button) findViewById(R.id.sureNoticeBTmidware);
		cancelBtmidware = (Button) findViewById(R.id.cancelNoticeBTmidware);
		LinearLayout LinNoticeBT = (LinearLayout) findViewById(R.id.LinNoticeBTmidware);
		TextView noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitlemidware);
		TextView noticeText = (TextView) findViewById(R.id.noticeTextmidware);

		// Button widths are fractions of screen width: 23.4% for confirm and 11.5% for cancel. A
		// 1920 pixel screen gives 449 and 220 after truncation, and both buttons are 9.3% of
		// height tall.
		UIUtils.setViewSizeX(sureBtmidware, (int) (width * 0.234));
		UIUtils.setViewSizeY(sureBtmidware, (int) (heigt * 0.093));
		UIUtils.setViewSizeX(cancelBtmidware, (int) (width * 0.115));
		UIUtils.setViewSizeY(cancelBtmidware, (int) (heigt * 0.093));
		UIUtils.setViewSizeX(devices_two, dialogWidth);
		UIUtils.setViewSizeY(devices_two, dialogHeith);

		noticeTextTitle.setText(ResourceUtils.getString(titleText));
		DirectoryUtils.setTextSize(noticeTextTitle, 42);

		noticeText.setText(ResourceUtils.getString(mainbodyText));
		DirectoryUtils.setTextSize(noticeText, 38);

		DirectoryUtils.setTextSize(sureBtmidware, 42);
		DirectoryUtils.setTextSize(cancelBtmidware, 42);
		sureBtmidware.setText(ResourceUtils.getString(sureBtText));
		cancelBtmidware.setText(ResourceUtils.getString(cancelBtText));

		int marginLeft = (int) (width * 0.01);
		int marginTop = (int) (heigt * 0.019);

		// A failing margin call is only printed, so both click listeners below are still attached.
		try {
			UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
			UIUtils.setViewMarginSize(noticeText, 0, (int) (heigt * 0.111), 0, 0);
			UIUtils.setViewMarginSize(sureBtmidware, (int) (width * 0.005), 0, (int) (width * 0.0026), (int) (heigt * 0.009));
			UIUtils.setViewMarginSize(cancelBtmidware, 0, 0, (int) (width * 0.005), (int) (heigt * 0.009));

		} catch (Exception e) {
			e.printStackTrace();
		}

		sureBtmidware.setOnClickListener(this);
		cancelBtmidware.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sureNoticeBTmidware:
			finish();
			break;
		case R.id.cancelNoticeBTmidware:
			// This is the same launch as the key 22 broadcast path below, so the two sets of
			// extras must be kept alike.
			Intent intent = new Intent(this, MyMoreFeatDetailActivity.class);
			intent.putExtra("morehelpIndex", 1001);
			intent.putExtra("noXcmidware", "noXcmidware");
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		GlobalConsts.SCENE_ID = 204;
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.204");
		if (!receiverRegistered) {
			registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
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
			if ("app.android.applicationxc.204".equals(intent.getAction())) {
				// Keys 21 and 2 behave like the confirm button and only close. Key 22 behaves like
				// the cancel button, and any other key leaves the dialog open.
				if (intent.getIntExtra("key", -1) == 21 || intent.getIntExtra("key", -1) == 2) {
					finish();
				} else if (intent.getIntExtra("key", -1) == 22) {
					// Uses MyShowNoxcmidware.this because inside the anonymous receiver a plain
					// this is the BroadcastReceiver, not a Context.
					Intent intent1 = new Intent(MyShowNoxcmidware.this, MyMoreFeatDetailActivity.class);
					intent1.putExtra("morehelpIndex", 1001);
					intent1.putExtra("noXcmidware", "noXcmidware");
					startActivity(intent1);
					finish();
				}
			}
		}
	};

}
