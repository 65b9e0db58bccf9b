/*
 * Touch gestures pass through onInterceptTouchEvent, which takes them from the children once the
 * finger passes the touch slop or a scroll is running, and then through onTouchEvent, which moves
 * the pages and picks the target screen on release. A snap hands the distance to the Scroller, and
 * computeScroll applies its offsets frame by frame. mDragging is shared by both touch paths and
 * onLayout, so a relayout during a drag leaves the scroll position alone. mCurScreen changes only
 * through changeScreen, which tells the listener.
 */
package com.fensadex.devlib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fensadex.devlib.component.intf.OnScreenChangeListener;
import com.fensadex.devlib.component.intf.OnScreenTouchListener;

/**
 * Vertical paging layout: child i is one screen, laid out i screen heights down. setToScreen
 * jumps to a screen, snapToScreen scrolls to it; both keep the index within the children and
 * tell the OnScreenChangeListener when the current screen changes. A finger drag scrolls the
 * pages and snaps to the next, previous or nearest screen when released, reporting the drag to
 * the OnScreenTouchListener.
 */
public class VScrollLayout extends ViewGroup {

	/**
	 * Pixels per second, since onTouchEvent computes velocity over 1000 ms; a faster fling moves
	 * one screen however short the drag.
	 */
	private static final int SNAP_VELOCITY = 600;

	protected Context mContext;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastMotionY;
	private boolean mDragging = false;
	private OnScreenChangeListener mScreenChangeListener;
	private OnScreenTouchListener mScreenTouchListener;

	public VScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mScreenChangeListener = listener;
	}

	public void setOnScreenTouchListener(OnScreenTouchListener listener) {
		mScreenTouchListener = listener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The layout's own height is one screen: with height 720, child 2 sits at top 1440.
		int height = b - t;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int top = i * height;
				child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
		}
		// A size change or a setToScreen before the first layout leaves the scroll position off
		// the current screen.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(0, mCurScreen * height);
		}
	}

	/**
	 * Shows screen whichScreen at once.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = clampScreen(whichScreen);
		// Without this a running snap would keep moving the pages in computeScroll after the jump.
		mScroller.forceFinished(true);
		scrollTo(0, whichScreen * getHeight());
		changeScreen(whichScreen);
	}

	/**
	 * Scrolls to screen whichScreen.
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = clampScreen(whichScreen);
		int delta = whichScreen * getHeight() - getScrollY();
		if (delta != 0) {
			// Duration is twice the distance in ms: a 720 px snap takes 1440 ms.
			mScroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
			invalidate();
		}
		// Called even when no scroll is needed; the listener fires only if the index differs.
		changeScreen(whichScreen);
	}

	private int clampScreen(int whichScreen) {
		// With no children the upper bound is -1, so the result is 0.
		return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
	}

	private void changeScreen(int whichScreen) {
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mScreenChangeListener != null) {
				mScreenChangeListener.onScreenChange(this, mCurScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps frames coming, and so further computeScroll calls, until the Scroller reports
			// it is finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			// A touch that lands while a snap runs is taken at once, so the finger catches the
			// pages.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mLastMotionY) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which scrolls towards later screens.
			int deltaY = (int) (mLastMotionY - y);
			mLastMotionY = y;
			mDragging = true;
			// With 3 screens of 720 px the drag is held between 0 and 1440.
			int maxY = Math.max(0, (getChildCount() - 1) * getHeight());
			int newY = Math.max(0, Math.min(getScrollY() + deltaY, maxY));
			scrollTo(0, newY);
			if (mScreenTouchListener != null) {
				mScreenTouchListener.onActionScrolling(this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			int height = getHeight();
			// Positive velocity means the finger moved down, towards the previous screen.
			if (velocityY > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (height > 0) {
				// Nearest screen: scrollY 1000, height 720 gives (1000 + 360) / 720 = 1.
				snapToScreen((getScrollY() + height / 2) / height);
			}
			if (mScreenTouchListener != null) {
				mScreenTouchListener.onActionReset(this);
			}
			break;
		}
		return true;
	}

}
