/*
 * Draws a five-row rating breakdown: a staircase of star images on the left and, beside each row,
 * a white track with a grey bar sized by that score's share of all votes, followed by the count as
 * text. setData stores the counts and requests a redraw, and onDraw reads them. The star image is
 * decoded once in the constructor from the asset star_1.png.
 */
package com.ixsario.android.recommend.util;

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
	private int b_w = 0;// 小图片宽度
	private int b_h = 0;// 小图片高度
	private Paint paint;
	private int allCount = 0;
	private int WIHTE_LEN = 100;
	private int[] score_counts = new int[5];

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			InputStream in = this.getContext().getAssets().open("star_1.png");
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

	/**
	 * Copies at most five entries; slots beyond counts.length keep their earlier values but are
	 * left out of allCount.
	 */
	public void setData(int[] counts) {
		allCount = 0;

		if (counts != null) {
			int length = counts.length < 5 ? counts.length : 5;
			for (int i = 0; i < length; i++) {
				score_counts[i] = counts[i];
				allCount += score_counts[i];
			}
		}

		postInvalidate();
	}

	protected void onDraw(Canvas canvas) {

		// Row i draws stars in columns i through 4, so the top row has five stars and the bottom
		// row one.
		for (int i = 0; i < 5; i++) {
			for (int j = i; j < 5; j++) {
				canvas.drawBitmap(bitmap, b_w * j, b_h * i, paint);
			}
		}

		int startX = b_w * 5;
		paint.setStyle(Paint.Style.FILL);

		// Row i shows score_counts[4 - i], so the top row carries the five-star count. Its grey
		// bar is count * WIHTE_LEN / allCount pixels, capped at WIHTE_LEN: counts {1,0,0,1,2} give
		// allCount 4 and a top bar of 2*100/4 = 50 px. The +3 on each rectangle's top leaves a gap
		// between rows.
		for (int i = 0; i < 5; i++) {

			// 白色
			paint.setColor(Color.WHITE);
			Rect br = new Rect(startX, b_h * i + 3, startX + b_w * 5, b_h
					* (i + 1));
			canvas.drawRect(br, paint);

			// 灰色
			int wh = (int) (1.0 * score_counts[4 - i] * WIHTE_LEN / allCount);

			if (wh > WIHTE_LEN) {
				wh = WIHTE_LEN;
			}
			paint.setColor(Color.GRAY);
			Rect br1 = new Rect(startX, b_h * i + 3, startX + wh, b_h * (i + 1));
			canvas.drawRect(br1, paint);

			// 数字
			paint.setColor(Color.BLACK);
			paint.setTextSize(20);
			canvas.drawText(score_counts[4 - i] + "", startX + b_w * 5 + 5,
					b_h * (i + 1), paint);
		}

		super.onDraw(canvas);
	}
}
