/*
 * Shows an on-screen numeric keypad in a popup and types into a given TextView. The constructor
 * inflates the keypad layout, wires every key to onClick through getPopview, and builds a second
 * PopupWindow, window, which popShow sizes and styles and show() places on screen. Each key press
 * appends that key's string resource to builderAll, and builderAll is then copied into the
 * TextView, capped according to way. The first press seeds builderAll with the TextView's existing
 * text, and the submit key dismisses the popup.
 */
package com.ixsario.android.recommend;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.android.applicationxc.R;

import java.nio.channels.IllegalSelectorException;

public class MyPopwindowPayNum extends PopupWindow implements View.OnClickListener {
	private View anchor;
	private PopupWindow window;
	private Context context;
	/**
	 * Input mode: 1 caps the entry near 4 characters and 2 near 11, while any other value never
	 * writes key presses back to the TextView.
	 */
	private int way;

	private TextView editPop;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button0;
	private Button backdel;
	private Button sumit;
	private WindowManager windowManager;
	private LayoutInflater inflater;
	private View contView;

	/**
	 * Holds the whole entered text, and the TextView only mirrors it.
	 */
	private StringBuilder builderAll = new StringBuilder();
	/**
	 * Stays 0 until the first key press, which copies any existing TextView text into builderAll
	 * just once.
	 */
	private int inside = 0;

