/*
 * Runs a launcher home panel: four FlipView tiles beside one MediaView that shows images or videos
 * for the focused or auto-rotating tile. initComponents sizes the views and builds the loaders,
 * and initEvents wires the listeners. The client-init broadcast starts the app-list load. Its
 * completion fills the tiles, appends notices, starts the category, logo and poster loads, and
 * launches a timer thread. That thread posts what==10 ticks to handlerMyTest, which steps
 * ImagePoint through urls or rotates tile currentPoint. The callbacks and the handler share
 * foouce, xcSoftwareItem, urls, ImagePoint, imglenght and videoPlaying.
 */
package com.ixsario.center.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.AllImageLoader;
import com.fensadex.utils.FileUtils;
import com.fensadex.utils.LoaderNotImageView;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyMoreFeatDetailActivity;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCLocalAPI;
import com.ixsario.api.pojo.XCAppData;
import com.ixsario.api.pojo.XCCategoryData;
import com.ixsario.api.pojo.XCPayWaysData;
import com.ixsario.api.pojo.XCPosterDate;
import com.ixsario.api.pojo.inner.PosterContents;
import com.ixsario.api.pojo.inner.XCNotice;
import com.ixsario.api.pojo.inner.XCRightNotice;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.classes.BroadcastReceiverAction;
import com.ixsario.center.classes.DoclientInitial;
import com.ixsario.center.classes.DownloadTypeImages;
import com.ixsario.center.component.BaseScaleLayout;
import com.ixsario.center.component.DotView;
import com.ixsario.center.component.FlipView;
import com.ixsario.center.component.MediaView;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.loader.GetPayWaysLoader;
import com.ixsario.center.loader.GetPosterLoader;
import com.ixsario.center.loader.SelectAllAppLoader;
import com.ixsario.center.loader.SelectAllCategoryLoader;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.Log;
import com.ixsario.center.utils.NetworkUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainRecommendFragment extends BaseFragment implements
		BaseScaleLayout.ViewClickListener, Loader.OnLoadCompleteListener<XCAppData>, FlipView.SoftwareItemListener,
		FlipView.MutaxCallback, BaseScaleLayout.FocusCallback, DotView.CountdownListener, FlipView.SoftwareRoation,
		MediaView.VideoCompleteCallback {
	/**
	 * Read from the fragment arguments in initComponents; they drive the tile and video sizes
	 * computed there.
	 */
	private int hslWidth;
	private int hslHeight;
	private MediaView mvVideo;

	public boolean videoPlaying = false;
	private Bitmap shadow05Bt; // 阴影图片
	/**
	 * Slots 0..3 map to fvIco1..fvIco4; currentPoint and the notice and poster distribution index
	 * into this array.
	 */
	private FlipView[] fvIco = new FlipView[4];
	private String ivlogo;
	private SelectAllAppLoader loader;
	private SelectAllCategoryLoader Categoryloader = null;
	/**
	 * Blocks a second detail screen while one is opening; reset right after startActivity, or in
	 * onActivityResult for request code 0.
	 */
	private boolean detailShowed = false;
	public GetPosterLoader getPosterLoader;
	/**
	 * Set true by onSoftwareItemFocused; it switches the tick handler, onCountdown and
	 * onVideoComplete between focused behaviour and auto-rotation.
	 */
	private boolean foouce = false;
	/**
	 * Next tile to rotate; it wraps to 0 before use when above 3, then is incremented, so after
	 * rotating tile 3 it holds 4 until the next rotation.
	 */
	private int currentPoint = 0;
	/**
	 * Index of the next entry of urls to show on a timer tick.
	 */
	private int ImagePoint = 0;
	/**
	 * Group count of TvLauncherActivity.listGame, set in onLoadComplete and used by the poster
	 * listener as its tile limit.
	 */
	private int apps = 0;
	private GetPayWaysLoader getlogoPic;
	/**
	 * Holds one "id;url;" line per category, read and rewritten by getTypeforgameHMap.
	 */
	private String typegameFilePath = "data/data/app.android.applicationxc/xc/launcher/typeForgame.txt";
	/**
	 * Loop condition of the timer thread; volatile so stopViedoRation on one thread is seen by the
	 * sleeping thread.
	 */
	public volatile boolean cirlcle = true;
	/**
	 * Bumped by every MyVideoThread call; a thread whose captured generation no longer matches
	 * leaves its loop at the next check.
	 */
	private volatile int videoGeneration = 0;
	/**
	 * Sleep in milliseconds between timer ticks; the handler resets it to 4000 whenever it rotates
	 * a tile.
	 */
	private int timerChild = 4000;
	/**
	 * Count of comma-separated entries in the current item's boutiquePic; in rotation mode,
	 * reaching it with ImagePoint triggers the next tile rotation.
	 */
	private int imglenght = 0;
	/**
	 * Stays false until the first onResume on fragment index 0, so that resume does not start a
	 * second timer; onLoadComplete starts the first one.
	 */
	public boolean Initfirst = false;// 切换返回刷新图标时

	private MainFragment mainFragment;

	@SuppressLint("HandlerLeak")
	Handler handlerer = new Handler() {

		// Any message pushes the logo URL to the main fragment's title bar; it is sent after the
		// card images thread finishes.
		public void handleMessage(Message msg) {
			MainFragment.getinstance().tbMain.setivLogo(ivlogo,
					getActivity());
		};
	};
	/**
	 * Scratch values for getTypeforgameHMap; buffer is replaced at the start of each call.
	 */
	String typeGame = null;
	StringBuffer buffer = null;

	/**
	 * mainFragment stays null here, so onLoadComplete skips setAddText/ThreadMy and the category
	 * listener skips hiding welcome_wating.
	 */
	public MainRecommendFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_main_recommend_tag);
	}

	public MainRecommendFragment(MainFragment mainFragment) {
		tagText = ResourceUtils.getString(R.tag.fragment_main_recommend_tag);
		this.mainFragment = mainFragment;
	}

	/**
	 * The app-list loader starts only from this receiver. The receiver is registered in
	 * initComponents and unregistered in clear.
	 */
	private BroadcastReceiver DoclientInitialReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); // 得到action

			if (action.equals(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL)) {
				Log.e(DoclientInitial.class, "初始化成功 请求推荐信息");
				loader.startLoading();
			}
		}
	};

	/**
	 * Only forwards the tag to the base class; neither tagText nor mainFragment is set.
	 */
	public MainRecommendFragment(String tag) {
		super(tag, "");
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

	/*
	 * 初始化UI
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void initComponents() {
		// getArguments() must be non-null here; a missing hslWidth or hslHeight key reads as 0 and
		// collapses the sizes computed below.
		registerBoradcastReceiver();
		shadow05Bt = GetBitmapUtils.readBitMap(getActivity(),
				R.drawable.shadow05, null, 1);
		getlogoPic = new GetPayWaysLoader(getActivity(), false);
		hslWidth = getArguments().getInt("hslWidth");
		hslHeight = getArguments().getInt("hslHeight");
		mvVideo = (MediaView) innerView.findViewById(R.id.mvVideo);
		fvIco[0] = (FlipView) innerView.findViewById(R.id.fvIco1);
		fvIco[1] = (FlipView) innerView.findViewById(R.id.fvIco2);
		fvIco[2] = (FlipView) innerView.findViewById(R.id.fvIco3);
		fvIco[3] = (FlipView) innerView.findViewById(R.id.fvIco4);
		// Only tile 0 starts with setKuang(true); onSoftwareItemFocused and setTheFirst later move
		// or clear it.
		fvIco[0].setKuang(true);
		// Two margin sets chosen by GlobalConsts.isSkyFlag; any exception while applying them is
		// swallowed and leaves the layout's own margins.
		try {
			if (GlobalConsts.isSkyFlag) {
				UIUtils.setViewMarginPercent(fvIco[0], 0.46f, 2.9f, 0.46f, 0f);
				UIUtils.setViewMarginPercent(fvIco[2], 0.00f, 2.9f, 5.0f, 0f);
				UIUtils.setViewMarginPercent(fvIco[1], 0.46f, 0.77f, 0.46f, 2.9f);
				UIUtils.setViewMarginPercent(fvIco[3], 0.00f, 0.77f, 5.0f, 2.9f);
				UIUtils.setViewMarginPercent(mvVideo, 6.0f, 3.0f, 0.00f, 3.0f);
			} else {
				UIUtils.setViewMarginPercent(fvIco[0], 0.00f, 3.0f, 0.4f, 0f);
				UIUtils.setViewMarginPercent(fvIco[2], 0.00f, 3.0f, 5.9f, 0f);
				UIUtils.setViewMarginPercent(fvIco[1], 0.00f, 0.70f, 0.4f, 2.8f);
				UIUtils.setViewMarginPercent(fvIco[3], 0.00f, 0.70f, 5.9f, 2.8f);
				UIUtils.setViewMarginPercent(mvVideo, 6.06f, 3.0f, 0.52f, 3.0f);
			}
		} catch (Exception e) {
		}

		for (FlipView view : fvIco) {
			view.setFocusCallback(this);
		}
		// Each tile is a fifth of the width less 24dp by half the height less 18dp. At 1280x720
		// with 1dp = 1px: (1256*0.2)=251 by (702*0.5)=351, so the video becomes 251*3+7=760 by
		// 351*2+6=708.
		int innerWidth = (int) ((hslWidth - UIUtils.dipToPx(24)) * (0.2));
		int innerHeight = (int) ((hslHeight - UIUtils.dipToPx(18)) * (0.5));

		UIUtils.setViewSizeX(mvVideo, innerWidth * 3 + UIUtils.dipToPx(7));
		UIUtils.setViewSizeY(mvVideo, innerHeight * 2 + UIUtils.dipToPx(6));

		// Without isSkyFlag each tile gets one extra pixel in both directions.
		for (int i = 0; i < fvIco.length; i++) {
			if (GlobalConsts.isSkyFlag) {
				setSmallButtonSize(fvIco[i], innerWidth, innerHeight);
			} else {
				setSmallButtonSize(fvIco[i],innerWidth+1, innerHeight+1);
			}

		}

		getPosterLoader = new GetPosterLoader(getActivity());
		Categoryloader = new SelectAllCategoryLoader(getActivity());
		// The poster loader asks for the "index" page over the two time strings from UntilTools;
		// it starts only after the app list has loaded.
		String startime = UntilTools.getStrHHmm();
		String endtime = UntilTools.getStrHHmm30after();
		getPosterLoader.setParams("index", startime, endtime);
		// Created here but started only by DoclientInitialReceiver, so nothing loads until that
		// broadcast arrives.
		loader = new SelectAllAppLoader(getActivity());
		loader.setParams(1, 10, -1, -1, 1);
		// Handles ticks from MyVideoThread; any message other than 10 only reaches
		// super.handleMessage.
		handlerMyTest = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// In focused mode, setViedo(...,1) runs first. If it returns true the handler sets
				// videoPlaying, so the timer stops posting until onVideoComplete clears it.
				// Otherwise the next image entry is shown.
				if (msg.what == 10) {
					videoPlaying = false;
					if (xcSoftwareItem != null && foouce) {
						if (urls != null && urls.length > 0) {
							if (!setViedo(xcSoftwareItem.boutiquePic, 1)) {
								// With 3 entries and ImagePoint 3, 3+1>3 resets it to 0, giving
								// the order 0,1,2,0. With one entry the index is always 0.
								if (ImagePoint + 1 > urls.length) {
									ImagePoint = 0;
								} else if (urls.length == 1) {
									ImagePoint = 0;
								}
								if (ImagePoint < urls.length) {
									// Video entries are not loaded here, yet ImagePoint still
									// advances past them below.
									if (urls[ImagePoint].endsWith("mp4")
											|| urls[ImagePoint].endsWith("3gp")) {
										// 到这里是视频
									} else {
										// An entry ending in ";;;" is cut at its first ';' and
										// checked again: "a.jpg;;;" loads "a.jpg", while
										// "v.mp4;;;" is skipped.
										if (urls[ImagePoint].endsWith(";;;")) {
											String vstr = urls[ImagePoint]
													.substring(
															0,
															urls[ImagePoint]
																	.indexOf(";"));
											if (vstr.endsWith("mp4")
													|| vstr.endsWith("3gp")) {
												// 到这里是视频
											} else {
												mvVideo.loadMedia(vstr);
											}
										} else {
											mvVideo.loadMedia(urls[ImagePoint]);
										}
									}
								}
								ImagePoint += 1;
							} else {
								videoPlaying = true;
							}

						}
					} else {
						// Inside this branch foouce is false, so the rotation test reduces to the
						// video not playing while every entry has been shown.
						if (xcSoftwareItem != null && !foouce) {
							if (xcSoftwareItem.boutiquePic != null) {
								if (ImagePoint == imglenght
										&& ((!mvVideo.vvVideoisPlaying() && !foouce) || (mvVideo
												.vvVideoisPlaying() && foouce))) {
									if (currentPoint > 3) {
										currentPoint = 0;
									}
									fvIco[currentPoint].doRotation();
									currentPoint += 1;
									videoPlaying = false;
									ImagePoint = 0;
									timerChild = 4000;
								}

								// Shows the next image if one remains. After a rotation ImagePoint
								// is 0, so this starts the new item's list.
								if (urls != null && urls != null
										&& urls.length > 0
										&& ImagePoint < urls.length) {
									if (urls[ImagePoint].endsWith("mp4")
											|| urls[ImagePoint].endsWith("3gp")) {

									} else {
										if (urls[ImagePoint].endsWith(";;;")) {
											String vstr = urls[ImagePoint]
													.substring(
															0,
															urls[ImagePoint]
																	.indexOf(";"));
											if (vstr.endsWith("mp4")
													|| vstr.endsWith("3gp")) {

											} else {
												mvVideo.loadMedia(vstr);
											}
										} else {
											mvVideo.loadMedia(urls[ImagePoint]);
										}
									}
									ImagePoint += 1;
								}
							}
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		// Cached once in GlobalConsts.listLocal; a failure leaves it null, so a later
		// initComponents tries again.
		if (GlobalConsts.listLocal == null) {
			try {
				GlobalConsts.listLocal = XCDataUtils.getUserAppsLocal(
						getActivity(), null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		// Teardown runs before the base class destroys the fragment, while getActivity() can still
		// unregister the receiver.
		clear();
		super.onDestroy();
	}

	/*
	 * 
	 * 清空置空
	 */
	private void clear() {
		// Must pair with the registration in initComponents; unregistering a receiver that is not
		// registered throws IllegalArgumentException. The recycled shadow bitmap can no longer be
		// drawn.
		closeBoradcastReceiver();
		for (int i = 0; i < fvIco.length; i++) {
			fvIco[i].clearFlipView();
		}
		mvVideo.clearMediaView();
		shadow05Bt.recycle();
		mvVideo.drawable = null;
	}

	private void setSmallButtonSize(View v, int width, int height) {
		UIUtils.setViewSizeX(v, width);
		UIUtils.setViewSizeY(v, height);
	}

	@Override
	public void initEvents() {
		// The fragment is the click and completion listener for the video and the click, focus,
		// rotation and mutex listener for every tile.
		mvVideo.setOnViewClickListener(this);
		mvVideo.setVideoCompleteCallback(this);

		for (int i = 0; i < fvIco.length; i++) {
			fvIco[i].setOnViewClickListener(this);
			fvIco[i].setOnSoftwareItemListener(this);
			fvIco[i].setOnSoftwareRoation(this);
			fvIco[i].setMutaxCallback(this);
		}
		// The app-list result arrives in onLoadComplete; the logo result is handled inline below.
		loader.registerListener(0, this);
		getlogoPic
				.registerListener(0, new Loader.OnLoadCompleteListener<XCPayWaysData>() {

					@Override
					public void onLoadComplete(
							Loader<XCPayWaysData> arg0,
							XCPayWaysData arg1) {
						// Needs wp and logourl. ImageIlogo keeps the logo URL up to and including
						// its last '/': "img/a/logo.png" gives "img/a/", and a URL without '/'
						// gives "".
						if (arg1 != null && arg1.wp != null
								&& arg1.wp.logourl != null) {
							ivlogo = arg1.wp.logourl;
							GlobalConsts.ImageIlogo = ivlogo
									.substring(
											0,
											ivlogo.lastIndexOf("/") + 1);
							GlobalConsts.ImageIconsurl = arg1.wp.cardFilePath;
							final String version = arg1.wp.cardFileUpgrade;
							final AllImageLoader allImageLoader = new AllImageLoader(
									getActivity());
							// The card downloads run off the calling thread; only afterwards does
							// handlerer update the title-bar logo.
							new Thread() {
								public void run() {
									getcard(allImageLoader,
											GlobalConsts.ImageIconsurl,
											version);
									handlerer.sendEmptyMessage(10);
								};
							}.start();
						}

					}
				});
	}

	@Override
	public void initLogic() {
		// Runs once per TvLauncherActivity because of TvLauncherInitData. With network it sends
		// the mySend broadcast; without it, it starts a NetworkUtils timer. getDataZoom runs on
		// every call.
		if (GlobalConsts.networkFlag) {
			if (!TvLauncherActivity.getInstance().TvLauncherInitData) {
				TvLauncherActivity.getInstance().TvLauncherInitData = true;
				Intent intent = new Intent("android.intent.action.mySend");
				intent.putExtra("msg", "发送广播--------mysend");
				TvLauncherActivity.getInstance().sendBroadcast(intent);
			}
		} else {
			if (!TvLauncherActivity.getInstance().TvLauncherInitData) {
				TvLauncherActivity.getInstance().TvLauncherInitData = true;
				TvLauncherActivity.getInstance().networkUtils = new NetworkUtils(
						6000L, 1000L, TvLauncherActivity.getInstance(), TvLauncherActivity
								.getInstance());
				TvLauncherActivity.getInstance().networkUtils.startTimer();
			}
		}
		getDataZoom();
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main_recommend;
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

	@Override
	public void onViewClick(View v) {
		// All four cases follow one rule for the tile's current item. A "notice" with non-empty
		// content opens MyMoreFeatDetailActivity (morehelpIndex 1002). A "poster" with a non-empty
		// href opens it with ACTION_VIEW. Anything else opens AppDetailActivity for request code
		// 0, and detailShowed stays true until onActivityResult.
		switch (v.getId()) {
		case R.id.fvIco1:
			if (fvIco[0] != null && fvIco[0].getCurrentItem() != null) {
				XCSoftwareItem item = fvIco[0].getCurrentItem();
				if (!detailShowed) {
					detailShowed = true;
					if (item != null && item.content != null
							&& !item.content.equals("")
							&& item.posterOrNotice != null
							&& item.posterOrNotice.equals("notice")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MyMoreFeatDetailActivity.class);
						intent.putExtra("morehelpIndex", 1002);
						intent.putExtra("item", item);
						startActivity(intent);
						detailShowed = false;
					} else {
						if (item.posterOrNotice != null
								&& item.posterOrNotice.equals("poster")
								&& item != null && !item.href.equals("")) {
							Uri content_url = Uri.parse(item.href);
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(content_url);
							startActivity(intent);
							detailShowed = false;
						} else {
							startActivityForResult(
									new Intent(getActivity(),
											AppDetailActivity.class)
											.putExtra("AppId", item.id), 0);
						}
					}

				}
			}
			break;
		case R.id.fvIco2:
			// Same flow as fvIco1, for the second tile.
			if (fvIco[1] != null && fvIco[1].getCurrentItem() != null) {
				XCSoftwareItem item1 = fvIco[1].getCurrentItem();
				if (!detailShowed) {
					detailShowed = true;
					if (item1 != null && item1.content != null
							&& !item1.content.equals("")
							&& item1.posterOrNotice != null
							&& item1.posterOrNotice.equals("notice")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MyMoreFeatDetailActivity.class);
						intent.putExtra("morehelpIndex", 1002);
						intent.putExtra("item", item1);
						startActivity(intent);
						detailShowed = false;
					} else {
						if (item1.posterOrNotice != null
								&& item1.posterOrNotice.equals("poster")
								&& !item1.href.equals("")) {
							Uri content_url = Uri.parse(item1.href);
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(content_url);
							startActivity(intent);
							detailShowed = false;
						} else {
							startActivityForResult(
									new Intent(getActivity(),
											AppDetailActivity.class)
											.putExtra("AppId", item1.id), 0);
						}
					}
				}
			}
			break;
		case R.id.fvIco3:
			// Same flow as fvIco1, for the third tile.
			if (fvIco[2] != null && fvIco[2].getCurrentItem() != null) {
				XCSoftwareItem item2 = fvIco[2].getCurrentItem();
				if (!detailShowed) {
					detailShowed = true;
					if (item2 != null && item2.content != null
							&& !item2.content.equals("")
							&& item2.posterOrNotice != null
							&& item2.posterOrNotice.equals("notice")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MyMoreFeatDetailActivity.class);
						intent.putExtra("morehelpIndex", 1002);
						intent.putExtra("item", item2);
						startActivity(intent);
						detailShowed = false;
					} else {
						if (item2.posterOrNotice != null
								&& item2.posterOrNotice.equals("poster")
								&& !item2.href.equals("")) {
							Uri content_url = Uri.parse(item2.href);
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(content_url);
							startActivity(intent);
							detailShowed = false;
						} else {
							startActivityForResult(
									new Intent(getActivity(),
											AppDetailActivity.class)
											.putExtra("AppId", item2.id), 0);
						}
					}
				}
			}
			break;
		case R.id.fvIco4:
			// Same flow as fvIco1, for the fourth tile.
			if (fvIco[3] != null && fvIco[3].getCurrentItem() != null) {
				XCSoftwareItem item3 = fvIco[3].getCurrentItem();
				if (!detailShowed) {
					detailShowed = true;
					if (item3 != null && item3.content != null
							&& !item3.content.equals("")
							&& item3.posterOrNotice != null
							&& item3.posterOrNotice.equals("notice")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MyMoreFeatDetailActivity.class);
						intent.putExtra("morehelpIndex", 1002);
						intent.putExtra("item", item3);
						startActivity(intent);
						detailShowed = false;
					} else {
						if (item3.posterOrNotice != null
								&& item3.posterOrNotice.equals("poster")
								&& !item3.href.equals("")) {
							Uri content_url = Uri.parse(item3.href);
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(content_url);
							startActivity(intent);
							detailShowed = false;
						} else {
							startActivityForResult(
									new Intent(getActivity(),
											AppDetailActivity.class)
											.putExtra("AppId", item3.id), 0);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, the AppDetailActivity launch, clears the guard.
		switch (requestCode) {
		case 0:
			detailShowed = false;
			break;
		}
	}

	@Override
	public void onLoadComplete(Loader<XCAppData> arg0, XCAppData arg1) {
		// A null result does nothing. Otherwise the tile groups are built or reused, scores and
		// notices are merged in, the first image is shown, then the dependent loaders and the
		// timer start.
		List<XCSoftwareItem> appList = new ArrayList<XCSoftwareItem>();
		List<XCSoftwareItem> gameList = new ArrayList<XCSoftwareItem>();
		if (arg1 != null) {
			List<XCNotice> noticeList = arg1.data.notice;
			List<XCRightNotice> rightnoticeList = arg1.data.rightnotice;
			// The groups are rebuilt only when listGame is null or empty, split into fvIco.length
			// groups; otherwise the existing groups are kept.
			if (TvLauncherActivity.listGame == null
					|| (TvLauncherActivity.listGame != null && TvLauncherActivity.listGame
							.size() <= 0)) {
				TvLauncherActivity.listGame = XCLocalAPI
						.softwareListToRecommendLists(arg1.data.software,
								fvIco.length);
			}

			// listscore is reset to an empty list. Each item takes the score from softwareAnaly
			// keyed by its pkgName, if present.
			TvLauncherActivity.listscore = new ArrayList<>();
			for (int i = 0; i < TvLauncherActivity.listGame.size(); i++) {
				for (int j = 0; j < TvLauncherActivity.listGame.get(i).size(); j++) {
					String name = TvLauncherActivity.listGame.get(i).get(j).pkgName;

					if (arg1.data.softwareAnaly.get(name) != null) {
						TvLauncherActivity.listGame
								.get(i)
								.get(j)
								.setScore(
										arg1.data.softwareAnaly.get(
												name).score);
					}
				}
			}
			// Each right-side notice becomes an item tagged "notice" with status 4 and percent =
			// priority. The icon is set only for a jpg/png smallPic, and defaults fill an empty
			// content or title.
			additemlist = new ArrayList<XCSoftwareItem>();
			if (rightnoticeList != null && rightnoticeList.size() > 0) {

				for (int i = 0; i < rightnoticeList.size(); i++) {
					XCSoftwareItem additem = new XCSoftwareItem();
					additem.id = rightnoticeList.get(i).id;
					if (!rightnoticeList.get(i).smallPic.equals("")
							&& (rightnoticeList.get(i).smallPic
									.endsWith("jpg") || rightnoticeList.get(i).smallPic
									.endsWith("png"))) {
						additem.icon = rightnoticeList.get(i).smallPic;
					}
					if (!rightnoticeList.get(i).bigPic.equals("")) {
						additem.boutiquePic = rightnoticeList.get(i).bigPic;
					}
					if (!rightnoticeList.get(i).content.equals("")) {
						additem.content = rightnoticeList.get(i).content;
					} else {
						additem.content = "公告内容缺省";
					}
					if (!rightnoticeList.get(i).title.equals("")) {
						additem.name = rightnoticeList.get(i).title;
					} else {
						additem.name = "公告标题缺省";
					}
					additem.status = 4;
					additem.time = rightnoticeList.get(i).time;
					additem.percent = rightnoticeList.get(i).priority;
					additem.posterOrNotice = "notice";
					additemlist.add(additem);
				}
			}
			// Group i receives notice i when one exists: with 4 groups and 2 notices, groups 0 and
			// 1 gain one each and groups 2 and 3 none.
			apps = TvLauncherActivity.listGame.size();
			if (apps > 0) {
				TvLauncherActivity.getInstance().listGameInit = TvLauncherActivity.listGame
						.get(0);
				for (int i = 0; i < apps; i++) {
					if (i < apps) {
						if (rightnoticeList != null
								&& rightnoticeList.size() > 0) {
							if (i <= rightnoticeList.size() - 1) {
								TvLauncherActivity.listGame.get(i).add(
										additemlist.get(i));
							}
						}
						fvIco[i].setGames(TvLauncherActivity.listGame.get(i));
					}
				}
				// The first item of group 0 becomes xcSoftwareItem, and its first non-video
				// boutiquePic entry is shown at once.
				if (TvLauncherActivity.listGame != null
						&& TvLauncherActivity.listGame.size() > 0
						&& TvLauncherActivity.listGame.get(0) != null
						&& TvLauncherActivity.listGame.get(0).size() > 0
						&& TvLauncherActivity.listGame.get(0) != null
						&& TvLauncherActivity.listGame.get(0).get(0) != null) {
					String[] urls = TvLauncherActivity.listGame.get(0).get(0).boutiquePic
							.split(",");
					if (urls[0].endsWith("mp4") || urls[0].endsWith("3gp")) {
						// 到这里是视频
					} else {
						if (urls[0].endsWith(";;;")) {
							String vstr = urls[0].substring(0,
									urls[0].indexOf(";"));
							if (vstr.endsWith("mp4") || vstr.endsWith("3gp")) {
								// 到这里是视频
							} else {
								mvVideo.loadMedia(vstr);
							}
						} else {
							mvVideo.loadMedia(urls[0]);
						}
					}
					xcSoftwareItem = TvLauncherActivity.listGame.get(0).get(0);
				}
			}
			// 发送能量更新广播
			if (MainFragment.getinstance() != null
					&& MainFragment.getinstance().handlerMainF != null) {
				Message msg = new Message();
				msg.what = 102;
				msg.arg1 = arg1.data.userinfo.levelProgress;
				msg.arg2 = arg1.data.userinfo.level;
				MainFragment.getinstance().handlerMainF.sendMessage(msg);
			}
			TvLauncherActivity.getInstance().handler.sendEmptyMessage(101);
			// Listeners are registered just before each startLoading so the results reach them.
			setRighsetforCategoryloader();
			Categoryloader.startLoading();
			getlogoPic.startLoading();
			setregisterForPoster();
			getPosterLoader.startLoading();
			if (mainFragment != null){
				mainFragment.setAddText(noticeList);
				mainFragment.ThreadMy();
			}
			// Starts the timer, then finds the first item holding a video entry and calls setViedo
			// in mode 2 (no view passed). The return leaves the whole method after that first
			// match.
			if (xcSoftwareItem != null) {
				this.MyVideoThread();
				for (int i = 0; i < TvLauncherActivity.listGame.size(); i++) {
					int gamelength = TvLauncherActivity.listGame.get(i).size();
					for (int j = 0; j < gamelength; j++) {
						String boustr = TvLauncherActivity.listGame.get(i)
								.get(j).boutiquePic;
						if (boustr != null && boustr.length() > 0) {
							String[] urlsss = boustr.split(",");
							for (int k = 0; k < urlsss.length; k++) {
								if (urlsss[k].endsWith("mp4")
										|| urlsss[k].endsWith("3gp")) {
									setViedo(boustr, 2);
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Comma-separated entries of the shown item's boutiquePic.
	 */
	private String[] urls;
	/**
	 * The item whose media the video area shows; it is set by focus, rotation and the initial
	 * load.
	 */
	private XCSoftwareItem xcSoftwareItem;
	private List<XCSoftwareItem> additemlist;
	private Handler handlerMyTest;

	@Override
	public void onSoftwareItemFocused(XCSoftwareItem item) {
		// Clears setKuang on every tile and enters focused mode. It restarts at entry 0 and
		// resumes timer ticks by clearing videoPlaying.
		if (item != null) {
			for (int i = 0; i < 4; i++) {
				fvIco[i].setKuang(false);
			}
			foouce = true;
			xcSoftwareItem = item;
			ImagePoint = 0;
			if (item != null && item.boutiquePic != null
					&& item.boutiquePic.length() > 0) {
				urls = item.boutiquePic.split(",");
				// ImagePoint is 0 here, so this only fires for a list of at most one entry and
				// leaves the index at 0 either way.
				if ((ImagePoint + 1) >= urls.length) {
					ImagePoint = 0;
				}
				if (urls[0].endsWith("mp4") || urls[0].endsWith("3gp")) {
					// 到这里是视频
				} else {
					if (urls[ImagePoint].endsWith(";;;")) {
						String vstr = urls[ImagePoint].substring(0, urls[ImagePoint].indexOf(";"));
						if (vstr.endsWith("mp4") || vstr.endsWith("3gp")) {
							// 到这里是视频
						} else {
							mvVideo.loadMedia(vstr);
						}
					}else{
						mvVideo.loadMedia(urls[0]);
					}
				}
			}
			// Recomputes urls and imglenght from the focused item for later ticks.
			if (xcSoftwareItem.boutiquePic != null) {
				urls = xcSoftwareItem.boutiquePic.split(",");
				imglenght = urls.length;
			}
			videoPlaying = false;
		}
	}

	@Override
	public boolean isAllFocusLost() {
		// True only when none of the four tiles reports focus.
		boolean ret = true;
		for (int i = 0; i < fvIco.length; i++) {
			if (fvIco[i].isFocused()) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	@Override
	public void cleanAllStarMark() {
		for (int i = 0; i < fvIco.length; i++) {
			fvIco[i].hideStarMark();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Acts only when this panel is fragment index 0; the timer restarts from the second such
		// resume on.
		if (TvLauncherActivity.Fragmentindex == 0) {
			GlobalConsts.installback(getActivity());
			if (Initfirst) {
				startViedoRation();
			}
			Initfirst = true;
		}
	}

	@Override
	public void onFocusChanged(View v, boolean focused, int index) {
	}

	@Override
	public void onCountdown(View v) {
		// Same rotation rule as the tick handler. With currentPoint 3 it rotates tile 3 and stores
		// 4, and the next call wraps to 0 first.
		if ((!mvVideo.vvVideoisPlaying() && !foouce)
				|| (mvVideo.vvVideoisPlaying() && foouce)) {
			if (currentPoint > 3) {
				currentPoint = 0;
			}
			fvIco[currentPoint].doRotation();
			currentPoint += 1;
		}
	}

	public boolean setTheFirst() {
		// Needs a non-null xcSoftwareItem. It marks tile currentPoint-1, the one just rotated,
		// with setKuang(true) and clears the others. It returns true when setViedo reports a
		// video, and then no image is loaded. An empty boutiquePic leaves the previous urls in
		// place.
		boolean flag = false;
		ImagePoint = 0;
		String urlstr = xcSoftwareItem.boutiquePic;
		if (urlstr != null && urlstr.length() > 0) {
			urls = urlstr.split(",");
		}
		if (currentPoint - 1 >= 0) {
			fvIco[currentPoint - 1].setKuang(true);
		}
		for (int i = 0; i < 4; i++) {
			if (i != currentPoint - 1) {
				fvIco[i].setKuang(false);
			}
		}
		if (urls != null && urls.length > 0) {
			if (!setViedo(urlstr, 1)) {
				if (urls[0].endsWith("mp4") || urls[0].endsWith("3gp")) {
					// 到这里是视频
				} else {
					if (urls[0].endsWith(";;;")) {
						String vstr = urls[0].substring(0,
								urls[0].indexOf(";"));
						if (vstr.endsWith("mp4") || vstr.endsWith("3gp")) {
							// 到这里是视频
						} else {
							mvVideo.loadMedia(vstr);
						}
					} else {
						mvVideo.loadMedia(urls[0]);
					}
				}
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onSoftwareItemRoation(XCSoftwareItem item) {
		// Ignored while a tile has focus.
		if (!foouce) {
			xcSoftwareItem = item;
			if (xcSoftwareItem != null && xcSoftwareItem.boutiquePic != null) {
				urls = xcSoftwareItem.boutiquePic.split(",");
			}
			if (urls != null && urls.length > 0) {
				if (urls[0].endsWith("mp4") || urls[0].endsWith("3gp")) {
					// 到这里是视频
				} else {
					if (urls[0].endsWith(";;;")) {
						String vstr = urls[0].substring(0,
								urls[0].indexOf(";"));
						if (vstr.endsWith("mp4") || vstr.endsWith("3gp")) {
							// 到这里是视频
						} else {
							mvVideo.loadMedia(vstr);
						}
					} else {
						mvVideo.loadMedia(urls[0]);
					}
				}
				// When setTheFirst returns true, ImagePoint = urls.length makes the next tick
				// after onVideoComplete see ImagePoint == imglenght and rotate on.
				boolean leftImg = setTheFirst();
				imglenght = urls.length;
				if (!leftImg) {
					videoPlaying = false;
				} else {
					/**
					 * 含有视频 下次开始播放图片
					 */
					videoPlaying = true;
					ImagePoint = urls.length;
				}
			}
		}
	}

	public boolean setViedo(String urlsStr, int firstgame) {
		// Each mp4/3gp entry becomes a download URL with a filename taken after its last '/'. The
		// directory is external storage when mounted, else under the app's databases folder. Mode
		// 1 passes mvVideo to isnotViedo and other modes pass null. The result comes from the last
		// video entry only, and is false when there is none or urlsStr is null.
		boolean flag = false;
		if (urlsStr != null) {
			String[] urlsviedeo = urlsStr.split(",");
			android.util.Log.e("setViedo", "setViedoinit");
			for (int i = 0; i < urlsviedeo.length; i++) {
				if (urlsviedeo[i].endsWith("mp4")
						|| urlsviedeo[i].endsWith("3gp")) {
					String dir = "";
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						dir = "/sdcard/xcviedo/";
						android.util.Log.e("down", "/sdcard/xcviedo");

					} else {
						android.util.Log.e("down", "/data/data/");
						dir = TvLauncherActivity.getInstance().DADASTR
								+ getActivity().getPackageName()
								+ "/databases/viedo";

					}
					String downloadUrl = "http://data.tvstore.example/tvstore/"
							+ urlsviedeo[i];
					String filename = downloadUrl
							.substring(downloadUrl.lastIndexOf('/') + 1);
					if (firstgame == 1) {
						android.util.Log.e("down", "down");
						flag = UntilTools.isnotViedo(dir, filename, mvVideo,
								getActivity(), downloadUrl);
					} else {
						flag = UntilTools.isnotViedo(dir, filename, null,
								getActivity(), downloadUrl);
					}

				}
			}

		}

		return flag;
	}

	@Override
	public void onVideoComplete() {
		// When focused the video replays; otherwise clearing videoPlaying lets the timer tick
		// again and rotation continue.
		if (foouce) {
			mvVideo.restart();
		} else {
			videoPlaying = false;
		}
	}

	public void setregisterForPoster() {

		// A result counts only with status 200 and non-empty contents. Each poster becomes an item
		// tagged "poster" with status 9, its imagePath as boutiquePic and its title as content.
		this.getPosterLoader
				.registerListener(
						0,
						new Loader.OnLoadCompleteListener<XCPosterDate>() {

							@Override
							public void onLoadComplete(
									Loader<XCPosterDate> arg0,
									XCPosterDate arg1) {
								if (arg1 != null && arg1.status == 200) {
									List<PosterContents> postercontens = arg1.data.contents;
									if (postercontens != null
											&& postercontens.size() > 0) {
										List<XCSoftwareItem> PosterLister = new ArrayList<XCSoftwareItem>();
										for (int i = 0; i < postercontens
												.size(); i++) {
											XCSoftwareItem item = new XCSoftwareItem();
											item.id = postercontens.get(i).id;
											item.href = postercontens.get(i).href;
											if (postercontens.get(i).smallImagePath
													.endsWith("jpg")
													|| postercontens
															.get(i).smallImagePath
															.endsWith("png")) {
												item.icon = postercontens
														.get(i).smallImagePath;
											}
											item.boutiquePic = postercontens
													.get(i).imagePath;
											item.name = postercontens.get(i).name;
											item.content = postercontens
													.get(i).title;
											item.posterOrNotice = "poster";
											item.status = 9;
											PosterLister.add(item);
										}
										// Group i gains poster i while i is below both apps and
										// the poster count. Every tile up to apps is then reloaded
										// with its group.
										for (int i = 0; i < apps; i++) {
											if (i < apps) {
												if (postercontens != null
														&& postercontens
																.size() > 0) {
													if (i <= postercontens
															.size() - 1) {
														TvLauncherActivity.listGame
																.get(i)
																.add(PosterLister
																		.get(i));
													}
												}
												fvIco[i].setGames(TvLauncherActivity.listGame
														.get(i));
											}
										}
									}
								}
							}
						});

	}

	private void setRighsetforCategoryloader() {
		// Each load appends its categories to GlobalConsts.Relcategory and replaces
		// TvLauncherActivity.category. It starts the type-image download and caches the JSON
		// category list. The welcome view is hidden only when dsfFlag is false.
		Categoryloader
				.registerListener(
						0,
						new Loader.OnLoadCompleteListener<XCCategoryData>() {

							@Override
							public void onLoadComplete(
									Loader<XCCategoryData> arg0,
									XCCategoryData arg1) {
								if (arg1 != null
										&& arg1.data.category.size() > 0) {
									for (int i = 0; i < arg1.data.category
											.size(); i++) {
										GlobalConsts.Relcategory
												.add(arg1.data.category.get(i));
									}
									TvLauncherActivity.category = arg1.data.category;
									DownloadTypeImages dtImages = new DownloadTypeImages();
									dtImages.downloadImages(
											getTypeforgameHMap(),
											getActivity(),
											TvLauncherActivity.typeImages);

									// 得到分类数据并缓存
									TvLauncherActivity.categoryJsonList = XCLocalAPI
											.categoryListToJsonList(
													TvLauncherActivity.category,
													ResourceUtils
															.getString(R.string.gameshop_all_category),
													ResourceUtils
															.getString(R.string.shoping_search));
									if (!TvLauncherActivity.getInstance().dsfFlag) {
										if (mainFragment != null
												&& mainFragment.welcome_wating != null) {
											mainFragment.welcome_wating
													.setVisibility(View.GONE);
										}
									}
								}
							}
						});
	}

	public HashMap<Integer, String> getTypeforgameHMap() {
		// Each line of the file is "id;url;". Only lines from index 2 that also index a category
		// are compared with the current URL. On a mismatch the cached image named by the old URL's
		// hashCode is deleted and the file is marked for rewrite. The shared hashMap is always
		// refilled from every category.
		buffer = new StringBuffer();
		try {
			List<String> listtype = new ArrayList<String>();
			if (new File(typegameFilePath).exists()) {
				boolean flag = false;
				listtype = FileUtils.readFile(typegameFilePath);
				for (int i = 0; i < listtype.size(); i++) {
					if (i > 1&& i < 4) {
						String[] info = listtype.get(i).split(";");

						if (i < TvLauncherActivity.category.size()) {
							if (!info[1].equals("http://data.tvstore.example/tvstore/"
									+ TvLauncherActivity.category.get(i).picture)) {
								FileUtils.deleteFile(XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES
										+ String.valueOf(info[1].hashCode()));
								flag = true;
							}
						}
					} else if (i >= 4) {
						String[] info = listtype.get(i).split(";");
						if (i < TvLauncherActivity.category.size()) {
							if (!info[1].equals("http://data.tvstore.example/tvstore/"
									+ TvLauncherActivity.category.get(i).picture)) {
								FileUtils.deleteFile(XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES
										+ String.valueOf(info[1].hashCode()));
								flag = true;
							}
						}
					}
				}
				for (int i = 0; i < TvLauncherActivity.category.size(); i++) {
					TvLauncherActivity.hashMap
							.put(TvLauncherActivity.category.get(i).id,
									TvLauncherActivity.category.get(i).picture);
					typeGame = TvLauncherActivity.category.get(i).id
							+ ";"
							+ "http://data.tvstore.example/tvstore/"
							+ TvLauncherActivity.category.get(i).picture + ";";
					buffer.append(typeGame + "\n");
				}
				// The existing file is rewritten only when a compared line was stale; the else
				// branch below always creates it.
				if (flag) {
					FileUtils.deleteFile(typegameFilePath);
					FileUtils.createFile("data/data/app.android.applicationxc/xc/launcher/typeForgame.txt",
							buffer.toString());
				}
			} else {
				for (int i = 0; i < TvLauncherActivity.category.size(); i++) {
					TvLauncherActivity.hashMap
							.put(TvLauncherActivity.category.get(i).id,
									TvLauncherActivity.category.get(i).picture);
					typeGame = TvLauncherActivity.category.get(i).id
							+ ";"
							+ "http://data.tvstore.example/tvstore/"
							+ TvLauncherActivity.category.get(i).picture + ";";
					buffer.append(typeGame + "\n");
				}
				FileUtils.mkdir("data/data/app.android.applicationxc/xc/launcher");
				FileUtils.createFile("data/data/app.android.applicationxc/xc/launcher/typeForgame.txt",
						buffer.toString());
			}
		} catch (IOException e) {
			// On IOException the returned map may be only partly filled.
			e.printStackTrace();
		}
		return TvLauncherActivity.hashMap;
	}

	/**
	 * 获取data和sdcard容量大小信息
	 */
	private void getDataZoom() {
		// A null DiskInfo leaves the previous global size in place.
		SystemUtils.DiskInfo datainfo = SystemUtils.getDataInfo();
		SystemUtils.DiskInfo sdcardinfo = SystemUtils.getsdcardInfo();
		if (datainfo != null) {
			GlobalConsts.diDataZoom = datainfo.totalSize;
		}
		if (sdcardinfo != null) {
			GlobalConsts.diExteZoom = sdcardinfo.totalSize;
		}

	}

	private void registerBoradcastReceiver() {
		final IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL);
		getActivity().registerReceiver(DoclientInitialReceiver, myIntentFilter);
	}

	private void closeBoradcastReceiver() {
		getActivity().unregisterReceiver(DoclientInitialReceiver);
	}

	public void MyVideoThread() {
		// Each loop sleeps timerChild ms, then posts tick 10 unless videoPlaying is set. An
		// interrupt is printed and the loop continues.
		final int generation = ++videoGeneration;
		new Thread() {
			public void run() {
				while (cirlcle && generation == videoGeneration) {
					try {
						sleep(timerChild);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!videoPlaying) {
						Message msg = new Message();
						msg.what = 10;
						handlerMyTest.sendMessage(msg);
					}
				}
			};
		}.start();
	}

	/**
	 * The running timer thread exits at its next loop check once cirlcle is false.
	 */
	public void stopViedoRation() {
		mvVideo.stopVideo();
		cirlcle = false;
	}

	public void startViedoRation() {
		// MyVideoThread bumps the generation, so an older thread that wakes after cirlcle is set
		// again still leaves its loop.
		mvVideo.restart();
		cirlcle = true;
		MyVideoThread();
	}

	@Override
	public void onPause() {
		// Stops the video and the timer before the base class pauses; onResume restarts them
		// through startViedoRation.
		stopViedoRation();
		super.onPause();
	}

	public void getcard(AllImageLoader allImageLoader, String path,
			String version) {
		// Every card asset shares one ImageView target: bg_waiting, the two mid_card images and
		// excard_0 to excard_9. startxcgame.jpg is downloaded straight to a file with no view.
		ImageView imageView = ((ImageView) innerView.findViewById(R.id.fuzhu));
		allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/"
				+ GlobalConsts.ImageIconsurl + "bg_waiting.jpg", imageView,
				XCDirectoryUtils.PATH_LAUNCHER, 1);
		allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/"
				+ GlobalConsts.ImageIconsurl + "mid_card_default.png",
				imageView, XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/"
				+ GlobalConsts.ImageIconsurl + "mid_card_foucs.png", imageView,
				XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		for (int j = 0; j < 10; j++) {
			allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/"
					+ GlobalConsts.ImageIconsurl + "excard_" + j + ".png",
					imageView, XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		LoaderNotImageView loadImage = new LoaderNotImageView(getActivity());
		loadImage.downloadImage("http://data.tvstore.example/tvstore/"
				+ GlobalConsts.ImageIconsurl + "startxcgame.jpg",
				XCDirectoryUtils.PATH_LAUNCHER + "startxcgame.jpg");
	}
}
