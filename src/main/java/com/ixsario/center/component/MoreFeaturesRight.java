/*
 * Subclasses VScrollLayout with only the two-argument constructor used when inflating from XML,
 * adding no behavior.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;

import com.fensadex.devlib.component.VScrollLayout;

public class MoreFeaturesRight extends VScrollLayout {

	public MoreFeaturesRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
