/*
 * Shows one device as an image with a name strip and a price in a cell laid out from
 * item_more_device_outview. init looks up the children and sets the default background.
 * setLayoutParams with explicit pixel sizes triggers resize, which sizes the children from the
 * cell's dimensions. Callers fill in the content through setdeviceName, setDevicesPrices and
 * setxcDevice.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public class MoreHelp_Deviceoutsaide_View extends BaseNoBigLayout {

	ImageView xcDevice;
	RelativeLayout container_outdevice, soceRightTop;
	Context context;
	int backG;
	LinearLayout devices_NAME;
	TextView deviceName, device_priceText, bottomTextview;
	public static final int MODE_RECOMMEND = 1;
	public static final int MODE_NEW = 2;

	public MoreHelp_Deviceoutsaide_View(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MoreHelp_Deviceoutsaide_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoreHelp_Deviceoutsaide_View(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_more_device_outview;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Skips resizing for FILL_PARENT (-1) and WRAP_CONTENT (-2), which carry no pixel size to
		// scale from.
		if (params.width >= 0
				&& params.height >= 0) {
			resize(params);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void init() {

		container_outdevice = (RelativeLayout) innerView
				.findViewById(R.id.container_outdevice);
		container_outdevice.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				getContext(), R.drawable.bg_device_default, 4));
		xcDevice = (ImageView) innerView.findViewById(R.id.xcDevice);
		// deviceName is the view with id bottomTextview.
		deviceName = (TextView) innerView.findViewById(R.id.bottomTextview);
		devices_NAME = (LinearLayout) innerView
				.findViewById(R.id.bottom_device_lay);
		soceRightTop = (RelativeLayout) innerView
				.findViewById(R.id.soceRightTop);

		device_priceText = (TextView) innerView
				.findViewById(R.id.device_priceText);

	}

	private void resize(ViewGroup.LayoutParams params) {

		int realWidth = params.width;
		int realHeight = params.height;

		// The image width comes from the height, not the width. For height 360 the image is
		// (int)420.12 = 420 by (int)299.88 = 299 px, its top margin is (int)20.16 = 20 px, and the
		// name strip is (int)60.12 = 60 px tall.
		UIUtils.setViewSizeX(xcDevice, (int) (realHeight * 1.167));
		UIUtils.setViewSizeY(xcDevice, (int) (realHeight * 0.833));

		// Both sides come from realWidth, keeping this area square.
		UIUtils.setViewSizeX(soceRightTop, (int) (realWidth * 0.170));
		UIUtils.setViewSizeY(soceRightTop, (int) (realWidth * 0.170));

		UIUtils.setViewSizeY(devices_NAME, (int) (realHeight * 0.167));

		try {
			UIUtils.setViewMarginSize(xcDevice, 0, (int) (realHeight * 0.056),
					0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ImageView getImageView() {
		return xcDevice;
	}

	public void setdeviceName(CharSequence charSequence) {
		deviceName.setText(charSequence);
	}

	public void setDevicesPrices(CharSequence charSequence) {
		// Appends the yuan character 元, so "1999" shows as "1999元".
		device_priceText.setText(charSequence + "元");
	}

	public void setxcDevice(int img) {
		// With inSampleSize 2 the resource is decoded at half its width and half its height, a
		// quarter of the pixels, to save memory. The bitmap is set as the view's background, not
		// as its image source.
		BitmapFactory.Options bop = new BitmapFactory.Options();
		bop.inSampleSize = 2;// 图片大小
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), img, bop);
		xcDevice.setBackgroundDrawable(new BitmapDrawable(bmp));
	}

	@Override
	protected int getBackground(boolean hasFocus) {
		// Returns the focus drawable when hasFocus is true, else the default that init sets.
		return hasFocus ? R.drawable.bg_device_focus
				: R.drawable.bg_device_default;

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
