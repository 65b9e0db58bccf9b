/*
 * Shows the detail page for one app. initComponents binds and sizes every view from the screen
 * size and creates the loader chosen by the launching intent. onLoadComplete then stores the
 * XCAppDetailData and initViewData fills in text, storage bars, screenshots and the download
 * button. What the download button does depends on isinstalled and DOWNLOADSTATUS. Both change
 * through clicks, through messages to handlerinstalled, and through the detail broadcast receiver.
 * onDestroy calls clear(), which stops the screenshot cycle, unregisters the receiver and recycles
 * bitmaps.
 */
package com.ixsario.center.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.DetailImageLoader;
import com.fensadex.utils.DownloadUtils;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.BeforeGameAdvActivity;
import com.ixsario.android.recommend.DoScoreActivity;
import com.ixsario.android.recommend.ExchangeGiftsDialog;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.HandleHelpActivityTest;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.ifly.IFlyReceiver;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.api.pojo.XCDownloadPath;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.api.pojo.inner.XCHandleHelpers;
import com.ixsario.center.classes.DownloadAppRunnable;
import com.ixsario.center.classes.InstallObserver;
import com.ixsario.center.classes.XCAppInfoPaused;
import com.ixsario.center.component.Image_Progress;
import com.ixsario.center.component.XCLevelBar;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.loader.SelectAppDetailLoader;
import com.ixsario.center.service.DownloadService;
import com.ixsario.center.service.Downloader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.GetwdDataOrSd;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;
import com.ixsario.center.utils.ZipUtils;
import com.ixsario.gamepay.BuyGameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as both the loader's completion listener and the single click listener. onClick dispatches
 * on the view id, so every view given this listener in initEvents needs a matching case.
 */
public class AppDetailFragment extends BaseFragment implements Loader.OnLoadCompleteListener<XCAppDetailData>, View.OnClickListener {
	/**
	 * Activity context captured in initComponents. clear() sets it back to null, so hShow checks
	 * it before building views for late screenshot results.
	 */
	private Context ct;

	private Image_Progress data_zoomBarPb;
	private ImageView external_zoomBarPb;
	private TextView external_TotalSizeText;
	private TextView datazoom_show01;
	private TextView externalzoom_show02;
	private TextView external_UsedSizeText,data_UsedSizeText;
	private TextView doscore_text;
	private TextView downloadTimes;
	private TextView downloadTimes_text;
	private TextView gameIntroduceText;
	private TextView gameIntroduceTitle;
	private TextView gameMakersText;
	private TextView manipulation_support;
	private TextView detail_datazoomT;
	private TextView detail_externalzoomT;
	private TextView gameName;
	private TextView software_version;
	private TextView software_version_text;
	private ViewFlipper vfAppImages;
	private TextView data_TotalSizeText;
	/**
	 * Bytes already downloaded, taken from a paused record or a live Downloader. changeBtStatus
	 * divides it by file_size to get the percent shown on the progress bar.
	 */
	private int complete_size;
	private int file_size;
	private LinearLayout videosLin;
	private LinearLayout downloadTimesLin;
	private LinearLayout space_total_show;
	private LinearLayout data_space_total_show;
	private LinearLayout software_versionLin;
	private LinearLayout manipulation_supportLin;
	private LinearLayout detail_datazoomtLin;
	private LinearLayout detail_externalzoomtLin;
	private LinearLayout data_zoomBarPbRela;
	private LinearLayout external_zoomBarPbRela;
	private ImageView data_BarProgress;
	private ImageView external_BarProgress;
	private ImageView external_BarSecondProgress;
	private ImageView data_BarSecondProgress;
	private ImageView data_zoomBarPbAnimation;
	private ImageView external_zoomBarPbAnimation;
	/**
	 * Filled from devicesId in the same order by initComponents. chooseDeviceImages fills these
	 * slots from index 0, so at most eight controller icons can appear.
	 */
	private ImageView[] devicesImgs = new ImageView[8];
	private int[] devicesId = { R.id.devices0, R.id.devices1, R.id.devices2,
			R.id.devices3, R.id.devices4, R.id.devices5, R.id.devices6,
			R.id.devices7 };

	/**
	 * Layout params taken from data_zoomBarPb. Despite the names, this one belongs to the data bar
	 * and layout_datazoomBarPb belongs to external_zoomBarPb.
	 */
	private RelativeLayout.LayoutParams layout_diskzoomBarPb;
	/**
	 * The same params object is also handed to data_UsedSizeText, so later size changes to it
	 * reach every view that holds it.
	 */
	private RelativeLayout.LayoutParams layout_datazoomBarPb;
	private Drawable bg_ixsario01;
	private RelativeLayout appinfoRela;
	private RelativeLayout layLeft;
	private RelativeLayout layRight;
	private RelativeLayout vfAppImagesRela;
	private RelativeLayout vfAppImagesRela_white;
	private RelativeLayout vfAppImagesRela_gray;
	private RelativeLayout appdetilRelay;
	private RelativeLayout gameIntroduceRela;
	private RelativeLayout downloadRela;
	// 游戏的icon
	private ImageView ivAppIcon;
	// 游戏预览
	private View temp_view;
	private ImageView imageView;
	private RatingBar doscore_star;
	private Button btnDoscore;
	private Button btnDownload;// 下载

	private DetailImageLoader detailImageLoader;
	
	private Bitmap icon128 = null;
	private Button video1;
	private Button video2;
	private Button video3;
	private Button video4;
	private ProgressBar detailDlpb;
	private TextView downloadingText;
	private ImageView toumingImage;

	private XCLevelBar growthBt;
	/**
	 * Counts onResume calls. The first call is the initial display; later calls mean the user came
	 * back from another screen.
	 */
	private int onresumeTimes;
	private Handler mainHandler;
	/**
	 * Number of screenshot URLs. It stays 0 until initViewData runs, which keeps the cycling
	 * thread from sending flips or taking a modulo by zero.
	 */
	private int TOTLA_COUNT;
	/**
	 * Base size unit worked out in initComponents. Most button, bar and margin sizes are fractions
	 * of it.
	 */
	private int iconSize;
	private RelativeLayout dostar;
	/**
	 * Screenshot paths from the comma-separated picture field. Each one is joined to the server
	 * prefix before download.
	 */
	private String[] urls;
	/**
	 * Indicator buttons for the first four screenshots. show() highlights one of these only when
	 * the index is below this array's length.
	 */
	private int[] IDS = new int[] { R.id.video1, R.id.video2, R.id.video3, R.id.video4 };
	/**
	 * Counts the screenshot results that hShow has received. After the increment it is also the
	 * index of the next URL to fetch.
	 */
	private int urlsIndex = 0;
	private String pkgName;
	private int AppId;
	private boolean isinstalled = false;
	/**
	 * 0 means this screen knows of no download task. The other states are the three constants
	 * below, so checks must compare against those.
	 */
	private int DOWNLOADSTATUS = 0;
	private final int WAITDOWNLOAD = 1;
	private final int DOWNLOADING = 2;
	private final int PAUSE = 3;
	private HashMap<String, XCAppInfoPaused> pausedhasp = new HashMap<String, XCAppInfoPaused>();

