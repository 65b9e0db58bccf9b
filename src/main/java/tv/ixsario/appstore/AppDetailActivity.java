/*
 * Shows one store app's details (screenshots, price, install state, metadata and rating count) and
 * lets the user download, launch, rate or comment on it. onCreate only sets the layout and starts
 * a 60 ms countdown; when it finishes, image caches are cleared and init_data_gegin reads the
 * "app_info" intent extra, builds the screenshot flipper, wires the buttons and fills the views.
 * initViews also sends a GetApp request, whose reply replaces app_info and posts message 2 so that
 * handleMessage runs refreshViews again. A Timer cycles the screenshots every two seconds by
 * posting to mainHandler, and from the second onResume on, LookUPScore recounts the ratings, which
 * arrive as message 6.
 */
package tv.ixsario.appstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.ixsario.appstore.adapter.AppsGridAdapter;
import tv.ixsario.appstore.logic.GetApp;
import tv.ixsario.appstore.logic.IResponseHandler_score;
import tv.ixsario.appstore.logic.LookUPScore;
import tv.ixsario.appstore.logic.Request;
import tv.ixsario.appstore.logic.RequestAppinfo;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.model.AppInfoItemSerlize;
import tv.ixsario.appstore.model.RatingInfo_score;
import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;
import tv.ixsario.util.android.CmdUtil;
import tv.ixsario.util.http.HttpUtil;

public class AppDetailActivity extends BaseActivity implements OnClickListener, IResponseHandler_score {
	/**
	 * Package name of the app last opened here, set in initViews and shared statically with other
	 * classes.
	 */
	public static String AppDetailActivity_AppName ;
	/**
	 * The detail record that all view code reads; built from the intent extra, from app_info_good,
	 * or from a GetApp reply.
	 */
	private AppInfoItemSerlize app_info;
	/**
	 * Holds the intent extra only when it arrives as a plain AppInfoItem; initViews then wraps it
	 * into app_info.
	 */
	private AppInfoItem app_info_good ;
	private ViewFlipper flipper = null;
	private View temp_view = null;
	public int BTN_WIDTH;
	public int BTN_HEIGHT;
	public static final int DELAY_TIME = 1000;
	public TimerTask updateTask;
	protected Handler mainHandler = null;
	/**
	 * Whether LauncherApplication reports this package as currently installing; it selects the
	 * "downloading" label and blocks a second download.
	 */
	boolean installing_flag = false;
	public static Button down_btn ;
	private static AppDetailActivity instance;
	private String TAG="AppDetailActivity";  
	/**
	 * Zero is the unpaid state: a nonzero cost then shows the price, while a nonzero paystatus
	 * shows the pdownload label instead.
	 */
	public static int paystatus  = 0 ;
	/**
	 * Snapshot of installed packages, refreshed before each download attempt; a package counts as
	 * installed only if it is both in this list and confirmed by CmdUtil.isInstalled.
	 */
	ArrayList<String> installedApps;

