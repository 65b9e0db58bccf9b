package com.fensadex.devlib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.devlib.component.intf.OnScreenChangeListener;

/**
 * Horizontal paging layout: child i is one screen, laid out i screen widths to the right.
 * setToScreen shows a screen at once, keeping the index within the children, and tells the
 * OnScreenChangeListener when the current screen changes.
 */
public class HScrollLayout extends ViewGroup {

	private int mCurScreen = 0;
	private OnScreenChangeListener mScreenChangeListener;

	public HScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mScreenChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int left = i * width;
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
		// Keeps the current screen in view after a size change or a setToScreen before the first
		// layout.
		scrollTo(mCurScreen * width, 0);
	}

	/**
	 * Shows screen whichScreen at once.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(whichScreen * getWidth(), 0);
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mScreenChangeListener != null) {
				mScreenChangeListener.onScreenChange(this, mCurScreen);
			}
		}
	}

}
