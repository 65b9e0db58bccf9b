package com.ixsario.center.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images as Bitmaps or Drawables with little memory: RGB_565 (images with alpha keep it)
 * and, for the big backgrounds, a reduced sample size.
 */
public class GetBitmapUtils {

	/**
	 * Reads drawable resource resId scaled down by inSampleSize (2 gives half width and half
	 * height). Null when the resource can't be decoded.
	 */
	public static Drawable getDrawable(Context context, int resId, int inSampleSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = inSampleSize;
		Bitmap bit = decode(context.getResources().openRawResource(resId), opt);
		return bit != null ? new BitmapDrawable(context.getResources(), bit) : null;
	}

	/**
	 * flag 1 reads drawable resource resId and flag 2 reads the file at path. Any other flag, a
	 * missing file or an image that can't be decoded gives null.
	 */
	public static Bitmap readBitMap(Context context, int resId, String path, int flag) {
		InputStream is = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		if (flag == 1) {
			is = context.getResources().openRawResource(resId);
		} else if (flag == 2) {
			try {
				is = new FileInputStream(new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return is != null ? decode(is, opt) : null;
	}

	/**
	 * readBitMap wrapped in a BitmapDrawable; null when no bitmap was read.
	 */
	public static Drawable readDrawable(Context context, int resId, String path, int flag) {
		Bitmap bit = readBitMap(context, resId, path, flag);
		return bit != null ? new BitmapDrawable(context.getResources(), bit) : null;
	}

	private static Bitmap decode(InputStream is, BitmapFactory.Options opt) {
		Bitmap bit = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bit == null) {
			Log.e("GetBitmapUtils", "decode failed");
		}
		return bit;
	}
}
