/*
 * Loads help-screen bitmaps on a dedicated looper thread and keeps them in a shared in-memory
 * cache keyed by path. loadImage_HelperActivity tags the view and queues a request. handleMessage
 * reads each path through LauncherApplication.readBitMap, caches any bitmap it gets and asks the
 * view to redraw. The view's onDraw then picks the bitmap up with getBitmap.
 * ApplicationHelpActivity.forwardevent is called on a cache hit, when a read yields nothing, or
 * when no paths are given.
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

import java.util.HashMap;
import java.util.Iterator;

public class HelpImageLoader extends Thread implements Handler.Callback {

	private static final int LOAD_IMG = 0;
	private static HelpImageLoader instance;
	/**
	 * Written by the loader thread in run and polled by getInstance on the caller's thread;
	 * volatile makes that write visible so the polling loop ends.
	 */
	private volatile Handler loadHandler;
	private int HelpImage_flag = -1;
	/**
	 * Both maps share keys and are read and written under this object's lock. bitType records each
	 * entry's type so clear(type) can select it.
	 */
	private HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>(15);
	private HashMap<String, Integer> bitType = new HashMap<String, Integer>(15);
	private static final String TAG = "ImageLoader";

	private HelpImageLoader() {
		start();
	}

	@Override
	public void run() {
		Looper.prepare();
		loadHandler = new Handler(this);
		Looper.loop();
	}

	/**
	 * loadHandler exists only once run() has started, so the instance is handed out only when it
	 * has been created.
	 */
	public static synchronized HelpImageLoader getInstance() {
		if (instance == null) {
			instance = new HelpImageLoader();
			try {
				// wait for thread ready.
				while (instance.loadHandler == null) {
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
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
				
				// Only the first path is checked against the cache.
				Bitmap bit = uiv.url == null ? null : getBitmap(uiv.url[0]);
				if (bit == null || bit.isRecycled()) {
					if(uiv.url!=null){
						String[]url = uiv.url;
						// Every path is read in turn, so after the loop the view is tagged with
						// the last path.
						for(String url1 : url){
							// 该处调用的本地缓存图片，所以为0
							bit = LauncherApplication.readBitMap(TvLauncherActivity.getInstance(),0, url1, 2);
							uiv.img.setTag(R.string.img_url, url1);
							uiv.img.setTag(R.string.img_type,
									Integer.valueOf(uiv.type));
							if(bit!=null){
								Log.e("has  bit", "has  bit");
								synchronized (this) {
									mCache.put(url1, bit);
									bitType.put(url1, uiv.type);
								}
							}else{
								Log.e("has not bit", "has not bit");
								ApplicationHelpActivity.getInstance().forwardevent();
							}
						}
					}else {
						ApplicationHelpActivity.getInstance().forwardevent();
					}
				} else {
					// A cache hit also calls forwardevent. As a result it fires on a hit or on a
					// failed read, but not after a fresh successful load.
					ApplicationHelpActivity.getInstance().forwardevent();
				}
				if (uiv.img != null) {
					// postInvalidate is used because this runs off the UI thread. The redraw lets
					// the view's onDraw fetch the newly cached bitmap.
					uiv.img.postInvalidate();
				}
				break;
			}
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				Log.i(TAG, "out of memory , clear all bitmap now ... ...");
			}
			Log.i(TAG, "load   exception: " + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Tags are set on the caller's thread before queueing, so onDraw already knows the path. The
	 * loader must come from getInstance so that loadHandler is set.
	 */
	public void loadImage_HelperActivity(String[] url, View iv, int type) {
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
	/**
	 * 从缓存中读取bitmap
	 */
	public synchronized Bitmap getBitmap(String url) {
		return mCache.get(url);
	}
	/**
	 * Recycles and removes only entries of the given type; entries with no recorded type are kept.
	 * Removing through the iterator avoids ConcurrentModificationException.
	 */
	public synchronized void clear(int type) {
		Iterator<String> bits = mCache.keySet().iterator();
		while (bits.hasNext()) {
			String url = bits.next();
			Integer btype = bitType.get(url);
			if (btype != null && btype.intValue() == type) {
				Bitmap bit = mCache.get(url);
				if (bit != null && !bit.isRecycled()) {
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
	 * Carries one request from the caller to the loader thread: the paths, the target view and the
	 * type.
	 */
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
