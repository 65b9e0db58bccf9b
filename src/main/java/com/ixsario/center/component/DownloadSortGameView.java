/*
 * A sort-grid cell that shows one image inside a LinearLayout on top of the scaling focus layout.
 * When it gets focus, the LinearLayout gets 2-pixel padding and a white background, which makes a
 * thin frame. When it loses focus, the padding goes back to 0 and the background becomes
 * transparent. Every call to getBackground is logged.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.android.applicationxc.R;

public class DownloadSortGameView extends BaseScaleLayout {

	public ImageView ivImageDownload;
	/**
	 * Hides BaseScaleLayout.itemId; the two fields are separate.
	 */
	public int itemId =0;
	private LinearLayout item_downloadsortRelay;
	public DownloadSortGameView(Context context) {
		super(context);
		init();
	}

	public DownloadSortGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadSortGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_downloadsort_cell;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * Runs after the base constructor has inflated innerView, so both views can be found.
	 */
	private void init() {
		ivImageDownload = (ImageView) innerView.findViewById(R.id.ivDownloadImageSort);
		item_downloadsortRelay = (LinearLayout) innerView.findViewById(R.id.item_downloadsortRelay);
	}

	@Override
	protected int getBackground(boolean focused) {
		// On focus gain the base class calls this twice, because white takes the
		// setBackgroundResource path, so the message is logged twice. On loss it is logged once.
		Log.e("DownloadSortGameView", focused ? "focused" : "NOT focused");
		if (focused) {
			item_downloadsortRelay.setPadding(2, 2, 2, 2);
		} else {
			item_downloadsortRelay.setPadding(0, 0, 0, 0);
		}
		return focused ? com.fensadex.devlib.R.color.white
				: R.drawable.bg_transparent;
	}

	@Override
	protected int getBackgroundResId() {
		// Background and padding both go to item_downloadsortRelay.
		return R.id.item_downloadsortRelay;
	}
}
