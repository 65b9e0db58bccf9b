/*
 * Draws a row of five star images, the first score of them in the selected style. Both bitmaps are
 * static, so they are decoded from assets once and shared by every instance.
 */
package tv.ixsario.util.android;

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
    
    private static Bitmap bitmapSelect;
    private static Bitmap bitmap;
    private int b_w = 0;
    private Paint paint;
    /**
     * Read on each draw: values at or below 0 show no selected stars, and 5 or more show all five.
     * Assigning it does not redraw the view.
     */
    public int score;

    public RatingStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            if(bitmap==null) {
                InputStream in = getContext().getAssets().open("star_1.png");
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            if(bitmapSelect==null) {
                InputStream inSel = getContext().getAssets().open("star_1_sel.png");
                try {
                    bitmapSelect = BitmapFactory.decodeStream(inSel);
                } finally {
                    inSel.close();
                }
            }
            // The plain star's width spaces both kinds of star.
            b_w = bitmap.getWidth();
            paint = new Paint();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    protected void onDraw(Canvas canvas) {
        for(int i=1;i<=5;i++){
            // Example: score 3 draws selected stars at x 0, b_w and 2·b_w, and plain stars at
            // 3·b_w and 4·b_w.
            if(i<=score)
        canvas.drawBitmap(bitmapSelect, b_w*(i-1),0, paint);
            else
        canvas.drawBitmap(bitmap, b_w*(i-1),0, paint);
        }
        super.onDraw(canvas);
    }

}
