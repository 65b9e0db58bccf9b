/*
 * Loads a Handle through HandleUtils.getHandleData, using the Context overload while no file name
 * is set and the file-name overload otherwise.
 */
package com.ixsario.center.loader;

import android.content.Context;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.center.classes.Handle;
import com.ixsario.center.utils.HandleUtils;

public class HelpConfigLoader extends BaseAPILoader<Handle> {
	
	private String fileName = "";
	
	public HelpConfigLoader(Context context) {
		super(context);
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	@Override
	public Handle loadInBackground() {
		Handle ret = null;
		// This branch is also taken when setFileName was given an empty string.
		if (fileName.equals("")) {
			ret = HandleUtils.getHandleData(getContext());
		} else {
			ret = HandleUtils.getHandleData(fileName);
		}
		return ret;
	}
}
