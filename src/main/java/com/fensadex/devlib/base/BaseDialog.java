package com.fensadex.devlib.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;

import com.fensadex.devlib.R;
import com.fensadex.devlib.base.intf.InnerIntf;

/**
 * Activity shown as a dialog that holds one fragment. onCreate applies the dialog theme, puts the
 * fragment returned by replaceFragment() into the layout's fPopupReplacement frame and lets
 * getCondition() decide whether a touch outside the dialog closes it.
 */
public abstract class BaseDialog extends Activity {

	/**
	 * The fragment this dialog shows. Called once from every onCreate.
	 */
	public abstract Fragment replaceFragment();

	/**
	 * True when a touch outside the dialog finishes it.
	 */
	public abstract boolean getCondition();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(getCondition());
		setContentView(R.layout.layout_popup_replacement);
		Fragment fragment = replaceFragment();
		String tag = fragment instanceof InnerIntf ? ((InnerIntf) fragment).getTagText() : null;
		getFragmentManager().beginTransaction().replace(R.id.fPopupReplacement, fragment, tag).commit();
	}

}
