/*
 * Decodes image files on a dedicated background thread and keeps the bitmaps in a cache keyed by
 * path. Each entry carries a type number, so one caller can recycle only its own bitmaps with
 * clear. getInstance creates the single loader lazily and waits until run() has made loadHandler.
 * loadImage_HelperActivity tags the view and queues a message, and handleMessage decodes each
 * path, caches it and invalidates the view. When decoding fails, the path array is null or a
 * cached bitmap already exists, it calls ApplicationHelpActivity.forwardevent instead.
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

/**
 * 图片异步载入
 */
public class HelpImageLoader extends Thread implements android.os.Handler.Callback {
	
	private static final String TAG = "HelpImageLoader";
	
	private static final int LOAD_IMG = 0;
	
	private volatile Handler loadHandler;
	/**
	 * Path to decoded bitmap; guarded by this object's lock because the loader thread writes it
	 * while callers read and clear it.
	 */
	private HashMap<String,Bitmap> mCache;
	/**
	 * Path to the type given at load time, used by clear to pick which bitmaps to recycle.
	 */
	private HashMap<String,Integer> bitType;
	private int  HelpImage_flag;
	
	private HelpImageLoader() {
		HelpImage_flag = -1;
		mCache = new HashMap<String,Bitmap>(15);
		bitType = new HashMap<String,Integer>(15);
		//启动线程
		start();
	}
	
	
	/** 在本线程中建立消息循环 */
	public void run() {
		// The Handler must be created after Looper.prepare so it is bound to this thread's queue;
		// loop() then blocks and handles messages.
		Looper.prepare();
		loadHandler = new Handler(this);
		Looper.loop();
	}

	
	/** 
	 * 单例 
	 */
	private static HelpImageLoader instance;
	/**
	 * Synchronized so concurrent first calls cannot start two loader threads.
	 */
	public static synchronized HelpImageLoader getInstance () {
		if (instance == null) {
			instance = new HelpImageLoader();
			try {
				// Waits until run() has created loadHandler, which the first loadImage call
				// uses.
				while (instance.loadHandler == null) {
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	/**
	 * 图片载入
	 */
	public boolean handleMessage(Message msg) {		
		int what = msg.what;
		try {
		if (what == LOAD_IMG) {
			
				UrlImageView uiv = (UrlImageView) msg.obj;
				//取缓存
				Bitmap bit = uiv.url == null ? null : getBitmap(uiv.url[0]);
				if (bit == null || bit.isRecycled()) {
					if (uiv.url != null) {
						for (String urlx : uiv.url) {
							Bitmap bit1 = BitmapFactory.decodeFile(urlx);
							// Tags are rewritten for each path, so with several paths the view
							// ends up tagged with the last one.
							uiv.img.setTag(R.string.img_url, urlx);
							uiv.img.setTag(R.string.img_type, uiv.type);
							if (bit1 != null) {
								Log.e(TAG, "has  bit");
								synchronized (this) {
									mCache.put(urlx, bit1);
									bitType.put(urlx, uiv.type);
								}
							}else{
								Log.e(TAG, "has not bit");
								// Runs on the loader thread and needs the help activity instance
								// to be set.
								ApplicationHelpActivity.getInstance().forwardevent();
							}
							
						}
					}else{
						ApplicationHelpActivity.getInstance().forwardevent();
					}
				} else {
					ApplicationHelpActivity.getInstance().forwardevent();
				}
				if (uiv.img != null) {
					uiv.img.postInvalidate();
				}
			
			} 
		}catch (Throwable e) {
			// Any error, including running out of memory, is logged and the message still counts
			// as handled, so the loop keeps running.
			if (e instanceof OutOfMemoryError) {
				Log.i(TAG, "out of memory , clear all bitmap now ... ...");
			}
			Log.i(TAG, "load   exception: " + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}
	
	/** 管理  img and url 
	 * */
	class UrlImageView {
		public String[] url;
		public View img;
		int type;
		
		public UrlImageView (String[] url, View img,int type) {
			this.url = url;
			this.type=type;
			this.img = img;
		}
	}
	
	
	
	/**
	 * 部分activity 获取和设置tag
	 * 1. 添加传入参数 ,生成缓存map
	 * @param url - 图片路径
	 * @param iv - 添加到view
	 */
	public void loadImage_HelperActivity(String[] url, View iv, int type) {
		Message msg = Message.obtain();
		msg.what = LOAD_IMG;
		msg.obj = new UrlImageView(url, iv, type);
		// Tags are set before queuing, so the view already carries its path and type while
		// decoding is pending.
		if (url != null && url.length > 0) {
			iv.setTag(R.string.img_url, url[0]);
			iv.setTag(R.string.img_type, type);
		}

		// loadHandler is non-null here because getInstance waited for it.
		loadHandler.sendMessage(msg);
	}
	
	/** 传入地址获取缓存bitmap */
	public synchronized Bitmap getBitmap(String url) {
		return mCache.get(url);
	}
	
	/** 清除缓存 */
	public synchronized void clear(int type) {
		// Entries are removed through the iterator, which avoids a concurrent modification error
		// while walking the key set.
		Iterator<String> bits =  mCache.keySet().iterator();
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
		
		// Only asks the runtime to collect the recycled bitmaps.
		System.gc();
	}

}
