/*
 * Builds the "More" screen: a MergeView grid of clickable blocks read from the asset file "more".
 * Each block is painted with one of five default background bitmaps, and a click sends the block's
 * code, 1000 to 1004, to MyMoreFeatDetailActivity. A broadcast with action
 * "app.android.applicationxc.5" can trigger the same clicks: its "key" extra, 26 to 30, picks a
 * block by position through the data list that initComponents fills. The receiver is registered in
 * onStart and unregistered in onStop, with a second attempt in onDestroy. onDestroy also recycles
 * the bitmaps this fragment decoded and drops its view references.
 */
package com.ixsario.center.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.BlockView;
import com.fensadex.devlib.component.HScrollLayout;
import com.fensadex.devlib.component.MergeView;
import com.fensadex.devlib.component.tools.MergePage;
import com.fensadex.utils.FileUtils;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyMoreFeatDetailActivity;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainMoreFragment extends BaseFragment implements BlockView.ItemClickListener, BlockView.FocusCallback {

	private MergeView mvMore;
	private MergePage mpMore;
	/**
	 * Blocks built by MergePage from the asset JSON; their order fixes each block's background,
	 * icon and text size, and which data entry and click code it maps to.
	 */
	private BlockView[] bv;
	private TextView textBtMore;
	/**
	 * extraData of each block, appended in block order, so entry i belongs to bv[i]; the broadcast
	 * receiver reads it by position.
	 */
	private ArrayList<String> data = new ArrayList<String>();
	private RelativeLayout morehelpRelay;

	private ImageView Name;
	private ImageView rtMoreImage;
	/**
	 * 分类分类HSLayout
	 */
	private HScrollLayout hslCategory;

	/**
	 * Maps a remote key code to a block: the data index is key minus 26 and the click code is 1000
	 * plus that index, so key 28 reads data.get(2) and calls onItemClick(1002, ...). The receiver
	 * ignores keys outside 26..30, a missing key (default -1), and a position the data list does
	 * not reach.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("app.android.applicationxc.5".equals(intent.getAction())) {
				if (intent.getIntExtra("key", -1) == 26) {
					if (data != null && data.size() > 0 && data.get(0) != null) {
						onItemClick(1000, data.get(0));
					}

				}

				else if (intent.getIntExtra("key", -1) == 27) {
					if (data != null && data.size() > 1 && data.get(1) != null) {
						onItemClick(1001, data.get(1));
					}

				}

				else if (intent.getIntExtra("key", -1) == 28) {
					if (data != null && data.size() > 2 && data.get(2) != null) {
						onItemClick(1002, data.get(2));
					}

				}

				else if (intent.getIntExtra("key", -1) == 29) {
					if (data != null && data.size() > 3 && data.get(3) != null) {
						onItemClick(1003, data.get(3));
					}

				}

				else if (intent.getIntExtra("key", -1) == 30) {
					if (data != null && data.size() > 4 && data.get(4) != null) {
						onItemClick(1004, data.get(4));
					}

				}

			}

		}

	};

	private int hslHeight;
	private int hslWidth;
	/**
	 * Background drawables for blocks 0 to 4 in block order; entry i is decoded into
	 * blockResourcesHasp under key i.
	 */
	private int[] blockResources = { R.drawable.bg_help_default, R.drawable.bg_tool_default,
			R.drawable.bg_ad_default, R.drawable.bg_agreement_default, R.drawable.bg_about_default };

	/**
	 * Decoded backgrounds keyed by block index from 0; clear() recycles them by counting keys up
	 * from 0.
	 */
	private Map<Integer, Bitmap> blockResourcesHasp = new HashMap<Integer, Bitmap>();
	private Bitmap rtMoreBitmap;
	private Bitmap rtMoreBitmap1;

	/** 初始化tag */
	{
		tagText = ResourceUtils.getString(R.tag.fragment_main_more_tag);
	}

	@Override
	public int getBarTitle() {
		return 0;
	}

	@Override
	public int getBarTitleWithPath() {
		return 0;
	}

	@Override
	public String getCustomTitle() {
		return null;
	}

	@Override
	public void initComponents() {
		// hslHeight must be present in the arguments Bundle; getInt returns 0 when the key is
		// absent, giving the grid and icons zero height.
		hslHeight = getArguments().getInt("hslHeight");
		// Grid width is 88% of the screen width, truncated, plus UIUtils.dipToPx(1.5f); a
		// 1920-pixel-wide screen gives 1689 plus that value.
		hslWidth = (int) (UIUtils.getWidth() * 0.88) + UIUtils.dipToPx(1.5f);
		morehelpRelay = (RelativeLayout) innerView.findViewById(R.id.morehelpRelay);
		hslCategory = (HScrollLayout) innerView.findViewById(R.id.moreHScrollLayout);
		// A margin failure is only logged, so the rest of the layout is still set up.
		try {
			UIUtils.setViewMarginPercent(hslCategory, 5.1f, 1f, 5.1f, 1.67f);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		mvMore = (MergeView) innerView.findViewById(R.id.mvMore);
		Name = (ImageView) innerView.findViewById(R.id.tvMoreName);
		mvMore.setSize(hslWidth, hslHeight);
		mvMore.setGridSize(6, 2);
		// A failure before the blocks are built leaves bv null, which initEvents checks before
		// filling the grid.
		try {
			String json = FileUtils.readAssetFile(getActivity(), "more");

			mpMore = new MergePage(getActivity(), json);
			// GlobalConsts.isSkyFlag chooses the cell layout; both layouts bind the JSON field
			// "text" to tvMoreName.
			if (GlobalConsts.isSkyFlag) {
				bv = mpMore.getViews(getActivity(), R.layout.item_main_more_cell, new String[] { "text" },
						new int[] { R.id.tvMoreName }, null, null);
			} else {
				bv = mpMore.getViews(getActivity(), R.layout.sky_item_main_more_cell, new String[] { "text" },
						new int[] { R.id.tvMoreName }, null, null);
			}
			for (int i = 0; i < blockResources.length; i++) {
				blockResourcesHasp.put(i, UntilTools.readBitMap(getActivity(), blockResources[i]));
			}
			for (int i = 0; i < bv.length; i++) {
				bv[i].findViewById(R.id.background).setBackgroundDrawable(
						new BitmapDrawable(blockResourcesHasp.get(i)));
				// Blocks 0 and 1 also get an icon sized to a square one third of the grid height,
				// so hslHeight 600 gives 199 by 199 pixels.
				if (i == 0) {
					rtMoreImage = (ImageView) bv[i].getInnerView().findViewById(R.id.RTMoreImage);
					rtMoreBitmap = UntilTools.readBitMap(getActivity(), R.drawable.icon_help_default);
					rtMoreImage.setImageBitmap(rtMoreBitmap);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.height = (int) (hslHeight * 0.333);
					lp.width = (int) (hslHeight * 0.333);
					rtMoreImage.setLayoutParams(lp);
				}
				if (i == 1) {
					rtMoreImage = (ImageView) bv[i].getInnerView().findViewById(R.id.RTMoreImage);
					rtMoreBitmap1 = UntilTools.readBitMap(getActivity(), R.drawable.icon_tool_default);
					rtMoreImage.setImageBitmap(rtMoreBitmap1);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.height = (int) (hslHeight * 0.333);
					lp.width = (int) (hslHeight * 0.333);
					rtMoreImage.setLayoutParams(lp);
				}
				// Blocks 0, 1 and 2 get text size 72 and every later block gets 58.
				if (i != 0 && i != 1 && i != 2) {
					textBtMore = (TextView) bv[i].getInnerView().findViewById(R.id.tvMoreName);
					DirectoryUtils.setTextSize(textBtMore, 58);
				} else {
					textBtMore = (TextView) bv[i].getInnerView().findViewById(R.id.tvMoreName);
					DirectoryUtils.setTextSize(textBtMore, 72);
				}

				data.add(bv[i].extraData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initEvents() {
		if (bv != null) {
			mvMore.setViews(bv, this, this, null, GlobalConsts.isSkyFlag, GlobalConsts.isHerFlag);
		}

	}

	@Override
	public void initLogic() {

	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main_more;
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public void initMenu(Menu menu) {

	}

	@Override
	public void onGetNewArguments(Bundle bn) {

	}

	@Override
	public Bundle getFragmentState() {

		return null;
	}

	/**
	 * Every known code opens MyMoreFeatDetailActivity with morehelpIndex set to that code; 1001
	 * uses startActivity, and the rest use startActivityForResult with request code 0. Any other
	 * code does nothing.
	 */
	@Override
	public void onItemClick(int index, String data) {
		Log.e("dede", "index" + index);
		switch (index) {
		case 1000:
			startActivityForResult(new Intent(getActivity(), MyMoreFeatDetailActivity.class).putExtra("morehelpIndex",
					index), 0);
			break;
		case 1001:
			Log.e("1001:", "1001:");
			Intent intent1 = new Intent(getActivity(), MyMoreFeatDetailActivity.class);
			intent1.putExtra("morehelpIndex", index);
			startActivity(intent1);
			break;
		case 1002:

			startActivityForResult(new Intent(getActivity(), MyMoreFeatDetailActivity.class).putExtra("morehelpIndex",
					index), 0);
			break;
		case 1003:

			startActivityForResult(new Intent(getActivity(), MyMoreFeatDetailActivity.class).putExtra("morehelpIndex",
					index), 0);
			break;

		case 1004:
			/***
			 * 关于
			 */

			startActivityForResult(new Intent(getActivity(), MyMoreFeatDetailActivity.class).putExtra("morehelpIndex",
					index), 0);
			break;

		default:
			break;
		}

	}

	/**
	 * 调用系统设置界面
	 */
	public void call_system_setting() {
		// ACTION_VIEW below replaces the "/" action from the constructor; the explicit component
		// targets the system Settings activity.
		Intent intent = new Intent("/");
		ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.Settings");
		intent.setComponent(cm);
		intent.setAction("android.intent.action.VIEW");
		startActivityForResult(intent, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "MoreFragment onResume");
		Log.e("onResume", "MoreFragment onResume enter");
		GlobalConsts.installback(getActivity());

	}

	@Override
	public void onFocusChanged(View v, boolean hasFocus, int index) {
		Log.e("v top", v.getTop() + "");
		Log.e("index", index + "");

	}

	@Override
	public void onDestroy() {
		Log.e("MainRecommendFragment onDestroy", "MainRecommendFragment onDestroy");
		clear();
		if (receiver != null) {// 回收资源
			try {
				// This unregisters through TvLauncherActivity's instance rather than
				// getActivity(); if onStop has already unregistered the receiver, the exception is
				// caught and logged.
				TvLauncherActivity.getInstance().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();

	}

	/**
	 * Recycles each decoded bitmap, nulls the fields that held them and the view references, and
	 * clears slot 4 of MainFragment.MAIN_SUB_FRAGMENTS.
	 */
	private void clear() {

		for (int i = 0; i < blockResourcesHasp.size(); i++) {
			blockResourcesHasp.get(i).recycle();
		}

		if (rtMoreBitmap != null) {
			rtMoreBitmap.recycle();
		}
		if (rtMoreBitmap1 != null) {
			rtMoreBitmap1.recycle();
		}
		System.gc();

		rtMoreBitmap = null;
		rtMoreBitmap1 = null;
		blockResourcesHasp = null;
		System.gc();
		MainFragment.getinstance().MAIN_SUB_FRAGMENTS[4] = null;
		mvMore = null;
		mpMore = null;
		bv = null;
		Name = null;
		rtMoreImage = null;
		morehelpRelay = null;
		blockResources = null;
		System.gc();
	}

	@Override
	public void onStart() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.5");
		// The receiver is registered on the host activity so that key broadcasts reach this
		// fragment while it is started; SCENE_ID is then set to 5.
		getActivity().registerReceiver(receiver, filter);
		super.onStart();
		GlobalConsts.SCENE_ID = 5;

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onStop() {
		try {
			// Pairs with the registration in onStart; unregistering a receiver that is not
			// registered throws IllegalArgumentException, which is caught here.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

}