	public static AppDetailActivity getInstance() {
			return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_info);
		// The 60 ms countdown with a 1000 ms interval never ticks; it only delays init_data_gegin
		// until onFinish.
		beginAppdetail   beginTimer = new beginAppdetail(60,1000);
		beginTimer.start();
	}
	/**
	 * 初始化网络请求
	 */
	private void  init_data_gegin(){
		instance=this;
		installedApps = AppsGridAdapter.getInstallList();
		// The handler uses this activity as its callback, so posted messages reach handleMessage,
		// and the slideshow timer's runnables run on the main thread.
		mainHandler=new Handler(this); 
		// Order matters: initData must fill app_info or app_info_good from the intent before
		// initViews reads app_id, and refreshViews needs the buttons initViews looks up.
		initData();
		initViews();
		refreshViews();
	}
	/**
	 * 刷新界面内容
	 */
	public  void refreshViews(){
		if(app_info!=null){
			Log.e("refreshViews",app_info.commentNum+"");
			TextView tv = (TextView) findViewById(R.id.app_cost);
			// app_cost is stored in hundredths, so 200 is shown as 2.0 followed by the currency
			// unit.
			if(app_info.app_cost!=0&&paystatus == 0)
				tv.setText((app_info.app_cost*0.01)+getString(R.string.money_unit));
			// Kept in a static field and tagged with the record so that download(v) and other
			// classes can reach it.
			down_btn = (Button)findViewById(R.id.app_download);
			down_btn.setTag(app_info);
			if(app_info!=null && app_info.pkgName != null)
				installing_flag =  LauncherApplication.getInstance().getinstallingInfo(app_info.pkgName);	
			// Installed case: the button becomes a launcher and no download listener is attached.
			if (app_info.pkgName != null && installedApps != null && installedApps.contains(app_info.pkgName)&& CmdUtil.isInstalled(AppDetailActivity.this, app_info.pkgName)) {
				down_btn.setText(getString(R.string.allredy_installed));
				down_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// If a helper directory for the package exists under PATH_LAUNCHER, the
						// app is started through LauncherApplication.startActivity with its name;
						// otherwise START_GAME_BY_XC is used.
						String path = LauncherApplication.PATH_LAUNCHER+"__game_helper/" + app_info.pkgName;		
						File   dir = new File(path);
						if(dir.exists()){
							Log.e("Apdetail", "exit");
							LauncherApplication.startActivity(AppDetailActivity.this, app_info.pkgName,app_info.app_name);
						}else{
							LauncherApplication.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);
						}
					}
				});
			}else{
				// Label priority when not installed: price for an unpaid paid app, "free" for cost
				// 0, pdownload for a paid app once paystatus is set, and "downloading" whenever
				// installing_flag is true.
				if (app_info.app_cost != 0 &&   !installing_flag && paystatus == 0)
					down_btn.setText((app_info.app_cost*0.01)+getString(R.string.money_unit));
				else if ((app_info.app_cost == 0) && !installing_flag) {				
					down_btn.setText(getString(R.string.app_const_free));
				} else if (paystatus != 0 && !installing_flag && app_info.app_cost!=0) {
					down_btn.setText(getString(R.string.pdownload));
				} else {
					down_btn.setText(R.string.downloading);
				}
				down_btn.setOnClickListener(listener);
			}
			Button rating_btn = (Button)findViewById(R.id.score_count);
			rating_btn.setOnClickListener(this);			
			TextView tv_name = (TextView)findViewById(R.id.app_name);
			tv_name.setText(app_info.app_name);
			TextView tv_kind = (TextView)findViewById(R.id.app_kind);
			tv_kind.setText(getKindName(app_info.app_kind));
			TextView tv_bmk= (TextView)findViewById(R.id.app_publish);
			tv_bmk.setText(app_info.app_publish);	
			TextView tv_version= (TextView)findViewById(R.id.app_version);
			tv_version.setText(app_info.version);
			TextView tv_size= (TextView)findViewById(R.id.app_size);
			try {
				// filesize is a byte count in text; 15728640 divided by 1048576 gives 15.00M. If
				// parsing fails, the stack trace is printed and the size text is not set.
				Double size = Double.parseDouble(app_info.filesize);
				Double size_s = size/(1024.0*1024.0);
				DecimalFormat  df = new DecimalFormat("#0.00");
				tv_size.setText(df.format(size_s)+"M");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			TextView tv_app_control = (TextView)findViewById(R.id.app_control);
			// handler_control maps package names to a flag string; without an entry the controller
			// line is cleared.
			if(LauncherApplication.handler_control!=null && LauncherApplication.handler_control.get(app_info.pkgName)!=null)
			{
				String handle = LauncherApplication.handler_control.get(app_info.pkgName);
				hanle_count(handle,tv_app_control);
			}else{
				tv_app_control.setText("");
			}
			TextView tv_zone= (TextView)findViewById(R.id.app_system_require);
			tv_zone.setText(app_info.require);
			TextView tv_language= (TextView)findViewById(R.id.app_deve);
			tv_language.setText(app_info.developer);
			TextView tv_permission= (TextView)findViewById(R.id.app_indroduce_str);
			tv_permission.setText(app_info.desc);
			tv_permission.setTag(app_info.desc);
			TextView tv_game_introduce = (TextView)findViewById(R.id.tv_game_introduce);
			tv_game_introduce.setText(app_info.desc);
			tv_game_introduce.setTag(app_info.desc);
			RatingBar rb = (RatingBar)findViewById(R.id.app_rating);
			rb.setRating(app_info.avgScore);
			ImageView iv = (ImageView) findViewById(R.id.app_con);
			// getImage may return null or a cleared reference, so both cases fall back to the
			// bundled app_icon.
			WeakReference<Bitmap> map = getImage(app_info.icon_url);
			Bitmap bit = map == null ? null : map.get();
			if (bit != null) {
				iv.setImageBitmap(bit);
			} else {
					iv.setImageResource(R.drawable.app_icon);
			}
			tv_app_control = (TextView)findViewById(R.id.num_rating);
			tv_app_control.setText(String.format(getString(R.string.number_rating),app_info.commentNum));
		}
	}
	/**
	 * 初始化事件监听
	 */
	private void initViews(){
		// When the extra was a plain AppInfoItem, it is wrapped here so the rest of the class only
		// deals with app_info.
		if(app_info==null&&app_info_good!=null){
			app_info = new AppInfoItemSerlize(app_info_good);
		}
		// Asks for fresh details by app_id; the reply arrives in handleResponse and triggers
		// refreshViews through message 2.
		sendRequest(new GetApp(this, this, app_info.app_id));
		Button down_btn = (Button)findViewById(R.id.app_download);
		down_btn.setOnClickListener(listener);
		if( app_info !=null && app_info.pkgName != null){
			AppDetailActivity_AppName=app_info.pkgName;
		}
		// Initial button state only; refreshViews, which runs right after this, sets the label and
		// listener again with the installing and payment state included.
		if(app_info!=null && app_info.pkgName != null && installedApps!=null && installedApps.contains(app_info.pkgName)
				&&CmdUtil.isInstalled(AppDetailActivity.this, app_info.pkgName)){
			down_btn.setText(getString(R.string.allredy_installed));
			down_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						LauncherApplication.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);
				}
			});
		}else if(app_info.app_cost!=0){
			// The cost is kept in hundredths, so it is scaled by 0.01 before the unit string is
			// appended, here as in refreshViews.
			down_btn.setText((app_info.app_cost*0.01)+getString(R.string.money_unit));
		}else{
			down_btn.setText(getString(R.string.app_const_free));
		}
		Button score_btn = (Button)findViewById(R.id.app_scoring);
		score_btn.setOnClickListener(this);
		Button return_btn = (Button)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The first resume comes straight after onCreate, before the deferred init has run, so
			// scores are only re-queried on later resumes, such as returning from the scoring or
			// comment screens.
			startAppdetailTimes++;
			if(startAppdetailTimes>1){
				changeScore();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		BTN_WIDTH = (int) getResources().getDimensionPixelSize(R.dimen.video_w);
		BTN_HEIGHT = (int) getResources().getDimensionPixelSize(R.dimen.video_h);
		flipper = (ViewFlipper) findViewById(R.id.app_viewflipper);
		Intent intent = getIntent();
		Object  obj = (Object) intent.getSerializableExtra("app_info");
		// The same extra is read as whichever of the two model types it actually is; a value
		// already set is not overwritten.
		if(obj instanceof AppInfoItemSerlize&&this.app_info==null){
			app_info = (AppInfoItemSerlize) intent.getSerializableExtra("app_info");
		}
		if(obj instanceof AppInfoItem&&this.app_info_good==null){
			app_info_good =(AppInfoItem) intent.getSerializableExtra("app_info");
		}
		if(app_info!=null&&this.app_info_good==null){
				if (app_info.pictures!=null) {
					String[] urls = app_info.pictures.split(",");
					if(urls!=null&&urls.length!=0){
						int count = 0;
						// Only four thumbnail buttons exist in IDS, so at most four slides are
						// used.
						TOTLA_COUNT = urls!=null&&urls.length>4  ? 4 : urls.length;
						if(urls!=null&&urls.length>4){
							// With more than four URLs, entries 1 to 4 are used and entry 0 is
							// skipped; for six URLs the slides come from entries 1 to 4 and the
							// buttons are labelled 1 to 4 but tagged 0 to 3.
							for(int i = 1;i<=4;i++){
								if(urls[i]!=null&&urls[i]!=null&&urls[i].trim().length()>0){
									InSyncImageView img = new InSyncImageView(this);
									img.setScaleType(ScaleType.FIT_XY);
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_WIDTH ,BTN_HEIGHT);
									img.setPadding(0,0,0,0);
									flipper.addView(img, lp);
									
										// Each button's tag is its slide index, which clck reads
										// to flip to that slide.
										Button tmp = (Button) findViewById(IDS[count]);
										tmp.setTag(count++);
										tmp.setVisibility(View.VISIBLE);
										tmp.setText(""+i);
								}
								
							}
							
						}else{
							// With four or fewer URLs all are used from entry 0, so for two URLs
							// the buttons are labelled 0 and 1.
							for(int i = 0;i<urls.length;i++){
								if(urls[i]!=null&&urls[i]!=null&&urls[i].trim().length()>0){
									InSyncImageView img = new InSyncImageView(this);
									img.setScaleType(ScaleType.FIT_XY);
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_WIDTH ,BTN_HEIGHT);
									img.setPadding(0,0,0,0);
									flipper.addView(img, lp);
									
										Button tmp = (Button) findViewById(IDS[count]);
										tmp.setTag(count++);
										tmp.setVisibility(View.VISIBLE);
										tmp.setText(""+i);
								}	
							}
						}
						// In this branch the images are filled by one ShowImageLoaderTask over all
						// URLs, rather than per view as in the AppInfoItem branch.
						ShowImageLoaderTask imageloadtask = new ShowImageLoaderTask(this, flipper);
						imageloadtask.execute(urls);
						startTimer(2000, 2000);
					}
				}
		}else{
			if (app_info==null&&app_info_good!=null&&app_info_good.getPictures()!=null) {
				String[] urls = app_info_good.getPictures().split(",");
				if(urls!=null&&urls.length!=0){
					int count = 0;
					TOTLA_COUNT = urls!=null&&urls.length>4  ? 4 : urls.length;
					if(urls!=null&&urls.length>4){
						for(int i = 1;i<=4;i++){
							if(urls[i]!=null&&urls[i]!=null&&urls[i].trim().length()>0){
								InSyncImageView img = new InSyncImageView(this);
								img.setScaleType(ScaleType.FIT_XY);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_WIDTH ,BTN_HEIGHT);
								img.setPadding(0,0,0,0);
								flipper.addView(img, lp);
								// Each image is requested from the base URL with key 4, which
								// onDestroy clears.
								ImageLoader.getInstance().loadImage(new String[]{HttpUtil.baseURL+urls[i]}, img, 4);
									Button tmp = (Button) findViewById(IDS[count]);
									tmp.setTag(count++);
									tmp.setVisibility(View.VISIBLE);
									tmp.setText(""+i);
							}
							
						}
						
					}else{
						for(int i = 0;i<urls.length;i++){
							if(urls[i]!=null&&urls[i]!=null&&urls[i].trim().length()>0){
								InSyncImageView img = new InSyncImageView(this);
								img.setScaleType(ScaleType.FIT_XY);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_WIDTH ,BTN_HEIGHT);
								img.setPadding(0,0,0,0);
								flipper.addView(img, lp);
								ImageLoader.getInstance().loadImage(new String[]{HttpUtil.baseURL+urls[i]}, img, 4);
									Button tmp = (Button) findViewById(IDS[count]);
									tmp.setTag(count++);
									tmp.setVisibility(View.VISIBLE);
									tmp.setText(""+i);
							}	
						}
					}
					startTimer(2000, 2000);
				}
			}
		}
	}
		
	public int startAppdetailTimes = 0;
	public Timer timer = null;
	/**
	 * Number of slides the timer and show() may index; zero stops the slideshow from changing
	 * anything.
	 */
	private int TOTLA_COUNT = 0;

	public void startTimer(long delay, long per) {
		// A new Timer is created on each call without cancelling an earlier one; cancleTimer only
		// stops the latest.
		timer = new Timer();
		updateTask = new TimerTask() {
			private int currIndex = 0;

			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so the view change is posted to
				// the main thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TOTLA_COUNT > 0) {
							show(currIndex);
							// Wraps around: with three slides the order is 0, 1, 2, 0 and so on.
							currIndex = (currIndex + 1) % TOTLA_COUNT;
						}
					}
				});
			}
		};
		timer.schedule(updateTask, delay, per);
	}

	public void cancleTimer() {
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
		cancleTimer();
		// Releases the images loaded under key 4 in initData.
		ImageLoader.getInstance().clear(4);
		super.onDestroy();
	}

	boolean isClicked = false;

	/**
	 * Takes a thumbnail button whose tag is its slide index; clicking one stops the automatic
	 * slideshow for the rest of this screen's life.
	 */
	public void clck(View v) {
		try {
			cancleTimer();
			int index = (Integer) v.getTag();
			show(index,v);
			v.requestFocus();
		} catch (Exception e) {
			Log.i(TAG, "Exception: " + e);
		}
	}

	public void show(int index) {
		if (index < TOTLA_COUNT && index >= 0) {
			// Looks up the thumbnail button for the slide so it is highlighted together with the
			// flipper.
			View view = findViewById(IDS[index]);
			try {
				show(index,view);
			} catch (Exception e) {
				Log.i(TAG, "Exception: " + e);
			}
		}
	}

	/** 按钮点击效果 **/
	private void show(int index, View view) {
		try {
			if (index < TOTLA_COUNT && index >= 0){
				// Only one thumbnail stays selected: the previous one is cleared before the new
				// one is marked.
				if (temp_view != null) {
					temp_view.setSelected(false);
				}
				temp_view = view;
				view.setSelected(true);
				flipper.setDisplayedChild(index);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception: " + e);
		}
	}

	private static int[] IDS = { R.id.video1, R.id.video2, R.id.video3,R.id.video4  };
	/**
	 * Download listener: launches the app if installed, then checks LauncherApplication.disc_flag,
	 * refreshes the installed list and starts download(v) unless an install is already running.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (app_info.pkgName != null && installedApps != null && installedApps.contains(app_info.pkgName)
					&& CmdUtil.isInstalled(AppDetailActivity.this, app_info.pkgName)){
				String path = LauncherApplication.PATH_LAUNCHER+"__game_helper/" + app_info.pkgName;		
				File   dir = new File(path);
				if(dir.exists()){
					LauncherApplication.startActivity(AppDetailActivity.this, app_info.pkgName,app_info.app_name);	
				}else{					
					LauncherApplication.START_GAME_BY_XC(AppDetailActivity.this, app_info.pkgName);

				}
			}
			if (!LauncherApplication.disc_flag) {
				// When disc_flag is false, only a prompt is shown.
				ToastPrompt_Appdetail(R.string.available_less);
			}else{
				installedApps = AppsGridAdapter.getInstallList();
				if(installing_flag){
					ToastPrompt_Appdetail(R.string.downloading);
				}else{
					download(v);
				}
			}
		}
	};
	

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 is consumed without action, message 2 redraws everything, and message 6
		// carries the rating total in msg.obj as an Integer; message 6 and others are also passed
		// to super.
		if (msg.what == 1) {
			return true;
		} else if (msg.what == 2) {
			refreshViews();
			return true;
		}else if(msg.what ==6){
			int counts = (Integer) msg.obj;
			TextView tv = (TextView)findViewById(R.id.num_rating);
			tv.setText(String.format(getString(R.string.number_rating),counts));
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			 try {
					overridePendingTransition(R.anim.inout,R.anim.inout);
				} catch (Exception e) {
				
				}
			break;
		case R.id.score_count:
			Intent intent = new Intent(AppDetailActivity.this, ScoringActivity.class);
			intent.putExtra("app_info", app_info);
			startActivity(intent);
			break;
		case R.id.app_scoring:
			UserInfoTable usIf = new UserInfoTable();
			usIf = GetUserInfo.getUserInf();
			// Without a logged-in user ID, the login flow is run through JinpinActivity instead of
			// opening the comment screen.
			if (usIf == null || usIf.getUserID() == null) {
				JinpinActivity.getInstance().RegisterLogin();
			} else {
				// Records this screen as the one to come back to after commenting.
				LauncherApplication.SwitchActivity = "AppDetailActivity";
				Intent comment_intent = new Intent(AppDetailActivity.this, WriteCommentActivity.class);
				comment_intent.putExtra("app_info", app_info);
				startActivity(comment_intent);
			}
		default:
			break;
		}
	}
	
	@Override
	public void handleResponse(Request req, Object obj) {
		Log.e("has info", "has info");
		if (obj instanceof AppInfoItem) {
			// The reply is wrapped into the serializable form so it can be passed in intents; the
			// views are updated later through message 2.
			app_info = new AppInfoItemSerlize((AppInfoItem) obj);
			Message msg = Message.obtain();
			msg.what = 2;
			sendMsg(msg);
		}
	}
	@Override
	public void handleResponse_s(RequestAppinfo req, Object obj) {
		Log.e("has info", "has info");
		if (obj instanceof AppInfoItem) {
			app_info = new AppInfoItemSerlize((AppInfoItem) obj);
			Message msg = Message.obtain();
			msg.what = 2;
			sendMsg(msg);
		}
	}
	/**
	 * Model:Appdetail ToastPrompt_Appdetail
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt ){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_promptstore, (ViewGroup)findViewById(R.id.toast_prompt));
		TextView textView = (TextView)view.findViewById(R.id.toast_prompt_text);
		textView.setText(getString(register_login_prompt));
		// A toast with a custom layout, centred vertically, showing the given string resource
		// briefly.
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
	}
	/**
	 *  hanle_count
	 */
	private void hanle_count(String handle,TextView tv1){
		// The flag string needs at least three characters; each position set to '1' adds one
		// controller name, and the names are joined with "/", so "101" shows the first and third
		// names.
		char one_xcsb = handle.charAt(0);
		char two_phb = handle.charAt(1);
		char three_hw = handle.charAt(2);
		String[] handl_s =new String[3];
		if(one_xcsb=='1'){
			handl_s[0] = getString(R.string.kongshu);
		}
		if(two_phb=='1'){
			handl_s[1] = getString(R.string.pinghengban);
		}
		if(three_hw=='1'){
			handl_s[2] = getString(R.string.hongw);
		}
		if(handl_s[0]!=null&&handl_s[1]!=null&&handl_s[2]!=null){
			tv1.setText(handl_s[0]+"/"+handl_s[1]+"/"+handl_s[2]);
		}else if(handl_s[0]!=null&&handl_s[1]==null&&handl_s[2]==null){
			tv1.setText(handl_s[0]);
		}else if(handl_s[0]!=null&&handl_s[1]!=null&&handl_s[2]==null){
			tv1.setText(handl_s[0]+"/"+handl_s[1]);
		}else if(handl_s[0]!=null&&handl_s[1]==null&&handl_s[2]!=null){
			tv1.setText(handl_s[0]+"/"+handl_s[2]);
		}else if(handl_s[0]!=null&&handl_s[1]==null&&handl_s[2]!=null){
			tv1.setText(handl_s[0]+"/"+handl_s[2]);
		}else if(handl_s[0]==null&&handl_s[1]!=null&&handl_s[2]!=null){
			tv1.setText(handl_s[1]+"/"+handl_s[2]);
		}else if(handl_s[0]==null&&handl_s[1]!=null&&handl_s[2]==null){
			tv1.setText(handl_s[1]);
		}else if(handl_s[0]==null&&handl_s[1]==null&&handl_s[2]!=null){
			tv1.setText(handl_s[2]);
		}else if(handl_s[0]==null&&handl_s[1]==null&&handl_s[2]==null){
			tv1.setText("");
		}	   
	}
	// 回调	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.e("Appdetail", "Appdetail");
			
	}
	/**
	 * changeScore
	 */
	private void changeScore(){
		// The handler is bound to the calling thread's looper; each nested post pushes the
		// LookUPScore run one more pass back in the queue.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The query is for this package with the arguments 1, 5 and true; its
						// result arrives in handleResponse_score_startdata.
						handler.post(new LookUPScore(AppDetailActivity.this, AppDetailActivity.this,app_info.pkgName,1,5,true));
					}
				});
			}
		});
	
	}
	@Override
	public void handleResponse_score(LookUPScore lookUPScore, Object obj) {
		
	}
	@Override
	public void handleResponse_score_startdata(LookUPScore lookUPScore, Object obj,int[] startData) {
		if(obj instanceof RatingInfo_score[]){
			RatingInfo_score[] info_score = (RatingInfo_score[]) obj;			
			Message msg = Message.obtain();
			int[] data = startData;
			// startData must have at least five entries; the total of the first five, e.g.
			// 2+0+1+3+4 = 10, replaces the shown rating count.
			int count = data[0]+data[1]+data[2]+data[3]+data[4];
			msg.what=6;
			msg.obj=count;
			sendMsg(msg);
		}
	}
	
	   public boolean onKeyDown(int keyCode, KeyEvent event){
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Sets the exit animation before super handles the back key; any failure is
				// ignored so the key still goes through.
				overridePendingTransition(R.anim.inout, R.anim.inout);
			}
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	    
	}
     class beginAppdetail extends CountDownTimer {


		public beginAppdetail(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			try {
				// Cache cleanup errors are ignored so that init_data_gegin still runs.
				LauncherApplication.cleanLocalShowPic();
				ShowImageLoaderTask.cleanBitmapCache(128);
			} catch (Exception e) {
			}
				AppDetailActivity.this.init_data_gegin();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
     }
}
