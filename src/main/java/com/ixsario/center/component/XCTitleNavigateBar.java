/*
 * Header bar for the game list that inflates its layout, sizes and colours its labels and buttons,
 * and exposes them as public fields for callers to fill with counts. Construction reads
 * GlobalConsts.downloadShowed once to decide which of the two right-hand panels stays visible, and
 * sets the category label to match. setPath joins category names into a single breadcrumb line.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.utils.DirectoryUtils;

public class XCTitleNavigateBar extends RelativeLayout {

	public XCTitleNavigateBar(Context context) {
		super(context);
		init();
	}

	public XCTitleNavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCTitleNavigateBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	View innerView = null;
	public TextView tvPath;
	public Button notinstallBt;
	public Button installedBt;
	public Button upgradeBt;
	public LinearLayout mygameboughtright;
	public LinearLayout mygameinstalledtright;
	public TextView upogradeAppsamount;
	public TextView installedAppsamount;
	public TextView showinstalledAmount;
	public TextView showupgradeAmount;
	public TextView mygame_belong_category;

	public TextView hasinstalled;
	public TextView notinstalled;
	public TextView canupdate;
	public TextView mygametext;

	private void init() {
		// With a null root the XML root params are lost, hence the MATCH_PARENT params set right
		// after.
		innerView = inflate(getContext(), R.layout.comp_title_navigate_bar,
				null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		mygameboughtright = (LinearLayout) innerView
				.findViewById(R.id.mygameboughtright);
		mygameinstalledtright = (LinearLayout) innerView
				.findViewById(R.id.mygameinstalledtright);

		notinstallBt = (Button) innerView.findViewById(R.id.boughtNotinstalBt);
		installedBt = (Button) innerView.findViewById(R.id.boughtInstalledBt);
		upgradeBt = (Button) innerView.findViewById(R.id.boughtUpgradeBt);

		showinstalledAmount = (TextView) innerView
				.findViewById(R.id.showinstalledAmount);

		showupgradeAmount = (TextView) innerView
				.findViewById(R.id.showupgradeAmount);

		mygame_belong_category = (TextView) innerView
				.findViewById(R.id.mygame_belong_category);

		mygametext = (TextView) innerView.findViewById(R.id.mygametext);
		canupdate = (TextView) innerView.findViewById(R.id.canupdate);
		hasinstalled = (TextView) innerView.findViewById(R.id.hasinstalled);
		notinstalled = (TextView) innerView.findViewById(R.id.notinstalled);
		installedAppsamount = (TextView) innerView
				.findViewById(R.id.installedAppsamount);
		upogradeAppsamount = (TextView) innerView
				.findViewById(R.id.upogradeAppsamount);

		DirectoryUtils.setTextSize(showinstalledAmount, 36);
		DirectoryUtils.setTextSize(mygame_belong_category, 36);
		DirectoryUtils.setTextSize(showupgradeAmount, 36);
		DirectoryUtils.setTextSize(mygametext, 36);
		DirectoryUtils.setTextSize(canupdate, 36);
		DirectoryUtils.setTextSize(hasinstalled, 36);
		DirectoryUtils.setTextSize(notinstalled, 36);
		DirectoryUtils.setTextSize(installedAppsamount, 36);
		DirectoryUtils.setTextSize(upogradeAppsamount, 36);

		// Widths scale with UIUtils.getWidth(): at 1920 this gives (int) 55.68 = 55 for the amount
		// labels.
		UIUtils.setViewSizeX(showinstalledAmount,
				(int) (UIUtils.getWidth() * 0.029));
		UIUtils.setViewSizeX(showupgradeAmount,
				(int) (UIUtils.getWidth() * 0.029));

		// Buttons get the same value for X and Y, so they stay square; at 1920 each side is (int)
		// 49.92 = 49.
		UIUtils.setViewSizeX(notinstallBt, (int) (UIUtils.getWidth() * 0.026));
		UIUtils.setViewSizeX(installedBt, (int) (UIUtils.getWidth() * 0.026));
		UIUtils.setViewSizeX(upgradeBt, (int) (UIUtils.getWidth() * 0.026));

		UIUtils.setViewSizeY(notinstallBt, (int) (UIUtils.getWidth() * 0.026));
		UIUtils.setViewSizeY(installedBt, (int) (UIUtils.getWidth() * 0.026));
		UIUtils.setViewSizeY(upgradeBt, (int) (UIUtils.getWidth() * 0.026));

		// All six secondary labels share one opaque mid-grey.
		mygametext.setTextColor(Color.argb(255, 150, 150, 150));
		installedAppsamount.setTextColor(Color.argb(255, 150, 150, 150));
		upogradeAppsamount.setTextColor(Color.argb(255, 150, 150, 150));
		canupdate.setTextColor(Color.argb(255, 150, 150, 150));
		hasinstalled.setTextColor(Color.argb(255, 150, 150, 150));
		notinstalled.setTextColor(Color.argb(255, 150, 150, 150));

		this.addView(innerView);

		// Read only here, so changing the flag later does not switch panels. INVISIBLE hides a
		// panel but keeps its space in the layout.
		if (GlobalConsts.downloadShowed) {
			mygameboughtright.setVisibility(View.INVISIBLE);
			mygame_belong_category.setText(getResources().getString(
					R.string.mygameinstalledApps));// belong to installed
													// category
		} else {
			mygameinstalledtright.setVisibility(View.INVISIBLE);
			mygame_belong_category.setText(getResources().getString(
					R.string.mygameboughtApps));// belong to buyed category
		}
	}

	/**
	 * Null or empty input returns early and leaves the current text in place.
	 */
	public void setPath(String... categories) {
		if (categories == null || categories.length == 0) {
			return;
		}
		String path = "";

		for (String category : categories) {
			path += category + " > ";
		}
		// Cuts the last two characters of the final " > ": {"Games", "Puzzle"} builds "Games >
		// Puzzle > " and ends as "Games > Puzzle " with one trailing space.
		path = path.substring(0, path.length() - 2);
		tvPath.setText(path);
	}

}
