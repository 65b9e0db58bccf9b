/*
 * Draws a row of five star images, left to right, each offset by one image width. The first score
 * stars use the selected asset and the rest use the plain one.
 */
package com.ixsario.android.recommend.appstore.util.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class RatingStartView extends View {

    /**
     * Static, so both star bitmaps are decoded from assets once and shared by every instance.
     */
    private static Bitmap bitmap;

    private static Bitmap bitmapSelect;

    private int b_w = 0;

    private Paint paint;

    /**
     * Read only in onDraw; assigning it does not request a redraw, so callers must invalidate the
     * view.
     */
    public int score;

    public RatingStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            if (bitmap == null) {
                InputStream in = getContext().getAssets().open("star_1.png");
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }

            if (bitmapSelect == null) {
                InputStream inSel = getContext().getAssets().open("star_1_sel.png");
                try {
                    bitmapSelect = BitmapFactory.decodeStream(inSel);
                } finally {
                    inSel.close();
                }
            }

            // Both images are placed using the plain star's width.
            b_w = bitmap.getWidth();
            paint = new Paint();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Star i is drawn at x = b_w*(i-1); for example, with b_w 20, stars sit at 0 to 80.
        // A score of 0 or less draws all plain stars; 5 or more draws all selected.
        for (int i = 1; i <= 5; i++) {
            if (i <= score) {
                canvas.drawBitmap(bitmapSelect, b_w * (i - 1), 0, paint);
            } else {
                canvas.drawBitmap(bitmap, b_w * (i - 1), 0, paint);
            }

        }
        super.onDraw(canvas);
    }

}
