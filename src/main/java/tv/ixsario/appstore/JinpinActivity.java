/*
 * Shows a TV app-store page that lists apps by category, one page at a time, with optional
 * time-range and sort filters, and moves focus only through the remote's D-pad. onCreate builds
 * the views and cache folders, then a background thread calls sendcatereq. handlerResonse parses
 * each JSON reply, stores either the categories or a page of AppInfoItem, and posts handler
 * messages: 1 rebuilds the category buttons, 2 binds the app grid, 112 toggles the progress
 * spinner and 113 toggles the empty-list notice. Category, paging, time and order clicks change
 * the filter fields and then call updateData or updateDataNoReset, which pass them to sendappreq.
 * Every key handler shares one integer, focus_index, which focusshow maps to a button, a category
 * row or a grid cell.
 */
package tv.ixsario.appstore;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.AppCatgoryItem;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.appstore.ScoringActivity;
import com.ixsario.android.recommend.appstore.WriteCommentActivity;
import com.ixsario.android.recommend.pay.BuyGameActivity;
import com.ixsario.android.recommend.util.CmdUtil;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.adapter.AppsGridAdapter;
import tv.ixsario.appstore.logic.Request;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.user.AutoOperate;
import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;
import tv.ixsario.util.http.HttpUtil;
import tv.ixsario.util.http.ImageUtil;
import tv.ixsario.util.http.MD5Utils;

/**
 * Acts as the click listener for its own fixed buttons through onClick, and receives replies
 * through handlerResonse and handler messages through handleMessage.
 */
public class JinpinActivity extends BaseActivity implements View.OnClickListener{

	private UserInfoTable userable_login_jingpin ;
	
	public PackageManager packageManager;
	/**
	 * Bitmaps keyed by grid position, not by URL. setbitmap2 and getBitmap2 fill it and onDestroy
	 * clears it. Because it is static, a newly created instance replaces the map for every caller.
	 */
	private static HashMap<Integer, Bitmap> IconCache = null;
	private static final String TAG = "JinpinActivity";
	/**
	 * Time in milliseconds of the last accepted click or key; -1 means none yet. It is compared
	 * against SPLIT to swallow repeated D-pad keys.
	 */
	private long lastTime = -1;
	/**
	 * Set in init_JinpinData to the most recently created instance and read by getInstance and
	 * ExitAllActivity.
	 */
	private static JinpinActivity instance;

	/**
	 * -1 selects all categories. The all-category button and the first category load use -1, and a
	 * category button sets it to that item's id.
	 */
	private int catgoryId = -1;
	/**
	 * One-based page number sent with each app request. handlerResonse overwrites it from the
	 * reply's "page" object, and sets it to 0 when the list is empty.
	 */
	private int pageIndex = 1;
	/**
	 * 15 in the all-apps mode and 12 in the ranking mode. The title text is chosen by testing this
	 * value.
	 */
	private int pageSize = 15;
	/**
	 * Position in catgoryItems_show of the selected category, or -1 when none is selected; it
	 * drives the checked background in message 1.
	 */
	private int selectedIndex = -1;
	/**
	 * Number of top-level categories from the last category reply. The focus slot numbering
	 * depends on it, and it stays 0 until categories arrive, which keeps the D-pad handlers inert.
	 */
	private int category_count = 0;
	private int pageCount = 1;
	/**
	 * timeScope holds one of TIME_ALL, THIS_WEEK or THIS_MONTH, and orderType holds one of the
	 * *_ORDER values. The two sets share numbers (3 and 4 appear in both), so a value only means
	 * something together with the field that stores it.
	 */
	private int timeScope = TIME_ALL;
	private int orderType = TIME_ORDER;
	/**
	 * True in ranking mode, where the order panel is visible and four order-button slots sit
	 * between the side buttons and the grid in the focus numbering.
	 */
	private boolean is_paihang = false;
	/**
	 * Focus slot: 1 back, 2 previous page, 3 next page, 4 all categories, 5 to category_count+4
	 * category rows, category_count+5 search, plus one more for the license button when
	 * count_license is 1. Grid cells follow; in ranking mode they come after four order-button
	 * slots.
	 */
	private int focus_index = 4;
	private GetUserInfo getUserInfo = null;
	
	/**
	 * 1 when the license button is visible, else 0. It shifts every slot after the search button
	 * by that amount.
	 */
	private int count_license = 0;

	private AppCatgoryItem [] app_catgorys;
	private AppInfoItem[] app_infos;

	private GridView gv;

	public static final int TIME_ALL = 1;
	public static final int THIS_WEEK = 2;
	public static final int THIS_MONTH = 4;
	public static final int TIME_ORDER = 3;
	public static final int DOWNLOAD_ORDER = 2;
	public static final int JINGPING_ORDER = 3;	
	public static final int RATING_COUNT_ORDER = 4;
	public static final int USAGE_ORDER = 5;
	public static final int SCORE_ORDER = 6;
	
	/**
	 * Category rows shown as radio buttons. It starts as a copy of the top-level categories, and
	 * the selection handlers remove rows from it.
	 */
	private ArrayList<AppCatgoryItem> catgoryItems_show;

	private RadioGroup kind_group;
	private Button all_btn;
	
	public void init_btn_status(){
	}
	
	/**
	 * Download handler that is given to AppsGridAdapter. It ignores clicks while downloadBtFlag is
	 * set, which onResume clears. It refreshes disc_flag first so the free-space test uses current
	 * figures. If the package is already installing, it shows a toast and stops. The
	 * is_allow_to_download toast does not stop the flow, so download(v) still runs when disc_flag
	 * is true.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			if(LauncherApplication.downloadBtFlag){
				return;
			}
			more_click_limit();
			init_flag();
			String pkgname = null;
			Object obj =v.getTag();
			if(obj instanceof AppInfoItem){
				AppInfoItem item =(AppInfoItem) v.getTag();
				pkgname =item.pkgName;
			}
			if(pkgname !=null&&LauncherApplication.getInstance().getinstallingInfo(pkgname)){
				TvLauncherActivity.getInstance().ToastPromptAll(R.string.downloading);
				return;
			}
			if(LauncherApplication.getInstance().is_allow_to_download(pkgname)){
				TvLauncherActivity.getInstance().ToastPromptAll(R.string.comeToAlreadyActivity);
				}
			if(!LauncherApplication.disc_flag){
				ToastPrompt_Appdetail(R.string.available_less);
				return;
			}else{
				download(v);
			}
		}
	};
	
	/**
	 * Builds a centered short toast from the custom toast_promptstore layout, so it looks
	 * different from the platform toast. The argument is a string resource id, not text.
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt) {
		LayoutInflater inflater = LayoutInflater.from(JinpinActivity.this);
		View view=inflater.inflate(R.layout.toast_promptstore, (ViewGroup) findViewById(R.id.toast_prompt));
		TextView register_login_Prompt_txt=(TextView) view.findViewById(R.id.toast_prompt_text);
		register_login_Prompt_txt.setText(getString(register_login_prompt));
			Toast toast=new Toast(JinpinActivity.this);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
	}
	
	/**
	 * Sets the shared LauncherApplication.disc_flag by comparing free space with AVAILABLE. When
	 * the launcher path equals the sdcard path, it measures with CmdUtil.dfData_recom(); otherwise
	 * it uses getSpaceSize on the sdcard path. Callers must run this before they read disc_flag.
	 */
	public void init_flag(){
			if(LauncherApplication.PATH_LAUNCHER.equals(LauncherApplication.PATH_LAUNCHER_SDCARD)){
				if(CmdUtil.dfData_recom()<LauncherApplication.AVAILABLE){
					LauncherApplication.disc_flag=false;
				}else{
					LauncherApplication.disc_flag=true;
				}
			}else{
				if(LauncherApplication.getSpaceSize(LauncherApplication.PATH_LAUNCHER_SDCARD)<LauncherApplication.AVAILABLE){
					LauncherApplication.disc_flag=false;
				}else{
					LauncherApplication.disc_flag=true;
				}
			}		
	}
	
