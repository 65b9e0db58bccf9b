package com.fensadex.devlib.base.inner;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.devlib.base.intf.InnerIntf;

/**
 * Fragment that runs the InnerIntf hooks. onCreateView inflates getFragmentLayoutResId() into
 * innerView and then calls initComponents, initEvents and initLogic in that order, so views are
 * looked up before listeners are set and work starts last. setNewArguments hands a bundle to
 * onGetNewArguments at any time, getFragmentState is saved with the instance state, and
 * initMenu fills the options menu.
 */
public abstract class InnerFragment extends Fragment implements InnerIntf {

	/**
	 * Root of the inflated layout; set before initComponents runs.
	 */
	protected View innerView;

	/**
	 * Tag the host activity adds this fragment under.
	 */
	protected String tagText;

	public InnerFragment() {
		super();
	}

	/**
	 * customTitle is not kept: the title comes from getCustomTitle().
	 */
	public InnerFragment(String tagText, String customTitle) {
		super();
		this.tagText = tagText;
	}

	@Override
	public String getTagText() {
		return tagText;
	}

	/**
	 * Passes bn straight to onGetNewArguments, also while the fragment is shown.
	 */
	public void setNewArguments(Bundle bn) {
		onGetNewArguments(bn);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		innerView = inflater.inflate(getFragmentLayoutResId(), container, false);
		initComponents();
		initEvents();
		initLogic();
		return innerView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		initMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle state = getFragmentState();
		if (state != null) {
			outState.putAll(state);
		}
	}

}
