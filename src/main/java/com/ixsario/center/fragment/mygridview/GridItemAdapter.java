/*
 * Binds each XCSoftwareItemLocal in the list to one grid cell of the shop page: the app name,
 * category label, price tag, rating, icon and up to eight device icons. getView inflates or reuses
 * a cell, fills a fresh ItemHolder and calls setData, which renders the last list position as the
 * sort-button tile instead of an app. setData asks ImageLoaderHashMap to load the icon from the
 * remote URL and converts handleUsages into device ids through getDevicesString, setDevicesImages,
 * removeSameItem and chooseDeviceImages. The adapter shares the fragment's changePage flag with
 * ShopFragmentNew and clears it once the last position has been bound.
 */
package com.ixsario.center.fragment.mygridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.adapter.BaseAdapter;
import com.fensadex.utils.ImageLoaderHashMap;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCHandleHelpers;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Gridview每个item的适配器
 */
public class GridItemAdapter extends BaseAdapter<XCSoftwareItemLocal> {

	/**
	 * Cell size taken from the constructor's RelativeLayout params; applied to every newly
	 * inflated view and reused by resize to scale the children.
	 */
	private AbsListView.LayoutParams lp;
	private Context context;
	public ImageLoaderHashMap imgLoader = null;
	private WeakHashMap<String, Bitmap> hashMapBt = new WeakHashMap<String, Bitmap>();
	/**
	 * The same list reference goes to every DisplayImage call and every MyImageViewHolder, so the
	 * loader and the redraw fallback in MyImageView work on one shared set of bitmap maps.
	 */
	public ArrayList<WeakHashMap<String, Bitmap>> arrayListGridItemAdapter = new ArrayList<WeakHashMap<String, Bitmap>>();
	private List<XCSoftwareItemLocal> list;
	private MyImageViewHolder imgHolder;
	private String appType;
	private ShopFragmentNew fragment;
	/**
	 * Counts how many getView calls in a row were for position 0. Any other position resets it to
	 * 0, so a value above 1 means position 0 was requested again with no other cell in between.
	 */
	private int mCount = 0;
	/**
	 * Ids of the eight device icon slots in the cell layout, in slot order; ItemHolder.devicesImgs
	 * is filled from this array by index.
	 */
	private int[] devicesId = { R.id.devices0, R.id.devices1, R.id.devices2, R.id.devices3, R.id.devices4, R.id.devices5, R.id.devices6, R.id.devices7 };
	private RelativeLayout.LayoutParams relp;
	private int width = 0;
	/**
	 * Scratch list that removeSameItem clears and refills on each call and returns directly, so
	 * each result is only valid until the next call.
	 */
	ArrayList<Integer> templist = new ArrayList<Integer>();
	ShopBlockClickListener blockListener = null;

	/**
	 * 商店fragment下的gridview适配器
	 * 
	 * @param context
	 * @param loadFinish
	 *            商店页面的对象
	 * @param list
	 *            数据
	 * @param appType
	 *            左上角显示的软件类型名称
	 * @param grideItemlp
	 *            传过来的layoutparams
	 */
	public GridItemAdapter(Context context, ShopFragmentNew loadFinish, ArrayList<XCSoftwareItemLocal> list, String appType, RelativeLayout.LayoutParams grideItemlp) {
		super(context, list);
		this.context = context;
		this.list = list;
		this.appType = appType;
		this.relp = grideItemlp;
		this.fragment = loadFinish;
		// One loader per adapter, configured by whether the SD card is in use; setData and each
		// MyImageViewHolder both use it.
		imgLoader = new ImageLoaderHashMap(context, XCDirectoryUtils.IsSdcard, GlobalConsts.versonName);
		int mInnerHeight = relp.height;
		int mInnerWidth = relp.width;
		this.lp = new AbsListView.LayoutParams(mInnerWidth, mInnerHeight);
		// Rating bar height is 1/81 of the screen width by integer division, e.g. 1920 / 81 = 23
		// px.
		width = UIUtils.getWidth() / 81;
	}

