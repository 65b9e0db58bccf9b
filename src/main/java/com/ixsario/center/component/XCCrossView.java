/*
 * Shows a five-button cross keypad as a small window placed near a point given by the caller, and
 * reports the pressed label back by broadcast. onCreate reads the intent extras "w", "keys", "x"
 * and "y", sizes the buttons and window through setSize, and labels the buttons. Each button calls
 * back onViewClick, which broadcasts the label and closes the pad. onDestroy clears
 * GlobalConsts.detailPadShowed however the window closes.
 */
package com.ixsario.center.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.utils.DirectoryUtils;

public class XCCrossView extends Activity implements XCKeyPadButtonRound.ViewClickListener {

	XCKeyPadButtonRound btnCenter;// 中上下左右五个键
	XCKeyPadButtonRound btnLeft;
	XCKeyPadButtonRound btnRight;
	XCKeyPadButtonRound btnTop;
	XCKeyPadButtonRound btnBottom;

	@Override
	protected void onCreate(Bundle arg0) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Activity顶部的标题栏
		UIUtils.initDisplayMetrics(this, getWindowManager(), false);//初始化屏幕参数

		super.onCreate(arg0);
		setContentView(R.layout.comp_cross_view);
		// A touch outside the window finishes the activity without sending any key.
		setFinishOnTouchOutside(true);

		btnCenter = (XCKeyPadButtonRound) findViewById(R.id.btnCenter);
		btnLeft = (XCKeyPadButtonRound) findViewById(R.id.btnLeft);
		btnRight = (XCKeyPadButtonRound) findViewById(R.id.btnRight);
		btnTop = (XCKeyPadButtonRound) findViewById(R.id.btnTop);
		btnBottom = (XCKeyPadButtonRound) findViewById(R.id.btnBottom);

		int w = getIntent().getIntExtra("w", 0);
		// Half of the "w" extra is the base unit for all geometry in setSize; a missing extra
		// gives 0, so all sizes derive from zero.
		setSize((int) (w * 0.5));
		// Labels are read in the order centre, left, top, right, bottom. The first two are read
		// unconditionally, so the string needs at least two characters; buttons beyond its length
		// keep their layout text.
		String keyStr = getIntent().getStringExtra("keys");

		DirectoryUtils.setTextSize(btnCenter.tvNumber, 42);
		DirectoryUtils.setTextSize(btnLeft.tvNumber, 40);
		DirectoryUtils.setTextSize(btnRight.tvNumber, 40);
		DirectoryUtils.setTextSize(btnTop.tvNumber, 40);
		DirectoryUtils.setTextSize(btnBottom.tvNumber, 40);
			
		// 设置按键值
		btnCenter.setText(keyStr.substring(0, 1));//取出字符串
		btnLeft.setText(keyStr.substring(1, 2));
		if (keyStr.length() >= 3) {
			btnTop.setText(keyStr.substring(2, 3));
		}
		if (keyStr.length() >= 4) {
			btnRight.setText(keyStr.substring(3, 4));
		}
		if (keyStr.length() >= 5) {
			btnBottom.setText(keyStr.substring(4, 5));
		}

