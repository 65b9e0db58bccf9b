/*
 * Downloads images for a list of relative paths on a background thread and puts them on the
 * adapter's rows in order. doInBackground prefixes each path with HttpUtil.baseURL and publishes
 * one bitmap per non-null path. onProgressUpdate runs on the UI thread and pairs the n-th
 * published bitmap with adapter position n through the shared pos counter.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * load icons form http content
 * 
 * 
 */
public class NewImageLoaderTask extends
		AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {

	public static final String TAG = "NewImageLoaderTask";
	private int vid;
	private BaseAdapter adapter;
	private int type;
	/**
	 * Adapter position for the next published bitmap; it rises by one per progress call.
	 */
	int pos = 0;

	/**
	 * @param context
	 * @param adapter
	 * @param vid
	 *            view id
	 * @param type
	 *            image size
	 */
	public NewImageLoaderTask(Context context, BaseAdapter adapter, int vid,
			int type) {
		this.adapter = adapter;
		this.vid = vid;
		this.type = type;
	}

	@Override
	protected synchronized void onProgressUpdate(Bitmap... values) {
		// Bitmaps published after the last row are dropped, but pos still advances. The view comes
		// from getView with no convertView, so the icon view is looked up by vid on that returned
		// view.
		if (pos < adapter.getCount()) {
			View v = adapter.getView(pos, null, null);
			ImageView app_icon = (ImageView) v.findViewById(vid);
			app_icon.clearAnimation();
			if (values.length > 0 && values[0] != null) {
				app_icon.setBackgroundDrawable(new BitmapDrawable(values[0]));
			}
		}
		pos++;

	}

	@Override
	protected synchronized void onCancelled() {
		Log.e("end", "end");
		super.onCancelled();
	}

	@Override
	protected synchronized void onPostExecute(List<WeakReference<Bitmap>> result) {

		super.onPostExecute(result);
	}

	@Override
	protected synchronized void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<WeakReference<Bitmap>> doInBackground(
			String... params) {
		for (int i = 0; i < params.length; i++) {
			String path = params[i];

			// A null path publishes nothing, so each later bitmap lands one row earlier: paths {a,
			// null, c} fill rows 0 and 1.
			if (path != null) {
				publishProgress(ImageUtil.getInstance().newgetImage(
						HttpUtil.baseURL + path, type));
			}
		}
		// The result is always null, so onPostExecute receives null.
		return null;
	}

}
