/*
 * Builds a list cell with an image and a text label on BaseScaleLayout: the base constructor
 * supplies innerView from the layout chosen in getViewLayout, and init then binds the container,
 * label and image from it. When given fixed pixel layout params, the label height is scaled to the
 * cell, and on focus changes the container's padding and background resource switch.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.GlobalConsts;

public class RemoveGameView extends BaseScaleLayout {

	public RelativeLayout removeCellRelay;
	TextView tvItem;
	public ImageView ivImage;

	public int itemId = 0;

	public RemoveGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RemoveGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RemoveGameView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		// GlobalConsts.isSkyFlag picks between two layouts; both must contain the ids looked up in
		// init, or those fields stay null.
		return GlobalConsts.isSkyFlag ? R.layout.sky_item_downloaded_cell : R.layout.item_downloaded_cell;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Sizes of -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) carry no pixel height to scale from,
		// so the label is only resized for other sizes.
		if (params.width >= 0 && params.height >= 0) {
			resize(params);
		}
	}

	/**
	 * Runs after the base constructor, which must already have set innerView.
	 */
	private void init() {
		removeCellRelay = (RelativeLayout) innerView
				.findViewById(R.id.removeCellRelay);
		tvItem = (TextView) innerView.findViewById(R.id.tvItem);
		ivImage = (ImageView) innerView.findViewById(R.id.ivImage);
	}

	public ImageView getImageView() {
		return ivImage;
	}

	private void resize(ViewGroup.LayoutParams params) {
		// Label takes 18% of the cell height, truncated: a 200 px cell gives a 36 px label.
		int tvHeight = (int) (params.height * 0.18);
		RelativeLayout.LayoutParams rlpTv = (RelativeLayout.LayoutParams) tvItem
				.getLayoutParams();
		rlpTv.height = tvHeight;
		tvItem.setLayoutParams(rlpTv);
	}

	public void setText(CharSequence text) {
		tvItem.setText(text);
	}

	@Override
	protected int getBackgroundResId() {
		return R.id.removeCellRelay;
	}

	@Override
	protected int setSwitchScale() {
		return 1;
	}

	@Override
	protected int getBackground(boolean focused) {
		if (focused) {
			removeCellRelay.setPadding(3, 3, 3, 3);
		} else {
			removeCellRelay.setPadding(0, 0, 0, 0);
		}
		// Focused returns a color resource id while unfocused returns a drawable id.
		return focused ? com.fensadex.devlib.R.color.white : R.drawable.bg_transparent;
	}
}
