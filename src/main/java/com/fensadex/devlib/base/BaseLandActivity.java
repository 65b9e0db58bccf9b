package com.fensadex.devlib.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fensadex.devlib.R;
import com.fensadex.devlib.base.intf.InnerIntf;
import com.ixsario.center.utils.ResourceUtils;

/**
 * Full-screen landscape activity that shows one fragment. onCreate puts the fragment returned by
 * replaceFragment() into the layout's fReplacement frame, tagged with its tag text when it is an
 * InnerIntf. The transaction is committed, not executed at once, so the fragment builds its view
 * after the subclass's onCreate has finished.
 */
public abstract class BaseLandActivity extends Activity {

	/**
	 * The fragment this screen shows. Called once from every onCreate.
	 */
	public abstract Fragment replaceFragment();

	/**
	 * Drawable resource used as this screen's window icon.
	 */
	public abstract int getIcon();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragments read their tag texts through ResourceUtils while they are built.
		ResourceUtils.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setIcon(getIcon());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.layout_replacement);
		Fragment fragment = replaceFragment();
		String tag = fragment instanceof InnerIntf ? ((InnerIntf) fragment).getTagText() : null;
		getFragmentManager().beginTransaction().replace(R.id.fReplacement, fragment, tag).commit();
	}

}
