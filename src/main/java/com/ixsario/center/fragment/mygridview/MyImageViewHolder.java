/*
 * Stores the arguments of one ImageLoaderHashMap.DisplayImage call: target view, shared bitmap-map
 * list, completion callback, URL, count and loader. MyImageView can then repeat that call later.
 * GridItemAdapter creates one per bind, and the view keeps only the newest.
 */
package com.ixsario.center.fragment.mygridview;

import android.graphics.Bitmap;

import com.fensadex.utils.ImageLoaderHashMap;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 网络图片的holder
 * 
 */
public class MyImageViewHolder {
	/**
	 * Count passed as the numeric argument of DisplayImage. GridItemAdapter always supplies 15.
	 */
	private int num;
	private MyImageView img;
	/**
	 * Kept by reference, so it is the adapter's shared arrayListGridItemAdapter, not a copy.
	 */
	private ArrayList<WeakHashMap<String, Bitmap>> list;
	/**
	 * Completion callback for the loader. GridItemAdapter passes its ShopFragmentNew here.
	 */
	private ImageLoaderHashMap.loadFinishImageLoaderHashMap loFinish;
	/**
	 * Full icon URL, including the remote prefix that GridItemAdapter adds.
	 */
	private String url;
	private ImageLoaderHashMap imgLoader = null;

	public MyImageViewHolder(int num, MyImageView img, ArrayList<WeakHashMap<String, Bitmap>> list, ImageLoaderHashMap.loadFinishImageLoaderHashMap loFinish, String url, ImageLoaderHashMap imgLoader) {
		this.num = num;
		this.img = img;
		this.list = list;
		this.loFinish = loFinish;
		this.url = url;
		this.imgLoader = imgLoader;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public MyImageView getImg() {
		return img;
	}

	public void setImg(MyImageView img) {
		this.img = img;
	}

	public ArrayList<WeakHashMap<String, Bitmap>> getList() {
		return list;
	}

	public void setList(ArrayList<WeakHashMap<String, Bitmap>> list) {
		this.list = list;
	}

	public ImageLoaderHashMap.loadFinishImageLoaderHashMap getLoFinish() {
		return loFinish;
	}

	public void setLoFinish(ImageLoaderHashMap.loadFinishImageLoaderHashMap loFinish) {
		this.loFinish = loFinish;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ImageLoaderHashMap getImgLoader() {
		return imgLoader;
	}

	public void setImgLoader(ImageLoaderHashMap imgLoader) {
		this.imgLoader = imgLoader;
	}

}
