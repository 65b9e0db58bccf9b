package com.ixsario.android.launcher;

import android.view.MotionEvent;

/**
 * Tells a sideways swipe from the touch events it is given: a swipe to the right is 1 (back to
 * the previous screen), to the left 2 (on to the next screen).
 */
public class FlingGesture {

	/** How far (px) the finger must move sideways, more than up or down, to count as a swipe. */
	private static final int MIN_DISTANCE = 100;

	private FlingListener listener;
	private float downX;
	private float downY;

	/**
	 * Told of each swipe.
	 */
	public interface FlingListener {
		void OnFling(int direct);
	}

	public void setListener(FlingListener listener) {
		this.listener = listener;
	}

	public void forwardTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (listener != null && Math.abs(dx) >= MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
				listener.OnFling(dx > 0 ? 1 : 2);
			}
			break;
		}
	}
}
