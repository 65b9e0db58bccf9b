/*
 * Landscape activity that shows an advert fragment before a game. It consumes the back key and, on
 * the first right press, moves focus to the fragment's interested button.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.R;
import com.ixsario.center.fragment.BeforeGameAdvFragments;

public class BeforeGameAdvActivity extends BaseLandActivity {

	private Fragment fragment;
	@Override
	public int getIcon() {
		return R.drawable.icon96;
	}

	@Override
	public Fragment replaceFragment() {
	    // A new fragment is made on each call, and onKeyDown casts this field, so it must stay a
	    // BeforeGameAdvFragments.
	    fragment = new BeforeGameAdvFragments();
		return fragment;
	}
	
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returning true consumes back, so this screen cannot be left with the back key.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 return true;
		 }
		 else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			 ((BeforeGameAdvFragments)fragment).onkeytimes++;
			 // The counter lives in the fragment, so focus moves only when it first reaches 1.
			 // Every right press, the first included, still falls through to the default handling
			 // below.
			 if( ((BeforeGameAdvFragments)fragment).onkeytimes == 1){
				 ((BeforeGameAdvFragments)fragment).btnInterested.requestFocus();
				 ((BeforeGameAdvFragments)fragment).btnInterested.requestFocusFromTouch();
			 }
		 }
		 return super.onKeyDown(keyCode, event);
	 }
}
