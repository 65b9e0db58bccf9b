/*
 * Binds a list of purchased app records to grid cells. Each cell shows the app name, a default
 * background, an installed or not-downloaded badge, and an icon loaded through a shared image
 * loader from a base URL plus the item's icon path. Cell and margin sizes are derived once from
 * the layout params passed to the constructor. Whether a recycled position-0 cell is rebound
 * depends on a counter of consecutive position-0 calls, the cell's bound position and the
 * fragment's changePage flag. Binding the last item clears that flag.
 */
package com.ixsario.center.fragment.purchased;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.adapter.BaseAdapter;
import com.fensadex.utils.ImageLoaderHashMap;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.center.fragment.mygridview.MyImageView;
import com.ixsario.center.fragment.mygridview.MyImageViewHolder;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PurchasedGridItemAdapter extends BaseAdapter<XCSoftwareItemLocal> {

	private Context context;
	private List<XCSoftwareItemLocal> list;
	private RelativeLayout.LayoutParams relp;
	private AbsListView.LayoutParams lp;
	private LinearLayout.LayoutParams imgRelp;
	private PurchasedFragmentNew fragment;
	public ImageLoaderHashMap imgLoader = null;

	private WeakHashMap<String, Bitmap> hashMapBt = new WeakHashMap<String, Bitmap>();
	/**
	 * Handed to every MyImageViewHolder and DisplayImage call, so the loader and the holders share
	 * one list of bitmap maps.
	 */
	public ArrayList<WeakHashMap<String, Bitmap>> arrayListGridItemAdapter = new ArrayList<WeakHashMap<String, Bitmap>>();

	private int mCount = 0;
	int innerWidth;
	int innerHeight;
	int km;
	

	// 启动图标
	private MyImageViewHolder imgHolder;

	private String appType;


	private Drawable bg_app_default;

	public PurchasedGridItemAdapter(Context context,
			PurchasedFragmentNew loadFinish,
			ArrayList<XCSoftwareItemLocal> list,
			RelativeLayout.LayoutParams relp) {
		super(context, list);
		this.context = context;
		this.list = list;
		this.relp = relp;
		this.fragment = loadFinish;

		imgLoader = new ImageLoaderHashMap(context, XCDirectoryUtils.IsSdcard, GlobalConsts.versonName);

		innerWidth = relp.width;
		innerHeight = relp.height;
		
		// The image margin is one twenty-second of the cell height, so a height of 220 gives 10
		// pixels on each side. The cell itself is 6% taller than relp, so 200 becomes 212.
		km = (innerHeight / 22);
		lp = new AbsListView.LayoutParams(innerWidth, (int)(innerHeight * 1.06));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		ItemHolder holder = null;

		// mCount counts consecutive requests for position 0, and any other position resets it, so
		// two back-to-back position-0 calls give 2.
		if (position == 0) {
			mCount++;
		} else {
			mCount = 0;
		}

		// Only a repeated position-0 request with a recycled view that last showed position 0 and
		// no page change keeps the view untouched. Every other call rebinds.
		if (mCount > 1 && view != null && !fragment.changePage
				&& ((ItemHolder) view.getTag()).boundPosition == 0) {

			holder = (ItemHolder) view.getTag();

			Log.i("getView", "取得tag");
		} else {

			if (view == null) {
				if (GlobalConsts.isSkyFlag) {
					view = inflater.inflate(
							R.layout.sky_item_purchased_cell_test_new, parent,
							false);
				} else {
					view = inflater.inflate(R.layout.item_purchased_cell_test_new,
							parent, false);
				}
				view.setLayoutParams(lp);
			}

			// holder is always null at this point, so every rebind builds a new holder, looks up
			// the child views again and replaces the view's tag.
			if (holder == null) {
				holder = new ItemHolder();
				holder.tvItem = (TextView) view.findViewById(R.id.tvItem);
				DirectoryUtils.setTextSize(holder.tvItem, 32);
				holder.ivImage = (MyImageView) view.findViewById(R.id.ivImage);
				imgRelp = (LinearLayout.LayoutParams)holder.ivImage.getLayoutParams();
				imgRelp.setMargins(km,km,km,km);
				holder.layBackground = (LinearLayout)view.findViewById(R.id.layBackground);
				holder.downloadingbuttom = (RelativeLayout) view.findViewById(R.id.downloadingbuttom);
				holder.upgradeOruninstallBt = (ImageView) view.findViewById(R.id.upgradeOruninstallBt);
				// The badge and new-game icons are square at 20% of the cell height, for example
				// 40 pixels for a height of 200.
				UIUtils.setViewSizeX(holder.upgradeOruninstallBt,  (int)(relp.height * 0.2));
				UIUtils.setViewSizeY(holder.upgradeOruninstallBt,  (int)( relp.height * 0.2));
				holder.newGameview = (ImageView) view.findViewById(R.id.newGameview);
				UIUtils.setViewSizeX(holder.newGameview,  (int)(relp.height * 0.2));
				UIUtils.setViewSizeY(holder.newGameview,  (int)( relp.height * 0.2));
				view.setTag(holder);
			}

			setData(position, holder);
			// Recorded after setData so that the position-0 check in a later call can tell which
			// item the recycled view shows.
			holder.boundPosition = position;

			// In a single-item list position 0 is also the last item, so mCount is reset here.
			// This makes the next position-0 request rebind instead of reusing the view.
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

	private void setData(int position, ItemHolder holder) {

		XCSoftwareItemLocal item = list.get(position);

		if (item != null) {

			holder.tvItem.setText(item.name);
			bg_app_default = GetBitmapUtils.getDrawable(context, R.drawable.bg_app_default, 6);
			 holder.layBackground.setBackgroundDrawable(bg_app_default);
			
			holder.upgradeOruninstallBt.setVisibility(View.VISIBLE);

			if (XCAppUtils.isInstalled(context, item.pkgName)) {
				holder.upgradeOruninstallBt
						.setBackgroundResource(R.drawable.boughtinstalled);
			} else {
				holder.upgradeOruninstallBt
						.setBackgroundResource(R.drawable.boughtundownload);
			}

			holder.ivImage.setName(item.name);
			// Each bind gives the image view a new holder carrying the icon URL and the loader;
			// imgHolder keeps only the latest one.
			imgHolder = new MyImageViewHolder(18, holder.ivImage,
					arrayListGridItemAdapter, fragment, "http://data.tvstore.example/tvstore/" + item.icon , imgLoader);
			holder.ivImage.setImgHolder(imgHolder);

			// Both branches load the same URL, and only the SD card branch passes a card icon
			// directory as the last argument. The count argument is the list size capped at 18, so
			// 25 items give 18 and 5 items give 5.
			if(XCDirectoryUtils.IsSdcard){
				imgLoader.DisplayImage("http://data.tvstore.example/tvstore/" + list.get(position).icon,
						holder.ivImage, arrayListGridItemAdapter,
						XCDirectoryUtils.PATH_LAUNCHER_ICON_s, fragment, list.size() < 18 ? list.size() : 18, XCDirectoryUtils.SDCARD_LAUNCHER_ICON_s);

			} else {
				imgLoader.DisplayImage("http://data.tvstore.example/tvstore/" + list.get(position).icon,
						holder.ivImage, arrayListGridItemAdapter,
						XCDirectoryUtils.PATH_LAUNCHER_ICON_s, fragment, list.size() < 18 ? list.size() : 18,null);
			}

		}
	}

	// 尺寸适应
	private void resize(ItemHolder holder) {

		int tvHeight = (int) (lp.height * 0.18);

		RelativeLayout.LayoutParams rlpTv = new RelativeLayout.LayoutParams(lp.width, tvHeight + 6);

		holder.tvItem.setLayoutParams(rlpTv);
	}

	public class ItemHolder {
		public TextView tvItem;
		public MyImageView ivImage;
		public int itemId = 0;
		/**
		 * Stays -1 until setData has bound the holder to a position.
		 */
		int boundPosition = -1;
		public ImageView newGameview;
		public ImageView upgradeOruninstallBt;
		public RelativeLayout downloadingbuttom;
		public LinearLayout layBackground;
	}

	@Override
	public String getValueText(XCSoftwareItemLocal differ) {
		return null;
	}
}
