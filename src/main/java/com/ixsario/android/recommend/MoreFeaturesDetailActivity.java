/*
 * Forwards D-pad direction and center presses to the fragment tagged fragment_featuresdetail_tag
 * as a Bundle with a "key" entry and consumes them; back finishes the activity, and other keys
 * take the default path.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;

public class MoreFeaturesDetailActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
				
			BaseFragment p = (BaseFragment)getFragmentManager().findFragmentByTag(getString(R.tag.fragment_featuresdetail_tag));
			// With no fragment under that tag the key is still consumed, so it is dropped.
			if(p != null) {
				Bundle b = new Bundle();
				b.putInt("key", keyCode);
				p.setNewArguments(b);
			}
			ret = true;
		} else {
			// finish is requested before the default handling also sees the back key.
			if(keyCode == KeyEvent.KEYCODE_BACK) 
				finish();
			
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