	@Override
	public String getValueText(XCSoftwareItemLocal item) {
		return null;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ItemHolder holder = null;
		// For example, the calls 0, 0 give mCount 1 then 2, while 0, 3, 0 give 1, 0, 1.
		if (position == 0) {
			mCount++;
		} else {
			mCount = 0;
		}
		// Skips rebinding only when position 0 was requested again, a view was passed in, no page
		// change is pending, and that view is still bound to position 0. The cast relies on every
		// view from this adapter carrying an ItemHolder tag, which the else branch always sets.
		if (mCount > 1 && view != null && !fragment.changePage
				&& ((ItemHolder) view.getTag()).boundPosition == 0) {
			holder = (ItemHolder) view.getTag();
		} else {
			if (view == null) {
				if (GlobalConsts.isSkyFlag) { // 创维定制
					view = inflater.inflate(R.layout.item_shoppingstroe_cellhaier, parent, false);
				} else {
					view = inflater.inflate(R.layout.item_shoppingstroe_cell, parent, false);
				}
				view.setLayoutParams(lp);// 设置layout
			}
			// holder is still null on this path, so every bind builds a new ItemHolder, looks up
			// all children again, and replaces the tag and the click listeners.
			if (holder == null) {
				holder = new ItemHolder();
				holder.AllshopingstoreRel = (RelativeLayout) view.findViewById(R.id.AllshopingstoreRel);
				holder.orderRe = (LinearLayout) view.findViewById(R.id.orderRe);
				holder.tvItem = (TextView) view.findViewById(R.id.tvItem);
				DirectoryUtils.setTextSize(holder.tvItem, 32);
				holder.kind_Text = (TextView) view.findViewById(R.id.kind_Text);
				for (int i = 0; i < 8; i++) {
					holder.devicesImgs[i] = (ImageView) view.findViewById(devicesId[i]);
				}
				holder.freeOrmmony_tv = (TextView) view.findViewById(R.id.freeOrmmony_tv);
				DirectoryUtils.setTextSize(holder.freeOrmmony_tv, 28);
				holder.itemstar = (RatingBar) view.findViewById(R.id.itemstar);
				UIUtils.setViewSizeY(holder.itemstar, width);
				holder.ivImage = (MyImageView) view.findViewById(R.id.ivImage);
				holder.shopingstoreRel = (RelativeLayout) view.findViewById(R.id.shopingstoreRel);
				holder.orderByDownload = (ImageButton) view.findViewById(R.id.order_by_downnum);
				holder.orderByDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.orderByDownload();
					}
				});
				holder.orderByComment = (ImageButton) view.findViewById(R.id.order_by_comment);
				holder.orderByComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.orderByComment();
					}
				});
				view.setTag(holder);
			}
			// boundPosition is set after setData so that the reuse check in a later call sees
			// which position this view now shows.
			setData(position, holder);
			holder.boundPosition = position;
			// Binding the last item marks the page change as done, which allows the position 0
			// shortcut again.
			if (position == list.size() - 1) {
				Log.e("getView", "标识符赋值");
				fragment.changePage = false;
			}
		}
		return view;
	}

	private void setData(final int position, ItemHolder holder) {
		final XCSoftwareItemLocal item = list.get(position);
		// The last position is treated as the sort-button tile. For a list of 10, positions 0 to 8
		// show apps and position 9 shows orderRe. A list of one item hides the whole cell.
		if (item == null || position == list.size() - 1) {
			if (list.size() == 1) {
				holder.orderRe.setVisibility(View.GONE);
				holder.shopingstoreRel.setVisibility(View.GONE);
				holder.AllshopingstoreRel.setVisibility(View.GONE);
			} else {
				holder.AllshopingstoreRel.setVisibility(View.VISIBLE);
				holder.orderRe.setVisibility(View.VISIBLE);
				holder.shopingstoreRel.setVisibility(View.GONE);
			}
		} else {
			holder.AllshopingstoreRel.setVisibility(View.VISIBLE);
			Log.e("position", position + "");
			Log.e("position", holder.tvItem + "");
			holder.tvItem.setVisibility(View.VISIBLE);
			Log.e("position", position + " end");
			holder.shopingstoreRel.setVisibility(View.VISIBLE);
			holder.orderRe.setVisibility(View.GONE);
			holder.tvItem.setText(item.name);
			holder.kind_Text.setText(appType);
			Log.e("price", item.name + "  " + item.price);
			// The price tag is chosen in this order: installed, then the time-limited free bit,
			// then price 0 shown as free, otherwise the numeric price.
			if (item.ifInstalled) {
				holder.freeOrmmony_tv.setText(context.getString(R.string.boughtinstalled));
				holder.freeOrmmony_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_type03));
			} else if (is_free_down(item.status)) {
				Log.e("mianfei", item.name + "  " + item.status);
				holder.freeOrmmony_tv.setText(context.getString(R.string.time_download_short));
				holder.freeOrmmony_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_type04));
			} else {
				if (item.price == 0) {
					holder.freeOrmmony_tv.setText(context.getString(R.string.free));
					holder.freeOrmmony_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_type01));
				} else {
					holder.freeOrmmony_tv.setText(item.price + "");
					holder.freeOrmmony_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_type02));
				}
			}

			// The score is truncated to a whole star count, so 3.7 shows as 3.
			holder.itemstar.setRating((int) item.getScore());
			holder.ivImage.setName(item.name);
			// Records the same URL and loader so MyImageView can start the load again if drawing
			// fails. It is always given 15, while DisplayImage below is given the list size capped
			// at 15.
			imgHolder = new MyImageViewHolder(15, holder.ivImage, arrayListGridItemAdapter, fragment, "http://data.tvshop.example/tvstore/" + item.icon, imgLoader);
			holder.ivImage.setImgHolder(imgHolder);
			// Both branches request the same icon. Only the SD-card branch also passes the SD
			// cache path.
			if (XCDirectoryUtils.IsSdcard) {
				imgLoader.DisplayImage("http://data.tvshop.example/tvstore/" + list.get(position).icon, holder.ivImage, arrayListGridItemAdapter, XCDirectoryUtils.PATH_LAUNCHER_ICON_s, fragment, list.size() < 15 ? list.size() : 15,
						XCDirectoryUtils.SDCARD_LAUNCHER_ICON_s);
			} else {
				imgLoader.DisplayImage("http://data.tvshop.example/tvstore/" + list.get(position).icon, holder.ivImage, arrayListGridItemAdapter, XCDirectoryUtils.PATH_LAUNCHER_ICON_s, fragment, list.size() < 15 ? list.size() : 15, null);
			}
			holder.shopingstoreRel.setBackgroundDrawable(GetBitmapUtils.readDrawable(context, R.drawable.storedefault1, null, 1));
			Log.e("img", "转换前的handleUsages：" + item.handleUsages);
			// The backend's handleUsages ids are first mapped to handleId values, and those are
			// what select the device icons.
			String tempStr = getDevicesString(item.handleUsages);
			Log.e("img", "转换后的handleUsages：" + tempStr);
			setDevicesImages(holder, tempStr);
			resize(lp, holder);
		}
	}

	/**
	 * 将后台提供的数据转换为设备的id
	 * 
	 * @param handleUsages
	 *            后台提供的数据
	 * @return
	 *         设备id
	 */
	private String getDevicesString(String handleUsages) {

		StringBuilder builder = new StringBuilder();
		Log.e("TvLauncherActivity", "getDevicesHMap2");
		// Empty pieces are skipped, so "" and "3,,5" are accepted. Each remaining piece is parsed
		// as an int and matched against every entry of the launcher's Handlehelperlist.
		String[] devices = handleUsages.split(",");
		for (int i = 0; i < devices.length; i++) {
			if (devices[i].equals("")) {
				continue;
			}
			int hanlersId = Integer.parseInt(devices[i]);
			// If the device information or any level of it is missing, nothing is appended and the
			// method returns "".
			if (null != TvLauncherActivity.getInstance().deviceInformation) {
				if (null != TvLauncherActivity.getInstance().deviceInformation.data) {
					if (null != TvLauncherActivity.getInstance().deviceInformation.data.Handlehelperlist) {
						for (XCHandleHelpers xcHands : TvLauncherActivity.getInstance().deviceInformation.data.Handlehelperlist) {
							Log.i("img", "id: " + xcHands.id + "  handleId: " + xcHands.handleId + "  name: " + xcHands.name);
							if (xcHands.id == hanlersId) {
								// Appends the handleId of each matching entry. With entries 3→10
								// and 5→12, the input "3,5" becomes "10,12" after the trailing
								// comma is removed.
								builder.append(xcHands.handleId + ",");
							}
						}
					}
				}
			}
		}
		if (builder.length() != 0) {// 如果不为空，需要除去最后的逗号
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	// 状态的第3位为1时表示限时免费下载
	public boolean is_free_down(int status) {
		// getStatusType(3) is 8, so this tests bit 3. For status 9, 9/8 = 1 and 1 % 2 = 1, so it
		// is true. For status 5, 5/8 = 0, so it is false.
		return status > 0 && (status / getStatusType(3) % 2) == 1;
	}

	// 返回2的count次方
	public int getStatusType(int count) {
		// Doubles count times. A negative count leaves the result at 1.
		int type = 1;
		for (int i = 0; i < count; i++) {
			type *= 2;
		}
		return type;
	}

	/**
	 * 设置该软件适配的设备图片
	 * 
	 * @param handleUsages
	 */
	private void setDevicesImages(ItemHolder holder, String handleUsages) {
		Log.e("setDevicesImages", "setDevicesImages1");
		Log.e("img", "handleUsages: " + handleUsages);
		// An input of "" still splits into one empty piece, so the array reaches
		// chooseDeviceImages with a null entry.
		String[] devices = handleUsages.split(",");
		if (devices == null || devices.length <= 0) {
			return;
		}
		Log.e("setDevicesImages", "setDevicesImages2");
		Integer[] devices_int = new Integer[devices.length];
		Log.e("setDevicesImages", "setDevicesImages3");
		for (int i = 0; i < devices.length; i++) {
			Log.e("setDevicesImages", devices[i] + "");
			// Empty pieces stay null in devices_int. Unboxing a null in removeSameItem throws, the
			// catch in chooseDeviceImages absorbs it, and every slot stays hidden.
			if (!devices[i].equals("")) {
				devices_int[i] = Integer.valueOf(devices[i]);
			}
		}
		Log.e("setDevicesImages", "setDevicesImages4");
		chooseDeviceImages(holder, devices_int);
	}

	private void chooseDeviceImages(ItemHolder holder, Integer[] devices) {
		try {
			Log.e("img", "devices.length: " + devices.length);
			// Hiding every slot first means icons from the view's previous binding never remain
			// visible.
			for (int i = 0; i < holder.devicesImgs.length; i++) {
				holder.devicesImgs[i].setVisibility(View.GONE);
			}
			// Slots are filled in HashSet iteration order, not in input order. More than eight
			// distinct ids overrun devicesImgs after the first eight slots are set, and the catch
			// absorbs the exception.
			ArrayList<Integer> numSet = removeSameItem(devices);
			Log.e("img", "numSet.size(): " + numSet.size());
			if (numSet.size() > 0) {
				// The first numSet.size() icon slots are updated and the rest stay hidden. An id
				// with no bitmap in hDevicesImages hides its slot.
				for (int i = 0; i < numSet.size(); i++) {
					if (TvLauncherActivity.getInstance().hDevicesImages.get(numSet.get(i)) != null) {
						holder.devicesImgs[i].setVisibility(View.VISIBLE);
						holder.devicesImgs[i].setImageBitmap(TvLauncherActivity.getInstance().hDevicesImages.get(numSet.get(i)));
					} else {
						holder.devicesImgs[i].setVisibility(View.GONE);
					}
				}
			} else {
				for (int i = 0; i < holder.devicesImgs.length; i++) {
					holder.devicesImgs[i].setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 去掉重复添加一个数组里面相同的元素，并转换为List<Integer>
	 * 
	 * @param nums
	 *            原始数组
	 * @return 处理结果
	 */
	private ArrayList<Integer> removeSameItem(Integer[] nums) {
		// Builds a list from nums, deduplicates it through a HashSet, and copies the set into
		// templist. For example, {5, 3, 5} gives two elements.
		List<Integer> numList = new ArrayList<Integer>();
		if (nums.length > 0) {
			for (int i : nums) {
				numList.add(i);
			}
			Set<Integer> numSet = new HashSet<Integer>();
			if (numList.size() > 0) {
				numSet.addAll(numList);
				Iterator<Integer> iterator = numSet.iterator();
				templist.clear();
				while (iterator.hasNext()) {
					templist.add(iterator.next());
				}
			}
		}
		// When nums is empty, templist is not cleared, and its current contents are returned.
		return templist;
	}

	private void resize(AbsListView.LayoutParams lp2, ItemHolder holder) {
		int tvHeight = lp2.height;
		int tvwight = lp2.width;
		RelativeLayout.LayoutParams rlpTv = (RelativeLayout.LayoutParams) holder.ivImage.getLayoutParams();
		rlpTv.height = tvHeight;
		// The icon is made square at one third of the cell width. A 600 px cell gives (int) 199.8
		// = 199 px.
		UIUtils.setViewSizeX(holder.ivImage, (int) (tvwight * 0.333));
		UIUtils.setViewSizeY(holder.ivImage, (int) (tvwight * 0.333));
		// The rating bar is only resized for cells wider than 380 px, to 4% of the width. Narrower
		// cells keep the height set in getView.
		if (tvwight > 380) {
			UIUtils.setViewSizeY(holder.itemstar, (int) (tvwight * 0.04));
		}
		// The margin is 12 dp converted to pixels, multiplied by 1.5 on screens at least 1000 px
		// tall. At density 1.5 that is 18 px, which becomes 27.
		float ivImage_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		if (UIUtils.getHeight() >= 1000) {
			ivImage_margin = (int) (ivImage_margin * 1.5);
		}
		try {
			UIUtils.setViewMarginSize(holder.ivImage, (int) ivImage_margin, (int) ivImage_margin, (int) ivImage_margin, (int) ivImage_margin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The price tag takes 20% of the cell's width and 20% of its height.
		UIUtils.setViewSizeX(holder.freeOrmmony_tv, (int) (tvwight * 0.2));
		UIUtils.setViewSizeY(holder.freeOrmmony_tv, (int) (tvHeight * 0.2));
	}

	/**
	 * Child views of one cell, stored as the cell's tag. getView builds a new one on each bind.
	 */
	public class ItemHolder {
		public RelativeLayout AllshopingstoreRel;
		public LinearLayout orderRe;
		public RelativeLayout shopingstoreRel;
		public ImageButton orderByDownload;
		public ImageButton orderByComment;
		public TextView tvItem;
		public TextView kind_Text;
		/**
		 * One entry per devicesId slot. The array is filled by index in getView.
		 */
		private ImageView[] devicesImgs = new ImageView[8];
		public TextView freeOrmmony_tv;
		public RatingBar itemstar;
		public MyImageView ivImage;
		public int itemId = 0;
		/**
		 * The position this holder was last bound to. It stays -1 until the first setData and is
		 * read by the reuse check in getView.
		 */
		int boundPosition = -1;
	}

	public void setOnShopBlockClickListener(ShopBlockClickListener listener) {
		this.blockListener = listener;
	}

	public interface ShopBlockClickListener {
		public void onShopBlockClick(View v, int position);
	}

}
