/*
 * Shows a numeric keypad in a popup along the bottom of the screen and types into a given
 * TextView. The constructor inflates the keypad and wires every key to onClick. show opens the
 * keypad, and it first calls popShow to size and configure the inner PopupWindow that is actually
 * displayed. Each key press appends that key's string resource to builderAll, which is capped by
 * way and copied into the TextView. Backspace removes one character, a long press on it clears
 * everything, and submit closes the popup.
 */
package com.ixsario.android.recommend.myaccount;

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

/**
 * 自定义数字键盘popupwindow
 */
public class MyPopwindowPayNum extends PopupWindow implements View.OnClickListener {

	private View anchor;
	private PopupWindow window;
	private Button button1, button2, button3, button4, button5, button6,
			button7, button8, button9, button0, sumit, backdel;
	private TextView editPop;
	private WindowManager windowManager;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The typed text. editPop only mirrors it, so after the first key press anything written into
	 * editPop from elsewhere is overwritten by the next refresh.
	 */
	private StringBuilder builderAll = new StringBuilder();
	private int KEYLOACTION;
	/**
	 * Stays 0 until the first key press, when editPop's existing text is taken into builderAll
	 * once. It is never reset, so after a long-press clear editPop is not absorbed again.
	 */
	private int inside = 0;
	private View contView;
	/**
	 * Selects the length cap: 1 allows appending while under 5 characters and 2 while under 12.
	 * Any other value means onClick never updates editPop.
	 */
	private int way;

	public MyPopwindowPayNum(View anchor, TextView editPop, int way) {
		super(anchor);

		this.anchor = anchor;
		this.editPop = editPop;
		this.way = way;
		window = new PopupWindow(anchor.getContext());
		// Touches outside the popup close it and are consumed; every other event passes on to the
		// keypad.
		window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});
		context = anchor.getContext();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The keypad layout is inflated once and reused each time the popup is shown.
		contView = inflater.inflate(R.layout.keyralout, null);
		setContentView(contView);
		// Must run before the long-click listener below, because getPopview is what assigns
		// backdel.
		getPopview();

		backdel.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Clears the whole entry at once. Returning false leaves the press unconsumed, so
				// the ordinary click may still follow; on the now empty text its backspace deletes
				// nothing.
				builderAll.delete(0, builderAll.length());
				editPop.setText(builderAll.toString());
				return false;
			}
		});

	}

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
		if (!button1.isFocused()) {
			button1.requestFocus();
			button1.setFocusableInTouchMode(true);// 获取焦点
		}

	}

	public void show() {

		// Must come first, because it sets the height that window.getHeight reads below.
		popShow();
		int[] loaction = new int[2];
		anchor.getLocationOnScreen(loaction);
		@SuppressWarnings("deprecation")
		int screenwidth = windowManager.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int screenheeght = windowManager.getDefaultDisplay().getHeight();
		int x = loaction[0];
		int y = loaction[1];
		// Top edge that puts the popup flush with the bottom of the screen; for example, a
		// 1080-pixel screen and a 375-pixel popup give 705.
		int kk = screenheeght - window.getHeight();

		window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, kk);
	}

	/**
	 * pop的属性
	 */
	public void popShow() {
		@SuppressWarnings("deprecation")
		int screenwidth = windowManager.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int screenheeght = windowManager.getDefaultDisplay().getHeight();
		// Throws an unchecked exception if there is no keypad view to show.
		if (contView == null) {
			throw new IllegalSelectorException();
		}
		window.setWidth(screenwidth);
		window.setHeight(UntilTools.Dp2Px(context, 250));
		window.setTouchable(true);
		window.setFocusable(true);
		// Outside touches are delivered so the interceptor set in the constructor can dismiss the
		// popup on them.
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(anchor.getResources().getDrawable(
				R.drawable.transparent));
		window.setContentView(contView);
	}

	@Override
	public void onClick(View v) {
		StringBuilder builder = new StringBuilder();

		// On the first key press only, the text already in editPop is appended to builderAll, so
		// typing continues after it.
		if (inside == 0) {
			if (editPop.getText().toString().trim().length() > 0) {
				Log.e("textlenght", editPop.getText().toString().trim() + "");

				builderAll.append(editPop.getText().toString().trim());
				editPop.setText(builderAll.toString());
			}

			inside = 1;
		}
		if (button1.isFocused()) {
			button1.setFocusable(false);
		}
		button1.setFocusable(true);

		// Each digit key appends its string resource to builder and keeps focus on itself, so
		// focus follows the last key pressed.
		if (v == button0) {
			builder.append(context.getString(R.string.ket_zer));
			button0.requestFocus();
			button0.requestFocusFromTouch();
		} else if (v == button1) {
			builder.append(context.getString(R.string.ket_one));
			Log.e("buttone1", builder.toString() + "");

			button1.requestFocus();
			button1.requestFocusFromTouch();

		} else if (v == button2) {
			builder.append(context.getString(R.string.ket_two));
			button2.requestFocus();
			button2.requestFocusFromTouch();

		} else if (v == button3) {
			builder.append(context.getString(R.string.ket_thr));
			button3.requestFocus();
			button3.requestFocusFromTouch();

		} else if (v == button4) {
			builder.append(context.getString(R.string.ket_fou));
			button4.requestFocus();
			button4.requestFocusFromTouch();

		} else if (v == button5) {
			builder.append(context.getString(R.string.ket_fiv));
			button5.requestFocus();
			button5.requestFocusFromTouch();

		} else if (v == button6) {
			builder.append(context.getString(R.string.ket_six));
			button6.requestFocus();
			button6.requestFocusFromTouch();

		} else if (v == button7) {
			builder.append(context.getString(R.string.ket_sev));
			button7.requestFocus();
			button7.requestFocusFromTouch();

		} else if (v == button8) {
			builder.append(context.getString(R.string.ket_eig));
			button8.requestFocus();
			button8.requestFocusFromTouch();

		} else if (v == button9) {
			builder.append(context.getString(R.string.ket_nin));
			button9.requestFocus();
			button9.requestFocusFromTouch();

		} else if (v == backdel) {// 退格
			// Backspace removes the last character of builderAll; on empty text it does nothing.
			if (builderAll.length() > 0)
				builderAll.delete(builderAll.length() - 1, builderAll.length());
			backdel.requestFocus();
			backdel.requestFocusFromTouch();
		} else if (v == sumit) {
			window.dismiss();
		}

		// Runs after every key, including backspace and submit, whose builder is empty; this
		// refresh is what shows a deletion in editPop. The cap is checked before appending. For
		// example, with way 1 a key still appends at length 4 but is ignored at length 5, and
		// editPop is then not refreshed either.
		if (way == 1) {

			if (builderAll.length() < 5) {
				builderAll.append(builder.toString() + "");
				Log.e("buttoneAll", builderAll.toString() + "");
				editPop.setText(builderAll.toString().trim() + "");
			}
		} else if (way == 2) {
			if (builderAll.length() < 12) {
				builderAll.append(builder.toString() + "");
				editPop.setText(builderAll.toString().trim() + "");
			}

		}

	}

}
