package com.fensadex.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen metrics and sizing of views by pixels or by percentages of the screen. The screen is
 * read once by initDisplayMetrics; until then every size is 0. Percentages are hundredths: along
 * x they are taken of the screen width, along y of the screen height.
 */
public class UIUtils {

	// The width the layouts were drawn for; getRatioX scales from it.
	private static final float DESIGN_WIDTH = 1920f;

	private static int width;
	private static int height;
	private static float density;

	/**
	 * Stores the size and density of the default display. With fullScreen the activity's window
	 * also drops the status bar first.
	 */
	public static void initDisplayMetrics(Activity activity, WindowManager windowManager,
			boolean fullScreen) {
		if (fullScreen) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static float getDensity() {
		return density;
	}

	/**
	 * Screen width over the design width: 1280 px gives 0.667.
	 */
	public static float getRatioX() {
		return width / DESIGN_WIDTH;
	}

	/**
	 * Pixels for dip, rounded: 12 dip at density 1.5 gives 18.
	 */
	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static void setViewSizeX(View view, int px) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = px;
		view.setLayoutParams(lp);
	}

	public static void setViewSizeY(View view, int px) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = px;
		view.setLayoutParams(lp);
	}

	/**
	 * Width as a percentage of the screen width: 6.0 on 1280 px gives 76.
	 */
	public static void setViewPercentX(View view, float percent) {
		setViewSizeX(view, (int) (width * percent / 100));
	}

	/**
	 * Height as a percentage of the screen height: 13.67 on 720 px gives 98.
	 */
	public static void setViewPercentY(View view, float percent) {
		setViewSizeY(view, (int) (height * percent / 100));
	}

	/**
	 * Margins in pixels. The view's layout params must be margin params, or this throws.
	 */
	public static void setViewMarginSize(View view, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		view.setLayoutParams(lp);
	}

	/**
	 * Margins as percentages: left and right of the screen width, top and bottom of its height.
	 */
	public static void setViewMarginPercent(View view, float left, float top, float right,
			float bottom) {
		setViewMarginSize(view, (int) (width * left / 100), (int) (height * top / 100),
				(int) (width * right / 100), (int) (height * bottom / 100));
	}

	/**
	 * Padding as percentages: left and right of the screen width, top and bottom of its height.
	 */
	public static void setViewPaddingPercent(View view, float left, float top, float right,
			float bottom) {
		view.setPadding((int) (width * left / 100), (int) (height * top / 100),
				(int) (width * right / 100), (int) (height * bottom / 100));
	}
}
