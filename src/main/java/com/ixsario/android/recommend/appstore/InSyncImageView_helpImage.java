/*
 * An ImageView for help screens that draws the HelpImageLoader bitmap named by its img_url and
 * img_type tags, stretched to fill the area inside its padding. It first reuses the last bitmap it
 * drew while that bitmap is not recycled, then falls back to the loader cache. On a miss it queues
 * a load through loadImage_HelperActivity, allowing three attempts in a row. The loader's
 * postInvalidate triggers the next onDraw, which retries until a draw succeeds and resets the
 * count.
 */
package com.ixsario.android.recommend.appstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.android.applicationxc.R;

public class InSyncImageView_helpImage extends ImageView {

	/**
	 * Reused on later draws until it is recycled or clean() clears it. Clearing it makes the next
	 * draw look up the cache by the current tag.
	 */
	private Bitmap last;
	/**
	 * Load attempts left; it is reset to 3 on each successful draw.
	 */
	private int isTry = 3;
	private boolean is_ApplicationHellpActivity = false;
	private Paint paint = new Paint();

	public InSyncImageView_helpImage(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public InSyncImageView_helpImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public InSyncImageView_helpImage(Context context, AttributeSet attrs,
			boolean is_helpImage) {
		super(context, attrs);
		paint.setAntiAlias(true);
		this.is_ApplicationHellpActivity = is_helpImage;
	}

	public void clean() {
		last = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Object obj = getTag(R.string.img_url);
		Object type = getTag(R.string.img_type);
		if (obj != null && type != null) {
			String url = obj.toString();
			
			HelpImageLoader loader = HelpImageLoader.getInstance();
			Bitmap bit;
			if (last != null && !last.isRecycled()) {
				bit = last;
			} else {
				bit = loader.getBitmap(url);
			}

			if (bit != null && !bit.isRecycled()) {

				int x = (this.getWidth() - bit.getWidth()) / 2;
				int y = (this.getHeight() - bit.getHeight()) / 2;
				int pl = this.getPaddingLeft();
				int pr = this.getPaddingRight();
				int pt = this.getPaddingTop();
				int pb = this.getPaddingBottom();

				synchronized (bit) {
					// Checks again because HelpImageLoader.clear may recycle the bitmap between
					// the first check and drawing.
					if (!bit.isRecycled()) {
						// Scales the whole bitmap into the view inset by the padding on each side.
						// Example: a 300x150 view with padding 5 draws into (5,5)-(295,145).
						canvas.drawBitmap(bit, new Rect(0, 0, bit.getWidth(),
								bit.getHeight()), new Rect(pl, pt,
								this.getWidth() - pr, this.getHeight() - pb),
								paint);
						last = bit;
						isTry = 3;
					}
				}
			} else {
				// Three misses in a row use up the attempts, and after that no load is queued
				// until a draw succeeds. The img_type tag must hold an Integer for the cast.
				if (isTry > 0) {
					loader.loadImage_HelperActivity(new String[] { url }, this,
							(Integer) type);
					isTry--;
				}
			}
			// super.onDraw still paints any drawable set on the ImageView, on top of the loaded
			// bitmap.
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
		}
	}

}
