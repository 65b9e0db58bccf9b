/*
 * Shows an update download as a dialog-styled activity whose progress bar is driven by
 * DownloadService. onCreate picks one of two layouts by GlobalConsts.isSkyFlag and publishes
 * itself through the static instance field. It then reads the intent extras into fields, and only
 * after that does init size the views against the screen. init builds a software item from the
 * launcher's XCGamePkgName and the passed URL, starts the download with the progress bar, and
 * sends message 6 to the launcher handler. The switchOperate extra decides whether the back key
 * and outside touches can dismiss it.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.center.service.DownloadService;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

public class MyShowUpdateProgressDialog extends Activity {

	/**
	 * Assigned in onCreate to the most recently created instance so other code can reach this
	 * screen statically.
	 */
	public static MyShowUpdateProgressDialog instance;

	private RelativeLayout my_update_progress;

	private int titleText;
	private int mainbodyText;

	/**
	 * A value of 1 lets back finish the screen. A value of 2 swallows back and disables
	 * outside-touch finishing. Any other value, including the unset default 0, leaves both to
	 * default handling.
	 */
	private int switchOperate;

	/**
	 * Stays null when the "downloadUrl" extra is absent, and is passed on unchanged as the item's
	 * application field.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GlobalConsts.isSkyFlag) {
			setContentView(R.layout.notice_update_progress_1);
		} else {
			setContentView(R.layout.notice_update_progress);
		}
		instance = this;
		// Must run before init, because init reads the fields this fills.
		initIntent(getIntent());
		init();
	}

	private void initIntent(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("titleText")) {
				// Fields keep their zero default when an extra is absent; the -1 fallback only
				// applies when the key exists.
				titleText = intent.getIntExtra("titleText", -1);
			}
			if (intent.hasExtra("mainbodyText")) {
				mainbodyText = intent.getIntExtra("mainbodyText", -1);
			}
			if (intent.hasExtra("switchOperate")) { // 根据不同的对话框设置是否可以取消，1 表示 可以取消，2表示不可以
				switchOperate = intent.getIntExtra("switchOperate", -1);
			}
			if (intent.hasExtra("downloadUrl")) { // 获得传过来的url字符串，并赋值到url变量里面
				url = intent.getStringExtra("downloadUrl");
			}
		}

	}

	private void init() {
		// 获得屏幕宽度
		int width = UIUtils.getWidth();
		// 获得屏幕高度
		int heigt = UIUtils.getHeight();
		if (switchOperate == 2) {
			setFinishOnTouchOutside(false);
		}
		TextView noticeTextTitle, noticeText;

		TextView noticeRela;

		RelativeLayout ReNoticeBT;

		ProgressBar detailDlpb;

		/*
		 * 用来调整对话框的尺寸
		 */
		int dialogWidth = (int) (width * 0.30) - 6;
		// On a 1920x1080 screen the dialog becomes 576-6 = 570 px wide and (int)432.0 = 432 px
		// tall.
		int dialogHeith = (int) (heigt * 0.400);

		my_update_progress = (RelativeLayout) findViewById(R.id.my_update_progress);

		ReNoticeBT = (RelativeLayout) findViewById(R.id.ReNoticeBT);
		noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle);
		noticeRela = (TextView) findViewById(R.id.noticeRela);

		// setText(int) treats titleText directly as a string resource id, while the body text is
		// resolved through ResourceUtils.getString.
		noticeTextTitle.setText(titleText);
		DirectoryUtils.setTextSize(noticeTextTitle, 38);
		noticeText = (TextView) findViewById(R.id.noticeText);
		noticeText.setText(ResourceUtils.getString(mainbodyText));
		DirectoryUtils.setTextSize(noticeText, 34);

		detailDlpb = (ProgressBar) findViewById(R.id.updateDlpro);

		UIUtils.setViewSizeX(my_update_progress, dialogWidth);
		UIUtils.setViewSizeY(my_update_progress, dialogHeith);

		// Margin failures are printed and swallowed, so the download below still starts.
		try {

			if (GlobalConsts.isSkyFlag) {

				// Only the sky layout gets a fixed progress bar height, e.g. 1080 / 34 = 31 px.
				int detailDlpb_height = heigt / 34;
				UIUtils.setViewSizeY(detailDlpb, detailDlpb_height);

			}

			UIUtils.setViewMarginSize(noticeTextTitle, UIUtils.dipToPx(20), UIUtils.dipToPx(13), 0, 0);

			UIUtils.setViewMarginSize(noticeText, UIUtils.dipToPx(25), UIUtils.dipToPx(40), UIUtils.dipToPx(25), UIUtils
					.dipToPx(10));

			UIUtils.setViewMarginSize(ReNoticeBT, 0, UIUtils.dipToPx(55), 0, UIUtils.dipToPx(15));

			UIUtils.setViewMarginSize(detailDlpb, UIUtils.dipToPx(10), 0, UIUtils.dipToPx(10), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		XCSoftwareItemLocal data = new XCSoftwareItemLocal();
		// Requires the launcher activity to have an instance, since the package name is read from
		// it.
		data.pkgName = TvLauncherActivity.getInstance().XCGamePkgName;
		data.application = url;
		System.out.println("data.application: " + data.application);

		// The progress bar is handed to DownloadService, which owns its updates from here on.
		DownloadService.getInstance().initstartDownload(data, null, detailDlpb, true);

		TvLauncherActivity.getInstance().handler.sendEmptyMessage(6);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press of back is acted on. Returning false for every other key and action
		// leaves those events unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (switchOperate == 1) {
					this.finish();
				} else if (switchOperate == 2) {
					// 让按键直接没有反应，进而实现返回键无法使用
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Records 207 as the current scene id before the superclass resume runs.
		GlobalConsts.SCENE_ID = 207;
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
