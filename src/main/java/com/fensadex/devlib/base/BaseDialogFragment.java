package com.fensadex.devlib.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.devlib.base.intf.InnerIntf;

/**
 * DialogFragment that runs the InnerIntf hooks like InnerFragment: onCreateView inflates
 * getFragmentLayoutResId() into innerView and calls initComponents, initEvents and initLogic in
 * that order; getFragmentState is saved with the instance state and initMenu fills the options
 * menu.
 */
public abstract class BaseDialogFragment extends DialogFragment implements InnerIntf {

	/**
	 * Root of the inflated layout; set before initComponents runs.
	 */
	protected View innerView;

	/**
	 * Tag the host activity adds this fragment under.
	 */
	protected String tagText;

	public BaseDialogFragment() {
		super();
	}

	@Override
	public String getTagText() {
		return tagText;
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
