/*
 * Returns a Handle from HandleUtils.getHandleData. It is read through the Context while fileName
 * is empty, and from the named file once setFileName supplies a non-empty name. The logic matches
 * HelpConfigLoader exactly.
 */
package com.ixsario.center.loader;

import android.content.Context;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.center.classes.Handle;
import com.ixsario.center.utils.HandleUtils;

public class HelpConfigLoaderTest extends BaseAPILoader<Handle> {
	
	private String fileName = "";
	
	public HelpConfigLoaderTest(Context context) {
		super(context);
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	@Override
	public Handle loadInBackground() {
		Handle ret = null;
		if (fileName.equals("")) {
			ret = HandleUtils.getHandleData(getContext());
		} else {
			ret = HandleUtils.getHandleData(fileName);
		}
		return ret;
	}
}
