/*
 * Base fragment over InnerFragment. Its onResume runs the parent's first, then calls
 * XcSocketUtil.setxccmd with false and then true, printing any exception instead of throwing it.
 */
package com.fensadex.devlib.base;

import com.fensadex.devlib.base.inner.InnerFragment;
import com.fensadex.devlib.util.XcSocketUtil;

public abstract class BaseFragment extends InnerFragment {

	public BaseFragment() {
		super();
	}

	public BaseFragment(String tagText, String customTitle) {
		super(tagText, customTitle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			XcSocketUtil.setxccmd(false, 0);
			XcSocketUtil.setxccmd(true, 0);
		} catch (Exception e){e.printStackTrace();}
	}

}
