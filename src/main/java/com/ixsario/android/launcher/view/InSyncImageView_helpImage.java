/*
 * Draws a help-activity image: the bitmap that HelpImageLoader decoded for the local path in its
 * img_url tag, stretched into the area inside its padding. While no live bitmap is available, it
 * asks the loader to decode the path, up to three times between successful draws. Each load ends
 * with postInvalidate, which brings the view back here to retry or to draw. The last drawn bitmap
 * is reused until it is recycled or clean() drops it.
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

public class InSyncImageView_helpImage extends ImageView {

    private Bitmap last;
    private int isTry = 3;
    /**
     * Set only by the three-argument constructor.
     */
    private boolean is_ApplicationHellpActivity = false;
    private Paint paint;

    public InSyncImageView_helpImage(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public InSyncImageView_helpImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public InSyncImageView_helpImage(Context context, AttributeSet attrs, boolean is_helpImage) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        this.is_ApplicationHellpActivity = is_helpImage;
    }

    public void clean() {
        this.last = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Object obj = getTag(R.string.img_url);

        Object type = getTag(R.string.img_type);
        if (obj == null || type == null) {
            super.onDraw(canvas);
            return;
        }
        final String url = obj.toString();

        // The first call starts the loader thread and waits, on this thread, until its handler is
        // ready.
        HelpImageLoader loader = HelpImageLoader.getInstance();

        Bitmap bit = null;
        if (last != null && !last.isRecycled()) {
            bit = last;
        } else
            bit = loader.getBitmap(url);
        if (bit == null || bit.isRecycled()) {
            // For example, with a path that fails to decode, each attempt calls forwardevent and
            // triggers a redraw, so three attempts are made and then no more until a draw
            // succeeds.
            if (isTry > 0) {
                loader.loadImage_HelperActivity(new String[]{url},
                        this, (Integer) type);
                isTry--;
            }

        } else {
            final int offsetX = (getWidth() - bit.getWidth()) / 2;
            final int offsetY = (getHeight() - bit.getHeight()) / 2;
            final int left = getPaddingLeft();
            final int right = getPaddingRight();
            final int top = getPaddingTop();
            final int bottom = getPaddingBottom();
            // Re-checks isRecycled under the bitmap's lock just before drawing, since
            // HelpImageLoader.clear may recycle it after the first check. For example, a 300x200
            // view with 20 px padding draws into Rect(20, 20, 280, 180).
            synchronized (bit) {
                if (!bit.isRecycled()) {
                    // The bitmap is stretched into the view, inside the view's padding on each
                    // side.
                    canvas.drawBitmap(
                            bit,
                            new Rect(0, 0, bit.getWidth(), bit.getHeight()),
                            new Rect(left, top, getWidth() - right,
                                    getHeight() - bottom), paint);

                    last = bit;
                    isTry = 3; // 控制再加载次数;
                }
            }
        }

        // Any drawable set on the ImageView is drawn after this, over the bitmap.
        super.onDraw(canvas);

    }

}
