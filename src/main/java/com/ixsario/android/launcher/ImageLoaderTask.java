/*
 * Loads one image per path on a background thread and shows them in order on the adapter's item
 * views. doInBackground publishes exactly one value per path, null for a null path or a cleared
 * weak reference. onProgressUpdate applies each value to the next position, so the nth path lands
 * on item n.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {

    public static final String TAG      = "ImageLoaderTask";
    /**
     * Counts published values; it advances even when the value is null or the position is past the
     * adapter's end, keeping later images aligned.
     */
    int                        pos      = 0;
    private BaseAdapter adapter;
    private int vid;

    public ImageLoaderTask(Context context,BaseAdapter adapter, int viewid) {
        this.adapter = adapter;
        this.vid = viewid;
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        // Positions beyond the adapter's count are skipped, but pos still moves on.
        if (pos < adapter.getCount())
        {
            View v = adapter.getView(pos, null, null);
            ImageView app_icon=(ImageView)v.findViewById(vid);
            app_icon.clearAnimation();
            // A null value leaves the current image and only stops its animation.
            if (values.length > 0 && values[0] != null) {
                app_icon.setImageBitmap(values[0]);
            }
        }
        pos++;

    }

    @Override
    protected List<WeakReference<Bitmap>> doInBackground(String... params) {
        ImageUtil iu = ImageUtil.getInstance();
        for (int i = 0; i < params.length; i++) {
            String path = params[i];
            // Publishing null keeps the one-value-per-path count intact.
            if (path == null) {
                publishProgress((Bitmap) null);
                continue;
            }
            System.currentTimeMillis();
            WeakReference<Bitmap> wbit = iu.getImage(HttpUtil.baseURL + path);
            // The weak reference may already be cleared, which publishes null.
            publishProgress(wbit.get());
        }

        // Results go out through progress updates, so nothing is returned.
        return null;
    }
}
