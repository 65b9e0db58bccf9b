package com.fensadex.devlib.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * One page of BlockView tiles on a grid. setSize gives the page size and setGridSize the number
 * of columns and rows; setViews places each tile right of and below the tiles its BlockView
 * names, sized by its cell counts, with a gap of space dp between tiles and around the edge. A
 * focused tile comes to the front, scales up by 1.08 and gets a white frame (5 px on Haier, 3 px
 * elsewhere); off Skyworth each tile is one pixel larger in each direction.
 */
public class MergeView extends RelativeLayout {

	private static final float FOCUS_SCALE = 1.08f;
	private static final int FOCUS_DURATION = 80;

	private int space = 0;
	private int pageWidth = 0;
	private int pageHeight = 0;
	private int columns = 1;
	private int rows = 1;
	/**
	 * Down time of the last left or right key pressed on one of this page's tiles.
	 */
	private long arrowDownTime = -1;

	/**
	 * space is the gap between tiles in dp.
	 */
	public MergeView(Context context, int space) {
		super(context);
		this.space = space;
	}

	public MergeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.width = width;
			lp.height = height;
			setLayoutParams(lp);
		}
	}

	public void setGridSize(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Replaces the page's tiles with views. Clicks go to clickListener, focus changes to
	 * focusCallback and released left and right keys to arrowCallback; each may be null. A null
	 * views, as left by a page that failed to load, leaves the page empty.
	 */
	public void setViews(BlockView[] views, final BlockView.ItemClickListener clickListener,
			final BlockView.FocusCallback focusCallback, final BlockView.ArrowCallback arrowCallback,
			boolean isSky, boolean isHer) {
		removeAllViews();
		if (views == null) {
			return;
		}
		int gap = Math.round(space * getResources().getDisplayMetrics().density);
		int cellWidth = (pageWidth - gap * (columns + 1)) / columns;
		int cellHeight = (pageHeight - gap * (rows + 1)) / rows;
		int grow = isSky ? 0 : 1;
		final int frame = isHer ? 5 : 3;
		for (final BlockView block : views) {
			final View v = block.getInnerView();
			final int paddingLeft = v.getPaddingLeft();
			final int paddingTop = v.getPaddingTop();
			final int paddingRight = v.getPaddingRight();
			final int paddingBottom = v.getPaddingBottom();
			final Drawable background = v.getBackground();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					block.xsize * cellWidth + (block.xsize - 1) * gap + grow,
					block.ysize * cellHeight + (block.ysize - 1) * gap + grow);
			lp.leftMargin = gap;
			lp.topMargin = gap;
			if (block.right != -1) {
				lp.addRule(RelativeLayout.RIGHT_OF, block.right);
			}
			if (block.below != -1) {
				lp.addRule(RelativeLayout.BELOW, block.below);
			}
			v.setId(block.id);
			// Like the other tiles, a tap gives focus too.
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.setClickable(true);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (clickListener != null) {
						clickListener.onItemClick(block.id, block.extraData);
					}
				}
			});
			v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						view.bringToFront();
						view.setBackgroundColor(Color.WHITE);
						view.setPadding(frame, frame, frame, frame);
						view.startAnimation(scale(1.0f, FOCUS_SCALE));
					} else {
						view.setBackgroundDrawable(background);
						view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						view.startAnimation(scale(FOCUS_SCALE, 1.0f));
					}
					if (focusCallback != null) {
						focusCallback.onFocusChanged(view, hasFocus, block.id);
					}
				}
			});
			v.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							arrowDownTime = event.getDownTime();
						} else if (event.getAction() == KeyEvent.ACTION_UP && arrowCallback != null) {
							arrowCallback.arrowChanged(event.getDownTime() != arrowDownTime);
						}
					}
					return false;
				}
			});
			addView(v, lp);
		}
	}

	private static Animation scale(float from, float to) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(FOCUS_DURATION);
		animation.setFillAfter(true);
		return animation;
	}

}
