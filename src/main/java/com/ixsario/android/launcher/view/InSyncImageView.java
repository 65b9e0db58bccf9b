/*
 * Draws the bitmap that ImageLoader holds for the URL in its img_url tag, stretched to fill the
 * area inside its padding. When the bitmap is not yet cached, it asks the loader to fetch it. The
 * last drawn bitmap is kept and reused while it is not recycled, so redraws skip the loader's
 * cache.
 */
package com.ixsario.android.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.android.applicationxc.R;

public class InSyncImageView extends ImageView {

	/**
	 * Bitmap from the last successful draw; clean() drops it so that the next draw consults the
	 * loader again.
	 */
	private Bitmap last;
	/**
	 * Load requests left before a successful draw. For example, three draws with no bitmap send
	 * three requests, and later draws send none until one succeeds and resets this to 3.
	 */
	private int isTry = 3;
	private Paint paint;

	public InSyncImageView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public InSyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void clean() {
		this.last = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Object obj = getTag(R.string.img_url);

		Object type = getTag(R.string.img_type);
		// Without both tags there is nothing to load, so the view draws as a plain ImageView.
		if (obj == null || type == null) {
			super.onDraw(canvas);
			return;
		}
		final String url = obj.toString();
		ImageLoader loader = ImageLoader.getInstance();

		Bitmap bit = null;
		if (last != null && !last.isRecycled()) {
			bit = last;
		} else
			bit = loader.getBitmap(url);
		if (bit == null || bit.isRecycled()) {
			if (isTry > 0) {
				loader.loadImage(new String[] { url }, this,
						((Integer) type).intValue());
				isTry--;
			}

		} else {
			final int offsetX = (getWidth() - bit.getWidth()) / 2;
			final int offsetY = (getHeight() - bit.getHeight()) / 2;
			final int left = getPaddingLeft();
			final int right = getPaddingRight();
			final int top = getPaddingTop();
			final int bottom = getPaddingBottom();
			// isRecycled is checked again just before drawing, since a loader clear may recycle
			// the bitmap after the first check. For example, a 200x100 view with 10 px padding
			// draws into Rect(10, 10, 190, 90).
			synchronized (bit) {
				if (!bit.isRecycled()) {
					// The bitmap is stretched into the view inside its padding.
					canvas.drawBitmap(
							bit,
							new Rect(0, 0, bit.getWidth(), bit.getHeight()),
							new Rect( left ,   top , getWidth()-right , getHeight()-bottom   ),
							paint);
					last = bit;
					isTry = 3; // 控制再加载次数;
				}
			}
		}

		// The ImageView's own drawable, if one is set, is drawn after the bitmap and so on top of
		// it.
		super.onDraw(canvas);
	}
}
