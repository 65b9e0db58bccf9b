/*
 * A left-menu entry view, built on BaseNoBigLayout, that shows one text label inside a relative
 * layout. Each constructor calls init after super, and init reads the two child views from
 * innerView. The setters for background, text, size and padding then act on those children. Its
 * own background is the transparent drawable whether focused or not.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.center.utils.GetBitmapUtils;

public class MoreHelp_leftView extends BaseNoBigLayout {

	public static final int MODE_RECOMMEND = 1;
	public static final int MODE_NEW = 2;
	TextView tvItem1;

	RelativeLayout outsidegird_layout;

	int backG;

	public interface MutaxCallback {
		boolean isAllFocusLost();

		void cleanAllStarMark();
	}

	MutaxCallback mutaxCallback = null;

	public void setMutaxCallback(MutaxCallback mutaxCallback) {
		this.mutaxCallback = mutaxCallback;

	}

	public MoreHelp_leftView(Context context) {
		super(context);
		init();
	}

	public MoreHelp_leftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoreHelp_leftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_more_helpuse_leftbtn;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		if (params.width != ViewGroup.LayoutParams.FILL_PARENT) {
		}
	}

	/**
	 * Every setter below dereferences these two fields, so this lookup has to run in each
	 * constructor before any setter is used.
	 */
	private void init() {
		outsidegird_layout = (RelativeLayout) innerView
				.findViewById(R.id.outsidegird_layout);
		tvItem1 = (TextView) innerView.findViewById(R.id.leftBtn_item_text);
	}

	// 设置背景
	public void setBackgroud(int back) {
		outsidegird_layout.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				mContext, back, 4));
	}

	// 设置左菜单文字大小
	public void setTextSize(int h, CharSequence textSize) {
		tvItem1.setTextSize(h);
		tvItem1.setText(textSize);

	}

	// 设置文字左边距
	public void setpadding(int top) {
		// Padding goes to the left side only and is 40 times the argument, so 2 gives 80 px. It
		// also clears any top padding set by setpaddingtop.
		tvItem1.setPadding(top * 40, 0, 0, 0);
	}

	public void setpaddingtop(int tops) {
		tvItem1.setPadding(0, tops, 0, 0);
	}

	@Override
	protected int getBackground(boolean focused) {
		return R.drawable.bg_transparent;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

}
