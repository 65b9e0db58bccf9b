/*
 * Help screen with three tab buttons, each of which changes the title text and the background
 * picture of one content area. A back button and the back key close the screen. The index field
 * records which tab (0 to 2) is selected, so the next click can deselect it before selecting the
 * new one. A version line is built on a worker thread and passed to the UI through MyHandler as a
 * message whose what is 1. Only the most recently decoded picture is kept in bit, and onDestroy
 * recycles it.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import app.android.applicationxc.R;

public class HelpActivity extends Activity implements OnClickListener {

	private TextView tv_title;
	private int index = 0;
	private TextView version;
	private Bitmap bit;

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	final Handler MyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String value = (String) msg.obj;
					if (version == null) {
						version = (TextView) findViewById(R.id.tv_helper_version);
					}
					if (version != null) {
						if (value == null || value.equals("")) {
							version.setText(R.string.no_version);
						} else {
							version.setText(value);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_help);
		init();
	}

	/**
	 * Maps 1, 2 and 3 to help_step2, help_step4 and help_step3, and any other number to null; the
	 * tab order differs from the order in the image names.
	 */
	public Bitmap setbitmap(int index) {
		bit = null;
		switch (index) {
		case 1:
			bit = LauncherApplication.readBitMap(this,
					R.drawable.help_step2, null, 1);
			break;
		case 2:
			bit = LauncherApplication.readBitMap(this,
					R.drawable.help_step4, null, 1);
			break;
		case 3:
			bit = LauncherApplication.readBitMap(this,
					R.drawable.help_step3, null, 1);
			break;
		default:
			break;
		}
		return bit;
	}

	public void init() {
		index = 0;
		findViewById(R.id.help_back).setOnClickListener(this);
		findViewById(R.id.help_btn01).setOnClickListener(this);
		findViewById(R.id.help_btn02).setOnClickListener(this);
		findViewById(R.id.help_btn03).setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.help_title);
		version = (TextView) findViewById(R.id.tv_helper_version);
		setVerison();
		defaultinit();
	}

	public void setVerison() {
		new Thread() {
			@Override
			public void run() {
				try {
					String version = LauncherApplication.versionName;
					if (version == null || version.equals("")) {
						version = getString(R.string.no_version);
					}
					String driver = LauncherApplication.Getdriver();
					Message msg = Message.obtain();
					// Sent as the version and the driver joined by a slash, with no_version used
					// in place of a missing version.
					msg.obj = version + "/" + driver;
					msg.what = 1;
					MyHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void defaultinit() {
		tv_title.setText(R.string.about_drag_new);
		findViewById(R.id.about_help_space)
				.setBackgroundDrawable(new BitmapDrawable(setbitmap(1)));
		findViewById(R.id.help_btn01).requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn01:
			cleanselect();
			tv_title.setText(R.string.about_drag_new);
			findViewById(R.id.help_btn01).setSelected(true);
			findViewById(R.id.about_help_space).setBackgroundDrawable(
					new BitmapDrawable(setbitmap(1)));
			// Stored 0-based while setbitmap takes 1-based numbers, so tab 1 is index 0 and image
			// 1.
			index = 0;
			break;
		case R.id.help_btn02:
			cleanselect();
			tv_title.setText(R.string.str_xiezai_app);
			findViewById(R.id.help_btn02).setSelected(true);
			findViewById(R.id.about_help_space).setBackgroundDrawable(
					new BitmapDrawable(setbitmap(2)));
			index = 1;
			break;
		case R.id.help_btn03:
			cleanselect();
			tv_title.setText(R.string.about_drag);
			findViewById(R.id.help_btn03).setSelected(true);
			findViewById(R.id.about_help_space).setBackgroundDrawable(
					new BitmapDrawable(setbitmap(3)));
			index = 2;
			break;
		case R.id.help_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LauncherApplication.install_back_from_system();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			bit.recycle();
			bit = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	public void cleanselect() {
		// Only the button recorded in index is cleared, which is enough because each click selects
		// exactly one button.
		switch (index) {
		case 0:
			findViewById(R.id.help_btn01).setSelected(false);
			break;
		case 1:
			findViewById(R.id.help_btn02).setSelected(false);
			break;
		case 2:
			findViewById(R.id.help_btn03).setSelected(false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}

		// The back key finishes the activity and is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}
}