	/**
	 * Request code for the purchase screen. onActivityResult treats result 6 under this code as
	 * the signal to start downloading.
	 */
	private int REQUEST_CODE = 0;
	/**
	 * REQUEST_TVCODE tags the pre-game advert screen. RESULT_TVCODE is the result that lets
	 * onActivityResult go on to launch the game.
	 */
	private int REQUEST_TVCODE = 100;
	private int RESULT_TVCODE = 101;
	/**
	 * Screenshots stored by URL index, so clear() can recycle them. Its length is set to
	 * TOTLA_COUNT in initViewData.
	 */
	private Bitmap[] boutique = null;
	/**
	 * Cache that DetailImageLoader fills with the icon bitmap. clear() recycles every entry and
	 * then empties it.
	 */
	private HashMap<String, Bitmap> hashMapBt = new HashMap<String, Bitmap>();
	private SelectAppDetailLoader selectAppDetailLoader;
	/**
	 * Loop condition for the cycling thread. clear() sets it to false, so the loop ends after its
	 * current three-second sleep.
	 */
	private boolean Isrun = true;
	private AlphaAnimation myAnimation_Alpha = null;
	private float Rx;
	/**
	 * Score the server reported for this user. doscore_event sends it only when
	 * GlobalConsts.commentScore is still -1.
	 */
	private int commentScore;
	private XCAppDetailData appDetailData;
	/**
	 * Background loop that sleeps three seconds and then posts to the main thread. The posted
	 * runnable sends hShow a what=1 message carrying currIndex and advances currIndex modulo
	 * TOTLA_COUNT. Because currIndex changes only inside posted runnables, it is read and written
	 * on the main thread alone. With three screenshots the displayed index runs 0, 1, 2, 0, and so
	 * on.
	 */
	Thread thread = new Thread() {
		private int currIndex = 0;

		public void run() {
			while (Isrun) {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// Before any detail data arrives the count is 0, so no flip is requested
						// and the modulo is skipped.
						if (TOTLA_COUNT > 0) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = currIndex;
							hShow.sendMessage(msg);
							currIndex = ((currIndex + 1) % TOTLA_COUNT);
						}
					}
				});
			}
		};
	};

	/**
	 * Runs on the main thread. what=1 flips the ViewFlipper through show(). what=2 delivers one
	 * downloaded screenshot and requests the next, so screenshots arrive one at a time, in order.
	 */
	final Handler hShow = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				show(Integer.valueOf(msg.obj.toString()));
			}
			if (msg.what == 2) {
				// Incremented first, so urlsIndex-1 is the slot of the image just received and
				// urlsIndex is the next URL. On the first result urlsIndex goes from 0 to 1, the
				// bitmap lands in boutique[0], and urls[1] is requested.
				urlsIndex++;
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					if (boutique != null) {
						boutique[urlsIndex - 1] = bitmap;
					}
				}
				// The ImageView is added even when the bitmap is null. This keeps flipper child N
				// matched to urls[N], which show(index) relies on.
				if (ct != null) {
					imageView = new ImageView(ct);
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					vfAppImages.addView(imageView);
				}
				// Stops chaining once every URL has been fetched. For example, after the third
				// result of three, urlsIndex equals TOTLA_COUNT.
				if (urlsIndex < TOTLA_COUNT) {
					DownloadUtils.downloadFileT(ct, "http://data.tvstore.example/tvstore/" + urls[urlsIndex], XCDirectoryUtils.PATH_LAUNCHER_APPDETAIL_BOUTIQUE, hShow);
				}
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * True when the chosen storage target is the SD card. It is passed to GetwdDataOrSd together
	 * with the size in MB when a download starts.
	 */
	private boolean Issdcard = false;
	/**
	 * App size in bytes, parsed from the detail data's fileSize. Throughout the file it is turned
	 * into MB by dividing by 1048576 (1024*1024); 157286400 bytes become 150.
	 */
	private long fileSizeInit;
	/**
	 * Free MB on data storage and on the SD card, read just before a download is allowed. Both are
	 * compared against a floor of 60 and against twice the app size.
	 */
	int diData_size;
	int diExternal_size;
	/**
	 * Set while this screen is unpacking an already downloaded zip. Message 200 and the zipFail
	 * broadcast clear it again.
	 */
	private boolean decompressionZIP = false;
	/**
	 * Set by more_click_limit for a second tap within 300 ms. doscore_event uses it up by ignoring
	 * that tap.
	 */
	private boolean flag = false;
	private long click_time = 0;
	/**
	 * Receives events from download and install code through
	 * GlobalConsts.handlerinstalledAppdetail, which initEvents sets. Messages are dropped while
	 * the fragment is not visible. what=1 relabels an InstallObserver's button, 2 marks this
	 * package as installing, 3 carries the DownloadAppRunnable result, 200 means a zip finished
	 * unpacking, and 201 means the current detail package started downloading.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerinstalled = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (AppDetailFragment.this != null && isVisible()) {
				if (msg.what == 1) {
					InstallObserver observer = (InstallObserver) msg.obj;
					observer.getButton().setText(observer.getName());
				} else if (msg.what == 2) {
					String pkgName_s = (String) msg.obj;
					if (pkgName_s != null && appDetailData != null && appDetailData.data != null && appDetailData.data.pkgName != null
							&& pkgName_s.equals(appDetailData.data.pkgName)) {

						btnDownload.setText(ResourceUtils.getString(R.string.installing));
						// Value 2 makes download_event answer further taps with the "waiting to
						// install" toast instead of starting anything.
						isWaitingInstallFlag = 2;
					}

				} else if (msg.what == 3) {
					XCDownloadPath downPath = (XCDownloadPath) msg.obj;
					// Cleared whatever the outcome, so download_event accepts taps again after a
					// failed request.
					requestExchangeCentre = false;
					// Status 200 means the download path was granted. The app record is saved, the
					// size in MB is booked against the chosen storage, the service is started, and
					// GlobalConsts.needUpdateDate is raised.
					if (downPath != null && downPath.status == 200) {
						DOWNLOADSTATUS = WAITDOWNLOAD;
						btnDownload.setText(getResources().getString(R.string.waitdownload));
						savedatedetail(appDetailData);
						new GetwdDataOrSd().addDataOrSDInfo(appDetailData.data.pkgName, Issdcard, (int) (fileSizeInit / 1048576));
						DownloadService.getInstance().initstartDownload(null, appDetailData, detailDlpb, true);
						GlobalConsts.needUpdateDate = true;
					} else {
						Toast.makeText(getActivity(), "download fail", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 200) {
					String pkgName_s = (String) msg.obj;

					decompressionZIP = false;
					// Only the package shown here switches to "waiting to install". Other packages
					// just clear the unzip flag.
					if (pkgName_s != null && pkgName_s.equals(appDetailData.data.pkgName)) {
						btnDownload.setText(ResourceUtils.getString(R.string.waitinstall));
					}
				} else if (msg.what == 201) {
					// This message carries no package name. It is compared against
					// GlobalConsts.appdetailPkgName instead.
					if (appDetailData != null && appDetailData.data != null && appDetailData.data.pkgName != null && appDetailData.data.pkgName.equals(GlobalConsts.appdetailPkgName)) {
						DOWNLOADSTATUS = DOWNLOADING;
						btnDownload.setVisibility(View.GONE);
						detailDlpb.setVisibility(View.VISIBLE);
						toumingImage.setVisibility(View.VISIBLE);
						downloadingText.setVisibility(View.VISIBLE);
						downloadingText.setText(getResources().getString(R.string.appDownloading));

					}
				}
			}

		}
	};

	/**
	 * Sets the tag text used to identify this fragment. It is read from a tag resource rather than
	 * hard-coded.
	 */
	public AppDetailFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_appdetail_tag);
	}

	@Override
	public int getFragmentLayoutResId() {
		// GlobalConsts.isSkyFlag picks the alternate layout. Both layouts must define every id
		// that initComponents looks up.
		if (GlobalConsts.isSkyFlag) {
			return R.layout.fragment_app_detail_haier;
		} else {
			return R.layout.fragment_app_detail;
		}
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public String getCustomTitle() {
		return null;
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
	 * Runs before loading starts. It clears leftover screenshot files, binds views, and sizes them
	 * from UIUtils screen width and height. It then picks the loader from the activity intent and
	 * creates mainHandler, which the cycling thread posts through.
	 */
	@Override
	public void initComponents() {
		removeDetailBoutique();
		ct = getActivity();
		Rx = UIUtils.getRatioX();
		bg_ixsario01 = GetBitmapUtils.getDrawable(ct, R.drawable.bg_ixsario01,
				4);
		icon128 = GetBitmapUtils.readBitMap(ct, R.drawable.icon128, null, 1);
		appdetilRelay = (RelativeLayout) innerView
				.findViewById(R.id.appdetilRelay);
		appdetilRelay.setBackgroundDrawable(bg_ixsario01);
		layLeft = (RelativeLayout) innerView.findViewById(R.id.layLeft);
		layRight = (RelativeLayout) innerView.findViewById(R.id.layRight);
		vfAppImages = (ViewFlipper) innerView.findViewById(R.id.vfAppImages);
		ivAppIcon = (ImageView) innerView.findViewById(R.id.ivAppIcon);
		ivAppIcon.setImageBitmap(icon128);
		btnDownload = (Button) innerView.findViewById(R.id.btnDownload);
		btnDoscore = (Button) innerView.findViewById(R.id.btnDoscore);
		doscore_star = (RatingBar) innerView.findViewById(R.id.doscore_star);
		dostar = (RelativeLayout) innerView.findViewById(R.id.dostar);
		appinfoRela = (RelativeLayout) innerView.findViewById(R.id.appinfoRela);
		downloadTimesLin = (LinearLayout) innerView
				.findViewById(R.id.downloadTimesLin);
		space_total_show = (LinearLayout) innerView
				.findViewById(R.id.space_total_show);
		data_space_total_show = (LinearLayout) innerView
				.findViewById(R.id.data_space_total_show);
		software_versionLin = (LinearLayout) innerView
				.findViewById(R.id.software_versionLin);
		manipulation_supportLin = (LinearLayout) innerView
				.findViewById(R.id.manipulation_supportLin);
		detail_datazoomtLin = (LinearLayout) innerView

		.findViewById(R.id.detail_datazoomtLin);
		detail_externalzoomtLin = (LinearLayout) innerView
				.findViewById(R.id.detail_externalzoomtLin);
		gameIntroduceText = (TextView) innerView
				.findViewById(R.id.gameIntroduceText);
		software_version_text = (TextView) innerView
				.findViewById(R.id.software_version_text);
		downloadTimes_text = (TextView) innerView
				.findViewById(R.id.downloadTimes_text);
		data_zoomBarPb = (Image_Progress) innerView
				.findViewById(R.id.data_zoomBarPb);

		data_BarProgress = (ImageView) innerView
				.findViewById(R.id.data_BarProgress);

		external_BarProgress = (ImageView) innerView
				.findViewById(R.id.external_BarProgress);

		external_BarSecondProgress = (ImageView) innerView
				.findViewById(R.id.external_BarSecondProgress);
		data_BarSecondProgress = (ImageView) innerView
				.findViewById(R.id.data_BarSecondProgress);

		data_zoomBarPbAnimation = (ImageView) innerView
				.findViewById(R.id.data_zoomBarPbAnimation);

		data_UsedSizeText = (TextView) innerView
				.findViewById(R.id.data_UsedSizeText);
		datazoom_show01 = (TextView) innerView.findViewById(R.id.datazoom_show01);
		externalzoom_show02 = (TextView) innerView
				.findViewById(R.id.externalzoom_show02);
		layout_diskzoomBarPb = (RelativeLayout.LayoutParams) data_zoomBarPb
				.getLayoutParams();

		external_zoomBarPb = (ImageView) innerView
				.findViewById(R.id.external_zoomBarPb);
		layout_datazoomBarPb = (RelativeLayout.LayoutParams) external_zoomBarPb
				.getLayoutParams();
		external_UsedSizeText = (TextView) innerView
				.findViewById(R.id.external_UsedSizeText);
		data_TotalSizeText = (TextView) innerView
				.findViewById(R.id.data_TotalSizeText);

		external_TotalSizeText = (TextView) innerView
				.findViewById(R.id.external_TotalSizeText);
		doscore_text = (TextView) innerView.findViewById(R.id.doscore_text);
		downloadTimes = (TextView) innerView.findViewById(R.id.downloadTimes);
		software_version = (TextView) innerView
				.findViewById(R.id.software_version);
		manipulation_support = (TextView) innerView
				.findViewById(R.id.manipulation_support);
		detail_datazoomT = (TextView) innerView
				.findViewById(R.id.detail_datazoomT);
		detail_externalzoomT = (TextView) innerView
				.findViewById(R.id.detail_externalzoomT);
		// Binds all eight controller icon slots in devicesId order.
		int devicesIdLen = devicesId.length;
		for (int i = 0; i < devicesIdLen; i++) {
			devicesImgs[i] = (ImageView) innerView.findViewById(devicesId[i]);
		}
		external_zoomBarPbRela = (LinearLayout) innerView
				.findViewById(R.id.external_zoomBarPbRela);
		data_zoomBarPbRela = (LinearLayout) innerView
				.findViewById(R.id.data_zoomBarPbRela);
		vfAppImagesRela = (RelativeLayout) innerView
				.findViewById(R.id.vfAppImagesRela);
		vfAppImagesRela_white = (RelativeLayout) innerView
				.findViewById(R.id.vfAppImagesRela_white);
		vfAppImagesRela_gray = (RelativeLayout) innerView
				.findViewById(R.id.vfAppImagesRela_gray);
		vfAppImagesRela_white.setBackgroundColor(Color.WHITE);
		vfAppImagesRela_gray.setBackgroundColor(getResources().getColor(R.color.color_hint_pingjia));
		videosLin = (LinearLayout) innerView.findViewById(R.id.videosLin);
		gameIntroduceRela = (RelativeLayout) innerView
				.findViewById(R.id.gameIntroduceRela);
		gameIntroduceTitle = (TextView) innerView
				.findViewById(R.id.gameIntroduceTitle);
		gameMakersText = (TextView) innerView
				.findViewById(R.id.gameMakersText);

		video1 = (Button) innerView.findViewById(R.id.video1);
		video2 = (Button) innerView.findViewById(R.id.video2);
		video3 = (Button) innerView.findViewById(R.id.video3);
		video4 = (Button) innerView.findViewById(R.id.video4);
		gameName = (TextView) innerView.findViewById(R.id.gameName);
		downloadRela = (RelativeLayout) innerView
				.findViewById(R.id.downloadRela);
		detailDlpb = (ProgressBar) innerView.findViewById(R.id.detailDlpro);
		downloadingText = (TextView) innerView
				.findViewById(R.id.downloadingText);
		growthBt = (XCLevelBar) innerView.findViewById(R.id.growthBt);
		// The growth bar takes 5.3% of screen width and 81% of screen height.
		UIUtils.setViewSizeX(growthBt, (int) (UIUtils.getWidth() * 0.053));
		UIUtils.setViewSizeY(growthBt, UIUtils.getHeight() - (int) (UIUtils.getHeight() * 0.19));
		UIUtils.setViewSizeX(appinfoRela, (int) (UIUtils.getWidth() * 0.2));
		growthBt.setExpPercent(GlobalConsts.levelProgress);
		toumingImage = (ImageView) innerView.findViewById(R.id.toumingImage);
		external_zoomBarPbAnimation = (ImageView) innerView
				.findViewById(R.id.external_zoomBarPbAnimation);
		// 将屏幕坐标系下的位置信息转成相应密度下的位置(iconSize)
		int Width = (int) (UIUtils.getWidth() * 0.25);
		// Width is a quarter of the screen width and serves as the layout unit. On a 1920-pixel
		// screen Width is 480, layLeft becomes 480 + 37 = 517, and layRight becomes 1440. The
		// screenshot frame becomes 1440 - 240 = 1200 wide and 1440 - 840 = 600 high.
		UIUtils.setViewSizeX(layLeft, (int) (Width * 0.078125) + Width);
		UIUtils.setViewSizeX(layRight, Width * 3);
		UIUtils.setViewSizeX(vfAppImagesRela, Width * 3 - (int) (Width * 0.5));
		UIUtils.setViewSizeY(vfAppImagesRela, Width * 3 - (int) (Width * 1.75));
		UIUtils.setViewSizeX(vfAppImagesRela_white, Width * 3 - (int) (Width * 0.51875));
		UIUtils.setViewSizeX(vfAppImagesRela_white, Width * 3 - (int) (Width * 0.51875));
		UIUtils.setViewSizeY(vfAppImagesRela_white, Width * 3 - (int) (Width * 1.810));

		// 根据屏幕大小，最好是配置，设置宽度
		iconSize = (Width - UIUtils.dipToPx(32)) - (int) (Width * 0.328125);
		
		Log.e("海尔", "GlobalConsts.isHerFlag---" + GlobalConsts.isHerFlag);
		Log.e("海尔", "GlobalConsts.isSkyFlag---" + GlobalConsts.isSkyFlag);
		// iconSize is Width minus 32dp minus 0.328 of Width. With Width 480 and dipToPx(32)
		// returning 48, that is 480 - 48 - 157 = 275. The default branch then gives bars a height
		// of 45 - 3 = 42 and a width of 255. The two flags only change the trim amounts.
		if(GlobalConsts.isSkyFlag){
			layout_diskzoomBarPb.height = (int) (iconSize * 0.167)-3;
			layout_diskzoomBarPb.width = iconSize - 26;
		}else if(GlobalConsts.isHerFlag){
			layout_diskzoomBarPb.height = (int) (iconSize * 0.167) - 10;
			layout_diskzoomBarPb.width = iconSize - 36;
		}else{
			layout_diskzoomBarPb.height = (int) (iconSize * 0.167)-3;
			layout_diskzoomBarPb.width = iconSize - 20;
		}
		// data_UsedSizeText is given the data bar's own params object, so the text overlays the
		// bar at the same size.
		data_UsedSizeText.setLayoutParams(layout_diskzoomBarPb);
		if(GlobalConsts.isSkyFlag){
			layout_datazoomBarPb.height = (int) (iconSize * 0.167)-3;
			layout_datazoomBarPb.width = iconSize - 26;
		}else if(GlobalConsts.isHerFlag){
			layout_datazoomBarPb.height = (int) (iconSize * 0.167)-10;
			layout_datazoomBarPb.width = iconSize - 36;
		}else{
			layout_datazoomBarPb.height = (int) (iconSize * 0.167)-3;
			layout_datazoomBarPb.width = iconSize - 20;
		}
		external_zoomBarPb.setLayoutParams(layout_datazoomBarPb);
		UIUtils.setViewSizeX(ivAppIcon, iconSize);
		UIUtils.setViewSizeY(ivAppIcon, iconSize);
		// Buttons are a quarter of iconSize plus 6 high. Most are 50 pixels wider than the icon.
		UIUtils.setViewSizeY(btnDoscore, (int) (iconSize * 0.25) + 6);
		UIUtils.setViewSizeY(downloadRela, (int) (iconSize * 0.25) + 6);
		UIUtils.setViewSizeX(downloadRela, iconSize + 50);
		// 下载
		UIUtils.setViewSizeY(btnDownload, (int) (iconSize * 0.25) + 6);
		UIUtils.setViewSizeX(btnDownload, iconSize + 50);
		UIUtils.setViewSizeX(detailDlpb, iconSize + 45);
		UIUtils.setViewSizeY(detailDlpb, (int) (iconSize * 0.25) + 1);
		UIUtils.setViewSizeX(toumingImage, iconSize + 45);
		UIUtils.setViewSizeY(toumingImage, (int) (iconSize * 0.25) + 1);
		UIUtils.setViewSizeY(btnDoscore, (int) (iconSize * 0.25) + 6);
		UIUtils.setViewSizeX(btnDoscore, ((iconSize) + 50));
		UIUtils.setViewSizeX(downloadingText, ((iconSize) + 50));
		// 评分星级
		UIUtils.setViewSizeY(dostar, (int) (iconSize * 0.167));
		// 累积下载次数
		UIUtils.setViewSizeY(downloadTimesLin, (int) (iconSize * 0.167));
		// 软件最新版本
		UIUtils.setViewSizeY(software_versionLin, (int) (iconSize * 0.167));
		UIUtils.setViewSizeX(software_versionLin, iconSize + 50);
		// 操作支持
		UIUtils.setViewSizeY(manipulation_supportLin, (int) (iconSize * 0.167));
		UIUtils.setViewSizeX(manipulation_supportLin, iconSize + 50);
		// 容量
		UIUtils.setViewSizeY(detail_datazoomtLin, (int) (iconSize * 0.333) + 7);
		UIUtils.setViewSizeY(detail_externalzoomtLin, (int) (iconSize * 0.333) + 7);
		UIUtils.setViewSizeY(external_zoomBarPbAnimation,layout_datazoomBarPb.height);
		UIUtils.setViewSizeY(data_zoomBarPbAnimation,layout_datazoomBarPb.height);
		// 游戏介绍
		final int MsmallWidth = (int) (UIUtils.getHeight() * 0.25);

		// The description box is a quarter of screen height. TwoLevelradio, a quarter of that,
		// becomes the icon's top margin.
		UIUtils.setViewSizeY(gameIntroduceText, MsmallWidth);
		UIUtils.setViewSizeX(gameName, iconSize * 3 + (int) (iconSize * 0.4));
		UIUtils.setViewSizeY(videosLin,
				(int) (iconSize * 0.2) + (int) (Width * 0.015625));
		UIUtils.setViewSizeY(video1, (int) (iconSize * 0.083));
		UIUtils.setViewSizeY(video2, (int) (iconSize * 0.083));
		UIUtils.setViewSizeY(video3, (int) (iconSize * 0.083));
		UIUtils.setViewSizeY(video4, (int) (iconSize * 0.083));
		UIUtils.setViewSizeX(video1, (int) (iconSize * 0.083));
		UIUtils.setViewSizeX(video2, (int) (iconSize * 0.083));
		UIUtils.setViewSizeX(video3, (int) (iconSize * 0.083));
		UIUtils.setViewSizeX(video4, (int) (iconSize * 0.083));
		UIUtils.setViewSizeX(gameIntroduceTitle, iconSize);
		// 游戏制作者
		UIUtils.setViewSizeX(gameMakersText, iconSize * 3);
		UIUtils.setViewSizeY(doscore_star, (int) (Width * 0.0714));
		UIUtils.setViewSizeX(external_TotalSizeText, ((int)(Rx * 80)));
		int TwoLevelradio = (int) (MsmallWidth * 0.25);
		// Any exception here is swallowed, so the margins after the failing call are simply not
		// applied. Text sizing below still runs.
		try {
			UIUtils.setViewMarginSize(layRight, 0, UIUtils.dipToPx(40), 0, 0);
			UIUtils.setViewMarginSize(ivAppIcon,
					(int) (iconSize * 0.192)

					, TwoLevelradio, (int) (iconSize * 0.192), 0);
			UIUtils.setViewMarginSize(downloadRela, 0, 8, 0, 0);
			UIUtils.setViewMarginSize(detailDlpb, UIUtils.dipToPx(3), 0, 0, 0);
			UIUtils.setViewMarginSize(toumingImage, UIUtils.dipToPx(3), 0, 0, 0);
			// 评分
			UIUtils.setViewMarginSize(btnDoscore, 0, UIUtils.dipToPx(16), 0, 0);
			// 评分星级
			UIUtils.setViewMarginSize(dostar, 0, UIUtils.dipToPx(37), 0, 0);
			// 累积下载
			UIUtils.setViewMarginSize(downloadTimesLin, UIUtils.dipToPx(0),
					UIUtils.dipToPx(10), 0, 0);
			UIUtils.setViewMarginSize(software_versionLin, UIUtils.dipToPx(0),
					UIUtils.dipToPx(6), 0, 0);
			// 操作支持
			UIUtils.setViewMarginSize(manipulation_supportLin, UIUtils.dipToPx(0),
					UIUtils.dipToPx(6), 0, 0);

			UIUtils.setViewMarginSize(detail_datazoomtLin,
					 0, UIUtils.dipToPx(6),
				 0, 0);
			UIUtils.setViewMarginSize(detail_externalzoomtLin,
					0, UIUtils.dipToPx(7),
				 0, 0);
			UIUtils.setViewMarginSize(doscore_text, 0, UIUtils.dipToPx(3), 0,
					0);
			UIUtils.setViewMarginSize(external_zoomBarPbRela, 0,
					UIUtils.dipToPx(10), 0, 0);
			UIUtils.setViewMarginSize(data_zoomBarPbRela, 0,
					UIUtils.dipToPx(10), 0, 0);
			UIUtils.setViewMarginSize(data_TotalSizeText, UIUtils.dipToPx(6), 0,
					0, 0);

			UIUtils.setViewMarginSize(external_TotalSizeText, 0,
					UIUtils.dipToPx(5), 0, 0);
			UIUtils.setViewMarginSize(vfAppImagesRela_white,
					(int) (Width * 0.2),
					(int) (Width * 0.028125),
					(int) (Width * 0.2),(int) (Width * 0.028125));
			UIUtils.setViewMarginSize(
					vfAppImagesRela_gray,
					(int) (Width * 0.009375), 
					(int) (Width * 0.009375),
					(int) (Width * 0.009375),(int) (Width * 0.009375));

			UIUtils.setViewMarginSize(videosLin, 0, 0, 0, 0);
			// 游戏介绍
			UIUtils.setViewMarginSize(gameIntroduceRela, 0,
					29, 0, 0);
			UIUtils.setViewMarginSize(gameIntroduceText, 0, UIUtils.dipToPx( 18), 0, 0);

			UIUtils.setViewMarginSize(growthBt,
					20,

					(int) (UIUtils.getHeight() * 0.095), 0,
					(int) (UIUtils.getHeight() * 0.095));
			UIUtils.setViewMarginSize(gameName, 12, 0, 0, 0);
			UIUtils.setViewMarginSize(video1,
			 15, 0, 0,
					 0);
			UIUtils.setViewMarginSize(video2,
				  16, 0, 0,
						  0);
			UIUtils.setViewMarginSize(video3,
			 16, 0, 0,
					 0);
			UIUtils.setViewMarginSize(video4,
			  16, 0, 0,
					 0);
		} catch (Exception e) {
		}
			// Text sizes go through DirectoryUtils. The two total-size labels depend on isHerFlag,
			// or else on a version name starting with "06".
			DirectoryUtils.setTextSize(btnDownload, 36);
			DirectoryUtils.setTextSize(btnDoscore, 36);
			DirectoryUtils.setTextSize(doscore_text, 32);
			DirectoryUtils.setTextSize(downloadTimes, 32);
			DirectoryUtils.setTextSize(downloadTimes_text, 32);
			DirectoryUtils.setTextSize(software_version_text, 32);
			DirectoryUtils.setTextSize(software_version, 32);
			DirectoryUtils.setTextSize(manipulation_support, 32);
			DirectoryUtils.setTextSize(detail_datazoomT, 32);
			DirectoryUtils.setTextSize(detail_externalzoomT, 32);
			DirectoryUtils.setTextSize(external_UsedSizeText, 28);
			DirectoryUtils.setTextSize(data_UsedSizeText, 28);
			DirectoryUtils.setTextSize(datazoom_show01, 28);
			DirectoryUtils.setTextSize(externalzoom_show02, 28);
			DirectoryUtils.setTextSize(gameIntroduceText, 32);
			DirectoryUtils.setTextSize(gameIntroduceTitle, 32);
			DirectoryUtils.setTextSize(gameMakersText, 32);
			DirectoryUtils.setTextSize(downloadingText, 32);
			DirectoryUtils.setTextSize(gameName, 32);
			if (GlobalConsts.isHerFlag) {
				Log.e("error", "我是海尔");
				DirectoryUtils.setTextSize(external_TotalSizeText, 24);
				DirectoryUtils.setTextSize(data_TotalSizeText, 24);
			}else if( GlobalConsts.versonName != null && !GlobalConsts.versonName.trim().equals("")&&  GlobalConsts.versonName.trim().startsWith("06")){
				Log.e("error", "海信");
				DirectoryUtils.setTextSize(external_TotalSizeText, 22);
				DirectoryUtils.setTextSize(data_TotalSizeText, 22);
			}else{
				Log.e("error", "other");
				DirectoryUtils.setTextSize(external_TotalSizeText, 25);
				DirectoryUtils.setTextSize(data_TotalSizeText, 25);
			}

		// Fully opaque grey (150,150,150) for the secondary labels.
		downloadTimes.setTextColor(Color.argb(255, 150, 150, 150));
		software_version.setTextColor(Color.argb(255, 150, 150, 150));
		manipulation_support.setTextColor(Color.argb(255, 150, 150, 150));
		detail_datazoomT.setTextColor(Color.argb(255, 150, 150, 150));
		detail_externalzoomT.setTextColor(Color.argb(255, 150, 150, 150));
		datazoom_show01.setTextColor(Color.argb(255, 150, 150, 150));
		externalzoom_show02.setTextColor(Color.argb(255, 150, 150, 150));
		gameIntroduceTitle.setTextColor(Color.argb(255, 150, 150, 150));
		gameMakersText.setTextColor(Color.argb(255, 150, 150, 150));
		downloadingText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		detailImageLoader = new DetailImageLoader(ct);

		// Created on the thread running initComponents, so runnables the cycling thread posts here
		// run on that thread.
		mainHandler = new Handler();
	  // An AppId extra takes precedence. Otherwise both "pkgname" and "dsf" must be present.
	  // initLogic and initEvents call the loader, so the intent needs one of these forms.
	  Intent intent_s = getActivity().getIntent();
		
		if (intent_s.hasExtra("AppId")) {
			AppId = intent_s.getIntExtra("AppId", 0);
			selectAppDetailLoader = new SelectAppDetailLoader(ct, AppId);
		} else if (intent_s.hasExtra("pkgname") && intent_s.hasExtra("dsf")) {
			pkgName = intent_s.getStringExtra("pkgname");
			selectAppDetailLoader = new SelectAppDetailLoader(ct, pkgName);
		}
		
		// The translucent overlay over the progress bar swaps its background to show focus,
		// because the bar itself has no focus look.
		detailDlpb.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					toumingImage.setBackgroundResource(R.drawable.btn_tm1_focus);
				}else {
					toumingImage.setBackgroundResource(R.drawable.btn_tm1_detail);
				}
			}
		});
	}

	/**
	 * Formats a size given in MB. Values above 1024 become GB with one decimal; others are
	 * truncated to whole MB. 2048 gives "2.0G", 900.7 gives "900M", and exactly 1024 gives
	 * "1024M".
	 */
	private String getDiskGOrM(float fileSize) {
		String sizeText = "";
		try {

			sizeText = fileSize > 1024 ? String.format("%.1f",fileSize / 1024) + "G"
					: String.valueOf((int) fileSize) + "M";
		} catch (Exception e) {

		}
		return sizeText;
	}

	/**
	 * Marks the detail screen as active for global code and sets the scene id to 11. From the
	 * second resume on, the score button is relabelled when GlobalConsts.commentIsExisted became
	 * true while another screen was on top.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GlobalConsts.is_appdetail = true;
		GlobalConsts.SCENE_ID=11;
		onresumeTimes++;
		if (onresumeTimes > 1) {
			if (GlobalConsts.commentIsExisted) {

				btnDoscore.setText(ResourceUtils.getString(R.string.myscoreText));
			}
		}
		GlobalConsts.installback(ct);

	}

	/**
	 * Resets the globals this fragment owns. clear() runs before super.onDestroy so the activity
	 * is still available for unregistering the receiver.
	 */
	@Override
	public void onDestroy() {
		GlobalConsts.apDetailFragment = null;
		GlobalConsts.commentScore=-1;
		GlobalConsts.is_appdetail = false;
		growthBt.stopAnimotionPao();
		clear();
		Log.e("Appdetail", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Publishes this instance through GlobalConsts.apDetailFragment for code outside the fragment.
	 * onDestroy sets it back to null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalConsts.apDetailFragment = this;
	}

	/**
	 * Starts the load. The result reaches onLoadComplete through the listener that initEvents
	 * registers with id 0.
	 */
	@Override
	public void initLogic() {
		selectAppDetailLoader.startLoading();
	}

	/**
	 * Wires click handling, registers the detail broadcast receiver, gives the download button
	 * initial focus, and exposes handlerinstalled globally.
	 */
	@Override
	public void initEvents() {

		selectAppDetailLoader.registerListener(0, this);
		video1.setOnClickListener(this);
		video2.setOnClickListener(this);
		video3.setOnClickListener(this);
		video4.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		detailDlpb.setOnClickListener(this);
		btnDoscore.setOnClickListener(this);
		registerBoradcastReceiver();
		btnDownload.requestFocus();
		btnDownload.requestFocusFromTouch();
		GlobalConsts.handlerinstalledAppdetail = handlerinstalled;

	}

	/**
	 * Draws the storage bars for data storage and the SD card. The first bar shows used space; the
	 * second shows the space this app would add. sdcardFlag chooses which storage gets the
	 * projection. It is true when an SD card exists and the app is a zip, or when the file fits on
	 * the card. Rows for storage that reports no total are hidden.
	 */
	public void manageDataZoom() {
		SystemUtils.DiskInfo diData = SystemUtils.getDataInfo();
		SystemUtils.DiskInfo diExternal = SystemUtils.getsdcardInfo();
		boolean sdcardFlag = false;
		// Zip packages go to SD regardless of free space. An APK goes there only if used MB plus
		// the file's MB stays within the total.
		if(XCDirectoryUtils.IsSdcard){
			if(appDetailData.data.application.endsWith(".zip")){
				 sdcardFlag=true;
			}else if(((diExternal.usedSize + fileSizeInit / 1024 / 1024))>diExternal.totalSize){
				 sdcardFlag=false;
			}else{
				 sdcardFlag=true;
				}
			
		}else{
			 sdcardFlag = false;
		}
		Log.i("TAG",sdcardFlag+"");
		// Used-size text starts a third of the way into the bar.
		external_UsedSizeText.setPadding((int) (layout_datazoomBarPb.width * 0.333), 1, 0, 0);
		data_UsedSizeText.setPadding((int) (layout_datazoomBarPb.width * 0.333), 1, 0, 0);
		UIUtils.setViewSizeY(data_BarProgress, layout_diskzoomBarPb.height);
		UIUtils.setViewSizeY(external_BarProgress, layout_datazoomBarPb.height);
		UIUtils.setViewSizeY(external_BarSecondProgress, layout_datazoomBarPb.height);
		UIUtils.setViewSizeY(data_BarSecondProgress, layout_datazoomBarPb.height);
		// The SD card gets the projection. The data bar shows used space only.
		if (sdcardFlag) {
			external_TotalSizeText.setVisibility(View.VISIBLE);
			external_BarSecondProgress.setVisibility(View.VISIBLE);
			detail_datazoomtLin.setVisibility(View.VISIBLE);
			if (diData == null || (diData != null && diData.totalSize <= 0)) {
				detail_datazoomtLin.setVisibility(View.GONE);
				data_space_total_show.setVisibility(View.GONE);
			} else {
				detail_datazoomtLin.setVisibility(View.VISIBLE);
				data_space_total_show.setVisibility(View.VISIBLE);
				data_BarProgress.setBackgroundResource(R.drawable.bg_progressbar03);
				UIUtils.setViewSizeX(data_BarProgress, (int) (diData.usedSize / diData.totalSize * layout_diskzoomBarPb.width));
				UIUtils.setViewSizeY(data_BarProgress, layout_diskzoomBarPb.height);
				datazoom_show01.setText(getDiskGOrM(diData.totalSize));
			}
			if (diExternal == null || (diExternal != null && diExternal.totalSize <= 0)) {
				detail_externalzoomtLin.setVisibility(View.GONE);
				space_total_show.setVisibility(View.GONE);

			} else {
				detail_externalzoomtLin.setVisibility(View.VISIBLE);
				space_total_show.setVisibility(View.VISIBLE);
				external_BarProgress.setBackgroundResource(R.drawable.bg_progressbar03);
				external_BarSecondProgress.setBackgroundResource(R.drawable.bg_progressbar04);
				Log.i("TAG", diExternal.availableSize+ "-------------availableSize");
				Log.i("TAG", fileSizeInit/1024/1024+ "-----------------fileSizeInit");
				// An installed app needs no extra space, so the projection segment collapses to
				// zero width.
				if (isinstalled) {
					UIUtils.setViewSizeX(external_BarProgress, (int) (diExternal.usedSize / diExternal.totalSize * layout_datazoomBarPb.width));
					UIUtils.setViewSizeX(external_BarSecondProgress, 0);
				} else {
					// Zip files are counted twice, once for the archive and once for unpacked
					// data.
					if (appDetailData.data.application.endsWith(".zip")) {
						// When there is room, small files are exaggerated so the segment stays
						// visible. Below 1/30 of the total the segment is drawn as four times the
						// size. Between 1/30 and 1/20 it is drawn as twice the size. Otherwise it
						// is true to scale. Example: a 100 MB zip on an 8192 MB card has a doubled
						// ratio of about 0.024, so the segment is drawn as if it took 400 MB.
						if (fileSizeInit * 2 / 1024 / 1024 < diExternal.availableSize) {
							UIUtils.setViewSizeX(external_BarProgress, (int) (diExternal.usedSize / diExternal.totalSize * layout_datazoomBarPb.width));
							if ((double)fileSizeInit * 2/ 1024/ 1024/ diExternal.totalSize< 0.03333333333333333) {
								UIUtils.setViewSizeX(external_BarSecondProgress, (int) (fileSizeInit * 4 / 1024 / 1024/ diExternal.totalSize* layout_datazoomBarPb.width));
							} else if ((double)fileSizeInit * 2/ 1024/ 1024/ diExternal.totalSize>= 0.03333333333333333 && (double)fileSizeInit * 2/ 1024/ 1024/ diExternal.totalSize< 0.05) {
								UIUtils.setViewSizeX(external_BarSecondProgress,(int) (fileSizeInit * 2 / 1024 / 1024/ diExternal.totalSize* layout_datazoomBarPb.width));
							} else {
								UIUtils.setViewSizeX(external_BarSecondProgress,(int) (fileSizeInit / 1024 / 1024/ diExternal.totalSize* layout_datazoomBarPb.width));
							}
						} else {
							// Without room, the segment covers all remaining free space.
							UIUtils.setViewSizeX(external_BarProgress,(int) (diExternal.usedSize/ diExternal.totalSize* layout_datazoomBarPb.width));
							UIUtils.setViewSizeX(external_BarSecondProgress,(int) ((diExternal.totalSize-diExternal.usedSize)/ diExternal.totalSize* layout_datazoomBarPb.width));
						}
					} else {
						// APK files are scaled the same way from their single size. For example,
						// 100 MB on 8192 MB is a ratio of about 0.012, so the segment represents
						// 300 MB.
						if (fileSizeInit / 1024 / 1024 < diExternal.availableSize) {
							UIUtils.setViewSizeX(external_BarProgress,(int) (diExternal.usedSize/ diExternal.totalSize* layout_datazoomBarPb.width));
							if ((double)fileSizeInit/ 1024/ 1024/ diExternal.totalSize< 0.03333333333333333) {
								UIUtils.setViewSizeX(external_BarSecondProgress,(int) (fileSizeInit * 3 / 1024/ 1024/ diExternal.totalSize* layout_datazoomBarPb.width));
							} else if ((double)fileSizeInit/ 1024/ 1024/ diExternal.totalSize>= 0.03333333333333333
									&&(double)fileSizeInit/ 1024/ 1024/ diExternal.totalSize< 0.05) {
								UIUtils.setViewSizeX(external_BarSecondProgress,(int) (fileSizeInit * 2 / 1024/ 1024/ diExternal.totalSize* layout_datazoomBarPb.width));
							} else {
								UIUtils.setViewSizeX(external_BarSecondProgress,(int) (fileSizeInit/ 1024/ 1024/ diExternal.totalSize* layout_datazoomBarPb.width));
							}
						} else {
							UIUtils.setViewSizeX(external_BarProgress,(int) (diExternal.usedSize/ diExternal.totalSize* layout_datazoomBarPb.width));
							UIUtils.setViewSizeX(external_BarSecondProgress,(int) ((diExternal.totalSize- diExternal.usedSize)/ diExternal.totalSize* layout_datazoomBarPb.width));
						}
					}

					// Writes the "+size" label next to the bar. The two int arguments are not read
					// by the method.
					setExternalzoomNum((int) diExternal.usedSize,
							(int) diExternal.totalSize);
				}

				externalzoom_show02.setText(getDiskGOrM(diExternal.totalSize));
				// When used space plus twice the file's MB would exceed the total, the bar turns
				// to the bg_progressbar02 background and the projection is hidden. A 500 ms alpha
				// pulse from 0.2 to 1.0 then runs, reversing, until clear() cancels it.
				if (diExternal.usedSize + fileSizeInit * 2 / 1024 / 1024> diExternal.totalSize) {
					external_BarProgress.setBackgroundResource(R.drawable.bg_progressbar02);
					UIUtils.setViewSizeX(external_BarSecondProgress, 0);
					UIUtils.setViewSizeX(external_BarProgress,
							(int) (diExternal.usedSize / diExternal.totalSize * layout_datazoomBarPb.width));
					external_zoomBarPbAnimation.setVisibility(View.VISIBLE);
					myAnimation_Alpha = new AlphaAnimation(0.2f, 1.0f);
					myAnimation_Alpha.setDuration(500);
					myAnimation_Alpha.setRepeatCount(Integer.MAX_VALUE);
					myAnimation_Alpha.setRepeatMode(Animation.REVERSE);
					external_zoomBarPbAnimation.setAnimation(myAnimation_Alpha);
					myAnimation_Alpha.start();
				}
			}
		} else {
			// Data storage gets the projection. The SD bar shows used space only and is sized with
			// the data bar's params.
			data_TotalSizeText.setVisibility(View.VISIBLE);
			data_BarSecondProgress.setVisibility(View.VISIBLE);
			detail_externalzoomtLin.setVisibility(View.VISIBLE);
			if (diExternal == null || (diExternal != null && diExternal.totalSize <= 0)) {
				detail_externalzoomtLin.setVisibility(View.GONE);
				space_total_show.setVisibility(View.GONE);

			} else {
				detail_externalzoomtLin.setVisibility(View.VISIBLE);
				space_total_show.setVisibility(View.VISIBLE);
				external_BarProgress.setBackgroundResource(R.drawable.bg_progressbar03);
				UIUtils.setViewSizeX(external_BarProgress, (int) (diExternal.usedSize / diExternal.totalSize * layout_diskzoomBarPb.width));
				UIUtils.setViewSizeY(external_BarProgress, layout_diskzoomBarPb.height);
                // 不需要显示小进度条
				externalzoom_show02.setText(getDiskGOrM(diExternal.totalSize));
			}
			if (diData == null || (diData != null && diData.totalSize <= 0)) {
				detail_datazoomtLin.setVisibility(View.GONE);
				data_space_total_show.setVisibility(View.GONE);

			} else {
				detail_datazoomtLin.setVisibility(View.VISIBLE);
				data_space_total_show.setVisibility(View.VISIBLE);
				data_BarProgress.setBackgroundResource(R.drawable.bg_progressbar03);
				data_BarSecondProgress.setBackgroundResource(R.drawable.bg_progressbar04);
				// The same scaling rules as the SD branch apply here. The zip case uses three
				// times the file size at the smallest ratio, not four.
				if (isinstalled) {
					UIUtils.setViewSizeX(data_BarProgress, (int) (diData.usedSize / diData.totalSize * layout_diskzoomBarPb.width));
					UIUtils.setViewSizeY(data_BarProgress, layout_diskzoomBarPb.height);
					UIUtils.setViewSizeX(data_BarSecondProgress, 0);
				} else {
					Log.i("TAG", fileSizeInit / 1024 / 1024+"");
					Log.i("TAG", diData.availableSize+"");
					if (appDetailData.data.application.endsWith(".zip")) {
						Log.i("TAG", "bbbbbbbbbbbbbbbbbbbb");
						if (fileSizeInit * 2 / 1024 / 1024 < diData.availableSize) {
							UIUtils.setViewSizeX(data_BarProgress, (int) (diData.usedSize/ diData.totalSize* layout_datazoomBarPb.width));
							if ((double)fileSizeInit * 2/ 1024/ 1024/ diData.totalSize< 0.03333333333333333) {
								UIUtils.setViewSizeX(data_BarSecondProgress,(int) (fileSizeInit * 3/ 1024/ 1024/ diData.totalSize* layout_datazoomBarPb.width));
							} else if ((double)fileSizeInit * 2/ 1024/ 1024/ diData.totalSize>= 0.03333333333333333
									&&(double)fileSizeInit * 2/ 1024/ 1024/ diData.totalSize< 0.05) {
								UIUtils.setViewSizeX(data_BarSecondProgress,(int) (fileSizeInit * 2/ 1024/ 1024/ diData.totalSize* layout_datazoomBarPb.width));
							} else {
								UIUtils.setViewSizeX(data_BarSecondProgress,(int) (fileSizeInit / 1024/ 1024/ diData.totalSize* layout_datazoomBarPb.width));
							}
						} else {
							UIUtils.setViewSizeX(data_BarProgress,(int) (diData.usedSize/ diData.totalSize* layout_datazoomBarPb.width));
							UIUtils.setViewSizeX(data_BarSecondProgress,(int) ((diData.totalSize- diData.usedSize)/ diData.totalSize* layout_datazoomBarPb.width));
						}
					} else {
						Log.i("TAG", "aaaaaaaaaaaaaaaaa");
						if (fileSizeInit / 1024 / 1024 < diData.availableSize) {
							Log.i("TAG", " wwwwwwwwwwwwwwwwwwww");
							UIUtils.setViewSizeX(data_BarProgress,(int) (diData.usedSize / diData.totalSize* layout_datazoomBarPb.width));
							if ((double) fileSizeInit / 1024 / 1024/ diData.totalSize < 0.03333333333333333) {
								UIUtils.setViewSizeX(data_BarSecondProgress,(int) (fileSizeInit * 3 / 1024/ 1024/ diData.totalSize* layout_datazoomBarPb.width));
							} else if ((double)fileSizeInit / 1024/ 1024/ diData.totalSize>= 0.03333333333333333
									&&(double)fileSizeInit / 1024/ 1024/ diData.totalSize< 0.05) {
								UIUtils.setViewSizeX(data_BarSecondProgress,(int) (fileSizeInit*2/1024/1024/diData.totalSize*layout_datazoomBarPb.width));
							} else {
								UIUtils.setViewSizeX(data_BarSecondProgress,(int) (fileSizeInit / 1024/ 1024/ diData.totalSize* layout_datazoomBarPb.width));
							}
						} else {
							UIUtils.setViewSizeX(data_BarProgress,(int) (diData.usedSize/ diData.totalSize* layout_datazoomBarPb.width));
							UIUtils.setViewSizeX(data_BarSecondProgress,(int) ((diData.totalSize- diData.usedSize)/ diData.totalSize* layout_datazoomBarPb.width));
						}
					}
					setDatazoomNum((int) diData.usedSize,
							(int) diData.totalSize);
				}

				datazoom_show01.setText(getDiskGOrM(diData.totalSize));
				// The same overflow test and pulse as the SD branch, applied to the data bar.
				if (diData.usedSize + fileSizeInit * 2 / 1024 / 1024 > diData.totalSize) {
					data_BarProgress.setBackgroundResource(R.drawable.bg_progressbar02);
					UIUtils.setViewSizeX(data_BarSecondProgress, 0);
					UIUtils.setViewSizeX(data_BarProgress, (int) (diData.usedSize / diData.totalSize * layout_datazoomBarPb.width));
					data_zoomBarPbAnimation.setVisibility(View.VISIBLE);
					myAnimation_Alpha = new AlphaAnimation(0.2f, 1.0f);
					myAnimation_Alpha.setDuration(500);
					myAnimation_Alpha.setRepeatCount(Integer.MAX_VALUE);
					myAnimation_Alpha.setRepeatMode(Animation.REVERSE);
					data_zoomBarPbAnimation.setAnimation(myAnimation_Alpha);
					myAnimation_Alpha.start();
				}
			}
		}
		// When both storages report identical totals and used sizes they are treated as one
		// volume, and the data row is hidden.
		if (diData != null && diExternal != null) {
			if (diData.totalSize == diExternal.totalSize
					&& diData.usedSize == diExternal.usedSize) {
				detail_datazoomtLin.setVisibility(View.GONE);
				data_space_total_show.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Labels the space this app adds. Zip sizes are doubled. Strictly between 1 MiB and 1 GiB it
	 * shows whole MB; below 1 MiB it shows KB; above 1 GiB it shows GB with one decimal. 2621440
	 * bytes give "+2M", or "+5M" for a zip. Exactly 1 MiB or 1 GiB matches no branch and leaves
	 * the text as it was.
	 */
	public void setExternalzoomNum(int usednum, int totalnum) {
		if (appDetailData.data.application.endsWith(".zip")) {
			if (fileSizeInit * 2 > 1024 * 1024&& fileSizeInit * 2 < 1024 * 1024 * 1024) {
				external_TotalSizeText.setText("+"+ (fileSizeInit * 2) / 1024 / 1024 + "M");
			} else if (fileSizeInit * 2 < 1024 * 1024) {
				external_TotalSizeText.setText("+"+ (fileSizeInit * 2) / 1024 + "KB");
			} else if (fileSizeInit * 2 > 1024 * 1024* 1024) {
				external_TotalSizeText.setText("+"+ String.format("%.1f", (float)fileSizeInit* 2/ 1024/ 1024/ 1024)+ "G");
			}
		} else {
			if (fileSizeInit > 1024 * 1024 && fileSizeInit < 1024 * 1024 * 1024) {
				external_TotalSizeText.setText("+"+ fileSizeInit / 1024 / 1024 + "M");
			} else if (fileSizeInit < 1024 * 1024) {
				external_TotalSizeText.setText("+"+ fileSizeInit / 1024 + "KB");
			} else if (fileSizeInit > 1024 * 1024 * 1024) {
				external_TotalSizeText.setText("+"+ String.format("%.1f",
								(float) fileSizeInit / 1024 / 1024 / 1024)
								+ "G");
			}
		}
	}

	/**
	 * Same unit rules as setExternalzoomNum, but written to the data-storage label.
	 */
	public void setDatazoomNum(int usednum, int totalnum) {
		if (appDetailData.data.application.endsWith(".zip")) {
			if (fileSizeInit * 2 > 1024 * 1024&& fileSizeInit * 2 < 1024 * 1024 * 1024) {
				data_TotalSizeText.setText("+" + (fileSizeInit * 2) / 1024 / 1024 + "M");
			} else if (fileSizeInit * 2 < 1024 * 1024) {
				data_TotalSizeText.setText("+" + (fileSizeInit * 2) / 1024 + "KB");
			} else if (fileSizeInit * 2 > 1024 * 1024* 1024) {
				data_TotalSizeText.setText("+"+ String.format("%.1f", (float)fileSizeInit* 2/ 1024/ 1024/ 1024)+ "G");
			}
		} else {
			if (fileSizeInit > 1024 * 1024 && fileSizeInit < 1024 * 1024 * 1024) {
				data_TotalSizeText.setText("+" + fileSizeInit / 1024 / 1024 + "M");
			} else if (fileSizeInit < 1024 * 1024) {
				data_TotalSizeText.setText("+" + fileSizeInit / 1024 + "KB");
			} else if (fileSizeInit > 1024 * 1024 * 1024) {
				data_TotalSizeText.setText("+"
						+ String.format("%.1f",
								(float) fileSizeInit / 1024 / 1024 / 1024)
						+ "G");
			}
		}
	}

	/**
	 * Data without a data field counts as a failed load and finishes the host activity. Otherwise
	 * the screen is filled first, then the download state is restored.
	 */
	@Override
	public void onLoadComplete(Loader<XCAppDetailData> loader,
			XCAppDetailData Detaildata) {
		if (Detaildata != null && Detaildata.data != null) {
			appDetailData = Detaildata;
			initViewData();
			XCPauseStatus(appDetailData.data.pkgName);
		}else if(getActivity()!=null){
			getActivity().finish();
		}
	}
	/**
	 * isinstalled is read first because manageDataZoom and the button label depend on it. fileSize
	 * must hold only digits once spaces are removed, or Long.parseLong throws.
	 */
	private void initViewData() {
		isinstalled = XCAppUtils.isInstalled(ct, appDetailData.data.pkgName);
		if (appDetailData.data.fileSize != null) {
			String fileSizeText = appDetailData.data.fileSize
					.replaceAll(" ", "");
			if (fileSizeText != null && !fileSizeText.equals("")) {
				fileSizeInit = Long.parseLong(fileSizeText);
			}
		}
		manageDataZoom();
		// The free-download bit wins over a price. A non-zero price shows the price with the
		// currency string; otherwise the plain download label is used.
		if (is_free_down()) {

			btnDownload.setText(ResourceUtils.getString(R.string.time_download));
		}else
		{
			if (appDetailData.data.price != 0) {

				btnDownload.setText(appDetailData.data.price
						+ ResourceUtils.getString(R.string.xiaocongbi));
			} else {
				btnDownload.setText(ResourceUtils.getString(R.string.appdetail_download));
			}

		}

		commentScore=appDetailData.data.commentScore;
		// The installed state overrides the label above. It also fetches the helper and
		// configuration files in the background and saves the app record.
		if (isinstalled) {
			btnDownload.setText(ResourceUtils.getString(R.string.runGame));
			if(appDetailData != null){
				downloadhelpCfgFileT(appDetailData);
				downloadConfigurationFileT(appDetailData);
				savedatedetail(appDetailData);
			}
		} else if (TvLauncherActivity.getInstance().cursorZip(appDetailData.data.pkgName)) {
			btnDownload.setText(ResourceUtils.getString(R.string.decompressingFiles));
		} else {
			// A complete zip left on the SD card, with length equal to fileSizeInit, is unpacked
			// immediately, and the button shows decompressing.
			File file = new File(XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s+ appDetailData.data.pkgName + XCDirectoryUtils.pathZipEnd);
			if ((fileSizeInit > 0 && file.exists() && file.isAbsolute()&& file.length() == fileSizeInit)) {

				decompressionZIP = true;
				btnDownload.setText(ResourceUtils.getString(R.string.decompressingFiles));
				ZipUtils.doUnpackT(XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s+ appDetailData.data.pkgName + XCDirectoryUtils.pathZipEnd, null);
			}
		}
		GlobalConsts.commentIsExisted = appDetailData.data.commentIsExisted;
		if (GlobalConsts.commentIsExisted) {

			btnDoscore.setText(ResourceUtils.getString(R.string.myscoreText));
		} else {
			btnDoscore.setText(ResourceUtils.getString(R.string.appdetail_doscore));
		}

		if (appDetailData.data.icon != null) {
			detailImageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + appDetailData.data.icon, ivAppIcon, hashMapBt, XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
		}

		if (appDetailData.data.softwareAnaly != null) {
			downloadTimes_text.setText(String.valueOf(appDetailData.data.softwareAnaly.downloadTimes)+"次");
		}
		gameIntroduceText.setText(appDetailData.data.softwareDetails);
		software_version_text.setText(appDetailData.data.versionNum);
		
		if (appDetailData.data.softwareAnaly != null) {
			doscore_text.setText(String.valueOf(appDetailData.data.softwareAnaly.commentTimes+ "份评分"));
		}
		if (appDetailData.data.softwareAnaly != null) {
			doscore_star.setRating(appDetailData.data.softwareAnaly.score);
		}

		gameName.setText(ResourceUtils.getString(R.string.gameName)+ appDetailData.data.name);
		gameIntroduceTitle.setText(ResourceUtils.getString(R.string.gameIntroduceTitle));
		gameMakersText.setText(appDetailData.data.deve + "");

		// urlsIndex is still 0 here, so the first download is urls[0] and hShow chains the rest.
		// The cycling thread starts only now, after TOTLA_COUNT is known.
		urls = appDetailData.data.picture.split(",");
		TOTLA_COUNT = urls.length;
		boutique = new Bitmap[TOTLA_COUNT];
		DownloadUtils.downloadFileT(ct, "http://data.tvstore.example/tvstore/"+urls[urlsIndex], XCDirectoryUtils.PATH_LAUNCHER_APPDETAIL_BOUTIQUE, hShow);
		thread.start();
		// Server handle ids are first mapped to local handle ids, then matched to icon bitmaps.
		String tempStr = getDevicesString(appDetailData.data.handleUsages);
		Log.e("img", "转换后的handleUsages："+tempStr);
		setDevicesImages(tempStr);
		// Updates the level display and may open the gift dialog before the bar animation starts.
		changeLevel(appDetailData.data.userinfo.level, appDetailData.data.userinfo.levelProgress);
		growthBt.startAnimotionPao(growthBt.getXpoint(), growthBt.getYpoint());
	}

	/**
	 * 解析handleUsages的值，并将其转换成适用的handleUsages的的值
	 */
	private String getDevicesString(String handleUsages) {
		// Maps each comma-separated helper id to its handleId through TvLauncherActivity's
		// Handlehelperlist. Empty entries are skipped, repeated matches are kept, and the trailing
		// comma is removed. With helpers id 3 → 7 and id 5 → 9, "3,,5" becomes "7,9". If the
		// device information is missing the result is empty.
		StringBuilder builder = new StringBuilder();
		String[] devices = handleUsages.split(",");
		int len = devices.length;
		for (int i = 0; i < len; i++) {
			if (devices[i].equals("")) {
				continue;
			}
			int hanlersId = Integer.parseInt(devices[i]);
			if((TvLauncherActivity.getInstance().deviceInformation != null) && (TvLauncherActivity.getInstance().deviceInformation.data != null) && (TvLauncherActivity.getInstance().deviceInformation.data.Handlehelperlist != null)){
				for (XCHandleHelpers xcHands : TvLauncherActivity.getInstance().deviceInformation.data.Handlehelperlist) {
					if (xcHands.id == hanlersId) {
						builder.append(xcHands.handleId + ",");
					}
				}
			}
		}
		if (builder.length() != 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}
	/**
	 * Restores the download state for an app that is not installed, from the persisted pause
	 * record. Paused value 1 is waiting, 2 is downloading (the service is re-attached to this
	 * progress bar), and 3 is paused. If nothing sets DOWNLOADSTATUS, the live DownloadService
	 * task list is checked instead.
	 */
	private void XCPauseStatus(String pkgName) {

		Log.e("详情页", "查看应用状态");
		if (!isinstalled) {
			XCAppInfoPaused paused = XCDataUtils.getDownloadPauseStatus(
					getActivity(), pkgName);
			if (paused != null) {
				switch (paused.paused) {

				case 1:
					Log.e("详情页", "查看应用状态 等待");

					DOWNLOADSTATUS = WAITDOWNLOAD;
					complete_size = paused.getComplete_size();
					file_size = paused.getFile_size();
					if (complete_size > 0) {
						// Partially downloaded files show the progress bar with their percent.
						// Files with no bytes keep the button with a status label.
						changeBtStatus(2, complete_size, file_size, R.string.waitdownload, pkgName);
					} else {
						changeBtStatus(1, 0, 0, R.string.waitdownload, pkgName);
					}

					break;
				case 2:
					Log.e("详情页", "查看应用状态 正在");
					DOWNLOADSTATUS = DOWNLOADING;
					btnDownload.setVisibility(View.GONE);
					detailDlpb.setVisibility(View.VISIBLE);
					toumingImage.setVisibility(View.VISIBLE);
					downloadingText.setText(getResources().getString(R.string.appDownloading));
					DownloadService.getInstance().initstartDownload(null, appDetailData, detailDlpb, true);
					break;
				case 3:

					DOWNLOADSTATUS = PAUSE;
					Log.e("详情页", "查看应用状态 暂停");
					complete_size = paused.getComplete_size();
					file_size = paused.getFile_size();
					if (complete_size > 0) {
						changeBtStatus(2, complete_size, file_size, R.string.pauseDownload, null);
					} else {
						changeBtStatus(1, 0, 0, R.string.pauseDownload, null);
					}

					break;
				}
			}

		}
		if (DOWNLOADSTATUS == 0) {
			Log.e("下载", "DownloadService()");
			DownloadService();
		}
	}

	/**
	 * Mode 1 only relabels the button. Mode 2 swaps the button for the progress bar and sets the
	 * percent: 30 of 120 bytes gives 25. When a package name is given, every running Downloader
	 * for it is pointed at this screen's bar so progress updates land here.
	 */
	private void changeBtStatus(int swithBt, int completesize, int filesize,
			int textResId, String pkgName) {
		if (swithBt == 1) {
			btnDownload.setText(ResourceUtils.getString(textResId));
		} else if (swithBt == 2) {
			btnDownload.setVisibility(View.GONE);
			detailDlpb.setVisibility(View.VISIBLE);
			toumingImage.setVisibility(View.VISIBLE);
			downloadingText.setText(getResources().getString(textResId));
			detailDlpb.setProgress((int) ((float) completesize / filesize * 100));

		}
		if(pkgName!=null && DownloadService.getInstance().downloaders != null && DownloadService.getInstance().downloaders.size() > 0){
			for (Downloader downloader : DownloadService.getInstance().downloaders) {
				if (downloader.getPackageName().equals(pkgName)) {
					downloader.setProgressBar(detailDlpb);
				}
			}
		}
	}

	/**
	 * Mirrors XCPauseStatus using the in-memory Downloader instead of the database. A package with
	 * no task resets DOWNLOADSTATUS to 0, which lets download_event start a new request.
	 */
	private void DownloadService() {
		Log.e("详情页", "ownloadService 查看应用状态");
		Downloader downloadTest = DownloadService.getInstance()
				.getDownloadTaskStatus(appDetailData.data.pkgName);
		if (downloadTest != null) {

			Log.e("详情页",
					"download status=" + downloadTest.getStatus());
			switch (downloadTest.getStatus()) {
			case 1:
				Log.e("详情页", "查看应用状态 等待");

				DOWNLOADSTATUS = WAITDOWNLOAD;
				complete_size = downloadTest.compeleteSize_s;
				file_size = downloadTest.fileSize;
				if (complete_size > 0) {
					changeBtStatus(2, complete_size, file_size,
							R.string.waitdownload,
							downloadTest.getPackageName());
				} else {
					changeBtStatus(1, 0, 0, R.string.waitdownload,
							downloadTest.getPackageName());
				}
				break;
			case 2:
				btnDownload.setVisibility(View.GONE);
				detailDlpb.setVisibility(View.VISIBLE);
				toumingImage.setVisibility(View.VISIBLE);
				downloadingText.setText(getResources().getString(
						R.string.appDownloading));

				DOWNLOADSTATUS = DOWNLOADING;
				DownloadService.getInstance().initstartDownload(null,
						appDetailData, detailDlpb, true);
				
				break;
			case 3:

				DOWNLOADSTATUS = PAUSE;
				complete_size = downloadTest.compeleteSize_s;
				file_size = downloadTest.fileSize;
				if (complete_size > 0) {
					changeBtStatus(2, complete_size, file_size,
							R.string.pauseDownload, null);
				} else {
					changeBtStatus(1, 0, 0,
							R.string.pauseDownload, null);
				}
				break;
			default:
				break;
			}
		} else {
			DOWNLOADSTATUS = 0;
		}
	}

	/**
	 * Ignores indexes outside the screenshot range. Only the first four indexes have an indicator
	 * button to highlight.
	 */
	public void show(int index) {
		// 切换viewFlipper的显示图片
		try {
			if (index >= TOTLA_COUNT || index < 0) {
				return;
			}
			View view = index < IDS.length ? innerView.findViewById(IDS[index]) : null;
			show(index, view);
		} catch (Exception e) {
		}

	}

	/**
	 * Deselects the previously highlighted indicator before selecting the new one, so at most one
	 * stays selected. The flipper child index equals the URL index.
	 */
	private void show(int index, View view) {
		try {
			if (index >= TOTLA_COUNT || index < 0) {
				return;
			}
			if (temp_view != null) {
				temp_view.setSelected(false);
			}
			temp_view = view;
			if (view != null) {
				view.setSelected(true);
			}
			vfAppImages.setDisplayedChild(index);
		} catch (Exception e) {
		}
	}

	/**
	 * Picks an advert image to show before the game starts. The config used is the last one whose
	 * hour window, taken from the first two characters of its times, contains the current hour;
	 * "08:00" to "12:00" covers hours 8 to 11. Among its content ids, the first one above
	 * TvLauncherActivity.enterId is chosen, wrapping to the first. With "4,7,9" and enterId 7 it
	 * picks 9, and the next time it picks 4. href is set as a side effect.
	 */
	private String enterBeforGameTv() {
		String imagePath = null;
		if ((TvLauncherActivity.getInstance().tvConfigsList != null)
				&& (TvLauncherActivity.getInstance().tvConfigsList.size() > 0)
				&& (TvLauncherActivity.getInstance().hashMapTVContents != null && TvLauncherActivity.getInstance().hashMapTVContents.size() > 0)) {
			int len = TvLauncherActivity.getInstance().tvConfigsList.size();
			long time = System.currentTimeMillis();
			Date date = new Date(time);
			int hours = date.getHours();
			int i = 0;
			int configIndex = -1;
			do {
				if ((TvLauncherActivity.getInstance().tvConfigsList.get(i).startSectionTime != null)
						&& (TvLauncherActivity.getInstance().tvConfigsList.get(i).endSectionTime != null)) {
					String serverTvstartTime = TvLauncherActivity.getInstance().tvConfigsList.get(i).startSectionTime;
					serverTvstartTime = serverTvstartTime.substring(0, 2);

					String serverTvEndTime = TvLauncherActivity.getInstance().tvConfigsList.get(i).endSectionTime;
					serverTvEndTime = serverTvEndTime.substring(0, 2);
					if ((Integer.valueOf(serverTvstartTime).intValue() <= hours) && (hours < Integer.valueOf(serverTvEndTime).intValue())) {
						Log.e("onclik", hours + "");
						configIndex = i;
					}
				}
				i++;
			} while (i < len);
			if (configIndex != -1) {
				String urlsStr = TvLauncherActivity.getInstance().tvConfigsList.get(configIndex).posterContentId;
				if (urlsStr != null) {
					String[] urlsviedeo = urlsStr.split(",");
					int times = 0;
					int enterIndex = 0;
					if ((urlsviedeo != null) && (urlsviedeo.length > 0)) {
						for (i = 0; i < urlsviedeo.length; i++) {
							if (Integer.valueOf(urlsviedeo[i]) > TvLauncherActivity.enterId) {
								if (++times == 1) {
									enterIndex = Integer.valueOf(urlsviedeo[i]);
									TvLauncherActivity.enterId = Integer.valueOf(urlsviedeo[i]);
								}
							}
						}
						if (enterIndex == 0) {
							TvLauncherActivity.enterId = Integer.valueOf(urlsviedeo[0]);
							enterIndex = Integer.valueOf(urlsviedeo[0]);
						}
					}
					if (enterIndex != 0) {
						imagePath = TvLauncherActivity.getInstance().hashMapTVContents.get(enterIndex).imagePath;
						href = TvLauncherActivity.getInstance().hashMapTVContents.get(enterIndex).href;
					}
				}
			}
		}
		return imagePath;
	}

	/**
	 * Link paired with the chosen advert image. It is set by enterBeforGameTv and passed to the
	 * advert screen.
	 */
	private String href=null;
	// 去往购买游戏的activity
	private void ToBuyGameActivity() {
		// Opens the purchase screen with price, name, app id and coupon. A result of 6 under
		// REQUEST_CODE starts the download in onActivityResult.
		Intent i = new Intent(getActivity(),BuyGameActivity.class);
		i.putExtra("GAMECOST",appDetailData.data.price);
		i.putExtra("GAMENAME", appDetailData.data.name);
		i.putExtra("appId", appDetailData.data.id);
		i.putExtra("conpouns", appDetailData.data.coupon);
		Log.e("conpouns", appDetailData.data.coupon+"");
		startActivityForResult(i, REQUEST_CODE);
	}

	/**
	 * The four indicator buttons jump straight to flipper children 0 to 3. The cycling thread
	 * keeps its own index and carries on from there.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDownload:
			download_event();
			break;
		case R.id.detailDlpro:
			download_progress_event();
			break;
		case R.id.btnDoscore:
			more_click_limit();
			doscore_event();
			break;
		case R.id.video1:
			vfAppImages.setDisplayedChild(0);
			break;
		case R.id.video2:
			vfAppImages.setDisplayedChild(1);
			break;
		case R.id.video3:
			vfAppImages.setDisplayedChild(2);
			break;
		case R.id.video4:
			vfAppImages.setDisplayedChild(3);
			break;
		default:
			break;
		}

	}

	/**
	 * Handles taps on the progress bar. Downloading becomes paused through pauseDownload. Paused
	 * becomes waiting, and waiting becomes paused, both through initstartDownload with false.
	 */
	public void download_progress_event() {

		if (DOWNLOADSTATUS == DOWNLOADING) {

			Log.e("详情页", "正在下载变成继续下载");
			DOWNLOADSTATUS = PAUSE;
			downloadingText.setText(getResources().getString(
					R.string.pauseDownload));
			DownloadService.getInstance().pauseDownload(
					appDetailData.data.pkgName);
			Toast.makeText(ct, "stop", Toast.LENGTH_SHORT).show();
		} else if (DOWNLOADSTATUS == PAUSE) {
			Log.e("详情页", "继续下载变成等待下载");

			DOWNLOADSTATUS = WAITDOWNLOAD;
			downloadingText.setText(getResources().getString(
					R.string.waitdownload));
			DownloadService.getInstance().initstartDownload(null,
					appDetailData, detailDlpb, false);
		} else if (DOWNLOADSTATUS == WAITDOWNLOAD) {
			Log.e("详情页", "等待下载变成暂停下载");
			DOWNLOADSTATUS = PAUSE;
			downloadingText.setText(getResources().getString(
					R.string.pauseDownload));
			DownloadService.getInstance().initstartDownload(null,
					appDetailData, detailDlpb, false);
		}

	}

	/**
	 * Checks run in this order: missing data, installed app (advert, helper screen or direct
	 * launch), zip being unpacked, waiting for install, request in flight, then waiting/paused
	 * toggles. A new download comes last. It needs more than 60 MB free and free minus reserved MB
	 * above twice the file's MB; 500 free, 100 reserved and a 150 MB file pass because 400 > 300.
	 * Zips need the SD card; APKs try SD first, then data storage.
	 */
	public void download_event() {

		if (appDetailData != null) {

			if (isinstalled) {

				String imagePath = enterBeforGameTv();

				if (imagePath != null) {
					Intent intent = new Intent(getActivity(),
							BeforeGameAdvActivity.class);
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("href", href);
					startActivityForResult(intent, REQUEST_TVCODE);
				} else if (TvLauncherActivity.isXcmidwareFlag&&
						appDetailData!=null&&
						appDetailData.data!=null&&appDetailData.data.helpConfigFile != null
						&& !appDetailData.data.helpConfigFile.equals("")
						&& appDetailData.data.handleUsages != null
						&& !appDetailData.data.handleUsages.equals("")
						&& getintegerslist(appDetailData.data.handleUsages)) {
					EnterHelpActivity(ct, appDetailData.data.pkgName,appDetailData.data.handleUsages);
				} else {
					GlobalConsts.START_GAME_BY_XC(ct, appDetailData.data.pkgName);
				}
			} else if (appDetailData.data.pkgName != null
					&& TvLauncherActivity.getInstance().cursorZip(appDetailData.data.pkgName)) {
				Toast.makeText(ct, "正在解压数据包", Toast.LENGTH_SHORT).show();
			} else if (decompressionZIP) {
				Toast.makeText(ct, "正在解压数据包", Toast.LENGTH_SHORT).show();
			} else if (isWaitingInstallFlag == 1||isWaitingInstallFlag == 2) {
				Toast.makeText(ct, "等待安装", Toast.LENGTH_SHORT).show();
			} else {
				if (requestExchangeCentre) {

					Toast.makeText(ct, "正在处理数据...", Toast.LENGTH_SHORT).show();
				} else {
					// No shown code sets -1, but the check stays ahead of the waiting and paused
					// cases.
					if (DOWNLOADSTATUS==-1) {
						Toast.makeText(ct, "requesting", Toast.LENGTH_SHORT).show();
					}else if (DOWNLOADSTATUS == WAITDOWNLOAD) {
						Log.e("详情页", "等待下载变成继续下载");
						DOWNLOADSTATUS = PAUSE;
						changeBtStatus(1, 0, 0, R.string.pauseDownload, null);
						DownloadService.getInstance().initstartDownload(null, appDetailData, detailDlpb, false);
					} else if (DOWNLOADSTATUS == PAUSE) {
						Log.e("详情页", "继续下载变成等待下载");
						DOWNLOADSTATUS = WAITDOWNLOAD;
						changeBtStatus(1, 0, 0, R.string.waitdownload, null);
						DownloadService.getInstance().initstartDownload(null, appDetailData, detailDlpb, false);
					} else {
						
						//付款下载
						if (appDetailData.data.price != 0&&!is_free_down() && appDetailData.data.payStatus==0) {
							// This is the paid branch: a non-zero price, no free-download bit and
							// payStatus 0. Passing the space check opens the purchase screen
							// instead of downloading.
							if (appDetailData != null && appDetailData.data != null && appDetailData.data.application != null) {
								if (fileSizeInit > 0) {

									if (appDetailData.data.application.endsWith(".zip")) {
										if (XCDirectoryUtils.IsSdcard) {
											diExternal_size = SystemUtils.getsdcardAvailable();

											if (diExternal_size > 60 && (diExternal_size- GlobalConsts.allwdAppfiles_SD> fileSizeInit/1048576L*2)) {
												Issdcard = true;
												ToBuyGameActivity();
											} else {
												Toast.makeText(getActivity(), "SD卡空间不足，请先卸载部分应用",Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(getActivity(), "SD卡不可用",Toast.LENGTH_SHORT).show();
										}
									} else {
										diData_size = SystemUtils.getDataAvailable();
										if (XCDirectoryUtils.IsSdcard) {
											diExternal_size = SystemUtils.getsdcardAvailable();
											if (diExternal_size > 60 && (diExternal_size - GlobalConsts.allwdAppfiles_SD) > (fileSizeInit/1048576L*2)) {
												Issdcard = true;
												ToBuyGameActivity();
											} else if (diData_size > 60 && diData_size - GlobalConsts.allwdAppfiles_DATA > (fileSizeInit/1048576L*2)) {
												Issdcard = false;
												ToBuyGameActivity();
											} else {
												Toast.makeText(
														getActivity(),
														"Data空间不足，请先卸载部分应用",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											if (diData_size > 60 && diData_size - GlobalConsts.allwdAppfiles_DATA > (fileSizeInit/1048576L*2)) {
												Issdcard = false;
												ToBuyGameActivity();
											} else {
												Toast.makeText(
														getActivity(),
														"Data空间不足，请先卸载部分应用",
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								} else {
									Toast.makeText(getActivity(), "应用大小出错",
											Toast.LENGTH_SHORT).show();
								}
							}
							
						}//不要付款下载
						else {
							// This is the free branch. Passing the space check marks a request in
							// flight and asks DownloadAppRunnable for the path on a new thread.
							// The answer comes back as message 3 on handlerinstalled.
							if (appDetailData != null && appDetailData.data != null && appDetailData.data.application != null) {
								if (fileSizeInit > 0) {
									if (appDetailData.data.application.endsWith(".zip")) {
										if (XCDirectoryUtils.IsSdcard) {
											diExternal_size = SystemUtils
													.getsdcardAvailable();
											if (diExternal_size > 60
													&& (diExternal_size - GlobalConsts.allwdAppfiles_SD) > (fileSizeInit / 1048576L * 2)) {
												Issdcard = true;
												requestExchangeCentre = true;
												DownloadAppRunnable download = new DownloadAppRunnable(
														appDetailData.data.id,
														1, 1, handlerinstalled);
												new Thread(download) {
												}.start();
											} else {
												Toast.makeText(getActivity(),
														"SD卡空间不足，请先卸载部分应用",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(getActivity(),
													"SD卡不可用", Toast.LENGTH_SHORT)
													.show();
										}

									} else {
										diData_size = SystemUtils
												.getDataAvailable();
										if (XCDirectoryUtils.IsSdcard) {
											diExternal_size = SystemUtils
													.getsdcardAvailable();
											if (diExternal_size > 60
													&& (diExternal_size - GlobalConsts.allwdAppfiles_SD) > (fileSizeInit / 1048576L * 2)) {
												Issdcard = true;
												requestExchangeCentre = true;
												DownloadAppRunnable download = new DownloadAppRunnable(appDetailData.data.id,1, 1, handlerinstalled);
												new Thread(download) {}.start();
											} else if (diData_size > 60
													&& (diData_size - GlobalConsts.allwdAppfiles_DATA) > (fileSizeInit / 1048576L * 2)) {
												Issdcard = false;

												requestExchangeCentre = true;
												DownloadAppRunnable download = new DownloadAppRunnable(
														appDetailData.data.id,
														1, 1, handlerinstalled);
												new Thread(download) {
												}.start();
											} else {
												Toast.makeText(
														getActivity(),
														"Data空间不足，请先卸载部分应用",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											if (diData_size > 60
													&& (diData_size - GlobalConsts.allwdAppfiles_DATA) > (fileSizeInit / 1048576L * 2)) {
												Issdcard = false;

												requestExchangeCentre = true;
												DownloadAppRunnable download = new DownloadAppRunnable(
														appDetailData.data.id,
														1, 1, handlerinstalled);
												new Thread(download) {
												}.start();
											} else {
												Toast.makeText(
														getActivity(),
														"Data空间不足，请先卸载部分应用",
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								} else {
									Toast.makeText(getActivity(), "应用大小出错",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		} else {
			Toast.makeText(getActivity(), "初始化数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A tap flagged by more_click_limit is swallowed and the flag reset, so a quick double tap
	 * opens the scoring screen once. A score stored in GlobalConsts takes precedence over the
	 * server's.
	 */
	public void doscore_event() {
		if (!flag) {
			if (appDetailData != null && appDetailData.data != null) {
				Intent intent = new Intent(getActivity(), DoScoreActivity.class);
				intent.putExtra("pkgName", appDetailData.data.pkgName);
				intent.putExtra("commentIsExisted", GlobalConsts.commentIsExisted);

				if(GlobalConsts.commentScore!=-1){
					intent.putExtra("commentScore", GlobalConsts.commentScore);
				}else{
					intent.putExtra("commentScore", commentScore);
				}
				startActivity(intent);
			}
		} else {
			flag = false;
		}
	}

	/**
	 * A tap within 300 ms of the previous one sets flag. Taps at 1000 and 1200 ms flag the second;
	 * a third at 1600 ms does not. click_time is updated either way, so each tap is measured
	 * against the one before it.
	 */
	public void more_click_limit() {
		if (System.currentTimeMillis() - 300 <= click_time) {
			click_time = System.currentTimeMillis();
			flag = true;
		} else {
			click_time = System.currentTimeMillis();
		}
	}
	
	/**
	 * The helper configuration path is built from the package name, the same way
	 * downloadhelpCfgFileT writes it. Request code 1 returns here, and RESULT_OK then launches the
	 * game.
	 */
	private void EnterHelpActivity(Context ctw,String pkgName,String handleUsages){
		String helpCfgPath=XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG+pkgName+XCDirectoryUtils.pathHelperCfgEnd;
		Intent inApp = new Intent(ctw, HandleHelpActivityTest.class);
        inApp.putExtra("handle", handleUsages);
        inApp.putExtra("config", helpCfgPath);
        inApp.putExtra("pkgName", pkgName);
        startActivityForResult(inApp, 1);
	}
	/**
	 * RESULT_OK from any screen launches the game before the request-specific checks. Result 6
	 * from purchase repeats the message-3 start path. RESULT_TVCODE from the advert screen
	 * continues with the helper screen or a launch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			GlobalConsts.START_GAME_BY_XC(ct, appDetailData.data.pkgName);
		}
		if (requestCode == REQUEST_CODE) {
			if (resultCode == 6) {

				DOWNLOADSTATUS = DOWNLOADING;
				btnDownload.setVisibility(View.GONE);
				detailDlpb.setVisibility(View.VISIBLE);
				toumingImage.setVisibility(View.VISIBLE);
				downloadingText.setVisibility(View.VISIBLE);
				downloadingText.setText(ResourceUtils.getString(R.string.appDownloading));

				new GetwdDataOrSd().addDataOrSDInfo(appDetailData.data.pkgName,
						Issdcard, (int) (fileSizeInit / 1048576));
				savedatedetail(appDetailData);
				DownloadService.getInstance().initstartDownload(null,
						appDetailData, detailDlpb, false);
				GlobalConsts.needUpdateDate = true;
			}
		} else if (requestCode == REQUEST_TVCODE) {
			if (resultCode == RESULT_TVCODE) {
				if (TvLauncherActivity.isXcmidwareFlag&&
						appDetailData!=null&&
						appDetailData.data!=null&&appDetailData.data.helpConfigFile!= null
						&& !appDetailData.data.helpConfigFile.equals("")
						&& appDetailData.data.handleUsages != null
						&& !appDetailData.data.handleUsages.equals("")
						&& getintegerslist(appDetailData.data.handleUsages)) {
					EnterHelpActivity(ct,appDetailData.data.pkgName,appDetailData.data.handleUsages);
				}else{
					GlobalConsts.START_GAME_BY_XC(ct, appDetailData.data.pkgName);
				}
			}
		}
	}

	/**
	 * Clears and refills the shared GlobalConsts.integerslist with the handle ids the game lists
	 * that the current device, looked up by DEVICESID, also supports. It returns true when at
	 * least one matches: game "2,5" with device list [5,8] leaves [5]. Any exception, such as a
	 * non-numeric entry, yields false.
	 */
	private boolean getintegerslist(String gameHandles) {
		boolean gameAvailable = false;
		try{
		if (GlobalConsts.integerslist != null
				&& GlobalConsts.integerslist.size() > 0) {
			GlobalConsts.integerslist.clear();
		}
		String[] handlesStr = gameHandles.split(",");
		ArrayList<Integer> handleList = null;
		if(TvLauncherActivity.handleHashMap!= null && TvLauncherActivity.handleHashMap.size() > 0){
			handleList = TvLauncherActivity.handleHashMap.get(GlobalConsts.DEVICESID);
		}
		if (handlesStr != null && handlesStr.length > 0 && handleList != null
				&& handleList.size() > 0) {
			for (String handleText : handlesStr) {
				if (handleText!= null && !handleText.equals("")) {
					for (Integer integer : handleList) {
						if (Integer.valueOf(handleText).equals(integer)) {
							GlobalConsts.integerslist.add(integer);
							Log.e("玩法ＩＤ", integer + "");
						}
					}
				}
			}

		}

		Log.e("devicesid", GlobalConsts.DEVICESID + "");
		if (GlobalConsts.integerslist != null && GlobalConsts.integerslist.size() > 0) {
			gameAvailable = true;
		}
		}catch(Exception e){
			
		}
		return gameAvailable;
	}

	/**
	 * The gift dialog opens only when the new level exceeds the stored one and AppdetailLevel was
	 * already true on entry. Storing the level globally afterwards keeps the same level from
	 * triggering it again.
	 */
	private void changeLevel(int level, int levelProgress) {
		if (level > GlobalConsts.level) {
			if (TvLauncherActivity.getInstance().AppdetailLevel) {
				Intent intent = new Intent(getActivity(),ExchangeGiftsDialog.class);
				intent.putExtra("level", level);
				startActivity(intent);
			}
		}
		TvLauncherActivity.getInstance().AppdetailLevel=true;
		growthBt.setExpPercent(levelProgress);
		growthBt.setLevel(level);
		GlobalConsts.levelProgress=levelProgress;
		GlobalConsts.level=level;
	}

	/**
	 * Copies the fields needed to list and launch the app into a local record and syncs it through
	 * XCDataUtils. It runs before downloads start and when an installed app is shown.
	 */
	private void savedatedetail(XCAppDetailData appData) {
		XCSoftwareItemLocal data = new XCSoftwareItemLocal();
		data.id = appData.data.id;
		data.activityId = appData.data.activityId;
		data.icon = appData.data.icon;
		data.pkgName = appData.data.pkgName;
		data.handle = appData.data.handle;
		data.percent = appData.data.percent;
		data.price = appData.data.price;
		data.status = appData.data.status;
		data.application = appData.data.application;
		data.boutiquePic = appData.data.boutiquePic;
		data.name = appData.data.name;
		data.versionNum = appData.data.versionNum;
		data.versionCode = appData.data.versionCode;
		data.typeId = appData.data.typeId;
		data.configurationFile = appData.data.configurationFile;
		data.helperPacketUrl = appData.data.helperPacketUrl;
		data.fileSize = appData.data.fileSize;
		data.helpConfigFile = appData.data.helpConfigFile;
		data.handleUsages = appData.data.handleUsages;
		XCDataUtils.syncUserAppsDetail(ct, data);
	}
	/**
	 * -1 means not waiting. The receiver sets 1 (the WAITDOWNLOAD value) when a non-zip download
	 * finishes, and message 2 sets 2 while installing.
	 */
	private int isWaitingInstallFlag = -1;
	private String pauseDownload=null;
	private String pkgNameReceiver;
	private boolean requestExchangeCentre = false;
	/**
	 * Listens only for the detail-page action. clear() unregisters the same receiver instance
	 * through closeBoradcastReceiver.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.ixsario.download.finish_detail");
		getActivity().registerReceiver(appdetailReceiver, myIntentFilter);
	}

	private void closeBoradcastReceiver() {
		getActivity().unregisterReceiver(appdetailReceiver);
	}

	/**
	 * Only the first matching extra is acted on, in this order: installsucceed, installfail,
	 * applicationisnull, application, uninstallsucceed, uninstallfail, zipFail. Install success
	 * matches on the app name; the others match on pkgName. zipFail applies whatever package it
	 * names.
	 */
	private BroadcastReceiver appdetailReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {

				String action = intent.getAction();
				if (action != null
						&& action.equals("com.ixsario.download.finish_detail")) {
					if (intent.hasExtra("installsucceed")
							&& intent.getStringExtra("installsucceed") != null
							&& appDetailData != null
							&& appDetailData.data != null) {
						String name = null;
					if (intent.hasExtra("name")) {
						name = intent.getStringExtra("name");
					}
					if (name != null && appDetailData != null
							&& name.equals(appDetailData.data.name)) {
						btnDownload.setText(ResourceUtils.getString(R.string.runGame));
						isinstalled = true;
						isWaitingInstallFlag = -1;
					}
				} else if (intent.hasExtra("installfail")
						&& intent.getStringExtra("installfail") != null
						&& appDetailData != null && appDetailData.data != null) {
					
					pkgNameReceiver =intent.getStringExtra("pkgName");
					if(pkgNameReceiver !=null&&pkgNameReceiver.equals(appDetailData.data.pkgName)){
						btnDownload.setText(ResourceUtils.getString(R.string.appdetail_download));
						isinstalled = false;
						isWaitingInstallFlag = -1;
					}
				} else if (intent.hasExtra("applicationisnull")
						&& intent.getStringExtra("applicationisnull") != null
						&& appDetailData != null && appDetailData.data != null) {
					pkgNameReceiver =intent.getStringExtra("pkgName");
					if(pkgNameReceiver !=null&&pkgNameReceiver.equals(appDetailData.data.pkgName)){
					detailDlpb.setVisibility(View.INVISIBLE);
					toumingImage.setVisibility(View.INVISIBLE);
					downloadingText.setVisibility(View.INVISIBLE);
					btnDownload.setVisibility(View.VISIBLE);
					if(is_free_down()){
						btnDownload.setText(ResourceUtils.getString(R.string.time_download));
					}else if (appDetailData.data.price != 0) {

						btnDownload.setText(appDetailData.data.price+ResourceUtils.getString(R.string.xiaocongbi));
					} else {
						btnDownload.setText(ResourceUtils.getString(R.string.appdetail_download));
					}
					
						isWaitingInstallFlag = -1;

						Toast.makeText(getActivity(), "下载失败",Toast.LENGTH_SHORT).show();
					}

				} else if (intent.hasExtra("application")
						&& intent.getStringExtra("application") != null
						&& appDetailData != null && appDetailData.data != null) {
					// After a finished download, a zip goes to decompressing and an APK goes to
					// waiting for install. Both restore the button in place of the progress bar.
					boolean isZip = false;
					if (intent.hasExtra("isZip")) {
						isZip = intent.getBooleanExtra("isZip", false);
					}
					// 如果是zip包，直接显示解压中
					if (isZip) {
						pkgNameReceiver =intent.getStringExtra("pkgName");
						if(pkgNameReceiver !=null&&pkgNameReceiver.equals(appDetailData.data.pkgName)){
						detailDlpb.setVisibility(View.INVISIBLE);
						toumingImage.setVisibility(View.INVISIBLE);
						downloadingText.setVisibility(View.INVISIBLE);
						btnDownload.setVisibility(View.VISIBLE);
						btnDownload.setText(ResourceUtils.getString(R.string.decompressingFiles));
						}
					} else {
						pkgNameReceiver =intent.getStringExtra("pkgName");
						if(pkgNameReceiver !=null&&pkgNameReceiver.equals(appDetailData.data.pkgName)){
						detailDlpb.setVisibility(View.INVISIBLE);
						toumingImage.setVisibility(View.INVISIBLE);
						downloadingText.setVisibility(View.INVISIBLE);
						btnDownload.setVisibility(View.VISIBLE);

						isWaitingInstallFlag = WAITDOWNLOAD;
						btnDownload.setText(ResourceUtils.getString(R.string.waitinstall));
						}
					}
				} else if (intent.hasExtra("uninstallsucceed")
						&& intent.getStringExtra("uninstallsucceed") != null
						&& appDetailData != null && appDetailData.data != null) {
					pkgNameReceiver =intent.getStringExtra("pkgName");
					if(pkgNameReceiver !=null&&pkgNameReceiver.equals(appDetailData.data.pkgName)&&ct!=null){
					btnDownload.setText(ResourceUtils.getString(R.string.appdetail_download));
					isinstalled = false;
					}
				} else if (intent.hasExtra("uninstallfail")
						&& intent.getStringExtra("uninstallfail") != null
						&& appDetailData != null && appDetailData.data != null) {
					pkgNameReceiver =intent.getStringExtra("pkgName");
					if(pkgNameReceiver !=null&&pkgNameReceiver.equals(appDetailData.data.pkgName)&&btnDownload!=null&&appDetailData != null&&ct!=null){
						
						
					btnDownload.setText(ResourceUtils.getString(R.string.runGame));
					isinstalled = true;
					}
				}else if(intent.hasExtra("zipFail") && intent.getStringExtra("zipFail") != null){
					decompressionZIP = false;
					btnDownload.setText(ResourceUtils.getString(R.string.appdetail_download));
				}
			}
		}
	}
	};
	/**
	 * menuFlag 1 acts like tapping whichever download control is visible. menuFlag 2 opens scoring
	 * without the double-tap limiter.
	 */
	public void iflyevent(int menuFlag) {
		if (menuFlag == 1) {
			if (btnDownload!=null) {
				if (btnDownload.getVisibility()==View.VISIBLE) {
					download_event();
				}else {
					download_progress_event();
				}
			}
		}else if(menuFlag == 2){
			doscore_event();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Splits the mapped handle ids into Integers, leaving empty entries as null slots. It then
	 * hands the array to chooseDeviceImages.
	 */
	private void setDevicesImages(String handleUsages) {
		String[] devices = handleUsages.split(",");
		int len = 0;
		if (devices != null && (len = devices.length) > 0) {
			int i = 0;
					Integer[] devices_int = new Integer[len];
					for (; i < len; i++) {
						if (!devices[i].equals("")) {
							devices_int[i] = Integer.valueOf(devices[i]);
						}
					}
					chooseDeviceImages(devices_int);
		}
	}

	/**
	 * Distinct ids fill icon slots in HashSet order, not input order. An id without a bitmap still
	 * uses up its slot index. Exceptions are swallowed, leaving the icons as they were.
	 */
	private void chooseDeviceImages(Integer[] devices) {
		try{
		ArrayList<Integer> numSet = removeSameItem(devices);
		int len = numSet.size();
		if (len > 0) {
			int i = 0;
			for (; i < len; i++) {
				if (TvLauncherActivity.getInstance().hDevicesImages.get(numSet
						.get(i)) != null) {
					devicesImgs[i].setVisibility(View.VISIBLE);
					devicesImgs[i].setImageBitmap(TvLauncherActivity
							.getInstance().hDevicesImages.get(numSet.get(i)));
				}
			}
		}
		}catch(Exception e){
			
		}
	}

	/**
	 * 删除相同的元素
	 */
	private ArrayList<Integer> removeSameItem(Integer[] nums) {
		// Removes duplicates through a HashSet, so [3,1,3] yields 1 and 3 in the set's iteration
		// order. An empty input gives an empty list.
		List<Integer> numList = new ArrayList<Integer>();
		int len = nums.length;
		if (len > 0) {
			for (int i : nums) {
				numList.add(i);
			}
		}
		Set<Integer> numSet = new HashSet<Integer>();
		ArrayList<Integer> templist = new ArrayList<Integer>();
		if (numList.size() > 0) {
			numSet.addAll(numList);
			for (Iterator<Integer> iterator = numSet.iterator(); iterator.hasNext();) {
				templist.add(iterator.next());
			}
			return templist;
		}
		return templist;
	}

	@Override
	public int getBarTitle() {
		return 0;
	}

	@Override
	public int getBarTitleWithPath() {
		return 0;
	}

	/**
	 * Deletes the files directly inside the screenshot folder, without descending into subfolders.
	 * It runs at start-up and in clear(), so each detail page begins with an empty folder.
	 */
	private void removeDetailBoutique() {
		try {
			if (XCDirectoryUtils.PATH_LAUNCHER_APPDETAIL_BOUTIQUE != null) {
				File file = new File(XCDirectoryUtils.PATH_LAUNCHER_APPDETAIL_BOUTIQUE);
				if (file.exists() && file.isAbsolute()) {
					File[] fileList = file.listFiles();
					if (fileList != null && fileList.length > 0) {
						int len = fileList.length;
						for (int i = 0; i < len; i++) {
							if (fileList[i].exists()) {
								fileList[i].delete();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 清理图片的缓存
	 */
	private void clear() {

		// Cancels the storage pulse, stops the cycling thread, recycles bitmaps, unregisters the
		// receiver and deletes the screenshot files. The outer catch means one failing step skips
		// everything after it, but the finalization and GC calls still run.
		try {
			external_zoomBarPbAnimation.setAnimation(null);
			if (myAnimation_Alpha != null) {
				myAnimation_Alpha.cancel();
				myAnimation_Alpha = null;
			}
			Isrun = false;
			bg_ixsario01 = null;
			icon128.recycle();
			closeBoradcastReceiver();
			removeDetailBoutique();
			vfAppImages.removeAllViews();
			if (hashMapBt != null && hashMapBt.size() > 0) {
				Iterator iter = hashMapBt.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					try {
						hashMapBt.get(key).recycle();
					} catch (Throwable t) {
					}
				}
				hashMapBt.clear();
			}

			try {
				if (boutique != null && boutique.length > 0) {
					for (Bitmap bitmap : boutique) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			} catch (Exception e) {
			}

			boutique = null;
			ct = null;
		} catch (Exception e) {
		}
		System.runFinalization();
		System.gc();
		System.runFinalization();
	}
	/**
	 * Bit 3 (value 8) of status marks a free download. Status 10 (binary 1010) gives 10/8 = 1,
	 * which is odd, so true; status 4 gives 0, so false. Zero, negative status or no data gives
	 * false.
	 */
	public boolean is_free_down() {
		if(  appDetailData!=null&& appDetailData.data!=null&& appDetailData.data.status > 0)
        {
			 int mstatus = 1 << 3;
			 return (appDetailData.data.status / mstatus) % 2==1;
		 }
        return false;
	}
	/**
	 * Builds the mask for bit count; count 3 gives 8, the mask is_free_down tests.
	 */
	public int getStatusType(int count)
	{
	    return 1 << count;
	}
	/**
	 * Fetches the helper .cfg on a background thread. It runs only when the package name is a
	 * single path component and only if the local file is missing. The local name comes from the
	 * loaded detail data's package, matching the path EnterHelpActivity opens.
	 */
	private void downloadhelpCfgFileT(final XCAppDetailData  detailData){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(detailData.data.helpConfigFile!=null&&!detailData.data.helpConfigFile.equals("")&&detailData.data.helpConfigFile.endsWith(".cfg")
						&&isPlainFileName(appDetailData.data.pkgName)){
					String url = "http://data.tvstore.example/tvstore/"+detailData.data.helpConfigFile;
					String local = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG+appDetailData.data.pkgName+XCDirectoryUtils.pathHelperCfgEnd;
					 if(!new File(local).exists()){
			              DownloadUtils.downloadFile(url, local, null);
			          }else if(new File(local).exists()&&!new File(local).isAbsolute()){
			        	  DownloadUtils.downloadFile(url, local, null);
			          }
				}
			}
		}).start();
		  
	}
	
	/**
	 * Same rules as downloadhelpCfgFileT, for the .properties file saved as the package name under
	 * PATH_LAUNCHER_CFG.
	 */
	private void downloadConfigurationFileT(final XCAppDetailData  detailData){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(detailData.data.configurationFile!=null&&!detailData.data.configurationFile.equals("")&&detailData.data.configurationFile.endsWith(".properties")
						&&isPlainFileName(detailData.data.pkgName)){
					String url = "http://data.tvstore.example/tvstore/"+detailData.data.configurationFile;
					String local = XCDirectoryUtils.PATH_LAUNCHER_CFG+detailData.data.pkgName+".properties";
					 if(!new File(local).exists()){
			              DownloadUtils.downloadFile(url, local, null);
			          }else if(new File(local).exists()&&!new File(local).isAbsolute()){
			        	  DownloadUtils.downloadFile(url, local, null);
			          }
				}
			}
		}).start();
		  
	}

	/**
	 * Keeps a package name to one path segment before it is joined to a folder. It rejects null,
	 * empty, "." and "..", and any name containing '/' or the platform separator; "com.a.b"
	 * passes, "../x" does not.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.equals("") && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
	}

	/**
	 * Launches straight away, without the advert or helper checks.
	 */
	public void Global_startgame(XCAppDataLite data) {
		GlobalConsts.START_GAME_BY_XC(ct, data.pkgName);
		
	}

	/**
	 * Follows the same advert, helper and launch order as download_event's installed branch, but
	 * for a locally stored app record.
	 */
	public void Global_startgame(XCSoftwareItemLocal data) {
		String imagePath = enterBeforGameTv();

		if (imagePath != null) {
			Intent intent = new Intent(getActivity(),
					BeforeGameAdvActivity.class);
			intent.putExtra("imagePath", imagePath);
			intent.putExtra("href", href);
			startActivityForResult(intent, REQUEST_TVCODE);
		} else if (TvLauncherActivity.isXcmidwareFlag&&data != null&& data.helpConfigFile != null
				&& !data.helpConfigFile.equals("")
				&& data.handleUsages != null
				&& !data.handleUsages.equals("")
				&& getintegerslist(data.handleUsages)) {
			EnterHelpActivity(ct, data.pkgName,data.handleUsages);
		} else {
			GlobalConsts.START_GAME_BY_XC(ct, data.pkgName);
		}
	}
	/**
	 * Keys from 1001 up select an app through getAPP. Only apps found installed are launched;
	 * anything else is ignored.
	 */
	public void Global_event(int key) throws Exception {
		if(key>=1001){
			Object item = getAPP(key);
			if(item instanceof XCSoftwareItemLocal){
				XCSoftwareItemLocal temp = (XCSoftwareItemLocal)item;
				if(temp!=null){
					if(is_installed(temp.pkgName)){
						try{
							Global_startgame(temp);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}else if(item instanceof XCAppDataLite){
				XCAppDataLite temp = (XCAppDataLite)item;
				if(temp!=null){
					if(is_installed(temp.pkgName)){
						try{
							Global_startgame(temp);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * Two consecutive keys map to one list entry: 1001 and 1002 give index 0, and 1003 gives 1.
	 * temps2 is used when is_already_pay_mode is set, otherwise temps. An index outside the list
	 * is caught and yields null.
	 */
	@SuppressLint("UseSparseArrays") 
	private Object getAPP(int id) {
		if(IFlyReceiver.is_already_pay_mode){
			if(IFlyReceiver.temps2!=null&&IFlyReceiver.temps2.size()>0){
				try{
					return IFlyReceiver.temps2.get((id-1001)/2);
				}catch(Exception e){
					
					e.printStackTrace();
				}
			}
		}else {
			if(IFlyReceiver.temps!=null&&IFlyReceiver.temps.size()>0){
				try{
					return IFlyReceiver.temps.get((id-1001)/2);
				}catch(Exception e){
					
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Scans every installed package until an exact name match.
	 */
	private boolean is_installed(String key){
		boolean is_install = false;
		List<PackageInfo> packages = this.getActivity().getPackageManager().getInstalledPackages(0);
		   for (final PackageInfo info : packages) {
			   if(info.packageName.equals(key)){
				   is_install = true;
				   break;
			   }
			}
		return is_install;
	}
    /**
     * Resumes only a paused download. It sets WAITDOWNLOAD, records the package in
     * GlobalConsts.hasNetworkPkg, and restarts through initstartDownload, relabelling whichever
     * control is visible.
     */
    public void doHasNetwork(HashMap<String, XCAppInfoPaused> pausedhasp_s) {
       try{
    	   
    	   Toast.makeText(ct, "网络成功连接", Toast.LENGTH_SHORT).show();
    	   if(pausedhasp_s != null && pausedhasp_s.size() > 0 && appDetailData != null && appDetailData.data != null && DOWNLOADSTATUS == PAUSE){
    		   GlobalConsts.hasNetworkPkg = appDetailData.data.pkgName;
    		   DOWNLOADSTATUS = WAITDOWNLOAD;
    		   if(btnDownload.getVisibility()!= View.VISIBLE ){
    			   downloadingText.setText(getResources().getString(R.string.waitdownload));
    				DownloadService.getInstance().initstartDownload(null, appDetailData, detailDlpb, false);
    		   }else{
    			   DOWNLOADSTATUS = WAITDOWNLOAD;
    			   changeBtStatus(1, 0, 0, R.string.waitdownload, null);
    			   DownloadService.getInstance().initstartDownload(null, appDetailData, detailDlpb, false);
    		   }
    	   }
       }catch(Exception e){
    	   
       }
	}

	/**
	 * Pauses a running download through pauseDownload and a waiting one through
	 * waittopauseDownload. It records the package in GlobalConsts.notNetworkPkg so the state can
	 * be restored later.
	 */
	public void doNotNetwork(HashMap<String, XCAppInfoPaused> pausedhasp_s) {
		try{
			Toast.makeText(ct, "网络断开", Toast.LENGTH_SHORT).show();
			if(pausedhasp_s != null && pausedhasp_s.size() > 0 && appDetailData != null && appDetailData.data!= null){
				if(btnDownload.getVisibility()!= View.VISIBLE){
					if(DOWNLOADSTATUS == DOWNLOADING){
						GlobalConsts.notNetworkPkg = appDetailData.data.pkgName;
						DOWNLOADSTATUS = PAUSE;
						downloadingText.setText(getResources().getString(R.string.pauseDownload));
						DownloadService.getInstance().pauseDownload(appDetailData.data.pkgName);
					}else if(DOWNLOADSTATUS == WAITDOWNLOAD){
						GlobalConsts.notNetworkPkg = appDetailData.data.pkgName;
						DOWNLOADSTATUS = PAUSE;
						downloadingText.setText(getResources().getString(R.string.pauseDownload));
						DownloadService.getInstance().waittopauseDownload(appDetailData.data.pkgName);
					}
				}else{
					
					if(DOWNLOADSTATUS == DOWNLOADING){
						GlobalConsts.notNetworkPkg = appDetailData.data.pkgName;
						DOWNLOADSTATUS = PAUSE;
						downloadingText.setText(getResources().getString(R.string.pauseDownload));
						DownloadService.getInstance().pauseDownload(appDetailData.data.pkgName);
					}else if(DOWNLOADSTATUS == WAITDOWNLOAD){
						GlobalConsts.notNetworkPkg = appDetailData.data.pkgName;
						DOWNLOADSTATUS = PAUSE;
						downloadingText.setText(getResources().getString(R.string.pauseDownload));
						DownloadService.getInstance().waittopauseDownload(appDetailData.data.pkgName);
					}
				}
			}
			
		}catch(Exception e){
			
		}
		
		
	}

}
