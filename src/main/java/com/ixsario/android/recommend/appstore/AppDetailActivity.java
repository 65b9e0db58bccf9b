/*
 * Shows the detail page for one store app, with its download or buy button, rating count and
 * rotating screenshots. onCreate reads the launching intent, and getintentinfo sends a GetApp or
 * GetAppDsf request. The result arrives in handleResponse or handlerResonseDsf, which store
 * app_info and start a beginAppdetail countdown. When that countdown finishes, init_data_begin
 * queues MSG_INIT_VIEW. handleMessage then runs refreshViews and initData the first time, and only
 * init_listener on later passes. The shared state is app_info, the static down_btn and paystatus,
 * installing_flag and flag_disc. A Timer drives screenshot rotation until the user picks one or
 * the activity is destroyed.
 */
package com.ixsario.android.recommend.appstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.ImageLoaderTask;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;
import com.ixsario.android.recommend.entity.AppInfoItem;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.logic.GetApp;
import com.ixsario.android.recommend.logic.GetAppDsf;
import com.ixsario.android.recommend.logic.GetAppResponseDsf;
import com.ixsario.android.recommend.logic.IResponseHandler;
import com.ixsario.android.recommend.logic.IResponseHandler_score;
import com.ixsario.android.recommend.logic.LookUPScore;
import com.ixsario.android.recommend.logic.RatingInfo_score;
import com.ixsario.android.recommend.logic.Request;
import com.ixsario.android.recommend.pay.BuyGameActivity;
import com.ixsario.android.recommend.tools.HttpTools;
import com.ixsario.android.recommend.util.CmdUtil;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.GetUserInfo_sqlite;
import com.ixsario.android.recommend.util.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.model.AppInfoItemSerlize;

