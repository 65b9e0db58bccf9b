/*
 * Fetches CompanyInformation for the integer type stored by setParams. If setParams was not
 * called, 0 is passed to XCAPI.selectCompanyInformation, and an exception leaves data null.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.CompanyInformation;

public class CompanyInformationLoader extends BaseAPILoader<CompanyInformation> {
	int type;
	public CompanyInformationLoader(Context context) {
		super(context);
	}

	public void setParams(int type) {
		this.type=type;
	}
	@Override
	public CompanyInformation loadInBackground() {
		CompanyInformation data = null;
		try {
			data = XCAPI.selectCompanyInformation(type);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		return data;
	}

}
