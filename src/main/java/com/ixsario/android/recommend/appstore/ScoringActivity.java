/*
 * Shows one store app's rating screen: its details, a star histogram, an average score, a paged
 * list of user reviews and a button that buys, downloads or launches the app. onCreate reads the
 * app from the intent, then builds the views, asks for the first review page and fills the
 * details. Review results come back through the scoring callbacks, which store the adapter and the
 * page state in fields. They then send message codes that handleMessage uses to refresh the list,
 * the page tip and the star counts. The app icon is loaded on a worker thread from a local cache
 * named by an MD5 key, falling back to the network.
 */
package com.ixsario.android.recommend.appstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.appstore.logic.Request;
import com.ixsario.android.recommend.entity.AppInfoItem;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.logic.IResponseHandler_score;
import com.ixsario.android.recommend.logic.LookUPScore;
import com.ixsario.android.recommend.logic.RatingInfo;
import com.ixsario.android.recommend.logic.RatingInfo_score;
import com.ixsario.android.recommend.logic.RatingListAdapter;
import com.ixsario.android.recommend.tools.HttpTools;
import com.ixsario.android.recommend.util.CmdUtil;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.GetUserInfo_sqlite;
import com.ixsario.android.recommend.util.MD5Utils;
import com.ixsario.android.recommend.util.StartView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * Acts as its own click listener for the navigation buttons and as the receiver of the
 * review-lookup callbacks.
 */
