/*
 * An ImageView that draws its bitmap from HelpImageLoader, using the path and type tags stored on
 * the view. Each draw first reuses the last bitmap drawn if it is not recycled, otherwise asks the
 * loader's getBitmap for the tagged path. A usable bitmap is scaled from its full size into the
 * padded area. When none is available, loadImage_HelperActivity is called with the path, this view
 * and the type. clean() drops the remembered bitmap so the loader is consulted again.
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

public class InSyncImageView_helpImage extends ImageView {

	private Bitmap last;
	private Paint paint = new Paint();
	/**
	 * Remaining load requests; each failed draw uses one and a successful draw resets it to 3.
	 */
	private int isTry = 3;

	private boolean is_ApplicationHellpActivity = false;
	
	public InSyncImageView_helpImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public InSyncImageView_helpImage(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}
	public InSyncImageView_helpImage(Context context,AttributeSet attrs,boolean is_helpImage) {
		super(context,attrs);
		paint.setAntiAlias(true);
		// Flag set only by this constructor; the other two leave it false.
		is_ApplicationHellpActivity = is_helpImage;
	}

	public void clean() {
		last = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Object obj = getTag(R.string.img_url);
		Object type = getTag(R.string.img_type);

		// Without a path and a type tag the view falls back to ImageView's own drawing.
		if (obj == null || type == null) {
			super.onDraw(canvas);
			return;
		}
		String url = obj.toString();

		final HelpImageLoader loader = HelpImageLoader.getInstance();

		final Bitmap bit;
		// Reusing the last bitmap avoids a loader lookup on every redraw.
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

			// The target rect runs from the left/top padding to the width/height minus the
			// right/bottom padding, e.g. height 100, top 5 and bottom 5 give 5..95.
			int towidth = this.getWidth() - right;
			int toHeight = this.getHeight() - bottom;
			// Checks isRecycled again inside the lock right before drawing.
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
			loader.loadImage_HelperActivity(new String[] { url }, this, (Integer) type);
			// With three attempts, the fourth consecutive failed draw sends no request.
			isTry--;
		}
		super.onDraw(canvas);

	}

}
