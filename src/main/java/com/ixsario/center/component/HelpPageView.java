/*
 * A help page that shows a background image, an overlay image and key labels for a controller type
 * and a help type. buildPage stores the types and the page index, then calls buildUI. Fixed
 * combinations load bundled drawables, and one help type per controller type downloads both images
 * from the URLs in extra through downloadFileT. The labels are TextViews placed by percentages of
 * a reference screen, each tagged with its HandleBlockData. processKey reads that tag to set a
 * label's color while its key is down and to reset it when the key is up.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.DownloadUtils;
import com.fensadex.utils.FileCache;
import com.fensadex.utils.UIUtils;
import com.ixsario.center.classes.HandleBlockData;
import com.ixsario.center.classes.HandleBlockExtra;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;

import java.util.List;

public class HelpPageView extends RelativeLayout {

	View innerView;
	ImageView ivBackground;
	ImageView ivOverlay;
	RelativeLayout layCanvas;

	/**
	 * Selects the outer switch in buildUI; only 0, 1 and 2 pick images.
	 */
	int handleType;
	int helpType;
	int pageIndex;

	public HelpPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HelpPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HelpPageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		innerView = inflate(getContext(), R.layout.vp_help, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		addView(innerView);

		ivBackground = (ImageView) innerView.findViewById(R.id.ivBackground);
		ivOverlay = (ImageView) innerView.findViewById(R.id.ivOverlay);
		layCanvas = (RelativeLayout) innerView.findViewById(R.id.layCanvas);
	}

	public int getHandleType() {
		return handleType;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void buildPage(int handleType, int helpType, int pageIndex, List<HandleBlockData> block, HandleBlockExtra extra, Handler hDownload) {
		this.handleType = handleType;
		this.helpType = helpType;
		this.pageIndex = pageIndex;
		buildUI(block, extra, hDownload);
	}

	public void processKey(int keyCode, boolean isDown) {
		// Only TextView children are checked, and each is assumed to carry the HandleBlockData tag
		// set in buildUI.
		for (int i = 0; i < layCanvas.getChildCount(); i++) {
			if (layCanvas.getChildAt(i) instanceof TextView) {
				HandleBlockData data = (HandleBlockData) layCanvas.getChildAt(i).getTag();
				if (data.keyCode == keyCode) {
					((TextView) layCanvas.getChildAt(i)).setTextColor(isDown ? data.textHighlightColor : data.textColor);
				}
			}
		}
	}

	/**
	 * Returns the text after the last slash, so "a/b/c.png" gives "c.png"; with no slash,
	 * lastIndexOf is -1 and the whole string comes back.
	 */
	public static String extractFileNameFromURL(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	private void buildUI(List<HandleBlockData> block, HandleBlockExtra extra, Handler hDownload) {

		Bitmap bmp = null;
		Bitmap bmpOverlay = null;
		BitmapFactory.Options bop = new BitmapFactory.Options();

		Context context = getContext();

		// A sample size of 2 decodes at half the width and height; it is passed only to the
		// downloads.
		bop.inSampleSize = 2;
		// This runs for every page, so extra and its backgroundUrl must be non-null even when
		// bundled drawables are used.
		String local = extractFileNameFromURL(extra.backgroundUrl);
		switch (handleType) {
		case 0:
			switch (helpType) {
			case 0:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_x_1, null, 1);
				bmpOverlay = null;
				break;
			case 1:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_x_2, null, 1);
				bmpOverlay = null;
				break;
			case 2:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_x_3, null, 1);
				bmpOverlay = GetBitmapUtils.readBitMap(context, R.drawable.handle_x_3_overlay, null, 1);
				break;
			case 3:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_x_4, null, 1);
				bmpOverlay = GetBitmapUtils.readBitMap(context, R.drawable.handle_x_4_overlay, null, 1);
				break;
			case 4:
				// For this help type downloadFileT writes into the image views, so the guard below
				// skips the assignment because bmp and bmpOverlay are still null.
				DownloadUtils.downloadFileT(getContext(), ivBackground, extra.backgroundUrl, FileCache.CACHE_DIR, local, hDownload, bop);
				DownloadUtils.downloadFileT(getContext(), ivOverlay, extra.overlayUrl, FileCache.CACHE_DIR, extractFileNameFromURL(extra.overlayUrl), hDownload, bop);
				break;
			}

			// A help type outside the handled cases also reaches this point with both bitmaps null
			// and clears the two image views.
			if (helpType != 4) {
				ivBackground.setImageBitmap(bmp);
				ivOverlay.setImageBitmap(bmpOverlay);
			}
			break;
		case 1:
			switch (helpType) {
			case 0:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_o_1, null, 1);
				bmpOverlay = GetBitmapUtils.readBitMap(context, R.drawable.handle_o_1_overlay, null, 1);
				break;
			case 1:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_o_2, null, 1);
				bmpOverlay = GetBitmapUtils.readBitMap(context, R.drawable.handle_o_2_overlay, null, 1);
				break;
			case 2:
				DownloadUtils.downloadFileT(getContext(), ivBackground, extra.backgroundUrl, FileCache.CACHE_DIR, local, hDownload, bop);
				DownloadUtils.downloadFileT(getContext(), ivOverlay, extra.overlayUrl, FileCache.CACHE_DIR, extractFileNameFromURL(extra.overlayUrl), hDownload, bop);
				break;
			}

			if (helpType != 2) {
				ivBackground.setImageBitmap(bmp);
				ivOverlay.setImageBitmap(bmpOverlay);
			}
			break;
		case 2:
			switch (helpType) {
			case 0:
				bmp = GetBitmapUtils.readBitMap(context, R.drawable.handle_o_3, null, 1);
				bmpOverlay = null;
				break;
			case 1:
				DownloadUtils.downloadFileT(getContext(), ivBackground, extra.backgroundUrl, FileCache.CACHE_DIR, local, hDownload, bop);
				DownloadUtils.downloadFileT(getContext(), ivOverlay, extra.overlayUrl, FileCache.CACHE_DIR, extractFileNameFromURL(extra.overlayUrl), hDownload, bop);
				break;
			}

			if (helpType != 1) {
				ivBackground.setImageBitmap(bmp);
				ivOverlay.setImageBitmap(bmpOverlay);
			}
			break;
		}

		// Clears the labels of an earlier build so that a rebuild does not stack them.
		layCanvas.removeAllViews();
		if (block != null) {
			// The reference canvas is 1280×720, or 1920×1080 when the screen height is at least
			// 1000.
			int sw = 1280;
			int sh = 720;
			if (UIUtils.getHeight() >= 1000) {
				sw = 1920;
				sh = 1080;
			}
			for (int i = 0; i < block.size(); i++) {
				TextView tv = new TextView(getContext());
				// With sw 1280 and xPercent 25, left is 320; a widthPercent of 10 gives a width of
				// 128.
				int left = (int) (sw * block.get(i).xPercent * 0.01);
				// The top also subtracts yPercent itself: with sh 720 and yPercent 50, 360 − 50
				// gives 310.
				int top = (int) (sh * block.get(i).yPercent * 0.01 - block.get(i).yPercent);
				int width = (int) (sw * block.get(i).widthPercent * 0.01);
				int temp_;
				if (UIUtils.getHeight() >= 1000) {
					// 7.56 truncates to 7, so both branches give 7%; the height becomes 50 at 720
					// and 75 at 1080.
					temp_ = (int) (756 * 0.01);
				} else {
					temp_ = 7;
				}
				int height = (int) (sh * temp_ * 0.01);
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
				rllp.leftMargin = left;
				rllp.topMargin = top;
				tv.setLayoutParams(rllp);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(block.get(i).textColor);
				DirectoryUtils.setTextSize(tv, 40);
				tv.setText(block.get(i).text);
				// processKey matches keys and reads the colors through this tag.
				tv.setTag(block.get(i));
				layCanvas.addView(tv);
			}
		}

	}
}
