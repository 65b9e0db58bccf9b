/*
 * Frees bitmaps of a history list as it scrolls. Each scroll callback works out a window from the
 * first visible row and the visible count, then recycles at most one bitmap stored under "img"
 * above that window and one below it. The handler can trigger the same two steps by message.
 */
package com.ixsario.center.utils;

import android.app.Activity;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.ixsario.MyAccount.HistroySimpleAdapter;

import java.util.ArrayList;
import java.util.Map;

public class HistroyPageProcess implements AbsListView.OnScrollListener {

	private ArrayList<Map<String, Object>> list;
	private int firstItemId;
	private int lastItemId = 0;
	private int offset = 2;
	private static final int RECYCLE_UP_BITMAP = 0;
	private static final int RECYCLE_DOWN_BITMAP = 1;
	private HistroySimpleAdapter mSimpleAdapter;
	private Activity mActivity;

	public HistroyPageProcess(Activity mActivity,
			ArrayList<Map<String, Object>> list,
			HistroySimpleAdapter mSimpleAdapter, Loader loader) {

		this.mActivity = mActivity;
		this.list = list;
		this.mSimpleAdapter = mSimpleAdapter;
		this.loader = new Loader(mActivity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {


		// Example: first visible 10, visible count 6 and offset 2 give firstItemId 9 and
		// lastItemId 14, so row 5 is checked above and row 18 below.
		firstItemId = firstVisibleItem - 1;
		lastItemId = firstVisibleItem + visibleItemCount - offset;

		if (list != null) {

			recycleUp();

			recycleDown();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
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
	private Loader loader;

	// 回收可见区域上方的图片
	private synchronized void recycleUp() {
		// Only the single row four places above firstItemId is checked; rows further up are
		// reached only as later scroll callbacks move the window.
		int j = firstItemId - 4;
		if (list != null && j >= 0 && j < list.size()) {
			if (list.get(j).get("img") instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(j).get("img");
				if (bitmap != null && !bitmap.isRecycled()) {
					System.out.println("上面的第 "
							+ j
							+ " 张发表图片回收");
					bitmap.recycle();
				}
			}
		}

	}

	// 回收可见区域下方的图片
	private synchronized void recycleDown() {

		int k = lastItemId + 4;
		if (list != null && k < list.size()) {

			// Values that are not Bitmaps, or that are already recycled, are skipped, so repeat
			// calls for the same row do nothing.
			if (list.get(k).get("img") instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(k).get("img");
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

	}

}
