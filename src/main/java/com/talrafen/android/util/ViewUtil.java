package com.talrafen.android.util;

import android.view.ViewGroup;

/**
 * Changes views found inside a view group.
 */
public class ViewUtil {

	/**
	 * Sets the visibility (View.VISIBLE, INVISIBLE or GONE) of the view with the id inside parent.
	 */
	public static void setChildVisibility(ViewGroup parent, int id, int visibility) {
		parent.findViewById(id).setVisibility(visibility);
	}
}
