/*
 * Shows one app's details with its reviews and star breakdown, five reviews per page, starting
 * from the app record passed in the launching intent. The app record is drawn into the detail
 * fields, and its button either launches the installed app or starts a download. Review pages are
 * requested by posting LookUPScore runnables through a Handler. The response callbacks store
 * paging state, the list adapter and star counts in fields, then send coded messages that
 * handleMessage applies to the list, page label and rating views. The latest instance and its
 * download button are also kept in static fields, reachable through getInstance and down_btn.
 */
package tv.ixsario.appstore;

import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import tv.ixsario.appstore.adapter.AppsGridAdapter;
import tv.ixsario.appstore.adapter.RatingListAdapter;
import tv.ixsario.appstore.logic.IResponseHandler_score;
import tv.ixsario.appstore.logic.LookUPScore;
import tv.ixsario.appstore.logic.Request;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.model.AppInfoItemSerlize;
import tv.ixsario.appstore.model.RatingInfo;
import tv.ixsario.appstore.model.RatingInfo_score;
import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;
import tv.ixsario.util.android.CmdUtil;
import tv.ixsario.util.android.StartView;

/**
 * Handles clicks on its own buttons and takes review lookups back through IResponseHandler_score,
 * so both paths share the same fields.
 */
public class ScoringActivity extends BaseActivity implements View.OnClickListener, IResponseHandler_score {
	/**
	 * Reviews per page; passed to every LookUPScore request and used to number the first review of
	 * each page.
	 */
	private static final int PAGE_SIZE = 5;
	private ListView score_list;
	private BaseAdapter rating_adapter;
	/**
	 * 1-based page currently shown; starts at 1 for the first request and is overwritten from each
	 * review response.
	 */
	private int pageIndex = 1;
	/**
	 * Page total from the last review response; it stays 0 until one arrives, so the next-page
	 * check pageIndex < pageCount is false and that button does nothing.
	 */
	private int pageCount = 0;
	private StartView starView;
	private AppInfoItemSerlize app_info; // 应用详细描述类实例
	/**
	 * Set in onCreate to the most recently created activity and returned by getInstance; nothing
	 * here clears it.
	 */
	private static ScoringActivity instance;
	public static String ScoringActivity_appanme;
	private String whichActivity_Score;
	ArrayList<String> installedApps;
	private GetUserInfo getUserInfo = null;
	/**
	 * Star counts from the last start-data response; index i holds the number of (i+1)-star
	 * ratings, matching the weights used in handleMessage.
	 */
	private int[] data_s;// 评分数据
	HashMap<String, String> list_installing = new HashMap<>();

	public static Button down_btn;
	private boolean installing_flag;

