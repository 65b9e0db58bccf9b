package com.ixsario.center.classes;

import android.graphics.Bitmap;

/**
 * 泡泡: one bubble of PaoAnimotionView, its bitmap, centre position and alpha. A new bubble is
 * fully opaque.
 */
public class PaoBitmap {

	private Bitmap bitmap;
	private float x;
	private float y;
	private int alpha = 255;

	public PaoBitmap(Bitmap bitmap, float x, float y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
}
