/*
 * A singleton background thread with its own Looper loads bitmaps on request and caches them in a
 * map keyed by path, each tagged with a caller-supplied type. loadImage tags the view with the
 * first path and the type, then posts a message. handleMessage runs on the loader thread: it
 * checks the cache for the first path, otherwise loads every path, stores the results and asks the
 * view to redraw. Views then read the bitmap through getBitmap. Both maps are guarded by the
 * instance lock, and clear(type) or clear() recycle bitmaps and drop their entries.
 */
package tv.ixsario.appstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.android.applicationxc.R;

import java.util.HashMap;
import java.util.Iterator;

import tv.ixsario.util.http.ImageUtil;

public class ImageLoader extends Thread implements Handler.Callback {
	private static final String TAG = "ImageLoader";

	private static ImageLoader instance;

	private HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>(15);
	/**
	 * Type per path, read by clear(int) to evict just one group of bitmaps.
	 */
	private HashMap<String, Integer> bitType = new HashMap<String, Integer>(15);

	private static final int LOAD_IMG = 0;

	/**
	 * Volatile so the polling loop in getInstance sees the handler assigned in run() on the loader
	 * thread.
	 */
	private volatile Handler loadHandler;

	private ImageLoader() {
		start();
	}

	@Override
	public void run() {
		// Handler(this) binds to the current thread's Looper, so prepare must come first for
		// messages to be handled on this thread.
		Looper.prepare();
		loadHandler = new Handler(this);
		Looper.loop();
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
			// wait until the loader thread has created its handler
			try {
				// Polls every 10 ms until run() has created the handler; loadImage would otherwise
				// call sendMessage on null.
				while (instance.loadHandler == null) {
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
			}
		}
		return instance;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		try {
			switch (what) {
			case LOAD_IMG:
				UrlImageView uiv = (UrlImageView) msg.obj;
				// Only the first path is looked up; a hit on it skips loading all paths.
				Bitmap bit = uiv.url == null ? null : getBitmap(uiv.url[0]);
				if (bit == null || bit.isRecycled()) {
					if (uiv.url != null) {
						for (String aUrl : uiv.url) {
							if (aUrl != null) {
								Bitmap bit1;
								// Paths starting with "http" after trimming go through ImageUtil's
								// cache; anything else is decoded as a local file.
								if(aUrl.trim().startsWith("http")){
									bit1= ImageUtil.getInstance()
											.getImageFromCache(aUrl);
								}else{
									bit1 = BitmapFactory.decodeFile(aUrl);
								}
								
								// After the loop the tag holds the last non-null path, replacing
								// the first-path tag that loadImage set.
								uiv.img.setTag(R.string.img_url, aUrl);
								uiv.img.setTag(R.string.img_type, uiv.type);
								synchronized (this) {
									// A failed decode stores null, so the key exists but getBitmap
									// still returns null.
									mCache.put(aUrl, bit1);
									bitType.put(aUrl, uiv.type);
								}
							}
						}
					}
				} else {
					Log.i(TAG, "load " + uiv.url + " from cache ok!");
				}

				if (uiv.img != null) {

					Log.i(TAG, "update img = " + uiv.img);
					// postInvalidate rather than invalidate because this runs off the UI thread.
					uiv.img.postInvalidate();
				}
			}
		} catch (Throwable e) {
			// Catching Throwable also covers OutOfMemoryError; it is only logged, and the message
			// still counts as handled.
			if (e instanceof OutOfMemoryError) {
				Log.i(TAG, "out of memory , clear all bitmap now ... ...");
			}
			Log.i(TAG, "load   exception: " + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	public synchronized void clear(int type) {
		Iterator<String> bits = mCache.keySet().iterator();
		while (bits.hasNext()) {
			String url = bits.next();
			Integer btype = bitType.get(url);
			// Entries with no stored type are never removed here.
			if (btype != null && btype == type) {
				Bitmap bit = mCache.get(url);
				if (bit != null && !bit.isRecycled()) {
					bit.recycle();
				}
				// Removing through the iterator keeps the key-set iteration valid.
				bits.remove();
				bitType.remove(url);
			}
		}
		System.gc();
	}

	public synchronized void clear() {
		Iterator<String> bits = mCache.keySet().iterator();
		while (bits.hasNext()) {
			String url = bits.next();
			Bitmap bit = mCache.get(url);
			if (bit != null && !bit.isRecycled()) {
				Log.i(TAG, " bitmap is recycled!");
				bit.recycle();
			}
		}
		mCache.clear();
		bitType.clear();
		System.gc();
	}

	public void loadImage(String[] url, View iv, int type) {
		Message msg = Message.obtain();
		msg.what = LOAD_IMG;
		msg.obj = new UrlImageView(url, iv, type);
		if (url != null && url.length > 0) {
			iv.setTag(R.string.img_url, url[0]);
			iv.setTag(R.string.img_type, type);
		}
		// Sent after the tags are set, so the view's next onDraw finds its path.
		loadHandler.sendMessage(msg);
	}

	public synchronized Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	class UrlImageView {
		public String[] url;
		public View img;
		int type;

		public UrlImageView(String[] url, View img, int type) {
			super();
			this.url = url;
			this.type = type;
			this.img = img;
		}

	}

}
