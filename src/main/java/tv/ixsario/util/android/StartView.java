/*
 * Draws a rating breakdown. On the left is a stepped block of stars. On the right is one row per
 * level, with a grey bar sized by that level's share of all counts and the count drawn as text.
 * setData copies the counts in and requests a redraw, and onDraw reads score_counts and allCount.
 */
package tv.ixsario.util.android;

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

    private int b_w = 0;
    private int b_h = 0;
    private Bitmap bitmap;
    private Paint paint;

    private int allCount = 0;
    /**
     * Full bar length in pixels, reached by a level that holds all the counts.
     */
    private int WIHTE_LEN = 100;
    /**
     * Row i shows score_counts[4 - i], so index 4 lines up with the top five-star row and index 0
     * with the bottom one-star row.
     */
    private int[] score_counts = new int[5];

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
            paint.setAntiAlias(true);

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    public void setData(int[] data) {
        allCount = 0;// 还原
        if (data != null) {
            int count = 5;
            // Copies at most five counts, and allCount becomes the sum of the ones copied.
            if (data.length < count) {
                count = data.length;
            }
            for (int t = 0; t < count; t++) {
                score_counts[t] = data[t];
                allCount += score_counts[t];
            }
        }
        // Uses postInvalidate, so setData may be called from a non-UI thread.
        postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        for (int j = 0; j < 5; j++) {
            // Row j draws stars in columns j through 4, so the top row has five stars and the
            // bottom row has one.
            for (int i = j; i < 5; i++) {
                canvas.drawBitmap(bitmap, b_w * i, b_h * j, paint);
            }
        }

        int start_x = b_w*5;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 5; i++) {
            paint.setColor(Color.WHITE);
            // White background for the row, starting 3 px below the row top and b_w·5 wide.
            canvas.drawRect(new Rect(start_x, b_h * i + 3, b_w * 5 + start_x,
                            (i + 1) * b_h), paint);

            // Example: counts summing to 10, with 4 in index 4, give a top bar of 40 px. When all
            // counts are 0 the division gives NaN, which the int cast turns into 0, so no bar is
            // drawn.
            int len = (int) (score_counts[4 - i] * 1.0 * WIHTE_LEN / allCount);
            if (len > WIHTE_LEN)
                len = WIHTE_LEN;
            paint.setColor(Color.GRAY);
            canvas.drawRect(new Rect(start_x, b_h * i + 3, start_x+len, (i + 1) * b_h),
                    paint);

            paint.setColor(Color.BLACK);
            paint.setTextSize(18);
            canvas.drawText(score_counts[4 - i] + "", b_w * 5 + start_x + 5,
                    (i + 1) * b_h, paint);
        }
        super.onDraw(canvas);
    }

}