	public static ScoringActivity getInstance() {
		return instance;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_score_info_store);
		instance = this;
		Intent intent = getIntent();
		// The extra is needed because refreshViews reads app_info fields without a null check.
		if (app_info == null && intent.hasExtra("app_info")) {
			app_info = (AppInfoItemSerlize) intent.getSerializableExtra("app_info");
		}
		installedApps = AppsGridAdapter.getInstallList();
		// 初始化views
		initViews();
		// initViews must set score_list and starView before any response reaches handleMessage;
		// the request from initData is posted, so it runs only after onCreate returns, and
		// refreshViews draws the intent's record meanwhile.
		initData();
		refreshViews();
	}

	public void refreshViews() {
		TextView view = (TextView) findViewById(R.id.app_cost);
		int app_cost = app_info.app_cost;

		TextView tv1 = (TextView) findViewById(R.id.page);
		tv1.setText(String.format(getString(R.string.page_tip), pageIndex + 1, pageCount + 1));
		// 设置当当前的pkgname的值
		if (app_info != null && app_info.pkgName != null) {
			Log.e("scoreActivity", app_info.pkgName + "scaoreActivity");
			ScoringActivity_appanme = app_info.pkgName;
		}
		// 下载按钮
		down_btn = (Button) findViewById(R.id.app_download);
		down_btn.setOnClickListener(listener);

		down_btn.setTag(app_info);
		// 设置即将正在 安装的程序是否在listview中
		if (app_info != null && app_info.pkgName != null) {
			// Refreshed only when a package name exists; otherwise installing_flag keeps its
			// earlier value, which is false on first use.
			installing_flag = LauncherApplication.getInstance().getinstallingInfo(app_info.pkgName);

		}
		// The app counts as installed only when the cached install list and the live CmdUtil check
		// agree; the button then launches the app instead of downloading it.
		if ((app_info.pkgName != null && installedApps != null && installedApps.contains(app_info.pkgName) && CmdUtil.isInstalled(ScoringActivity.this, app_info.pkgName))) {
			down_btn.setText(getString(R.string.allredy_installed));
			down_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.e("Apdetail", "onclik");
					String path = LauncherApplication.PATH_LAUNCHER + "__game_helper/" + app_info.pkgName;
					Log.e("help path", path + "");
					File dir = new File(path);
					// If a helper directory for the package exists under PATH_LAUNCHER, the app
					// opens through LauncherApplication.startActivity; without it, it starts
					// through START_GAME_BY_XC.
					if (dir.exists()) {
						Log.e("Apdetail", "exit");

						LauncherApplication.startActivity(ScoringActivity.this, app_info.pkgName, app_info.app_name);

					} else {

						LauncherApplication.START_GAME_BY_XC(ScoringActivity.this, app_info.pkgName);

					}

				}
			});
		} else {

			// app_cost is scaled by 0.01 for display, so 150 shows as 1.5 followed by the
			// money_unit string; an install in progress overrides both the price and the free
			// label.
			if (app_info.app_cost != 0 && !installing_flag) {

				down_btn.setText((app_info.app_cost * 0.01 + getString(R.string.money_unit)));
			} else if (app_info.app_cost == 0 && !installing_flag) {

				down_btn.setText(getString(R.string.app_const_free));

			} else {

				down_btn.setText(R.string.downloading);
			}

			down_btn.setOnClickListener(listener);
		}
		// 访问主页
		Button down_btn1 = (Button) findViewById(R.id.app_support);

		// 设置tag开发者的信息；
		down_btn1.setTag(app_info.developer_home);

		// 刷新应用种类
		TextView txt = (TextView) findViewById(R.id.app_kind);
		txt.setText(getKindName(app_info.app_kind));
		// 刷新应用名称
		TextView txt1 = (TextView) findViewById(R.id.app_name);
		txt1.setText(app_info.app_name + "");
		TextView tv_rating_num = (TextView) findViewById(R.id.num_rating);
		tv_rating_num.setText(String.format(getString(R.string.number_rating), app_info.commentNum, 1));

		// app_name_qowner
		TextView tv_app_name_owner = (TextView) findViewById(R.id.app_publish);
		tv_app_name_owner.setText(app_info.app_publish);
		// 刷新应用评级
		RatingBar rb = (RatingBar) findViewById(R.id.app_rating);
		// 设置是数目
		rb.setMax(5);
		// 设置评级的
		rb.setProgress(app_info.avgScore);
		RatingBar rb1 = (RatingBar) findViewById(R.id.click_score);
		// 设置是数目
		rb1.setMax(5);
		// 设置评级的
		rb1.setProgress(app_info.avgScore);
		// 刷新软件版本号
		TextView txt2 = (TextView) findViewById(R.id.app_version);
		txt2.setText(app_info.version);
		// 刷新应用大小
		TextView txt3 = (TextView) findViewById(R.id.app_size);
		try {
			// filesize is a byte-count string; dividing by 1048576 gives megabytes, so "3145728"
			// shows "3.00M". A non-numeric value is caught here and leaves the text unchanged.
			Double size = Double.parseDouble(app_info.filesize);
			Double size_s = size / 1048576;
			DecimalFormat df = new DecimalFormat("#0.00");
			txt3.setText(df.format(size_s) + "M");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 刷新应用控制级别
		TextView txt4 = (TextView) findViewById(R.id.app_control);
		// handler_control maps package names to a controller flag string that hanle_count decodes;
		// a package with no entry gets an empty field.
		if (LauncherApplication.handler_control != null && LauncherApplication.handler_control.get(app_info.pkgName) != null) {
			String handle = LauncherApplication.handler_control.get(app_info.pkgName);
			hanle_count(handle, txt4);
		} else {

			txt4.setText("");
		}
		// 刷新系统需求
		TextView txt5 = (TextView) findViewById(R.id.app_system_require);
		txt5.setText(app_info.require);
		// 评价的人数的显示
		txt4 = (TextView) findViewById(R.id.rating_num_str);
		txt4.setText(String.format(getString(R.string.app_count_score_str), app_info.commentNum, 1));
		ImageView iv = (ImageView) findViewById(R.id.app_con);

		// 设置图标
				Log.e("app_info.icon_url=",app_info.icon_url +"");
				// The icon is set only when getImage returns a live bitmap; otherwise the layout's
				// default image stays.
				WeakReference<Bitmap> bit = getImage(app_info.icon_url);

				if (bit != null && bit.get() != null) {

					iv.setImageBitmap(bit.get());
				}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initViews() {
		Button prepage = (Button) findViewById(R.id.prepage_btn);
		prepage.setOnClickListener(this);

		Button neButton = (Button) findViewById(R.id.netxpage_btn);
		neButton.setOnClickListener(this);

		// 开发者主页
		Button support_btn = (Button) findViewById(R.id.app_support);
		support_btn.setOnClickListener(this);
		// 评价星星
		starView = (StartView) findViewById(R.id.rating_state);

		RatingBar rb = (RatingBar) findViewById(R.id.click_score);
		// Maps the chosen rating to a tip: 0 is unknown, below 2.5 low, below 4.5 middle, and
		// anything else high; so 2.5 and 4.0 both give the middle tip.
		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				TextView st = (TextView) findViewById(R.id.score_tip);
				if (rating == 0) {
					st.setText(getString(R.string.score_unkown));
				} else if (rating < 2.5) {
					st.setText(getString(R.string.score_low));
				} else if (rating < 4.5) {
					st.setText(getString(R.string.score_midle));
				} else
					st.setText(getString(R.string.score_heig));
			}
		});
		// 返回按钮
		Button return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		// 写评论按钮
		Button write_btn = (Button) findViewById(R.id.scroing_btn);
		write_btn.setOnClickListener(this);
		Button return_indroduce = (Button) findViewById(R.id.return_indroduce);

		return_indroduce.setOnClickListener(this);
		// 列表
		score_list = (ListView) findViewById(R.id.score_list);
		Drawable drawable = getResources().getDrawable(R.drawable.bg_pingjia);

		score_list.setSelector(drawable);

	}

	private void initData() {

		// new Handler() binds to the looper of the calling main thread, so the LookUPScore
		// runnable runs there; each nested post delays it by one more queue turn.
		final Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new LookUPScore(ScoringActivity.this, ScoringActivity.this, app_info.pkgName, pageIndex, PAGE_SIZE, true));

					}

				});
			}
		});

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 1 and 2 come from the response callbacks below and carry the request in obj; code
		// 3 follows a fresh AppInfoItem.
		if (msg.what == 1) {

			score_list.setAdapter(rating_adapter);
			LookUPScore req = (LookUPScore) msg.obj;
			TextView tv1 = (TextView) findViewById(R.id.page);
			tv1.setText(String.format(getString(R.string.page_tip), req.pageIndex, req.pageNumber));
		} else if (msg.what == 2) {
			score_list.setAdapter(rating_adapter);

			LookUPScore req = (LookUPScore) msg.obj;
			if (req != null) {
				TextView tv = (TextView) findViewById(R.id.page);
				tv.setText(String.format(getString(R.string.page_tip), req.pageIndex, req.pageNumber));
			}
			// 刷新评论人数
			// 数据转换
			int[] data = null;
			// count and sum stay 0, and data stays null, when no star counts have arrived.
			int count = 0;
			int sum = 0;
			// 星星评分，依据的表是上面的表
			if (data_s != null) {
				data = data_s;
				count = data[0] + data[1] + data[2] + data[3] + data[4];
				// Each count is weighted by its star value, and the bar progress is the rounded
				// mean doubled: counts {1,0,0,2,3} give count 6, sum 24, mean 4.0 and progress 8.
				// With count 0 the division is 0.0/0, which is NaN, and Math.round turns that into
				// 0.
				sum = data[0] * 1 + data[1] * 2 + data[2] * 3 + data[3] * 4 + data[4] * 5;
			}

			TextView tv_rating_num = (TextView) findViewById(R.id.num_rating);
			tv_rating_num.setText(String.format(getString(R.string.number_rating), count));
			TextView txt4 = (TextView) findViewById(R.id.rating_num_str);
			txt4.setText(String.format(getString(R.string.app_count_score_str), count));
			starView.setData(data);
			// 设置星星的评分
			RatingBar rb = (RatingBar) findViewById(R.id.app_rating_version);

			// 设置评级的

			rb.setProgress((int) (Math.round(sum * 1.0 / count) * 2));

		} else if (msg.what == 3) {
			// 成功刷新屏幕
			refreshViews();

		}
		return super.handleMessage(msg);
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj instanceof RatingInfo[]) {
			RatingInfo[] infos = (RatingInfo[]) obj;
			// Paging fields are taken from the request so that the prev/next bounds follow the
			// latest response.
			pageIndex = req.pageIndex;
			pageCount = req.pageNumber;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = req;
			sendMsg(msg);

		} else {
			if (obj instanceof int[]) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = obj;
				sendMsg(msg);

			} else if (obj instanceof AppInfoItem) {

				// Replaces the displayed record; message 3 makes handleMessage rerun refreshViews
				// with it.
				app_info = new AppInfoItemSerlize((AppInfoItem) obj);
				// 成功刷新屏幕
				Message msg = Message.obtain();
				msg.what = 3;
				sendMsg(msg);
			}

			// The base class also receives int[] and AppInfoItem responses, but not RatingInfo[]
			// ones, which are handled only in the branch above.
			super.handleResponse(req, obj);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			// 返回按钮

			finish();

			break;
		case R.id.app_support:
			// 处理开发者主页跳转

			String url = (app_info.developer_home);
			// 判断url的有效性
			if (url != null && url.trim().length() != 0 && url.trim().startsWith("http://")) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(it);
			}
			break;
		case R.id.prepage_btn:
			// These bounds keep requests within 1..pageCount. The new page index is applied only
			// when its response arrives, so presses made before then request the same page again.
			if (pageIndex > 1) {
				final Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								handler.post(new LookUPScore(ScoringActivity.this, ScoringActivity.this, app_info.pkgName, pageIndex - 1, PAGE_SIZE));
							}
						});
					}
				});
			}
			break;
		case R.id.netxpage_btn:
			if (pageIndex < pageCount) {
				final Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								handler.post(new LookUPScore(ScoringActivity.this, ScoringActivity.this, app_info.pkgName, pageIndex + 1, PAGE_SIZE));
							}
						});
					}
				});
			}
			break;
		case R.id.return_indroduce:
			Intent intent2 = new Intent(this, AppDetailActivity.class);

			intent2.putExtra("app_info", app_info);
			startActivity(intent2);
			finish();
			break;
		case R.id.scroing_btn:

			// IF已经登陆就直接进行，没有就进行登陆；

			UserInfoTable usIf = new UserInfoTable();
			// A user record with a non-null ID counts as logged in; otherwise JinpinActivity's
			// RegisterLogin is called.
			usIf = GetUserInfo.getUserInf();
			if (usIf != null && usIf.getUserID() != null) {
				LauncherApplication.SwitchActivity = "ScoringActivity";
				Intent intent = new Intent(this, WriteCommentActivity.class);

				intent.putExtra("app_info", app_info);
				// Request code 1; onActivityResult reloads the data when the result code is 1.
				startActivityForResult(intent, 1);// 1是返回说明数据
			} else {
				JinpinActivity.getInstance().RegisterLogin();

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Toast提示
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt) {
		// 提示窗口的布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// R.layout.toast_promptstore：整个Toast的布局
		View view = inflater.inflate(R.layout.toast_promptstore, (ViewGroup) findViewById(R.id.toast_prompt));
		// The inflated custom layout replaces the default Toast view, so the text is set on it
		// before show.
		TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
		// R.id.toast_prompt_text提示器
		textView.setText(getString(register_login_prompt));// register_login_prompt
															// 提示内容
		// 提示器
		Toast toast = new Toast(this);
		// 设置toast出现的位置，垂直居中
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// 长短0/1;
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		// show()：显示
		toast.show();
	}

	/**
	 * 读取正在卸载的应用配置文件，返回最后读到的一项的值
	 * */
	public String read_fileUninstalling() {
		Properties p;
		String uninstallname_flag = null;
		p = new Properties();

		// Returns null when the file is missing, empty or fails to load.
		File file = new File(LauncherApplication.PATH_LAUNCHER + "/uninstalling_app.properties");
		boolean exists = file.exists();
		try {
			if (exists) {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				Enumeration<Object> keys = p.keys(); // 得到所有文件的配置 项的可枚举属性

				// Properties is a Hashtable, so keys arrive in hash order rather than file order;
				// the value returned belongs to whichever key comes last.
				while (keys.hasMoreElements()) {
					Object obj = keys.nextElement();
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
		if (obj instanceof RatingInfo_score[]) {
			RatingInfo_score[] rinfos = (RatingInfo_score[]) obj;
			pageIndex = lookUPScore.pageIndex;
			pageCount = lookUPScore.pageNumber;
			if (rinfos.length > 0)
				Log.e("BaseActivity13243234", rinfos[0].time + "");
			// (pageIndex-1)*PAGE_SIZE+1 is the overall position of the page's first review: page 3
			// gives 11.
			rating_adapter = new RatingListAdapter(rinfos, this, (pageIndex - 1) * PAGE_SIZE + 1);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = lookUPScore;
			sendMsg(msg);

		}

	}

	@Override
	public void handleResponse_score_startdata(LookUPScore lookUPScore, Object obj, int[] startData) {
		if (obj instanceof RatingInfo_score[]) {
			RatingInfo_score[] rinfos = (RatingInfo_score[]) obj;
			pageIndex = lookUPScore.pageIndex;
			pageCount = lookUPScore.pageNumber;
			rating_adapter = new RatingListAdapter(rinfos, this, (pageIndex - 1) * PAGE_SIZE + 1);
			Message msg = Message.obtain();
			// data_s is stored before sendMsg so that the code 2 handler reads this response's
			// counts.
			data_s = startData;
			msg.obj = lookUPScore;
			msg.what = 2;
			sendMsg(msg);

		}

	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {

			// Uses the same installed test as refreshViews; an installed app is launched and the
			// download path is skipped.
			if (app_info.pkgName != null && installedApps != null && installedApps.contains(app_info.pkgName) && CmdUtil.isInstalled(ScoringActivity.this, app_info.pkgName)) {

				Log.e("Apdetail", "onclik");
				String path = LauncherApplication.PATH_LAUNCHER + "__game_helper/" + app_info.pkgName;
				Log.e("help path", path + "");
				File dir = new File(path);
				if (dir.exists()) {
					Log.e("Apdetail", "exit");
					LauncherApplication.startActivity(ScoringActivity.this, app_info.pkgName, app_info.app_name);
				} else {
					LauncherApplication.START_GAME_BY_XC(ScoringActivity.this, app_info.pkgName);
				}
				return;
			}
			// When disc_flag is false, any download is blocked with the available_less toast.
			if (!LauncherApplication.disc_flag) {
				ToastPrompt_Appdetail(R.string.available_less);

			} else {

				// The install list is read again before deciding, since the one taken in onCreate
				// can be out of date by now.
				installedApps = AppsGridAdapter.getInstallList();

				if (installing_flag)
					ToastPrompt_Appdetail(R.string.downloading);
				else {

					download(v);
				}
			}
		}
	};

	private void hanle_count(String handle, TextView tv1) {
		// handle needs at least three characters, since charAt throws on a shorter string. Each
		// position holding '1' adds one controller label, so "101" shows the kongshu and hongw
		// strings joined by "/".
		char one_xcsb = handle.charAt(0);
		char two_phb = handle.charAt(1);
		char three_hw = handle.charAt(2);
		String handl_s[] = new String[3];
		// 每一位代表一种手柄，可同时支持多种
		if (one_xcsb == '1') {
			handl_s[0] =getString(R.string.kongshu);
		}
		if (two_phb == '1') {
			handl_s[1] = getString(R.string.pinghengban);
		}
		if (three_hw == '1') {
			handl_s[2] = getString(R.string.hongw);
		}
		// Every one of the eight null patterns of handl_s is covered, and the non-null labels are
		// joined in index order.
		if (handl_s[0] != null && handl_s[1] != null && handl_s[2] != null) {
			tv1.setText(handl_s[0] + "/" + handl_s[1] + "/" + handl_s[2]);
		} else if (handl_s[0] != null && handl_s[1] == null && handl_s[2] == null) {
			tv1.setText(handl_s[0]);

		} else if (handl_s[0] != null && handl_s[1] != null && handl_s[2] == null) {
			tv1.setText(handl_s[0] + "/" + handl_s[1]);

		} else if (handl_s[0] != null && handl_s[1] == null && handl_s[2] != null) {
			tv1.setText(handl_s[0] + "/" + handl_s[2]);
		} else if (handl_s[0] != null && handl_s[1] == null && handl_s[2] != null) {
			tv1.setText(handl_s[0] + "/" + handl_s[2]);
		} else if (handl_s[0] == null && handl_s[1] != null && handl_s[2] != null) {
			tv1.setText(handl_s[1] + "/" + handl_s[2]);
		} else if (handl_s[0] == null && handl_s[1] != null && handl_s[2] == null) {
			tv1.setText(handl_s[1]);
		} else if (handl_s[0] == null && handl_s[1] == null && handl_s[2] != null) {
			tv1.setText(handl_s[2]);
		} else if (handl_s[0] == null && handl_s[1] == null && handl_s[2] == null) {
			tv1.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false after finish reports the key as not handled, but the activity still
			// closes.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Switches on resultCode, not requestCode; result 1 reloads reviews for the current
		// pageIndex and redraws the details.
		switch (resultCode) {
		case 1:
			initData();
			refreshViews();
			break;
		}
	}
}
