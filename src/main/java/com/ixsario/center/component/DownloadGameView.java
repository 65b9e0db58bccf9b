/*
 * A downloaded-game tile with an icon, a title, a download status area with a progress bar, and an
 * action button. Its layout depends on GlobalConsts.isSkyFlag. Giving it an explicit width and
 * height resizes the icon, the bottom bar and the title in proportion to the height. On focus it
 * uses scale mode 4, so property animators grow it to 1.14, and it swaps layBackground between two
 * drawables. Edit mode starts or clears a shake animation on the icon.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public class DownloadGameView extends BaseScaleLayout {

	private LinearLayout layBackground;
	public RelativeLayout bottomRel;
	public ImageView ivImage;
	public ImageView newGameview;
	public TextView tvItem;
	public RelativeLayout downloadingbuttom;
	public Button upgradeOruninstallBt;
	public TextView dlingOrinstOrstop;
	public ProgressBar downloadpb;
	/**
	 * Loaded once in init with GetBitmapUtils option 4. The focus handler later reloads
	 * backgrounds with option 3.
	 */
	private Drawable bg_app_default;

	public DownloadGameView(Context context) {
		super(context);
		init();
	}

	public DownloadGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Not set anywhere in this class; callers store the package name here.
	 */
	public String pkgName;
	boolean editMode = false;
	/**
	 * All tiles share one Animation instance per view, loaded in init. Turning edit mode off
	 * detaches it from the icon, and postInvalidate asks for a redraw from any thread.
	 */
	public void setEditMode(boolean e) {
		editMode = e;
		if (e){
			ivImage.setAnimation(animation);
			 animation.start();
		}else{
			ivImage.setAnimation(null);
		}
		postInvalidate();
	}

	@Override
	protected int getViewLayout() {
		// Evaluated from the base constructor, so isSkyFlag must already hold its final value when
		// the tile is built.
		return GlobalConsts.isSkyFlag ? R.layout.sky_item_downloaded_cell_test
				: R.layout.item_downloaded_cell_test;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the children are resized only from an
		// explicit size.
		if (params.width >= 0 && params.height >= 0) {
			resize(params);
		}
	}
	Animation animation = null;
	private void init() {
		// Loaded before the view lookups; setEditMode depends on this being non-null.
		animation = AnimationUtils.loadAnimation(getContext(), R.animator.anim_shake_icon);
		bottomRel = (RelativeLayout) innerView.findViewById(R.id.bottomRel);
		layBackground = (LinearLayout) innerView
				.findViewById(R.id.layBackground);
		bg_app_default = GetBitmapUtils.getDrawable(getContext(),
				R.drawable.bg_app_default,
				4);
		layBackground.setBackgroundDrawable(bg_app_default);
		tvItem = (TextView) innerView.findViewById(R.id.tvItem);
		ivImage = (ImageView) innerView.findViewById(R.id.ivImage);
		// These four look up views from this layout, not from innerView, but the search covers the
		// same tree because innerView is a child.
		downloadingbuttom = (RelativeLayout) findViewById(R.id.downloadingbuttom);
		upgradeOruninstallBt = (Button) findViewById(R.id.upgradeOruninstallBt);
		dlingOrinstOrstop = (TextView) findViewById(R.id.dlingOrinstOrstop);
		downloadpb = (ProgressBar) findViewById(R.id.install_progress);
		newGameview = (ImageView) innerView.findViewById(R.id.newGameview);
		DirectoryUtils.setTextSize(tvItem, 32);
		DirectoryUtils.setTextSize(dlingOrinstOrstop, 32);

	}

	public ImageView getImageView() {
		return ivImage;
	}

	@Override
	protected int setSwitchScale() {
		// Selects the property-animator branch in BaseScaleLayout, which scales the whole tile to
		// 1.14 over 180 ms on focus.
		return 4;
	}

	/**
	 * Every size comes from the height. For height 400: bottomRel is 80 (80.8 truncated), the icon
	 * is 259 by 259, and the title is 72 + 6 = 78.
	 */
	private void resize(ViewGroup.LayoutParams params) {
		UIUtils.setViewSizeY(bottomRel, (int) (params.height * 0.202));
		UIUtils.setViewSizeY(ivImage, (int) (params.height * 0.6475));
		UIUtils.setViewSizeX(ivImage, (int) (params.height * 0.6475));
		int tvHeight = (int) (params.height * (0.18));
		// tvItem's parent must be a RelativeLayout, or this cast throws.
		RelativeLayout.LayoutParams rlpTv = (RelativeLayout.LayoutParams) tvItem
				.getLayoutParams();
		rlpTv.height = tvHeight + 6;
		tvItem.setLayoutParams(rlpTv);
	}

	public void setText(CharSequence text) {
		tvItem.setText(text);
	}

	@Override
	protected int getBackground(boolean focused) {
		// Both ids are positive and are not the white color, so the base class loads them through
		// GetBitmapUtils and puts them on layBackground.
		return focused ? R.drawable.bg_app_default2test
				: R.drawable.bg_app_default;
	}

	@Override
	protected int getBackgroundResId() {
		return R.id.layBackground;
	}

}
