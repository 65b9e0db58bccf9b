/*
 * Passes type and parama, both set by setParams and 0 otherwise, to XCAPI.participateInActivities
 * and returns the PriticipateData reply; data stays null if the request throws.
 */
package com.ixsario.center.loader;

import android.content.Context;
import android.util.Log;

import com.fensadex.devlib.base.BaseAPILoader;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.PriticipateData;

public class PriticipateLoader extends BaseAPILoader<PriticipateData> {

	int type;
	int parama;

	public PriticipateLoader(Context context) {
		super(context);
	}

	public void setParams(int type, int parama) {
		this.type = type;
		this.parama = parama;
	}

	@Override
	public PriticipateData loadInBackground() {
		PriticipateData data = null;
		try {
			data = XCAPI.participateInActivities(type,parama);
		} catch (Exception e) {
			Log.e("loadinbackeground", e.getMessage());
		}
		return data;
	}

}
