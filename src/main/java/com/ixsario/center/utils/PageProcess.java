/*
 * Frees the bitmaps of list rows that lie well outside the visible part of a scrolling list. On
 * each scroll event the visible range is recorded, and the entries a few rows above and below it
 * have the Bitmap stored under "img" recycled, one per side per event. A Handler can run the same
 * two steps from messages 0 and 1.
 */
package com.ixsario.center.utils;

import android.app.Activity;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.ixsario.MyAccount.MySimpleAdapter;

import java.util.ArrayList;
import java.util.Map;

public class PageProcess implements AbsListView.OnScrollListener {

	/** 回收上面还是下面 **/
	private static final int RECYCLE_UP_BITMAP = 0;
	private static final int RECYCLE_DOWN_BITMAP = 1;

	private Activity mActivity;

	/** 当前显示的最后一个item **/
	private int lastItemId = 0;
	/** 当前显示的第一个item **/
	private int firstItemId;
	/** 偏移量 **/
	private int offset = 2;
	/** 适配器 **/
	private MySimpleAdapter mSimpleAdapter;
	private Loader loader;
	/** 图片list **/
	private ArrayList<Map<String, Object>> list;

	public PageProcess(Activity activity, ArrayList<Map<String, Object>> list,
			MySimpleAdapter mSimpleAdapter, Loader loader) {
		super();
		this.mActivity = activity;
		this.list = list;
		this.mSimpleAdapter = mSimpleAdapter;
		this.loader = new Loader(activity);
	}

	/**
	 * Example: first visible 10, 5 visible and offset 2 give firstItemId 9 and lastItemId 13, so
	 * rows 5 and 17 are the ones checked.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 第一条
		this.firstItemId = firstVisibleItem - 1;
		// 最后一条
		this.lastItemId = firstVisibleItem + visibleItemCount - offset;
		if (list != null) {
			this.recycleUp();
			this.recycleDown();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/** 当前中间屏幕图片的上面图片回收 **/
	private synchronized void recycleUp() {
		// Five rows above the first visible one; negative indices near the top of the list fail
		// the range check and nothing is recycled.
		final int index = firstItemId - 4;

		if (list != null) {
			/** 最上面位置的集合对象 下标 **/
			if (index >= 0 && index < list.size()) {
				/** 最上面位置的图片 **/
				Object obj = list.get(index).get("img");
				if (obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) obj;
					// A bitmap that is already recycled is left alone, so repeated scroll events
					// over the same position do no further work.
					if (bitmap != null && !bitmap.isRecycled()) {
						System.out.println("上面的第 " + index + " 张发表图片回收");
						bitmap.recycle();
					}
				}

			}
		}
	}

	/** 当前中间屏幕图片的下面图片回收 **/
	private synchronized void recycleDown() {
		// Only the upper bound is checked; with a non-negative first position and count and the
		// default offset of 2, the index is at least 2.
		final int index = lastItemId + 4;
		if (list != null) {
			if (index < list.size()) {
				/** 最下面位置的图片 **/
				Object obj = list.get(index).get("img");
				if (obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) obj;
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	/**
	 * Both the scroll listener and these messages call the synchronized recycle methods, so the
	 * two never run at once on the same instance.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RECYCLE_UP_BITMAP:
					recycleUp();
					break;
				case RECYCLE_DOWN_BITMAP:
					recycleDown();
					break;
			}
		}
	};

	public int getOffset() {
		return offset;
	}

	/**
	 * A larger offset lowers lastItemId and so moves the lower recycle point up toward the visible
	 * rows.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

}
