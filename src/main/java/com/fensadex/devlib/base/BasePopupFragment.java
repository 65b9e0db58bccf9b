/*
 * Abstract InnerFragment subclass that adds no behavior and only passes its tag text and custom
 * title up.
 */
package com.fensadex.devlib.base;

import com.fensadex.devlib.base.inner.InnerFragment;

public abstract class BasePopupFragment extends InnerFragment {

	public BasePopupFragment() {
		super();
	}

	public BasePopupFragment(String tagText, String customTitle) {
		super(tagText, customTitle);
	}

}
