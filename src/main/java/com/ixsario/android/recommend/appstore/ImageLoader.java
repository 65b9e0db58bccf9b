/*
 * Fetches store images on a dedicated looper thread and caches them by full URL. Each requested
 * path is turned into a URL by prefixing a fixed server base to HttpTools.control_for_url(path),
 * and getBitmap applies the same prefix, so callers pass raw paths. Loaded results, including null
 * ones, are stored with a type so that clear(type) can drop one group. An out-of-memory error
 * clears the whole cache.
 */
package com.ixsario.android.recommend.appstore;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.tools.HttpTools;
import com.ixsario.android.recommend.util.ImageUtil;

import java.util.HashMap;
import java.util.Iterator;

public class ImageLoader extends Thread implements Handler.Callback {

	private static final int LOAD_IMG = 0;
	private static ImageLoader instance;
	/**
	 * Set on the loader thread in run and polled by getInstance; volatile makes the write visible
	 * so the wait ends.
	 */
	private volatile Handler loadHandler;
	private HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>(15);
	private HashMap<String, Integer> bitType = new HashMap<String, Integer>(15);
	private static final String TAG = "ImageLoader";

	private ImageLoader() {
		start();
	}

	@Override
	public void run() {
		Looper.prepare();
		loadHandler = new Handler(this);
		Looper.loop();
	}

	/**
	 * Synchronized so that only one loader thread is ever started. It polls every 10 ms until run
	 * has created the handler.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
			try {
				// wait for thread ready.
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

				// getBitmap adds the prefix, so this lookup key matches the key stored below.
				Bitmap bit = uiv.url == null ? null : getBitmap(uiv.url[0]);
				
				if (bit == null || bit.isRecycled()) {
					if(uiv.url!=null){
						String[]url = uiv.url;
						for(String url1 : url){	
							// The cache key is the base address followed by control_for_url(path).
							// getBitmap builds the same string, so the two must change together.
							url1="http://data.example:8080/tvstore/".concat(HttpTools.control_for_url(url1));
							if(url1!=null){
								if (url1.trim().startsWith("http")) {
									bit = ImageUtil.getInstance().getImageFromCache(url1);
								}else{
									// 该处调用的本地缓存图片，所以为0
									bit = LauncherApplication.readBitMap(TvLauncherActivity.getInstance(),0, url1, 2);
								}	
								uiv.img.setTag(R.string.img_url, url1);
								uiv.img.setTag(R.string.img_type,Integer.valueOf(uiv.type));
								synchronized (this) {
									// A null bitmap is stored too. A null entry still counts as a
									// miss above, so the next request loads again.
									mCache.put(url1, bit);
									bitType.put(url1, uiv.type);
								}
							}
						}
					}
				} else {
					Log.i(TAG, "load img from cache ok!");
				}
				if (uiv.img != null) {
					Log.i(TAG, "update img  ");
					uiv.img.postInvalidate();
				}
				break;
			}
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				Log.i(TAG, "out of memory , clear all bitmap now ... ...");
				// On out-of-memory, every cached bitmap is recycled and the maps are emptied
				// before logging.
				clear();
			}
			Log.i(TAG, "load   exception: " + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Recycles and removes only entries of this type, using the iterator so removal during the
	 * loop is allowed.
	 */
	public synchronized void clear(int type) {
		Iterator<String> bits = mCache.keySet().iterator();
		
		while (bits.hasNext()) {
			String url = bits.next();
			Integer btype = bitType.get(url);
			if (btype != null && btype.intValue() == type) {
				Bitmap bit = mCache.get(url);
				if (bit != null && !bit.isRecycled()) {
					Log.i(TAG, "bitmap is recycled!");
					bit.recycle();
				}
				bits.remove();
				bitType.remove(url);
			}
		}
		// 通知garbage collector 回收 dead objects.
		System.gc();
	}

	/**
	 * Recycles every bitmap and then empties both maps. Views still holding one must check
	 * isRecycled before drawing, as InSyncImageView does.
	 */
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

	/**
	 * Tags the view with the raw first path before queueing; the request then runs in order on the
	 * loader thread.
	 */
	public void loadImage(String[] url, View iv, int type) {
		Message msg = Message.obtain();
		msg.what = LOAD_IMG;
		msg.obj = new UrlImageView(url, iv, type);
		if(url!=null && url.length>0){
			iv.setTag(R.string.img_url,url[0]);
			iv.setTag(R.string.img_type,Integer.valueOf(type));
		}
		// put msg to the end of queue.
		loadHandler.sendMessage(msg);
	}

	public synchronized Bitmap getBitmap(String url) {
		// 处理url
		url="http://data.example:8080/tvstore/".concat(HttpTools.control_for_url(url));
		return mCache.get(url);
	}

	class UrlImageView {
		public String[] url;
		int type;
		public View img;

		public UrlImageView(String[] url, View img, int type) {
			this.url = url;
			this.type = type;
			this.img = img;
		}
	}
}