	public static JinpinActivity getInstance() {
		return instance;
	}

	/**
	 * requestWindowFeature has to run before setContentView, and init_JinpinData looks up views,
	 * so it has to come after. The category request runs off the UI thread, and sendmsg(true)
	 * shows the spinner until handlerResonse hides it with sendmsg(false).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.jinpin);
		init_JinpinData();
		new Thread() {
			public void run() {
				initData();
			}
		}.start();
		sendmsg(true);
	}
	
	@SuppressWarnings("deprecation")
	private void init_JinpinData(){
		instance = this;
		IconCache = new HashMap<Integer, Bitmap>();
		packageManager = this.getPackageManager();
		initViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("key") != null) {
			if (bundle.getString("key").trim().equals("allapp")) {
			}else if (bundle.getString("key").trim().equals("ranging")) {
				// orderType 2 is DOWNLOAD_ORDER, which matches the order button checked just
				// below.
				pageSize = 12;
				orderType = 2;
				is_paihang = true;
				RadioButton jinpin_btn = (RadioButton) findViewById(R.id.jingping_btn);
				jinpin_btn.setChecked(false);
				RadioButton paihang_btn = (RadioButton) findViewById(R.id.paihang_btn);
				paihang_btn.setChecked(true);

				focus_index = 3;
				RadioButton btn = (RadioButton) findViewById(R.id.thisWeek);
				btn.setChecked(true);
				RadioButton btn1 = (RadioButton) findViewById(R.id.orderDownload);
				btn1.setChecked(true);
				findViewById(R.id.orderPanel).setVisibility(View.VISIBLE);
				TextView tv_title = (TextView) findViewById(R.id.store_title);
				if (pageSize == 15) {
					tv_title.setText(getString(R.string.str_all_app));
				} else if (pageSize == 12) {
					tv_title.setText(getString(R.string.paihuang_btn_str));
				}
			}
		}
		// The root has to exist first because File.mkdir creates only the last path element. The
		// appstore_images folder is where setbitmap2 looks for cached icons, and appstore_tmp is
		// emptied on every start. Either branch for tmp ends with the folder present.
		try {
			
			new_file_to_mkdir(ImageUtil.localCachePath);
			new_file_to_mkdir(ImageUtil.localCachePath + "appstore_images");
			rmfile(ImageUtil.localCachePath + "appstore_tmp/");
			new_file_to_mkdir(ImageUtil.localCachePath + "appstore_tmp/");
			new_file_to_mkdir(ImageUtil.localCachePath + "cfg/");
			
			File file =new File(ImageUtil.localCachePath+"tmp");
			if(!file.exists()){
				rmfile(ImageUtil.localCachePath+"tmp");
				new_file_to_mkdir(ImageUtil.localCachePath+"tmp");
			}else{
				new_file_to_mkdir(ImageUtil.localCachePath+"tmp");
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception: "+e);
		}
		focusshow();
	}
	
	/**
	 * Creates one directory level if it is missing. A failure to create shows up as mkdir
	 * returning false, not as an exception, so the retry in the catch runs only when a File call
	 * throws. The failure message is logged only if that retry also throws and the path still does
	 * not exist.
	 */
	public void new_file_to_mkdir(String path){
		 try {
				if(!new File(path).exists()){
					new File(path).mkdir();
					Log.i(TAG,"file.mkdir "+path+" true!");
				}
			} catch (Exception e) {
				if(!new File(path).exists()){
					try {
						new File(path).mkdir();
					} catch (Exception e2) {
						if(!new File(path).exists()){
							Log.i(TAG,"cmdutil.mkdirs "+ path+" false!");
						}
					}
				}
			}
	}
	
