/*
 * Asks the user to confirm an uninstall in a dialog-styled activity that shows the app's size and
 * a disk usage bar. onCreate reads sizes and resource ids from intent extras, then init inflates
 * the layout, sizes every view from the screen dimensions and fills the bar using GlobalConsts
 * helpers. Confirming via the OK button or a broadcast with key 21 calls
 * GlobalConsts.send_uninstall_msg and then finishes. Cancel, or broadcast key 22 or 2, only
 * finishes. The receiver is registered once in onResume and unregistered in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

public class MyUninstallDialog extends Activity implements View.OnClickListener {

	private int titleText;

	/**
	 * Boxed values stay null when their extra is absent. init unboxes fileSize, so callers must
	 * supply the "fileSize" extra.
	 */
	private Float dataZoomUsed;
	private Float diskZoomUsed;
	private Float fileSize;

	/**
	 * String resource id for the body text, resolved in init.
	 */
	int mainbodyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede init, which reads every field filled here.
		init_intent(getIntent());

		init();
	}

	private void init_intent(Intent intent) {
		if (intent != null) {
			try {
				if (intent.hasExtra("dataZoomUsed")) {
					dataZoomUsed = intent.getFloatExtra("dataZoomUsed", 0);
				}
				if (intent.hasExtra("diskZoomUsed")) {
					diskZoomUsed = intent.getFloatExtra("diskZoomUsed", 0);
				}
				if (intent.hasExtra("fileSize")) {
					fileSize = intent.getFloatExtra("fileSize", 0);
				}
				if (intent.hasExtra("titleText")) {
					titleText = intent.getIntExtra("titleText", 0);
				}
				if (intent.hasExtra("mainbodyText")) {
					mainbodyText = intent.getIntExtra("mainbodyText", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/*
	 * 初始化对话框布局和磁盘空间显示
	 */
	private void init() {
		// The layout is inflated here rather than in onCreate, so every findViewById below depends
		// on this line running first.
		this.setContentView(R.layout.notice_uninstall);
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();

		int diskProgress;
		int diskSecondProgress;
		int dataProgress = 0;
		int dataSecondProgress = 0;

		TextView dizkZoomForuninstall;// 显示应用空间大小
		ProgressBar diskzoomBarPb;// 显示磁盘相关进度
		ImageView diskzoomBarPb_3;
		// On 1920x1080 this gives a 960 px wide dialog and (int)600.48 = 600 px height.
		int dialogWidth = (int) (width * 0.5);
		int dialogHeith = (int) (heigt * 0.556);

		RelativeLayout my_uninstall_dialog;

		Button sureBt, cancelBt;

		LinearLayout LinNoticeBT, dataDiskZoom, DiskZoom;
		TextView noticeTextTitle, noticeText, DiskTextView, dataDiskZoomTitle;

		my_uninstall_dialog = (RelativeLayout) findViewById(R.id.my_uninstall_dialog);
		UIUtils.setViewSizeX(my_uninstall_dialog, dialogWidth);
		UIUtils.setViewSizeY(my_uninstall_dialog, dialogHeith);
		sureBt = (Button) findViewById(R.id.sureNoticeBT);
		cancelBt = (Button) findViewById(R.id.cancelNoticeBT);
		sureBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
		LinNoticeBT = (LinearLayout) findViewById(R.id.LinNoticeBT);
		noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle);
		noticeText = (TextView) findViewById(R.id.noticeText);
		dataDiskZoom = (LinearLayout) findViewById(R.id.dataDiskZoom);
		dataDiskZoomTitle = (TextView) findViewById(R.id.dataDiskZoomTitle);
		DiskTextView = (TextView) findViewById(R.id.DiskTextView);
		diskzoomBarPb = (ProgressBar) findViewById(R.id.diskzoomBarPb);
		DiskZoom = (LinearLayout) findViewById(R.id.DiskZoom);
		diskzoomBarPb_3 = (ImageView) findViewById(R.id.diskzoomBarPb_3);
		dizkZoomForuninstall = (TextView) findViewById(R.id.dizkZoomForuninstall);

		noticeTextTitle.setText(ResourceUtils.getString(titleText));
		DirectoryUtils.setTextSize(noticeTextTitle, 42);
		noticeText.setText(ResourceUtils.getString(mainbodyText));
		DirectoryUtils.setTextSize(noticeText, 40);

		// 定制按钮的尺寸
		UIUtils.setViewSizeX(sureBt, (int) (0.550 * dialogWidth));
		// Button heights follow the screen height rather than the dialog. At 1080 that is
		// (int)100.44 = 100 px; widths are 528 px for OK and (int)374.4 = 374 px for cancel.
		UIUtils.setViewSizeY(sureBt, (int) (0.093 * heigt));
		UIUtils.setViewSizeX(cancelBt, (int) (0.390 * dialogWidth));
		UIUtils.setViewSizeY(cancelBt, (int) (0.093 * heigt));

		// 定制磁盘大小图标尺寸
		UIUtils.setViewSizeX(DiskZoom, (int) (0.857 * dialogWidth));
		// The disk row becomes (int)822.72 = 822 px wide and (int)60.048 = 60 px tall for the
		// 960x600 dialog.
		UIUtils.setViewSizeY(DiskZoom, (int) (0.100 * dialogHeith));

		UIUtils.setViewSizeX(diskzoomBarPb, (int) (0.450 * dialogWidth));
		UIUtils.setViewSizeY(diskzoomBarPb, (int) (0.067 * dialogHeith));

		UIUtils.setViewSizeX(diskzoomBarPb_3, (int) (0.450 * dialogWidth));
		UIUtils.setViewSizeY(diskzoomBarPb_3, (int) (0.067 * dialogHeith));

		// Primary and secondary bar values come from GlobalConsts, using disk usage,
		// GlobalConsts.diDataZoom and, for the primary, the file size.
		diskProgress = GlobalConsts.getDiskProgress(diskZoomUsed, GlobalConsts.diDataZoom, fileSize);
		diskSecondProgress = GlobalConsts.getDiskSecondProgress(diskZoomUsed, GlobalConsts.diDataZoom);

		if (fileSize != 0) {
			dataSecondProgress += 3;
		}
		// dataProgress is always 0 here, so this bumps a secondary value under 10 by 3 when the
		// file size is nonzero, e.g. 7 becomes 10.
		if (diskSecondProgress - dataProgress < 10 && fileSize != 0) {
			diskSecondProgress += 3;
		}
		diskzoomBarPb.setProgress(diskProgress);
		diskzoomBarPb.setSecondaryProgress(diskSecondProgress);

		DirectoryUtils.setTextSize(sureBt, 42);

		DirectoryUtils.setTextSize(dataDiskZoomTitle, 40);
		DirectoryUtils.setTextSize(DiskTextView, 40);

		DirectoryUtils.setTextSize(dizkZoomForuninstall, 36);
		DirectoryUtils.setTextSize(cancelBt, 42);

		sureBt.setText(ResourceUtils.getString(R.string.bok));
		cancelBt.setText(ResourceUtils.getString(R.string.bclose));

		// Above 1 MiB the size is shown in MiB, e.g. 5242880 gives "5.0M". Smaller sizes are
		// scaled as KiB times 0.001, e.g. 512000 gives 500 * 0.001 = "0.5M".
		if (fileSize > (1024 * 1024)) {
			dizkZoomForuninstall.setText(new StringBuilder().append(String.format("%.1f", (fileSize) / 1024 / 1024)).append("M").toString());
		} else {
			dizkZoomForuninstall.setText(new StringBuilder().append(String.format("%.1f", (fileSize) / 1024 * 0.001)).append("M").toString());
		}

		// Title margins scale with the screen, e.g. (int)49.92 = 49 px left and (int)24.84 = 24 px
		// top on 1920x1080.
		int noticeTextTitle_margin_left = (int) (width * 0.026);
		int noticeTextTitle_margin_top = (int) (heigt * 0.023);
		// Margin failures are printed and ignored so the dialog still shows.
		try {

			UIUtils.setViewMarginSize(noticeTextTitle, noticeTextTitle_margin_left, noticeTextTitle_margin_top, 0, 0);
			UIUtils.setViewMarginSize(noticeText, 0, (int) (heigt * 0.037), 0, 0);
			UIUtils.setViewMarginSize(dataDiskZoom, 0, (int) (heigt * 0.037), 0, 0);
			UIUtils.setViewMarginSize(LinNoticeBT, 0, 0, 0, (int) (heigt * 0.018));

			UIUtils.setViewMarginSize(sureBt, (int) (width * 0.008), 0, (int) (width * 0.003), 0);
			UIUtils.setViewMarginSize(cancelBt, (int) (width * 0.003), 0, (int) (width * 0.008), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; views other than the two buttons are ignored.
		switch (v.getId()) {
		case R.id.sureNoticeBT:
			try {
				// A failing uninstall message is caught so the dialog still closes.
				GlobalConsts.send_uninstall_msg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.closeDialog();
			break;
		case R.id.cancelNoticeBT:
			this.closeDialog();
			break;
		}

	}

	private void closeDialog() {
		this.finish();

	}

	/**
	 * Keeps repeated onResume calls from registering the same receiver twice.
	 */
	private boolean receiverRegistered;

	@Override
	protected void onResume() {
		GlobalConsts.SCENE_ID = 213;
		super.onResume();

		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("app.android.applicationxc.213");
			registerReceiver(receiver, intentFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * Listens on the action for scene 213, matching the id set in onResume. Key 21 confirms, 22 or
	 * 2 cancels, and any other or missing key (-1) is ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("app.android.applicationxc.213".equals(action)) {
				int key = intent.getIntExtra("key", -1);
				if (key == 21) {
					try {
						GlobalConsts.send_uninstall_msg();
					} catch (Exception e) {
						e.printStackTrace();
					}
					closeDialog();
				} else if (key == 22 || intent.getIntExtra("key", -1) == 2) {
					closeDialog();
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onResume registered before the activity is torn down.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

}
