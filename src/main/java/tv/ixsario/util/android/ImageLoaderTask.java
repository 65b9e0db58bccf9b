/*
 * Loads one image per path on a background thread and hands each one to the UI thread in order.
 * doInBackground publishes exactly one progress value per path, null for a null path.
 * onProgressUpdate pairs those values with adapter positions by counting calls in pos, so the i-th
 * path feeds position i.
 */
package tv.ixsario.util.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.ixsario.util.http.HttpUtil;
import tv.ixsario.util.http.ImageUtil;

public class ImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {
    public static final String TAG = "ImageLoaderTask";
    private BaseAdapter adapter;

    private int vid;

    public ImageLoaderTask(Context context, BaseAdapter adapter, int vid) {
        this.adapter = adapter;
        this.vid = vid;
    }

    /**
     * Next adapter position to fill. It advances on every progress call, even past the item count
     * or with a null image, so positions stay aligned with paths.
     */
    int pos = 0;

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        if (pos < adapter.getCount()) {
            View v = adapter.getView(pos, null, null);
            ImageView app_icon = (ImageView) v.findViewById(vid);
            app_icon.clearAnimation();

            // Null values, from null paths or cleared weak references, leave the view's image
            // unchanged.
            if (values.length > 0 && values[0] != null) {
                app_icon.setImageBitmap(values[0]);
            }
        }
        pos++;
    }

    @Override
    protected List<WeakReference<Bitmap>> doInBackground(String... params) {
        ImageUtil iu = ImageUtil.getInstance(null);
        for (int i = 0; i < params.length; i++) {
            String path = params[i];
            if (path == null) {
                publishProgress((Bitmap) null);
                continue;
            }
            // Paths are relative to HttpUtil.baseURL.
            WeakReference<Bitmap> wbit = iu.getImage(HttpUtil.baseURL + path);
            publishProgress(wbit.get());
        }
        // Results reach the UI only through publishProgress; the task's own result is null.
        return null;
    }
}
