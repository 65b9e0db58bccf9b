/*
 * An account tile that shows a name, an icon and two rows of paired text labels, scaled on focus
 * through BaseScaleLayout. init caches every child from innerView and sets the name's text size.
 * setLayoutParams then sizes the icon relative to the tile, and setters fill in the text, icon and
 * background colour. Focus changes go through getBackground, which also adjusts the outer padding.
 * recloyViewResous releases the icon bitmap and drops the icon and cell references at the end of
 * the tile's life.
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
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public class MyAccountCellView extends BaseScaleLayout {

	LinearLayout AcountRelay;
	RelativeLayout layCell;
	public TextView tvCellName;
	ImageView tvCellIcon;
	public TextView lay1text2;
	public TextView lay1text1;
	public TextView lay2text2;
	public TextView lay2text1;
	Bitmap bitmap1;
	LinearLayout layout1;
	LinearLayout layout2;

	public MyAccountCellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyAccountCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyAccountCellView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_main_account_cell;
	}

	private void init() {

		AcountRelay = (LinearLayout) innerView
				.findViewById(R.id.AcountRelay_s);
		layCell = (RelativeLayout) innerView.findViewById(R.id.layCell);
		tvCellName = (TextView) innerView.findViewById(R.id.tvCellName);
		tvCellIcon = (ImageView) innerView.findViewById(R.id.tvCellIcon);
		lay1text1 = (TextView) innerView.findViewById(R.id.lay1text1);
		lay1text2 = (TextView) innerView.findViewById(R.id.lay1text2);
		lay2text1 = (TextView) innerView.findViewById(R.id.lay2text1);
		lay2text2 = (TextView) innerView.findViewById(R.id.lay2text2);
		layout2 = (LinearLayout) innerView.findViewById(R.id.lay2);
		layout1 = (LinearLayout) innerView.findViewById(R.id.lay1);
		DirectoryUtils.setTextSize(tvCellName, 72);

	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// The icon takes a third of the tile width and 0.286 of its height, truncated, so a 300 by
		// 350 tile gives a 99 by 100 icon.
		UIUtils.setViewSizeX(tvCellIcon, (int) (params.width * 0.333));
		UIUtils.setViewSizeY(tvCellIcon, (int) (params.height * 0.286));
	}

	public void setColor(int color) {
		layCell.setBackgroundDrawable(GetBitmapUtils.getDrawable(mContext,
				color, 4));
	}

	public void setText(CharSequence text) {
		tvCellName.setText(text);
	}

	public void setIcon(int icon) {
		// The decoded bitmap is kept in bitmap1 so that recloyViewResous can recycle it later.
		bitmap1 = UntilTools.readBitMap(mContext, icon);
		tvCellIcon.setImageBitmap(bitmap1);
	}

	public void recloyViewResous() {

		// Needs setIcon to have run first, since bitmap1 is only assigned there. Afterwards
		// tvCellIcon and layCell are null, so setIcon, setColor and setLayoutParams must not be
		// called again.
		bitmap1.recycle();
		tvCellIcon.setBackgroundDrawable(null);
		tvCellIcon = null;
		layCell.setBackgroundDrawable(null);
		layCell = null;
	}

	public void setlay1text1(CharSequence text) {
		lay1text1.setText(text);
	}

	public void setlay1text2(CharSequence text) {
		lay1text2.setText(text);
	}

	public void setlay2text1(CharSequence text) {
		this.lay2text1.setText(text);
	}

	public void setlay2text2(CharSequence text) {
		this.lay2text2.setText(text);
	}

	public void setSafetext2visbale(boolean visbale) {

		// Hiding uses GONE, so the second text row also gives up its space in the layout.
		if (visbale) {
			layout2.setVisibility(View.VISIBLE);
		} else {
			layout2.setVisibility(View.GONE);
		}
	}

	public void setBotTextSize(int h) {

		DirectoryUtils.setTextSize(lay1text1, 48);
		DirectoryUtils.setTextSize(lay1text2, 48);
		DirectoryUtils.setTextSize(lay2text1, 48);
		DirectoryUtils.setTextSize(lay2text2, 48);
	}

	@Override
	protected int setSwitchScale() {
		return 3;
	}

	public void setTextSize(int h) {
		DirectoryUtils.setTextSize(tvCellName, 72);
	}

	@Override
	protected int getBackground(boolean focused) {

		// On focus the outer layout is inset by 3 px on every side while the white colour is
		// returned as background. Losing focus removes the inset and returns the transparent
		// drawable.
		if (focused) {
			AcountRelay.setPadding(3, 3, 3, 3);
		} else {
			AcountRelay.setPadding(0, 0, 0, 0);
		}
		return focused ? com.fensadex.devlib.R.color.white : R.drawable.bg_transparent;

	}
}
