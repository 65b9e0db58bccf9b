/*
 * A twelve-key input pad shown in its own PopupWindow across the bottom of the screen, writing
 * into a TextView chosen by the caller. Each key click appends that key's string resource to
 * builderAll, which is mirrored into the TextView. The back key removes the last character, a long
 * press on it clears everything, and submit dismisses the window. way sets a length cap. Call show
 * after construction; it calls popShow to size the window before placing it.
 */
package com.ixsario.MyAccount;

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

	// PopupWindow对象
	private PopupWindow window;
	private View anchor, contView;
	private Button backdel, sumit, button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button0;
	private TextView editPop;
	private WindowManager windowManager;
	private LayoutInflater inflater;
	/**
	 * 1 or 2 selects the length cap in onClick; with any other value keys append nothing to the
	 * text.
	 */
	private int way;
	/**
	 * Text built across clicks. On the first click it is seeded from the TextView's existing text.
	 */
	private StringBuilder builderAll = new StringBuilder();
	/**
	 * inside stays 0 until that first-click seeding has happened, then becomes 1.
	 */
	private int inside = 0, KEYLOACTION;
	private Context context;

	public MyPopwindowPayNum(View anchor, TextView editPop, int way) {
		super(anchor);
		this.anchor = anchor;
		this.editPop = editPop;
		this.way = way;
		// 新建一个弹窗
		window = new PopupWindow(anchor.getContext());

		// 监听弹窗的TouchInterceptor事件
		window.setTouchInterceptor(new View.OnTouchListener() {

			// A touch outside the popup closes it and is consumed; other touches pass through.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取当前动作类型
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// 关闭PopupWindow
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
		// 获取当前弹窗的显示View对象
		contView = inflater.inflate(R.layout.keyralout, null);
		setContentView(contView);
		getPopview();
		// Clears both the buffer and the TextView. Returning false leaves the press unconsumed, so
		// the ordinary back-key click still runs afterwards on an empty buffer.
		backdel.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				builderAll.delete(0, builderAll.length());
				editPop.setText(builderAll.toString());
				return false;
			}
		});

	}

	/**
	 * Looks up the twelve keys in the inflated contView and binds them to this listener, so it
	 * must run after inflation. It then gives the first key focus.
	 */
	void getPopview() {

		// 获取PopupWindow显示的Button对象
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
		// 为按钮绑定点击事件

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
			button1.setFocusableInTouchMode(true);
		}

	}

	/**
	 * popShow runs first so getHeight returns the set height. The window is then placed at y =
	 * screen height minus that height. For example, a 375 px window on a 1080 px screen goes at y
	 * = 705, flush with the bottom.
	 */
	public void show() {

		popShow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int x = windowManager.getDefaultDisplay().getWidth();
		int y = windowManager.getDefaultDisplay().getHeight();
		int x1 = location[0];
		int y1 = location[1];
		y = y - window.getHeight();
		window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, 0, y);// 设置layout位置
	}

	public void popShow() {
		int x = windowManager.getDefaultDisplay().getWidth();
		int y = windowManager.getDefaultDisplay().getHeight();
		if (contView == null)
			throw new IllegalSelectorException();
		window.setWidth(x);
		// Full screen width, and 250 dp converted to pixels by UntilTools.Dp2Px.
		window.setHeight(UntilTools.Dp2Px(context, 250.0F));
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(anchor.getResources().getDrawable(
				// 设置背景
				R.drawable.transparent));
		window.setContentView(contView);

	}

	@Override
	public void onClick(View view) {
		StringBuilder builder = new StringBuilder();
		// On the first click only, text already in the TextView is copied into the buffer so new
		// keys extend it. For example, with "12" shown, the buffer becomes "12" before this key is
		// handled.
		if (inside == 0) {
			// 如果文本框不为空，则内容从点开第一行开始
			if (editPop.getText().toString().trim().length() > 0) {
				Log.e("textlenght", editPop.getText().toString().trim()+"");
				builderAll.append(editPop.getText().toString().trim());
				editPop.setText(builderAll.toString());
			}
			inside = 1;
		}
		// 假如那个为“1”的按钮获得焦点了不允许获得焦点
		if (button1.isFocused()) {
			
				button1.setFocusable(false);
			
		}
		button1.setFocusable(true);

		// 判断用户点击哪个按键，生成相应的数字
		if (view == button0) {
			// builder holds only this click's text; the way block below adds it to builderAll,
			// subject to the cap.
			builder.append(context.getString(R.string.ket_zer));

			button0.requestFocus();
			button0.requestFocusFromTouch();
		} else if (view == button1) {
			builder.append(context.getString(R.string.ket_one));
  Log.e("buttone1", builder.toString()+"");
			button1.requestFocus();
			button1.requestFocusFromTouch();
		} else if (view == button2) {
			builder.append(context.getString(R.string.ket_two));
			button2.requestFocus();
			button2.requestFocusFromTouch();
		}

		else if (view == button3) {
			builder.append(context.getString(R.string.ket_thr));
			button3.requestFocus();
			button3.requestFocusFromTouch();
		} else if (view == button4) {
			builder.append(context.getString(R.string.ket_fou));
			button4.requestFocus();
			button4.requestFocusFromTouch();
		} else if (view == button5) {
			builder.append(context.getString(R.string.ket_fiv));
			button5.requestFocus();
			button5.requestFocusFromTouch();
		} else if (view == button6) {
			builder.append(context.getString(R.string.ket_six));
			button6.requestFocus();
			button6.requestFocusFromTouch();
		} else if (view == button7) {
			builder.append(context.getString(R.string.ket_sev));
			button7.requestFocus();
			button7.requestFocusFromTouch();
		} else if (view == button8) {
			builder.append(context.getString(R.string.ket_eig));
			button8.requestFocus();
			button8.requestFocusFromTouch();
		} else if (view == button9) {
			builder.append(context.getString(R.string.ket_nin));
			button9.requestFocus();
			button9.requestFocusFromTouch();
		} else if (view == backdel) {
			// The TextView is refreshed later in the way block, where builder is empty.
			if (builderAll.length() > 0) {
				builderAll.delete(builderAll.length() - 1, builderAll.length());
			}

			backdel.requestFocus();
			backdel.requestFocusFromTouch();
		} else if (view == sumit) {

			// Submit only closes the window; the TextView already holds the text and builder stays
			// empty.
			window.dismiss();

		}
		// 判断是输入的那个文本框的内容
		if (way == 1) {
			if (builderAll.length() < 5) {
				builderAll.append(builder.toString());
				Log.e("buttoneAll", builderAll.length()+"");
				editPop.setText(builderAll.toString().trim());
			}
		} else if (way == 2) {
			if (builderAll.length() < 12) {
				builderAll.append(builder.toString());
				editPop.setText(builderAll.toString().trim());
			}
		}
	}

}
