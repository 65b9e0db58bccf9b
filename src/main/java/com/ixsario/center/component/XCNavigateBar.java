/*
 * Hosts a five-button navigation strip inflated from a layout and keeps one button selected and
 * focused at a time. Each button is tagged with its 0-based position, and that tag is the index
 * reported to the listener. Clicks, touch releases and messages sent to Hcallback all select a
 * button through changeButtonFocus first and then report its index.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

public class XCNavigateBar extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {

	public static interface NavigateClickListener {
		void onNavigateClick(int btn_index);
	}

	/**
	 * Filled in by init in layout order, so slot i holds the button whose tag and reported index
	 * are i.
	 */
	RelativeLayout[] btnNav = new RelativeLayout[5];

	NavigateClickListener listener;

	View innerView;

	public XCNavigateBar(Context context) {
		super(context);
		init();
	}

	public XCNavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCNavigateBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnNavigateClickListener(NavigateClickListener listener) {
		this.listener = listener;
	}

	/**
	 * All five buttons are looked up before any of them is set up, because initButton calls
	 * changeButtonFocus, which walks the whole array.
	 */
	private void init() {
		innerView = inflate(getContext(), R.layout.comp_navigate_bar, null);
		innerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		addView(innerView);

		btnNav[0] = (RelativeLayout) innerView.findViewById(R.id.btnNav01);
		btnNav[1] = (RelativeLayout) innerView.findViewById(R.id.btnNav02);
		btnNav[2] = (RelativeLayout) innerView.findViewById(R.id.btnNav03);
		btnNav[3] = (RelativeLayout) innerView.findViewById(R.id.btnNav04);
		btnNav[4] = (RelativeLayout) innerView.findViewById(R.id.btnNav05);

		for (int i = 0; i < btnNav.length; i++) {
			initButton(btnNav[i], i);
		}
	}

	private void initButton(View btn, int tag) {
		// onClick and onTouch read this tag back as the index they report, so the index does not
		// depend on the id switch.
		btn.setTag(new Integer(tag));
		btn.setOnClickListener(this);
		btn.setFocusable(true);
		btn.setClickable(true);
		btn.setFocusableInTouchMode(true);
		btn.setOnTouchListener(this);
		// Runs once per button, so setup ends with button 0 selected and focused.
		changeButtonFocus(0);
	}
	
	/**
	 * Each button gets 0.0256 × 8 = 0.2048 of the given width; for example, 1000 gives 25.6 × 8 =
	 * 204.8, truncated to 204.
	 */
	public void setButtonSize (int componentWidth, int height) {
		float w = componentWidth*0.0256f;
		for (int i = 0; i < btnNav.length; i++) {
			resize(btnNav[i], (int)(w*8), height);
		}
	}

	/**
	 * The cast needs each button's parent to be a RelativeLayout; any other parent's params throw
	 * ClassCastException.
	 */
	private void resize(View v, int width, int height) {
		LayoutParams rllp = (LayoutParams) v.getLayoutParams();
		rllp.width = width;
		rllp.height = height;
		v.setLayoutParams(rllp);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click changes nothing, not even the selection.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.btnNav01:
				changeButtonFocus(0);
				break;
			case R.id.btnNav02:
				changeButtonFocus(1);
				break;
			case R.id.btnNav03:
				changeButtonFocus(2);
				break;
			case R.id.btnNav04:
				changeButtonFocus(3);
				break;
			case R.id.btnNav05:
				changeButtonFocus(4);
				break;
			}
			listener.onNavigateClick((int) (Integer) v.getTag());
		}
	}

	/**
	 * Only moves focus; the selected state stays on whichever button changeButtonFocus last chose.
	 * An index outside 0..4 throws.
	 */
	public void setFocusedButton(int index) {
		btnNav[index].requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			switch (v.getId()) {
			case R.id.btnNav01:
				Log.e("btnNav01", "btnNav01");
				changeButtonFocus(0);
				break;
			case R.id.btnNav02:
				Log.e("btnNav02", "btnNav02");
				changeButtonFocus(1);
				break;
			case R.id.btnNav03:
				Log.e("btnNav03", "btnNav03");
				changeButtonFocus(2);
				break;
			case R.id.btnNav04:
				Log.e("btnNav04", "btnNav04");
				changeButtonFocus(3);
				break;
			case R.id.btnNav05:
				Log.e("btnNav05", "btnNav05");
				changeButtonFocus(4);
				break;
			}
			listener.onNavigateClick((int) (Integer) v.getTag());
			// The release is handled here, so the button's own click (onClick) doesn't report it
			// a second time; the button lets go of its pressed state as its release would.
			v.setPressed(false);
			return true;
		}
		return false;
	}

	/**
	 * An index outside 0..4 matches no button, so every button is deselected and loses focus.
	 */
	public void changeButtonFocus(int index) {
		for (int i = 0; i < btnNav.length; i++) {
			if (i == index) {
				btnNav[i].setSelected(true);
				btnNav[i].requestFocus();
				btnNav[i].requestFocusFromTouch();
			}
			else {
				btnNav[i].setSelected(false);
				btnNav[i].clearFocus();
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.btnNav01:
				changeButtonFocus(0);
				break;
			case R.id.btnNav02:
				changeButtonFocus(1);
				break;
			case R.id.btnNav03:
				changeButtonFocus(2);
				break;
			case R.id.btnNav04:
				changeButtonFocus(3);
				break;
			case R.id.btnNav05:
				changeButtonFocus(4);
				break;
			}
		}
	}
	
	/**
	 * Lets code on another thread switch buttons, for example sendEmptyMessage(2) selects the
	 * third button and reports 2. Any what outside 0..4 is ignored.
	 */
	public Handler Hcallback = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				changeButtonFocus(0);
				listener.onNavigateClick(0);
				break;
			case 1:
				changeButtonFocus(1);
				listener.onNavigateClick(1);
				break;
			case 2:
				changeButtonFocus(2);
				listener.onNavigateClick(2);
				break;
			case 3:
				changeButtonFocus(3);
				listener.onNavigateClick(3);
				break;
			case 4:
				changeButtonFocus(4);
				listener.onNavigateClick(4);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
