/*
 * A grid cell that shows one image inside a LinearLayout, built on the scaling focus layout. When
 * it gets focus, the LinearLayout gets a 2-pixel padding and a white background, which shows as a
 * thin frame around the image. When it loses focus, the padding goes back to 0 and the background
 * becomes transparent.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.android.applicationxc.R;

public class CommentSortGameView extends BaseScaleLayout {

	ImageView ivImage;
	/**
	 * This field hides BaseScaleLayout.itemId. Code holding the cell through a base-class
	 * reference reads the other field.
	 */
	public int itemId = 0;
	LinearLayout itemCommentRelay;

	public CommentSortGameView(Context context) {
		super(context);
		init();
	}

	public CommentSortGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommentSortGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_commentsort_cell;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	private void init() {
		// The base constructor has already inflated and added innerView, so these lookups succeed
		// here.
		ivImage = (ImageView) innerView.findViewById(R.id.ivCommentImageSort);
		itemCommentRelay = (LinearLayout) innerView
				.findViewById(R.id.itemCommentRelay);
	}

	public ImageView getImageView() {
		return ivImage;
	}

	/**
	 * Padding is in pixels. The white color id is excluded from the base class's GetBitmapUtils
	 * path, so it is applied with setBackgroundResource.
	 */
	@Override
	protected int getBackground(boolean focused) {
		if (focused) {
			itemCommentRelay.setPadding(2, 2, 2, 2);
		} else {
			itemCommentRelay.setPadding(0, 0, 0, 0);
		}
		return focused ? com.fensadex.devlib.R.color.white
				: R.drawable.bg_transparent;
	}

	@Override
	protected int getBackgroundResId() {
		// Routes the background and padding changes to the same LinearLayout.
		return R.id.itemCommentRelay;
	}

}
