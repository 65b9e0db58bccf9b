package com.ixsario.android.recommend;

import android.app.Fragment;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.ixsario.center.fragment.AllPhonechargSuccessFragment;

/**
 * Result screen of a phone recharge order: hosts AllPhonechargSuccessFragment, which reads
 * "whichMobile", "channel", "toMsgNum" and "postNum" from this activity's intent.
 */
public class MyAccountPhoneSuccessActivity extends BaseLandActivity {

	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
		return new AllPhonechargSuccessFragment();
	}
}
