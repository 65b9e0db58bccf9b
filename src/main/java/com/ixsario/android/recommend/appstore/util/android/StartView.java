/*
 * Draws a rating breakdown: five rows of right-aligned stars, from five down to one, each followed
 * by a bar and by that rating's count. The gray part of each bar is proportional to that rating's
 * share of all counts. setData stores the counts, index 0 for one star through index 4 for five
 * stars, and schedules a redraw.
 */
package com.ixsario.android.recommend.appstore.util.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class StartView extends View {

    private Bitmap bitmap;

    private int b_w = 0;

    private int b_h = 0;

    private int allCount = 0;

    /**
     * Maximum gray bar length in pixels, independent of the white background, which is five star
     * widths wide.
     */
    private int WIHTE_LEN = 100;

    private int[] score_counts = new int[5];

    private Paint paint;

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            InputStream in = getContext().getAssets().open("star_1.png");
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            b_w = bitmap.getWidth();
            b_h = bitmap.getHeight();
            paint = new Paint();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies at most five entries and ignores the rest. allCount is recomputed from the copied entries.
     */
    public void setData(int[] data) {
        if (data != null) {
            int len = data.length < 5 ? data.length : 5;
            allCount = 0;
            for (int i = 0; i < len; i++) {
                score_counts[i] = data[i];
                allCount += score_counts[i];
            }
        }
        // postInvalidate lets setData be called from a non-UI thread; it runs even when data is
        // null, leaving the counts unchanged.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int j = 0; j < 5; j++) {
            // Row j starts at column j, so the rows hold 5, 4, 3, 2 and 1 stars aligned to the
            // right edge.
            for (int i = j; i < 5; i++) {
                canvas.drawBitmap(bitmap, b_w * i, b_h * j, paint);
            }
        }

        int startX = b_w * 5;

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 5; i++) {
            paint.setColor(Color.WHITE);
            // The +3 top offset leaves a gap between rows.
            canvas.drawRect(new Rect(startX, b_h * i + 3, startX + b_w * 5,
                    b_h * (i + 1)), paint);
            // For example, counts summing to 4 with 2 in row 0 give 2*100/4 = 50 pixels; when
            // allCount is 0, a zero count gives 0.0/0, which is NaN and casts to 0.
            int len = (int) (score_counts[4 - i] * 1.0 * WIHTE_LEN / allCount);
            if (len > WIHTE_LEN) {
                len = WIHTE_LEN;
            }
            paint.setColor(Color.GRAY);
            canvas.drawRect(new Rect(startX, b_h * i + 3, startX + len, b_h
                    * (i + 1)), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(18);

            canvas.drawText(score_counts[4 - i] + "", startX + b_w * 5 + 5, b_h
                    * (i + 1), paint);
        }

        super.onDraw(canvas);
    }

}
