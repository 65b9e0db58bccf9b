/*
 * A grid tile view that shows an icon and a caption over a drawable that switches between focus
 * and default states. setLayoutParams records the tile's fixed pixel size. setBackgroud later
 * loads the icon and works out its margins from that size, so layout params must be set first or
 * the margins come out as zero. setTextSize fixes the caption height and scales the font from it,
 * and setVisblistl removes the caption entirely.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.pojo.inner.XCSoftwareItem;

import java.util.List;

public class More_FileView extends BaseNoBigLayout {

	public static final int MODE_RECOMMEND = 1;
	public static final int MODE_NEW = 2;

	TextView tvItem1;

	RelativeLayout outsidegird_item;
	ImageView insaide_icon;
	int backG;
	/**
	 * Kept from the constructor because setBackgroud passes it to UntilTools when loading the
	 * icon.
	 */
	private Context context;

	public interface MutaxCallback {
		boolean isAllFocusLost();

		void cleanAllStarMark();
	}

	MutaxCallback mutaxCallback = null;

	public void setMutaxCallback(MutaxCallback mutaxCallback) {
		this.mutaxCallback = mutaxCallback;

	}

	public void setGames(List<XCSoftwareItem> games) {

	}

	public More_FileView(Context cotext) {
		super(cotext);
		this.context = cotext;
		init();
	}

	public More_FileView(Context cotext, AttributeSet attrs) {
		super(cotext, attrs);
		this.context = cotext;
		init();
	}

	public More_FileView(Context cotext, AttributeSet attrs, int defStyle) {
		super(cotext, attrs, defStyle);
		this.context = cotext;
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_more_helpuse_forgird;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// The size is recorded only when neither side is FILL_PARENT or WRAP_CONTENT; otherwise
		// sideWidth and sideHeight keep their last values, which start at 0.
		if (params.width >= 0
				&& params.height >= 0) {
			resize(params);
		}
	}

	private void init() {
		outsidegird_item = (RelativeLayout) innerView
				.findViewById(R.id.outsidegird_item);
		tvItem1 = (TextView) innerView.findViewById(R.id.gird_item_text);
		insaide_icon = (ImageView) innerView.findViewById(R.id.insaide_icon);
	}

	int sideWidth;

	int sideHeight;
	int backBig;

	private void resize(ViewGroup.LayoutParams params) {
		sideWidth = params.width;
		sideHeight = params.height;
	}

	// 设置背景
	public void setBackgroud(int back) {
		UntilTools.setImageViewBitMap(context, insaide_icon, back);
		try {
			// Margins are fractions of the recorded size. With sideWidth 280 and sideHeight 240,
			// left and right are 80, top is 60 and bottom is 79 after the int casts. Any exception
			// here is printed and swallowed, and the icon set just before stays in place.
			UIUtils.setViewMarginSize(insaide_icon, (int) (sideWidth * 0.286),
					(int) (sideHeight * 0.25), (int) (sideWidth * 0.286),
					(int) (sideHeight * 0.333));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 隐藏文字信息
	public void setVisblistl() {
		tvItem1.setVisibility(View.GONE);
	}

	// 设置字体大小
	public void setTextSize(int h, CharSequence textSize) {
		// The label height is h in pixels as given, and the font size on the next line is derived
		// from the same h.
		tvItem1.setHeight(h);
		// The font size is half the height converted from dp to px, and TextView reads it as px.
		// For example, h 60 gives dipToPx(30).
		tvItem1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dipToPx((int) (h * 0.5)));
		tvItem1.setText(textSize);

	}

	@Override
	protected int getBackground(boolean focused) {
		// Focus swaps between the focused and default video button drawables.
		return focused ? R.drawable.btn_video_focus
				: R.drawable.btn_video_default;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

}