	/**
	 * Removes a plain file directly and hands directories to rmdir. A missing path is a no-op, and
	 * exceptions are printed, not thrown.
	 */
	public void rmfile(String path){
		try {
			if(new File(path).exists()){
				if(new File(path).isDirectory()){
					rmdir(path);
					
				}else{
					new File(path).delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Removes every entry through rmfile, recursing into subfolders. The directory itself is
	 * deleted only when list() returns null, so a listable directory is left in place, empty.
	 * init_JinpinData depends on that for appstore_tmp.
	 */
	public void rmdir(String path){
		try {
			if(new File(path).isDirectory()){
				if(new File(path).list()!=null){
					for(String file:new File(path).list()){
						rmfile(path+"/"+file);
					}
				}else if(new File(path).list()==null){
						new File(path).delete();
						return;
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * After a purchase (buyType 2), finds the grid button whose app name equals gameNamebuy and
	 * repeats the download checks from listener on it. break leaves the loop once that item is
	 * handled or refused. buyType and gameNamebuy are then reset so later resumes do not repeat
	 * the download.
	 */
	@Override
	protected void onResume() {
		if (BuyGameActivity.buyType == 2) {
			Log.e("onResume", "refreshViews()" + AppsGridAdapter.appName.size());
			for (int i = 0; i < AppsGridAdapter.appName.size(); i++) {
				if (AppsGridAdapter.appName.get(i).equals(
						BuyGameActivity.gameNamebuy)) {
					View v = AppsGridAdapter.appButton.get(i);
					Log.e("onResume", "refreshViews()1");
					if(LauncherApplication.downloadBtFlag){
						Log.e("onResume", "refreshViews()2");
						break;
					}
					init_flag();
					String pkgname = null;
					Object obj =v.getTag();
					if(obj instanceof AppInfoItem){
						Log.e("onResume", "refreshViews()3");
						AppInfoItem item =(AppInfoItem) v.getTag();
						pkgname =item.pkgName;
					}
					if(pkgname !=null){
						Log.e("onResume", "refreshViews()4");
					if(LauncherApplication.getInstance().getinstallingInfo(pkgname)){
						TvLauncherActivity.getInstance().ToastPromptAll(R.string.downloading);
						break;
					}
					}
					if(LauncherApplication.getInstance().is_allow_to_download(pkgname)){
						TvLauncherActivity.getInstance().ToastPromptAll(R.string.comeToAlreadyActivity);
						}
					if(!LauncherApplication.disc_flag){
						Log.e("onResume", "refreshViews()6");
						ToastPrompt_Appdetail(R.string.available_less);
						break;
					}else{
						Log.e("onResume", "refreshViews()7");
						download(v);
					}
				}
			}
			BuyGameActivity.buyType = 0;
			BuyGameActivity.gameNamebuy = "";
		}
		// Cleared on every resume, so the download listener accepts clicks again after the user
		// returns to this screen.
		LauncherApplication.downloadBtFlag = false;
		LauncherApplication.install_back_from_system();
		
		
		// The pending package name is cleared before the start is attempted, so a launch that
		// throws is not retried on every later resume.
		if(LauncherApplication.enterGame_PkgName!=null){
			String pkgName = LauncherApplication.enterGame_PkgName;
			LauncherApplication.enterGame_PkgName = null;
			try {
        		LauncherApplication.START_GAME_BY_XC(this,pkgName);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
		}
		super.onResume();
	}

	/**
	 * Wires the fixed buttons to onClick. The page label starts from (pageIndex / pageSize) + 1,
	 * which with the initial 1 and 15 gives 0 + 1 = 1, over pageCount 1. all_btn is styled in code
	 * to match the category radio buttons built in message 1.
	 */
	private void initViews() {
		Button return_btn = (Button) findViewById(R.id.return_btn_back);
		return_btn.setOnClickListener(this);
		
		Button search_btn = (Button) findViewById(R.id.btn_search);
		search_btn.setOnClickListener(this);
		
		Button btn_license = (Button) findViewById(R.id.btn_license);
		btn_license.setOnClickListener(this);
		
		// When the license button is shown, count_license becomes 1, and every focus slot after
		// search moves up by one.
		if(LauncherApplication.is_copyright){
			btn_license.setVisibility(View.VISIBLE);
			count_license = 1;
		}else{
			count_license = 0;
			btn_license.setVisibility(View.INVISIBLE);
		}
		Log.e("count_license", "count_license: "+count_license);
		     
		Button pre_btn = (Button) findViewById(R.id.prepage_btn);
		pre_btn.setOnClickListener(this);
		Button next_btn = (Button) findViewById(R.id.netxpage_btn);
		next_btn.setOnClickListener(this);
		TextView tv1 = (TextView) findViewById(R.id.page);
		tv1.setText(String.format(getString(R.string.page_tip),
				(pageIndex / pageSize) + 1, pageCount));

		Button btn = (Button) findViewById(R.id.thisWeek);
		btn.setOnClickListener(this);
		
		all_btn = (Button) findViewById(R.id.all_catgory);
		
		all_btn.setGravity(Gravity.CENTER_VERTICAL);
		all_btn.setPadding(getResources().getDimensionPixelSize(R.dimen.All_Cat_Padding_L), getResources().getDimensionPixelSize(R.dimen.Jin_five), 0, getResources().getDimensionPixelSize(R.dimen.Jin_five));
		all_btn.setWidth(getResources().getDimensionPixelSize(R.dimen.Kind_Item_Width));
		all_btn.setHeight(getResources().getDimensionPixelSize(R.dimen.Kind_Item_Height));
		all_btn.setSingleLine();
		all_btn.setTextColor(Color.WHITE);
		all_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,21);
		all_btn.setBackgroundResource(R.drawable.btn_kind_default_selector);
		
		Button btn1 = (Button) findViewById(R.id.thisMonth);
		btn1.setOnClickListener(this);
		Button btn2 = (Button) findViewById(R.id.orderDownload);
		btn2.setOnClickListener(this);
		Button btn3 = (Button) findViewById(R.id.orderScore);
		btn3.setOnClickListener(this);
		Button btn4 = (Button) findViewById(R.id.orderRateCount);
		btn4.setOnClickListener(this);
		Button btn5 = (Button) findViewById(R.id.orderUsage);
		btn5.setOnClickListener(this);

		kind_group = (RadioGroup) findViewById(R.id.kinds_group);
		
		// Returns to all categories: slot 4, no selected row and catgoryId -1. Message 1 redraws
		// the rows so no row keeps the checked background, and updateData reloads from page 1.
		all_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				focus_index = 4;
				selectedIndex = -1;
				catgoryId = -1;
				Message msg = Message.obtain();
				msg.what = 1;
				JinpinActivity.this.sendMsg(msg);
				all_btn.setBackgroundResource(R.drawable.btn_kind_default_selector);
				updateData();
			}
		});
	}

	@Override
	public void handleResponse(Request req, Object item) {
		
	}

	/**
	 * Runs the view updates for the message codes posted by this class. Codes it does not know go
	 * to the base class after focus is refreshed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			// Categories have not arrived yet, so there is nothing to draw.
			if (catgoryItems_show == null) {
				return true;
			} else {
				// The rows are rebuilt from scratch each time, so the backgrounds always reflect
				// the current selectedIndex and any rows removed from catgoryItems_show.
				kind_group.removeAllViews();
				for (int i = 0; i < catgoryItems_show.size(); i++) {
					final AppCatgoryItem item = catgoryItems_show.get(i);
					final RadioButton rb = new RadioButton(JinpinActivity.this);
					
					rb.setGravity(Gravity.CENTER_VERTICAL);
					rb.setButtonDrawable(R.drawable.transparent);
					rb.setWidth(getResources().getDimensionPixelSize(R.dimen.Kind_Item_Width));
					rb.setHeight(getResources().getDimensionPixelSize(R.dimen.Kind_Item_Height));
					rb.setPadding(getResources().getDimensionPixelSize(R.dimen.All_kinds_Paddlefting), 0, 0, 0);
					rb.setSingleLine();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.app_item_icon_wh), 0,
							getResources().getDimensionPixelSize(R.dimen.app_item_icon_wh));
					rb.setLayoutParams(lp);
					rb.setTextColor(Color.WHITE);
					rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
					rb.setText(item.name + "");
					rb.setTag(item);

					
					// Top-level rows (parentId -1) get the checked background when selected or
					// expanded and the default one otherwise. Child rows get a wider left indent
					// and always use the checked background.
					if (item.parentId == -1) {
						if (selectedIndex == i) {
							if (item.isExpand) {
								rb.setBackgroundResource(R.drawable.btn_kind_checked_selector);
							} else {
								rb.setBackgroundResource(R.drawable.btn_kind_checked_selector);
							}
						} else {
							if (item.isExpand) {
								rb.setBackgroundResource(R.drawable.btn_kind_checked_selector);
							} else {
								rb.setBackgroundResource(R.drawable.btn_kind_default_selector);
							}
						}
					} else {
						rb.setPadding(getResources().getDimensionPixelSize(R.dimen.prepage_w), 0, 0, 0);
						if (selectedIndex == i) {
							rb.setBackgroundResource(R.drawable.btn_kind_checked_selector);
						} else {
							rb.setBackgroundResource(R.drawable.btn_kind_checked_selector);
						}
					}
					final int temp_i = i;
					// Row click: shows the spinner, maps the row to focus slot i+5 (showbtnfocus
					// reaches it as kind_group child index-5) and reloads page 1 of that category.
					// It then collapses the previously selected row's children and re-posts
					// message 1 to redraw the rows.
					rb.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							sendmsg(true);
							focus_index = temp_i + 5;
							all_btn.setBackgroundResource(R.drawable.btn_kind_default_selector);							
							rb.setFocusable(true);
							rb.requestFocusFromTouch();
							rb.requestFocus();
								
							AppCatgoryItem item = (AppCatgoryItem) rb.getTag();
							
							catgoryId = item.id;
							updateData(); 

							// Looks the item up by identity; if it is not found, idx is the list
							// size.
							int idx = catgoryItems_show.size();
							for (int i = 0; i < catgoryItems_show.size(); i++) {
								if (catgoryItems_show.get(i) == item) {
									idx = i;
									break;
								}
							}
							// When another row was selected before and the clicked item is either
							// the id -1 entry or has sub-items, removes the rows directly after
							// the old selection whose parentId is the old item's id, and marks the
							// old item as not expanded.
							if (selectedIndex >= 0 && selectedIndex != idx
									&& selectedIndex < catgoryItems_show.size()) {
								AppCatgoryItem lastItem = catgoryItems_show.get(selectedIndex);
								if (item.id == -1
										|| (item.list != null && item.list.length != 0)) {
									while (selectedIndex + 1 < catgoryItems_show.size()&& catgoryItems_show
											.get(selectedIndex + 1).parentId == lastItem.id) {
										catgoryItems_show.remove(selectedIndex + 1);
										lastItem.isExpand = false;
									}
								}
							}
							// Removals can shift the clicked item, so its position is looked up
							// again. Example: old selection at 1 with children at 2 and 3, clicked
							// item at 5; after the two removals it is at 3.
							idx = catgoryItems_show.size();
							for (int i = 0; i < catgoryItems_show.size(); i++) {
								if (catgoryItems_show.get(i) == item) {
									idx = i;
									break;
								}
							}
							selectedIndex = idx;
						
							// Removes every id -1 entry sitting at position 1, leaving only the
							// first row in front of the real categories.
							while(catgoryItems_show.size() > 1 && catgoryItems_show.get(1).id == -1) {
								catgoryItems_show.remove(1);
							}
							Message msg = Message.obtain();
							msg.what = 1;
							sendMsg(msg);
							focusshow();
						}
					});
					rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
					kind_group.addView(rb,getResources().getDimensionPixelSize(R.dimen.Kind_Item_Width),getResources().getDimensionPixelSize(R.dimen.Kind_Item_Height));
				}
				focusshow();
			}
		} else if (msg.what == 2) {
			// The grid is not focusable because focus moves through focus_index. Paths stay null
			// for null entries. setbitmap2 loads icons that are already cached by position before
			// NewImageLoaderTask starts on the same paths.
			gv = (GridView) findViewById(R.id.app_items);
			gv.setFocusable(false);
			if(app_infos.length <=0){
				show_no_app_toast(true);
			}else{
				show_no_app_toast(false);
			}
			AppsGridAdapter adapter = new AppsGridAdapter(app_infos, this,listener);
			String[] paths = new String[app_infos.length];
			for(int i=0;i<paths.length;i++){
				if(app_infos[i] !=null){
				paths[i] = app_infos[i].icon_url;
				}
			}
			gv.setAdapter(adapter);
			setbitmap2(paths);
			new NewImageLoaderTask(this, adapter, R.id.app_icon, 0).execute(paths);
			
			
			// Returns true only for ACTION_MOVE, so drag gestures are consumed and taps still
			// reach the grid items.
			gv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return MotionEvent.ACTION_MOVE==event.getAction();
				}
			});
			
			Request obj = (Request) msg.obj;
			TextView tv1 = (TextView) findViewById(R.id.page);
			// Label built from string resources, e.g. page 2 of 5 gives "[" + str_di + 2 + str_ye
			// + "/" + 5 + str_ye + "]".
			try{
				String str = "[" + getString(R.string.str_di) + pageIndex + getString(R.string.str_ye) +"/"
					+ pageCount
					+ getString(R.string.str_ye) + "]";
				tv1.setText(str);
			}catch(Exception e){
				e.printStackTrace();
			}
			focusshow();
			return true;
		}else if (msg.what == 3) {
			// Applies the ranking settings sent in the message and reloads. Unlike onNewIntent,
			// this branch leaves is_paihang unchanged.
			String flag_s = (String) msg.obj;
			if (flag_s == null) {
			} else if (flag_s.equals("allapp")) {
			} else if (flag_s.equals("ranging")) {
				pageSize = 12;
				orderType = 2;
				RadioButton btn = (RadioButton) findViewById(R.id.thisWeek);
				btn.setChecked(true);
				RadioButton btn1 = (RadioButton) findViewById(R.id.orderDownload);
				btn1.setChecked(true);
				updateData();
				findViewById(R.id.orderPanel).setVisibility(View.VISIBLE);
			}
			focusshow();
		}else if(msg.what == 112){
			// true shows the spinner and hides the grid; false does the reverse. gv is looked up
			// here if message 2 has not set it yet.
			if((Boolean)msg.obj){
				findViewById(R.id.homeprogress).setVisibility(View.VISIBLE);
				if(gv!=null){
					try { 
						gv.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					gv = (GridView) findViewById(R.id.app_items);
					gv.setVisibility(View.INVISIBLE);
				}
			}else{
				findViewById(R.id.homeprogress).setVisibility(View.INVISIBLE);
				if(gv!=null){
					try {
						gv.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					gv = (GridView) findViewById(R.id.app_items);
					gv.setVisibility(View.VISIBLE);
				}
			}
		}else if(msg.what == 113){
			// Shows or hides the "no apps" notice; show_no_app_toast posts this message.
			if((Boolean)msg.obj){
				findViewById(R.id.has_no_app).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.has_no_app).setVisibility(View.INVISIBLE);
			}
		}else{
			focusshow();
			return super.handleMessage(msg);
		}
		return true;
	}

	/**
	 * Runs on the thread started in onCreate.
	 */
	private void initData() {
		sendcatereq();

	}

	/**
	 * Goes back to page 1. Filter changes call this, since an old page number may not exist under
	 * the new filter.
	 */
	public void updateData() {
		pageIndex = 1;
		clearViews();
		sendappreq(catgoryId, pageIndex, pageSize, orderType, timeScope);
	}
	
	/**
	 * Keeps pageIndex. The paging buttons change it just before calling this.
	 */
	public void updateDataNoReset(){
		clearViews();
		sendappreq(catgoryId, pageIndex, pageSize, orderType, timeScope);
	}

	public void clearViews() {
		clearOldData();
	}

	/**
	 * Sets each element of the current array to null but keeps the array and its length.
	 * handlerResonse later replaces app_infos with a new array.
	 */
	private void clearOldData() {
		try {
			if (app_infos != null) {
				for (int i = 0; i < app_infos.length; i++) {
					app_infos[i] = null;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "clearOldData: "+e);
		}
	}

	/**
	 * Handles a relaunch with a new "key" while this activity already exists. "allapp" restores 15
	 * per page, TIME_ORDER and TIME_ALL, and hides the order panel. "ranging" applies the same
	 * ranking settings as init_JinpinData. Both branches reload from page 1.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.getString("key") != null) {
			if (bundle.getString("key").trim().equals("allapp")) {
				pageSize = 15;
				orderType = 3;
				timeScope = 1;
				is_paihang = false;
				updateData();
				findViewById(R.id.orderPanel).setVisibility(View.GONE);
				TextView tv_title = (TextView) findViewById(R.id.store_title);
				if (pageSize == 15) {
					tv_title.setText(getString(R.string.str_all_app));
				} else if (pageSize == 12) {
					tv_title.setText(getString(R.string.paihuang_btn_str));
				}
			}else if (bundle.getString("key").trim().equals("ranging")) {
				pageSize = 12;
				orderType = 2;
				is_paihang = true;
				RadioButton jinpin_btn = (RadioButton) findViewById(R.id.jingping_btn);
				jinpin_btn.setChecked(false);
				RadioButton paihang_btn = (RadioButton) findViewById(R.id.paihang_btn);
				paihang_btn.setChecked(true);

				focus_index = 3;
				RadioButton btn = (RadioButton) findViewById(R.id.thisWeek);
				btn.setChecked(true);
				RadioButton btn1 = (RadioButton) findViewById(R.id.orderDownload);
				btn1.setChecked(true);
				updateData();
				findViewById(R.id.orderPanel).setVisibility(View.VISIBLE);
				TextView tv_title = (TextView) findViewById(R.id.store_title);
				if (pageSize == 15) {
					tv_title.setText(getString(R.string.str_all_app));
				} else if (pageSize == 12) {
					tv_title.setText(getString(R.string.paihuang_btn_str));
				}
					}
		}
		focusshow();
		super.onNewIntent(intent);
	}

	/**
	 * Page buttons act only inside 1..pageCount and move focus to their own slot. The time and
	 * order buttons change one filter field and restart at page 1. Search sets focus to its own
	 * slot (category_count+5) before opening the search screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.prepage_btn:
			more_click_limit();
			if (pageIndex > 1) {
				focus_index = 2;
				focusshow();
				sendmsg(true);
				pageIndex--;
				updateDataNoReset();
			}
			break;
		case R.id.netxpage_btn:
			more_click_limit();
			if (pageIndex < pageCount) {
				focus_index = 3;
				focusshow();
				sendmsg(true);
				pageIndex++;
				updateDataNoReset();
			}
			break;

		case R.id.return_btn_back:
			more_click_limit();
			focus_index = 1;
			focusshow();
			finish();
			overridePendingTransition(R.anim.inout,R.anim.inout);
			break;
		
		case R.id.btn_search:
			more_click_limit();
			focus_index = category_count + 5;	
			focusshow();							
			Intent intent = new Intent(JinpinActivity.this, SearchActivity.class);
			startActivity(intent);
			break;	
			
		// Unlike the other cases, this one opens its screen without calling more_click_limit.
		case R.id.btn_license:
			Intent licenseIntent = new Intent(JinpinActivity.this, DisclaimerActivity.class);
			startActivity(licenseIntent);			
			break;	
	
		case R.id.thisWeek:
			more_click_limit();
			sendmsg(true);
			timeScope = THIS_WEEK;
			updateData();
			break;

		case R.id.thisMonth:
			more_click_limit();
			sendmsg(true);
			timeScope = THIS_MONTH;
			updateData();
			break;
		case R.id.orderDownload:
			more_click_limit();
			sendmsg(true);
			orderType = DOWNLOAD_ORDER;
			updateData();
			break;

		case R.id.orderScore:
			more_click_limit();
			sendmsg(true);
			orderType = SCORE_ORDER;
			updateData();
			break;
		case R.id.orderRateCount:
			more_click_limit();
			sendmsg(true);
			orderType = RATING_COUNT_ORDER;
			updateData();
			break;
		case R.id.orderUsage:
			more_click_limit();
			sendmsg(true);
			orderType = USAGE_ORDER;
			updateData();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Both branches store the current time in lastTime. The effect is that onKeyDown swallows
	 * D-pad keys that arrive within SPLIT ms after a click.
	 */
	public void more_click_limit(){
		if (lastTime > 0 && System.currentTimeMillis() - lastTime < SPLIT) {
			lastTime = System.currentTimeMillis();
			return;
		} else {
			lastTime = System.currentTimeMillis();
		}
	}
	/**
	 * Minimum gap in milliseconds between accepted D-pad keys.
	 */
	public static final long SPLIT = 150;

	/**
	 * Back always finishes, with the same transition as the return button, and is not throttled.
	 * D-pad keys are consumed and turned into focus_index moves; every other key goes to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.inout,R.anim.inout);
		} else {
			// Keys arriving within SPLIT ms of the last handled one are swallowed
			if (lastTime > 0 && System.currentTimeMillis() - lastTime < SPLIT) {
				return true;
			} else {
				lastTime = System.currentTimeMillis();
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				upevent();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				downevent();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				leftevent();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				rightevent();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}
	
	/**
	 * ENTER is acted on when the key is released. If the focus is on a category slot
	 * (5..category_count+4), it repeats the row-click selection on kind_group child focus_index-5,
	 * without showing the spinner. Any exception is logged. The event is always passed on to the
	 * base class.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				try {
					if (focus_index >= 5 && focus_index <= category_count + 4) {
						all_btn.setBackgroundResource(R.drawable.btn_kind_default_selector);
						final RadioButton rb = (RadioButton) this.kind_group.getChildAt(
										focus_index - 5);
						rb.setFocusable(true);
						rb.requestFocusFromTouch();
						rb.requestFocus();
						AppCatgoryItem item = (AppCatgoryItem) rb.getTag();
						catgoryId = item.id;
						updateData();
						int idx = catgoryItems_show.size();
						for (int i = 0; i < catgoryItems_show.size(); i++) {
							if (catgoryItems_show.get(i) == item) {
								idx = i;
								break;
							}
						}
						if (selectedIndex >= 0&& selectedIndex != idx
								&& selectedIndex < catgoryItems_show.size()) {
							AppCatgoryItem lastItem = catgoryItems_show.get(selectedIndex);
							if (item.id == -1
									|| (item.list != null && item.list.length != 0)) {
								while (selectedIndex + 1 < catgoryItems_show.size()
										&& catgoryItems_show.get(selectedIndex + 1).parentId == lastItem.id) {
									catgoryItems_show.remove(selectedIndex + 1);
									lastItem.isExpand = false;
								}
							}
						}
						idx = catgoryItems_show.size();
						for (int i = 0; i < catgoryItems_show.size(); i++) {
							if (catgoryItems_show.get(i) == item) {
								idx = i;
								break;
							}
						}
						selectedIndex = idx;

						while (catgoryItems_show.size() > 1
								&& catgoryItems_show.get(1).id == -1) {
							catgoryItems_show.remove(1);
						}
						Message msg = Message.obtain();
						msg.what = 1;
						sendMsg(msg);
						focusshow();
					}
				} catch(Exception e) {
					Log.i(TAG, "Exception: "+e);
				}
				break;
			}
		}	
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * A reply is handled only when it has a "data" array; the spinner is hidden first. If the
	 * first element has "appPacketInstallUrl", the reply is a page of apps. Any other non-empty
	 * array is taken as the category tree, which is then followed by a load of page 1. An empty
	 * array is shown as an empty app page.
	 */
	@Override
	public void handlerResonse(Runnable run, Object obj) {
		super.handlerResonse(run, obj);
		if (obj != null) {
			try {
				JSONObject resp = new JSONObject(obj.toString());
				if (resp.has("data")) {
					sendmsg(false);
					JSONArray array = resp.getJSONArray("data");
					if (  array.length()>0 
							&& array.getJSONObject(0).has("appPacketInstallUrl")) {
						// Replaces app_infos and takes pageIndex and pageCount from the reply's
						// "page" object when present, before message 2 draws the grid and label.
						AppInfoItem[] items = new AppInfoItem[array.length()];
						parse(array, items);
						app_infos = items;
						if (resp.has("page")) {
							JSONObject resp_page = resp.getJSONObject("page");
							pageIndex = resp_page.getInt("pageIndex");
							pageCount = resp_page.getInt("pageCount");
						}
						Message msg = Message.obtain();						
						msg.what = 2;
						sendMsg(msg);
					} else {
						if (array.length()>0) {
							for(int i=0;i<array.length();i++){
								
							}
							// Top-level categories get parentId -1. They are copied into
							// catgoryItems_show for display, and the array is kept on the
							// application through setCatgory. updateData then requests page 1 with
							// catgoryId still -1 on the first load.
							AppCatgoryItem[] items = new AppCatgoryItem[array.length()];
							parse(array, items, -1);
							app_catgorys = items;
							category_count = app_catgorys.length;

							catgoryItems_show = new ArrayList<AppCatgoryItem>();
							for (int i = 0; i < app_catgorys.length; i++){
								catgoryItems_show.add(app_catgorys[i]);
								
							}
							LauncherApplication la = (LauncherApplication) getApplication();
							la.setCatgory(app_catgorys);
							Message msg = Message.obtain();
							msg.what = 1;
							sendMsg(msg);
							updateData();
						} else {
							// A zero-length array makes message 2 show the "no apps" notice, and
							// the label reads page 0 of 0.
							AppInfoItem[] items = new AppInfoItem[array.length()];
							app_infos = items;
							pageIndex = 0;
							pageCount = 0;
							Message msg = Message.obtain();
							msg.what = 2;
							sendMsg(msg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills list[i] with one AppCatgoryItem per element and recurses into "list" with this item's
	 * id as parentId. A null name or note becomes "unkown". A missing "id" throws, which stops
	 * this level and leaves the remaining slots null.
	 */
	public void parse(JSONArray array, AppCatgoryItem[] list, int parentId) {
		try {
			for (int i = 0; i < array.length(); i++) {
				AppCatgoryItem item = new AppCatgoryItem();

				JSONObject cat = array.getJSONObject(i);
				item.parentId = parentId;
				item.id = cat.getInt("id");
				if (cat.isNull("name")) {
					item.name = "unkown";
				} else {
					item.name = cat.getString("name").trim();
				}
				if (cat.isNull("note")) {
					item.note = "unkown";
				} else {
					item.note = cat.getString("note");
				}
				if (!cat.isNull("list")) {
					JSONArray carray = cat.getJSONArray("list");
					AppCatgoryItem[] items = new AppCatgoryItem[carray.length()];
					item.list = items;
					parse(carray, item.list, item.id);
				}
				list[i] = item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the shared handler_control map (pkgName to handle) from scratch for each page, and
	 * skips entries where either key is missing. Each item is stored in list[i] before its fields
	 * are read, so an entry that fails part-way stays in the page with only the fields read before
	 * the failing key.
	 */
	private void parse(JSONArray array, AppInfoItem[] list) {
		LauncherApplication.handler_control = null;
		LauncherApplication.handler_control = new HashMap<String, String>();
		for (int i = 0; i < array.length(); i++) {
			try {
				if(array.getJSONObject(i).getString("pkgName")!=null&&array.getJSONObject(i).getString("handle")!=null){
					LauncherApplication.handler_control.put(array.getJSONObject(i).getString("pkgName"), array.getJSONObject(i).getString("handle"));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			AppInfoItem item = new AppInfoItem();
			try {
				JSONObject cat = array.getJSONObject(i);
				list[i] = item;
				item.app_id = cat.getInt("id");
				item.download_url = cat.getString("application");
				item.status = cat.getInt("status");
				item.keyword = cat.getString("keyWord");
				item.filesize = cat.getString("fileSize");
				item.downNum = cat.getInt("downNum");
				item.app_name = cat.getString("name");
				
				item.clickNum = cat.getInt("clickNum");
				item.developer = cat.getString("deve");
				item.language = cat.getString("language");
				item.require = cat.getString("requires");
				// uploadTimeLong is in epoch milliseconds and is formatted as yyyy-MM-dd in the
				// default time zone. A value of 0 gets a fixed placeholder string.
				if(cat.getLong("uploadTimeLong")!=0){
						Date date = new Date(cat.getLong("uploadTimeLong"));
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						String data_time = formatter.format(date);
						item.app_publish = data_time;
				}else{
					item.app_publish = "2012-12-12";
				}
				item.desc = cat.getString("softwareDetails");
				item.app_kind = cat.getInt("categoryId");
				item.note = cat.getString("note");
				item.version = cat.getString("versionNum");
				item.app_kind = cat.getInt("categoryId");
				
				item.commentNum = cat.getInt("commentNum");
				item.pictures =cat.getString("picture");
				item.icon_url = cat.getString("icon");
				item.avgScore = cat.getInt("score");
				item.developer_home = cat.getString("home");
				// The two packet fields are read only when appPacketUrl is present. The remaining
				// optional keys are likewise checked with isNull before they are read.
				if(!cat.isNull("appPacketUrl")){
					item.appPacket = cat.getString("appPacketUrl");
					item.appPacketPath = cat.getString("appPacketInstallUrl");
				}
				item.app_cost = cat.getInt("price");
				if(!cat.isNull("configuractionFile"))
					item.configuractionFile = cat.getString("configuractionFile");
				if(!cat.isNull("helperPacketUrl"))
					item.helperPacket = cat.getString("helperPacketUrl");
				if(!cat.isNull("pkgName"))
					item.pkgName =cat.getString("pkgName");
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("============="+item.app_name);
			}
		}

	}
	
	/**
	 * Does nothing while kind_group exists with no children, i.e. before the category rows are
	 * drawn. Otherwise it applies focus_index with the layout for the current mode.
	 */
	private void focusshow(){
		if(kind_group==null||kind_group.getChildCount()>0){
		if(is_paihang==false)
			jinpin_focusshow();
		else
			paihang_focusshow();
		}
	}
	
	/**
	 * Let base = category_count+5+count_license. Slots up to base are buttons, and base+1..base+15
	 * are grid cells at index focus_index-base-1. Example: 6 categories and the license button
	 * give base 12, so slot 13 is cell 0. A null gv raises a NullPointerException, which is caught
	 * and logged.
	 */
	private void jinpin_focusshow(){
		ClearGridviewFoucs();
		try{
		if(focus_index<=category_count+5+count_license){
			showbtnfocus(focus_index);
		}else if(focus_index>category_count+5+count_license&&focus_index-(category_count+5+count_license)<=gv.getChildCount()&&focus_index<=category_count+5+count_license+15){
			gv.getChildAt(focus_index-(category_count+5+count_license+1)).requestFocus();
			gv.getChildAt(focus_index-(category_count+5+count_license+1)).requestFocusFromTouch();
			gv.getChildAt(focus_index-(category_count+5+count_license+1)).setBackgroundResource(R.drawable.app_item_bg_focus);
		}
		}catch(NullPointerException e){
			Log.i(TAG, "jinpin_focusshow NullPointerException");
		}
	}
	
	/**
	 * Same as jinpin_focusshow, but slots base+1..base+4 are the four order buttons and the grid
	 * starts at base+5, for up to 12 cells. Example: 6 categories without the license button give
	 * base 11; slots 12-15 are the order buttons and slot 16 is cell 0.
	 */
	private void paihang_focusshow(){
		ClearGridviewFoucs();
		try{
		if(focus_index<=category_count+5+count_license){
			showbtnfocus(focus_index);
		}else if(focus_index>category_count+5+count_license+4&&focus_index-(category_count+5+count_license+4)<=gv.getChildCount()&&focus_index<=category_count+5+count_license+4+12){
			gv.getChildAt(focus_index-(category_count+5+count_license+4+1)).requestFocus();
			gv.getChildAt(focus_index-(category_count+5+count_license+4+1)).requestFocusFromTouch();
			gv.getChildAt(focus_index-(category_count+5+count_license+4+1)).setBackgroundResource(R.drawable.app_item_bg_focus);
		}else if(focus_index>=category_count+5+count_license+1&&focus_index<=category_count+5+count_license+4){
			focusshowbtn(focus_index);
		}
		}catch(NullPointerException e){
			Log.i(TAG, "paihang_focusshow NullPointerException");
		}
	}
	
	/**
	 * Resets every visible cell's focus and background so only the cell picked next shows the
	 * focused background.
	 */
	private void ClearGridviewFoucs(){
		if(gv!=null){
		for (int i = 0; i <gv.getChildCount(); i++ ) {
			gv.getChildAt(i).clearFocus();
			gv.getChildAt(i).setBackgroundResource(R.drawable.app_item_selector);
		}
		}
	}
	
	/**
	 * Maps the fixed slots 1-4, search at category_count+5 and license one slot later. Any other
	 * slot is treated as kind_group child index-5. A missing child returns null, and the resulting
	 * NullPointerException is caught and logged.
	 */
	private void showbtnfocus(int index){		
		try{
		if(index == 1){
			findViewById(R.id.return_btn_back).requestFocus();
			findViewById(R.id.return_btn_back).requestFocusFromTouch();
		}else if(index == 2){
			findViewById(R.id.prepage_btn).requestFocus();
			findViewById(R.id.prepage_btn).requestFocusFromTouch();
		}else if(index == 3){
			findViewById(R.id.netxpage_btn).requestFocus();
			findViewById(R.id.netxpage_btn).requestFocusFromTouch();
		}else if(index == 4){
			findViewById(R.id.all_catgory).requestFocus();
			findViewById(R.id.all_catgory).requestFocusFromTouch();
		}else{
			if(count_license == 0){
				if(index ==category_count + 5){
					findViewById(R.id.btn_search).requestFocus();
					findViewById(R.id.btn_search).requestFocusFromTouch();
				}else{
					kind_group.getChildAt(index-5).requestFocus();
					kind_group.getChildAt(index-5).requestFocusFromTouch();
				}
			}else if(count_license == 1){
				if(index ==category_count + 5){
					findViewById(R.id.btn_search).requestFocus();
					findViewById(R.id.btn_search).requestFocusFromTouch();
				}else if(index ==category_count + 5 + count_license){
					findViewById(R.id.btn_license).requestFocus();
					findViewById(R.id.btn_license).requestFocusFromTouch();
				}else{
					kind_group.getChildAt(index-5).requestFocus();
					kind_group.getChildAt(index-5).requestFocusFromTouch();
				}
			}
		}
		}catch(NullPointerException e){
			Log.i(TAG, "showbtnfocus NullPointerException");
		}
	}
	
	/**
	 * The order buttons sit at category_count+6..+9 (plus count_license), i.e. base+1..base+4, in
	 * the order download, score, rating count, usage.
	 */
	private void focusshowbtn(int index){
		try{
		if(index == category_count + 6 + count_license){
			findViewById(R.id.orderDownload).requestFocus();
			findViewById(R.id.orderDownload).requestFocusFromTouch();
		}else if(index == category_count + 7 + count_license){
			findViewById(R.id.orderScore).requestFocus();
			findViewById(R.id.orderScore).requestFocusFromTouch();	
		}else if(index == category_count + 8 + count_license){
			findViewById(R.id.orderRateCount).requestFocus();
			findViewById(R.id.orderRateCount).requestFocusFromTouch();	
		}else if(index == category_count + 9 + count_license){
			findViewById(R.id.orderUsage).requestFocus();
			findViewById(R.id.orderUsage).requestFocusFromTouch();
		}
	}catch(NullPointerException e){
		Log.i(TAG, "focusshowbtn NullPointerException");
	}
}
	
	/**
	 * Ignored until categories are loaded. Buttons and category rows step back one slot, and the
	 * all button (4) jumps to back (1). The ±3 steps treat the grid as three columns. In the grid,
	 * up moves one row while the cell number p = focus_index-base stays above 3; the first row
	 * goes to next-page (3) in normal mode and to the last order button in ranking mode. Example
	 * with base 11: slot 16 (p 5) goes to 13, and slot 13 (p 2) goes to 3.
	 */
	private void upevent() {
		if(category_count==0){
			return;
		}
		if(is_paihang==false){
			if(focus_index<=3&&focus_index>1||(focus_index>4&&(focus_index<=category_count+5+count_license))){
				focus_index--;
			}else if(focus_index==4){
				focus_index =1;
			}else if(focus_index>category_count+5+count_license&&(focus_index-(category_count+5+count_license))<=gv.getChildCount()){
				if(((focus_index-(category_count+5+count_license))-3)>0){
					focus_index = focus_index-3;
				}else
					focus_index =3;	
			}
			focusshow();
		}else{
			if(focus_index<=3&&focus_index>1||(focus_index>4&&(focus_index<=category_count+5+count_license))){
				focus_index--;
			}else if(focus_index==4){
				focus_index =1;
			}else if(focus_index>category_count+5+count_license+4&&(focus_index-(category_count+5+count_license+4))<=gv.getChildCount()){
				if(((focus_index-(category_count+5+count_license+4))-3)>0){
					focus_index = focus_index-3;
				}else
					focus_index =category_count+5+count_license+4;	
			}else if(focus_index>=category_count+4&&focus_index<=category_count+5+count_license+4){
				focus_index =3;
			}
			focusshow();
		}	
	}

	/**
	 * Normal mode: back goes to the all button, and the page buttons or the last side slot (base)
	 * go to the first cell when the grid has any. Category rows step down. In the grid, down adds
	 * 3 unless that passes the last cell, in which case it moves one cell on, or stays put on the
	 * last cell. Example with 8 cells: p 7 goes to 8 and p 8 stays. Ranking mode enters the order
	 * buttons first, and their slots move on to the grid.
	 */
	private void downevent() {
		if(category_count==0){
			return;
		}
		if(is_paihang==false){
		if (focus_index == 1) {
			focus_index =4;
		}else if(focus_index>1&&focus_index<4||focus_index==category_count+5+count_license){
			if(gv.getChildCount()>0)
				focus_index =category_count+5+count_license+1;
			else
				focus_index =category_count+5+count_license;
		} else if (focus_index >=4 &&focus_index<=category_count+4+count_license) {
			focus_index++;
		} else if (focus_index >category_count+5+count_license&&focus_index-(category_count+5+count_license)<=gv.getChildCount()) {
			if((focus_index-(category_count+5+count_license))+3 > gv.getChildCount()){
				if((focus_index-(category_count+5+count_license)) == gv.getChildCount()){
					focus_index =gv.getChildCount()+(category_count+5+count_license);
				}else{
					focus_index++;
				}
			}else
				focus_index += 3;
			
		}
		focusshow();
		}else{
			if (focus_index == 1) {
				focus_index =4;
			}else if(focus_index>1&&focus_index<4||focus_index==category_count+5+count_license){
				focus_index =category_count+5+count_license+1;
			} else if (focus_index >=4 &&focus_index<category_count+5+count_license) {
				focus_index++;
			} else if (focus_index>category_count+5+count_license&&focus_index<category_count+5+count_license+4+1) {
				// An order button goes to the first grid cell. With an empty grid it steps to the
				// next order button and stops at the last one.
				if(gv!=null&&gv.getChildCount()>0){
					focus_index =category_count+5+count_license+4+1;}
				else{
					if(focus_index+1<=category_count+5+count_license+4)
						focus_index++;
					else
						focus_index =category_count+5+count_license+4;}
			}else if (focus_index >category_count+5+count_license+4 &&focus_index-(category_count+5+count_license+4)<=gv.getChildCount()){
				if((focus_index-(category_count+5+count_license+4))+3>gv.getChildCount()){
					if((focus_index-(category_count+5+count_license+4)) != gv.getChildCount()){
						focus_index++;
					}
					}else
						focus_index+=3;
			}
	
			focusshow();
		}
	}

	/**
	 * Side buttons and category rows step back one slot. A grid cell not in the first column ((p %
	 * 3) != 1) moves one cell left; a first-column cell jumps to the all button (4). Example: p 4
	 * gives 4 % 3 = 1, so focus goes to slot 4. In ranking mode the first order button also jumps
	 * to 4.
	 */
	private void leftevent() {
		if(category_count==0){
			return;
		}
		if(is_paihang==false){
		if (focus_index > 1&&focus_index<=category_count+5+count_license) {
			focus_index--;
		} else if (focus_index > category_count+5+count_license&&(focus_index-(category_count+5+count_license))%3!=1) {
			focus_index--;
		}else if(focus_index > category_count+5+count_license){
			focus_index =4;
		}
		focusshow();
		}else{
			if ((focus_index > 1&&focus_index<=category_count+5+count_license+1)||(focus_index >=category_count+5+count_license+1&&focus_index<=category_count+5+count_license+4)) {
				if(focus_index == category_count+5+count_license+1){
					focus_index =4;
				}else
					focus_index--;
			} else if (focus_index >category_count+5+count_license+4&&(focus_index-(category_count+5+count_license+4))%3!=1) {
				focus_index--;
			}else if(focus_index >category_count+5+count_license+4){
				focus_index =4;
			}
			focusshow();
		}
	}

	/**
	 * Normal mode: slots 1-3 step right (3 goes to 4), and the all button, category rows and side
	 * buttons go to the first grid cell, or to base when the grid is empty. A cell moves right
	 * until the last cell and then stays. In ranking mode the all button goes to the first order
	 * button, the order buttons step right, and the last one enters the grid.
	 */
	private void rightevent() {
		if(category_count==0){
			return;
		}
		if(is_paihang==false){
		if (focus_index <= 3) {
			focus_index++;
		} else if (focus_index >=4&&focus_index<=category_count+5+count_license) {
			if (gv!=null&&gv.getChildCount() > 0) {
				focus_index =category_count+5+count_license+1;
		}else{
			focus_index =category_count+5+count_license;
		}
		}else if(focus_index >= category_count+5+count_license+1&&focus_index-(category_count+5+count_license)<gv.getChildCount()){
			focus_index++;
		}else{
			if(gv.getChildCount()>0){
			}
		}
		focusshow();
		}else{
			if (focus_index >3&&(focus_index<category_count+5+count_license+1||focus_index>category_count+5+count_license+4)) {
				if(focus_index == 4){
					focus_index =category_count+5+count_license+1;
				}else if(focus_index >=4&&focus_index<=category_count+5+count_license){
					if (gv!=null&&gv.getChildCount() > 0) {
						focus_index =category_count+5+count_license+4+1;
					}else{
						focus_index =category_count+5+count_license+1;
					}
				}else if(focus_index >= category_count+5+count_license+4+1&&focus_index-(category_count+5+count_license+4)<gv.getChildCount()){
					focus_index++;
				}else{
					if(gv.getChildCount()>0){
					}
				}
			}else if(focus_index == category_count+5+count_license+4){
				if(gv!=null&&gv.getChildCount() > 0){
					focus_index =category_count+5+count_license+4+1;
				}else{
					focus_index =category_count+5+count_license+4;
				}
			}else{
				focus_index++;
			}
			
			focusshow();
		}
	}
	/**
	 * Finishes each listed screen that currently has an instance, this one included.
	 */
	public void ExitAllActivity(){
		if(WriteCommentActivity.getInstance()!=null)
			WriteCommentActivity.getInstance().finish();
		if(ScoringActivity.getInstance()!=null)
			ScoringActivity.getInstance().finish();
		if(com.ixsario.android.recommend.appstore.AppDetailActivity.getInstance()!=null)
			com.ixsario.android.recommend.appstore.AppDetailActivity.getInstance().finish();
		if(SearchActivity.getInstance()!=null)
			SearchActivity.getInstance().finish();
		if(JinpinActivity.getInstance()!=null)
			JinpinActivity.getInstance().finish();
	}
	
	/**
	 * Reads uninstalling_app.properties under PATH_LAUNCHER and returns the value of whichever key
	 * the enumeration yields last. Properties is a Hashtable, so that order is not the file's
	 * order. It returns null when the file is missing or empty, or when loading throws.
	 */
	public String read_fileUninstalling(){
		Log.e("readuninstall", "readiuninstall");
		String uninstallname_flag = null;
		Properties p = new Properties();
		
		File file = new File(LauncherApplication.PATH_LAUNCHER+"/"+"uninstalling_app.properties");
		
		boolean exists = file.exists();
		try {
			if (exists) {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				Enumeration<Object> keys = p.keys();
				while (keys.hasMoreElements()) {
					Object obj = keys.nextElement();
					if(obj !=null){
						uninstallname_flag  = p.getProperty(obj.toString());
					}
				}
				return uninstallname_flag;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the cached bitmap for a grid position, or decodes it from uri and caches a non-null
	 * result. Locking both the class and IconCache makes concurrent callers decode a position only
	 * once. After an OutOfMemoryError it requests a GC and returns null, so the next call tries
	 * again.
	 */
	public synchronized static Bitmap getBitmap2(String uri, int index) {

		synchronized (IconCache) {
			Bitmap bit = IconCache.get(index);
			if (bit == null) {
				try {
					bit = LauncherApplication.readBitMap(TvLauncherActivity
							.getInstance(), 0, uri, 2);
					
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bit != null) {
					IconCache.put(index, bit);
				}
			} 
			return bit;
		}
	}
	
	/**
	 * For each icon URL it looks for the cached file named by the MD5 of baseURL plus
	 * control_for_url(path) in appstore_images. It stores the decoded bitmap, or null when the
	 * file is missing, at that position, which resets positions 0..n-1 for the new page. A file
	 * that fails to decode is deleted. An exception stops the loop, so the later positions keep
	 * their old values.
	 */
	public static void setbitmap2(String [] str){
		try{
			for(int i=0;i<str.length;i++){
				String str_path = MD5Utils.md5code(HttpUtil.baseURL.concat(ImageUtil.control_for_url(str[i])));
				
				File file = new File(ImageUtil.localCachePath
						+ "appstore_images" + "/"
						+ str_path);
				if (file.exists()) {
					Log.i(TAG,
							"file exists newgetImage get Image From local!");
					Bitmap bit = LauncherApplication.readBitMap(
							TvLauncherActivity.getInstance(), 0, file
									.getAbsolutePath(), 2);

					if (bit == null)
						file.delete();

					IconCache.put(i, bit);
				} else {
					IconCache.put(i, null);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the "no apps" notice, then posts message 112 to show (true) or hide (false) the
	 * spinner.
	 */
	public void sendmsg(boolean isshow){
		show_no_app_toast(false);
		Message msg_112  =Message.obtain();
		msg_112.what =112;
		msg_112.obj = isshow;
		sendMsg(msg_112);
	}
	
	/**
	 * Posts message 113; handleMessage applies the visibility on the UI thread.
	 */
	public void show_no_app_toast(boolean is_no_app){
		Message msg_113 = Message.obtain();
		msg_113.what =113;
		msg_113.obj = is_no_app;
		sendMsg(msg_113);
	}
	
	/**
	 * Starts the automatic register/login step through AutoOperate with this activity as its
	 * context.
	 */
	public void RegisterLogin(){
		Log.e("RegisterLogin", "RegisterLogin");
		AutoOperate to = new AutoOperate();
		to.ct = this;
		to.initRegisetLog();
	}

	/**
	 * Clears the static icon map, which every holder of IconCache shares.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
		IconCache.clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
