/*
 * Builds the "my game" home panel: two large cells (downloaded, with storage bars, and purchased,
 * with counts) and two flip tiles that launch or promote games. initComponents sizes the views
 * from the hslWidth/hslHeight arguments, caches the context and registers a broadcast receiver.
 * initLogic, and later updateMygameFlagment, read the user's local app list, sort each item into
 * installed or not installed, rebuild GlobalConsts.listLocal and then let addMyEnterGame choose
 * what the two tiles show. A tile click goes to a pre-game poster, a helper activity or a direct
 * launch, and onActivityResult finishes a launch that a poster or helper screen interrupted.
 * Broadcasts reach a Handler that adjusts the installed count shown on the purchased cell.
 */
package com.ixsario.center.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.BeforeGameAdvActivity;
import com.ixsario.android.recommend.DownloadedActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.HandleHelpActivityTest;
import com.ixsario.android.recommend.PurchasedActivity;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppData;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.classes.BroadcastReceiverAction;
import com.ixsario.center.component.BaseScaleLayout;
import com.ixsario.center.component.FlipView;
import com.ixsario.center.component.MyGameCellView;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.utils.IsEnterGameUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * onLoadComplete and onFocusChanged are implemented empty, so only the view-click callback does
 * any work here.
 */
public class MainMygameFragment extends BaseFragment implements
		BaseScaleLayout.ViewClickListener, Loader.OnLoadCompleteListener<XCAppData>, BaseScaleLayout.FocusCallback {

	private FlipView fvIcon1;
	private FlipView fvIcon2;
	private RelativeLayout MyGamelayout;

	private int hslWidth;
	private int hslHeight;
	private MyGameCellView mgvDownloaded;
	private MyGameCellView mgvUpdate;

	/**
	 * Holds the installed items from the current scan, in lisLocalInit order, as filled by
	 * addinstallApps. addMyEnterGame reads it and then clears it, so each scan must refill it
	 * before the tiles are chosen.
	 */
	private ArrayList<XCSoftwareItemLocal> listLocalinsinstalledUpdate = new ArrayList<XCSoftwareItemLocal>();

	/**
	 * Raw result of XCDataUtils.getUserAppsLocal; the next three lists split it by install state
	 * and versionCode.
	 */
	private List<XCSoftwareItemLocal> lisLocalInit = null;
	private List<XCSoftwareItemLocal> lisLocalUpdate = null;
	private List<XCSoftwareItemLocal> lisLocalNotinstall = null;
	private List<XCSoftwareItemLocal> lisLocalInstalled = null;
	/**
	 * buyGames counts every item in lisLocalInit and installedApps only the installed ones; the
	 * purchased cell shows buyGames - installedApps.
	 */
	private int installedApps = 0;  //已安装应用个数
	private int buyGames = 0;       //购买游戏个数

	
	/**
	 * True only when the tile shows one of the user's installed games, so a click launches it.
	 * When false, a tile filled from the recommendation list opens the detail page instead.
	 */
	private boolean Bt1Flag = false;
	private boolean Bt2Flag = false;
	/**
	 * Records which tile (1 or 2) last started a launch, so onActivityResult knows whose package
	 * to start.
	 */
	private int BtEnterGame = 0;
	private Context context;
	private String strReceiver ;	
	
	/**
	 * Per-tile data copied from the chosen item in addMyEnterGame and read on click and in
	 * onActivityResult.
	 */
	private String itemPkgName1;
	private String itemPkgName2;
	private int itemId1;
	private int itemId2;
	private String handleUsages1 = null ;  //控制方案配置
	private String handleUsages2 = null ;  //控制方案配置
	private String helpCfgFile1 = null;  //助手包配置
	private String helpCfgFile2 = null;  //助手包配置
	
	/**
	 * Both are set by enterBeforGameTv and passed to BeforeGameAdvActivity as extras.
	 */
	private String imagePath;
	private String href;
	/**
	 * Request code for the poster activity and the result code it must return for the launch to
	 * continue in onActivityResult.
	 */
	private int REQUEST_TVCODE = 100;
	private int RESULT_TVCODE = 101;

	//注册广播接收
	private BroadcastReceiver UpdateDataReceiver = new BroadcastReceiver() {

		// Only ACTION_DOCLIENTINITIAL is handled. The extra is compared against two marker
		// strings, and the count change is posted to the Handler so the view update runs on the
		// Handler's thread.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL)) {
				
				strReceiver = intent.getStringExtra("") ;
				
				// A missing extra gives null, and the broadcast is then ignored.
				if (strReceiver !=null) {
					if (strReceiver.equals(new BroadcastReceiverAction().strSubtract)) {  // 应用程序减1
						handler.sendEmptyMessage(1);
					}else if (strReceiver.equals(new BroadcastReceiverAction().straddMygames)) {// 应用程序加1
						 handler.sendEmptyMessage(2) ;
					}
				}
			}
		}	
	};
	
	/**
	 * Only this constructor sets tagText; the title constructor leaves it to the base class.
	 */
	public MainMygameFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_main_mygame_tag);
	}

	public MainMygameFragment(String title) {
		super(title, "");
	}
	
	@Override
	public String getCustomTitle() {
		return null;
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
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main_mygame;
	}

	/**
	 * Requires an arguments bundle holding hslWidth and hslHeight, since getArguments() is
	 * dereferenced directly. Must run before initLogic, because it creates the lists and the
	 * context that the scan uses.
	 */
	@Override
	public void initComponents() {
		
		Log.e("海尔", "isHerFlag----"+GlobalConsts.isHerFlag);
	
		
		// 注册广播接收
		registerBoradcastReceiver() ;

		hslWidth = getArguments().getInt("hslWidth");
		hslHeight = getArguments().getInt("hslHeight");
		mgvDownloaded = (MyGameCellView) innerView.findViewById(R.id.mgvDownloaded);
		mgvUpdate = (MyGameCellView) innerView.findViewById(R.id.mgvUpdate);
		
		

		
		// A small tile is 20% of the width left after 24dp and 50% of the height left after 18dp.
		// Example at density 1 with hslWidth 1000 and hslHeight 600: (976 * 0.2) = 195 and (582 *
		// 0.5) = 291.
		int innerWidth = (int) ((hslWidth - UIUtils.dipToPx(24)) * (0.20));
		int innerHeight = (int) ((hslHeight - UIUtils.dipToPx(18)) * (0.50));
		fvIcon1 = (FlipView) innerView.findViewById(R.id.fvIco1);
		fvIcon2 = (FlipView) innerView.findViewById(R.id.fvIco2);
		
		MyGamelayout = (RelativeLayout) innerView.findViewById(R.id.MyGamelayout);

		// A large cell spans two small tiles plus a 6dp gap; in the example above it is 396 x 588.
		setButtonSize(mgvDownloaded, innerWidth * 2 + UIUtils.dipToPx(6),
				innerHeight * 2 + UIUtils.dipToPx(6));
		setButtonSize(mgvUpdate, innerWidth * 2 + UIUtils.dipToPx(6),
				innerHeight * 2 + UIUtils.dipToPx(6));

		// Progress bar size: 6.7% of the height and 25% of the width. The same 25% width scales
		// the used-space values in initLogic.
		int barH = (int) ((double) hslHeight * 0.067);
		int barW = (int) ((double) hslWidth * 0.25);
		
		// Margin failures are printed and layout continues with the sizes already set.
		try {
			UIUtils.setViewMarginPercent(mgvDownloaded, 6.06f, 3f, 0.3f,
					3f);
			UIUtils.setViewMarginPercent(fvIcon1, 0f, 0f, 5.9f,
					0.8f);
			UIUtils.setViewMarginPercent(mgvUpdate, 0.3f, 3f, 0.5f,
					3f);
			UIUtils.setViewMarginPercent(fvIcon2, 0f, 0f, 5.9f,
					0f);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		mgvDownloaded.setProgressBarXY(barW, barH);
		mgvDownloaded.setProgressBackground();
		
		// With isSkyFlag the tiles get the exact computed size; otherwise each side is one pixel
		// larger.
		if (GlobalConsts.isSkyFlag) {
			setButtonSize(fvIcon2, innerWidth, innerHeight);
			setButtonSize(fvIcon1, innerWidth, innerHeight);
		}else {
			setButtonSize(fvIcon1, innerWidth+1, innerHeight+1);
			setButtonSize(fvIcon2, innerWidth+1, innerHeight+1);
		}

		mgvDownloaded.setColor(R.drawable.bg_details_default);
		mgvUpdate.setColor(R.drawable.bg_safe_default);

		mgvDownloaded.setText(getString(R.string.mygame_downloaded));
		mgvUpdate.setText(getString(R.string.mygame_bought));

		mgvDownloaded.setIcon(R.drawable.icon_installed_default);
		mgvUpdate.setIcon(R.drawable.icon_shopping_default);
		mgvDownloaded.setLayoutVisable(1);
		mgvDownloaded.setTextSize(innerHeight);
		mgvUpdate.setTextSize(innerHeight);
		
		// Cached for addinstallApps, addnotinstallApps and the launch calls.
		context = getActivity() ;
		
		mgvUpdate.setIsGetingBuyGame(true) ; 
		
		lisLocalUpdate = new ArrayList<XCSoftwareItemLocal>() ;
		lisLocalNotinstall = new ArrayList<XCSoftwareItemLocal>() ;
		lisLocalInstalled = new ArrayList<XCSoftwareItemLocal>() ;
		// Resets the shared list so initLogic sees it empty and fills it once.
		GlobalConsts.listLocal = new ArrayList<XCSoftwareItemLocal>() ;
	}

	private void setButtonSize(View v, int width, int height) {
		UIUtils.setViewSizeX(v, width);
		UIUtils.setViewSizeY(v, height);
	}

	@Override
	public void initEvents() {
		mgvDownloaded.setOnViewClickListener(this);
		mgvDownloaded.setFocusCallback(this);
		mgvUpdate.setFocusCallback(this);
		mgvUpdate.setOnViewClickListener(this);
		fvIcon1.setOnViewClickListener(this);
		fvIcon1.setFocusCallback(this);
		fvIcon2.setFocusCallback(this);
		fvIcon2.setOnViewClickListener(this);

	}

	@Override
	public void initLogic() {
		
			// Both bars are updated independently; each one is hidden when its source is null or
			// reports no size.
			SystemUtils.DiskInfo diData = SystemUtils.getDataInfo();

			SystemUtils.DiskInfo diExternal = SystemUtils.getsdcardInfo();

			// Equal total and used sizes on both sources are taken to mean one shared storage, and
			// the first bar is hidden.
			if (diData != null && diExternal !=null &&diData.totalSize == diExternal.totalSize
					&& diData.usedSize == diExternal.usedSize) { // 平板共享同一份空间
				mgvDownloaded.hideDataBar();
			}
			// 机身磁盘空间
			if (diData != null && (diData!=null && !(diData.totalSize <= 0))) {
				if (diData != null) {
					if (diData.usedSize > 0 && diData.totalSize > 0) {
						Log.e("diDatazoomsize", "diData.totalSize="+ diData.totalSize+"diData.availableSize="+ diData.availableSize);
						// Bar fill is the used share (total - available) / total, scaled to a
						// quarter of hslWidth, the same width as the bar.
						mgvDownloaded.setProgressBarValueDisk((int) ((diData.totalSize-diData.availableSize)/ diData.totalSize * (int) ((double) hslWidth * 0.25)));
						mgvDownloaded.setDiskzoomNum((int) diData.totalSize);
						mgvDownloaded.setgameLay1Textnum(diData.availableSize);
					}
				}
			}else {
				mgvDownloaded.hideDataBar();
			}
			// 外部存储空间
			if (diExternal != null  && (diExternal!=null && !(diExternal.totalSize <= 0))) {
				if (diExternal != null
						&& diExternal.usedSize > 0
						&& diExternal.totalSize > 0) {
					Log.e("zoomsize", "diExternal.totalSize="+ diExternal.totalSize+"diExternal.availableSize="+ diExternal.availableSize);
					mgvDownloaded.setProgressBarValueDate((int) ((diExternal.totalSize - diExternal.availableSize)/ diExternal.totalSize * (int) ((double) hslWidth * 0.25)));
					mgvDownloaded.setDatezoomNum((int) diExternal.totalSize);
					mgvDownloaded.setgameLay2Textnum(diExternal.availableSize);
				}
			}else {
				mgvDownloaded.hideDataBar2();
			}

		//2 用于购买统计的初始化
		buyGames = 0;  //购买游戏个数
		installedApps = 0;
		mgvUpdate.setIsGetingBuyGame(false) ;
		mgvUpdate.setLayoutVisable(2);//显示购买资质的中间进度condition	
		
		try {
			// On an exception lisLocalInit keeps its previous value, which is null on the first
			// load.
			lisLocalInit = XCDataUtils.getUserAppsLocal(getActivity(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("我的游戏", "GlobalConsts.listLocal-----"+GlobalConsts.listLocal.size());
		Log.e("我的游戏", "lisLocalInit-----"+(lisLocalInit == null ? 0 : lisLocalInit.size()));
		// The two helpers test installation with opposite conditions, so each item normally lands
		// in one group while buyGames counts them all.
		if (lisLocalInit != null && lisLocalInit.size() > 0 ) {
			for (XCSoftwareItemLocal xcLocal: lisLocalInit) {
				addinstallApps(xcLocal) ;
				addnotinstallApps(xcLocal);
				buyGames++ ;
			}
			// Example: 5 items with 3 installed gives "2"; the update text is always set to 0
			// here.
			mgvUpdate.setNotInstallText(String.valueOf(buyGames-installedApps));
			mgvUpdate.setNotUpdateText(String.valueOf(0));
			//2  为管理调用添加我的游戏数据 
			//第一次进入没有数据时，为了不重复加载，将加载放在  更新UI 操作
			if (GlobalConsts.listLocal != null && GlobalConsts.listLocal.size() <= 0) {
				if (lisLocalUpdate != null && lisLocalUpdate.size() > 0 ) {
					for (XCSoftwareItemLocal xcLocalupdate: lisLocalUpdate) {
						GlobalConsts.listLocal.add(xcLocalupdate) ;
					}
				}
				if (lisLocalInstalled != null && lisLocalInstalled.size() > 0) {
					for (XCSoftwareItemLocal xcLocalinstallapp: lisLocalInstalled) {
						GlobalConsts.listLocal.add(xcLocalinstallapp) ;
					}
				}
				if (lisLocalNotinstall != null && lisLocalNotinstall.size() > 0 ) {
					for (XCSoftwareItemLocal xcLocalNotinstall: lisLocalNotinstall) {
						GlobalConsts.listLocal.add(xcLocalNotinstall) ;
					}
				}
			}
		}else {
			mgvUpdate.setNotInstallText(String.valueOf(0));
			mgvUpdate.setNotUpdateText(String.valueOf(0));
		}
		
		// Runs after the scan because it reads listLocalinsinstalledUpdate, which the loop above
		// has just filled.
		addMyEnterGame(TvLauncherActivity.getInstance().listGameInit,listLocalinsinstalledUpdate,fvIcon1,fvIcon2);

	}

	/**
	 * 重新加载我的游戏数据
	 * @param ffalgisX  是否同时刷新磁盘空间与游戏入口
	 * */
	public void updateMygameFlagment(boolean ffalgisX){
		Log.e("更新我的游戏", "updateMygameFlagment");
		//初始化更新
		lisLocalUpdate = new ArrayList<XCSoftwareItemLocal>() ;
		lisLocalNotinstall = new ArrayList<XCSoftwareItemLocal>() ;
		lisLocalInstalled = new ArrayList<XCSoftwareItemLocal>() ;
		GlobalConsts.listLocal = new ArrayList<XCSoftwareItemLocal>() ;
		// Until addMyEnterGame runs again (only when ffalgisX is true), tile clicks take the
		// detail-page branch.
		Bt1Flag = false; 
		Bt2Flag = false;
		
		if (ffalgisX) {
			SystemUtils.DiskInfo diData = SystemUtils.getDataInfo();

			SystemUtils.DiskInfo diExternal = SystemUtils.getsdcardInfo();

			
			// Same storage logic as initLogic, but a null source hides its bar. Any exception is
			// printed and skips the remaining storage updates.
			try {
				if (diData != null && diExternal !=null &&diData.totalSize == diExternal.totalSize
						&& diData.usedSize == diExternal.usedSize) { // 平板共享同一份空间
					mgvDownloaded.hideDataBar();

				}
				// 机身磁盘空间
				if (diData == null) {
					mgvDownloaded.hideDataBar();
				}
				if(diExternal == null){
					mgvDownloaded.hideDataBar2();
				}
				if ( diExternal != null && diExternal.usedSize > 0 && diExternal.totalSize > 0) {
					mgvDownloaded.setProgressBarValueDate((int) ((diExternal.totalSize - diExternal.availableSize)/ diExternal.totalSize * (int) ((double) hslWidth * 0.25)));
					mgvDownloaded.setDatezoomNum((int) diExternal.totalSize);
					mgvDownloaded.setgameLay2Textnum(diExternal.availableSize);
				}
				if (diData != null) {
					if (diData.usedSize > 0 && diData.totalSize > 0) {
						mgvDownloaded.setProgressBarValueDisk((int) ((diData.totalSize - diData.availableSize)/ diData.totalSize * (int) ((double) hslWidth * 0.25)));
						mgvDownloaded.setDiskzoomNum((int) diData.totalSize);
						mgvDownloaded.setgameLay1Textnum(diData.availableSize);
					}
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}

		}
		//2 用于购买统计的初始化
		buyGames = 0;  //购买游戏个数
		installedApps = 0;
		mgvUpdate.setIsGetingBuyGame(false) ;
		mgvUpdate.setLayoutVisable(2);//显示购买资质的中间进度condition	

		try {
			lisLocalInit = XCDataUtils.getUserAppsLocal(getActivity(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lisLocalInit != null && lisLocalInit.size() > 0 ) {
			for (XCSoftwareItemLocal xcLocal: lisLocalInit) {
				addinstallApps(xcLocal) ;
				addnotinstallApps(xcLocal);
				buyGames++ ;
			}
			mgvUpdate.setNotInstallText(String.valueOf(buyGames-installedApps));
			mgvUpdate.setNotUpdateText(String.valueOf(0));
			//2  为管理调用添加我的游戏数据 
			if (lisLocalUpdate != null && lisLocalUpdate.size() > 0 ) {
				for (XCSoftwareItemLocal xcLocalupdate: lisLocalUpdate) {
					GlobalConsts.listLocal.add(xcLocalupdate) ;
				}
			}
			if (lisLocalInstalled != null && lisLocalInstalled.size() > 0) {
				for (XCSoftwareItemLocal xcLocalinstallapp: lisLocalInstalled) {
					GlobalConsts.listLocal.add(xcLocalinstallapp) ;
				}
			}
			if (lisLocalNotinstall != null && lisLocalNotinstall.size() > 0 ) {
				for (XCSoftwareItemLocal xcLocalNotinstall: lisLocalNotinstall) {
					GlobalConsts.listLocal.add(xcLocalNotinstall) ;
				}
			}
		}else {
			if(ffalgisX){
				mgvUpdate.setNotInstallText(String.valueOf(0));
				mgvUpdate.setNotUpdateText(String.valueOf(0));
			}
		}
		
		if (ffalgisX) {
			addMyEnterGame(TvLauncherActivity.getInstance().listGameInit,listLocalinsinstalledUpdate,fvIcon1,fvIcon2); //加载我的游戏
		}
		GlobalConsts.needUpdateDate = false ;
	}
	
	@Override
	public String getMainActivityName() {
		return "";
	}

	/**
	 * The static flag blocks a second open until onActivityResult clears it on a non-OK result for
	 * request code 0.
	 */
	private void mgvDownloaded_event() {
		if (!GlobalConsts.downloadShowed) {
			GlobalConsts.downloadShowed = true;
			startActivityForResult(new Intent(getActivity(),DownloadedActivity.class), 0);
		}
	}

	/**
	 * Same guard with updateAppShowed and request code 1, which EnterHelpActivity also uses.
	 */
	private void mgvUpdate_event() {
		if (!GlobalConsts.updateAppShowed) {
			GlobalConsts.updateAppShowed = true;
			startActivityForResult(new Intent(getActivity(),PurchasedActivity.class), 1);
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.mgvDownloaded:
			mgvDownloaded_event();
			break;
		case R.id.mgvUpdate:
			mgvUpdate_event();
			break;
		case R.id.fvIco1:
			Log.e("fvIco1", "fvIco1");
			
			// Launch order: a poster when enterBeforGameTv finds one; otherwise the helper
			// activity when the middleware flag is set, both configs are non-empty and the handle
			// list matches; otherwise a direct start.
			if (Bt1Flag) {
				Log.e("xc fvIco1", "enter HandleHelpActivity.class");
				BtEnterGame = 1;
				//进入TV 广告判断  // 拼接为包名，能启动就是替换后的版本
				//处理进入填充数据时候没有包名方案还是进入助手
				imagePath = enterBeforGameTv();
				if (imagePath != null && !imagePath.equals("")) {
					Intent intent = new Intent(getActivity(),BeforeGameAdvActivity.class);
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("href", href);
					startActivityForResult(intent, REQUEST_TVCODE);
				}else if (TvLauncherActivity.isXcmidwareFlag && helpCfgFile1 !=null && !helpCfgFile1.equals("") && handleUsages1 != null && !handleUsages1.equals("") && getintegerslist(handleUsages1)) {
					EnterHelpActivity(context,itemPkgName1,handleUsages1);
				}else {
					GlobalConsts.START_GAME_BY_XC(context,itemPkgName1);
				}
				
			}else { // 点击填充图
				Log.e("fvIco1 itemId1",""+itemId1);
				// An id of 0 means nothing was assigned to the tile, so the click does nothing.
				if (itemId1 != 0) {
					startActivityForResult(new Intent(getActivity(), AppDetailActivity.class).putExtra("AppId", itemId1),0);
				}
			}
			break;
		case R.id.fvIco2:
			Log.e("fvIco2", "fvIco2");
			if (Bt2Flag) {
				Log.e("xc fvIco2", "enter HandleHelpActivity.class");
				BtEnterGame = 2;
				//进入TV 广告判断  // 拼接为包名，能启动就是替换后的版本
				imagePath = enterBeforGameTv();
				//处理进入填充数据时候没有包名方案还是进入助手
				if (imagePath != null && !imagePath.equals("")) {
					Intent intent = new Intent(getActivity(),BeforeGameAdvActivity.class);
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("href", href);
					startActivityForResult(intent, REQUEST_TVCODE);
				}else if (TvLauncherActivity.isXcmidwareFlag && helpCfgFile2 !=null && !helpCfgFile2.equals("") && handleUsages2 != null && !handleUsages2.equals("") && getintegerslist(handleUsages2)) {
					EnterHelpActivity(context,itemPkgName2,handleUsages2);
				}else {
					GlobalConsts.START_GAME_BY_XC(context,itemPkgName2);
				}
			}else {// 点击填充图
				Log.e("fvIco1 itemId2",""+itemId2);
			if (itemId2 != 0) {
				startActivityForResult(new Intent(getActivity(), AppDetailActivity.class).putExtra("AppId", itemId2),0);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The config path is PATH_LAUNCHER_HELPERCFG + pkgName + pathHelperCfgEnd. context2 is used
	 * only to build the Intent, and request code 1 is shared with the purchased page.
	 */
	private void EnterHelpActivity(Context context2, String pkgName, String HandleUsages){
		String helpCfgPath = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName + 
				XCDirectoryUtils.pathHelperCfgEnd;
		Log.e("helpCfgPath", String.valueOf(helpCfgPath));
	
		Intent inApp = new Intent(context2,HandleHelpActivityTest.class);
		inApp.putExtra("handle", HandleUsages);
		inApp.putExtra("config", helpCfgPath);
		inApp.putExtra("pkgName", pkgName);
		startActivityForResult(inApp, 1);
	}
	

	/*
	 * 判断方案是否匹配
	 * */
	private boolean getintegerslist(String  GameHandle) {
		boolean ffalg = false ;
		try {
			if (GlobalConsts.integerslist != null && GlobalConsts.integerslist.size() > 0) {
				GlobalConsts.integerslist.clear();
			}
			String[] gamehandList = GameHandle.split(",") ;
			ArrayList<Integer> gamehandListd = null ;
			if (TvLauncherActivity.handleHashMap != null && TvLauncherActivity.handleHashMap.size() > 0 ) {
				gamehandListd =	TvLauncherActivity.handleHashMap.get(GlobalConsts.DEVICESID);
			}
			
			if (gamehandList !=null && gamehandList.length > 0 && gamehandListd !=null && gamehandListd.size() > 0 ) {
				for (String ss : gamehandList) {
					if (ss !=null && !ss.equals("")) {
						for (Integer d : gamehandListd) {
							if (Integer.valueOf(ss).equals(d)){
								GlobalConsts.integerslist.add(d);
							}
						}
					}
				}
			}
			if (GlobalConsts.integerslist != null && GlobalConsts.integerslist.size() > 0) {
				ffalg = true ;
			}
		} catch (Exception e) {
		}
		return ffalg ;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A RESULT_OK from any request continues the launch of the tile stored in BtEnterGame.
		if(resultCode == Activity.RESULT_OK){//判断是否返回值
			if (BtEnterGame != 0) {
				HashMap<String, String> hasmap = new HashMap<String, String>();
				if (BtEnterGame == 1) {
					IsEnterGameUtils enterGameUtils = new IsEnterGameUtils();
					// DoEnterGame gets the package that is about to start; addMyEnterGame later
					// reads per-package counts from the same utility class to pick the most-played
					// tile.
					enterGameUtils.DoEnterGame(hasmap, itemPkgName1);
					GlobalConsts.START_GAME_BY_XC(context,itemPkgName1);
				}else if(BtEnterGame == 2) {
					IsEnterGameUtils enterGameUtils = new IsEnterGameUtils();
					enterGameUtils.DoEnterGame(hasmap, itemPkgName2);
					GlobalConsts.START_GAME_BY_XC(context,itemPkgName2);
				}
			}
			
        }else {
        	// A non-OK result reopens the guard for the page started with that request code. Code
        	// 0 also covers AppDetailActivity, and code 1 also covers the helper activity.
        	switch (requestCode) {
			case 0:
				GlobalConsts.downloadShowed = false;
				break;
			case 1:
				GlobalConsts.updateAppShowed = false ;
				break;
			default:
				break;
			}
        	
        	// The poster screen returned RESULT_TVCODE, so the helper-or-direct launch skipped at
        	// click time runs now.
        	if(requestCode ==REQUEST_TVCODE && resultCode == RESULT_TVCODE){// 广告跳转请求
        		if (BtEnterGame == 1) {
        			if (TvLauncherActivity.isXcmidwareFlag && helpCfgFile1 !=null && !helpCfgFile1.equals("") && handleUsages1 != null && !handleUsages1.equals("") && getintegerslist(handleUsages1)) {
        				EnterHelpActivity(context,itemPkgName1,handleUsages1);
					}else {
						GlobalConsts.START_GAME_BY_XC(context,itemPkgName1);
					}
				}else if(BtEnterGame == 2) {
				   if (TvLauncherActivity.isXcmidwareFlag && helpCfgFile2 !=null && !helpCfgFile2.equals("") && handleUsages2 != null && !handleUsages2.equals("") && getintegerslist(handleUsages2)) {
				    	EnterHelpActivity(context,itemPkgName2,handleUsages2);
					}else {
					GlobalConsts.START_GAME_BY_XC(context,itemPkgName2);
					}
				}  
        		
        	}
        	
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();

	// installback runs only while the launcher's Fragmentindex is 1.
	if (	TvLauncherActivity.Fragmentindex == 1) {
		 GlobalConsts.installback(getActivity());
	 }
		
	 // The change flag is consumed here, and a full refresh follows, including storage bars and
	 // tiles.
	 if (GlobalConsts.mygameInfoChange) {
		 GlobalConsts.mygameInfoChange = false ;
		 GlobalConsts.mygameInfoChangeClik = true;
		updateMygameFlagment(true);
	}
	}
	

	@Override
	public void onGetNewArguments(Bundle bn) {

	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void initMenu(Menu menu) {

	}

	@Override
	public void onLoadComplete(Loader<XCAppData> loader, XCAppData data) {

	}

	/**
	 * Tile 1 gets the last installed item (mode 1). Tile 2 gets the installed game with the
	 * highest launch count (mode 3), but only when more than one game is installed and that count
	 * is at least 1. Ties keep the earlier item, since only a strictly greater count replaces it.
	 * Example: installed [A,B,C] with counts A=5 and C=2 puts C on tile 1 and A on tile 2. The
	 * listGameInit and lisLocals parameters are not read; the body uses the field and the launcher
	 * singleton.
	 */
	private void addMyEnterGame(List<XCSoftwareItem> listGameInit, List<XCSoftwareItemLocal> lisLocals,FlipView fvIcon1, FlipView fvIcon2) {
			Log.e("我的游戏" , "addMyEnterGame1");
		IsEnterGameUtils isGameUtils = new IsEnterGameUtils();
		HashMap<String, String> map = new HashMap<String, String>();
		// The map goes from package name to a count stored as a string, which is parsed with
		// Integer.parseInt.
		HashMap<String, String> hashMap = isGameUtils.getEnterGameHasmap(map);
		
		int  oftenplayTimes = 0 ;  
		XCSoftwareItemLocal oftenplayItem = null ;
		ArrayList<XCSoftwareItemLocal> itemLocals = null ;
		int appSize = 0;
		Log.e("我的游戏" , "addMyEnterGame2"+listLocalinsinstalledUpdate.size());
		if (listLocalinsinstalledUpdate != null && listLocalinsinstalledUpdate.size() > 0) {
			appSize = listLocalinsinstalledUpdate.size() ;
			Log.e("我的游戏" , "最新1");
			fvIcon1.setGames_myGame(listLocalinsinstalledUpdate.get(appSize - 1),1);
			Log.e("我的游戏" , "最新2"+listLocalinsinstalledUpdate.get(appSize - 1).name);
			Bt1Flag = true ;
			itemId1 = listLocalinsinstalledUpdate.get(appSize - 1).id ;
			itemPkgName1 = listLocalinsinstalledUpdate.get(appSize - 1).pkgName;
			handleUsages1 = listLocalinsinstalledUpdate.get(appSize - 1).handleUsages;
			helpCfgFile1 = listLocalinsinstalledUpdate.get(appSize - 1).helpConfigFile;
			//进入次数获取
			if (listLocalinsinstalledUpdate.size() > 1) {
				for (int i = 0; i < listLocalinsinstalledUpdate.size(); i++) {
					if (i==0) {
						if (hashMap != null && hashMap.size() > 0 && hashMap.get(listLocalinsinstalledUpdate.get(i).pkgName) != null) {
							oftenplayTimes = Integer.parseInt(hashMap.get(listLocalinsinstalledUpdate.get(i).pkgName));
							oftenplayItem = listLocalinsinstalledUpdate.get(i);
						}
					}else {
						if (hashMap != null && hashMap.size() > 0 && hashMap.get(listLocalinsinstalledUpdate.get(i).pkgName) != null) {
							if (Integer.parseInt(hashMap.get(listLocalinsinstalledUpdate.get(i).pkgName)) > oftenplayTimes) {
								oftenplayTimes = Integer.parseInt(hashMap.get(listLocalinsinstalledUpdate.get(i).pkgName));
								oftenplayItem = listLocalinsinstalledUpdate.get(i);
							}
						}
					}
				}
			}	
		} 
		
		if (oftenplayTimes >= 1) {  // 最常玩游戏
			
			if (listLocalinsinstalledUpdate != null && listLocalinsinstalledUpdate.size() > 1) {   
				fvIcon2.setGames_myGame(oftenplayItem,3);
				itemId2 = oftenplayItem.id ;
				Bt2Flag = true ;
				itemPkgName2 = oftenplayItem.pkgName;
				handleUsages2 = oftenplayItem.handleUsages;
				helpCfgFile2 = oftenplayItem.helpConfigFile;
			}
		}
		
		// When tile 2 is still empty, recommendations from the launcher's listGameInit fill the
		// free tiles in mode 2. These fills never set Bt1Flag or Bt2Flag, so clicking them opens
		// the detail page.
		if (!Bt2Flag) { //   最新其他2个
			if (TvLauncherActivity.getInstance().listGameInit != null && TvLauncherActivity.getInstance().listGameInit.size() > 0) {
				itemLocals = XCSoftwareItemToXCSoftwareItemLocal(TvLauncherActivity.getInstance().listGameInit) ;
			} 
		}
		
		if (!Bt2Flag && itemLocals != null && itemLocals.size() > 0) {
			if (!Bt1Flag ) {
				fvIcon1.setGames_myGame(itemLocals.get(0),2);
				itemPkgName1 = itemLocals.get(0).pkgName;
				handleUsages1 = itemLocals.get(0).handleUsages;
				helpCfgFile1 = itemLocals.get(0).helpConfigFile;
				itemId1 = itemLocals.get(0).id ;
				if (itemLocals.size() > 1 && itemLocals.get(1) !=null) {
					fvIcon2.setGames_myGame(itemLocals.get(1),2);
					itemId2 = itemLocals.get(1).id ;
					itemPkgName2 = itemLocals.get(1).pkgName;
					handleUsages2 = itemLocals.get(1).handleUsages;
					helpCfgFile2 = itemLocals.get(1).helpConfigFile;
				}
				
			}else {
				if (itemLocals.get(0) !=null) {
					fvIcon2.setGames_myGame(itemLocals.get(0),2);
					itemId2 = itemLocals.get(0).id ;
					itemPkgName2 = itemLocals.get(0).pkgName;
					handleUsages2 = itemLocals.get(0).handleUsages;
					helpCfgFile2 = itemLocals.get(0).helpConfigFile;
				}
			}
		}
		
		// Leaves the list empty for the next scan.
		listLocalinsinstalledUpdate.clear();
	}
		
	/**
	 * Makes a new local item for each entry by copying the listed fields. handleUsages and
	 * helpConfigFile are not among them, so tiles filled from these copies carry whatever a new
	 * XCSoftwareItemLocal holds there. The callers pass a non-null list.
	 */
	private ArrayList<XCSoftwareItemLocal> XCSoftwareItemToXCSoftwareItemLocal( List<XCSoftwareItem> listGameInit) {
		
		ArrayList< XCSoftwareItemLocal> softwareItemLocals = new ArrayList< XCSoftwareItemLocal>();
		for ( XCSoftwareItem item : listGameInit) {
			 XCSoftwareItemLocal softwareItemLocal = new  XCSoftwareItemLocal();
			 
			 softwareItemLocal.activityId = item.activityId;
			softwareItemLocal.application = item.application ;
			softwareItemLocal.boutiquePic = item.boutiquePic ;
			softwareItemLocal.configurationFile = item.configurationFile ;
			softwareItemLocal.fileSize = item.fileSize ;
			softwareItemLocal.handle = item.handle ; 
			softwareItemLocal.helperPacketUrl = item.helperPacketUrl ;
			softwareItemLocal.icon = item.icon ;
			softwareItemLocal.id = item.id ;
			softwareItemLocal.name = item.name ;
			softwareItemLocal.percent = item.percent ;
			softwareItemLocal.price = item.price ;
			softwareItemLocal.pkgName = item.pkgName ;
			softwareItemLocal.status = item.status ;
			softwareItemLocal.typeId = item.typeId ;
			softwareItemLocal.versionCode = item.versionCode ;
			softwareItemLocal.versionNum = item.versionNum ;
			 
			softwareItemLocals.add(softwareItemLocal);
		}
		
		return softwareItemLocals ;
	}

	/**
	 * An installed item counts toward installedApps. It goes to lisLocalUpdate when its
	 * versionCode is at most GlobalConsts.versonCode, otherwise to lisLocalInstalled. Example:
	 * with versonCode 10, versionCode 10 goes to the update list and 11 to the installed list.
	 */
	private void addinstallApps(XCSoftwareItemLocal xcLocal ) {
		if (XCAppUtils.isInstalled(context, xcLocal.pkgName)) {
			listLocalinsinstalledUpdate.add(xcLocal) ; // 我的游戏已安装中
			installedApps ++ ;
			if (xcLocal.versionCode <= GlobalConsts.versonCode) {
				lisLocalUpdate.add(xcLocal) ;
			}else {
				lisLocalInstalled.add(xcLocal) ;
			}
		}
	}
	
	private void addnotinstallApps(XCSoftwareItemLocal xcLocal) {
		if (!XCAppUtils.isInstalled(context, xcLocal.pkgName)) {
			lisLocalNotinstall.add(xcLocal) ;
		}
	}
	
	@Override
	public void onFocusChanged(View v, boolean focused, int index) {

	}
	
	/**
	 * Unregisters the receiver registered in initComponents, which needs the activity to still be
	 * attached.
	 */
	@Override
	public void onDestroy() {
		Log.e("MainMygameFragment", "MainRecommendFragment onDestroy");
		closeBoradcastReceiver();
		System.gc();
		super.onDestroy();
	}
	
	
	//广播注册
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter() ; 
		myIntentFilter.addAction(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL) ;
		getActivity().registerReceiver(UpdateDataReceiver, myIntentFilter);
	}
	
	private void closeBoradcastReceiver(){
		getActivity().unregisterReceiver(UpdateDataReceiver); 
	}
	
	/**
	 * Created with the no-argument constructor, it runs on the thread that built the fragment.
	 * Message 1 raises installedApps and message 2 lowers it. Example: buyGames 5 and
	 * installedApps 3 show "2"; message 1 then shows "1".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
                installedApps++ ;
				mgvUpdate.setNotInstallText(String.valueOf(buyGames-installedApps));
				break;
			case 2:
				installedApps--;
				mgvUpdate.setNotInstallText(String.valueOf(buyGames-installedApps));
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 26 opens the downloaded page and 27 the purchased page; any other value does nothing.
	 */
	public void ifly_event(int ifly_index) {
		try {
			if (ifly_index ==26) {
				mgvDownloaded_event() ;
			}else if (ifly_index ==27) {
				mgvUpdate_event() ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs both the launcher's config list and content map to be non-empty, otherwise it returns
	 * null. The first two characters of each slot's start and end time are parsed as hours. The
	 * last slot where start <= current hour < end wins, and no matching slot gives null.
	 */
	private  String enterBeforGameTv(){
		if (TvLauncherActivity.getInstance().tvConfigsList != null && TvLauncherActivity.getInstance().tvConfigsList.size() > 0 && TvLauncherActivity.getInstance().hashMapTVContents != null && TvLauncherActivity.getInstance().hashMapTVContents.size() > 0) {
			long time = System.currentTimeMillis() ;
			Date date = new Date(time) ;
			int i = 0 ;
			// Date.getHours uses the device's default time zone.
			int hours = date.getHours();  //获取当前的小时数
	        date.getMinutes();
	        int index = -1 ;
	        String serverTvstartTime = null , serverTvEndTime = null ;
	        for (i = 0; i < TvLauncherActivity.getInstance().tvConfigsList.size(); i++) {
	        	if (TvLauncherActivity.getInstance().tvConfigsList.get(i).startSectionTime != null && TvLauncherActivity.getInstance().tvConfigsList.get(i).endSectionTime != null) {
	        		serverTvstartTime = TvLauncherActivity.getInstance().tvConfigsList.get(i).startSectionTime.substring(0, 2) ;
	        		serverTvEndTime  = TvLauncherActivity.getInstance().tvConfigsList.get(i).endSectionTime.substring(0, 2) ;
					if (Integer.valueOf(serverTvstartTime) <= hours && hours < Integer.valueOf(serverTvEndTime)) {
						Log.e("onclik",String.valueOf(hours));
						index = i ;
					}
				}
			}
	        String imagePath = null ;
	        if (index != -1) {
				String urlsStr = TvLauncherActivity.getInstance().tvConfigsList.get(index).posterContentId ;
				String[] urlsviedeo  = null ;
				int times = 0 ;
				int enterIndex = 0 ;
				if (urlsStr !=null) {
					urlsviedeo =  urlsStr.split(",") ;
					if (urlsviedeo != null && urlsviedeo.length > 0 ) {
						for (i = 0; i < urlsviedeo.length; i++) {
							// Picks the first poster id greater than the shared
							// TvLauncherActivity.enterId and stores it there, so posters rotate
							// across clicks. Example: "4,7,9" with enterId 7 picks 9; the next
							// click finds nothing above 9 and wraps to 4.
							if (Integer.valueOf(urlsviedeo[i]) > TvLauncherActivity.enterId) {
								times ++ ;
								if (times == 1) {
									enterIndex = Integer.valueOf(urlsviedeo[i]) ;
									TvLauncherActivity.enterId = Integer.valueOf(urlsviedeo[i]) ;
								}
							}
						}
					
						if (enterIndex == 0) {
							TvLauncherActivity.enterId = Integer.valueOf(urlsviedeo[0]);
							enterIndex = Integer.valueOf(urlsviedeo[0]) ;
						}
					}
					
					if (enterIndex != 0) {
						 // enterIndex must be a key of hashMapTVContents here; its image path
						 // becomes the return value and its href goes to the field.
						 imagePath = TvLauncherActivity.getInstance().hashMapTVContents.get(enterIndex).imagePath ;
						 href = TvLauncherActivity.getInstance().hashMapTVContents.get(enterIndex).href ;
						 Log.e("onclik",String.valueOf(imagePath));
						 Log.e("onclik",href);
					}
				}
	        }
			return imagePath  ;
		}
		return null;
	}
}
