/*
 * Shows a HandleHelpFragment built from the intent's handleType and config extras, and passes each
 * key press and release to it as a Bundle with a translated key code and an isDown flag. Confirm
 * keys finish with RESULT_OK (-1), the four D-pad keys are consumed here, and all other keys go to
 * the superclass.
 */
package com.ixsario.android.recommend;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseLandActivity;
import com.ixsario.api.R;
import com.ixsario.center.fragment.HandleHelpFragment;

public class HandleHelpActivity extends BaseLandActivity {

	/**
	 * Stays null until replaceFragment runs, and until then key events are not forwarded.
	 */
	HandleHelpFragment hhf = null;

	@Override
	public int getIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public Fragment replaceFragment() {
		hhf = new HandleHelpFragment();
		Bundle bn = new Bundle();
		bn.putInt("handleType", getIntent().getIntExtra("handleType", 0));
		bn.putString("config", getIntent().getStringExtra("config"));
		hhf.setArguments(bn);
		return hhf;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("HandleHelpActivity", "down:" + String.valueOf(keyCode));
		if (hhf != null) {
		    Bundle bn = new Bundle();
		    bn.putInt("key", keyCodeToXCcode(keyCode));
		    bn.putBoolean("isDown", true);
		    hhf.setNewArguments(bn);
		}
		boolean z = true;
		// Keys 19 to 22 return true without reaching the superclass, so the framework treats them
		// as handled.
		switch (keyCode) {
		case 23:// 确定
		case 66: 
		case 28:
        {
        	setResult(-1);
        	finish();
            break;
        }
        case 21:
        case 22: 
        case 19:
        case 20:
            break;
        default:
        	z = super.onKeyDown(keyCode, event);
        	break;
		}
		return z;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.e("HandleHelpActivity", "up" + String.valueOf(keyCode));
		if (hhf != null) {
		    Bundle bn = new Bundle();
		    bn.putInt("key", keyCodeToXCcode(keyCode));
		    bn.putBoolean("isDown", false);
		    hhf.setNewArguments(bn);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Any key not listed maps to 0, so the fragment gets key 0 for it.
	 */
	private int keyCodeToXCcode(int keyCode) {
		int code = 0;
		switch (keyCode) {
		case 19: // 103
			code = 103;
			break;
		case 20: // 108
			code = 108;
			break;
		case 21: // 105
			code = 105;
			break;
		case 22: // 106
			code = 106;
			break;
		case 8:
			code = 2;
			break;
		case 9:
			code = 3;
			break;
		case 10:
			code = 4;
			break;
		case 11:
			code = 5;
			break;
		}
		return code;
	}

}
