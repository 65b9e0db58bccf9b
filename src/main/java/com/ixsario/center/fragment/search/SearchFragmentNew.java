/*
 * Runs an app search screen. An on-screen keypad sends keywords to a local database query, and the
 * results are shown twelve at a time in a single GridView inside a vertical page scroller. Before
 * any search, four suggested apps are shown for a random letter. initLogic starts ifLoader, whose
 * callback either builds the suggestions from local data or opens a progress dialog and has
 * SearchAppLoader fetch the list page by page. D-pad keys arrive through onGetNewArguments,
 * selection and focus callbacks enlarge the focused tile, and page changes go through
 * onScreenChange, rebuildT and rebuild.
 */
package com.ixsario.center.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.devlib.component.intf.OnScreenChangeListener;
import com.fensadex.devlib.component.intf.OnScreenTouchListener;
import com.fensadex.utils.ImageLoaderHashMap;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.XCIfSearchAppData;
import com.ixsario.api.pojo.XCSearchAppData;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.fragment.mygridview.MyImageView;
import com.ixsario.center.fragment.mygridview.VerticalSeekBar;
import com.ixsario.center.loader.IfSearchAppLoader;
import com.ixsario.center.loader.SearchAppLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Serves as the listener for many event sources on the screen: both loaders, keypad keyword and
 * focus changes, image-load completion, VScrollLayout page and touch events, grid selection and
 * clicks, focus and clicks on the four suggestion tiles, and the vertical seek bar.
 */