/**
 * Serves as click listener for the return, rating and scoring buttons, and as the callback for
 * app-record, score and DSF responses.
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener, IResponseHandler, IResponseHandler_score, GetAppResponseDsf {
	
	private ViewFlipper flipper = null;
	private AppInfoItem app_info;
	/**
	 * Static and rebound to the app_download1 view by each refreshViews and init_listener pass;
	 * onResume writes to it after a purchase.
	 */
	public static Button down_btn;
	/**
	 * The screenshot selector button currently highlighted, so show can deselect it when another
	 * is chosen.
	 */
	private View temp_view = null;
	/**
	 * Created in init_data_begin with this activity as callback, so its messages reach
	 * handleMessage; it stays null until the first app record has been handled.
	 */
	protected Handler mainHandler = null;
	/**
	 * Time of the last click on the shared download listener, used to debounce rapid clicks.
	 */
	private long click_time = 0;
	private UserInfoTable userinfotable;
	private GetUserInfo getUserInfo = null;
	boolean flag = false;
	/**
	 * Set from LauncherApplication.getinstallingInfo. refreshViews only re-queries it while it is
	 * false, whereas init_listener re-reads it every time.
	 */
	boolean installing_flag = false;
	boolean uninstalling_flag = false;
	/**
	 * True from onCreate until the first MSG_INIT_VIEW is handled; beginAppdetail also uses it to
	 * clear bitmap caches only on the first load.
	 */
	private boolean iscreate = false;
	/**
	 * Holds the package name, not the display name; initViews assigns it.
	 */
	public static String AppDetailActivity_AppName;
	/**
	 * Counts the onResume passes that have no pending game launch; from the second pass on, the
	 * rating count is requested again.
	 */
	public int startAppdetailTimes = 0;
	/**
	 * Assigned in init_data_begin, so getInstance returns null until an app record has been
	 * received and processed.
	 */
	private static AppDetailActivity instance;
	
	/**
	 * Snapshot from LauncherApplication.getInstallList. Installed status also requires
	 * CmdUtil.isInstalled, so a stale entry alone never marks the app installed.
	 */
	ArrayList<String>installedApps;
	private GetUserInfo_sqlite getuserinfo_sqlite;
	/**
	 * Set once an app record arrives; until then onKeyDown ignores the back key.
	 */
	private boolean requestInfomation_flag = false;
	
	/**
	 * Pixel size of each screenshot view, read from dimens in initData.
	 */
	public int BTN_WIDTH;
	public int BTN_HEIGHT;
	
	/**
	 * The four screenshot selector buttons. An index into this array is also the flipper child
	 * index, so at most four screenshots are selectable.
	 */
	private static int[] IDS = { R.id.video1, R.id.video2, R.id.video3, R.id.video4 };

	private int[] data_s;

	/**
	 * True when free space is at least LauncherApplication.AVAILABLE; when false, the download
	 * listener only shows a low-space toast.
	 */
	private boolean flag_disc;

	/**
	 * Price in the displayed money unit, equal to app_cost times 0.01.
	 */
	private float apppaycost = 1.0f;

	/**
	 * While true, the shared download listener ignores clicks; onResume resets it when no game
	 * launch is pending.
	 */
	public boolean downloadBtFlag = false;

	/**
	 * Package name from the intent or from the latest successful response; it is empty until then.
	 */
	public String PKGNAME=""; 
	
	/**
	 * Static copy of app_info's pay status made by refreshViews and read by init_listener. A value
	 * of 0 with a nonzero cost selects the price-and-buy button.
	 */
	public static int paystatus = 0;

	public final int DELAY_TIME = 1000;

	boolean isClicked = false;

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
		// buyType 1 means a purchase just completed, so the app is marked paid locally and the
		// page is redrawn. The shared buy state is then reset so that the same purchase is handled
		// only once.
		if (BuyGameActivity.buyType == 1) {
			Log.e("onResume","refreshViews()");
			down_btn.setText(getString(R.string.pdownload));
			app_info.setPayStatus(1);
			refreshViews();
			BuyGameActivity.buyType = 0;
			BuyGameActivity.gameNamebuy = "";
		}

		LauncherApplication.install_back_from_system();
		if(LauncherApplication.enterGame_PkgName!=null){
			String pkgName = LauncherApplication.enterGame_PkgName;
			// Cleared before the launch so that a later resume does not start the same game again.
			LauncherApplication.enterGame_PkgName = null;
			try {
				LauncherApplication.START_GAME_BY_XC(this, pkgName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			downloadBtFlag = false;
			try {
				startAppdetailTimes ++;
				// The first resume follows onCreate, before any data exists; later resumes, such
				// as returning from the rating or comment screens, refresh the rating count.
				if(startAppdetailTimes > 1){
					changeScore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Returns the last instance that ran init_data_begin, or null before that.
	 */
	public static AppDetailActivity getInstance(){
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.appstore_detail_info);
		iscreate = true;
		Button return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		getintentinfo(getIntent());
	}

	/**
	 * Works out which record to load. A serialized "app_info" extra supplies the id, package,
	 * category and comment count. Otherwise a nonzero "appId" wins over "pkgname". Requests are
	 * then tried in this order: DSF by package when both "dsf" and a package are non-empty, then
	 * GetApp by id, then GetApp by package. For example, appId 0 with pkgname set takes the
	 * package path. If nothing usable is present, or the extra is null, no request is sent and the
	 * page stays empty.
	 */
	private void getintentinfo(Intent intent) {
		String pkgname = null;
		String dsf = null;
		int appId = 0;
		if(intent.hasExtra("app_info")){
			AppInfoItemSerlize item_s = (AppInfoItemSerlize)intent.getExtra("app_info");
			if(item_s == null){
				return;
			}
			appId = item_s.app_id;
			pkgname = item_s.pkgName;
			this.PKGNAME = pkgname;
			try {
				this.categray = item_s.app_kind;
				this.rating_count = item_s.commentNum;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// getIntExtra defaults to 0, so an explicit appId of 0 is treated as absent.
			if (intent.hasExtra("appId") && intent.getIntExtra("appId",0) != 0) {
				appId = intent.getIntExtra("appId", 0);
			} else if (intent.hasExtra("pkgname") && intent.getStringExtra("pkgname") != null) {
				pkgname = intent.getStringExtra("pkgname");
				this.PKGNAME = pkgname;
			}
			if(intent.hasExtra("categray") && intent.getExtra("categray") != null){
				this.categray = (Integer) intent.getExtra("categray");
			}
		}
		if(intent.hasExtra("dsf") && intent.getStringExtra("dsf") != null){
			dsf = intent.getStringExtra("dsf");
		}
		if (dsf != null && dsf.length() > 0 && pkgname != null && pkgname.length() > 0) {
			Handler handler = new Handler();
			Log.e("dsf", "dsf");
			TvLauncherActivity.DSFFlag = true;
			// GetAppDsf is posted as a Runnable on this main-thread Handler; its result comes back
			// through handlerResonseDsf rather than handleResponse.
			handler.post(new GetAppDsf(this, this, pkgname));
		}  else if (appId != 0) {
			sendRequest(new GetApp(this,this, appId));
		} else if(pkgname != null && pkgname.length() > 0 && !pkgname.equals("") ){
			sendRequest(new GetApp(this,this, pkgname));
		}
	}
	
	/**
	 * Runs when beginAppdetail finishes, so app_info is already set. It must run before initData,
	 * because the screenshot timer posts through mainHandler.
	 */
	private void init_data_begin() {
		instance = this;
		installedApps = LauncherApplication.getInstallList();
		mainHandler = new Handler(this);
		// When the launcher path is the SD-card path, space is measured with CmdUtil.dfData_recom;
		// otherwise the SD-card path size is used. Either way the result is compared against
		// AVAILABLE.
		if (LauncherApplication.PATH_LAUNCHER.equals(LauncherApplication.PATH_LAUNCHER_SDCARD)) {
			if (CmdUtil.dfData_recom() < LauncherApplication.AVAILABLE) {
				flag_disc = false;
			} else {
				flag_disc = true;
			}
		} else {
			if (LauncherApplication.getSpaceSize(LauncherApplication.PATH_LAUNCHER_SDCARD) < LauncherApplication.AVAILABLE) {
				flag_disc = false;
			} else {
				flag_disc = true;
			}
		}
		
		// initViews runs before MSG_INIT_VIEW is queued. The refreshViews (on a later response,
		// init_listener) triggered by that message then replaces the listeners set here.
		initViews();
		
		Message msg = Message.obtain();
		msg.what = MSG_INIT_VIEW;
		sendMsg(msg);
	}

	/**
	 * Redraws every field from app_info and picks the download button's text and listener; it
	 * returns without effect while app_info is null.
	 */
	public void refreshViews() {
		if(app_info == null){
			return;
		}
		if (app_info != null) {
			if(!installing_flag){
				// Once installing_flag becomes true it stays true here; only init_listener can
				// clear it.
				installing_flag = LauncherApplication.getInstance().getinstallingInfo(app_info.pkgName);
			}
			paystatus = app_info.getPayStatus();
			Log.e("paystatus",paystatus +"");
			TextView tv = (TextView) findViewById(R.id.app_cost);
              
			// app_cost is in hundredths of the money unit, as the download button below shows it.
			if (app_info.getApp_cost()!=0&&paystatus==0) {
				// For example, app_cost 150 shows 1.5 plus the unit. When the app is free or paid,
				// the view keeps its layout text.
				tv.setText((float) (app_info.getApp_cost() * 0.01) + getString(R.string.money_unit));
			} 
			// The button carries app_info as its tag for whatever click handler reads it.
			down_btn = (Button) findViewById(R.id.app_download1);
			down_btn.setTag(app_info);

			// An installed app launches directly, or opens the help screen when a helper folder
			// exists at PATH_LAUNCHER_SDCARD + "__game_helper/" + package.
			if (app_info.pkgName != null && installedApps != null
					&& installedApps.contains(app_info.pkgName) && CmdUtil.isInstalled(this, app_info.pkgName)) {
					down_btn.setText(getString(R.string.allredy_installed));
					down_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String path = LauncherApplication.PATH_LAUNCHER_SDCARD + "__game_helper/" + app_info.pkgName;
							File dir = new File(path);
							if (dir.exists()) {
								startHelpActivity(app_info.pkgName, app_info.app_name);
							} else {
								LauncherApplication
										.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);
							}
						}
					});
			}else {
				Log.e("paystatus1",paystatus +"");
				Log.e("app_cost=",app_info.app_cost +"");
				// Branches are tried in order: just bought (name matches gameNamebuy and paystatus
				// is 1), priced and unpaid, free, priced and paid, and finally installing. Every
				// branch except the priced and unpaid one uses the shared listener, which
				// re-checks state on each click.
				if (app_info.app_name.equals(BuyGameActivity.gameNamebuy)
						&& paystatus == 1) {
					down_btn.setOnClickListener(listener);
				} else if (app_info.app_cost != 0 && !installing_flag && paystatus == 0) {
					apppaycost = (float) (app_info.app_cost * 0.01);
					String cost = apppaycost + "";
					// Pads to two decimals only for short strings. For example, 150 gives "1.5"
					// and then "1.50", and 100 gives "1.00". 1234 gives "12.34", which is kept,
					// and 1000 gives "10.0", which has four characters and stays unpadded.
					if (cost.length() <= 3) {
						String cost_s = cost+"0";
						down_btn.setText(cost_s
								+ getString(R.string.money_unit));
					} else {
						down_btn.setText(apppaycost
								+ getString(R.string.money_unit));
					}
					down_btn.setOnClickListener(new View.OnClickListener() {
						// 购买按钮点击事件
						@Override
						public void onClick(View v) {
							// A SERVER_ID of 0 means the server id is not initialized, so only a
							// toast is shown; otherwise BuyGameActivity receives the cost, name
							// and request JSON from buygame.
							if (LauncherApplication.SERVER_ID == 0) {
								LauncherApplication.toast_not_initserverid();
					    }else{
							Intent intent = new Intent(AppDetailActivity.this,
									BuyGameActivity.class);
							intent.putExtra("GAMECOST", app_info.app_cost + "");
							intent.putExtra("GAMENAME", app_info.app_name + "");
							intent.putExtra("buypost", buygame());
							startActivity(intent);
					    }
					}
				});

				} else if (app_info.app_cost == 0 && !installing_flag) {
					Log.e("down_btn", "down_btn: 1");
					down_btn.setText(getString(R.string.app_const_free));
				 down_btn.setOnClickListener(listener);
			   } else if (paystatus != 0 && !installing_flag && app_info.app_cost != 0) {
					Log.e("down_btn", "down_btn: 2");
					down_btn.setText(getString(R.string.pdownload));
					down_btn.setOnClickListener(listener);
			  }else {
					Log.e("down_btn", "down_btn: 3");
				    down_btn.setText(R.string.downloading);
					down_btn.setOnClickListener(listener);
			  }
			}
			Button rating_btn = (Button) findViewById(R.id.score_count);
			rating_btn.setOnClickListener(this);
			TextView tv1 = (TextView) findViewById(R.id.app_name);
			tv1.setText(app_info.app_name);
			TextView tv2 = (TextView) findViewById(R.id.app_kind);
			// The category from the intent takes precedence; when it is 0 or has no name,
			// app_kind's name is used. If the lookup throws, the text is left unchanged.
			if (LauncherApplication.AllCategory != null) {
				String name = null;
				try {
					for(int i = 0; i < LauncherApplication.AllCategory.size(); i ++){
						if(categray != 0 && LauncherApplication.AllCategory.get(categray) != null){
							name = LauncherApplication.AllCategory.get(categray);
						}
						if((name == null || name.length() <= 0) && LauncherApplication.AllCategory.get(app_info.app_kind) != null){
							name = LauncherApplication.AllCategory.get(app_info.app_kind);
						}
					}
					tv2.setText(name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				tv2.setText("");
			}
			TextView tv3 = (TextView) findViewById(R.id.app_publish);
			tv3.setText(app_info.getApp_publish());
			TextView tv4 = (TextView) findViewById(R.id.app_version);
			tv4.setText(app_info.getVersion());
			TextView tv5 = (TextView) findViewById(R.id.app_size);
			try {
				// filesize is a byte count shown in megabytes with two decimals, so "5242880"
				// becomes "5.00M". A non-numeric value leaves the text unchanged.
				Double size_s = Double.parseDouble(app_info.filesize)
						/ (1024 * 1024);
				DecimalFormat df = new DecimalFormat("#0.00");
				tv5.setText(df.format(size_s) + "M");
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv2 = (TextView) findViewById(R.id.app_control);
			// handler_control is keyed by package name, and its flag string is turned into labels
			// by hanle_count.
			if (LauncherApplication.handler_control != null && LauncherApplication.handler_control.get(app_info.pkgName) != null) {
				String handle = LauncherApplication.handler_control.get(app_info.pkgName);
				hanle_count(handle, tv2);
			} else {
				tv2.setText("");
			}
			TextView tv6 = (TextView) findViewById(R.id.app_system_require);
			tv6.setText(app_info.getRequire());
			TextView tv7 = (TextView) findViewById(R.id.app_deve);
			tv7.setText(app_info.getDeveloper());
			// The description is set on two views and also stored as each view's tag.
			TextView tv8 = (TextView) findViewById(R.id.app_indroduce_str);
			tv8.setText(app_info.getDesc());
			tv8.setTag(app_info.getDesc());
			tv2 = (TextView) findViewById(R.id.tv_game_introduce);
			tv2.setText(app_info.getDesc());
			tv2.setTag(app_info.getDesc());
			RatingBar rb = (RatingBar) findViewById(R.id.app_rating);
			rb.setRating(app_info.getAvgScore());
			final ImageView iv = (ImageView) findViewById(R.id.app_con);
			final String icon_url = app_info.getIcon_url();
			// The icon may come over the network, so it is fetched off the main thread. If it
			// cannot be loaded, the bundled default icon is shown instead.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap icon = getImage(icon_url);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A loaded icon is set as the view background, while the fallback is
							// set as the image resource.
							if (icon != null) {
								iv.setBackgroundDrawable(new BitmapDrawable(icon));
							} else {
								iv.setImageResource(R.drawable.app_icon);
							}
						}
					});
				}
			}).start();
			update_score_count(app_info.getCommentNum());
		}
	}

	/**
	 * The shared download listener, bound by every button branch except install-launch and buy.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// ignore clicks within one second of the previous one
			if (System.currentTimeMillis() - 1000L <= click_time) {
				// An ignored click still moves click_time forward, so a burst of clicks stays
				// blocked until there is a full second of quiet. For example, clicks at 0, 600 and
				// 1200 ms handle only the first, and a click at 2300 ms is handled again.
				click_time = System.currentTimeMillis();
			} else {
				click_time = System.currentTimeMillis();

				if(downloadBtFlag){
					return;
				}else{
					// Checks run in order: installed launches the game, low space shows a toast,
					// installing shows a toast. download(view) runs even when is_allow_to_download
					// triggers the launcher-wide toast.
					if (app_info.pkgName!=null && installedApps!=null && installedApps.contains(app_info.pkgName)
							&& CmdUtil.isInstalled(AppDetailActivity.this,
									app_info.pkgName)) {
						LauncherApplication.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);
						return;
					}

					if(!flag_disc){
						ToastPrompt_Appdetail(R.string.available_less);
						
						return;
					}
					
					if(installing_flag){
						ToastPrompt_Appdetail(R.string.downloading);
						return;
					}
					
					if(LauncherApplication.getInstance().is_allow_to_download(app_info.pkgName)){
						TvLauncherActivity.getInstance().ToastPromptAll(R.string.comeToAlreadyActivity);
					}
					
					download(view);
				}
			}
		}
	};

	/**
	 * Binds the shared listener and then, when a package is known, replaces it with a direct
	 * launch; it also wires the scoring button.
	 */
	private void initViews() {
		Button down_btn1 = (Button) findViewById(R.id.app_download1);
		down_btn1.setOnClickListener(listener);
		AppDetailActivity_AppName = app_info.pkgName;
		
		if (app_info!=null && app_info.pkgName!=null) {
			down_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LauncherApplication.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);
			}
		});
      }
		Button score_btn = (Button) findViewById(R.id.app_scoring);
		score_btn.setOnClickListener(this);
	}

	/**
	 * Category id taken from the intent; 0 means none was given.
	 */
	private int categray = 0;

	/**
	 * Comment count taken from a serialized "app_info" intent extra.
	 */
	private int rating_count = 0;

	/**
	 * Replaced on every startTimer call and released by cancleTimer.
	 */
	public Timer timer = null;
	public TimerTask updateTask;
	/**
	 * Number of screenshot slots that rotation and show accept; indexes outside 0 to TOTLA_COUNT -
	 * 1 are ignored.
	 */
	private int TOTLA_COUNT = 0;

	private void initData() {
		BTN_WIDTH = getResources().getDimensionPixelSize(R.dimen.video_w);
		BTN_HEIGHT = getResources().getDimensionPixelSize(R.dimen.video_h);
		
		flipper = (ViewFlipper) findViewById(R.id.app_viewflipper);
		if (app_info != null && app_info.getPictures() != null) {
			String[] urls = app_info.getPictures().split(",");
			if (urls == null || urls.length == 0) {
				return;
			}

			// With 6 URLs this gives 4, and entries 1 to 4 are shown. With 3 URLs it gives 2, so
			// rotation and show cover indexes 0 and 1.
			TOTLA_COUNT = urls.length > 4 ? 4 : urls.length - 1;

			int temp = 0;
			if (urls.length > 4) {
				// Blank entries are skipped, and temp advances only for added views, so the used
				// selector buttons stay packed from IDS[0].
				for (int i = 1; i <= 4; i++) {
					if (urls[i] != null && urls[i] != null
							&& urls[i].trim().length() > 0) {

						InSyncImageView img = new InSyncImageView(this);
						img.setScaleType(ImageView.ScaleType.FIT_XY);

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_WIDTH,BTN_HEIGHT);

						img.setPadding(0, 0, 0, 0);

						flipper.addView(img, lp);
						Button tmp = (Button) findViewById(IDS[temp]);
						tmp.setTag(Integer.valueOf(temp++));

						tmp.setVisibility(View.VISIBLE);
						tmp.setText("" + (i));
					}
				}
			} else {
				for (int i = 0; i < urls.length; i++) {
					if (urls[i] != null && urls[i] != null
							&& urls[i].trim().length() > 0) {

						InSyncImageView img = new InSyncImageView(this);
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_WIDTH, BTN_HEIGHT);

						img.setPadding(0, 0, 0, 0);
						flipper.addView(img, lp);
						Button tmp = (Button) findViewById(IDS[temp]);
						tmp.setTag(Integer.valueOf(temp++));

						tmp.setVisibility(View.VISIBLE);
						tmp.setText("" + (i));
					}
				}

			}
			
			// The loader receives the full URL array together with the flipper views added above.
			ImageLoaderTask imageloadtask = new ImageLoaderTask(this,flipper);
			imageloadtask.execute(urls);	
			// Rotation starts after 2 seconds and steps every 2 seconds.
			startTimer(2000, 2000);
		}
	}
	/**
	 * The Timer thread only posts to mainHandler, so currIndex and sendMsg run on the main thread.
	 * The index wraps modulo TOTLA_COUNT, so with 3 it goes 0, 1, 2, 0, and it is skipped entirely
	 * while TOTLA_COUNT is 0.
	 */
	public void startTimer(long delay, long per) {
		timer = new Timer();
		updateTask = new TimerTask() {
			private int currIndex = 0;

			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TOTLA_COUNT > 0) {
							Message msg = Message.obtain();
							msg.obj = currIndex;
							msg.what = TimerTask_MSG;
							sendMsg(msg);
							currIndex = (++currIndex) % TOTLA_COUNT;
						}
					}
				});
			}
		};
		timer.schedule(updateTask, delay, per);
	}
	public void cancleTimer() {
		// The task is cancelled before the timer is cancelled and dropped. This is safe to call
		// repeatedly and before any timer exists.
		if (updateTask != null) {
			updateTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer first so that its thread no longer posts into the finished activity.
		cancleTimer();
		super.onDestroy();
	}

	/**
	 * Manual selection cancels auto-rotation, and this method does not restart it. The tag is the
	 * index set in initData; a view without an Integer tag throws, which is caught and logged.
	 */
	public void clck(View v) {
		try {
			cancleTimer();

			int index = (Integer) v.getTag();
			show(index, v);
			v.requestFocus();
		} catch (Exception e) {
			Log.i("AppDetailActivity", "clck Exception: " + e);
		}
	}

	/**
	 * Timer-driven entry point. The bounds check keeps the index within IDS and within the
	 * flipper's children.
	 */
	public void show(int index) {
		try {
			if (index < TOTLA_COUNT && index >= 0) {
				View view = findViewById(IDS[index]);
				show(index, view);
			}
		} catch (Exception e) {
			Log.i("AppDetailActivity", "show Exception: " + e);
		}
	}

	/**
	 * Moves the highlight from the previous button to this one; the flipper child index matches
	 * because views and buttons were added in the same order.
	 */
	private void show(int index, View view) {
		try {
			if (index < TOTLA_COUNT && index >= 0) {
				if (temp_view != null) {
					temp_view.setSelected(false);
				}
				temp_view = view;
				view.setSelected(true);

				flipper.setDisplayedChild(index);
			}
		} catch (Exception e) {
			Log.i("AppDetailActivity", "show Exception: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Message codes: 1 is consumed; TimerTask_MSG steps the rotation; MSG_INIT_VIEW does the full
	 * first draw and only button state afterwards; 99 updates the count; 100 reruns init_listener.
	 * MSG_GET_SCORE_COUNT and 100 also fall through to super.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			return true;
		} else if (msg.what == TimerTask_MSG) {
			show((Integer) msg.obj);
			return true;
		} else if (msg.what == AppDetailActivity.MSG_INIT_VIEW) {
			if (iscreate) {
				refreshViews();
				initData();
				iscreate = false;
			} else {
				init_listener();
			}
			return true;
		} else if (msg.what == MSG_GET_SCORE_COUNT){
			int counts = (Integer)msg.obj;
			TextView tv = (TextView) findViewById(R.id.num_rating);
			tv.setText(String.format(getString(R.string.number_rating), counts));
		}else if(msg.what == 99){
			try {
				update_score_count((Integer) msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}else if(msg.what == 100){
			Log.e("", "1111111111111111111 2");
			init_listener();
		}
		return super.handleMessage(msg);
	}

	/**
	 * Repeats refreshViews' button decision without touching the other fields. It always re-reads
	 * installing state and the installed list, so it can clear installing_flag; paystatus keeps
	 * the value last stored by refreshViews.
	 */
	public void init_listener() {
		Log.e("", "1111111111111111111 3");
		installing_flag = LauncherApplication.getInstance().getinstallingInfo(app_info.pkgName);
		installedApps = LauncherApplication.getInstallList();
		try {
			down_btn = (Button) findViewById(R.id.app_download1);
			if (app_info.pkgName!=null && installedApps!=null && installedApps.contains(app_info.pkgName)
					&& CmdUtil.isInstalled(AppDetailActivity.this,app_info.pkgName)) {
				down_btn.setText(getString(R.string.allredy_installed));
				down_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String path = LauncherApplication.PATH_LAUNCHER_SDCARD + "__game_helper/" + app_info.pkgName;
						File dir = new File(path);
						if (dir.exists()) {
							startHelpActivity(app_info.pkgName, app_info.app_name);
						} else {
							LauncherApplication.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);
						}
					}
				});
			}else if (app_info.app_name.equals(BuyGameActivity.gameNamebuy) && paystatus == 1) {
				down_btn.setOnClickListener(listener);
			} else if (app_info.app_cost != 0 &&!installing_flag && paystatus == 0) {
				apppaycost = (float) (app_info.app_cost * 0.01);
				String cost = apppaycost + "";
				if (cost.length() <= 3) {
					String cost_s = cost+"0";
					down_btn.setText(cost_s+ getString(R.string.money_unit));
				} else {
					down_btn.setText(apppaycost
							+ getString(R.string.money_unit));
				}
				down_btn.setOnClickListener(new View.OnClickListener() {
					// 购买按钮点击事件
					@Override
					public void onClick(View v) {
						if (LauncherApplication.SERVER_ID == 0) {
							LauncherApplication.toast_not_initserverid();
					    }else{
							Intent intent = new Intent(AppDetailActivity.this,
									BuyGameActivity.class);
							intent.putExtra("GAMECOST", app_info.app_cost + "");
							intent.putExtra("GAMENAME", app_info.app_name + "");
							intent.putExtra("buypost", buygame());
							startActivity(intent);
					    }
					}
				});

			} else if (app_info.app_cost == 0 && !installing_flag) {
				down_btn.setText(getString(R.string.app_const_free));
	           down_btn.setOnClickListener(listener);
		     } else if (paystatus != 0 && !installing_flag && app_info.app_cost != 0) {
				down_btn.setText(getString(R.string.pdownload));
				down_btn.setOnClickListener(listener);
	     }else {
			    down_btn.setText(R.string.downloading);
				down_btn.setOnClickListener(listener);
		  }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	/**
	 * Return finishes the screen, and rating opens ScoringActivity with app_info. Scoring needs a
	 * user with a non-null id, otherwise the launcher's login flow starts.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.return_btn:
			try {
				finish();
			} catch (Exception e) {
			}
			break;
		case R.id.score_count:
			Intent intent = new Intent(this,ScoringActivity.class);
			intent.putExtra("app_info", app_info);
			startActivity(intent);
			break;
		case R.id.app_scoring:
			UserInfoTable usIf = new UserInfoTable();
			usIf = GetUserInfo.getUserInf();
			if(usIf != null && usIf.getUserID() != null){
				LauncherApplication.SwitchActivity = "AppDetailActivity";
				Intent intent1 = new Intent(this, WriteCommentActivity.class);
				intent1.putExtra("app_info", app_info);
				startActivity(intent1);
			}else {
				TvLauncherActivity.getInstance().RegisterLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * super is never called, so before an app record arrives the back key has no effect here.
	 * Returning false reports the key as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && requestInfomation_flag) {
			try {
				finish();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Returns the logged-in user, or null if nobody is logged in.
	 */
	private UserInfoTable readFile() {
		UserInfoTable userinfotable_login = GetUserInfo.getUserInf();
		// Logged in means a non-null user whose flag equals "1"; that user is also cached in
		// userinfotable.
		if (userinfotable_login != null
				&& userinfotable_login.getFlag() != null
				&& userinfotable_login.getFlag().equals("1")) {
			userinfotable = userinfotable_login;
			return userinfotable;
		}
		return null;
	}

	/**
	 * Inflates the toast_prompt layout and shows the given string resource as a short toast
	 * centered vertically.
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
		textView.setText(getString(register_login_prompt));
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	private void startHelpActivity(String pkgName, String appName) {
		Intent intent = new Intent(this, ApplicationHelpActivity.class);
		intent.putExtra("package", pkgName);
		intent.putExtra("appname", appName);
		startActivity(intent);
	}

     /**
      * The cache key is the MD5 of the full icon URL, which is the store base plus
      * control_for_url(uri), under PATH_APPSTORE_SDCARD/appstore_images/. A missing or undecodable
      * cache file falls back to the network. Any exception yields null, which shows the default
      * icon.
      */
     public Bitmap getImage(final String uri) {
	   Bitmap bit = null;
		try {
			String store = "http://data.store.example:8080/tvstore/";
			StringBuffer buff = new StringBuffer();
			buff.append(store).append(HttpTools.control_for_url(uri));
			String code = MD5Utils.md5code(buff.toString());
			File file = new File(LauncherApplication.PATH_APPSTORE_SDCARD + "/appstore_images/" + code);
			if (file.exists()) {
	    	Log.i("", "icon file exists,load from local!");
			bit = TvLauncherActivity.getBitmap(file.getAbsolutePath(), 127);
		 }
		if (bit == null) {
			Log.i("", "icon file exists,load from network!");
			bit = getImageFromNetwork(uri);
		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	Log.e("getImage", bit != null ? "bit not null" : "bit is null");
	return bit;
    }

	/**
	 * Downloads the icon, caches it on the SD card and decodes it.
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap getImageFromNetwork(String uri) {
		Bitmap bitmap = null;
		byte[] data = null;
		try {
			// Uses the same URL and MD5 key as getImage, so the written file becomes the cache
			// entry. An existing file is deleted first, and the 1 MiB buffer is reused for each
			// read. Any failure returns null, and the finally block drops the buffer and requests
			// garbage collection.
			String store = "http://data.store.example:8080/tvstore/";
			StringBuffer buff = new StringBuffer();
			buff.append(store).append(HttpTools.control_for_url(uri));
			URL url = new URL(buff.toString());
			URLConnection con = url.openConnection();
			InputStream is = con.getInputStream();
			data = new byte[1048576];

			String code = MD5Utils.md5code(buff.toString());
			File file = new File(LauncherApplication.PATH_APPSTORE_SDCARD + "/appstore_images/" + code);
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			int len = 0;
			while ((len = is.read(data)) > 0) {
				fos.write(data, 0, len);
			}
			fos.flush();
			fos.close();
			return TvLauncherActivity.getBitmap(file.getAbsolutePath(), 127);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			data = null;
			System.gc();
		}
		return bitmap;
	}
	/**
	 * handle must have at least three characters; charAt throws otherwise. Each position set to
	 * '1' adds its label (kongshu, pinghengban, hongw) in that order, joined by "/". For example,
	 * "101" shows the kongshu and hongw strings separated by a slash.
	 */
	private void hanle_count(String handle, TextView tv) {
		char one_xcsb = handle.charAt(0);
		char two_phb = handle.charAt(1);
		char three_hw = handle.charAt(2);
		String[] handl_s = new String[3];
		if (one_xcsb == '1') {
			handl_s[0] = getString(R.string.kongshu);
		}
		if (two_phb == '1') {
			handl_s[1] = getString(R.string.pinghengban);
		}
		if (three_hw == '1') {
			handl_s[2] = getString(R.string.hongw);
		}

		if (handl_s[0] != null && handl_s[1] != null && handl_s[2] != null) {
			tv.setText(handl_s[0] + "/" + handl_s[1] + "/" + handl_s[2]);
		} else if (handl_s[0] != null && handl_s[1] == null && handl_s[2] == null) {
			tv.setText(handl_s[0]);
		} else if (handl_s[0] != null && handl_s[1] != null && handl_s[2] == null) {
			tv.setText(handl_s[0] + "/" + handl_s[1]);
		} else if (handl_s[0] != null && handl_s[1] == null && handl_s[2] != null) {
			tv.setText(handl_s[0] + "/" + handl_s[2]);
		} else if (handl_s[0] != null && handl_s[1] == null && handl_s[2] != null) {
			tv.setText(handl_s[0] + "/" + handl_s[2]);
		} else if (handl_s[0] == null && handl_s[1] != null && handl_s[2] != null) {
			tv.setText(handl_s[1] + "/" + handl_s[2]);
		} else if (handl_s[0] == null && handl_s[1] != null && handl_s[2] == null) {
			tv.setText(handl_s[1]);
		} else if (handl_s[0] == null && handl_s[1] == null && handl_s[2] != null) {
			tv.setText(handl_s[2]);
		} else if (handl_s[0] == null && handl_s[1] == null && handl_s[2] == null) {
			tv.setText("");
		}
	}

	/**
	 * Result code 1 reloads the record by id; an exception, for example from a null app_info, is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 1) {
			try {
				Log.i(LauncherApplication.TAG, "appid: " + app_info.app_id);
				sendRequest(new GetApp(this, this, app_info.app_id));
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Replaces app_info with a record built from the "data" object. Required keys are read with
	 * getX, so a missing one raises JSONException, which is caught and leaves the record partly
	 * filled. Optional keys are guarded by isNull or has.
	 */
	private void parse(String resp) {
		try {
			JSONObject obj = new JSONObject(resp);
			if (obj.has("data")) {
				JSONObject cat;
				cat = obj.getJSONObject("data");

				app_info = new AppInfoItem();
				app_info.setApp_id(cat.getInt("id"));
				app_info.setDownload_url(cat.getString("application"));
				app_info.setStatus(cat.getInt("status"));
				app_info.setKeyword(cat.getString("keyWord"));
				app_info.setFilesize(cat.getString("fileSize"));
				app_info.setDownNum(cat.getInt("downNum"));
				String str = cat.getString("name");
				// The name is cut at the first ASCII or full-width parenthesis past index 0, so
				// "Game (HD)" becomes "Game ", while a name starting with "(" is kept whole.
				int index = str.indexOf('(');
				if (index > 0) {
					str = str.substring(0, index);
				}
				index = str.indexOf('（');
				if (index > 0) {
					str = str.substring(0, index);
				}
				app_info.setApp_name(str);
				app_info.setClickNum(cat.getInt("clickNum"));
				app_info.setDeveloper(cat.getString("deve"));
				app_info.setLanguage(cat.getString("language"));
				app_info.setRequire(cat.getString("requires"));
				// uploadTimeLong is epoch milliseconds formatted as yyyy-MM-dd; a value of 0 uses
				// a fixed fallback date.
				if (cat.getLong("uploadTimeLong") != 0) {
					Date date = new Date(cat.getLong("uploadTimeLong"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String data_time = formatter.format(date);
					app_info.app_publish = data_time;
				} else {
					app_info.app_publish = "2012-12-12";
				}
				app_info.setDesc(cat.getString("softwareDetails"));
				app_info.setApp_kind(cat.getInt("categoryId"));
				app_info.setNote(cat.getString("note"));
				app_info.setVersion(cat.getString("versionNum"));
				app_info.setCommentNum(cat.getInt("commentNum"));
				app_info.setPictures(cat.getString("picture"));
				app_info.setIcon_url(cat.getString("icon"));
				app_info.setAvgScore(cat.getInt("score"));
				app_info.setDeveloper_home(cat.getString("home"));
				app_info.setBoutiquePic(cat.getString("boutiquePic"));
				if (!cat.isNull("app_infoPacketUrl")) {
					app_info.setAppPacket(cat.getString("app_infoPacketUrl"));
					app_info.setAppPacketPath(cat.getString("app_infoPacketInstallUrl"));
				}
				app_info.setApp_cost(cat.getInt("price"));
				if (!cat.isNull("configuractionFile")) {
					app_info.setConfiguractionFile(cat.getString("configuractionFile"));
				}
				if (!cat.isNull("helperPacketUrl")) {
					app_info.setHelperPacket(cat.getString("helperPacketUrl"));
				}
				if (!cat.isNull("pkgName")) {
					app_info.setPkgName(cat.getString("pkgName"));
				}
				if(cat.has("optionType")){
					app_info.setOptionType(cat.getInt("optionType"));
				}
				if(cat.has("activityId")){
					app_info.setActivityId(cat.getInt("activityId"));
				}
				if(cat.has("payStatus")){
					app_info.setPayStatus(cat.getInt("payStatus"));;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-AppInfoItem result closes the screen. On success, when a record with a nonzero id was
	 * already loaded, message 99 refreshes the count from the new one. The record is then
	 * replaced, and a non-empty name queues message 100 and starts beginAppdetail, whose finish
	 * about 300 ms later runs init_data_begin.
	 */
	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj instanceof AppInfoItem) {
			Log.e("AppDetailActivity", "AppDetailActivity request infomation succed");
			requestInfomation_flag = true;
			try {
				if(app_info != null && app_info.app_id != 0){
					Message msg = Message.obtain();
					msg.obj = (Integer)((AppInfoItem)obj).commentNum;
					msg.what = 99;
					sendMsg(msg);
				}
				app_info = (AppInfoItem)obj;
				if (app_info.app_name != null && app_info.app_name.length() > 0 && !app_info.app_name.equals("")) {
					try {
						PKGNAME=app_info.getPkgName();
						Message msg = Message.obtain();
						msg.what = 100;
						sendMsg(msg);
						Log.e("", "1111111111111111111 1");
					} catch (Exception e) {
					}
					beginAppdetail ct = new beginAppdetail(300, 1000);
					ct.start();		
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i("BaseActivity", "app is not exists!");
			finish();
		}
	}

	/**
	 * Formats the number_rating string with count; a missing view or bad format is caught and
	 * logged.
	 */
	public void update_score_count(int count) {
		try {
			TextView tv = (TextView) findViewById(R.id.num_rating);
			tv.setText(String.format(getString(R.string.number_rating), count));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void handleResponseUser(Request_UserInfo req, Object obj) {
		
	}
	
	/**
	 * Requests the current rating data again.
	 **/
	private void changeScore(){
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				 handler.post(new Runnable() {
					 
					 @Override
					 public void run() {
						try {
							handler.post(new LookUPScore(AppDetailActivity.this, AppDetailActivity.this, app_info.pkgName,1,5,true));
						} catch (Exception e) {
						}
					 }
				 });
			}
		});
	}

	@Override
	public void handleResponse_score(LookUPScore lookUPScore, Object obj) { }
	
	/**
	 * startData must hold at least five entries, and their sum is the rating count; for example
	 * {3,0,1,2,4} gives 10, which is posted as MSG_GET_SCORE_COUNT.
	 */
	@Override
	public void handleResponse_score_startdata(LookUPScore lookUPScore,Object obj, int[] startData) {
		if (obj instanceof RatingInfo_score[]) {
			RatingInfo_score[] info_scores = (RatingInfo_score[])obj;
			Message msg = Message.obtain();
			int[] data = startData;
			int count = data[0]+data[1]+data[2]+data[3]+data[4];
			msg.what = MSG_GET_SCORE_COUNT;
			msg.obj = count;
			sendMsg(msg);
		}
	}

	/**
	 * Finishes the comment and scoring screens if they are open, then this one.
	 */
	public void exit(){
		if(WriteCommentActivity.getInstance() != null){
			WriteCommentActivity.getInstance().finish();
		}
		if(ScoringActivity.getInstance() != null){
			ScoringActivity.getInstance().finish();
		}
		finish();
	}

	
	@Override
	public void handlerResonseDsf(Runnable run, Object obj) {
			// A null or empty result, or any non-AppInfoItem, sends message 1, which shows a toast
			// and closes the screen after 3 seconds.
			if(obj == null){
				handler_s.sendEmptyMessage(1);
			}
			if(obj != null && obj.equals("")){
				handler_s.sendEmptyMessage(1);
			}
			if (obj instanceof AppInfoItem) {
				Log.e("AppDetailActivity", "AppDetailActivity request infomation succed");
				requestInfomation_flag = true;
				try {
					// Same success handling as handleResponse, except that neither PKGNAME nor
					// message 100 is set here.
					if(app_info != null && app_info.app_id != 0 ){
						Message msg = Message.obtain();
						msg.obj = (Integer)((AppInfoItem)obj).commentNum;
						msg.what = 99;
						sendMsg(msg);
					}
					app_info = (AppInfoItem)obj;
					if (app_info.app_name != null && app_info.app_name.length() > 0 && !app_info.app_name.equals("")) {
						beginAppdetail ct = new beginAppdetail(300, 1000);
						ct.start();		
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				handler_s.sendEmptyMessage(1);
			}
	}

	/**
	 * Created when the activity is constructed, so it runs on the main thread; it only handles
	 * message 1.
	 */
	Handler handler_s = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				ToastPrompt_Appdetail(R.string.hasbotTheGame);
				finishTheActivity Recommed = new finishTheActivity(3000,1000);
				Recommed.start();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * A 3-second countdown whose finish closes the activity; ticks do nothing.
	 */
	class finishTheActivity extends CountDownTimer{

		public finishTheActivity(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) { }

		@Override
		public void onFinish() {
			if(AppDetailActivity.this != null){
				finish();
			}
		}
	}
	
	/**
	 * Message codes for handleMessage; they must stay distinct from each other and from the
	 * literal codes 1, 99 and 100 used there.
	 */
	public static final int TimerTask_MSG = 3;

	public static final int MSG_INIT_VIEW = 2;

	public static final int MSG_GET_SCORE_COUNT = 6;
	
	/**
	 * Builds the purchase request {"head":{method, hardware, user, server}, "body":{type, appId,
	 * payType}} that is passed to BuyGameActivity as "buypost". obj is never null, so a string is
	 * always returned; after a JSONException it holds only the fields put so far.
	 */
	public String buygame() {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String Jcontent = null;
		try {
			con.put("method", "exchangeCentre");
			con.put("hardware", LauncherApplication.getMacAddress());
			con.put("user", GetUserInfo.getUserInf().getUserID());
			con.put("server", LauncherApplication.SERVER_ID);
			obj.put("head", con);
			JSONObject con2 = new JSONObject();
			con2.put("type", 11001);
			con2.put("appId", app_info.app_id);
			con2.put("payType", 1);
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (obj != null) {
			Jcontent = obj.toString();
			Log.e("buyJcontent", Jcontent+"");
		}
		return Jcontent;
	}
	
	/**
	 * Queues message 100 so that only the button state is refreshed, through the main handler.
	 */
	public void init_btn_state(){
		Message msg = Message.obtain();
		msg.what = 100;
		sendMsg(msg);
	}
	

	/**
	 * About 300 ms after a successful response, it runs init_data_begin. On a repeat response
	 * iscreate is false, so no caches are cleared and MSG_INIT_VIEW only reruns init_listener.
	 */
	class beginAppdetail extends CountDownTimer{

		public beginAppdetail(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) { }

		@Override
		public void onFinish() {
			//清除之前的内存缓存
			try {
				// Cache clearing runs only on the first load, and its errors are ignored so that
				// init_data_begin still runs.
				if(iscreate){
					TvLauncherActivity.cleanBitmapCache(127);
					LauncherApplication.cleanLocalShowPic();
					ImageLoaderTask.cleanBitmapCache(128);
				}
			} catch (Exception e) {
			}
			init_data_begin();
		}
	}
}
