/*
 * A scalable tile that binds an image, a text label and a bottom strip from its layout, and sizes
 * them from the layout params it is given. When both the width and the height are concrete, the
 * image takes the full height with small margins and the bottom strip is sized from those values.
 * The base class swaps the background between a focused and a default drawable by focus.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;

public class GiftsinfomationView extends BaseScaleLayout {

	public ImageView boto_gifts_imag;
	public TextView gifts_tv;
	public RelativeLayout bottom_gift;

	public GiftsinfomationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GiftsinfomationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GiftsinfomationView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_giftsshow;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// -1 is MATCH_PARENT, which gives no pixel size to scale from; WRAP_CONTENT (-2) is not
		// skipped here.
		if ((params.width == -1) || (params.height == -1)) {
			return;
		}
		resize(params);
	}

	private void resize(ViewGroup.LayoutParams params) {
		int tv_h = params.height;
		int tv_w = params.width;
		RelativeLayout.LayoutParams rlpTv = (RelativeLayout.LayoutParams) boto_gifts_imag.getLayoutParams();
		rlpTv.height = tv_h;
		// For params 300 wide and 200 high, setViewSizeX gets 56 (200 × 0.28) and setViewSizeY
		// gets 57 (300 × 0.19, truncated).
		UIUtils.setViewSizeX(bottom_gift, (int) (tv_h * 0.28));
		UIUtils.setViewSizeY(bottom_gift, (int) (tv_w * 0.19));
		try {
			// Margins are 1% of the height on three sides and 4% on the last; for a height of 200
			// that is 2, 2, 2 and 8.
			UIUtils.setViewMarginSize(boto_gifts_imag, (int) (tv_h * 0.01), (int) (tv_h * 0.01), (int) (tv_h * 0.01), (int) (tv_h * 0.04));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the children in the layout named by getViewLayout; resize and the setters use these
	 * fields.
	 */
	private void init() {
		bottom_gift = (RelativeLayout) findViewById(R.id.bottom_gift);
		boto_gifts_imag = (ImageView) findViewById(R.id.boto_gifts_imag);
		gifts_tv = (TextView) findViewById(R.id.gifts_tv);
	}

	public void setImageView(int back) {
		boto_gifts_imag.setBackgroundResource(back);
	}

	public void setText(CharSequence s) {
		gifts_tv.setText(s);
	}

	public ImageView getImageView() {
		return boto_gifts_imag;
	}

	@Override
	protected int getBackground(boolean hasFocus) {
		return hasFocus ? R.drawable.bg_app_focus : R.drawable.bg_app_default;
	}

	@Override
	protected int getBackgroundResId() {
		return R.id.layBackground;
	}
}
