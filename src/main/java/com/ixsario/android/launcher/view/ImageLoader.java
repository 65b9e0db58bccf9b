/*
 * Loads remote images on a dedicated background thread and caches the bitmaps in memory with a
 * caller-given type. Each key is the server prefix joined with HttpUtil.control_for_url of the
 * requested URL. loadImage tags the view and posts a LOAD_IMG message. handleMessage then, on the
 * loader thread, fetches each bitmap through ImageUtil's file cache, stores it and asks the view
 * to redraw, and views read the result with getBitmap. When asked, the five-argument loadImage
 * first downloads an app's config properties file and its helper images into launcher folders with
 * CmdUtil.wget. clear releases cached bitmaps by type or all at once.
 */
package com.ixsario.android.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.util.ImageUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ImageLoader extends Thread implements Handler.Callback {

/**
 * Folder for per-app config files, each named after the package with a .properties suffix.
 */
private String savePath_cfg = LauncherApplication.PATH_LAUNCHER + "cfg/";
/**
 * Root folder holding one subfolder of helper images for each package.
 */
private String path_helpImage = LauncherApplication.PATH_LAUNCHER_SDCARD + "__game_helper/";

/**
 * Set by getHelpPath for each helper image: the download URL and the local file it is saved to.
 */
private String helpImagePath;
private String helpImagesavename;
/**
 * Hold the arguments of the latest five-argument loadImage call; dotask is cleared as soon as it
 * is acted on.
 */
private ApplicationEntity app_dotask = null;
private boolean dotask = false;

    private static final String TAG = "ImageLoader";
    private static final int LOAD_IMG = 0; // 加载图片

    private static ImageLoader instance;

    private HashMap<String, Bitmap> mCache; // 当前已加载的图片
    private HashMap<String, Integer> bitType; // 当前加载的图片的类型

    /**
     * volatile so that getInstance's polling loop, on the caller's thread, sees the handler
     * created on the loader thread.
     */
    private volatile Handler loadHandler; // 图片加载线程的消息处理者

    private ImageLoader() {
        mCache = new HashMap<String, Bitmap>(15);
        bitType = new HashMap<String, Integer>(15);
        start();
    }

    @Override
    public void run() {
        // Prepares a Looper for this thread so that the Handler made next dispatches here; loop()
        // then keeps processing messages.
        Looper.prepare();

        // 初始化加载图片的消息处理者
        loadHandler = new Handler(this);

        Looper.loop();
    }

    /**
     * Waits until run() has created loadHandler before loadImage sends to it.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
            // Polls every 10 ms. If interrupted, the wait ends early and the instance is returned
            // even though loadHandler may still be null.
            try {
                while (instance.loadHandler == null) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {}
        }
        return instance;
    }

    /**
     * Runs on the loader thread. Only the first URL is checked against the cache; if that bitmap
     * is live, nothing else is loaded. Otherwise each URL is prefixed, loaded through
     * ImageUtil.getImageFromCache, and stored under the prefixed key even when null, so getBitmap
     * returns null and a later draw may ask again. Errors, including OutOfMemoryError, are logged
     * and swallowed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        try {
            if (what == LOAD_IMG) { // 载入图片操作
                UrlImageView uiv = (UrlImageView) msg.obj;
                // getBitmap applies the prefix itself, so the raw first URL is passed here.
                Bitmap bit = (uiv.url != null && uiv.url.length > 0) ? getBitmap(uiv.url[0]) : null;

                if (bit == null || bit.isRecycled()) { // 当前未加载
                    if (uiv.url != null) {
                        for (String url1 : uiv.url) {
                            String url = "http://data.tvstore.example:8080/tvstore/"
                                    .concat(HttpUtil.control_for_url(url1));
                            if (url != null) {
                                if (url.trim().startsWith("http")) {
                                    bit = ImageUtil.getInstance()
                                            .getImageFromCache(url);
                                } else {
                                    Context ct = TvLauncherActivity
                                            .getInstance();
                                    if (ct != null)
                                        bit = LauncherApplication.readBitMap(
                                                ct, 0, url, 2);
                                }

                                // The view's tag becomes the prefixed URL, and with several URLs
                                // the last one wins.
                                uiv.img.setTag(R.string.img_url, url);
                                // 设置图片的url
                                uiv.img.setTag(R.string.img_type, uiv.type);
                                // 设置图片的类型
                                synchronized (this) {
                                    mCache.put(url, bit);
                                    bitType.put(url, uiv.type);
                                }
                            }
                        }
                    }
                }
                if (uiv.img != null) {
                    uiv.img.postInvalidate(); // 要求重绘图片
                }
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
     * 清除缓存图片
     * 
     */
    public synchronized void clear(int type) {
        // Drops only the entries of the given type, recycling each live bitmap first. The key-set
        // iterator's remove deletes the entry from mCache during iteration, and the matching
        // bitType entry is removed alongside it.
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
     * Recycles every cached bitmap before emptying both maps, so any view still holding one must
     * check isRecycled before drawing it, as the InSyncImageView classes do.
     */
    public synchronized void clear() {
        Set<String> keys = mCache.keySet();
        Iterator<String> bits = keys.iterator();
        while (bits.hasNext()) {
            String url = bits.next();
            Bitmap bit = mCache.get(url);
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        }
        mCache.clear();
        bitType.clear();
        System.gc();
    }

    /**
     * 加载图片
     * @param url
     *            URL
     * @param iv
     *            当前图片对象
     */
    public void loadImage(String[] url, View iv, int type) {
        // 获取消息，设置消息的内容
        Message msg = Message.obtain();
        // Tags the view before posting, so that its next draw knows what to ask for; the message
        // is handled later on the loader thread.
        msg.what = LOAD_IMG;
        msg.obj = new UrlImageView(url, iv, type); // 设置HashMap存储类UrlImageView


        if (url != null && url.length>0) {
        iv.setTag(R.string.img_url, url[0]); // 设置图片的url
        iv.setTag(R.string.img_type, type); // 设置图片的类型
        }

    // 发送消息
    loadHandler.sendMessage(msg);
    }

    /**
     * When dotask_m is true, this first fetches the app's config file and helper images on the
     * calling thread, then posts the same load message as the four-argument loadImage. If app is
     * null in that case, the resulting exception is caught and the image request is still sent.
     */
    public void loadImage(String[] url_old, View iv, int type,ApplicationEntity app,boolean dotask_m) {
        app_dotask = app;
        dotask = dotask_m;
	    String savePath_cfgs;
	    try {
	    if(dotask){
	        dotask = false;
	    // Both branches fetch the config file the same way; this one first creates the missing cfg
	    // folder.
	    if(!new File(savePath_cfg).exists()){
	        new File(savePath_cfg).mkdir();
	    // For example, a package named com.x gives cfg/com.x.properties under the launcher path.
	    savePath_cfgs=savePath_cfg+app_dotask.getPackageName()+".properties";
	    // isInside keeps a path built from the package name inside cfg/. An existing file is never
	    // fetched again; a failed fetch leaves none, so a later call tries again.
	    if(isInside(new File(savePath_cfg), new File(savePath_cfgs))
	            && !new File(savePath_cfgs).exists()){
	        Log.e("11savePath_cfgs=", savePath_cfgs);
	    new File(savePath_cfgs).createNewFile();
	    if(!CmdUtil.wget(HttpUtil.baseURL+app_dotask.getCfg_path(),savePath_cfgs)){
	        new File(savePath_cfgs).delete();
	    }
	    }
	    }else{

	    savePath_cfgs=savePath_cfg+app_dotask.getPackageName()+".properties";
	    if(isInside(new File(savePath_cfg), new File(savePath_cfgs))
	            && !new File(savePath_cfgs).exists()){

	    	    new File(savePath_cfgs).createNewFile();
	    	    if(!CmdUtil.wget(HttpUtil.baseURL+app_dotask.getCfg_path(),savePath_cfgs)){
	    	        new File(savePath_cfgs).delete();
	    	    }

	    }

	    }

	    // The helper image root is made here, before getHelpPath creates per-package folders under
	    // it.
	    File f=new File(path_helpImage);
		if(!f.exists()){
			f.mkdir();
		}

		getHelpPath(app_dotask);}}
	    catch (Exception e) {
			e.printStackTrace();
		}
	    Log.e("dotask11", "dotask11");


	    // 获取消息，设置消息的内容
	    Message msg = Message.obtain();
	    msg.what = LOAD_IMG;
	    msg.obj = new UrlImageView(url_old, iv, type); // 设置HashMap存储类UrlImageView


	    if (url_old != null && url_old.length>0) {
	        iv.setTag(R.string.img_url, url_old[0]); // 设置图片的url
	        iv.setTag(R.string.img_type, type); // 设置图片的类型
	    }

	    // 发送消息
	    loadHandler.sendMessage(msg);
	    }

    /**
     * 获取图片
     */
    public synchronized Bitmap getBitmap(String url1) {
        String url = "http://data.tvstore.example:8080/tvstore/".concat(HttpUtil
                .control_for_url(url1));

        return mCache.get(url);
    }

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

    /**
     * Creates the package's helper folder, then downloads each entry of the semicolon-separated
     * helper_packet list that is not yet on disk. Each entry is saved under its text after the
     * last '/', so "shots/a/b.png" becomes b.png. An entry with no '/' is kept whole, since
     * lastIndexOf gives -1 and the substring starts at 0. Blank entries are skipped. So is any
     * name that does not resolve inside the package folder, such as ".." or one ending in '/',
     * which resolves to the folder itself.
     */
    private void getHelpPath(ApplicationEntity app){

        File target = new File(path_helpImage + app.getPackageName());
        // Stops when the package name would place the folder outside the helper root, for example
        // a name containing "../".
        if (!isInside(new File(path_helpImage), target)) {
            return;
        }
        try {
        if (!(new File(target.getAbsolutePath())).exists()) {
            (new File(target.getAbsolutePath())).mkdir();
        }
        } catch (Exception e) {
        e.printStackTrace();
        }

        // The package folder is created even when the app lists no helper images.
        if (app.getHelper_packet() == null || app.getHelper_packet().length() <= 0) {
        return;
        }

        String[] paths = app.getHelper_packet().split(";");//图片多时分隔成string[] 循环
        for (int i = 0; i < paths.length; i++) {
            if(paths[i] == null || paths[i].trim().length() == 0) {
                continue;
            }
        String ext = paths[i].substring(paths[i].lastIndexOf('/') + 1);

        helpImagesavename = target.getAbsolutePath() + "/" + ext;
        if (!isInside(target, new File(helpImagesavename))) {
            continue;
        }
        // The entry is appended to HttpUtil.baseURL, passed through HttpUtil.control_for_url, and
        // then given the server prefix.
        helpImagePath = "http://data.tvstore.example:8080/tvstore/"
        + HttpUtil.control_for_url(HttpUtil.baseURL + paths[i]);
        // An existing file counts as done, so each helper image is fetched only while it is
        // absent.
        if (!(new File(helpImagesavename)).exists()) {
        CmdUtil.wget(helpImagePath, helpImagesavename);
        }
        }

        }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. The separator
     * appended to basePath makes the base itself and look-alike siblings fail: with base /d/cfg,
     * /d/cfg/a is inside, but /d/cfgX/a and /d/cfg are not. A path whose canonical form cannot be
     * obtained counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
