package com.fensadex.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Builds the focus zoom animations of the grid cells.
 */
public class AnimateUtils {

	/**
	 * Scales both axes from fromScale to toScale around the view's centre in duration
	 * milliseconds; with fillAfter the view keeps the final scale.
	 */
	public static ScaleAnimation getScaleAnimation(float fromScale, float toScale, int duration,
			boolean fillAfter) {
		ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		return animation;
	}
}
