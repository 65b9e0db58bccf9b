/*
 * Scales a text size designed for a 1080-pixel-high screen to the current screen height and
 * applies it in raw pixels.
 */
package com.ixsario.center.utils;

import android.util.TypedValue;
import android.widget.TextView;

import com.fensadex.utils.UIUtils;

public class DirectoryUtils {
	/**
	 *  我们之前定义的屏幕的高度
	 */
	private static int heightpx =  UIUtils.getHeight() ;
 
	public static void setTextSize(TextView view,int size) {
		int height1 = UIUtils.getHeight();
		// With size 42 on a 720-high screen: 720*42/1080 = 28 px.
		int h =  height1 * size / 1080;
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,h);
	}

	
}
