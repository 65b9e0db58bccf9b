/*
 * An ImageView that draws the ImageLoader bitmap named by its img_url and img_type tags, scaled
 * into its padded area. It reuses the last bitmap it drew while that bitmap is not recycled, and
 * otherwise looks the bitmap up in the loader cache. On a miss it queues a load, at most three
 * times in a row. The loader's postInvalidate then triggers the next draw attempt.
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

public class InSyncImageView extends ImageView {

	/**
	 * The last bitmap drawn, reused so redraws skip the cache lookup. clean() drops it so the next
	 * draw reads the cache by the current tag.
	 */
	private Bitmap last;
	/**
	 * Remaining load attempts; it is reset to 3 after every successful draw.
	 */
	private int isTry = 3;
	private Paint paint = new Paint();

	public InSyncImageView(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public InSyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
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
			ImageLoader loader = ImageLoader.getInstance();
			Bitmap bit;
			if(last!=null&&!last.isRecycled()){
				bit=last;
			}else{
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
					// Checks again right before drawing, because ImageLoader.clear can recycle the
					// bitmap after the earlier check.
					if (!bit.isRecycled()) {
						// Scales the whole bitmap into the view inside its padding. Example: a
						// 200x100 view with padding 10 draws into (10,10)-(190,90).
						canvas.drawBitmap(bit, new Rect(0, 0, bit.getWidth(),
								bit.getHeight()), new Rect(pl, pt,
								this.getWidth() - pr, this.getHeight() - pb),
								paint);
						last = bit;
						isTry = 3;
					}
				}
			} else {
				// A miss queues a load whose redraw can miss again; after three misses in a row no
				// more loads are queued until a draw succeeds. The type tag must be an Integer for
				// this cast.
				if (isTry > 0) {
					loader.loadImage(new String[] { url }, this, (Integer) type);
					isTry--;
				}
			}
			// The ImageView's own drawable, if any, is drawn over the bitmap.
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
		}
	}

}