public class ScoringActivity extends BaseActivity implements
		View.OnClickListener, IResponseHandler_score {

	/**
	 *  当前和总页号
	 */
	private int pageIndex = 1;
	/**
	 * Total pages as reported by the last review response; paging forward is allowed only while
	 * pageIndex is below it.
	 */
	private int pageCount = 0;
	private static final int PAGE_SIZE = 5;// 包含的item数目
	/**
	 * 当前应用信息
	 */
	private AppInfoItem app_info;
	// 评分星星视图
	private StartView starView;
	// 评论列表
	private ListView score_list;
	// 适配器
	private BaseAdapter rating_adapter;
	/**
	 * Static, and reassigned by every refreshViews call, so it always holds the download button of
	 * the most recently refreshed screen.
	 */
	public static Button down_btn;
	/**
	 * Package name of the app shown last, set in refreshViews only when the app and its package
	 * are present.
	 */
	public static String ScoringActivity_appanme;
	
	private GetUserInfo getUserInfo = null;
	HashMap<String, String> list_installing = new HashMap<String, String>();
	/**
	 * Five counts for one to five stars, set by the start-data callback; when null, handleMessage
	 * treats the totals as zero.
	 */
	private int[] data_s;// 各星级评分人数

	private UserInfoTable userinfotable;
	
	private GetUserInfo_sqlite getuserinfo_sqlite;
	
	
	/**
	 * True when free space is at least LauncherApplication.AVAILABLE; the download listener
	 * refuses to start when it is false.
	 */
	private boolean flag_disc;
	
	/**
	 * Whether the launcher reports this package as currently downloading; it picks the downloading
	 * label and blocks a second download.
	 */
	private boolean installing_flag;
	
	/**
	 * Set in onCreate, so getInstance returns the most recently created screen, or null before any
	 * exists.
	 */
	private static ScoringActivity instance = null;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static ScoringActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_score_info);
		instance = this;
		Intent intent = getIntent();
		boolean hasApp = intent.hasExtra("app_info");
		// Only fills app_info when it is still unset; initData repeats the same check, so neither
		// overwrites an app already loaded.
		if (app_info == null && hasApp) {
			app_info = (AppInfoItem) intent.getSerializableExtra("app_info");
		}
		
		if(app_info != null && app_info.pkgName != null){
			installing_flag = LauncherApplication.getInstance().getinstallingInfo(app_info.pkgName);
		}
		
		// Snapshot of installed packages used by refreshViews and the download listener; the
		// listener refreshes it before acting.
		installedApps = LauncherApplication.getInstallList(); 
		
		// When the launcher path is the SD path, free space comes from CmdUtil.dfData_recom();
		// otherwise the SD path's size is measured directly. Both are compared with the same
		// threshold.
		if (LauncherApplication.PATH_LAUNCHER.equals(LauncherApplication.PATH_LAUNCHER_SDCARD)) {
			if (CmdUtil.dfData_recom() < LauncherApplication.AVAILABLE) {
				flag_disc = false;
			} else {
				flag_disc = true;
			}
		} else {
			if (LauncherApplication
					.getSpaceSize(LauncherApplication.PATH_LAUNCHER_SDCARD) < LauncherApplication.AVAILABLE) {
				flag_disc = false;
			} else {
				flag_disc = true;
			}
		}
		
		// Views must exist before initData's deferred request can answer, and refreshViews needs
		// app_info, which onCreate has already read.
		initViews();// 初始化界面
		initData();// 初始化数据
		refreshViews();// 刷新界面
	}

	/**
	 * 刷新界面
	 */
	public void refreshViews() {
		TextView app_ver_price = (TextView)findViewById(R.id.app_cost);
		int app_cost = app_info.app_cost;
		
		// 页号
		TextView tv_page = (TextView) findViewById(R.id.page);
		// Before any page has arrived, pageIndex 1 and pageCount 0 format the tip with 2 and 1;
		// handleMessage later overwrites it with the values the request carries.
		tv_page.setText(String.format(getString(R.string.page_tip), pageIndex + 1,
				pageCount + 1));
		
		if(app_info != null && app_info.pkgName != null){
			
			
			Log.e("scoreActivity", app_info.pkgName + "scaoreActivity");
			ScoringActivity_appanme = app_info.pkgName;
		}
		
		down_btn = (Button) findViewById(R.id.app_download);
		down_btn.setOnClickListener(listener);
		// The tag carries the app to the click handler, which receives only the view.
		down_btn.setTag(app_info);
		
		// The app counts as installed only if both the launcher's list and CmdUtil agree. In that
		// case the button launches it and skips the purchase or download labels.
		if (app_info.pkgName != null && installedApps != null && installedApps.contains(app_info.pkgName)
				&& CmdUtil.isInstalled(ScoringActivity.this, app_info.pkgName)) {
			down_btn.setText(this.getString(R.string.allredy_installed));
			down_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If a helper file exists for the package under the SD launcher path, the help
					// screen opens instead of starting the game.
					String string = LauncherApplication.PATH_LAUNCHER_SDCARD
							+ "__game_helper/" + app_info.pkgName;
					File file = new File(string);
					if (file.exists()) {
						// 运行说明文档
						Log.e("Apdetail", "exit");
						startActivity(ScoringActivity.this,
								app_info.pkgName, app_info.app_name);
					} else {
						LauncherApplication.START_GAME_BY_XC(
								ScoringActivity.this, app_info.pkgName);
					}
				}
			});
		}else{

		
		// Price labels apply only when no download is in progress; otherwise the downloading label
		// wins whatever the cost.
		if (app_info.app_cost != 0 && !installing_flag){		

				// app_cost is in hundredths: 150 becomes 1.5, printed as "1.5", which is three
				// characters, so a zero is appended to give "1.50". 1299 gives "12.99" and is
				// shown as it is.
				float apppaycost = (float) (app_info.app_cost * 0.01);
				String cost = String.valueOf(apppaycost);
				if (cost.length() <= 3) {
					String cost_s = String.valueOf(cost) + "0";
					down_btn.setText(String.valueOf(cost_s)
							+ getString(R.string.money_unit));
				} else {
					down_btn.setText(String.valueOf(cost)
							+ getString(R.string.money_unit));
				}				
				
		}else if(app_info.app_cost == 0 && !installing_flag){											
				down_btn.setText(getString(R.string.app_const_free));
		}else{

				down_btn.setText(R.string.downloading);			
		}

		down_btn.setOnClickListener(listener);
		}
		
		Button down_btn1 = (Button) findViewById(R.id.app_support);
		down_btn1.setTag(app_info.developer_home);
		
		TextView app_kind = (TextView) findViewById(R.id.app_kind);

		if (LauncherApplication.AllCategory != null) {
			String name = null;
			// Each pass repeats the same lookup by app_kind, so the result is that category's
			// name, or null when the map is empty or has no such key.
			for (int i = 0; i < LauncherApplication.AllCategory.size(); i++) {
				if (LauncherApplication.AllCategory.get(app_info.app_kind) != null) {
					name = LauncherApplication.AllCategory.get(app_info.app_kind);
				}
			}
			app_kind.setText(name);
		} else {
			app_kind.setText("");
		}
		
		TextView app_name = (TextView) findViewById(R.id.app_name);
		app_name.setText(app_info.app_name + "");
		
		TextView num_rating =(TextView)findViewById(R.id.num_rating);
		num_rating.setText(String.format(getString(R.string.number_rating), app_info.commentNum,1));
		
		TextView app_publish = (TextView)findViewById(R.id.app_publish);
		app_publish.setText(app_info.app_publish);
		
		RatingBar rating_score = (RatingBar) findViewById(R.id.app_rating);
		rating_score.setMax(5);
		// Both bars start from the app's stored average; the rating section replaces the version
		// bar's value once the star counts arrive.
		rating_score.setProgress(app_info.avgScore);
		RatingBar click_score = (RatingBar) findViewById(R.id.click_score);
		click_score.setMax(5);
		click_score.setProgress(app_info.avgScore);
		
		TextView app_version = (TextView) findViewById(R.id.app_version);
		app_version.setText(app_info.version);
		
		TextView app_size = (TextView) findViewById(R.id.app_size);
		
		try {
			// filesize is a byte count as text, shown in megabytes with two decimals. For example,
			// 3145728 shows "3.00M". If it does not parse, the label keeps its layout text.
			Double aDouble = Double.parseDouble(app_info.filesize)
					/ (1024 * 1024);
			DecimalFormat df = new DecimalFormat("#0.00");
			app_size.setText(df.format(aDouble) + "M");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		app_kind = (TextView) findViewById(R.id.app_control);
		// The control-type label is filled only when the launcher has an entry for this package;
		// hanle_count turns that entry into names.
		if(LauncherApplication.handler_control != null && LauncherApplication.handler_control.get(app_info.pkgName) != null){
			String handle = LauncherApplication.handler_control.get(app_info.pkgName);
			hanle_count(handle,app_kind);
		}else{
			app_kind.setText("");
		}
		
		TextView system_require = (TextView) findViewById(R.id.app_system_require);
		system_require.setText(app_info.require);

		app_kind = (TextView) findViewById(R.id.rating_num_str);
		app_kind.setText(String.format(getString(R.string.app_count_score_str), app_info.commentNum,1));
		
		final ImageView app_con = (ImageView) findViewById(R.id.app_con);
		final String icon_url = app_info.getIcon_url();
		// The icon may come over the network, so it is fetched off the main thread. If it cannot
		// be loaded, the bundled default icon is shown instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap icon = getImage(icon_url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (icon != null) {
							app_con.setBackgroundDrawable(new BitmapDrawable(icon));
						} else {
							app_con.setImageResource(R.drawable.app_icon);
						}
					}
				});
			}
		}).start();

		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Page, support, return, score and introduction buttons all route to onClick, which
		// switches on the view id.
		Button btn_last = (Button) findViewById(R.id.prepage_btn);
		btn_last.setOnClickListener(this);
		Button btn_next = (Button) findViewById(R.id.netxpage_btn);
		btn_next.setOnClickListener(this);
		
		Button support_btn = (Button) findViewById(R.id.app_support);
		support_btn.setOnClickListener(this);
		
		starView = (StartView) findViewById(R.id.rating_state);
		// 当前评分条
		((RatingBar) findViewById(R.id.click_score))
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						TextView st = (TextView) findViewById(R.id.score_tip);
						// Thresholds split the user's pick into four tips: 0 is unknown, below 2.5
						// is low, below 4.5 is middle, and anything higher is high. For example,
						// 3.0 gives the middle tip.
						if (rating == 0.0f) {
							st.setText(getString(R.string.score_unkown));
						} else if (rating < 2.5) {
							st.setText(getString(R.string.score_low));
						} else if (rating < 4.5) {
							st.setText(getString(R.string.score_midle));
						} else {
							st.setText(getString(R.string.score_heig));
						}
					}
				});
		Button return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		Button btn_score = (Button) findViewById(R.id.scroing_btn);
		btn_score.setOnClickListener(this);
		Button return_indroduce = (Button) findViewById(R.id.return_indroduce);
		return_indroduce.setOnClickListener(this);
		score_list = (ListView) findViewById(R.id.score_list);
		
		// Highlight drawable for the selected review row.
		Drawable selector_drawabel = getResources().getDrawable(R.drawable.bg_pingjia);
		score_list.setSelector(selector_drawabel);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 引用传入的appinfo
		Intent intent = getIntent();
		boolean hasApp = intent.hasExtra("app_info");
		if (app_info == null && hasApp) {
			app_info = (AppInfoItem) intent.getSerializableExtra("app_info");
		}
		
		// The Handler belongs to the main thread, and the three nested posts push the lookup three
		// passes back in the queue, so it runs after onCreate and its first refreshViews return.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Uses the current pageIndex, so a reload after writing a comment
						// refetches the page being viewed. The extra true argument is passed only
						// here, not by the page buttons.
						handler.post(new LookUPScore(ScoringActivity.this,
								ScoringActivity.this, app_info.pkgName,
								pageIndex, PAGE_SIZE,true));
					}
				});
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {

		// 1 means a list page has arrived, 2 means star counts (with their list page, when they
		// came with one), and 3 means refresh the whole screen.
		if (msg.what == 1) {
			// The adapter was built by the callback before the message was sent, so setting it
			// here shows the new page.
			score_list.setAdapter(rating_adapter);
			// 更新页号
			LookUPScore req = (LookUPScore) msg.obj;
			TextView tv_page = (TextView) findViewById(R.id.page);
			tv_page.setText(String.format(getString(R.string.page_tip), req.pageIndex,
					req.pageNumber));
		} else if(msg.what == 2){
			score_list.setAdapter(rating_adapter);
			// 更新页号
			if (msg.obj instanceof LookUPScore) {
				LookUPScore req = (LookUPScore) msg.obj;
				TextView tv_page = (TextView) findViewById(R.id.page);
				tv_page.setText(String.format(getString(R.string.page_tip), req.pageIndex,
						req.pageNumber));
			}
			// An empty histogram leaves data null and both totals 0.
			int[] data = (int[]) null;
			int ratingNum = 0;// 总评分人数
			int ratingTotal = 0;// 总分数
			if (data_s != null) {
				data = data_s;
				// With counts {0,0,1,2,1}, ratingNum is 4 and ratingTotal is 3+8+5=16.
				ratingNum = data[0] + data[1] + data[2] + data[3] + data[4];
				ratingTotal = data[0] * 1 + data[1] * 2 + data[2] * 3 + data[3] * 4 + data[4] * 5;
			}
			// 更新评分信息
			TextView rating_num = (TextView) findViewById(R.id.num_rating);
			rating_num.setText(String.format(getString(R.string.number_rating), ratingNum));
			TextView num_rating_str = (TextView) findViewById(R.id.rating_num_str);
			num_rating_str.setText(String.format(getString(R.string.app_count_score_str), ratingNum));
			// 星星
			starView.setData(data);
			RatingBar rating = (RatingBar) findViewById(R.id.app_rating_version);
			// The average is rounded to whole stars, then doubled for the bar's progress: 16/4 =
			// 4.0 rounds to 4, giving progress 8. With no ratings, 0.0/0 is NaN, Math.round gives
			// 0 and the bar shows 0.
			rating.setProgress((int) (Math.round((ratingTotal * 1.0 / ratingNum)) * 2));
			
		} else if(msg.what==3){
			refreshViews();
		}
		return super.handleMessage(msg);
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		RatingInfo[] rinfos = null;
		// A RatingInfo[] result only records page state and sends code 1; unlike the other types,
		// it is not passed on to the base class.
		if (obj instanceof RatingInfo[]) {
			rinfos = (RatingInfo[]) obj;
			pageIndex = req.pageIndex;
			pageCount = req.pageNumber;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = req;
			super.sendMsg(msg);
		} else {
			// Star counts are stored before the message, so handleMessage reads them from data_s
			// rather than from msg.obj.
			if(obj instanceof int[]){
				data_s = (int[]) obj;
				Message msg = Message.obtain();
				msg.what=2;
				msg.obj = obj;
				super.sendMsg(msg);
			} else if(obj instanceof AppInfoItem) {
				// A fresh app record replaces the current one, and code 3 redraws every detail
				// view from it.
				app_info = (AppInfoItem) obj;
				Message msg = Message.obtain();
				msg.what = 3;
				super.sendMsg(msg);
			}
			super.handleResponse(req, obj);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.app_support:
			String url = app_info.developer_home;
			if (url != null && url.trim().length() != 0) {
				if(url.trim().startsWith("http://")){
				    Intent it  = new Intent("android.intent.action.VIEW", Uri.parse(url));
				    startActivity(it);
				}
			}
			break;
		case R.id.prepage_btn:	
			// The page number is read when the innermost runnable runs, not at click time, so it
			// steps from whatever page is current then.
			if(pageIndex>1){
				// 获取上一页评论列表
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								handler.post(new LookUPScore(ScoringActivity.this,
										ScoringActivity.this, app_info.pkgName,
										pageIndex - 1, PAGE_SIZE));
							}
						});
					}
				});
			}
			break;
		case R.id.netxpage_btn:
			// pageCount comes from the last response; while it is still 0, forward paging does
			// nothing.
			if(pageIndex<pageCount){ 
				// 获取下一页评论列表
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								handler.post(new LookUPScore(ScoringActivity.this,
										ScoringActivity.this, app_info.pkgName,
										pageIndex + 1, PAGE_SIZE));
							}
						});
					}
				});
			}
			break;
		case R.id.return_indroduce:
			// Returns to the detail screen with the same app and closes this one, so back does not
			// come here.
			Intent intent2 = new Intent(this, AppDetailActivity.class);
			intent2.putExtra("app_info", app_info);
			startActivity(intent2);
			finish();
			break;
		case R.id.scroing_btn:
			// The fresh object is replaced at once by the stored user; only a non-null user with
			// an ID may write a comment.
			UserInfoTable usIf = new UserInfoTable();
			
			usIf  = GetUserInfo.getUserInf();
			
			if (usIf != null && usIf.getUserID() != null) {
				LauncherApplication.SwitchActivity = "ScoringActivity";
				Intent intent = new Intent(ScoringActivity.this,
						WriteCommentActivity.class);
				intent.putExtra("app_info", app_info);
				// Request code 1; onActivityResult checks only the result code, and 1 reloads the
				// reviews and redraws the views.
				startActivityForResult(intent, 1);
			} else {
				// Without a logged-in user, the launcher screen is asked to show its login.
				TvLauncherActivity.getInstance().RegisterLogin();
			}
			break;
		}
	}

	
	ArrayList<String> installedApps;
	
	/**
	 * Shared by the download button in both states. It launches an installed app, otherwise it
	 * checks the space flag and the in-progress flag before calling download.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (app_info != null && app_info.pkgName != null
					&& installedApps!= null
					&& installedApps.contains(app_info.pkgName)
					&& CmdUtil.isInstalled(ScoringActivity.this, app_info.pkgName)) {
					LauncherApplication.START_GAME_BY_XC(ScoringActivity.this, app_info.pkgName);
			}else{
				if(!flag_disc){
					ToastPrompt_Appdetail(R.string.available_less);
				}else{
					// Refreshed here so the next check sees installs made since onCreate;
					// installing_flag is not refreshed and keeps its onCreate value.
					installedApps = LauncherApplication.getInstallList();
					if(installing_flag == true){
						ToastPrompt_Appdetail(R.string.downloading);
					}else{
						TvLauncherActivity.getInstance().ToastPromptAll(R.string.comeToAlreadyActivity);
						download(v);
					}
				}

			}
			
		}
	};
	
	/**
	 * Shows a short custom toast, centred vertically, with the text of the given string resource
	 * in the toast_prompt layout.
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View myView = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView textView = (TextView) myView
				.findViewById(R.id.toast_prompt_text);
		textView.setText(getString(register_login_prompt));
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(myView);
		toast.show();
	}
	
	
	/**
	 * Reads the uninstalling properties file and returns the value of the last key enumerated,
	 * which follows the table's hash order, not file order. It returns null when the file is
	 * missing, empty or unreadable.
	 */
	public String read_fileUninstalling(){
		String uninstallname_flag = null;
		Properties p = new Properties();
		File file = new File(LauncherApplication.PATH_LAUNCHER+"/uninstalling_app.properties");
		boolean exists = file.exists();
		try {
			if(exists == true){
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				Enumeration<Object> en = p.keys();
				while (en.hasMoreElements()) {
					Object obj = en.nextElement();
					if (obj != null) {
						uninstallname_flag = p.getProperty(obj.toString());
					}
				}
				return uninstallname_flag;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	
	@Override
	public void handleResponse_score(LookUPScore lookUPScore, Object obj) {
		RatingInfo_score[] rinfos = null;
		if (obj instanceof RatingInfo_score[]) {
			rinfos = (RatingInfo_score[]) obj;
			// The adapter's starting number is the rank of the page's first review: page 3 with
			// five per page starts at (3-1)*5+1 = 11.
			rating_adapter = new RatingListAdapter(rinfos, ScoringActivity.this,
					(lookUPScore.pageIndex - 1) * PAGE_SIZE + 1);
			// Page state is updated before the message so the page buttons already use the new
			// page when the list appears.
			pageIndex = lookUPScore.pageIndex;
			pageCount = lookUPScore.pageNumber;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = lookUPScore;
			super.sendMsg(msg);
		}
	}
	
	@Override
	public void handleResponse_score_startdata(LookUPScore lookUPScore, Object obj,int[] startData) {
		RatingInfo_score[] rinfos = null;
		if (obj instanceof RatingInfo_score[]) {
			rinfos = (RatingInfo_score[]) obj;
			rating_adapter = new RatingListAdapter(rinfos, ScoringActivity.this,
					(lookUPScore.pageIndex - 1) * PAGE_SIZE + 1);
			pageIndex = lookUPScore.pageIndex;
			pageCount = lookUPScore.pageNumber;
			Message msg = Message.obtain();
			// The histogram is stored with the page so that code 2 refreshes the list and the star
			// section together.
			data_s = startData;
			msg.obj = lookUPScore;
			msg.what = 2;
			super.sendMsg(msg);
		}
	}
	
	/**
	 * handle needs at least three characters; each of the first three that is '1' enables one
	 * control name in fixed order. These are joined with "/", so "101" shows the first and third
	 * names and "000" clears the text.
	 */
	private void hanle_count(String handle,TextView textview) {
		char one_xcsb = handle.charAt(0);
		char two_phb = handle.charAt(1);
		char three_hw = handle.charAt(2);
		String[] handl_s = new String[3];
		if(one_xcsb == '1'){
			handl_s[0] = "空鼠 ";
		}
		if(two_phb == '1'){
			handl_s[1] = "平衡板";
		}
		if(three_hw == '1'){
			handl_s[2] = "红外手柄";
		}
		if(handl_s[0] != null && handl_s[1] != null && handl_s[2] != null){
			textview.setText(handl_s[0]+"/"+handl_s[1] + "/"+handl_s[2]);
		}else if(handl_s[0] != null && handl_s[1] == null && handl_s[2] == null){
			textview.setText(handl_s[0]);
		}else if(handl_s[0] != null && handl_s[1] != null && handl_s[2] == null){
			textview.setText(handl_s[0]+"/"+handl_s[1]);
		}else if(handl_s[0] != null && handl_s[1] == null && handl_s[2] != null){
			textview.setText(handl_s[0]+"/"+handl_s[2]);
		}else if(handl_s[0] != null && handl_s[1] == null && handl_s[2] != null){
			textview.setText(handl_s[0]+"/"+handl_s[2]);
		}else if(handl_s[0] == null && handl_s[1] != null && handl_s[2] != null){
			textview.setText(handl_s[1]+"/"+handl_s[2]);
		}else if(handl_s[0] == null && handl_s[1] != null && handl_s[2] == null){
			textview.setText(handl_s[1]);
		}else if(handl_s[0] == null && handl_s[1] == null && handl_s[2] != null){
			textview.setText(handl_s[2]);
		}else if(handl_s[0] == null && handl_s[1] == null && handl_s[2] == null){
			textview.setText("");
		}
	}
	
	/**
	 * Returns the stored user only when its flag is "1", caching it in userinfotable; any other or
	 * missing flag yields null and leaves the field unchanged.
	 */
	private UserInfoTable readFile() {

		UserInfoTable userinfotable_login = GetUserInfo.getUserInf();
		Log.e("userinfotable_login =", (userinfotable_login) + "");
		if (userinfotable_login == null || userinfotable_login.getFlag() == null
				|| !userinfotable_login.getFlag().equals("1")) {
			return null;
		} else {
			this.userinfotable = userinfotable_login;
			return userinfotable;
		}
	}

	/**
	 * Copies every key and value from the installing properties file into list_installing,
	 * overwriting equal keys but never removing old ones. A missing file changes nothing.
	 */
	public void read_fileiinstalling() {
		Log.e("read", "read");
		Properties p = new Properties();
		File file = new File(LauncherApplication.PATH_LAUNCHER + "/installing_app.properties");
		boolean exists = file.exists();
		try {
			if (exists == true) {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				Enumeration<Object> en = p.keys();
				while (en.hasMoreElements()) {
					Object obj = en.nextElement();
					if (obj != null) {
						list_installing.put(obj.toString(), p.getProperty(obj.toString()));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the help screen for a package, passing the package name and app name as extras.
	 */
	public static void startActivity(Context ct, String pkgName, String appName) {
		Intent intent = new Intent(ct, ApplicationHelpActivity.class);
		intent.putExtra("package", pkgName);
		intent.putExtra("appname", appName);
		ct.startActivity(intent);
	}
	
	/**
	 * The argument is the icon's server path, not a size; a null result makes the caller fall back
	 * to the bundled icon.
	 */
	public Bitmap getImage(String size) {
		String urlapp = size;
		Bitmap bit = null;
		try {
			size = "http://data.appstore.example:8080/tvstore/"
					+ HttpTools.control_for_url(size);
			// The cache file is named by the MD5 of the full address; getImageFromNetwork builds
			// the same address and key, so what it saves is found here next time.
			String key = MD5Utils.md5code(size);
			Log.e("key=", key + "");
			File file = new File(
					LauncherApplication.PATH_APPSTORE_SDCARD
							+ "/appstore_images/" + key);
			if (file.exists()) {
				Log.i("", "icon file exists,load from local!");
				bit = TvLauncherActivity.getBitmap(
						file.getAbsolutePath(), 127);
			}
			// Also covers a cached file that exists but does not decode.
			if (bit == null) {
				Log.i("", "icon file exists,load from network!");
				bit = getImageFromNetwork(urlapp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getImage", bit != null ? "bit not null" : "bit is null");
		return bit;
	}

	/**
	 * Downloads the icon into the cache file, replacing any old copy, then decodes it from disk
	 * the same way getImage does. Any failure returns null.
	 */
	private Bitmap getImageFromNetwork(String size) {
		Bitmap bitmap = null;
		byte datas[] = null;
		try {
			String Address;
			Address = "http://data.appstore.example:8080/tvstore/"
					+ HttpTools.control_for_url(size);

			URL url = new URL(Address);
			URLConnection con = url.openConnection();
			InputStream is = con.getInputStream();

			// A 1 MB buffer; the read loop copies any file size in chunks of up to that length
			// until read returns no more bytes.
			datas = new byte[1024 * 1024];
			int len;
			String key = MD5Utils.md5code(Address);

			File file = new File(
					LauncherApplication.PATH_APPSTORE_SDCARD
							+ "/appstore_images/" + key);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			while ((len = is.read(datas)) > 0) {
				fos.write(datas, 0, len);
			}
			fos.flush();
			fos.close();

			return TvLauncherActivity.getBitmap(
					file.getAbsolutePath(), 127);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The buffer reference is dropped and a collection requested on every path, success or
			// failure.
			datas = null;
			System.gc();
		}
		return bitmap;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen and reports the key as not consumed; every other key goes to the
		// base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.e("score back", "score back");
			finish();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			initData();
			refreshViews();
		}
	}
}