	public MyPopwindowPayNum(View view, TextView tv, int way) {
		super(view);
		anchor = view;
		this.editPop = tv;
		this.way = way;
		window = new PopupWindow(view.getContext());
		// ACTION_OUTSIDE arrives for touches outside the popup because popShow makes it
		// outside-touchable, and this interceptor dismisses the popup and consumes those touches.
		window.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					res = true;
				}
				return res;
			}
		});

		context = view.getContext();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contView = inflater.inflate(R.layout.keyralout, null);
		setContentView(contView);
		getPopview();
		// A long press on the back key clears all input at once, while a short press in onClick
		// removes only the last character.
		backdel.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				builderAll.delete(0, builderAll.length());
				editPop.setText(builderAll.toString());
				return false;
			}
		});
	}

	/**
	 * 软键盘初始化
	 */
	void getPopview() {
		button1 = (Button) contView.findViewById(R.id.bigBtn);
		button2 = (Button) contView.findViewById(R.id.abcBtn);
		button3 = (Button) contView.findViewById(R.id.defBtn);
		button4 = (Button) contView.findViewById(R.id.ghiBtn);
		button5 = (Button) contView.findViewById(R.id.jklBtn);
		button6 = (Button) contView.findViewById(R.id.mnopBtn);
		button7 = (Button) contView.findViewById(R.id.pqrsBtn);
		button8 = (Button) contView.findViewById(R.id.tuvBtn);
		button9 = (Button) contView.findViewById(R.id.wxyzBtn);
		button0 = (Button) contView.findViewById(R.id.delBtn);
		backdel = (Button) contView.findViewById(R.id.backBtn);
		sumit = (Button) contView.findViewById(R.id.sumitBtn);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button0.setOnClickListener(this);
		backdel.setOnClickListener(this);
		sumit.setOnClickListener(this);

		// Gives the first key focus so a remote or D-pad can move across the keypad without
		// touching it.
		if (!button1.isFocused()) {
			button1.requestFocus();
			button1.setFocusableInTouchMode(true);
		}
	}

	public void show() {
		popShow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		int Y = location[1];
		// Converts the full screen height from pixels to dp and uses it as the y offset: a height
		// of 1080 px at density 2.0 gives 540, so the popup is placed 540 from the top.
		int y = Px2Dp(context, height);
		int x = location[0];
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
	}

	public void popShow() {
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// Fails with an exception when the keypad layout is absent, before any window setting is
		// changed.
		if (contView == null) {
			throw new IllegalSelectorException();
		}
		window.setWidth(width);
		// Uses the full screen width, and the height comes from the keyboardpopwindow dimension
		// resource.
		window.setHeight((int) context.getResources().getDimension(
				R.dimen.keyboardpopwindow));
		window.setTouchable(true);
		// Focusable lets the keys receive key events, and outside-touchable is what lets the
		// interceptor see ACTION_OUTSIDE.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(anchor.getResources().getDrawable(
				R.drawable.transparent));

		window.setContentView(contView);
	}

	public void onClick(View v) {
		// Collects only this press's key string, which is merged into builderAll by the way check
		// at the end.
		StringBuilder builder = new StringBuilder();
		if (inside == 0) {
			if (editPop.getText().toString().trim().length() > 0) {
				builderAll.append(editPop.getText().toString().trim());
				editPop.setText(builderAll.toString());
			}
			inside = 1;
		}
		// Turning focusability off and on again clears any focus the first key kept from
		// getPopview, so the pressed key can take focus below.
		if (button1.isFocused()) {
			button1.setFocusable(false);
		}
		button1.setFocusable(true);
		if (v == button0) {// delBtn
			builder.append(context.getString(R.string.ket_zer));
			button0.requestFocus();
			button0.requestFocusFromTouch();
		} else if (v == button1) {
			builder.append((context.getString(R.string.ket_one)));
			Log.e("buttone1", builder.toString() + "");
			button1.requestFocus();
			button1.requestFocusFromTouch();
		} else if (v == button2) {
			builder.append((context.getString(R.string.ket_two)));
			button2.requestFocus();
			button2.requestFocusFromTouch();
		} else if (v == button3) {
			builder.append((context.getString(R.string.ket_thr)));
			button3.requestFocus();
			button3.requestFocusFromTouch();
		} else if (v == button4) {
			builder.append((context.getString(R.string.ket_fou)));
			button4.requestFocus();
			button4.requestFocusFromTouch();
		} else if (v == button5) {
			builder.append((context.getString(R.string.ket_fiv)));
			button5.requestFocus();
			button5.requestFocusFromTouch();
		} else if (v == button6) {
			builder.append((context.getString(R.string.ket_six)));
			button6.requestFocus();
			button6.requestFocusFromTouch();
		} else if (v == button7) {
			builder.append((context.getString(R.string.ket_sev)));
			button7.requestFocus();
			button7.requestFocusFromTouch();
		} else if (v == button8) {
			builder.append((context.getString(R.string.ket_eig)));
			button8.requestFocus();
			button8.requestFocusFromTouch();
		} else if (v == button9) {
			builder.append((context.getString(R.string.ket_nin)));
			button9.requestFocus();
			button9.requestFocusFromTouch();
		} else if (v == backdel) {// backButoon
			// Removes the last character, and on empty input nothing is removed, but the TextView
			// is still refreshed below.
			if (builderAll.length() > 0) {
				builderAll.delete(builderAll.length() - 1, builderAll.length());
			}
			backdel.requestFocus();
			backdel.requestFocusFromTouch();
		} else if (v == sumit) {
			// Dismisses without clearing the input, and since builder stays empty the append below
			// adds nothing and only refreshes the TextView.
			window.dismiss();
		}
		if (way == 1) {
			// The length check runs before appending, so at length 3 one more key string still
			// goes in whatever its length, and from length 4 on, presses are ignored and the
			// TextView is not updated. A deletion has already shortened builderAll before this
			// check.
			if (builderAll.length() < 4) {
				builderAll.append(builder.toString() + "");
				Log.e("buttoneAll", builderAll.toString() + "");
				editPop.setText((builderAll.toString().trim()) + "");
			}
		} else if (way == 2) {
			if (builderAll.length() < 11) {
				builderAll.append(builder.toString() + "");
				editPop.setText((builderAll.toString().trim()) + "");
			}
		}

	}

	public static int Px2Dp(Context context, float px) {

		// Divides by the screen density and adds 0.5 before truncating, which rounds to the
		// nearest value: 300 px at density 1.5 gives 200.5, so 200.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
}
