package com.fensadex.devlib.component.intf;

import android.view.View;

/**
 * Told by a paging layout when its current screen changes.
 */
public interface OnScreenChangeListener {
	void onScreenChange(View v, int screen);
}
