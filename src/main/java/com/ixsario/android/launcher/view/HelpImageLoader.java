/*
 * Decodes bitmaps from local file paths on a dedicated background thread, for views shown by the
 * help activity. It caches them by path, together with a caller-given type. The thread's own
 * Looper receives LOAD_IMG messages posted by loadImage_HelperActivity. handleMessage decodes each
 * path, stores the result and calls postInvalidate, so the view redraws and finds the bitmap
 * through getBitmap. mCache and bitType are shared between the loader thread and its callers, so
 * each access locks this object. A failed load, or one already satisfied by the cache, is reported
 * through ApplicationHelpActivity's forwardevent.
 */
package com.ixsario.android.launcher.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.ApplicationHelpActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class HelpImageLoader extends Thread implements Handler.Callback {

    private static final String TAG = "ImageLoader";
    private static final int LOAD_IMG = 0; // 加载图片

    private static HelpImageLoader instance;
    private int HelpImage_flag = -1;

    private HashMap<String, Bitmap> mCache; // 当前已加载的图片
    /**
     * Kept in step with mCache: each put and removal touches both maps, and clear(type) uses it to
     * choose which entries to drop.
     */
    private HashMap<String, Integer> bitType; // 当前加载的图片的类型

    /**
     * volatile so that the polling loop in getInstance, running on the caller's thread, sees the
     * handler that run() creates on the loader thread.
     */
    private volatile Handler loadHandler; // 图片加载线程的消息处理者


    /**
     * start() is called here, so no instance exists without its thread; getInstance then waits for
     * the handler.
     */
    private HelpImageLoader() {
        mCache = new HashMap<String, Bitmap>(15);
        bitType = new HashMap<String, Integer>(15);
        start();
    }

    @Override
    public void run() {
        // Looper.prepare must run on this thread before the Handler is made, so that the handler
        // dispatches to this thread; loop() then keeps processing messages for the thread's
        // lifetime.
        Looper.prepare();

        // 初始化加载图片的消息处理者
        loadHandler = new Handler(this);

        Looper.loop();
    }

    /**
     * Waits until run() has created loadHandler, which the first call to
     * loadImage_HelperActivity uses.
     */
    public static synchronized HelpImageLoader getInstance() {
        if (instance == null) {
            instance = new HelpImageLoader();
            try {
                // Polls every 10 ms. An interrupt ends the wait early, and the instance is
                // returned even if its handler is still null.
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
     * Runs on the loader thread. Only the first path is checked against the cache; a live bitmap
     * there means nothing is decoded and forwardevent is called, and a null path array does the
     * same. Otherwise each path is decoded in turn and cached under its own path, and each path
     * that fails to decode calls forwardevent. Errors, including OutOfMemoryError, are logged and
     * swallowed, and true is always returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        try {
            if (what == LOAD_IMG) { // 载入图片操作
                UrlImageView uiv = (UrlImageView) msg.obj;
                Bitmap bit = uiv.url == null ? null : getBitmap(uiv.url[0]);

                if ((bit == null || bit.isRecycled()) && uiv.url != null) { // 当前未加载
                    for (String url : uiv.url) {
                        String url1 = url;
                        bit = BitmapFactory.decodeFile(url1);

                        // The tags are overwritten for each path, so after the loop the view is
                        // tagged with the last path in the array.
                        uiv.img.setTag(R.string.img_url, url); // 设置图片的url
                        uiv.img.setTag(R.string.img_type, uiv.type); // 设置图片的类型

                        if (bit != null) {
                            Log.e("has  bit", "has  bit");
                            // Locks the loader, as getBitmap and clear do, because the view's
                            // onDraw reads these maps from another thread.
                            synchronized (this) {
                                mCache.put(url, bit);
                                bitType.put(url, uiv.type);
                            }
                        } else {
                            Log.e("has not bit", "has not bit");
                            ApplicationHelpActivity.getInstance().forwardevent();
                        }
                    }
                } else {
                    ApplicationHelpActivity.getInstance().forwardevent();
                }
                if (uiv.img != null)
                    uiv.img.postInvalidate(); // 要求重绘图片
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
     * 加载图片
     *
     * @param url URL
     * @param iv     当前图片对象
     *
     */
    public void loadImage_HelperActivity(String[] url, View iv, int type) {
        // 获取消息，设置消息的内容
        Message msg = Message.obtain();
        // The message carries the whole path array plus the view; handleMessage unpacks it on the
        // loader thread.
        msg.what = LOAD_IMG;
        msg.obj = new UrlImageView(url, iv, type); // 设置HashMap存储类UrlImageView


        // Tags are set before posting, so the view's next draw already knows which path and type
        // to ask for; with a null or empty array the view keeps its previous tags.
        if (url != null && url.length>0) {
            iv.setTag(R.string.img_url, url[0]); // 设置图片的url
            iv.setTag(R.string.img_type, type); // 设置图片的类型
        }

        // 发送消息
        loadHandler.sendMessage(msg);

    }

    /**
     * 获取图片
     */
    public synchronized Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    /**
     * 清除缓存图片
     *
     */
    public synchronized void clear(int type) {
        // Recycles and removes only the entries whose type matches. Removing through the key-set
        // iterator drops the entry from mCache itself without breaking the iteration, and bitType
        // is trimmed to match.
        Set<String> keys = mCache.keySet();
        Iterator<String> bits = keys.iterator();
        while (bits.hasNext()) {
            String url = bits.next();
            Integer btype = bitType.get(url);
            if (btype != null && btype == type) {
                Bitmap bit = mCache.get(url);
                if (bit != null && !bit.isRecycled()) {
                    bit.recycle();
                }
                bits.remove();
                bitType.remove(url);
            }
        }
        System.gc();
    }

    /**
     * Message payload: the paths to load, the view to tag and redraw, and the type stored beside
     * each bitmap.
     */
    class UrlImageView {

        public String[] url;
        public View img;
        int type;

        public UrlImageView(String[] url, View img, int type) {
            this.url = url;
            this.type = type;
            this.img = img;
        }
    }

}
