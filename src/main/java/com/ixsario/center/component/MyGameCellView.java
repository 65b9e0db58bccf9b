/*
 * A game tile that shows a name and icon plus optional info rows: storage figures with progress
 * bars, counts of games not installed or updatable, and purchase-state labels. init caches every
 * child from innerView and sets their text sizes. The caller then picks which rows to show with
 * setLayoutVisable or the hide and show methods, and fills them through setters. Size values are
 * formatted in megabytes or gigabytes by one shared helper, and the progress fills are sized after
 * a 500 ms delay posted on their bar views. Focus handling in getBackground changes the outer
 * padding and returns a white or transparent background.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public class MyGameCellView extends BaseScaleLayout {

	RelativeLayout layCell;
	RelativeLayout myGamerelay_s;
	LinearLayout gameLay1;
	LinearLayout gameLay2;
	LinearLayout alreadybuy_lay1;
	LinearLayout alreadybuy_lay2;

	TextView gameLay1Text1;
	TextView myGameName;
	TextView gameLay1Textnum;
	TextView gameLay2Text1;
	TextView gameLay2Textnum;
	TextView diskzoomNum;
	TextView datezoomNum;
	TextView notinstalltext;
	TextView notupdatetext;
	TextView alreadybuy_laytext1;
	TextView alreadybuy_laytext2;
	TextView isgetingBuygame;// 购买图标
	ImageView myGameIcon;
	TextView isgeting;// 等待中
	ImageView diskBar;
	ImageView dateBar;
	ImageView diskBarProgress;
	ImageView dataBarProgress;
	/**
	 * Public field holding the icon bitmap decoded in setIcon.
	 */
	public Bitmap bitmap;

	public MyGameCellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyGameCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyGameCellView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_main_mygame_cell;
	}

	private void init() {
		myGamerelay_s = (RelativeLayout) innerView
				.findViewById(R.id.myGamerelay_s);
		layCell = (RelativeLayout) innerView.findViewById(R.id.layCell);
		gameLay1Text1 = (TextView) innerView.findViewById(R.id.gameLay1Text1);
		myGameName = (TextView) innerView.findViewById(R.id.myGameName);
		gameLay1Textnum = (TextView) innerView
				.findViewById(R.id.gameLay1Textnum);
		gameLay2Text1 = (TextView) innerView.findViewById(R.id.gameLay2Text1);
		gameLay2Textnum = (TextView) innerView
				.findViewById(R.id.gameLay2Textnum);
		myGameIcon = (ImageView) innerView.findViewById(R.id.myGameIcon);
		diskzoomNum = (TextView) innerView.findViewById(R.id.diskzoomNum);
		datezoomNum = (TextView) innerView.findViewById(R.id.datezoomNum);
		gameLay1 = (LinearLayout) innerView.findViewById(R.id.gameLay1);
		gameLay2 = (LinearLayout) innerView.findViewById(R.id.gameLay2);

		alreadybuy_laytext1 = (TextView) findViewById(R.id.alreadybuy_laytext1);
		alreadybuy_laytext2 = (TextView) findViewById(R.id.alreadybuy_laytext2);
		isgetingBuygame = (TextView) findViewById(R.id.isgetingBuygame);
		gameLay2Text1 = (TextView) findViewById(R.id.gameLay2Text1);
		alreadybuy_lay1 = (LinearLayout) innerView
				.findViewById(R.id.alreadybuy_lay1);
		alreadybuy_lay2 = (LinearLayout) innerView
				.findViewById(R.id.alreadybuy_lay2);

		notinstalltext = (TextView) innerView.findViewById(R.id.notinstalltext);
		notupdatetext = (TextView) innerView.findViewById(R.id.notupdatetext);
		isgeting = (TextView) innerView.findViewById(R.id.isgeting);
		gameLay1Textnum = (TextView) innerView
				.findViewById(R.id.gameLay1Textnum);
		gameLay2Textnum = (TextView) innerView
				.findViewById(R.id.gameLay2Textnum);
		dateBar = (ImageView) innerView.findViewById(R.id.datezoomBar);
		diskBar = (ImageView) innerView.findViewById(R.id.diskzoomBar);
		diskBarProgress = (ImageView) innerView
				.findViewById(R.id.diskzoomBarProgress);
		dataBarProgress = (ImageView) innerView
				.findViewById(R.id.datazoomBarProgress);
		// This lookup through innerView replaces the earlier findViewById result, so
		// isgetingBuygame ends up holding this view.
		isgetingBuygame = (TextView) innerView
				.findViewById(R.id.isgetingBuygame);

		DirectoryUtils.setTextSize(gameLay1Text1, 36);
		DirectoryUtils.setTextSize(diskzoomNum, 36);

		DirectoryUtils.setTextSize(datezoomNum, 36);
		DirectoryUtils.setTextSize(gameLay1Textnum, 36);
		DirectoryUtils.setTextSize(gameLay2Text1, 36);

		DirectoryUtils.setTextSize(gameLay2Textnum, 36);
		DirectoryUtils.setTextSize(notinstalltext, 36);
		DirectoryUtils.setTextSize(notupdatetext, 36);

		DirectoryUtils.setTextSize(alreadybuy_laytext1, 36);
		DirectoryUtils.setTextSize(alreadybuy_laytext2, 36);
		DirectoryUtils.setTextSize(isgetingBuygame, 36);

	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// The icon is sized to 30 percent of the tile on each axis, truncated, so a 400 by 300
		// tile gives a 120 by 90 icon.
		UIUtils.setViewSizeX(myGameIcon, (int) (params.width * 0.3));
		UIUtils.setViewSizeY(myGameIcon, (int) (params.height * 0.3));
	}

	// 大于1024M时以G显示，否则以M显示
	private String getDiskGOrM(float size) {
		float value = size;
		String num = "";
		try {
			// The boundary is strict, so 1024 prints as 1024M while 2048 prints as 2.0G. The M
			// branch truncates, so 512.7 prints as 512M. If formatting throws, the caller gets an
			// empty string.
			if (value > 1024) {
				num = String.format("%.1f", value / 1024f) + "G";
			} else {
				num = String.valueOf((int) value) + "M";
			}
		} catch (Exception e) {
			num = "";
		}
		return num;
	}

	/**
	 * Both row setters and the two storage setters share getDiskGOrM, so all four labels use the
	 * same M/G format.
	 */
	public void setgameLay2Textnum(float size) {
		float value = size;
		String num = getDiskGOrM(value);

		gameLay2Textnum.setText(num);
	}

	public void setgameLay1Textnum(float size) {
		float value = size;
		String num = getDiskGOrM(value);

		gameLay1Textnum.setText(num);
	}

	public void setIsGeting(boolean bol) {
		if (bol) {
			isgeting.setVisibility(View.VISIBLE);
		} else {
			isgeting.setVisibility(View.GONE);
		}
	}

	/**
	 * Falls back to a fresh lookup when the cached view is null. When hidden, the view uses GONE,
	 * so it takes no space.
	 */
	public void setIsGetingBuyGame(boolean bol) {
		if (isgetingBuygame == null) {
			isgetingBuygame = (TextView) innerView
					.findViewById(R.id.isgetingBuygame);
		}
		if (bol) {
			isgetingBuygame.setVisibility(View.VISIBLE);
		} else {
			isgetingBuygame.setVisibility(View.GONE);
		}
	}

	// 设置未安装游戏个数
	public void setNotInstallText(CharSequence textct) {
		// The counter unit is appended to whatever is passed, so 3 shows as 3个. A null argument
		// shows as null个.
		notinstalltext.setText(textct + "个");
	}

	// 设置可升级游戏个数
	public void setNotUpdateText(CharSequence textct) {
		notupdatetext.setText(textct + "个");
	}

	public void setLayoutVisable(int type) {
		// Type 1 reveals the two data rows and type 2 the two purchase rows. Any other value
		// changes nothing, and neither branch hides the other pair.
		if (type == 1) {
			gameLay1.setVisibility(View.VISIBLE);
			gameLay2.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			alreadybuy_lay1.setVisibility(View.VISIBLE);
			alreadybuy_lay2.setVisibility(View.VISIBLE);
		}

	}

	// 设置可用存储内存
	public void setDatezoomNum(float textdate) {
		float b = textdate;
		String num = getDiskGOrM(b);

		datezoomNum.setText(num);
	}

	public void setDiskzoomNum(float textdisk) {
		float b = textdisk;
		String num = getDiskGOrM(b);
		diskzoomNum.setText(num);
	}

	// 隐藏数据条
	public void hideDataBar() {
		// Only gameLay1 is hidden here. hideDataBar2 handles gameLay2, and showDataBar restores
		// only gameLay1.
		gameLay1.setVisibility(View.GONE);

	}

	public void hideDataBar2() {
		gameLay2.setVisibility(View.GONE);

	}

	// 显示数据条
	public void showDataBar() {
		gameLay1.setVisibility(View.VISIBLE);

	}

	public void setIcon(int Icon) {
		bitmap = GetBitmapUtils.readBitMap(getContext(), Icon, null, 1);
		myGameIcon.setImageBitmap(bitmap);
	}

	public void setColor(int textct) {
		layCell.setBackgroundDrawable(GetBitmapUtils.getDrawable(getContext(),
				textct, 6));
	}

	public void setText(CharSequence textct) {
		myGameName.setText(textct);
	}

	public void setTextSize(int h) {
		DirectoryUtils.setTextSize(myGameName, 72);
	}

	public void setProgressBarValueDisk(final int DiskbarlProgress) {

		// The width is applied 500 ms later on the UI thread through diskBar's message queue, and
		// the fill drawable is set at the same moment. A second call within that window schedules
		// a second update, and the later one to run wins.
		diskBar.postDelayed(new Runnable() {

			@Override
			public void run() {

				UIUtils.setViewSizeX(diskBarProgress, DiskbarlProgress);
				diskBarProgress.setBackgroundResource(R.drawable.bg_bitmap);

			}
		}, 500);
	}

	public void setProgressBarValueDate(final int DatebarProgress) {

		dateBar.postDelayed(new Runnable() {

			@Override
			public void run() {
				UIUtils.setViewSizeX(dataBarProgress, DatebarProgress);
				dataBarProgress.setBackgroundResource(R.drawable.bg_bitmap);

			}
		}, 500);

	}

	public void setProgressBarXY(int height, int width) {

		// The height argument sets the X size and width sets the Y size of both bars. The two
		// fills get only their Y size here, since their X size comes from the delayed
		// setProgressBarValue methods.
		UIUtils.setViewSizeX(diskBar, height);
		UIUtils.setViewSizeY(diskBar, width);
		UIUtils.setViewSizeX(dateBar, height);
		UIUtils.setViewSizeY(dateBar, width);
		UIUtils.setViewSizeY(diskBarProgress, width);
		UIUtils.setViewSizeY(dataBarProgress, width);
	}

	public void setProgressBackground() {

		diskBar.setBackgroundResource(R.drawable.bg_progress02_default);
		dateBar.setBackgroundResource(R.drawable.bg_progress02_default);
	}

	@Override
	protected int setSwitchScale() {
		return 3;
	}

	@Override
	protected int getBackground(boolean focused) {

		if (focused) {
			// When GlobalConsts.isHerFlag is set, focus insets the outer layout by 5 px instead of
			// 3. Unfocused, it has no inset.
			if (GlobalConsts.isHerFlag) {
				myGamerelay_s.setPadding(5, 5, 5, 5);
			} else {
				myGamerelay_s.setPadding(3, 3, 3, 3);
			}
		} else {
			myGamerelay_s.setPadding(0, 0, 0, 0);
		}
		return focused ? com.fensadex.devlib.R.color.white : R.drawable.bg_transparent;

	}

}
