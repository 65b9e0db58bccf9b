/*
 * An abstract RelativeLayout that inflates a subclass-chosen layout to fill itself and reports
 * taps to a ViewClickListener. onTouch and onClick share one 500 ms gate, so a tap that reaches
 * both is reported once. On focus changes it brings itself to the front, sets the focused or
 * unfocused background from getBackground, and notifies a FocusCallback. The background goes on
 * this layout itself, or on the descendant whose id getBackgroundResId returns. This class never
 * registers itself as a touch or click listener, so the code that owns it must do that.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.fensadex.utils.AnimateUtils;

public abstract class BaseNoBigLayout extends RelativeLayout implements
		View.OnTouchListener, View.OnClickListener {

	/**
	 * Inflated in init and added as a full-size child; subclasses find their own views inside it.
	 */
	protected View innerView;
	private float scaleFactor = 0.0f;
	private int intervalFactor = 0;
	public int itemId = 0;

	/**
	 * Receives getId(), the Android view id, not itemId.
	 */
	public interface FocusCallback {
		void onFocusChanged(boolean gainFocus, int id);
	}

	/**
	 * Called from the base constructor before any subclass field initializers have run, so an
	 * override must not read subclass fields.
	 */
	protected abstract int getViewLayout();

	/**
	 * Must return a resource id usable by setBackgroundResource; it is called on every focus gain
	 * and loss.
	 */
	protected abstract int getBackground(boolean focused);

	FocusCallback callback = null;

	public void setFocusCallback(FocusCallback callback) {
		this.callback = callback;
	}

	public interface ViewClickListener {
		void onViewClick(View v);
	}

	ViewClickListener listener;

	public void setOnViewClickListener(ViewClickListener listener) {
		this.listener = listener;
	}

	ScaleAnimation saBig;
	ScaleAnimation saSmall;
	/**
	 * Zero means no tap has been accepted yet. Both handlers read and write this field, so they
	 * share one gate.
	 */
	long lastEventTime = 0;
	long newEventTime = 0;

	public BaseNoBigLayout(Context context) {
		super(context);
		init();
	}

	public BaseNoBigLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseNoBigLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs once per constructor. Adding innerView here means subclass constructors can look up
	 * views in it right after super().
	 */
	private void init() {
		innerView = inflate(getContext(), getViewLayout(), null);
		innerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(innerView);

		saBig = AnimateUtils.getScaleAnimation(1.0f, scaleFactor,
				intervalFactor, true);
		saSmall = AnimateUtils.getScaleAnimation(scaleFactor, 1.0f,
				intervalFactor, true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP can report a tap; every other action falls through.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			newEventTime = System.currentTimeMillis();
			// The first tap ever always fires. Taps at t, t+300 and t+600 ms fire, are skipped
			// and fire, so an ACTION_UP followed within 500 ms by its click, even in the same
			// millisecond, fires only once.
			if (lastEventTime == 0
					|| newEventTime - lastEventTime > 500) {
				lastEventTime = newEventTime;
				if (listener != null) {
					listener.onViewClick(v);
				}
			}
			break;
		}
		// Returning false leaves the event unconsumed, so normal click handling still runs. That
		// is why onClick repeats the same time check.
		return false;
	}

	@Override
	public void onClick(View v) {
		newEventTime = System.currentTimeMillis();
		if (lastEventTime == 0
				|| newEventTime - lastEventTime > 500) {
			lastEventTime = newEventTime;
			if (listener != null) {
				listener.onViewClick(v);
			}
		}
	}

	/**
	 * Zero puts the background on this layout. Any other value must be the id of a view inside it,
	 * because the result of findViewById is used without a null check.
	 */
	protected int getBackgroundResId() {
		return 0;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// Makes the focused item draw above overlapping siblings in the parent.
			this.bringToFront();

			if (getBackgroundResId() == 0) {
				this.setBackgroundResource(getBackground(true));
			} else {
				findViewById(getBackgroundResId()).setBackgroundResource(
						getBackground(true));
			}

		} else {

			if (getBackgroundResId() == 0) {
				this.setBackgroundResource(getBackground(false));
			} else {
				findViewById(getBackgroundResId()).setBackgroundResource(
						getBackground(false));
			}

		}

		// Fires after the background change, for both gain and loss of focus.
		if (callback != null) {
			callback.onFocusChanged(gainFocus, this.getId());
		}
	}

}
