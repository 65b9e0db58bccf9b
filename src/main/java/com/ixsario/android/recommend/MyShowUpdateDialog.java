/*
 * Shows an update prompt whose title, download URL, button mode and list of change lines come from
 * the launching intent. Each change line is drawn as a bullet row added at runtime. switchOperate
 * picks the mode. Mode 1 offers update and cancel buttons and lets back or certain broadcasts
 * close the dialog. Mode 2 shows only an update-now button and ignores back, outside touches and
 * those broadcasts. Accepting, by button or by a key 21 broadcast, starts
 * MyShowUpdateProgressDialog with the same mode and URL, creates marker directories under the
 * update path, and then closes. onCreate also sets GlobalConsts.is_update_mode, and onResume sets
 * scene id 205 and registers the receiver once.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.ArrayList;

public class MyShowUpdateDialog extends Activity implements View.OnClickListener {

	private String titleText;
	private String downloadUrl;
	private int cancelBtText;
	/**
	 * Only modes 1 and 2 are handled below. Any other value, including 0 when the extra is absent,
	 * sets no button text or width and leaves back and the key 22 and key 2 broadcasts with no
	 * effect.
	 */
	private int switchOperate;
	private ArrayList<String> mainbodyText;
	private RelativeLayout my_update;
	private boolean receiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_update_twobt);
		GlobalConsts.is_update_mode = true;
		initIntent(getIntent());
		init();

	}

	/**
	 * 传递进来的值
	 * 
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	private void initIntent(Intent intent) {
		// The title and URL are read as strings and stay null if missing. The mainbodyText extra
		// has to be supplied, because init loops over its size.
		if (intent != null) {
			if (intent.hasExtra("titleText")) {
				titleText = intent.getStringExtra("titleText");
			}
			if (intent.hasExtra("downloadUrl")) {
				downloadUrl = intent.getStringExtra("downloadUrl");
			}
			if (intent.hasExtra("cancelBtText")) {
				cancelBtText = intent.getIntExtra("cancelBtText", -1);
			}
			if (intent.hasExtra("switchOperate")) {
				switchOperate = intent.getIntExtra("switchOperate", -1);
			}
			if (intent.hasExtra("mainbodyText")) {
				// The list comes back through getSerializableExtra, hence the unchecked cast to an
				// ArrayList of String.
				mainbodyText = (ArrayList<String>) intent.getSerializableExtra("mainbodyText");

			}

		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		// In mode 2 a touch outside the window no longer finishes the activity, matching the
		// consumed back key.
		if (switchOperate == 2) {
			setFinishOnTouchOutside(false);
		}
		// The dialog box is half the screen width and 55.6% of height, for example 960 by 600 on a
		// 1920 by 1080 screen.
		int dialogWidth = (int) (width * 0.500);
		int dialogHeith = (int) (heigt * 0.556);
		Button sureBt = (Button) findViewById(R.id.sureNoticeBT);
		Button cancelBt = (Button) findViewById(R.id.cancelNoticeBT);
		 DirectoryUtils.setTextSize(sureBt,40);
		 DirectoryUtils.setTextSize(cancelBt,40);
		my_update = (RelativeLayout) findViewById(R.id.my_update);
		LinearLayout LinNoticeBT = (LinearLayout) findViewById(R.id.LinNoticeBT);
		TextView noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle);
		RelativeLayout noticeText = (RelativeLayout) findViewById(R.id.noticeRela);
		LinearLayout updateLin = (LinearLayout) findViewById(R.id.updateLin);

		UIUtils.setViewSizeY(sureBt, (int) (heigt * 0.093));
		UIUtils.setViewSizeY(cancelBt, (int) (heigt * 0.093));

		noticeTextTitle.setText(titleText);
		DirectoryUtils.setTextSize(noticeTextTitle,36);

		UIUtils.setViewSizeX(my_update, dialogWidth);
		UIUtils.setViewSizeY(my_update, dialogHeith);
		// params makes each row fill its parent. params2 is a single object shared by every
		// TextView, with the same margins written on each pass.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); // 创建布局
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < mainbodyText.size(); i++) {// 动态增加布局
			LinearLayout lin = new LinearLayout(this);
			lin.setLayoutParams(params);
			lin.setOrientation(LinearLayout.HORIZONTAL);

			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.icon_point);
			// The bullet icon is a square at 6.7% of the dialog height, so a 600 pixel dialog
			// gives a 40 pixel dot.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (dialogHeith * 0.067), (int) (dialogHeith * 0.067));
			lp.topMargin = 5;
			img.setLayoutParams(lp);
			lin.addView(img);

			TextView tv = new TextView(this);
			tv.setText(mainbodyText.get(i));
			DirectoryUtils.setTextSize(tv,36);
			tv.setTextColor(this.getResources().getColor(com.fensadex.devlib.R.color.white));
			params2.leftMargin = 10;
			params2.bottomMargin = 5;

			lin.addView(tv, params2);
			updateLin.addView(lin);
		}

		DirectoryUtils.setTextSize(sureBt,40);
		DirectoryUtils.setTextSize(cancelBt,40);
		sureBt.requestFocus();

		if (switchOperate == 1) {
			sureBt.setText(ResourceUtils.getString(R.string.updateXCGame));
			cancelBt.setText(ResourceUtils.getString(cancelBtText));
			UIUtils.setViewSizeX(sureBt, (int) (width * 0.333));
			UIUtils.setViewSizeX(cancelBt, (int) (width * 0.138));
			int marginLeft = (int) (width * 0.01);
			try {
				UIUtils.setViewMarginSize(sureBt, marginLeft, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (switchOperate == 2) {
			// GONE removes the cancel button from the layout, which lets the update button alone
			// take 47.9% of the width.
			cancelBt.setVisibility(View.GONE);
			sureBt.setText(ResourceUtils.getString(R.string.updateXCGameNow));
			UIUtils.setViewSizeX(sureBt, (int) (width * 0.479));

		}
		int marginLeft = (int) (width * 0.01);
		int marginTop = (int) (heigt * 0.019);

		try {
			UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
			UIUtils.setViewMarginSize(noticeText, 0, (int) (heigt * 0.019), 0, (int) (width * 0.01));
			UIUtils.setViewMarginSize(LinNoticeBT, 0, 0, 0, (int) (heigt * 0.019));
			UIUtils.setViewMarginSize(cancelBt, 0, 0, (int) (width * 0.01), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		sureBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In mode 1 back finishes the dialog. In mode 2 it returns true to consume the press, so
		// the dialog stays. In any other case, false reports the key as not consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (switchOperate == 1) {
				finish();
			} else if (switchOperate == 2) {

				return true;
			}

		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sureNoticeBT:

			// Passes switchOperate and downloadUrl on, so the progress dialog continues in the
			// same mode. The title and body are sent as resource ids.
			startActivity(new Intent(this, MyShowUpdateProgressDialog.class).putExtra("titleText",
					R.string.updateXCGameDownloadingTitle).putExtra("mainbodyText", R.string.updateXCGameDownloadingText).putExtra(
					"switchOperate", switchOperate).putExtra("downloadUrl", downloadUrl));
			
				// Errors while recording are only printed, so finish still runs after the progress
				// dialog has been started.
				try {
					mk_update_record();
				} catch (Exception e) { e.printStackTrace(); }

			finish();
			break;
		case R.id.cancelNoticeBT:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		GlobalConsts.SCENE_ID = 205;
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.205");
		if (!receiverRegistered) {
			registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The receiverRegistered check means unregister runs only if onResume registered the
		// receiver, so it is unregistered at most once.
		if (receiver != null && receiverRegistered) {
			this.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("app.android.applicationxc.205".equals(intent.getAction())) {
				// Key 21 repeats the update-button path. Keys 22 and 2 close only in mode 1, so
				// mode 2 ignores them.
				if (intent.getIntExtra("key", -1) == 21) {
					startActivity(new Intent(MyShowUpdateDialog.this, MyShowUpdateProgressDialog.class).putExtra("titleText",
							R.string.updateXCGameDownloadingTitle).putExtra("mainbodyText", R.string.updateXCGameDownloadingText)
							.putExtra("switchOperate", switchOperate).putExtra("downloadUrl", downloadUrl));
					try {
						mk_update_record();
					} catch (Exception e) { e.printStackTrace(); }
					finish();
				} else if (intent.getIntExtra("key", -1) == 22 && switchOperate == 1) {
					finish();
				}else if (intent.getIntExtra("key", -1) == 2 && switchOperate == 1) {
					finish();
				}
			}
		}
	};

	/**
	 * Builds the update path, then a subfolder named by GlobalConsts.versonName, then a
	 * startupdate folder inside it. Each level needs its own mkdir, because mkdir does not create
	 * parents. set_or_get_version runs before versonName is read. The update folder is made only
	 * when the base path already exists. Each later step runs only if the previous folder now
	 * exists, so a failed mkdir ends the chain without an exception.
	 */
	private void mk_update_record() throws Exception{
		GlobalConsts.set_or_get_version(this,1);
		if(!(new File(XCDirectoryUtils.PATH_UPDATE)).exists() && (new File(XCDirectoryUtils.PATH_BASE)).exists()){
			(new File(XCDirectoryUtils.PATH_UPDATE)).mkdir();
		}
		if((new File(XCDirectoryUtils.PATH_UPDATE)).exists()){
			if(!(new File(XCDirectoryUtils.PATH_UPDATE+GlobalConsts.versonName)).exists()){
				(new File(XCDirectoryUtils.PATH_UPDATE+GlobalConsts.versonName)).mkdir();
			}
			if((new File(XCDirectoryUtils.PATH_UPDATE+GlobalConsts.versonName)).exists()){
				if(!(new File(XCDirectoryUtils.PATH_UPDATE+GlobalConsts.versonName+"/startupdate")).exists()){
					(new File(XCDirectoryUtils.PATH_UPDATE+GlobalConsts.versonName+"/startupdate")).mkdir();
				}
			}
		}
	}
}
