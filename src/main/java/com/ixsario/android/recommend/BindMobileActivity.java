/*
 * Landscape activity hosting a mobile-binding fragment; each resume sets the shared scene id to
 * 61.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.ixsario.center.fragment.BindMobileFragment;

public class BindMobileActivity extends BaseLandActivity {

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		return new BindMobileFragment();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobalConsts.SCENE_ID = 61;
	}
}
