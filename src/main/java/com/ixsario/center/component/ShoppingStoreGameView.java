/*
 * Builds a store cell with an icon, title, category label and a price badge on BaseScaleLayout,
 * binding the child views in init once the base constructor has set innerView. When the cell gets
 * fixed pixel params, resize sizes the icon and badge from the cell's width and height.
 * setFreeOrMeony_tv sets the badge text and picks its background from a game type code, and
 * getBackground pads the container by 2 px while focused.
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

public class ShoppingStoreGameView extends BaseScaleLayout {

	public TextView tvItem;
	public ImageView ivImage;
	public TextView kind_Text;// 游戏分类
	public TextView freeOrmmony_tv;
	public RelativeLayout AllshopingstoreRel;

	public ShoppingStoreGameView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShoppingStoreGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShoppingStoreGameView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_shoppingstroe_cell;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) sizes give no pixels to scale from, so child
		// sizing is skipped for them.
		if (params.width >= 0 && params.height >= 0) {
			resize(params);
		}
	}

	private void init() {
		AllshopingstoreRel = (RelativeLayout) innerView
				.findViewById(R.id.AllshopingstoreRel);
		// Looked up on the cell itself rather than innerView, so the search covers the whole view
		// tree under this layout.
		freeOrmmony_tv = (TextView) findViewById(R.id.freeOrmmony_tv);
		kind_Text = (TextView) innerView.findViewById(R.id.kind_Text);
		tvItem = (TextView) innerView.findViewById(R.id.tvItem);
		ivImage = (ImageView) innerView.findViewById(R.id.ivImage);

	}

	/**
	 * Example for a 300 x 200 cell: the icon's params height is set to 200, then UIUtils sizes the
	 * icon 99 x 99, a third of the width for both sides, and the badge 60 x 40, a fifth of each
	 * side.
	 */
	private void resize(ViewGroup.LayoutParams params) {
		int tvHeight = params.height;
		int tvwight = params.width;
		RelativeLayout.LayoutParams rlpTv = (RelativeLayout.LayoutParams) ivImage
				.getLayoutParams();
		rlpTv.height = tvHeight;
		UIUtils.setViewSizeX(ivImage, (int) (tvwight * 0.333));
		UIUtils.setViewSizeY(ivImage, (int) (tvwight * 0.333));
		UIUtils.setViewSizeX(freeOrmmony_tv, (int) (tvwight * 0.2));
		UIUtils.setViewSizeY(freeOrmmony_tv, (int) (tvHeight * 0.2));
	}

	public ImageView getImageView() {
		return ivImage;
	}

	public void setText(CharSequence text) {
		tvItem.setText(text);
	}

	public void setKind_Text(CharSequence text) {
		kind_Text.setText(text);
	}

	/**
	 * Types 1 to 4 each pick one badge drawable; any other value sets the text but leaves the
	 * badge's current background in place.
	 */
	public void setFreeOrMeony_tv(CharSequence text, int gametype) {
		freeOrmmony_tv.setText(text);
		switch (gametype) {
		case 1:
			freeOrmmony_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_type01));
			break;
		case 2:
			freeOrmmony_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_type02));
			break;
		case 3:
			freeOrmmony_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_type03));
			break;

		case 4:
			freeOrmmony_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_type04));
			break;
		default:
			break;
		}
	}

	@Override
	protected int getBackground(boolean focused) {
		if (focused) {
			// Padding grows by 2 px on each side only while focused and returns to 0 when focus
			// leaves.
			AllshopingstoreRel.setPadding(2, 2, 2, 2);
		} else {
			AllshopingstoreRel.setPadding(0, 0, 0, 0);
		}
		return focused ? R.drawable.bg_app_default2test
				: R.drawable.bg_app_default;
	}

	@Override
	protected int getBackgroundResId() {
		return R.id.AllshopingstoreRel;
	}
}
