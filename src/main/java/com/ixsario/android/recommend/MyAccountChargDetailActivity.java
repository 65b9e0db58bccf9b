package com.ixsario.android.recommend;

import android.app.Fragment;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.ixsario.center.fragment.AllPhoneChargeFragment;

/**
 * Recharge detail screen: hosts AllPhoneChargeFragment for the pay way in the "mobile" extra
 * (with the user in "data"). The fragment sets scene 211 and listens for its voice keys itself.
 */
public class MyAccountChargDetailActivity extends BaseLandActivity {

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		return new AllPhoneChargeFragment();
	}
}
