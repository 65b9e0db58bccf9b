/*
 * Shows a paged, vertically scrolling grid of the user's downloaded games and moves each cell
 * through waiting, downloading, paused, unzipping, install and uninstall states; with the default
 * six columns by three rows a page holds seventeen apps and a remove button in the last slot.
 * setdownloadedApps rebuilds every page from a map of apps to a status value plus an ordered list,
 * binding an XCAppTAG of the cell's sub-views to each cell and to downloadinghm by package name.
 * Clicks go through installed_itemclick, which starts, pauses or resumes downloads through
 * DownloadService, launches games, or opens confirm dialogs that report back as messages to
 * hXCAppGrid acting on detailTag. The download broadcast receiver and the network methods either
 * update cells in place or remove an entry and rebuild the grid. init publishes the handler and
 * the latest instance in static fields, and setSize must run before the first build.
 */
package com.ixsario.center.component;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.devlib.component.intf.OnScreenChangeListener;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.ImageLoaderGrid;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.android.recommend.BeforeGameAdvActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.HandleHelpActivityTest;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCAppTAG;
import com.ixsario.center.classes.InstallInfo;
import com.ixsario.center.classes.UninstallInfo;
import com.ixsario.center.classes.UninstallObserver;
import com.ixsario.center.classes.XCAppInfoPaused;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.fragment.DownloadedFragment;
import com.ixsario.center.service.DownloadService;
import com.ixsario.center.service.Downloader;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.GetwdDataOrSd;
import com.ixsario.center.utils.IsEnterGameUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XCAppGridDownload extends VScrollLayout implements BaseScaleLayout.ViewClickListener,
		BaseScaleLayout.FocusCallback, ImageLoader.loadFinish, OnScreenChangeListener {

	/**
	 * Returns the grid that most recently ran init, or null before any was built.
	 */
	public static XCAppGridDownload getinstance() {
		return xcGrid;
	}

	public ImageLoaderGrid imageLoaderGrid;
	/**
	 * When true, clicks ask to uninstall or delete instead of launching or toggling downloads, and
	 * cells show delete icons; btn_remove_event flips it and rebuilds the grid.
	 */
	public boolean removeMode = false;
	/**
	 * Each page's remove button gets this value times the page number plus one, so page 0 uses it
	 * as is and page 2 uses three times it; cell ids stay far below it.
	 */
	private final int ID_REMOVE_BUTTON = 99999999;
	private RelativeLayout[] layPages = null;
	private BaseScaleLayout[] gameViews = null;
	/**
	 * Status code last chosen by XCPauseStatus, on the same 1, 2, 3 scale as WAITDOWNLOAD,
	 * DOWNLOADING and PAUSE.
	 */
	public int DOWNLOADSTATUS = 0;
	public int width = 0;
	public int height = 0;
	private int innerWidth;
	private int innerHeight;
	/**
	 * Apps per page are rows times columns minus one, because the final slot of each page is kept
	 * for the remove button.
	 */
	public int innerRows = 3;
	public int innerColumns = 6;
	/**
	 * Page index of the focused item, set by countFocusPage and read when snapping pages and
	 * moving the seek bar.
	 */
	public int focusPage = 0;

	/**
	 * Must be called before setdownloadedApps, which derives the cell and page sizes from these
	 * two values.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	/**
	 * Last instance that ran init; getinstance hands it out.
	 */
	private static XCAppGridDownload xcGrid = null;

	public XCAppGridDownload(Context context, AttributeSet attrs) {
		super(context, attrs);
		xcContext = context;
		init();
	}
	public XCAppGridDownload(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		xcContext = context;
		init();
	}
	/**
	 * This constructor also runs init(), so hXCAppGrid is published, the screen listener is set,
	 * and imageLoaderGrid is created before setdownloadedApps uses it.
	 */
	public XCAppGridDownload(Context context, AttributeSet attrs, String DoenloadedFragment) {
		super(context, attrs);
		xcContext = context;
		init();
	}
	private Context xcContext;
	/**
	 * Maps a package name to the tag of its current cell, so broadcasts and handler messages can
	 * update that cell without searching the views; each rebuild overwrites entries by package.
	 */
	private HashMap<String, XCAppTAG> downloadinghm = new HashMap<String, XCAppTAG>();
	/**
	 * Scratch holder for the tag being updated by a handler message or broadcast method; each user
	 * sets it back to null when done.
	 */
	private XCAppTAG xctagdownload = null;
	private IsEnterGameUtils isGameUtils = new IsEnterGameUtils();
	/**
	 * Packages already launched at least once, reloaded on every rebuild; isEnterGame checks it to
	 * decide whether the new-game badge shows.
	 */
	private HashMap<String, String> EnGame_hashMap;
	/**
	 * Debounce stamps for the remove button: onViewClick stamps newEventTime on every click, but
	 * lastEventTime moves only on the first click and on each accepted toggle.
	 */
	long lastEventTime = 0;
	long newEventTime = 0;
	int clikTImes = 0;
	/**
	 * Tag of the last clicked cell; handler messages 100, 101, 102 and 202 act on it, so they
	 * depend on installed_itemclick having set it first.
	 */
	private XCAppTAG detailTag;
	/**
	 * Download records by package, reloaded from XCDataUtils before each rebuild and each network
	 * change; their paused field uses the 1, 2, 3 status scale.
	 */
	private HashMap<String, XCAppInfoPaused> pausedhasp = new HashMap<String, XCAppInfoPaused>();
	/**
	 * Packages whose download finished in this session; a rebuild shows them as waiting to install
	 * instead of restoring a download state.
	 */
	private ArrayList<String> installFinishList = new ArrayList<String>();
	/**
	 * Apps to show with their status value; entries are removed here as apps fail or are
	 * uninstalled, and the count label is refreshed from its size.
	 */
	public Map<XCSoftwareItemLocal, Integer> XCAppGriduserAppMap = new HashMap<XCSoftwareItemLocal, Integer>();
	public RemoveGameView removeGameView;
	private ProgressDialogXC dialogXC;
	/**
	 * Display order of the grid; only entries that are also keys of XCAppGriduserAppMap get a
	 * cell.
	 */
	public ArrayList<XCSoftwareItemLocal> userDownloadAppsList;
	private boolean isenterGame = false;

	private void init() {
		// hXCAppGrid is a field initializer, so it is already built when init runs; other
		// components reach this grid through GlobalConsts.handlerAppGrid.
		GlobalConsts.handlerAppGrid = hXCAppGrid;
		xcGrid = this;
		// Created here so setdownloadedApps can load icons from the first build on.
		imageLoaderGrid = new ImageLoaderGrid(getContext(), null);
		setOnScreenChangeListener(this);
		Log.e("GlobalConsts.handlerAppGrid", " init" + GlobalConsts.handlerAppGrid);
	}
	// 添加页面
	private void initlayPagesFocus(RelativeLayout[] layPages) {
		// One full-size RelativeLayout is added to the scroll layout per page, so the children
		// follow page order and snapToScreen can use page indexes.
		for (int i = 0; i < layPages.length; i++) {
			layPages[i] = new RelativeLayout(getContext());
			layPages[i].setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			addView(layPages[i]);
		}
	}
	private final int WAITDOWNLOAD = 1;
	private final int DOWNLOADING = 2;
	private final int PAUSE = 3;
	public int complete_size;
	public int file_size;
	private int flagRemoveId = -1;
	/**
	 * Restores the cell of an app still in the download pipeline from its stored record; with no
	 * record for the package the cell is left untouched and gets no tag, so a click on it finds
	 * nothing to act on.
	 */
	private void XCPauseStatus(XCSoftwareItemLocal xcinfo, XCAppTAG tag, View view) {

		Log.e("已安装", "pausedhasp size" + pausedhasp.size());
		Set<String> key = null;
		if (pausedhasp != null && pausedhasp.size() > 0) {
			key = pausedhasp.keySet();
		}
		if (key != null) {
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				String s = it.next();
				if (s.equals(xcinfo.pkgName)) {
					XCAppInfoPaused infoPaused = pausedhasp.get(s);
					Log.e("已安装", "应用包名" + xcinfo.pkgName);
					Log.e("已安装", "状态" + infoPaused.paused);
					if (infoPaused != null) {
						// These fields carry the sizes into changeBtStatus, which computes the
						// progress from them.
						complete_size = infoPaused.getComplete_size();
						file_size = infoPaused.getFile_size();
						switch (infoPaused.paused) {
							// Code 1 is waiting: with bytes already on disk the progress row is
							// shown, otherwise only the status text.
							case 1:
								Log.e("已安装", "查看应用状态 等待下载");
								DOWNLOADSTATUS = 1;
								if (complete_size > 0) {
									changeBtStatus(tag, 2, complete_size, file_size, view, R.string.waitdownload,
											DOWNLOADSTATUS);
								} else {
									changeBtStatus(tag, 1, 0, 0, view, R.string.waitdownload, DOWNLOADSTATUS);
								}
								break;
							// Code 2 switches the cell to the downloading look and starts the
							// download again with this cell's progress bar.
							case 2:
								Log.e("已安装", "查看应用状态 正在下载");
								Log.e("已安装", "tag.pb" + tag.pb);
								DOWNLOADSTATUS = 2;
								// 修改成下载状态
								tag.tvItem.setVisibility(View.GONE);
								tag.downloadingbuttom.setVisibility(View.VISIBLE);
								tag.dlingOrinstOrstop.setVisibility(View.VISIBLE);
								tag.pb.setVisibility(View.VISIBLE);
								tag.dlingOrinstOrstop.setText(getResources().getString(R.string.appDownloading));
								tag.status = DOWNLOADING;
								view.setTag(R.string.appdetailTag, tag);
								DownloadService.getInstance().initstartDownload(tag.data, null, tag.pb, true);
								break;
							// Code 3 is paused, shown the same way as waiting but with the pause
							// text.
							case 3:
								Log.e("已安装", "查看应用状态 暂停下载");
								DOWNLOADSTATUS = 3;
								if (complete_size > 0) {
									changeBtStatus(tag, 2, complete_size, file_size, view, R.string.pauseDownload,
											DOWNLOADSTATUS);
								} else {
									changeBtStatus(tag, 1, 0, 0, view, R.string.pauseDownload, DOWNLOADSTATUS);
								}
								break;

						}
					}

				}
			}
		}
	}
	// 改变按钮状态
	private void changeBtStatus(XCAppTAG tag, int swithBt, int completesize, int filesize, View view, int str,
			int status) {
		// Mode 1 shows only the status text and hides the progress row; mode 2 hides the text and
		// shows the row with a percentage.
		if (swithBt == 1) {
			tag.tvItem.setText(getResources().getString(str));
			tag.downloadingbuttom.setVisibility(View.INVISIBLE);
			tag.dlingOrinstOrstop.setVisibility(View.INVISIBLE);
			tag.pb.setVisibility(View.INVISIBLE);
		} else if (swithBt == 2) {
			tag.tvItem.setVisibility(View.GONE);
			tag.downloadingbuttom.setVisibility(View.VISIBLE);
			tag.dlingOrinstOrstop.setVisibility(View.VISIBLE);
			tag.pb.setVisibility(View.VISIBLE);
			tag.dlingOrinstOrstop.setText(getResources().getString(str));
			// The percentage comes from the complete_size and file_size fields, not from the
			// completesize and filesize arguments; for example 512 of 2048 gives 25.
			tag.pb.setProgress((int) ((float) (complete_size) / (float) (file_size) * 100));
		}
		tag.status = status;
		view.setTag(R.string.appdetailTag, tag);
		// Any running Downloader for this package is pointed at the new cell's progress bar,
		// because each rebuild creates new views and the old bar is no longer shown.
		if ((DownloadService.getInstance().downloaders != null) && (DownloadService.getInstance().downloaders.size() > 0)) {
			for (Downloader downloader : DownloadService.getInstance().downloaders) {
				if (downloader.getPackageName().equals(tag.data.pkgName)) {
					downloader.setProgressBar(tag.pb);
				}
			}
		}
	}

	/**
	 * Places the page's remove button in the slot after priorId with the same id arithmetic as the
	 * cells; after item 16 on page 0 (id 1016) it goes below 1010 and right of 1016.
	 */
	private void addRemoveButton(int pageIdx, int itemIdx, int priorId, int w, int h, int rows, int columns,
			boolean editMode) {
		RemoveGameView gv = new RemoveGameView(getContext());
		gv.setId(ID_REMOVE_BUTTON * (pageIdx + 1));
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams((int) (w * 1.02), (int) (h * 0.97 + 1));
		rllp.leftMargin = UIUtils.dipToPx(6);
		rllp.topMargin = UIUtils.dipToPx(10);
		int newIdx = itemIdx + 1;
		// When the next slot starts a new row, the button goes under the first cell of the row
		// above, which is priorId minus columns plus one; after item 5 (id 1005) that is 1000.
		if (newIdx % columns == 0) {
			if (newIdx >= columns) {
				rllp.addRule(RelativeLayout.BELOW, priorId - columns + 1);
			}
		} else {
			if (newIdx >= columns) {
				rllp.addRule(RelativeLayout.BELOW, priorId - columns);
			}
			rllp.addRule(RelativeLayout.RIGHT_OF, priorId);
		}
		gv.setLayoutParams(rllp);
		gv.setFocusCallback(this);
		gv.setOnViewClickListener(this);
		if (editMode) {
			gv.ivImage.setBackgroundResource(R.drawable.btn_uninstalling);
		} else {
			gv.ivImage.setBackgroundResource(R.drawable.btn_uninstall_default);
		}
		// Only the last button built is kept here, so after a rebuild it refers to the remove
		// button of the last page.
		removeGameView = gv;
		layPages[pageIdx].addView(gv);
	}

	public void btn_remove_event() {
		// A zero gap means the first click, since onViewClick set both stamps equal; otherwise
		// toggles less than 500 ms after the last accepted one are dropped.
		if (newEventTime - lastEventTime == 0 || newEventTime - lastEventTime > 500) {
			lastEventTime = newEventTime;
			removeMode = !removeMode;
			// The rebuild passes onclik true so that edit mode shows the delete icons.
			setdownloadedApps(XCAppGriduserAppMap, removeMode, true, null, userDownloadAppsList);
		}
	}

	////////////////////// 点击事件///////////////////////
	@Override
	public void onViewClick(View v) {
		newEventTime = System.currentTimeMillis();
		if (lastEventTime == 0) {
			lastEventTime = newEventTime;
		}
		clickId = v.getId();
		// This check recognises the remove buttons of the first six pages by their id multiples.
		// Any other id is handled as an app cell.
		if (clickId == ID_REMOVE_BUTTON || clickId == 2 * ID_REMOVE_BUTTON || clickId == 3 * ID_REMOVE_BUTTON
				|| clickId == 4 * ID_REMOVE_BUTTON || clickId == 6 * ID_REMOVE_BUTTON
				|| clickId == 5 * ID_REMOVE_BUTTON) {
			btn_remove_event();
		} else {
			// Index -1 makes installed_itemclick read the tag stored on the clicked view.
			installed_itemclick(v, -1);

		}
	}
	private boolean initDataFirst = true;
	private String imagePath;
	private String href;
	private int REQUEST_TVCODE = 100;

	/**
	 * Fills GlobalConsts.integerslist with the ids of the comma list that are also in the current
	 * device's handle list and returns whether any matched; "1,3" against [3, 5] leaves [3] and
	 * returns true.
	 */
	private boolean getintegerslist(String gameHandles) {
		boolean z = false;
		if ((GlobalConsts.integerslist != null) && (GlobalConsts.integerslist.size() > 0)) {
			GlobalConsts.integerslist.clear();
		}
		// Empty tokens are skipped below; a token that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		String[] handlesStr = gameHandles.split(",");
		ArrayList<Integer> handleList = null;
		if ((TvLauncherActivity.handleHashMap != null) && (TvLauncherActivity.handleHashMap.size() > 0)) {
			// The allowed handles come from the entry keyed by GlobalConsts.DEVICESID; with no
			// entry for this device nothing matches and the result is false.
			handleList = TvLauncherActivity.handleHashMap.get(GlobalConsts.DEVICESID);
		}
		if (handleList != null && handleList.size() > 0) {
			for (Integer integer : handleList) {
				Log.e("帮助图片", "玩法Id" + integer);
			}
		}
		if (handlesStr != null && handlesStr.length > 0) {
			if (handleList != null && handleList.size() > 0) {
				for (String str : handlesStr) {
					if ((str != null) && (!str.equals(""))) {
						for (Integer integer : handleList) {
							if (Integer.valueOf(str).equals(integer)) {
								GlobalConsts.integerslist.add(integer);
							}
						}
					}
				}
			}
		}
		if ((GlobalConsts.integerslist != null) && (GlobalConsts.integerslist.size() > 0)) {
			z = true;
		}
		return z;
	}

	// 进入帮助界面
	private void EnterHelpActivity(Context context, String pkgName, String handleusage) {
		// The screen is started for a result with request code 1 through the fragment, so the
		// fragment receives the result.
		int resultCode = 1;
		// The config path joins the helper directory, the package name and the helper suffix, the
		// same path removreIsNotinstalledData deletes.
		String helpCfgPath = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName + XCDirectoryUtils.pathHelperCfgEnd;
		Log.e("helpCfgPath", helpCfgPath);
		Intent inApp = new Intent(context, HandleHelpActivityTest.class);
		inApp.putExtra("handle", handleusage);
		inApp.putExtra("config", helpCfgPath);
		DownloadedFragment.getIntance().startActivityForResult(inApp,resultCode);
	}
	/**
	 * Picks the poster for the current hour, returns its image path and stores its link in href;
	 * returns null when the lists are empty, no time window matches or no poster id is found.
	 */
	private String enterBeforGameTv() {
		if ((TvLauncherActivity.getInstance().tvConfigsList != null)
				&& (TvLauncherActivity.getInstance().tvConfigsList.size() > 0)
				&& (TvLauncherActivity.getInstance().hashMapTVContents != null)
				&& (TvLauncherActivity.getInstance().hashMapTVContents.size() > 0)) {
			long time = System.currentTimeMillis();
			// Hours are local hours from Date, compared with the first two characters of each
			// window's start and end; "08:00" to "12:00" matches hours 8 through 11.
			int hours = new Date(time).getHours();
			int index = -1;
			// When windows overlap, the loop keeps the last matching one.
			for (int i = 0; i < TvLauncherActivity.getInstance().tvConfigsList.size(); i++) {
				if ((TvLauncherActivity.getInstance().tvConfigsList.get(i).startSectionTime != null)
						&& (TvLauncherActivity.getInstance().tvConfigsList.get(i).endSectionTime != null)) {
					String serverTvstartTime = TvLauncherActivity.getInstance().tvConfigsList.get(i).startSectionTime
							.substring(0, 2);
					String serverTvEndTime = TvLauncherActivity.getInstance().tvConfigsList.get(i).endSectionTime
							.substring(0, 2);
					if (Integer.valueOf(serverTvstartTime) <= hours && hours < Integer.valueOf(serverTvEndTime)) {
						Log.e("onclik", new StringBuilder().append(hours).toString());
						index = i;
					}
				}
			}
			if (index != -1) {
				String urlsStr = TvLauncherActivity.getInstance().tvConfigsList.get(index).posterContentId;
				if (urlsStr != null) {
					String[] urlsviedeo = urlsStr.split(",");
					int times = 0;
					int enterIndex = 0;
					// Rotates through the window's poster ids: the first id greater than
					// TvLauncherActivity.enterId is taken and stored, and if none is greater it
					// wraps to the first; for "4,7,9", enterId 7 gives 9 and then enterId 9 gives
					// 4.
					if (urlsviedeo != null && urlsviedeo.length > 0) {
						for (int i = 0; i < urlsviedeo.length; i++) {
							if (Integer.valueOf(urlsviedeo[i]) > TvLauncherActivity.enterId) {
								times += 1;
								if (times == 1) {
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
					// An id of zero counts as none found, so the method falls through to null.
					if (enterIndex != 0) {
						// This local shadows the imagePath field; the caller stores the returned
						// value in the field.
						String imagePath = TvLauncherActivity.getInstance().hashMapTVContents.get(enterIndex).imagePath;
						href = TvLauncherActivity.getInstance().hashMapTVContents.get(enterIndex).href;
						Log.e("onclik", new StringBuilder().append(imagePath).toString());
						Log.e("onclik", new StringBuilder().append(href).toString());
						return imagePath;
					}
				}
			}
		}
		return null;
	}
	@Override
	public void onScreenChange(View v, int position) {
		// Mode 3 moves the seek bar to the page the user scrolled to.
		initVerticalSeekBar(3, 0, 0, position);
	}
	private void countFocusPage(int index) {
		// Item ids are below ID_REMOVE_BUTTON, and their page is the thousands minus one. For
		// example, 3007 gives page 2 and 10002 page 9.
		if (index < ID_REMOVE_BUTTON) {
			focusPage = index / 1000 - 1;
		} else {
			switch (index) {
				case ID_REMOVE_BUTTON:
					focusPage = 0;
					break;
				case ID_REMOVE_BUTTON * 2:
					focusPage = 1;
					break;
				case ID_REMOVE_BUTTON * 3:
					focusPage = 2;
					break;
				case ID_REMOVE_BUTTON * 4:
					focusPage = 3;
					break;
				case ID_REMOVE_BUTTON * 5:
					focusPage = 4;
					break;
				case ID_REMOVE_BUTTON * 6:
					focusPage = 5;
					break;
			}
		}
	}

	/**
	 * The container takes focus first so the first cell can then take focus inside it.
	 */
	public void setFirstFocus() {
		requestFocus();
		if (gameViews != null && gameViews.length > 0 && gameViews[0] != null) {
			gameViews[0].requestFocus();
		}
	}
	/**
	 * Must be paired with xcAppGridCloseReceiver on the same context; the receiver reacts only to
	 * the one action added here.
	 */
	public void registerBoradcastReceiver(Context context) {
		//////////////////////// 广播///////////////////
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("notificationDownloadFinished");
		if (context != null) {
			context.registerReceiver(xcAppGridBroadcastReceiver, myIntentFilter);
		}
	}
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("null")
	public Handler hXCAppGrid = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 2 and 200 set install text on the cell named by msg.obj, 201 hides its
			// new-game badge, 203 shows the downloading look, 103 closes the progress dialog, and
			// 100, 101, 102 and 202 act on detailTag from the last click.
			if (msg.what == 2) {
				String pkgName = (String) msg.obj;
				xctagdownload = downloadinghm.get(pkgName);
				if (xctagdownload != null) {
					xctagdownload.tvItem.setText(xcContext.getResources().getString(R.string.installing));
					xctagdownload = null;
				}
			} else if (msg.what == 100) {
				// Shows the uninstalling text with the app name on the clicked cell, then starts
				// the uninstall with an observer for the same package.
				detailTag.tvItem
						.setText(getResources().getString(R.string.uninstalling) + detailTag.data.name);
				UninstallService.getInstance().uninstall(
						xcContext,
						detailTag.data.pkgName,
						detailTag.data.configurationFile,
						detailTag.data.helperPacketUrl,
						new UninstallObserver(xcContext, detailTag.data.pkgName));
			} else if (msg.what == 101) {

				removreIsNotinstalled();

			} else if (msg.what == 102) {
				GlobalConsts.START_GAME_BY_XC(xcContext, detailTag.data.pkgName);
			} else if (msg.what == 103) {
				if (dialogXC != null) {
					dialogXC.closeTheProgress();
				}

			} else if (msg.what == 200) {
				Log.e("hXCAppGrid", "hXCAppGrid 200");
				String pkgName = (String) msg.obj;
				xctagdownload = downloadinghm.get(pkgName);
				Log.e("hXCAppGrid", "" + xctagdownload);
				if (xctagdownload != null) {
					xctagdownload.tvItem.setText(xcContext.getResources().getString(R.string.waitinstall));
					xctagdownload = null;
				}
			} else if (msg.what == 201) {
				// Cells are matched by the pkgName set on each DownloadGameView during the build.
				if ((DownloadedFragment.getIntance() != null) && (gameViews != null) && (gameViews.length > 0)) {
					String pkgName = (String) msg.obj;

					for (int i = 0; i < gameViews.length; i++) {
						if (((DownloadGameView) gameViews[i]).pkgName.equals(pkgName)) {
							if (((DownloadGameView) gameViews[i]).newGameview != null) {
								((DownloadGameView) gameViews[i]).newGameview.setVisibility(View.GONE);
							}
						}
					}
				}
			} else if (msg.what == 202) {
				// The same choice as a normal click on an installed app without the poster step:
				// the help screen when the device has matching handles, else the game itself.
				if (TvLauncherActivity.isXcmidwareFlag && detailTag != null && detailTag.data != null
						&& detailTag.data.helpConfigFile != null && !detailTag.data.helpConfigFile.equals("")
						&& detailTag.data.handleUsages != null && !detailTag.data.handleUsages.equals("")
						&& getintegerslist(detailTag.data.handleUsages)) {
					EnterHelpActivity(xcContext, detailTag.data.pkgName, detailTag.data.handleUsages);
				} else {
					Log.e("直接进游戏", "直接进游戏");
					GlobalConsts.START_GAME_BY_XC(xcContext, detailTag.data.pkgName);
				}

			}
			else if (msg.what == 203) {
				Log.e("GlobalConsts.handlerAppGrid", "下载服务回调" + GlobalConsts.XCGridPkgName);
				// The package comes from GlobalConsts.XCGridPkgName, not from msg.obj, so the
				// sender must set it before sending 203.
				xctagdownload = downloadinghm.get(GlobalConsts.XCGridPkgName);
				Log.e("GlobalConsts.handlerAppGrid", "下载服务回调 xctagdownload" + xctagdownload);
				if (xctagdownload != null) {
					xctagdownload.tvItem.setVisibility(View.GONE);
					xctagdownload.downloadingbuttom.setVisibility(View.VISIBLE);
					xctagdownload.dlingOrinstOrstop.setVisibility(View.VISIBLE);
					xctagdownload.pb.setVisibility(View.VISIBLE);
					xctagdownload.dlingOrinstOrstop.setText(getResources().getString(R.string.appDownloading));
					xctagdownload = null;
				}
			}
		}
	};
	/**
	 * Rebuilds every page from scratch: itemLocals gives the order, userAppMap the status value of
	 * each app, editMode whether delete icons show and onclik whether the build follows a user
	 * action. notApp replaces the empty-grid callback only when non-null.
	 */
	public void setdownloadedApps(Map<XCSoftwareItemLocal, Integer> userAppMap,
			boolean editMode, boolean onclik, hasNotApp notApp, ArrayList<XCSoftwareItemLocal> itemLocals) {
		userDownloadAppsList = itemLocals;
		EnGame_hashMap = null;
		HashMap<String, String> haMap = new HashMap<String, String>();
		// Reloaded on every build so the new-game badges reflect launches since the last build.
		EnGame_hashMap = isGameUtils.getEnterGameHasmap(haMap);
		if (notApp != null) {
			callback = notApp;
		}

		XCAppGriduserAppMap = userAppMap;
		// All old pages and cells are dropped here; old tags stay reachable only through
		// downloadinghm until the same package overwrites them.
		this.removeAllViews();
		// Cell size splits what is left after 6 dp gaps: with a width of 1200 px, six columns and
		// a density of 1, (1200 - 42) / 6 gives 193 px.
		innerWidth = (width - UIUtils.dipToPx((innerColumns + 1) * 6)) / innerColumns;
		innerHeight = (height - UIUtils.dipToPx((innerRows + 1) * 6)) / innerRows;
		// Pages are rounded up: 20 apps at 17 per page give 1 + 1 = 2 pages, 17 apps give 1, and
		// an empty map gives 0.
		int pageCount = userAppMap.size() / (innerColumns * innerRows - 1) + (userAppMap.size() % (innerColumns * innerRows - 1) == 0 ? 0 : 1);
		initVerticalSeekBar(1, userAppMap.size(), pageCount, 0);
		layPages = new RelativeLayout[pageCount];
		// Sized to the map but filled only for list entries that are also map keys, so trailing
		// slots stay null when the list lacks some keys.
		gameViews = new DownloadGameView[userAppMap.size()];
		initlayPagesFocus(layPages);
		boolean flag=false;
		int i = 0;
		// Loaded before the loop because XCPauseStatus reads it for every cell.
		pausedhasp = XCDataUtils.getDownloadPausePkg(xcContext, false);
		for (XCSoftwareItemLocal itemLocal : itemLocals) {
			// Only apps present in the map get a cell, and i counts only those, so ids and slots
			// stay contiguous.
			if (userAppMap.containsKey(itemLocal)) {
				int isinstalled = userAppMap.get(itemLocal);
				isenterGame = false;
				// idx is the page and itemIdx the slot in it: the twentieth app (i = 19) lands on
				// page 1, slot 2, with id 2002.
				int idx = i / (innerColumns * innerRows - 1);
				// Item ids are (page+1)*1000 + slot, so the fifth app on the second page gets
				// 2004. The RelativeLayout rules below refer to neighbours by these ids, and
				// countFocusPage reads the page back from the thousands.
				int baseIdx = (idx + 1) * 1000;
				int itemIdx = i % (innerColumns * innerRows - 1);
				final DownloadGameView view = new DownloadGameView(getContext());
				XCAppTAG tag = setTag(view, itemLocal);
				downloadinghm.put(itemLocal.pkgName, tag);
				gameViews[i] = view;
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams((int) (innerWidth * 1.02), (int) (innerHeight * 0.92));
				gameViews[i].setId(baseIdx + itemIdx);
				rllp.leftMargin = UIUtils.dipToPx(6);
				rllp.topMargin = UIUtils.dipToPx(12);
				// Cells in the first column only sit below the cell one row up; other cells also
				// sit right of the previous id, and the first row gets no BELOW rule.
				if (itemIdx % innerColumns == 0) {
					if (itemIdx >= innerColumns) {
						rllp.addRule(RelativeLayout.BELOW, gameViews[i].getId() - innerColumns);
					}
				} else {
					if (itemIdx >= innerColumns) {
						rllp.addRule(RelativeLayout.BELOW, gameViews[i].getId() - innerColumns);
					}
					rllp.addRule(RelativeLayout.RIGHT_OF, gameViews[i].getId() - 1);
				}
				gameViews[i].setLayoutParams(rllp);
				gameViews[i].setFocusCallback(this);
				gameViews[i].setOnViewClickListener(this);
				((DownloadGameView) gameViews[i]).pkgName = itemLocal.pkgName;
				((DownloadGameView) gameViews[i]).setText(itemLocal.name);
				// The icon is fetched from a fixed base address joined with the item's icon path.
				imageLoaderGrid.DisplayImage("http://data.appstore.example/tvstore/" + itemLocal.icon,
						((DownloadGameView) gameViews[i]).getImageView());
				layPages[idx].addView(gameViews[i]);
				// 每页最后一格或最后一个应用之后添加删除按钮
				if (itemIdx == (innerColumns * innerRows - 2) || i == (userAppMap.size() - 1)) {
					addRemoveButton(idx, itemIdx, gameViews[i].getId(), innerWidth, innerHeight, innerRows, innerColumns, editMode);
				}
				// Status value 1 goes through the download and install states below; any other
				// value is shown with delete icons in edit mode and the new-game badge.
				if (isinstalled == 1) {
					// A package that finished downloading in this session is shown as waiting to
					// install rather than restored from its download record.
					for (String str : installFinishList) {
						if (str.equals(itemLocal.pkgName)) {
							view.setTag(R.string.appdetailTag, tag);
							flag=true;
						}
					}
					// flag is set when the package is in installFinishList and reset at the end of
					// each iteration, so it never carries over to the next app.
					if(!flag){
						if (onclik && editMode) {
							view.upgradeOruninstallBt.setVisibility(View.VISIBLE);
							view.upgradeOruninstallBt.setBackgroundResource(R.drawable.icon_delete);
							((DownloadGameView) gameViews[i]).setEditMode(editMode);
						}
						//// 解压数据包
						if (TvLauncherActivity.getInstance().cursorZip(itemLocal.pkgName)) {
							((DownloadGameView) gameViews[i]).setText(ResourceUtils.getString(R.string.decompressingFiles));
						}
						// 等待下载，暂停下载，正在下载
						else {
							// Reached when TvLauncherActivity reports no unzip for the package;
							// the cell then takes its waiting, downloading or paused look from
							// pausedhasp.
							XCPauseStatus(itemLocal, tag, view);
						}
					}else{
						if (onclik && editMode) {
							view.upgradeOruninstallBt.setVisibility(View.VISIBLE);
							view.upgradeOruninstallBt.setBackgroundResource(R.drawable.icon_delete_default);
							// In edit mode a package already in the uninstall queue shows the
							// uninstalling text with its name.
							if(UninstallService.getInstance().uninstallList!=null&&UninstallService.getInstance().uninstallList.size()>0){
								for(UninstallInfo info:UninstallService.getInstance().uninstallList){
									if(info.getPkgName().equals(itemLocal.pkgName)){
										view.dlingOrinstOrstop.setText(ResourceUtils.getString(R.string.uninstalling)+itemLocal.name);
									}
								}
							}
						}
						else {
							((DownloadGameView) gameViews[i]).setText(ResourceUtils.getString(R.string.waitinstall));
						}
						// 是否进入过游戏
						isenterGame = isEnterGame(itemLocal.pkgName);
						// The badge shows only for packages not found in EnGame_hashMap.
						if(!isenterGame){
							view.newGameview.setVisibility(View.VISIBLE);
						}
						((DownloadGameView) gameViews[i]).setEditMode(editMode);
					}
				}
				else{
					if (onclik && editMode) {
						view.upgradeOruninstallBt.setVisibility(View.VISIBLE);
						view.upgradeOruninstallBt.setBackgroundResource(R.drawable.icon_delete);
						if(UninstallService.getInstance().uninstallList!=null&&UninstallService.getInstance().uninstallList.size()>0){
							for(UninstallInfo info:UninstallService.getInstance().uninstallList){
								if(info.getPkgName().equals(itemLocal.pkgName)){
									view.dlingOrinstOrstop.setText(ResourceUtils.getString(R.string.uninstalling)+itemLocal.name);
								}
							}
						}
					}
					else{
						// Outside edit mode the delete icon is hidden.
						view.upgradeOruninstallBt.setVisibility(View.INVISIBLE);
					}
					isenterGame = isEnterGame(itemLocal.pkgName);
					if(!isenterGame){
						view.newGameview.setVisibility(View.VISIBLE);
					}
					((DownloadGameView) gameViews[i]).setEditMode(editMode);
					// This path and the finished-download path set the tag directly; other
					// status-1 cells get theirs from XCPauseStatus.
					view.setTag(R.string.appdetailTag, tag);
				}
				//重置
				flag=false;
				i++;
			}
		}
		// Focus moves to the first cell on every build except the first.
		setFocusAndFlag();
	}
	/**
	 * Bundles the cell's progress bar, text views, buttons, badge and item data in one XCAppTAG,
	 * so code holding only a tag can change the cell and read the app.
	 */
	private XCAppTAG setTag(final DownloadGameView view, XCSoftwareItemLocal itemLocal) {
		XCAppTAG tag = new XCAppTAG();
		tag.setPb(view.downloadpb);
		tag.setData(itemLocal);
		tag.setDownloadingbuttom(view.downloadingbuttom);
		tag.setTvItem(view.tvItem);
		tag.setDlingOrinstOrstop(view.dlingOrinstOrstop);
		tag.setName(itemLocal.name);
		tag.setUpgradeOruninstallBt(view.upgradeOruninstallBt);
		tag.setNewGameimView(view.newGameview);
		tag.setFileSize(itemLocal.fileSize);
		return tag;
	}
	private float datausedSize;
	private float ExteusedSize;

	/**
	 * With index -1 the tag is read from the clicked view; any other index builds a tag on a new,
	 * detached cell from userDownloadAppsList, so text set through that tag is not shown on
	 * screen.
	 */
	public void installed_itemclick(View v, int index) {
		if (index != -1) {
			if (userDownloadAppsList == null || userDownloadAppsList.size() <= 0) {
				return;
			}
			try {
				detailTag = setTag(new DownloadGameView(xcContext),
						userDownloadAppsList.get(index));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			detailTag = (XCAppTAG) v.getTag(R.string.appdetailTag);
		}
		if (detailTag != null) {
			// Installed apps either open the uninstall dialog in remove mode or launch; other
			// packages are still downloading, unzipping or waiting to install.
			if (XCAppUtils.isInstalled(xcContext, detailTag.data.pkgName)) {
				if (removeMode) {// 卸载删除
					// 获取当前空间
					SystemUtils.DiskInfo info = SystemUtils.getDataInfo();
					if (info != null) {
						datausedSize = info.usedSize;
					}
					if (XCDirectoryUtils.IsSdcard) {
						SystemUtils.DiskInfo diskInfo = SystemUtils.getsdcardInfo();
						if (diskInfo != null) {
							ExteusedSize = diskInfo.usedSize;
						}
					}
					if (detailTag.fileSize != null) {
						// The dialog is given hXCAppGrid to report its choice back through.
						GlobalConsts.showUninstallDialog(xcContext, ExteusedSize, datausedSize, R.string.uninstallBt,
								R.string.isUninstallGame, Float.parseFloat(detailTag.fileSize), hXCAppGrid);
					} else {
						GlobalConsts.showUninstallDialog(xcContext, ExteusedSize, datausedSize, R.string.uninstallBt,
								R.string.isUninstallGame, 0f, hXCAppGrid);
					}
				} else {
					// ////////////////////////// 进电视界面//////////////////////////
					imagePath = enterBeforGameTv();
					if ((imagePath != null) && (!imagePath.equals(""))) {
						Intent intent = new Intent(xcContext, BeforeGameAdvActivity.class);
						intent.putExtra("imagePath", imagePath);
						intent.putExtra("href", this.href);
						DownloadedFragment.getIntance().startActivityForResult(intent, REQUEST_TVCODE);
					} else if (TvLauncherActivity.isXcmidwareFlag && detailTag != null && detailTag.data != null
							&& detailTag.data.helpConfigFile != null && !detailTag.data.helpConfigFile.equals("")
							&& detailTag.data.handleUsages != null && !detailTag.data.handleUsages.equals("")
							&& getintegerslist(detailTag.data.handleUsages)) {
						EnterHelpActivity(xcContext, detailTag.data.pkgName, detailTag.data.handleUsages);
					} else {
						GlobalConsts.START_GAME_BY_XC(xcContext, detailTag.data.pkgName);
					}
				}
			} else {
				// While the package's data is being unzipped, a click only shows a toast.
				if (detailTag.data != null && detailTag.data.pkgName != null
						&& TvLauncherActivity.getInstance().cursorZip(detailTag.data.pkgName) == true) {
					Toast.makeText(getContext(), "正在解压数据包", 0).show();
				} else {
					if (removeMode) {// 删除列表
						// The delete confirmation also reports back through hXCAppGrid.
						GlobalConsts.showExitDialog(null, xcContext, R.string.deleteTitle,
								R.string.isDeleteGame, R.string.Cancel, R.string.Ensure, hXCAppGrid, 2);
					} else {
						// A package queued for install only shows the toast. Other cells toggle
						// their download state.
						boolean queued = false;
						if (InstallService.getInstance() != null && InstallService.getInstance().installList != null
								&& InstallService.getInstance().installList.size() > 0) {
							for (InstallInfo installInfo : InstallService.getInstance().installList) {
								if (installInfo.pkgName.equals(detailTag.data.pkgName)) {
									Toast.makeText(getContext(), "waitinstall", 0).show();
									queued = true;
								}
							}
						}
						if (!queued) {
							// Clicks cycle the state: downloading becomes paused, paused becomes
							// waiting and is queued again, and waiting becomes paused.
							if (detailTag.status == DOWNLOADING) {
								Log.e("已安装", "DOWNLOADING 转化为 PAUSE");
								detailTag.status = PAUSE;
								detailTag.dlingOrinstOrstop.setText(getResources().getString(R.string.pauseDownload));
								DownloadService.getInstance().pauseDownload(detailTag.data.pkgName);
								v.setTag(R.string.appdetailTag, detailTag);
							} else if (detailTag.status == PAUSE) {
								Log.e("已安装", "PAUSE 转化为 WAITDOWNLOAD");
								Log.e("已安装",
										"detailTag.downloadingbuttom 可见："
												+ detailTag.downloadingbuttom.getVisibility());
								detailTag.status = WAITDOWNLOAD;
								// Which view gets the label depends on whether the progress row is
								// visible, because mode 1 of changeBtStatus hides the row and
								// shows tvItem.
								if ((detailTag.downloadingbuttom.getVisibility() == View.INVISIBLE)
										|| (detailTag.downloadingbuttom.getVisibility() == View.GONE)) {
									detailTag.tvItem.setText(getResources().getString(R.string.waitdownload));
								} else {
									detailTag.dlingOrinstOrstop.setText(getResources().getString(R.string.waitdownload));

								}
								DownloadService.getInstance().initstartDownload(detailTag.data, null, detailTag.pb, false);
								v.setTag(R.string.appdetailTag, detailTag);
							} else if (detailTag.status == WAITDOWNLOAD) {
								Log.e("已安装", "WAITDOWNLOAD 转化为 PAUSE");
								Log.e("已安装",
										"detailTag.downloadingbuttom 可见："
												+ detailTag.downloadingbuttom.getVisibility());
								detailTag.status = PAUSE;
								if ((detailTag.downloadingbuttom.getVisibility() == View.INVISIBLE)
										|| (detailTag.downloadingbuttom.getVisibility() == View.GONE)) {
									detailTag.tvItem.setText(getResources().getString(R.string.pauseDownload));
								} else {
									detailTag.dlingOrinstOrstop.setText(getResources().getString(R.string.pauseDownload));

								}
								// The queue may have started this download since the cell was set
								// waiting; a running one is paused so the queue moves on.
								Downloader downloader = DownloadService.getInstance().getDownloadTaskStatus(detailTag.data.pkgName);
								if (downloader != null && downloader.getStatus() == Downloader.DOWNLOADING) {
									DownloadService.getInstance().pauseDownload(detailTag.data.pkgName);
								} else {
									DownloadService.getInstance().waittopauseDownload(detailTag.data.pkgName);
								}
								v.setTag(R.string.appdetailTag, detailTag);
							}
						}
					}
				}
			}
		}
	}


	private void setFocusAndFlag() {
		// 首次加载数据时不抢焦点
		if (!initDataFirst) {
			viewRequestFocus();
		}
		initDataFirst = false;
	}
	public interface BlockClickListener {
		public void onBlockClick(int blockIndex, int itemIndex);
	}
	/**
	 * Implemented by the owner to refresh its screen when the grid has no apps left.
	 */
	public interface hasNotApp {
		public void RefreshTheInterface();

	}
	private hasNotApp callback;
	BlockClickListener blockListener = null;
	public void setOnBlockClickListener(BlockClickListener blockListener) {
		this.blockListener = blockListener;
	}
	///////////////////////////// 广播////////////////////////////////
	public BroadcastReceiver xcAppGridBroadcastReceiver = new BroadcastReceiver() {

		String pkgName = null;

		// Only the first extra found is handled, in this order: install success, install failure,
		// missing application, download success, uninstall success, uninstall failure, unzip
		// failure.
		public void onReceive(Context onreContext, Intent intent) {

			// 获取action
			if (intent.getAction().equals("notificationDownloadFinished")) {

				if (intent.hasExtra("installsucceed") && intent.getStringExtra("installsucceed") != null) {

					pkgName = intent.getStringExtra("pkgName");
					installSucceed(pkgName);

				} else if (intent.hasExtra("installfail") && intent.getStringExtra("installfail") != null) {

					pkgName = intent.getStringExtra("pkgName");
					installFail(pkgName);

				} else if (intent.hasExtra("applicationisnull") && intent.getStringExtra("applicationisnull") != null) {

					pkgName = intent.getStringExtra("pkgName");
					downloadFail(pkgName);

				} else if (intent.hasExtra("application") && intent.getStringExtra("application") != null) {

					pkgName = intent.getStringExtra("pkgName");
					boolean isZip = false;
					if (intent.hasExtra("isZip")) {

						isZip = intent.getBooleanExtra("isZip", false);
					}
					// isZip stays false when the extra is missing, so the cell goes straight to
					// waiting to install.
					downloadSucceed(pkgName, isZip);

				} else if (intent.hasExtra("uninstallsucceed") && intent.getStringExtra("uninstallsucceed") != null) {

					pkgName = intent.getStringExtra("pkgName");
					uninstallSucceed(2, pkgName);
					// The owner is told once the last app has been removed.
					if (callback != null && XCAppGriduserAppMap.size() == 0) {
						callback.RefreshTheInterface();
					}
				} else if (intent.hasExtra("uninstallfail") && intent.getStringExtra("uninstallfail") != null) {

					pkgName = intent.getStringExtra("pkgName");

					uninstallFail(pkgName);

				} else if (intent.hasExtra("zipFail") && intent.getStringExtra("zipFail") != null) {

					downloadFail(pkgName);

				}

			}
		}
	};
	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that was never
	 * registered, so call this only after registerBoradcastReceiver on the same context.
	 */
	public void xcAppGridCloseReceiver(Context context) {
		if (context != null) {
			context.unregisterReceiver(xcAppGridBroadcastReceiver);
		}
	}
	private void viewRequestFocus() {

		if (gameViews != null && gameViews.length > 0 && gameViews[0] != null) {
			gameViews[0].requestFocus();
			// requestFocusFromTouch lets the cell take focus even when the device is in touch
			// mode.
			gameViews[0].requestFocusFromTouch();
		}
	}

	// 安装完成
	private void installSucceed(String pkgName) {
		// On success the new-game badge shows and the label goes back to the app name.
		if (downloadinghm.get(pkgName) != null) {
			xctagdownload = downloadinghm.get(pkgName);
		}
		if (xctagdownload != null) {
			if (xctagdownload.getNewGameimView() != null) {
				xctagdownload.getNewGameimView().setVisibility(View.VISIBLE);
			}
			xctagdownload.tvItem.setText(xctagdownload.getName());
			xctagdownload = null;
		}

	}
	// 安装失败
	private void installFail(String pkgName) {
		// The map is keyed by item objects, so the matching entry is found by scanning for its
		// package; with no match, remove(null) leaves the HashMap unchanged.
		Set<XCSoftwareItemLocal> XCAppGrikeySet = XCAppGriduserAppMap.keySet();
		Iterator<XCSoftwareItemLocal> iter = XCAppGrikeySet.iterator();
		XCSoftwareItemLocal keyRemove = null;

		while (iter.hasNext()) {
			XCSoftwareItemLocal key = iter.next();
			if (key.pkgName.equals(pkgName)) {
				keyRemove = key;
			}
		}
		XCAppGriduserAppMap.remove(keyRemove);
		DownloadedFragment.tnbPath.showinstalledAmount.setText(String
				.valueOf(XCAppGriduserAppMap.size()));
		// Rebuilds outside edit mode with the shrunken map.
		setdownloadedApps(
				XCAppGriduserAppMap,
				false,
				false,
				null,userDownloadAppsList);

		if (callback != null && XCAppGriduserAppMap.size() == 0) {
			callback.RefreshTheInterface();
		}

	}
	// 下载失败
	private void downloadFail(String pkgName) {

		Set<XCSoftwareItemLocal> XCAppGrikeySet = XCAppGriduserAppMap.keySet();
		Iterator<XCSoftwareItemLocal> iter = XCAppGrikeySet.iterator();
		XCSoftwareItemLocal keyRemove = null;

		while (iter.hasNext()) {
			XCSoftwareItemLocal key = iter.next();
			if (key.pkgName.equals(pkgName)) {
				keyRemove = key;
			}
		}
		XCAppGriduserAppMap.remove(keyRemove);
		DownloadedFragment.tnbPath.showinstalledAmount.setText(String
				.valueOf(XCAppGriduserAppMap.size()));
		setdownloadedApps(
				XCAppGriduserAppMap,
				false,
				false,
				null,userDownloadAppsList);
	}
	private void downloadSucceed(String pkgName, boolean isZip) {

		// Recording the package here makes later rebuilds show it as waiting to install.
		installFinishList.add(pkgName);
		if (downloadinghm.get(pkgName) != null) {
			xctagdownload = downloadinghm.get(pkgName);
		}

		// A download with a data package switches the cell to the unzipping text, any other to
		// waiting to install; both hide the progress row.
		if (isZip) {
			if (xctagdownload != null) {
				xctagdownload.tvItem.setVisibility(View.VISIBLE);
				xctagdownload.tvItem.setText("正在解压数据包");
				xctagdownload.downloadingbuttom.setVisibility(View.INVISIBLE);
				xctagdownload.dlingOrinstOrstop.setVisibility(View.INVISIBLE);
				xctagdownload.pb.setVisibility(View.INVISIBLE);

				xctagdownload=null;
			}
		} else {
			if (xctagdownload != null) {
				xctagdownload.tvItem.setVisibility(View.VISIBLE);
				xctagdownload.tvItem.setText(xcContext.getResources().getString(
						R.string.waitinstall));
				xctagdownload.downloadingbuttom.setVisibility(View.INVISIBLE);
				xctagdownload.dlingOrinstOrstop.setVisibility(View.INVISIBLE);
				xctagdownload.pb.setVisibility(View.INVISIBLE);

				xctagdownload=null;
			}
		}
	}
	private void uninstallSucceed(int switchActivity, String pkgName) {
		// Marks that the set of games changed, for other screens that read GlobalConsts.
		GlobalConsts.mygameInfoChange = true;

		Set<XCSoftwareItemLocal> XCAppGrikeySet = XCAppGriduserAppMap.keySet();
		Iterator<XCSoftwareItemLocal> iter = XCAppGrikeySet.iterator();
		XCSoftwareItemLocal keyRemove = null;

		while (iter.hasNext()) {
			XCSoftwareItemLocal key = iter.next();
			if (key.pkgName.equals(pkgName)) {
				keyRemove = key;
			}
		}
		XCAppGriduserAppMap.remove(keyRemove);
		DownloadedFragment.tnbPath.showinstalledAmount.setText(String
				.valueOf(XCAppGriduserAppMap.size()));
		// Rebuilds in the current remove mode with onclik true, so delete icons stay visible while
		// the user keeps uninstalling.
		setdownloadedApps(
				XCAppGriduserAppMap,
				removeMode,
				true,
				null,
				userDownloadAppsList);
	}
	private void uninstallFail(String pkgName) {

		if (downloadinghm.get(pkgName) != null) {
			xctagdownload = downloadinghm.get(pkgName);
		}
		if (xctagdownload != null) {
			xctagdownload.tvItem.setText(xctagdownload.name);
			xctagdownload = null;
		}

	}
	// 未安装删除
	private void removreIsNotinstalled() {
		// Uses detailTag, so this runs only after a click chose the cell; the downloader list is
		// scanned for its package and the last match wins.
		if (DownloadService.getInstance().downloaders.size() > 0) {
			for (int i = 0; i < DownloadService.getInstance().downloaders.size(); i++) {
				if (DownloadService.getInstance().downloaders.get(i).getPackageName().equals(detailTag.data.pkgName)) {
					flagRemoveId = i;
				}
			}
		}
		// A live downloader is paused, told to delete its data, reset and dropped from the list;
		// without one only the stored download record is deleted.
		if (flagRemoveId != -1) {
			DownloadService.getInstance().downloaders.get(flagRemoveId).pause();
			DownloadService.getInstance().downloaders.get(flagRemoveId).delete(detailTag.data.pkgName);
			DownloadService.getInstance().downloaders.get(flagRemoveId).reset();
			DownloadService.getInstance().downloaders.remove(flagRemoveId);
		} else {
			XCDataUtils.deleteDownloadInfo(getContext(), detailTag.data.pkgName);
		}
		// Reset so the next call starts its search from no match.
		flagRemoveId = -1;
		Set<XCSoftwareItemLocal> XCAppGrikeySet = XCAppGriduserAppMap.keySet();
		Iterator<XCSoftwareItemLocal> iter = XCAppGrikeySet.iterator();
		XCSoftwareItemLocal keyRemove = null;

		while (iter.hasNext()) {
			XCSoftwareItemLocal key = iter.next();
			if (key.pkgName.equals(detailTag.data.pkgName)) {
				keyRemove = key;
			}
		}
		// Files on disk are removed before the map entry and the rebuild.
		removreIsNotinstalledData(detailTag.data.pkgName);
		XCAppGriduserAppMap.remove(keyRemove);
		DownloadedFragment.tnbPath.showinstalledAmount.setText(String
				.valueOf(XCAppGriduserAppMap.size()));

		new GetwdDataOrSd().removeDataOrSDInfo(detailTag.data.pkgName);

		setdownloadedApps(
				XCAppGriduserAppMap,
				removeMode,
				true,
				null,userDownloadAppsList);
		// If the downloader marked to continue belongs to this package, the global downloading
		// flag is cleared.
		if (DownloadService.getInstance().downloaderContune != null
				&& DownloadService.getInstance().downloaderContune.getPackageName().equals(detailTag.data.pkgName)) {
			GlobalConsts.isDwonloading = false;
		}

		// Leaving remove mode when the grid empties makes the next build start in normal mode.
		if (callback != null && XCAppGriduserAppMap.size() == 0) {
			removeMode = false;
			callback.RefreshTheInterface();
		}

	}

	private void removreIsNotinstalledData(String pkgName) {
		// With SD storage both the zip and the apk are deleted from the card paths; otherwise only
		// the apk from the internal path.
		if (XCDirectoryUtils.IsSdcard) {
			File zipFile = new File(XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s + pkgName
					+ XCDirectoryUtils.pathZipEnd);
			if (zipFile.exists()) {
				zipFile.delete();
			}
			File apkFile = new File(XCDirectoryUtils.SDCARD_LAUNCHER_APK_s + pkgName
					+ XCDirectoryUtils.pathApkEnd);
			if (apkFile.exists()) {
				apkFile.delete();
			}
		} else {
			File apkFile = new File(XCDirectoryUtils.PATH_LAUNCHER_APK_s + pkgName
					+ XCDirectoryUtils.pathApkEnd);
			if (apkFile.exists()) {
				apkFile.delete();
			}
		}
		File cfgFile = new File(XCDirectoryUtils.PATH_LAUNCHER_CFG + pkgName + ".properties");
		// Config and help files are deleted only when they exist and their built paths are
		// absolute.
		if (cfgFile.exists() && cfgFile.isAbsolute()) {
			cfgFile.delete();
		}
		File helpFile = new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName
				+ XCDirectoryUtils.pathHelperCfgEnd);
		if (helpFile.exists() && helpFile.isAbsolute()) {
			helpFile.delete();
		}
	}

	private XCAppTAG focusTag;
	private int clickId = -1;
	@Override
	public void onFocusChanged(View v, boolean focused, int index) {
		// Remove-button focus only changes the page; cell focus also swaps the delete icon to its
		// focused look, and back to the plain one on blur in remove mode.
		if (index == ID_REMOVE_BUTTON || index == 2 * ID_REMOVE_BUTTON || index == 3 * ID_REMOVE_BUTTON
				|| index == 4 * ID_REMOVE_BUTTON || index == 4 * ID_REMOVE_BUTTON
				|| index == 5 * ID_REMOVE_BUTTON) {
			if (focused) {
				countFocusPage(index);
				// Scrolls only when the focused item is on another page, then moves the seek bar
				// to match.
				if (focusPage != getCurScreen()) {
					Log.e("focusPage", new StringBuilder().append(focusPage).toString());
					snapToScreen(focusPage);
					initVerticalSeekBar(2, 0, 0, 0);
				}
			}
		} else {
			if (focused) {
				countFocusPage(index);
				focusTag = (XCAppTAG) v.getTag(R.string.appdetailTag);
				if (focusTag != null && focusTag.upgradeOruninstallBt != null) {
					focusTag.upgradeOruninstallBt.setBackgroundResource(R.drawable.icon_delete_focus);
				}
				if (focusPage != getCurScreen()) {
					Log.e("focusPage", new StringBuilder().append(focusPage).toString());
					snapToScreen(focusPage);
					initVerticalSeekBar(2, 0, 0, 0);
				}
			} else {
				if (removeMode) {
					focusTag = (XCAppTAG) v.getTag(R.string.appdetailTag);
					if (focusTag != null && focusTag.upgradeOruninstallBt != null) {
						focusTag.upgradeOruninstallBt.setBackgroundResource(R.drawable.icon_delete);
					}
				}
			}
		}
	}
	// 当前展示的数据有没有存在进入玩游戏数据的数据当中
	private boolean isEnterGame(String pkgName) {
		// Returns true only when the package is a key of EnGame_hashMap; a null or empty map gives
		// false.
		Set<String> keys = null;
		if (EnGame_hashMap != null && EnGame_hashMap.size() > 0) {
			keys = EnGame_hashMap.keySet();
		}
		if (keys != null) {
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				if (key.equals(pkgName)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public void loadEnd() {
		// Sent as a message so the progress dialog is closed on the handler's thread.
		hXCAppGrid.sendEmptyMessage(103);
	}
	/**
	 * switchFrs 1 sets up the bar after a build, 2 follows focusPage and 3 the scrolled position;
	 * any exception, such as one from a missing fragment, is caught and ignored.
	 */
	private void initVerticalSeekBar(int switchFrs, int appSize, int pageCount, int position) {
		try {
			switch (switchFrs) {
				case 1:
					// The bar shows only with more than 17 apps, and its thumb takes 17/appSize of
					// the track: hslHeight 540 gives 300, and with 34 apps 300 * 17 / 34 = 150.
					if (appSize>17) {
					DownloadedFragment.getIntance().verBarDownloaded.setVisibility(View.VISIBLE);
					DownloadedFragment.getIntance().verBarDownloaded.setThumbHeight(
							(int) (DownloadedFragment.getIntance().hslHeight / 1.8)*17/appSize);
					DownloadedFragment.getIntance().verBarDownloaded.resetData();// 刷新
					DownloadedFragment.getIntance().verBarDownloaded.refresh(100);
					} else {
					DownloadedFragment.getIntance().verBarDownloaded.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (focusPage == 0) {
						DownloadedFragment.getIntance().verBarDownloaded.refresh(100);
					} else if (focusPage == layPages.length - 1) {
						DownloadedFragment.getIntance().verBarDownloaded.refresh(0);
					} else {
						// Middle pages map to 100 minus the share of apps before them: page 1 of
						// 40 apps gives 100 - 1700 / 40 = 58 with integer division.
						DownloadedFragment.getIntance().verBarDownloaded.refresh(100 - focusPage * 17 * 100
								/ XCAppGriduserAppMap.size());
					}
					break;
				case 3:
					if (position == 0) {
						DownloadedFragment.getIntance().verBarDownloaded.refresh(100);
					} else if (position == layPages.length - 1) {
						DownloadedFragment.getIntance().verBarDownloaded.refresh(0);
					} else {
						DownloadedFragment.getIntance().verBarDownloaded.refresh(100 - position * 17 * 100
								/ XCAppGriduserAppMap.size());
					}
					break;
			}
		} catch (Exception e) {

		}
	}
	// 网络变化时改变按钮状态
	private void changeBtStatusNet(XCAppTAG tag, int swithBt, int completesize, int filesize, View view, int str,
			int status) {
		// Works like changeBtStatus except that mode 2 neither shows the progress bar nor sets its
		// value, and any exception is ignored.
		try {
			if (swithBt == 1) {
				tag.tvItem.setText(getResources().getString(str));
				tag.downloadingbuttom.setVisibility(View.INVISIBLE);
				tag.dlingOrinstOrstop.setVisibility(View.INVISIBLE);
				tag.pb.setVisibility(View.INVISIBLE);
			} else if (swithBt == 2) {
				tag.tvItem.setVisibility(View.GONE);
				tag.downloadingbuttom.setVisibility(View.VISIBLE);
				tag.dlingOrinstOrstop.setVisibility(View.VISIBLE);
				tag.dlingOrinstOrstop.setText(getResources().getString(str));
			}
			tag.status = status;
			view.setTag(R.string.appdetailTag, tag);
			if ((DownloadService.getInstance().downloaders != null)
					&& (DownloadService.getInstance().downloaders.size() > 0)) {
				for (Downloader downloader : DownloadService.getInstance().downloaders) {
					if (downloader.getPackageName().equals(tag.data.pkgName)) {
						downloader.setProgressBar(tag.pb);
					}
				}

			}
		} catch (Exception e) {

		}
	}
	/**
	 * Called when the network drops: each cell with a stored waiting or downloading record, except
	 * GlobalConsts.hasNetworkPkg, is shown paused and its download stopped; paused and other
	 * records are skipped.
	 */
	public void doNotNetwork() {
		try {
			int NODOWNLOADSTATUS = 0;
			Toast.makeText(xcContext, "网络断开", 0).show();
			pausedhasp = XCDataUtils.getDownloadPausePkg(xcContext, false);
			Set<String> key = null;
			if (pausedhasp != null && pausedhasp.size() > 0) {
				key = pausedhasp.keySet();
			}
			if ((gameViews != null) && (gameViews.length > 0)) {
				for (int i = 0; i < gameViews.length; i++) {
					View view = gameViews[i];
					if (view != null) {
						XCAppTAG holderManage = (XCAppTAG) view.getTag(R.string.appdetailTag);
						if (holderManage != null && key != null) {
							Iterator<String> it = key.iterator();
							while (it.hasNext()) {
								String s = it.next();
								if (s.equals(holderManage.data.pkgName)) {
									if (!s.equals(GlobalConsts.hasNetworkPkg)) {
										XCAppInfoPaused infoPaused = pausedhasp.get(s);
										if (infoPaused != null) {
											int complete_size_notNet = infoPaused.getComplete_size();
											int file_size_notNet = infoPaused.getFile_size();
											switch (infoPaused.paused) {
												// A waiting record is paused in the queue, then its
												// break leads into the shared block below, which
												// shows it paused again and also calls
												// pauseDownload.
												case 1:// 等待下载
													NODOWNLOADSTATUS = 3;
													holderManage.status = 3;
													if (complete_size_notNet > 0) {
														changeBtStatusNet(holderManage, 2, complete_size_notNet,
																file_size_notNet, view, R.string.pauseDownload,
																NODOWNLOADSTATUS);
													} else {
														changeBtStatusNet(holderManage, 1, 0, 0, view,
																R.string.pauseDownload, NODOWNLOADSTATUS);
													}
													DownloadService.getInstance().waittopauseDownload(
															holderManage.data.pkgName);
													view.setTag(holderManage);
													break;
												case 2:// 正在下载
													break;
												// Any other code moves on to the next key and leaves
												// the cell as it is.
												default:
													continue;
											}
											NODOWNLOADSTATUS = 3;
											holderManage.status = 3;
											if (complete_size_notNet > 0) {
												changeBtStatusNet(holderManage, 2, complete_size_notNet,
														file_size_notNet, view, R.string.pauseDownload,
														NODOWNLOADSTATUS);
											} else {
												changeBtStatusNet(holderManage, 1, 0, 0, view, R.string.pauseDownload,
														NODOWNLOADSTATUS);
											}
											DownloadService.getInstance().pauseDownload(holderManage.data.pkgName);
											view.setTag(holderManage);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Called when the network returns: paused records, except GlobalConsts.hasNetworkPkg, go back
	 * to waiting and are queued again with initstartDownload; waiting records are left alone.
	 */
	public void doHasNetwork() {
		try {
			// This local shadows the DOWNLOADSTATUS field, which stays unchanged here.
			int DOWNLOADSTATUS = 1;
			Toast.makeText(xcContext, "网络成功连接", 0).show();
			pausedhasp = XCDataUtils.getDownloadPausePkg(xcContext, false);
			Set<String> key = null;
			if (pausedhasp != null && pausedhasp.size() > 0) {
				key = pausedhasp.keySet();
			}
			if ((gameViews != null) && (gameViews.length > 0)) {
				for (int i = 0; i < gameViews.length; i++) {
					View view = gameViews[i];
					if (view != null) {
						XCAppTAG holderManage = (XCAppTAG) view.getTag(R.string.appdetailTag);
						if (holderManage != null && key != null) {
							Iterator<String> it = key.iterator();
							while (it.hasNext()) {
								String s = it.next();
								if (s.equals(holderManage.data.pkgName)) {
									if (!s.equals(GlobalConsts.hasNetworkPkg)) {
										XCAppInfoPaused infoPaused = pausedhasp.get(s);
										if (infoPaused != null) {
											int complete_size_notNet = infoPaused.getComplete_size();
											int file_size_notNet = infoPaused.getFile_size();
											switch (infoPaused.paused) {
												case 1:// 等待下载
													break;
												case 3:// 暂停
													DOWNLOADSTATUS = 1;
													holderManage.status = 1;
													if (complete_size_notNet > 0) {
														changeBtStatusNet(holderManage, 2, complete_size_notNet,
																file_size_notNet, view, R.string.waitdownload,
																DOWNLOADSTATUS);
													} else {
														changeBtStatusNet(holderManage, 1, 0, 0, view,
																R.string.waitdownload, DOWNLOADSTATUS);
													}
													DownloadService.getInstance().initstartDownload(holderManage.data,
															null, holderManage.pb, false);
													view.setTag(holderManage);
													break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

}