public class SearchFragmentNew extends BaseFragment implements Loader.OnLoadCompleteListener<XCSearchAppData>, // 回调监听
		XCKeyPad.KeywordChangeListener, ImageLoaderHashMap.loadFinishImageLoaderHashMap, OnScreenChangeListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, XCKeyPad.KeywordFocusChangeListener,
		View.OnFocusChangeListener, View.OnClickListener, OnScreenTouchListener,
		VerticalSeekBar.OnVerticalSeekBarChangeListener {

	private XCKeyPad keyPad;
	private RelativeLayout fragment_rela;
	private Drawable fragment_relaDra;

	private RelativeLayout layApps, keyPadLayout;
	/**
	 * Holds the four suggestion tiles. Index i matches index i of reIds, imgIds, tvIds, imgItems,
	 * tvItems and listBefor.
	 */
	private RelativeLayout[] reItems;
	private RelativeLayout beforSeacherApps;

	private ImageView exampleImage;// 键盘的右侧背景图片
	private TextView tv_not_found;// 没有搜索到数据显示
	private RelativeLayout.LayoutParams rllp; // 定义布局参数
	private GridView gv;
	/**
	 * Holds every database match for the current keyword, across all pages; ifly_event with type 1
	 * indexes into it directly.
	 */
	private ArrayList<XCAppDataLite> listAll;// 全部集合
	/**
	 * Holds the slice of listAll for currentPage, with at most numPerPage entries. The adapter
	 * holds this same list object and reads it.
	 */
	private ArrayList<XCAppDataLite> listShow;// 当前显示的
	/**
	 * Holds up to four suggestions, taken from the first entries that InitSeacherApps gets for a
	 * random letter.
	 */
	private ArrayList<XCAppDataLite> listBefor; // 初始化的集合
	private SearchGridItemAdapter adapter;// 适配器
	private Context instance;
	private SearchAppLoader loader;// 下载全部的搜索app
	private IfSearchAppLoader ifLoader;// 是否应该从服务器下载初始化数据
	private Loader.OnLoadCompleteListener<XCIfSearchAppData> ifListener;
	private VerticalSeekBar verBar; // 滑块
	private LinearLayout layBackgroundSeacher;

	public String keyWord;
	/**
	 * These three arrays are parallel. doBig and onClick find a tile's slot by matching
	 * view.getId() against reIds.
	 */
	private int[] reIds = { R.id.item1, R.id.item2, R.id.item3, R.id.item4 };
	private int[] imgIds = { R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4 };
	private int[] tvIds = { R.id.tvItem1, R.id.tvItem2, R.id.tvItem3, R.id.tvItem4 };
	private MyImageView[] imgItems;
	private TextView[] tvItems;
	private ImageLoaderHashMap imgLoader = null;
	private VScrollLayout vsl;// 页面滑动的视图
	private LinearLayout vslInit;// 初始化的视图
	private ProgressDialogXC dialogXC;// 加载进度框
	/**
	 * currentPage is a zero-based index into both vsl's screens and the pages of listAll.
	 * pageCount is listAll.size() divided by numPerPage, rounded up.
	 */
	private int currentPage = 0;// 当前页面
	private int pageCount;// 共多少页
	private int numPerPage = 12;// 每页items个数
	private ImageView shadow; // 背景的图标
	private TextView likeAppsText;
	private TextView seacherAppcount;
	private AlphaAnimation alpBig; // 渐变动画
	private AlphaAnimation alpSmall;
	private ScaleAnimation saBig; // 放大动画
	private ScaleAnimation saSmall; // 缩小的动画
	private AnimationSet asNomal;

	/**
	 * These sizes are filled in by initComponents. hslWidth and hslHeight are the result area, and
	 * innerWidth and innerHeight are one grid or suggestion tile.
	 */
	private int hslWidth = 0;
	private int hslHeight = 0;
	private int innerWidth = 0;
	private int innerHeight = 0;
	private int baseSpace = 20;// 标准大小
	private RelativeLayout.LayoutParams rllpShadow;// shadow大小

	private int width;
	private int height;
	private boolean firstIn = true;

	/**
	 * The focused tile is scaled by this factor. The same value also sizes the height of vslInit.
	 */
	private float scaleFactor = 1.114f; // 放大倍数
	private int intervalFactor = 250; // 焦点移动播放动画的时间间隔

	/**
	 * flagIndexSmall is the grid position that is currently enlarged. flagIndex is the position
	 * tracked by the D-pad logic, where row = flagIndex / 4 and column = flagIndex % 4.
	 */
	private int flagIndexSmall = 0;
	private int flagIndex = 0;
	private int flagInitIndex = 0;
	/**
	 * Stores the last keypad position reported to onKeywordFocusChanged.
	 */
	private int flagLeftIndex = 0;
	/**
	 * onItemSelected sets this to true for the grid, and leftEvent clears it when the grid is not
	 * focused. upEvent and downEvent change pages only while it is true.
	 */
	private boolean ifGvhasFocus = false;
	String value = null;
	public boolean changePage = false;
	private boolean ifMove = false; // 左侧键盘移动判断
	/**
	 * Holds the last key code passed to onGetNewArguments. rebuild reads it to decide whether
	 * focus lands on the bottom row or the top row of the new page.
	 */
	private int keycode;

	/**
	 * Passed to imgLoader.DisplayImage for the suggestion icons; clear() recycles every bitmap it
	 * holds.
	 */
	public ArrayList<WeakHashMap<String, Bitmap>> recyHas = new ArrayList<WeakHashMap<String, Bitmap>>();

	// 从服务器获取简单游戏列表
	private final String updateListFlag = "update_simple_app_list";
	private final String lastCheckTime = "last_check_update_time";
	public final String lastSaveSuccess = "last_save_success";
	/**
	 * onDestroy sets this so that onLoadComplete stops chaining further page requests.
	 */
	public boolean ifFinish = false;
	private boolean isInitBT = false;

	/**
	 * page is the one-based page number requested from SearchAppLoader; onLoadComplete advances
	 * it. num is the number of entries requested per page.
	 */
	private int page = 1;// 当前页
	private int num = 600;// 每页显示数据条数

	/**
	 * Message 103 closes the progress dialog; showItems and loadEnd send it. Message 105 focuses
	 * the grid, selects position 0 and enlarges it. Because the message is queued, it runs after
	 * the current call has returned, so the adapter has already been swapped in.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 103 && dialogXC != null) {
				dialogXC.closeTheProgress();
			} else if (msg.what == 105) {
				gv.requestFocus();
				gv.setSelection(0);
				showBack(0, true, gv.getChildAt(0));
			}
		};
	};

	/**
	 * tagText is read from a resource and identifies this fragment.
	 */
	public SearchFragmentNew() {
		tagText = ResourceUtils.getString(R.tag.fragment_search_tag);
	}

	/**
	 * This fragment has no bar title: both title ids are 0 and the custom title is null.
	 */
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

		GlobalConsts.SCENE_ID = 14;
		keyPadLayout = (RelativeLayout) innerView.findViewById(R.id.keypadlayout_1);
		verBar = (VerticalSeekBar) innerView.findViewById(R.id.verBar);
		verBar.setListener(this);
		verBar.bringToFront();
		shadow = (ImageView) innerView.findViewById(R.id.shadow);
		instance = getActivity();
		keyPad = (XCKeyPad) innerView.findViewById(R.id.keyPad);
		fragment_rela = (RelativeLayout) innerView.findViewById(R.id.fragment_rela);
		fragment_relaDra = GetBitmapUtils.getDrawable(instance, R.drawable.bg_ixsario01, 8);
		fragment_rela.setBackgroundDrawable(fragment_relaDra);
		layApps = (RelativeLayout) innerView.findViewById(R.id.layApps);
		vsl = (VScrollLayout) innerView.findViewById(R.id.vsl);
		vslInit = (LinearLayout) innerView.findViewById(R.id.vslInit);
		vslInit.setVisibility(View.GONE);
		vslInit.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		seacherAppcount = (TextView) innerView.findViewById(R.id.seacherAppcount);
		DirectoryUtils.setTextSize(seacherAppcount, 36);
		beforSeacherApps = (RelativeLayout) innerView.findViewById(R.id.beforSeacherApps);
		likeAppsText = (TextView) innerView.findViewById(R.id.likeAppsText);
		DirectoryUtils.setTextSize(likeAppsText, 36);
		likeAppsText.setTextColor(Color.argb(255, 150, 150, 150));
		exampleImage = (ImageView) innerView.findViewById(R.id.exampleImage);
		tv_not_found = (TextView) innerView.findViewById(R.id.not_found);
		dialogXC = new ProgressDialogXC(getActivity());
		width = UIUtils.getWidth();
		height = UIUtils.getHeight();

		// With isSkyFlag set, the keypad is 32.3% of the screen width plus a 1% left margin.
		// Otherwise it is 33.3%.
		if (GlobalConsts.isSkyFlag) {
			UIUtils.setViewSizeX(keyPad, (int) (0.323 * width));
			try {
				UIUtils.setViewMarginSize(keyPad, (int) (width * 0.01), 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			UIUtils.setViewSizeX(keyPad, (int) (0.333 * width));
		}
		// keyPad宽度设置
		UIUtils.setViewSizeX(keyPadLayout, (int) (0.333 * width));
		// beforSeacher宽度设置
		UIUtils.setViewSizeX(layApps, (int) (0.667 * width));
		// The keypad column takes one third of the screen and the result and suggestion areas take
		// two thirds.
		UIUtils.setViewSizeX(beforSeacherApps, (int) (0.667 * width));
		UIUtils.setViewSizeY(beforSeacherApps, height);
		UIUtils.setViewSizeY(exampleImage, ((int) (0.323 * height)) - 30);
		UIUtils.setViewSizeX(exampleImage, ((int) (width * 0.5)) + 28);
		UIUtils.setViewSizeY(tv_not_found, ((int) (0.323 * height)) - 30);
		DirectoryUtils.setTextSize(tv_not_found, 42);
		try {
			// The suggestion block starts 13% of the height down (plus 3) when isHerFlag is set,
			// and 20% down otherwise.
			if (GlobalConsts.isHerFlag) {
				UIUtils.setViewMarginSize(beforSeacherApps, UIUtils.dipToPx(0), UIUtils.dipToPx(((int) (height * 0.13)) + 3),
						UIUtils.dipToPx(0), UIUtils.dipToPx(10));
			} else {
				UIUtils.setViewMarginSize(beforSeacherApps, UIUtils.dipToPx(0), UIUtils.dipToPx(((int) (height * 0.2)) + 3),
						UIUtils.dipToPx(0), UIUtils.dipToPx(10));
			}
			UIUtils.setViewMarginSize(likeAppsText, UIUtils.dipToPx(30), UIUtils.dipToPx(((int) (height * 0.143)) - 2),
					UIUtils.dipToPx(0), UIUtils.dipToPx(0));
			UIUtils.setViewMarginSize(exampleImage, UIUtils.dipToPx(28), UIUtils.dipToPx(0), UIUtils.dipToPx(0),
					UIUtils.dipToPx(0));
			UIUtils.setViewMarginSize(tv_not_found, UIUtils.dipToPx(28), UIUtils.dipToPx(0), UIUtils.dipToPx(0),
					UIUtils.dipToPx(0));
		} catch (Exception e) {
			Log.e("mason", "异常");
			e.printStackTrace();
		}
		// Example on a 1920x1080 screen, assuming dipToPx(x) returns x: hslWidth = 1119, hslHeight
		// = 972, baseSpace = 31, innerWidth = (1119 - 155) * 0.25 = 241, innerHeight = (972 - 124)
		// * 0.333 = 282.
		hslWidth = (int) (width * 0.583);
		hslHeight = (int) (height * 0.9);

		baseSpace = (int) (hslWidth * 0.028);
		innerWidth = (int) ((hslWidth - UIUtils.dipToPx(baseSpace * 5)) * 0.25);
		innerHeight = (int) ((hslHeight - UIUtils.dipToPx(baseSpace * 4)) * 0.333);

		// vsl和vslInit宽度和高度设置
		UIUtils.setViewSizeX(vsl, hslWidth);
		UIUtils.setViewSizeY(vsl, hslHeight);
		UIUtils.setViewSizeX(vslInit, hslWidth);
		// The height leaves room for one enlarged row of tiles. Using the numbers above: (282 +
		// 62) * 1.614 = 555.
		UIUtils.setViewSizeY(vslInit, (int) ((innerHeight + (baseSpace * 2)) * (scaleFactor + 0.5)));
		UIUtils.setViewSizeX(verBar, (int) (hslWidth * 0.05));
		UIUtils.setViewSizeY(verBar, hslHeight - UIUtils.dipToPx(baseSpace * 2));
		verBar.setBackGroudWidth((int) (hslWidth * 0.008));
		verBar.setBackGroudHeight(hslHeight - UIUtils.dipToPx(baseSpace * 2));
		verBar.setThumbWidth((int) (hslWidth * 0.008));
		// The bar runs from 0 to 100, where 100 is the top. doSeacherApps and rebuild set it to
		// match the current page.
		verBar.setMax(100);
		verBar.resetData();

		// 背景阴影设置
		UIUtils.setViewSizeX(shadow, (int) (innerWidth * 1.72));
		UIUtils.setViewSizeY(shadow, (int) (innerHeight * 1.7));
		loader = new SearchAppLoader(getActivity());
		ifLoader = new IfSearchAppLoader(getActivity());
		listAll = new ArrayList<XCAppDataLite>();
		listShow = new ArrayList<XCAppDataLite>();
		listBefor = new ArrayList<XCAppDataLite>();
		GlobalConsts.search_all = new ArrayList<XCAppDataLite>();

		// One GridView is reused for every page. rebuild moves it into the vsl slot of the current
		// page.
		gv = new GridView(getActivity());
		gv.setId(1);
		RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(innerWidth, innerHeight);
		// The adapter is handed listShow itself, so later changes to listShow followed by
		// setNewList reach it. keyWord is still null at this point.
		adapter = new SearchGridItemAdapter(getActivity(), SearchFragmentNew.this, listShow, keyWord, relp);
		rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(rllp);
		int spacing = UIUtils.dipToPx(baseSpace);
		gv.setNumColumns(4);
		gv.setAdapter(adapter);
		gv.setOnItemSelectedListener(this);
		gv.setOnItemClickListener(this);
		gv.setHorizontalSpacing((int) (spacing * 0.1));
		gv.setVerticalSpacing((int) (spacing * 0.1));
		gv.setGravity(Gravity.CENTER);
		// A transparent selector means focus shows only through the scale animation and the
		// background swap.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// A drag (ACTION_MOVE) hides the shadow and is consumed, so the grid is not scrolled by
		// dragging. Down and up return false, so clicks still reach the grid. All other actions
		// are consumed.
		gv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					shadow.setVisibility(View.INVISIBLE);
					return true;
				case MotionEvent.ACTION_UP:
					break;
				default:
					return true;
				}
				return false;
			}
		});

		// Until a search succeeds, vsl holds only the grid and stays hidden.
		vsl.setOnScreenChangeListener(this);
		vsl.setOnScreenTouchListener(this);
		vsl.addView(gv);
		vsl.setVisibility(View.GONE);
		reItems = new RelativeLayout[4];
		imgItems = new MyImageView[4];
		tvItems = new TextView[4];
		int devH;
		// devH is an inset of 5.6% of the tile height, applied on all four sides of each icon.
		devH = (int) (innerHeight * 0.056);
		for (int i = 0; i < 4; i++) {
			reItems[i] = (RelativeLayout) innerView.findViewById(reIds[i]);
			LinearLayout.LayoutParams itemlp = (LinearLayout.LayoutParams) reItems[i].getLayoutParams();
			// Every tile gets a left margin and only the last tile gets a right margin, so the
			// four tiles have equal gaps and equal outer edges.
			itemlp.leftMargin = baseSpace;
			itemlp.topMargin = baseSpace;
			itemlp.bottomMargin = baseSpace;
			if (i == 3) {
				itemlp.rightMargin = baseSpace;
			}
			UIUtils.setViewSizeX(reItems[i], innerWidth);
			// With isHerFlag set, tiles are 1.1 times taller.
			if (GlobalConsts.isHerFlag) {
				UIUtils.setViewSizeY(reItems[i], (int) (innerHeight * 1.1));
			} else {
				UIUtils.setViewSizeY(reItems[i], innerHeight);

			}
			reItems[i].setFocusable(true);

			reItems[i].setOnFocusChangeListener(this);
			reItems[i].setOnClickListener(this);

			imgItems[i] = (MyImageView) innerView.findViewById(imgIds[i]);
			RelativeLayout.LayoutParams lllp = (RelativeLayout.LayoutParams) imgItems[i].getLayoutParams();
			lllp.setMargins(devH, devH, devH, devH);
			imgItems[i].setLayoutParams(lllp);
			UIUtils.setViewSizeY(imgItems[i], (int) (innerHeight * 0.9));
			tvItems[i] = ((TextView) innerView.findViewById(tvIds[i]));
			DirectoryUtils.setTextSize(tvItems[i], 32);
			tvItems[i].setTextColor(Color.argb(155, 255, 255, 255));
			UIUtils.setViewSizeY(tvItems[i], (int) (innerHeight * 0.211));
		}
		// This loader serves only the suggestion icons. The grid's images come from the adapter's
		// own imgLoader, which rebuild shuts down.
		imgLoader = new ImageLoaderHashMap(getActivity(), XCDirectoryUtils.IsSdcard, GlobalConsts.versonName);
		rllpShadow = new RelativeLayout.LayoutParams((int) (innerWidth * 1.72), (int) (innerHeight * 1.7));

		// 初始化动画
		initAnimation();
	}

	/**
	 * saBig grows a view around its centre from 1 to scaleFactor over intervalFactor ms, and
	 * fillAfter keeps it enlarged. saSmall reverses this. asNomal wraps saBig and is one shared
	 * instance for the grid and the suggestion tiles, so each setAnimationListener call replaces
	 * the previous listener.
	 */
	private void initAnimation() {
		saBig = new ScaleAnimation(1f, scaleFactor, 1f, scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		saBig.setDuration(intervalFactor);
		saBig.setFillBefore(true);
		saBig.setFillEnabled(true);
		saBig.setFillAfter(true);

		saSmall = new ScaleAnimation(scaleFactor, 1f, scaleFactor, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		saSmall.setDuration(intervalFactor);
		saSmall.setFillBefore(true);
		saSmall.setFillEnabled(true);
		saSmall.setFillAfter(true);

		asNomal = new AnimationSet(true);
		asNomal.addAnimation(saBig);
		asNomal.setDuration(intervalFactor);
		asNomal.setFillAfter(true);

	}

	@Override
	public void initEvents() {

		// ifListener is kept in a field so that onDestroy can unregister the same instance.
		loader.registerListener(0, this);
		ifLoader.registerListener(0, ifListener = new Loader.OnLoadCompleteListener<XCIfSearchAppData>() {
			@Override
			public void onLoadComplete(Loader<XCIfSearchAppData> lo, XCIfSearchAppData data) {
				if (getActivity() != null && data != null) {
					SharedPreferences preferences = getActivity().getSharedPreferences(updateListFlag, 0);
					long localTime = preferences.getLong(lastCheckTime, 0);
					boolean ifSaveSuccess = preferences.getBoolean(lastSaveSuccess, false);
					long serverLastTime = data.lastTime;
					Log.e("search", "本地保存的时间：" + localTime);
					// The local database is reused when the server time is not newer and a save
					// succeeded, or GlobalConsts.ifWiteToDB is set. Example: local 500, server 500
					// gives 0, which takes the cached path if the save succeeded; server 600 gives
					// 100, which downloads.
					if (serverLastTime - localTime <= 0 && (ifSaveSuccess || GlobalConsts.ifWiteToDB)) {
						Log.i("search", "直接初始化推荐应用列表");
						InitSeacherApps();
					} else {
						Log.e("mason", "从服务器取简单游戏列表");
						// A new dialog replaces the one from initComponents and cannot be
						// cancelled. It is closed by message 103.
						dialogXC = new ProgressDialogXC(getActivity());
						dialogXC.setCancelable(false);
						dialogXC.show();
						Log.e("search", "开始下载: " + System.currentTimeMillis());
						downloadTask();
						// The server time is stored at once and success is reset to false. If the
						// download is interrupted, the next start finds ifSaveSuccess false and
						// downloads again, unless GlobalConsts.ifWiteToDB is set.
						SharedPreferences.Editor databaseData = getActivity().getSharedPreferences(updateListFlag, 0).edit();
						databaseData.putLong(lastCheckTime, serverLastTime);
						databaseData.putBoolean(lastSaveSuccess, false);
						databaseData.commit();
					}
				}
			}
		});
		keyPad.setOnKeywordChangeListener(this);
		keyPad.setOnKeywordFocuschangedListener(this);
		keyPad.register();
		// Simulates a click on btnLetter, so the keypad starts in the state that button selects.
		keyPad.btnLetter.performClick();
	}

	/**
	 * Requests the page held in page with num entries. Each completion may call this again with
	 * page advanced.
	 */
	private void downloadTask() {
		loader.setParams(page, num);
		loader.startLoading();
	}

	@Override
	public void initLogic() {
		// Only the update check starts here; the suggestions and any download follow from
		// ifListener.
		ifLoader.startLoading();
	}

	@Override
	public void onDestroy() {
		keyPad.unregister();
		// ifFinish is set before the listeners are unregistered, so a completion still in flight
		// does not request another page.
		ifFinish = true;
		loader.unregisterListener(this);
		loader.stopLoading();
		ifLoader.unregisterListener(ifListener);
		ifLoader.stopLoading();
		super.onDestroy();
	}

	@Override
	public int getFragmentLayoutResId() {
		return GlobalConsts.isSkyFlag ? R.layout.sky_fragment_search_new : R.layout.fragment_search_new;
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
		Log.e("KeyEvent", "onGetNewArguments");
		Log.e("KeyEvent", "bn" + bn);
		if (bn != null) {
			keycode = bn.getInt("key");
			Log.e("KeyEvent", "keycode" + bn);
			if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
				downEvent();
			} else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
				upEvent();
			} else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
				leftEvent();
			} else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				rightEvent();
			}
		}
	}

	/**
	 * Syncs flagIndex to the position that is currently enlarged.
	 */
	private void rightEvent() {
		flagIndex = flagIndexSmall;
		Log.i("KeyEvent", "rightEvent : " + flagIndex);
		if (flagLeftIndex % 7 != 6) {
		}
	}

	/**
	 * Positions 0, 4 and 8 are the left column of the grid. From there, LEFT returns to the
	 * keypad, so btnLetter regains its focused background: the selected variant when
	 * currentKeypadType is 1, otherwise the plain one.
	 */
	private void leftEvent() {
		if (flagIndex == 0 || flagIndex == 4 || flagIndex == 8) {
			if (keyPad.currentKeypadType == 1) {
				keyPad.btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_selected_style);
			} else {
				keyPad.btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_style);
			}
		}
		flagIndex = flagIndexSmall;
		if (!gv.isFocused()) {
			ifGvhasFocus = false;
		}
		Log.i("KeyEvent", "leftEvent : " + flagIndex);
	}

	/**
	 * Row 0 is the top row. Only from there, with the grid focused and currentPage > 0, does UP
	 * scroll back one page. Example: flagIndex 2 on page 3 snaps to screen 2, and onScreenChange
	 * then rebuilds. In any other row, flagIndex is just resynced.
	 */
	private void upEvent() {
		Log.i("KeyEvent1", "upEvent1 : " + flagIndex);
		if (flagIndex / 4 != 0) {
			flagIndex = flagIndexSmall;
		} else {
			if (ifGvhasFocus) {
				if (currentPage > 0) {
					shadow.clearAnimation();
					shadow.setVisibility(View.GONE);
					Log.e("upEvent", "upEvent");
					vsl.snapToScreen(currentPage - 1);
					flagIndex = flagIndexSmall;
				}
			}
		}
		Log.i("KeyEvent", "upEvent2 : " + flagIndex);

	}

	/**
	 * Row 2 holds positions 8 to 11. Only from there, with the grid focused, does DOWN snap to the
	 * next screen; any other row just resyncs flagIndex.
	 */
	private void downEvent() {
		Log.i("KeyEvent", "downEvent1 : " + flagIndex);
		if (flagIndex / 4 != 2) {
			flagIndex = flagIndexSmall;
		} else {
			if (ifGvhasFocus) {
				Log.e("downEvent", "gv.isFocused()");
				shadow.clearAnimation();
				shadow.setVisibility(View.GONE);
				vsl.snapToScreen(currentPage + 1);
				flagIndex = flagIndexSmall;
			}
		}
		Log.i("KeyEvent", "downEvent2 : " + flagIndex);
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void onLoadComplete(Loader<XCSearchAppData> loader, XCSearchAppData data) {
		if (getActivity() == null) {
			return;
		}

		if (data != null) {
			GlobalConsts.SEARCHLOADER_WORKED = true;
			InitSeacherApps();
			if (page < data.page.pageCount) {
				if (!ifFinish) {
					page++;
					Log.e("downloadTask", "启动任务，取第 " + page + " 页数据");
					downloadTask();
				}
			}
		}
		GlobalConsts.init_all_app(getActivity());
	}

	@Override
	public void onKeywordChanged(String keyword) {
		Log.e("onKeywordChanged", keyword);
		if (!keyword.equals("")) {
			keyWord = keyword;
			dialogXC.show();
			Log.e("onKeywordChanged", "show dialog");

			listAll.clear();
			// 数据库取集合
			List<XCAppDataLite> listNew = XCDataUtils.getSearchApps(getActivity(), keyword);
			if (listNew != null && listNew.size() > 0) {
				listAll.addAll(listNew);
				// listNew is cleared only after addAll has copied its entries into listAll.
				listNew.clear();
			}
			if (listAll != null && listAll.size() > 0) {
				doSeacherApps(keyword);
				// 无数据不展示的图片
				exampleImage.setVisibility(View.VISIBLE);
				tv_not_found.setVisibility(View.GONE);
			} else {
				if (dialogXC != null) {
					dialogXC.closeTheProgress();
				}
				Log.e("has not data", "has not  data");
				// 无数据不展示的图片
				exampleImage.setVisibility(View.INVISIBLE);
				tv_not_found.setVisibility(View.VISIBLE);
				shadow.clearAnimation();
				shadow.setVisibility(View.INVISIBLE);
				verBar.setVisibility(View.INVISIBLE);
				// 展示推荐
				beforSeacherApps.setVisibility(View.VISIBLE);
				beforSeacherApps.setFocusable(false);
				seacherAppcount.setVisibility(View.GONE);
				vsl.setVisibility(View.GONE);
			}
		} else {
			// listShow is emptied and handed to the adapter, but listAll keeps the last results.
			shadow.clearAnimation();
			shadow.setVisibility(View.INVISIBLE);
			listShow.clear();
			adapter.setNewList(listShow);
			beforSeacherApps.setVisibility(View.VISIBLE);
			seacherAppcount.setVisibility(View.GONE);
			vsl.setVisibility(View.GONE);
			verBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalConsts.installback(getActivity());
	}

	/**
	 * Fills vsl with the grid as screen 0 plus pageCount - 1 empty layouts, giving one screen per
	 * page. Example: 25 matches give 2 + 1 = 3 pages and 2 empty layouts. It is called only with a
	 * non-empty listAll, so pageCount is at least 1 and the array size is at least 0.
	 */
	public void doSeacherApps(String keyword) {

		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);

		vsl.removeAllViews();
		vsl.snapToScreen(0);
		vsl.addView(gv);
		vsl.setVisibility(View.VISIBLE);
		seacherAppcount.setVisibility(View.VISIBLE);
		beforSeacherApps.setVisibility(View.GONE);
		beforSeacherApps.setFocusable(false);

		seacherAppcount.setText(listAll.size() + getResources().getString(R.string.seacherAppcount));
		pageCount = listAll.size() / numPerPage + (listAll.size() % numPerPage == 0 ? 0 : 1);
		Log.e("mason", "pageCount:" + pageCount);
		RelativeLayout[] layEmpty = new RelativeLayout[pageCount - 1];
		for (int i = 0; i < pageCount - 1; i++) {
			layEmpty[i] = new RelativeLayout(getActivity());
			layEmpty[i].setLayoutParams(rllp);
		}
		for (int i = 0; i < layEmpty.length; i++) {
			vsl.addView(layEmpty[i]);
		}

		// The paging and focus state is reset before showItems fills page 0.
		currentPage = 0;
		flagIndex = 0;
		flagIndexSmall = 0;
		changePage = true;
		showItems();

		// 屏幕至顶
		handler.sendEmptyMessage(105);

		if (pageCount == 1) {
			verBar.setVisibility(View.GONE);
		} else {
			verBar.setVisibility(View.VISIBLE);
			// The thumb height is the track times the share of items on one page. Example: a track
			// of 910 with 25 items gives 12 * 910 / 25 = 436. On page 0 the bar position is 100.
			verBar.setThumbHeight((numPerPage * (hslHeight - UIUtils.dipToPx(baseSpace * 2))) / listAll.size());
			verBar.resetData();
			verBar.refresh(100 - (currentPage * numPerPage * 100 / listAll.size()));
		}
	}

	/**
	 * Copies listAll[currentPage * numPerPage ...] into listShow, stopping at numPerPage entries
	 * or the end of the list. Example: page 2 of 25 items starts at index 24 and gets 1 item.
	 * Setting the adapter again resets the grid, and the grid is hidden while this happens.
	 */
	private void showItems() {
		Log.i("mason", "showItems " + currentPage);
		listShow.clear();
		int start = currentPage * numPerPage;
		int index = start;
		while (index < listAll.size() && listShow.size() < numPerPage) {
			listShow.add(listAll.get(index));
			index++;
		}
		gv.setVisibility(View.INVISIBLE);
		adapter.setNewList(listShow);
		gv.setAdapter(adapter);
		gv.setVisibility(View.VISIBLE);
		gv.requestFocus();

		handler.sendEmptyMessage(103);
	}

	/**
	 * Math.abs(Integer.MIN_VALUE) stays negative: -2147483648 % 10 is -8, so that case reaches
	 * default and uses "L". Any other value picks one of the ten letters in the cases.
	 */
	private void InitSeacherApps() {
		Random random = new Random();
		List<XCAppDataLite> tempList;
		switch (Math.abs(random.nextInt()) % 10) {
		case 0:
			value = "A";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 1:
			value = "B";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 2:
			value = "C";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 3:
			value = "D";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 4:
			value = "E";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 5:
			value = "M";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 6:
			value = "P";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 7:
			value = "S";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 8:
			value = "T";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 9:
			value = "K";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		default:
			value = "L";
			tempList = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		}

		listBefor.clear();
		// Positions 0 to 3 are checked and null entries are skipped, so listBefor can hold fewer
		// than four entries.
		if (tempList != null && tempList.size() > 0) {
			for (int z = 0; z < 4; z++) {
				if (tempList.size() > z && tempList.get(z) != null) {
					listBefor.add(tempList.get(z));
				}
			}
			tempList.clear();
		}
		vslInit.setVisibility(View.VISIBLE);
		Log.e("search", "初始化：" + System.currentTimeMillis());
		SystemUtils.DiskInfo diExternal = SystemUtils.getsdcardInfo();
		// Only the first listBefor.size() tiles are refilled; the remaining tiles keep whatever
		// they showed before.
		for (int i = 0; i < listBefor.size(); i++) {
			reItems[i].setBackgroundDrawable(GetBitmapUtils.readDrawable(getActivity(), R.drawable.bg_app_default, null, 1));
			tvItems[i].setText(listBefor.get(i).name);
			imgItems[i].setImageDrawable(null);
			// The icon is cached in the sd-card directory only when IsSdcard is set and
			// SystemUtils reports more than 60 available. Otherwise the last argument is null.
			if (XCDirectoryUtils.IsSdcard && diExternal != null && diExternal.availableSize > 60) {
				imgLoader.DisplayImage("http://data.appstore.example/tvstore/" + listBefor.get(i).icon, imgItems[i], recyHas,
						XCDirectoryUtils.PATH_LAUNCHER_ICON_s, this, 4, XCDirectoryUtils.SDCARD_LAUNCHER_ICON_s);
			} else {
				imgLoader.DisplayImage("http://data.appstore.example/tvstore/" + listBefor.get(i).icon, imgItems[i], recyHas,
						XCDirectoryUtils.PATH_LAUNCHER_ICON_s, this, 4, null);
			}
		}
	}

	@Override
	public void loadEnd() {
		handler.sendEmptyMessage(103);
	}

	@Override
	public void onScreenChange(View v, int screen) {
		gv.requestFocus();
		if (screen != currentPage) {
			changePage = true;
			rebuildT(screen);
		}
	}

	private void rebuildT(final int screen) {
		vsl.post(new Runnable() {
			@Override
			public void run() {
				rebuild(screen);
			}
		});
	}

	/**
	 * Stops the adapter's image executor and removes the child at the old page index. It then
	 * updates currentPage and the bar, trims cached bitmaps, places the grid at the new index and
	 * refills it. Focus on the new page follows keycode.
	 */
	protected void rebuild(int screen) {

		try {
			adapter.imgLoader.getSer().shutdownNow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 删除屏幕时需要回收所有的bitmap
		if (vsl.getChildAt(currentPage) != null) {
			vsl.removeViewAt(currentPage);
		}
		currentPage = screen;
		// Example: 36 items on page 1 of 3 gives 100 - 12 * 100 / 36 = 67. The first and last
		// pages are pinned to 100 and 0.
		if (currentPage == 0) {
			verBar.refresh(100);
		} else if (currentPage == pageCount - 1) {
			verBar.refresh(0);
		} else {
			verBar.refresh(100 - (currentPage * numPerPage * 100 / listAll.size()));
		}

		// 回收内存 超过一页的个数就回收
		Log.e("onDestroy", "数组大小：" + adapter.arrayListGridItemAdapter.size());
		if (adapter.arrayListGridItemAdapter != null) {
			// While the adapter caches more than a page of bitmap maps, the bitmaps of the oldest
			// numPerPage maps are recycled and those maps are removed from the front. Example: 30
			// maps become 18, then 6, and the loop stops.
			while (adapter.arrayListGridItemAdapter.size() > numPerPage) {
				synchronized (adapter.arrayListGridItemAdapter) {
					Log.e("onDestroy", "回收时间：" + System.currentTimeMillis());
					for (int i = 0; i < numPerPage; i++) {
						WeakHashMap<String, Bitmap> hashMapBt = adapter.arrayListGridItemAdapter.get(i);
						if (hashMapBt != null) {
							Iterator<String> iter = hashMapBt.keySet().iterator();
							while (iter.hasNext()) {
								String key = iter.next();
								if (hashMapBt.get(key) != null && !hashMapBt.get(key).isRecycled()) {
									Log.e("onDestroy", "回收 " + key);
									hashMapBt.get(key).recycle();
								}
							}
						}
					}
					// 删除已经回收的数组
					int removeCount = adapter.arrayListGridItemAdapter.size() > numPerPage ? numPerPage : adapter.arrayListGridItemAdapter.size();
					for (int j = 0; j < removeCount; j++) {
						adapter.arrayListGridItemAdapter.remove(0);
					}
				}
			}
		}

		vsl.removeView(gv);
		vsl.addView(gv, currentPage);
		showItems();
		if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
			Log.i("TAG", "KEYCODE_DPAD_UP");
			Log.i("mason", "keycode == KeyEvent.KEYCODE_DPAD_UP");
			// UP lands in the bottom row, in the same column. Example: flagIndex 2 becomes 10.
			flagIndex = flagIndex % 4 + 8;
			if (flagIndex != numPerPage) {
				flagIndexSmall = flagIndex;
				gv.requestFocus();
				gv.setSelection(flagIndex);
				Log.e("mason", "KEYCODE_DPAD_UP 放大的position ： " + flagIndex);
			}
		} else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
			Log.i("TAG", "KEYCODE_DPAD_DOWN");
			Log.i("mason", "keycode == KeyEvent.KEYCODE_DPAD_DOWN");
			// DOWN lands in the top row, in the same column. If the new page has fewer than four
			// items and that column is past its end, focus clamps to the last item. Example: 3
			// items with column 3 gives flagIndex 2. Position 0 goes through message 105.
			flagIndex %= 4;
			int tempSize = listShow.size() % 4;
			if (tempSize <= flagIndex) {
				if (listShow.size() / 4 == 0) {
					flagIndex = listShow.size() - 1;
				}
				flagIndexSmall = flagIndex;
				if (flagIndexSmall == 0) {
					handler.sendEmptyMessage(105);
				} else {
					gv.requestFocus();
					gv.setSelection(flagIndex);
				}
				Log.e("mason", "放大的position ： " + flagIndex);
			} else {
				flagIndexSmall = flagIndex;
				if (flagIndexSmall == 0) {
					handler.sendEmptyMessage(105);
				} else {
					gv.requestFocus();
					gv.setSelection(flagIndex);
				}
				Log.e("mason", "放大的position ： " + flagIndex);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);
		if (keyPad.currentKeypadType == 1) {
			keyPad.btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_selected_nofocus_style);
		} else {
			keyPad.btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_nofocus_style);
		}

		if (parent == gv) {
			ifGvhasFocus = true;
			if (view != null) {
				layBackgroundSeacher = (LinearLayout) view.findViewById(R.id.layBackgroundSeacher);
				if (layBackgroundSeacher != null) {
					layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, true));
				}

				getAnimationset(position).setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						showFocusBack(position, view);
					}
				});
				view.startAnimation(getAnimationset(position));

			}
			// 缩小之前的View
			// 清除已经缩小和放大的
			if (parent.getChildAt(flagIndexSmall) != null) {
				for (int i = 0; i < listShow.size(); i++) {
					if (i != position) {
						if (parent.getChildAt(i) != null) {
							parent.getChildAt(i).clearAnimation();
							layBackgroundSeacher = (LinearLayout) parent.getChildAt(i).findViewById(R.id.layBackgroundSeacher);
							if (layBackgroundSeacher != null) {
								layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, false));
							}
						}
					}
				}
				if (flagIndexSmall != position) {
					layBackgroundSeacher = (LinearLayout) parent.getChildAt(flagIndexSmall).findViewById(R.id.layBackgroundSeacher);
					if (layBackgroundSeacher != null) {
						layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, false));
					}
					parent.getChildAt(flagIndexSmall).startAnimation(saSmall);
					flagIndexSmall = position;
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Returns the same shared asNomal for every position.
	 */
	private AnimationSet getAnimationset(int position) {
		return asNomal;
	}

	private void showFocusBack(int position, final View view) {
	}

	/**
	 * The view argument is not read; only focused chooses the drawable.
	 */
	protected int getBackground(View view, boolean focused) {
		if (focused) {
			return R.drawable.bg_app_default2test;
		} else {
			return R.drawable.bg_app_default;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == gv) {
			doSelectItem(view, position, true);
		}
	}

	/**
	 * Choosing a position other than flagIndex clears every tile's highlight and makes the new
	 * position the enlarged one. flagIndexSmall is set before showBack, so showBack skips its
	 * shrink step. With ifDoClick set, AppDetailActivity opens with the app id, using request code
	 * 0.
	 */
	private void doSelectItem(View v, int position, boolean ifDoClick) {
		Log.i("mason", "doSelectItem");
		if (flagIndex != position) {
			flagIndex = position;
			clearGvFocus(true);
			flagIndexSmall = flagIndex;
			showBack(flagIndex, true, v);
			gv.requestFocus();
		}

		if (ifDoClick) {
			startActivityForResult(new Intent(getActivity(), AppDetailActivity.class).putExtra("AppId",
					listShow.get(position).id), 0);
		}
	}

	/**
	 * Enlarges and highlights gv's child at position. If the child at flagIndexSmall exists, every
	 * other child is reset, and the previously enlarged child shrinks and becomes position.
	 */
	private void showBack(int position, boolean ifBig, final View v) {
		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);
		View view = gv.getChildAt(position);
		if (view == null) {
			Log.e("mason", "view = null");
		} else {
			if (ifBig) {
				Log.e("onKeyDown", "执行放大的 position: " + position + "  " + System.currentTimeMillis());
				layBackgroundSeacher = (LinearLayout) view.findViewById(R.id.layBackgroundSeacher);
				if (layBackgroundSeacher != null) {
					layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, true));
				}

				getAnimationset(position).setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						showFocusBack(position, v);
					}
				});
				view.startAnimation(getAnimationset(position));
			}
		}

		if (gv.getChildAt(flagIndexSmall) != null) {
			for (int i = 0; i < listShow.size(); i++) {
				if (gv.getChildAt(i) != null && i != position) {
					gv.getChildAt(i).clearAnimation();
					layBackgroundSeacher = (LinearLayout) gv.getChildAt(i).findViewById(R.id.layBackgroundSeacher);
					if (layBackgroundSeacher != null) {
						layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, false));
					}
				}
			}
			if (position != flagIndexSmall) {
				layBackgroundSeacher = (LinearLayout) gv.getChildAt(flagIndexSmall).findViewById(R.id.layBackgroundSeacher);
				if (layBackgroundSeacher != null) {
					layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, false));
				}
				gv.getChildAt(flagIndexSmall).startAnimation(saSmall);
				flagIndexSmall = position;
			}
		}
	}

	/**
	 * Expects a laid-out child for every index below listShow.size(). With flag set, animations
	 * and highlights are removed as well as focus.
	 */
	private void clearGvFocus(boolean flag) {
		if (listShow.size() > 0) {
			for (int i = 0; i < listShow.size(); i++) {
				if (flag) {
					if (gv.getChildAt(i).getAnimation() != null) {
						gv.getChildAt(i).clearAnimation();
					}
					layBackgroundSeacher = (LinearLayout) gv.getChildAt(i).findViewById(R.id.layBackgroundSeacher);
					if (layBackgroundSeacher != null) {
						layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, false));
					}
				}
				gv.getChildAt(i).clearFocus();
			}
		}
		gv.clearFocus();
		Log.i("mason", "清空gv焦点");
	}

	/**
	 * Recycles every bitmap in the adapter's maps and in recyHas, then drops the adapter, recyHas,
	 * the background and the grid. After this call, the methods that use them cannot run.
	 */
	public void clear() {
		// 全部回收

		vsl.removeAllViews();
		fragment_rela = null;
		if (fragment_relaDra != null) {
			fragment_relaDra.setCallback(null);
		}
		fragment_relaDra = null;

		if (adapter != null && adapter.arrayListGridItemAdapter != null && adapter.arrayListGridItemAdapter.size() > 0) {
			for (int i = 0; i < adapter.arrayListGridItemAdapter.size(); i++) {
				WeakHashMap<String, Bitmap> hashMapBt = adapter.arrayListGridItemAdapter.get(i);
				if (hashMapBt != null) {
					Iterator<String> iter = hashMapBt.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (hashMapBt.get(key) != null && !hashMapBt.get(key).isRecycled()) {
							Log.e("onDestroy", "回收 " + key);
							hashMapBt.get(key).recycle();
						}
					}
				}
			}

			// 删除已经回收的数组
			if (adapter.arrayListGridItemAdapter.size() > 0) {
				for (int j = 0; j < adapter.arrayListGridItemAdapter.size(); j++) {
					adapter.arrayListGridItemAdapter.remove(j);
				}
			}
			adapter.arrayListGridItemAdapter = null;
			adapter = null;
		}
		if (recyHas != null && recyHas.size() > 0) {
			for (int i = 0; i < recyHas.size(); i++) {
				WeakHashMap<String, Bitmap> hashMapBt = recyHas.get(i);
				if (hashMapBt != null) {
					Iterator<String> iter = hashMapBt.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (hashMapBt.get(key) != null && !hashMapBt.get(key).isRecycled()) {
							Log.e("onDestroy", "回收 " + key);
							hashMapBt.get(key).recycle();
						}
					}
				}
			}
			// 删除已经回收的数组

			if (recyHas.size() > 0) {
				for (int j = 0; j < recyHas.size(); j++) {
					recyHas.remove(j);
				}
			}

			recyHas = null;
		}
		vsl.removeAllViews();
		gv = null;
	}

	@Override
	public void onKeywordFocusChanged(int position) {
		Log.i("KeyEvent", "keyPad位置：" + position);
		Log.i("KeyEvent", "flagLeftIndex: " + flagLeftIndex);
		if (position == flagLeftIndex) {
			if (beforSeacherApps.getVisibility() == View.VISIBLE) {
				beforSeacherApps.setFocusable(true);
			} else {
				vsl.setFocusable(true);
			}
			ifMove = true;
		} else {
			flagLeftIndex = position;
			if (beforSeacherApps.getVisibility() == View.VISIBLE) {
				beforSeacherApps.setFocusable(false);
				beforSeacherApps.clearFocus();
			} else {
				vsl.setFocusable(false);
				vsl.clearFocus();
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			shadow.clearAnimation();
			shadow.setVisibility(View.INVISIBLE);
			View v = view;
			doBig(v);
		} else {
			layBackgroundSeacher = (LinearLayout) view.findViewById(R.id.layBackgroundSeacher);
			if (layBackgroundSeacher != null) {
				layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, false));
			}
			view.clearAnimation();
		}
	}

	/**
	 * Sets all four tiles' backgrounds, highlighting only the one whose id matches. When view is
	 * not one of the tiles, its own layBackgroundSeacher is highlighted instead. isInitBT records
	 * which case applies and is reset each time.
	 */
	private void doBig(final View view) {

		for (int j = 0; j < 4; j++) {
			if (view.getId() != reIds[j]) {
				reItems[j].clearAnimation();
				reItems[j].setBackgroundResource(getBackground(reItems[j], false));
			} else {
				reItems[j].setBackgroundResource(getBackground(reItems[j], true));
				isInitBT = true;
			}
		}
		if (isInitBT) {
			isInitBT = false;
		} else {
			layBackgroundSeacher = (LinearLayout) view.findViewById(R.id.layBackgroundSeacher);
			if (layBackgroundSeacher != null) {
				layBackgroundSeacher.setBackgroundResource(getBackground(layBackgroundSeacher, true));
			}
		}
		view.startAnimation(asNomal);
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < 4; i++) {
			if (view.getId() == reIds[i]) {
				if (listBefor.size() > i) {
					view.requestFocus();
					startActivityForResult(new Intent(getActivity(), AppDetailActivity.class).putExtra("AppId",
							listBefor.get(i).id), 0);
					break;
				}
			}
		}
	}

	@Override
	public void onActionScrolling(View v) {
		shadow.clearAnimation();
		shadow.setVisibility(View.GONE);
	}

	@Override
	public void onActionReset(View v) {

	}

	@Override
	public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress) {
		Log.e("VerticalSeekBar", "位置： " + progress);
	}

	/**
	 * Type 1 reads listAll by absolute index across all pages, and type 2 reads listBefor. Any
	 * other type, an id of 0 or below, or an index out of range (caught) opens nothing. The given
	 * context is used to start the activity, not the fragment.
	 */
	public void ifly_event(Context context, int key, int type) {

		try {

			XCAppDataLite temp = null;
			if (type == 1) {
				temp = listAll.get(key);
			} else if (type == 2) {
				temp = listBefor.get(key);
			}
			if (temp != null && temp.id > 0) {
				context.startActivity(new Intent(context, AppDetailActivity.class).putExtra("AppId", temp.id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
