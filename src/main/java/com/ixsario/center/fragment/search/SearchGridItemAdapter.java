/*
 * Binds app search results to grid cells, highlighting characters of each name. A character is
 * highlighted when the letter at the same index in the item's lowercased key appears in the
 * fragment's current keyword. Sizes come from the constructor's layout params, and icons load
 * through a shared image loader from a base URL plus the item's icon path. getView uses the public
 * mCount counter of consecutive position-0 calls, the holder's bound position and the fragment's
 * changePage flag to decide whether a recycled position-0 cell is rebound. Binding the last item
 * clears changePage.
 */
package com.ixsario.center.fragment.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.adapter.BaseAdapter;
import com.fensadex.utils.ImageLoaderHashMap;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.center.fragment.mygridview.MyImageView;
import com.ixsario.center.fragment.mygridview.MyImageViewHolder;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SearchGridItemAdapter extends BaseAdapter<XCAppDataLite> {

	private Context context;
	private List<XCAppDataLite> list;
	private RelativeLayout.LayoutParams relp;
	private AbsListView.LayoutParams lp;
	private LinearLayout.LayoutParams imgRelp;
	private SearchFragmentNew fragment;
	public ImageLoaderHashMap imgLoader = null;

	private WeakHashMap<String, Bitmap> hashMapBt = new WeakHashMap<String, Bitmap>();
	public ArrayList<WeakHashMap<String, Bitmap>> arrayListGridItemAdapter = new ArrayList<WeakHashMap<String, Bitmap>>();

	public int mCount = 0;
	int innerWidth = 0;
	int innerHeight = 0;
	int devH;
	

	// 启动图标
	private MyImageViewHolder imgHolder;

	private Drawable bg_search_background;

	public SearchGridItemAdapter(Context context, SearchFragmentNew loadFinish,
			ArrayList<XCAppDataLite> list, String keyWord,
			RelativeLayout.LayoutParams relp) {
		super(context, list);

		this.context = context;
		this.list = list;
		this.relp = relp;
		this.fragment = loadFinish;

		

		bg_search_background = GetBitmapUtils.getDrawable(context,
				R.drawable.bg_app_default, 6);

		imgLoader = new ImageLoaderHashMap(context, XCDirectoryUtils.IsSdcard, GlobalConsts.versonName);

		// Two pixels are taken off each dimension. For example, a relp height of 200 gives an
		// inner height of 198, an image margin devH of 11, and a cell height of 227 after the 1.15
		// scale.
		innerWidth = relp.width - 2;
		innerHeight = relp.height - 2;
		devH = innerHeight / 18;
		lp = new AbsListView.LayoutParams((int) ( innerWidth * 1.15), (int) ( innerHeight * 1.15));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.i("getView", "调用 getView " + position);

		View view = convertView;

		ItemHolder holder = null;

		if (position == 0) {
			mCount++;
		} else {
			mCount = 0;
		}

		// The view is reused only for a repeated position-0 request, with a recycled view last
		// bound to position 0 and no pending page change. Every other call rebinds.
		if (mCount > 1 && view != null && !fragment.changePage
				&& ((ItemHolder) view.getTag()).boundPosition == 0) {
			holder = (ItemHolder) view.getTag();
			Log.i("getView", "取得tag");
		} else {

			if (view == null) {
				if (GlobalConsts.isSkyFlag) {
					view = inflater.inflate(R.layout.sky_item_search_cell,
							parent, false);
				} else {
					view = inflater.inflate(R.layout.item_search_cell, parent,
							false);
				}
				view.setLayoutParams(lp);
			}

			if (holder == null) {
				holder = new ItemHolder();
				holder.tvItem = (TextView) view.findViewById(R.id.tvItem);
				DirectoryUtils.setTextSize(holder.tvItem, 32);
				holder.ivImage = (MyImageView) view.findViewById(R.id.ivImage);
				imgRelp = (LinearLayout.LayoutParams) holder.ivImage
						.getLayoutParams();
				imgRelp.setMargins(devH, devH, devH, devH);
				holder.layBackgroundSeacher = (LinearLayout) view
						.findViewById(R.id.layBackgroundSeacher);
				// The background built in the constructor and set here is replaced in setData on
				// every bind.
				holder.layBackgroundSeacher
						.setBackgroundDrawable(bg_search_background);
				view.setTag(holder);
			}

			
			setData(position, holder);
			holder.boundPosition = position;

			Log.i("vincent", "賦值position: " + position);

			// With one result, position 0 is also the last item, so mCount is reset to make the
			// next position-0 request rebind.
			if (position == list.size() - 1) {
				Log.e("getView", "标识符赋值");
				fragment.changePage = false;

				if (list.size() == 1) {
					mCount = 0;
				}
			}
		}

		return view;

	}

	public void setData(int position, ItemHolder holder) {

		XCAppDataLite item = list.get(position);

		if (item != null) {

			holder.layBackgroundSeacher.setBackgroundDrawable(GetBitmapUtils
					.readDrawable(context, R.drawable.bg_app_default, null, 1));

			// parseKeywords escapes and marks up the name, and the result is rendered as styled
			// text.
			holder.tvItem.setText(Html.fromHtml(parseKeywords(item.name,
					item.cableKey.toLowerCase())));

			holder.ivImage.setName(item.name);

			// The count argument is fixed at 12, both for the holder and for DisplayImage. Only
			// the SD card branch passes a card icon directory.
			imgHolder = new MyImageViewHolder(12, holder.ivImage,
					arrayListGridItemAdapter, fragment, "http://data.tvstore.example/tvstore/"
							+ item.icon, imgLoader);
			holder.ivImage.setImgHolder(imgHolder);

			if (XCDirectoryUtils.IsSdcard) {

				imgLoader.DisplayImage("http://data.tvstore.example/tvstore/" + item.icon,
						holder.ivImage, arrayListGridItemAdapter,
						XCDirectoryUtils.PATH_LAUNCHER_ICON_s, fragment, 12,
						XCDirectoryUtils.SDCARD_LAUNCHER_ICON_s);

			} else {

				imgLoader.DisplayImage("http://data.tvstore.example/tvstore/" + item.icon,
						holder.ivImage, arrayListGridItemAdapter,
						XCDirectoryUtils.PATH_LAUNCHER_ICON_s, fragment, 12, null);

			}

		}
	}

	/**
	 * Pairs each name character with the key character at the same index, and characters past the
	 * end of the key are never highlighted. For example, name "Chess" with key "chess" and keyword
	 * "ch" highlights C and h, while e, s and s stay plain.
	 */
	private String parseKeywords(String name, String pinyin) {
		String nameStr = "";

		for (int i = 0; i < name.length(); i++) {

			if (pinyin.length() - 1 < i) {

				nameStr += TextUtils.htmlEncode(name.substring(i, i + 1));

			} else {

				String pyChar = pinyin.substring(i, i + 1);

				if (matchChar(pyChar)) {

					// Each character is escaped on its own, so characters such as < in a name are
					// shown as text rather than read as markup inside the font tags.
					nameStr += "<font color=\"yellow\">"
							+ TextUtils.htmlEncode(name.substring(i, i + 1)) + "</font>";

				} else {

					nameStr += TextUtils.htmlEncode(name.substring(i, i + 1));
				}

			}

		}

		Log.e("parseKeywords", nameStr);

		return nameStr;

	}

	private boolean matchChar(String pinyin) {

		String keyWord = fragment.keyWord;
		// Matches when the single key character occurs anywhere in the lowercased keyword,
		// regardless of order. A null keyword matches nothing.
		return keyWord != null ? keyWord.toLowerCase().contains(pinyin) : false;
	}

	public class ItemHolder {
		public TextView tvItem;
		public MyImageView ivImage;
		public LinearLayout layBackgroundSeacher;
		int boundPosition = -1;
	}

	@Override
	public String getValueText(XCAppDataLite differ) {
		return null;
	}
}
