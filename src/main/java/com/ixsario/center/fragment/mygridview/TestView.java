package com.ixsario.center.fragment.mygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

/**
 * Draws a single thumb drawable at the bounds set by refresh and keeps every touch for itself.
 */
public class TestView extends RelativeLayout {

	private int m_nThumbWidth;// 单个按钮的宽度

	private int m_nThumbHeight;// 单个按钮的高度

	private int m_nThumbLeft;// 按钮距离父视图的距离

	private int m_nThumbTop;// 按钮距离父视图顶部的距离

	private int m_nSeekBarHeight;

	private int m_nMax = 100;

	private int m_nProgress;

	private static final String TAG = "TestView";
	private Drawable mThumb;

	public TestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThumb = context.getResources().getDrawable(R.drawable.progressbar_seek);
		// a layout draws nothing of its own unless told to; onDraw draws the thumb
		setWillNotDraw(false);
	}

	public void resetData() {
		Log.i(TAG, "m_nThumbWidth=" + m_nThumbWidth + ",m_nThumbHeight=" + m_nThumbHeight);
		// The seek bar height follows the thumb height, and the thumb starts one thumb width from
		// the left, so set the thumb size before calling this.
		m_nSeekBarHeight = m_nThumbHeight;
		m_nThumbLeft = m_nThumbWidth;
	}

	public void setThumbWidth(int m_nThumbWidth) {
		this.m_nThumbWidth = m_nThumbWidth;
	}

	public void setThumbHeight(int m_nThumbHeight) {
		this.m_nThumbHeight = m_nThumbHeight;
	}

	public void setThumbLeft(int m_nThumbLeft) {
		this.m_nThumbLeft = m_nThumbLeft;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mThumb.draw(canvas);
		Log.i(TAG, "调用onDraw ");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch event, so none reaches the views behind.
		return true;
	}

	public void refresh(int topOfLeft) {
		m_nThumbTop = topOfLeft;
		// Width, height and left must be set first, since their stored values, which start at 0,
		// form the bounds. The listener receives the raw top offset, not a value scaled by m_nMax.
		mThumb.setBounds(m_nThumbLeft, m_nThumbTop, m_nThumbLeft + m_nThumbWidth, m_nThumbTop + m_nThumbHeight);
		Log.i(TAG, "m_nThumbLeft=" + m_nThumbLeft + " ,m_nThumbTop=" + m_nThumbTop);
		invalidate();
		if (mListener != null) {
			mListener.onProgressChanged(this, topOfLeft);
		}
	}

	/**
	 * Listener.
	 */
	private OnVerticalSeekBarChangeListener mListener;

	/**
	 * Sets the listener to be called when the progress changes.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public void setListener(OnVerticalSeekBarChangeListener listener) {

		mListener = listener;
	}

	/**
	 * Sets the maximum value and moves the thumb back to the top.
	 * 
	 * @param max
	 *            the max value
	 */
	public void setMax(int max) {
		m_nMax = max;
		// Moving back to the top also notifies the listener with 0.
		refresh(0);
	}

	public interface OnVerticalSeekBarChangeListener {

		/**
		 * Notification that the thumb position has changed.
		 * 
		 * @param seekBar
		 *            The view whose thumb has moved
		 * @param progress
		 *            The new top of the thumb.
		 */
		void onProgressChanged(TestView seekBar, int progress);
	}

}
