/*
 * Dialog-style activity whose getCondition returns false; each replaceFragment call hosts a new
 * gifts-info fragment.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;

import com.fensadex.devlib.base.BaseDialog;
import com.ixsario.center.fragment.GiftsInfoDialogfragment;

public class GiftsInfomationDialog extends BaseDialog {

	@Override
	public boolean getCondition() {
		return false;
	}

	@Override
	public Fragment replaceFragment() {
		return new GiftsInfoDialogfragment();
	}

}
