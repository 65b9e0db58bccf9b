/*
 * Callback that receives the MediaPlayer whose playback was resumed.
 */
package com.ixsario.android.launcher.view;

import android.media.MediaPlayer;

public interface VideoResumedListener {
	public void onResumed(MediaPlayer mp);
}
