/*
 * Loads one image per path argument on a background thread and shows each on the adapter row with
 * the same index. newgetImage rebuilds the full URL and keeps a disk copy under
 * LauncherApplication.PATH_WIDGET_SDCARD. It downloads only when that copy is missing, then
 * decodes through WidgetApplication.getBitmap with the path index as cache owner. onProgressUpdate
 * places each published bitmap at row pos and advances pos, so rows follow publish order.
 */
package com.ixsario.android.widget.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.widget.WidgetApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {

    public static final String TAG = "ImageLoaderTask";

    /**
     * Index of the row for the next published bitmap. Every path publishes one value, null when
     * nothing was loaded, so each bitmap keeps its own row.
     */
    int pos = 0;

    private BaseAdapter adapter = null;

    /**
     * Id of the ImageView looked up inside each row view.
     */
    private int vid = 0;

    private int type = 0;

    public ImageLoaderTask(Context context, BaseAdapter adapter, int vid, int type) {
        this.adapter = adapter;
        this.vid = vid;
        this.type = type;
    }

    /**
     * pos advances even when no row matches or the value is null, so later bitmaps stay aligned
     * with their path index. getView is called without a convert view, and errors while setting
     * the drawable are ignored.
     */
    protected void onProgressUpdate(Bitmap... values) {
        if (pos < adapter.getCount()) {
            View v = adapter.getView(pos, null, null);
            ImageView app_icon = (ImageView) v.findViewById(vid);
            app_icon.clearAnimation();
            if (values.length > 0 && values[0] != null && !values[0].isRecycled()) {
                values[0].isMutable();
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

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPostExecute(List<WeakReference<Bitmap>> result) {
        super.onPostExecute(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Each path gets the LAUNCHER_NET_PATH prefix, which newgetImage strips and adds back, so
     * relative and full server paths resolve to the same URL. A null path publishes null to keep
     * its row slot. The returned list is always null.
     */
    protected List<WeakReference<Bitmap>> doInBackground(String... params) {
        for (int i = 0; i < params.length; ++i) {
            String path = params[i];
            if (path != null) {
                try {
                	Bitmap bitmap = newgetImage(WidgetApplication.LAUNCHER_NET_PATH+path, type, i);
                    publishProgress(new Bitmap[] {
                        bitmap
						});
                } catch (Exception e) {
                }
            } else {
                Log.i(TAG, "params[0]=" + params[i]);
                publishProgress(new Bitmap[] {
                    null
                });
            }
        }
        return null;
    }
    
    /**
     * Returns null for a null URL, a URL not starting with http or uploadfile, a path outside the
     * cache folder, or any download, decode or memory failure.
     */
    public Bitmap newgetImage(String imageUrl, int owner, int position) {
        Bitmap result = null;
        if (imageUrl != null) {

            if ((imageUrl.trim().startsWith("http") || imageUrl.trim().startsWith("uploadfile"))) {
                // Example: the server prefix plus "uploadfile/a.png" is stripped to
                // "uploadfile/a.png" and then gets the prefix back, so both input forms name one
                // URL and one cache file.
                imageUrl = WidgetApplication.LAUNCHER_NET_PATH + control_for_url(imageUrl);

                File file = null;
                try {
                    String key = imageUrl.toString();

                    // The cache file is the folder plus the whole URL, so the URL's slashes become
                    // nested directories.
                    file = new File(LauncherApplication.PATH_WIDGET_SDCARD + "/" + key);
                    // Rejects keys whose canonical path, after ".." segments are resolved, leaves
                    // the cache folder. The IOException is caught below and null is returned.
                    if (!isInsideFolder(file, LauncherApplication.PATH_WIDGET_SDCARD + "/")) {
                        throw new IOException("Image path outside cache folder: " + key);
                    }
                    if (!file.exists()) {
                        URL url = new URL(imageUrl);
                        URLConnection con = url.openConnection();
                        InputStream is = con.getInputStream();
                        FileOutputStream os = null;
                        boolean complete = false;
                        try {
                            byte[] bs = new byte[1024 * 1024];
                            int len;
                            Log.i(TAG, "ImageUtil: file not exists download and newgetImage get Image From Network!");
                            // Parent directories must exist before createNewFile, because the key
                            // nests several levels deep.
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                            os = new FileOutputStream(file);
                            while ((len = is.read(bs)) > 0) {
                                os.write(bs, 0, len);
                            }

                            os.flush();
                            complete = true;
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    complete = false;
                                }
                            }
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                            // complete is set only after a full read and flush, and a failed close
                            // clears it. A partial download is therefore deleted and fetched again
                            // next time, instead of being decoded truncated.
                            if (!complete) {
                                file.delete();
                            }
                        }
                        result =   WidgetApplication.getBitmap(file.getAbsolutePath(), position);
                    } else {
                        Log.i(TAG, "ImageUtil: file exists newgetImage get Image From local!");
                        result =   WidgetApplication.getBitmap(file.getAbsolutePath(), position);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.i(TAG, "ImageUtil: out of memery from getImageFromCache!");
                    System.gc();
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    Log.i(TAG, "ImageUtil: out of memery from getImageFromCache!");
                    System.gc();
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    
    /**
     * Appending the separator makes the prefix test match whole directories: a base of /cache/
     * accepts /cache/x but not /cache2/x.
     */
    private static boolean isInsideFolder(File file, String folder) throws IOException {
        String basePath = new File(folder).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    // strips the known server prefix (host, port and "/tvstore/") from the url
    public static String control_for_url(String url_s){

        String url=url_s;
        if(url.startsWith("http://203.0.113.154:18080")){
        	// The 26 characters of host and port plus the 9 of "/tvstore/" give 35; the loop
        	// repeats while the remainder still starts with http.
        	while(url.startsWith("http")){
        		url=url.substring(35);
        		control_for_url(url);
        	}
        }
        else if(url.startsWith("http://data.tvs.example:8080")){
        	// The 28 characters of host and port plus the 9 of "/tvstore/" give 37.
        	while(url.startsWith("http")){
        		url=url.substring(37);
        		control_for_url(url);
        	}
        }
        else if(url.startsWith("uploadfile")){
        	
        }
		// Strings starting with uploadfile, and any other string, come back unchanged.
		return url;
    	
    }
    
}
