package com.fensadex.devlib.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fensadex.devlib.R;

/**
 * One-line white text that changes by scrolling vertically. next() makes the following setText
 * slide the new text up from below while the old one leaves at the top. The text size comes from
 * the auto3d textSize attribute.
 */
public class VTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final int DURATION = 500;

	private float textSize;

	public VTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
		textSize = a.getDimension(R.styleable.auto3d_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		a.recycle();
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(Color.WHITE);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return t;
	}

	/**
	 * Sets the upward scroll for the next text change.
	 */
	public void next() {
		setInAnimation(slide(1.0f, 0.0f));
		setOutAnimation(slide(0.0f, -1.0f));
	}

	private static Animation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

}
