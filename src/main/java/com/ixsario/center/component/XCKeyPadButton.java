/*
 * Provides one key of the keypad: an inflated layout that shows either an icon or a text label,
 * plus a background image that shows focusRes while the key is focused. Touch-up and click events
 * both go to a single ViewClickListener. Because they share lastEventTime, an event less than 500
 * ms after the last accepted one is dropped, so one tap is reported once.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

public class XCKeyPadButton extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

	View innerView;
	public interface ViewClickListener {
		public void onViewClick(View v);
	}

	ViewClickListener listener;
	/**
	 * Default focus image until setFocusRes replaces it; XCKeyPad sets it for each key.
	 */
	int focusRes = R.drawable.icon_choosenumber_focus;

	ImageView ivBackground;
	ImageView ivNumber;
	TextView tvNumber;
	public RelativeLayout comp_keypadRelay;

	/**
	 * 0 means no event has been accepted yet, so the first always passes; onTouch and onClick
	 * share this value.
	 */
	long lastEventTime = 0;
	long newEventTime = 0;

	public void setOnViewClickListener(ViewClickListener listener) {
		this.listener = listener;
	}

	public XCKeyPadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public XCKeyPadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCKeyPadButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		innerView = inflate(getContext(), R.layout.comp_keypad_button, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(innerView);
		tvNumber = (TextView) innerView.findViewById(R.id.tvNumber);
		ivNumber = (ImageView) innerView.findViewById(R.id.ivNumber);
		ivBackground = (ImageView) innerView.findViewById(R.id.ivBackground);
		comp_keypadRelay = (RelativeLayout) innerView.findViewById(R.id.comp_keypadRelay);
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

	/**
	 * A resId of 0 hides the icon and shows the text label instead; any other id shows only the
	 * icon.
	 */
	public void setNumberRes(int resId) {
		ivNumber.setImageResource(resId);
		if (resId == 0) {
			ivNumber.setVisibility(View.GONE);
			tvNumber.setVisibility(View.VISIBLE);
		} else {
			ivNumber.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.GONE);
		}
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
		// Returning false lets the normal click follow, and onClick then drops it because
		// lastEventTime was just set.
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

	public void setFocusRes(int resId) {
		focusRes = resId;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// The background changes only on a focus change, so a focusRes set while focused shows
		// from the next gain of focus.
		ivBackground.setImageResource(gainFocus ? focusRes : R.drawable.bg_transparent);
	}

}
