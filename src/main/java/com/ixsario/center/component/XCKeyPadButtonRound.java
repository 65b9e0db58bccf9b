/*
 * Provides a text-only variant of the keypad button that inflates the same layout but uses only
 * tvNumber, with no icon or focus image. Touch-up and click both report to one ViewClickListener
 * through the same 500 ms filter on lastEventTime, so the click that follows a touch-up from one
 * tap is dropped.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

public class XCKeyPadButtonRound extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

	View innerView;

	/**
	 * Declared separately from XCKeyPadButton.ViewClickListener, so a listener must implement this
	 * interface to be attached here.
	 */
	public interface ViewClickListener {
		public void onViewClick(View v);
	}

	ViewClickListener listener;

	/**
	 * Public, so callers can style the label directly; setText and getText use the same view.
	 */
	public TextView tvNumber;

	/**
	 * 0 means no click has been accepted yet, and the first event always passes.
	 */
	long lastEventTime = 0;
	long newEventTime = 0;

	public void setOnViewClickListener(ViewClickListener listener) {
		this.listener = listener;
	}

	public XCKeyPadButtonRound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public XCKeyPadButtonRound(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCKeyPadButtonRound(Context context) {
		super(context);
		init();
	}

	private void init() {

		innerView = inflate(getContext(), R.layout.comp_keypad_button, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(innerView);
		tvNumber = (TextView) innerView.findViewById(R.id.tvNumber);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setOnClickListener(this);
		setOnTouchListener(this);
	}

	public void setText(String text) {
		tvNumber.setText(text);
	}

	public String getText() {
		return tvNumber.getText().toString();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			newEventTime = System.currentTimeMillis();
			// ignore repeated clicks within 500 ms
			if (lastEventTime == 0 || (newEventTime - lastEventTime) > 500) {
				lastEventTime = newEventTime;
				if (listener != null)
					listener.onViewClick(v);
			}
		}
		// Returning false keeps the normal click path, and its onClick call falls within 500 ms
		// and is skipped.
		return false;
	}

	@Override
	public void onClick(View v) {
		newEventTime = System.currentTimeMillis();
		if (lastEventTime == 0 || (newEventTime - lastEventTime) > 500) {
			lastEventTime = newEventTime;
			if (listener != null)
				listener.onViewClick(v);
		}
	}

}