		// 设置监听事件
		btnCenter.setOnViewClickListener(this);
		btnLeft.setOnViewClickListener(this);
		btnRight.setOnViewClickListener(this);
		btnTop.setOnViewClickListener(this);
		btnBottom.setOnViewClickListener(this);

	}

	/**
	 * For example, w=100 gives p≈29.29, which is w minus √(10000/2), and w*w/2 is integer division
	 * here. It also gives w2=150 from integer 300/2 and l1≈220.71. Since tl2 = l1·(1−1/√2), h
	 * works out to l1·√2, about 312.13.
	 */
	private void setSize(int w) {//基于w调整大小与排列
		double p = w - Math.sqrt(w * w / 2);
		double w2 = w * 3 / 2;
		double l1 = w + w2 - p;
		double l2 = Math.sqrt(l1 * l1 * 2);
		double tl1 = l2 - l1;
		double tl2 = Math.sqrt(tl1 * tl1 / 2);
		double h = l1 * 2 - 2 * tl2;

		try {
			// Each outer button gets a negative margin of p−6 (−23 for w=100), each on a different
			// side, pulling the arms in to overlap the centre key. A failure here is swallowed, so
			// sizing and window placement still run.
			UIUtils.setViewMarginSize(btnLeft, 0, 0, -(int) (p - 6), 0);
			UIUtils.setViewMarginSize(btnRight, -(int) (p - 6), 0, 0, 0);
			UIUtils.setViewMarginSize(btnTop, 0, 0, 0, -(int) (p - 6));
			UIUtils.setViewMarginSize(btnBottom, 0, -(int) (p - 6), 0, 0);
		} catch (Exception e) {

		}

		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		int x = getIntent().getIntExtra("x", 0);
		int y = getIntent().getIntExtra("y", 0);
		// The flagged branch uses a 1.8w centre key and arms scaled by 0.8; the other uses 1.6w
		// and 0.7.
		if (GlobalConsts.isSkyFlag) {
			UIUtils.setViewSizeX(btnCenter, (int) (w * 1.8));
			UIUtils.setViewSizeY(btnCenter, (int) (w * 1.8));

			UIUtils.setViewSizeY(btnLeft, (int) (h * 0.8));
			UIUtils.setViewSizeX(btnLeft, (int) (w2 * 0.8));
			UIUtils.setViewSizeY(btnRight, (int) (h * 0.8));
			UIUtils.setViewSizeX(btnRight, (int) (w2 * 0.8));

			// Top and bottom arms swap h and w2 between width and height, turning the horizontal
			// arm shape upright.
			UIUtils.setViewSizeX(btnTop, (int) (h * 0.8));
			UIUtils.setViewSizeY(btnTop, (int) (w2 * 0.8));
			UIUtils.setViewSizeX(btnBottom, (int) (h * 0.8));
			UIUtils.setViewSizeY(btnBottom, (int) (w2 * 0.8));

			// The window is (2.15w − p)·2 square, about 371 px for w=100, rather than the 2·l1
			// used in the other branch.
			wmlp.width = (int) ((w * 2.15 - p) * 2);
			wmlp.height = (int) ((w * 2.15 - p) * 2);
			// The caller's x and y are shifted by half of the screen's space beyond 2·l1 and back
			// by l1 − w. y also moves up by w/2, and in this branch comes 8 px back down.
			wmlp.x = (int) (0 - ((UIUtils.getWidth() - l1 * 2)) * 0.5 + x - (l1 - w));
			wmlp.y = (int) (0 - ((UIUtils.getHeight() - l1 * 2)) * 0.5 + y - (l1 - w) - w * 0.5 + 8);
		} else {
			UIUtils.setViewSizeX(btnCenter, (int) (w * 1.6));
			UIUtils.setViewSizeY(btnCenter, (int) (w * 1.6));

			UIUtils.setViewSizeY(btnLeft, (int) (h * 0.7));
			UIUtils.setViewSizeX(btnLeft, (int) (w2 * 0.7));
			UIUtils.setViewSizeY(btnRight, (int) (h * 0.7));
			UIUtils.setViewSizeX(btnRight, (int) (w2 * 0.7));

			UIUtils.setViewSizeX(btnTop, (int) (h * 0.7));
			UIUtils.setViewSizeY(btnTop, (int) (w2 * 0.7));
			UIUtils.setViewSizeX(btnBottom, (int) (h * 0.7));
			UIUtils.setViewSizeY(btnBottom, (int) (w2 * 0.7));

			// For w=100 this gives a 441 px square window.
			wmlp.width = (int) (l1 * 2);
			wmlp.height = (int) (l1 * 2);
			wmlp.x = (int) (0 - ((UIUtils.getWidth() - wmlp.width)) * 0.5 + x - (l1 - w));
			wmlp.y = (int) (0 - ((UIUtils.getHeight() - wmlp.height)) * 0.5 + y - (l1 - w) - w * 0.5);
		}

		// Size and position changes take effect only once written back to the window.
		getWindow().setAttributes(wmlp);// 使设置的属性生效
		
	}

	@Override
	public void onViewClick(View v) {
		String c = ((XCKeyPadButtonRound) v).getText();
		// A button with empty text does nothing and leaves the pad open.
		if (!c.equals("")) {
			// setPackage restricts delivery to receivers in this application.
			Intent inRet = new Intent("com.ixsario.center.keypad.selected").setPackage(getPackageName());//发送按键选中的广播
			inRet.putExtra("key", c);//选中的按键值
			sendBroadcast(inRet);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs on every close path, including outside touches, so the flag is reset even when no
		// key was chosen.
		GlobalConsts.detailPadShowed = false;
		super.onDestroy();
	}

}
