package com.fensadex.devlib.component.intf;

import android.view.View;

/**
 * Told by a paging layout while a finger drags its pages and when the drag ends.
 */
public interface OnScreenTouchListener {
	void onActionReset(View v);

	void onActionScrolling(View v);
}
