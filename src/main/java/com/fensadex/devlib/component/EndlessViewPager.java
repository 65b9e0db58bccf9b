package com.fensadex.devlib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.List;

/**
 * Pager that shows one of the views given to setData at a time, each filling the pager, laid
 * side by side. setCurrentItem shows a page at once or, with smoothScroll, slides to it. When
 * endless (the default) page numbers wrap around, so the page after the last is the first;
 * otherwise they stop at the first and last page.
 */
public class EndlessViewPager extends ViewGroup {

	private Scroller scroller;
	private boolean endless = true;
	private int currentItem = 0;

	public EndlessViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setEndless(boolean endless) {
		this.endless = endless;
	}

	/**
	 * Shows views as the pages, starting at the first.
	 */
	public void setData(List<View> views) {
		scroller.forceFinished(true);
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		currentItem = 0;
		scrollTo(0, 0);
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		if (endless) {
			item = ((item % count) + count) % count;
		} else {
			item = Math.max(0, Math.min(item, count - 1));
		}
		currentItem = item;
		int delta = item * getWidth() - getScrollX();
		scroller.forceFinished(true);
		if (smoothScroll && delta != 0) {
			scroller.startScroll(getScrollX(), 0, delta, 0);
			invalidate();
		} else {
			scrollTo(item * getWidth(), 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int pageWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int pageHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(pageWidth, pageHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		if (scroller.isFinished()) {
			scrollTo(currentItem * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

}
