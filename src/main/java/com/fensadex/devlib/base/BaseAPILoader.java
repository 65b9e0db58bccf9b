package com.fensadex.devlib.base;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Loader for one server call. Subclasses do the call in loadInBackground(); every startLoading()
 * runs it again on a background thread, and the result is delivered on the main thread to the
 * listener given to registerListener.
 */
public abstract class BaseAPILoader<T> extends AsyncTaskLoader<T> {

	public BaseAPILoader(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

}
