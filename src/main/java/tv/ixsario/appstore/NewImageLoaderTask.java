/*
 * An AsyncTask that loads one icon per path for an adapter, in order. doInBackground appends each
 * path to HttpUtil.baseURL, fetches it through ImageUtil.newgetImage with the type and index, and
 * publishes exactly one value per path, null on failure. onProgressUpdate on the UI thread matches
 * each value to an adapter position using the running counter pos and sets it as the background of
 * the ImageView with id vid. The task returns null.
 */
package tv.ixsario.appstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.ixsario.util.http.HttpUtil;
import tv.ixsario.util.http.ImageUtil;

public class NewImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {
	public static final String TAG = "NewImageLoaderTask";

	private BaseAdapter adapter;
	private int type;
	private int vid;

	/**
	 * Advances once per published value, including null bitmaps. A path that is null or throws
	 * publishes a null bitmap.
	 */
	int pos = 0;

	public NewImageLoaderTask(Context context, BaseAdapter adapter, int vid, int type) {
		super();
		this.adapter = adapter;
		this.vid = vid;
		this.type = type;
	}

	@Override
	protected void onProgressUpdate(Bitmap... values) {
		// Values past the adapter's count are only logged, but pos still advances.
		if (pos < adapter.getCount()) {
			// getView with a null convertView and parent returns whatever view the adapter
			// supplies for that position.
			View v = adapter.getView(pos, null, null);
			ImageView app_icon = (ImageView) v.findViewById(vid);
			app_icon.clearAnimation();
			// Null or recycled bitmaps leave the icon unchanged.
			if (values.length > 0 && values[0] != null && !values[0].isRecycled()) {
				boolean mu = values[0].isMutable();
				try {
					app_icon.setBackgroundDrawable(new BitmapDrawable(values[0]));
				} catch (Exception e) {
				}
			}
		} else {
			Log.i(TAG, "values[0]=" + values[0]);
		}
		pos++;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List<WeakReference<Bitmap>> result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<WeakReference<Bitmap>> doInBackground(String... params) {

		for (int i = 0; i < params.length; i++) {
			String path = params[i];
			if (path != null) {
				try {
					// The index i is passed along with the type to the image loader.
					publishProgress(ImageUtil.getInstance().newgetImage(HttpUtil.baseURL + path, type, i));
				} catch (Exception e) {
					e.printStackTrace();
					publishProgress((Bitmap) null);
				}
			} else {
				Log.i(TAG, "params[0]=" + params[i]);
				publishProgress((Bitmap) null);
			}
		}

		return null;
	}

  

}
