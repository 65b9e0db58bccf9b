/*
 * An ImageView that draws its bitmap from ImageLoader's cache, using the path and type tags that
 * ImageLoader.loadImage sets on it. onDraw prefers the last bitmap it drew and otherwise reads the
 * cache. A found bitmap is stretched into the padded area; a missing one triggers a new load
 * request, up to three in a row. clean() forgets the last bitmap so the next draw reads the cache
 * again.
 */
package tv.ixsario.appstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.android.applicationxc.R;

public class InSyncImageView extends ImageView {

	private Bitmap last;
	private Paint paint = new Paint();

	/**
	 * Load attempts left; reset to 3 after each successful draw.
	 */
	private int isTry = 3;

	
	public InSyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public InSyncImageView(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public void clean() {
		last = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Object obj = getTag(R.string.img_url);
		Object type = getTag(R.string.img_type);

		// Without both tags the view draws as a plain ImageView.
		if (obj == null || type == null) {
			super.onDraw(canvas);
			return;
		}
		String url = obj.toString();

		final ImageLoader loader = ImageLoader.getInstance();

		final Bitmap bit;
		if (last != null && !last.isRecycled()) {
			bit = last;
		} else {
			bit = loader.getBitmap(url);
		}
		if (bit != null && !bit.isRecycled()) {

			final int x = (this.getWidth() - bit.getWidth()) / 2;
			final int y = (this.getHeight() - bit.getHeight()) / 2;

			int left = getPaddingLeft();
			int right = getPaddingRight();
			int top = getPaddingTop();
			int bottom = getPaddingBottom();

			int towidth = this.getWidth() - right;
			int toHeight = this.getHeight() - bottom;
			// The recycled state is checked again just before drawing.
			synchronized (bit) {
				if (!bit.isRecycled()) {
					canvas.drawBitmap(bit, new Rect(0, 0, bit.getWidth(), bit
							.getHeight()), new Rect(left, top, towidth, toHeight),
							paint);
					last = bit;
					isTry = 3;
				}
			}
		} else if( isTry >0 ){
			// retry loading a limited number of times
			loader.loadImage(new String[] { url }, this, (Integer) type);
			// After three failed draws no more requests are sent until a draw succeeds.
			isTry--;
		}
		super.onDraw(canvas);

	}

}
