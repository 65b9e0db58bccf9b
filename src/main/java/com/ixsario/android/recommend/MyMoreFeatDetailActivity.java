package com.ixsario.android.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.google.zxing.WriterException;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.CompanyInformation;
import com.ixsario.api.pojo.XCAnnouncement;
import com.ixsario.api.pojo.XCDeviceInformation;
import com.ixsario.api.pojo.XCPosterDate;
import com.ixsario.api.pojo.inner.PosterContents;
import com.ixsario.api.pojo.inner.XCAnnouncementData;
import com.ixsario.api.pojo.inner.XCHands;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.component.CalendarView;
import com.ixsario.center.component.CalendarView.ItemClanderClickListener;
import com.ixsario.center.component.MediaView;
import com.ixsario.center.component.MediaView.VideoCompleteCallback;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.fragment.mygridview.GridDevicesAdapter;
import com.ixsario.center.loader.CompanyInformationLoader;
import com.ixsario.center.loader.GetHandlerDevicesLoader;
import com.ixsario.center.loader.GetPosterLoader;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.EncodingHandler;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.GetUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener: onLoadComplete receives company text for the 1003 and 1004
 * pages, onClick handles the four left buttons and the two activity slots, OnItemClick handles
 * calendar day picks, and onVideoComplete restarts the poster video so it loops.
 */
public class MyMoreFeatDetailActivity extends Activity implements
		OnLoadCompleteListener<CompanyInformation>, // 调取机构信息接口的加载器监听器
		OnClickListener, // 监听按钮
		ItemClanderClickListener, // 日历点击监听接口
		VideoCompleteCallback { // 播放完成的监听接口

	/**
	 * Most view fields are looked up only in the init branch for one index, so the fields of the
	 * other panels stay null for the life of the activity; for example level_scroll is set only
	 * when whichIndex is 1000.
	 */
	private ScrollView level_scroll;

	// 第二板块的控件,会随着点击的第一板块按钮改变文字
	private ScrollView more_right_scrollview;
	private TextView moreTextDetail; // 公司信息内容
	private Context context;// 设置上下文
	private RelativeLayout layout1, layout1_more, Calendarlyout; // 第一板块的大布局,和自适应的按钮

	// 第二板块的布局
	private RelativeLayout layout2, chioce_language_lay, grid_right,
			levelhelp_lay, morefeatures, kycalendar_title_week, left_add1,
			left_add2;
	private RelativeLayout XChelper_lay;// 帮助中心的大布局
	private RelativeLayout Devices_layout_add;// 设备的大布局
	private LinearLayout titleTv_lay;
	private LinearLayout button1, button2, button3, button4,
			CalendarView_weektitle;// 用于控制调栓我的设备,设备定制,活动推荐,机构信息
	// 标题和按钮文字
	private TextView titleTv1, titleTv2, moreBtn_tv1, moreBtn_tv2, moreBtn_tv3,
			moreBtn_tv4, text_mouth, week_tv1, week_tv2, week_tv3, week_tv4,
			week_tv5, week_tv6, week_tv7, tvActivity1title, tvActivity2title,
			tvActivity, tvActivity2;
	// 按钮图片控件多重引用
	private ImageView moreBtn_img1, moreBtn_img2, moreBtn_img3, moreBtn_img4;
	// 调出我的设备是的显示内容,灰色调控,
	private RelativeLayout layMyDevice_more;
	private TextView noctice_xchelper1, noctice_xchelper2;
	/**
	 * Holds the "morehelpIndex" extra, read once in init; with the default 0 no panel branch runs
	 * and only the left column is set up.
	 */
	private int whichIndex;// 页面序号
	private CalendarView calendarView;// 零时日历定义
	private ImageView CalendarView_top; // 日历顶部
	private ImageView foucs_add1, foucs_add2, level_barsimg, level_img;
	private MediaView imgActivity;// 调用显示图片的控件
	private GridView gridVIEW_fordevices; // 设备九宫格
	private GridDevicesAdapter devicesAdapter;
	private GetPosterLoader getPosterLoader; // 调用海报接口的加载器
	/**
	 * Cache of the company texts per loader parameter: 10001 fills jiejian, 10002 kaifa, 10003
	 * qudao and 10005 mianze, and null means the text has not arrived yet. When httphref is null,
	 * the buy buttons in both dialogs open a fixed shop address instead.
	 */
	private String jiejian, kaifa, qudao, mianze, httphref;
	private ImageView ivDevice1; // 当前设备图标
	private ImageView scrollbg, right_scrollview_bar;// 第二板块关于的控件
	/**
	 * Size passed to every GridDevicesAdapter: rightWidth by leftHeight. It is built only in the
	 * 1001 branch of init and rebuilt in the local-list path of getTheDevices.
	 */
	private RelativeLayout.LayoutParams rllp;
	/**
	 * The screen is split 35 to 65 percent; on a 1920 by 1080 screen leftWidth is 672, rightWidth
	 * 1248 and leftHeight 1080, and most sizes below are fractions of these.
	 */
	private int leftWidth, leftHeight, rightWidth;
	/**
	 * Opened only in the 1001 branch of init, as private preferences named "xcmidware"; the device
	 * receiver, the detail dialog and showNotice all read or write "IDandTYPE" through it.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Written by the worker thread in loadCalendarNoticeT and read on the main thread by hNotice
	 * and OnItemClick; the worker posts message 1 only after assigning it.
	 */
	private XCAnnouncement announce; // 当月活动
	// 需要回收的图片
	private Bitmap right_scrollview_barBit = null, morefeaturesBit = null,
			level_barsimgBm = null, xchelper_topBm = null,
			xchelper_midlayBm = null,
			CalendarView_topBm = null, week_tv1Bm = null, ivDevice1Bm = null,
			foucs_add1Bm = null, left_add1Bm = null, left_add2Bm = null,
			imgActivityBm = null, level_imgBm = null, scrollbgBm = null,
			ivDevice122 = null, levelBm = null, moreBtn_img1Bm = null,
			moreBtn_img2Bm = null, moreBtn_img3Bm = null,
			moreBtn_img4Bm = null, container_deviceBm = null,
			icon_downBm = null;
	/**
	 * One drawable is set as the background of all seven weekday labels.
	 */
	private Drawable drawableweek_tv1Bm = null;
	private CompanyInformationLoader loader; // 定义机构信息加器
	/**
	 * Records which company text was last requested, so onLoadComplete knows which field to fill;
	 * 10001 reads the nested Companyinfo content, while 10002, 10003 and 10005 read
	 * companyInfoData.content.
	 */
	private int getcompensInfo = 10001; // 机构信息调用接口(方式)
	/**
	 * Stays empty until getTheDevices stores the shop address from the server; while empty both
	 * dialogs hide the QR code image.
	 */
	private String taobaoUrl = "";
	private RelativeLayout xchelper_midlay; // 帮助中心中间布局
	private TextView xchelper_top; // 帮助中心,
	private boolean XCMINDWARE = false;// 游戏中间件
	private boolean FIRSTINCOME = false;// 是否是第一次进入
	/**
	 * Service phone from the server; while null the dialogs keep the phone text from their layout.
	 */
	private String tel;// 客服电话
	/**
	 * Which sublist the grid is showing: 1, 2 or 3, set by the first three left buttons in the
	 * 1001 panel and read by the grid click listener to index the matching list.
	 */
	private int typedevices = 1; // 当前显示的设备类型
	/**
	 * Becomes true only in setAllText for 1002; while true onKeyDown sends D-pad keys to the
	 * calendar instead of moving focus.
	 */
	private boolean IndexUI = false;

	private String dialogInflag = null;

	private ProgressDialogXC dialogXC;// 加载对话框

	/**
	 * listforDevices holds every device, and the three numbered lists hold the entries of type 1,
	 * 2 and 3. List 1 is filled in initLogic or getTheDevices, lists 2 and 3 on the first press of
	 * their button while still empty.
	 */
	private List<XCHands> listforDevices = new ArrayList<XCHands>();
	private List<XCHands> listforDevices1 = new ArrayList<XCHands>();
	private List<XCHands> listforDevices2 = new ArrayList<XCHands>();
	private List<XCHands> listforDevices3 = new ArrayList<XCHands>();

	private boolean inDevices = false;

	/**
	 * 更新设备图标<br>
	 */
	private BroadcastReceiver devicesChoice = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ixsario.devices.choice")) {

				if (whichIndex == 1001) {
					// 调用自有设备详情展示
					if (intent.hasExtra("xcdevices")) {
						layMyDevice_more.setVisibility(View.VISIBLE);
						showNotice(1);
						ivDevice122 = UntilTools.readBitMap(context,
								R.drawable.icon_04_xcks);
						ivDevice1.setImageBitmap(ivDevice122);

						// 存到缓存中
						editor = preferences.edit();
						editor.putString("IDandTYPE", "10:1");
						editor.commit();
						// Rebuilds the score string from the entry with id 10, in the order feel,
						// keySupport, mouseSupport, feelSupport; showtheDeviceDetail reads the
						// parts back by these positions 0 to 3.
						if (listforDevices != null && listforDevices.size() > 0) {
							for (int j = 0; j < listforDevices.size(); j++) {
								if (listforDevices.get(j).id == 10) {
									GlobalConsts.devicesSorce = listforDevices
											.get(j).feel
											+ ","
											+ listforDevices.get(j).keySupport
											+ ","
											+ listforDevices.get(j).mouseSupport
											+ ","
											+ listforDevices.get(j).feelSupport;
								}
							}
						}

					}
					// 调用第三方设备详情展示
					else if (intent.hasExtra("HWdevices")) {
						layMyDevice_more.setVisibility(View.VISIBLE);
						showNotice(2);
					}
				}
			}
		}
	};

	/**
	 * init must run first because initEvents attaches listeners to the views it finds, and
	 * initLogic uses getPosterLoader, which setAllText creates at the end of init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 设置布局
		setContentView(R.layout.fragment_morefeatures_detail);
		// 全局设置
		init();
		initEvents();
		initLogic();
	}

	/**
	 * 控件的初始化 <br>
	 * 1.消息的广播<br>
	 * 2.通过大布局判断调用的哪个布局,在SetAllTex()中判断
	 * 
	 */
	private void init() {

		// The new instance is not kept; only what its constructor does matters here.
		new GetUserInfo();

		morefeatures = (RelativeLayout) findViewById(R.id.morefeatures);

		// 根据屏幕宽度划分左右区域
		leftWidth = (int) (UIUtils.getWidth() * 0.35);
		leftHeight = UIUtils.getHeight();
		rightWidth = UIUtils.getWidth() - leftWidth;
		// /第二板块的布局设置
		// 获取序号,动态控制
		whichIndex = getIntent().getIntExtra("morehelpIndex", 0);

		// The "dialogIn" extra is later compared in showNotice together with inDevices.
		dialogInflag = getIntent().getStringExtra("dialogIn");

		// Level panel: the image width is the right area minus 12 percent of the screen and its
		// height the right area minus 34.6 percent; on 1920 wide that is 1248 - 230 = 1018 by 1248
		// - 664 = 584.
		if (whichIndex == 1000) {
			grid_right = (RelativeLayout) findViewById(R.id.more_right_grid);
			layout2 = (RelativeLayout) findViewById(R.id.layright_more);
			// 全部隐藏
			chioce_language_lay = (RelativeLayout) findViewById(R.id.chioce_language_lay);
			levelhelp_lay = (RelativeLayout) findViewById(R.id.levelhelp_lay);
			level_barsimg = (ImageView) findViewById(R.id.level_barsimg);
			level_barsimg.setBackgroundDrawable(GetBitmapUtils.getDrawable(
					context, R.drawable.bg_dragbar02, 8));
			level_scroll = (ScrollView) findViewById(R.id.level_scroll);
			level_img = (ImageView) findViewById(R.id.level_img);
			level_imgBm = UntilTools.readBitMap(this, R.drawable.big_levelimg);
			level_img.setImageBitmap(level_imgBm);
			// 根据屏幕比例计算
			UIUtils.setViewSizeX(level_img, rightWidth - (int) (UIUtils.getWidth() *0.12));
			UIUtils.setViewSizeY(level_img, rightWidth - (int) (UIUtils.getWidth() *0.346));
			// setViewMarginSize is declared to throw, so each margin block is wrapped and a
			// failure only prints the stack trace, leaving the layout margins.
			try {
				UIUtils.setViewMarginSize(level_img, 0, 0,
						(int) (UIUtils.getWidth() * 0.03), 0);
				UIUtils.setViewMarginSize(level_scroll,
						(int) (UIUtils.getWidth() * 0.03),
						(int) (leftHeight * 0.1),
						(int) (UIUtils.getWidth()  * 0.03),
						(int) (leftHeight * 0.1));
				UIUtils.setViewMarginSize(grid_right, 0,
						(int) (leftHeight * 0.2), 0, 0);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null driver name is replaced so the toast reads "version/" instead of ending in
			// "null".
			if (GlobalConsts.Driver==null) {
				GlobalConsts.Driver = "";
			}
			Toast.makeText(this, GlobalConsts.versonName+"/"+GlobalConsts.Driver, Toast.LENGTH_LONG).show();
			
		} else if (whichIndex == 1001) {
			// 我的设备
			// 对显示九宫格的屏幕显示进行控制
			rllp = new RelativeLayout.LayoutParams(
					(rightWidth),
					(leftHeight));
			// 显示九宫格
			gridVIEW_fordevices = (GridView) findViewById(R.id.gridVIEW_fordevices);
			ivDevice1 = (ImageView) findViewById(R.id.ivDevice1);
			ivDevice1Bm = UntilTools.readBitMap(this, R.drawable.icon_01_number);
			ivDevice1.setImageBitmap(ivDevice1Bm);
			// 我的设备中定制
			Devices_layout_add = (RelativeLayout) findViewById(R.id.Devices_layout_add);
			// 帮助中需要初始化
			XChelper_lay = (RelativeLayout) findViewById(R.id.XChelper_lay);
			xchelper_top = (TextView) findViewById(R.id.xchelper_top);
			xchelper_top.setBackgroundDrawable(GetBitmapUtils.getDrawable(
					context, R.drawable.helper_top1, 8));
			xchelper_midlay = (RelativeLayout) findViewById(R.id.xchelper_midlay);
			xchelper_midlay.setBackgroundDrawable(GetBitmapUtils.getDrawable(
					context, R.drawable.helper_top2, 8));
			noctice_xchelper1 = (TextView) findViewById(R.id.noctice_xchelper1);
			noctice_xchelper2 = (TextView) findViewById(R.id.noctice_xchelper2);
			gridVIEW_fordevices = (GridView) findViewById(R.id.gridVIEW_fordevices);
			DirectoryUtils.setTextSize(noctice_xchelper2, 36);
			DirectoryUtils.setTextSize(noctice_xchelper1, 36);
			DirectoryUtils.setTextSize(xchelper_top, 36);
			// 设置内边距

			xchelper_top.setPadding((int) (UIUtils.getWidth()   * 0.03), 0,
					(int) (UIUtils.getWidth() * 0.03), 0);

			// The helper header takes 28 percent and the middle block 39 percent of the height,
			// and the grid 66.7 percent; at 1080 that is 302, 421 and 720 pixels.
			UIUtils.setViewSizeY(xchelper_top, (int) (leftHeight * 0.28));
			UIUtils.setViewSizeY(xchelper_midlay, (int) (leftHeight * 0.39));
			UIUtils.setViewSizeX(gridVIEW_fordevices,rightWidth );
			UIUtils.setViewSizeY(gridVIEW_fordevices, (int) (leftHeight * 0.667));
			try {
				UIUtils.setViewMarginSize(gridVIEW_fordevices,(int) (UIUtils.getWidth() * 0.059),
						(int) (leftHeight * 0.2),(int) (UIUtils.getWidth() * 0.059),
						(int) (leftHeight * 0.2));
				UIUtils.setViewMarginSize(noctice_xchelper1,
						(int) (UIUtils.getWidth()   * 0.03),(int) (leftHeight * 0.05), 0, 0);
				UIUtils.setViewMarginSize(xchelper_midlay, 0,
						(int) (leftHeight * 0.05), 0, 0);
				UIUtils.setViewMarginSize(XChelper_lay,
						(int) (UIUtils.getWidth()*0.030),
						(int) (leftHeight*0.120), (int) (UIUtils.getWidth() *0.030), 
						(int) (leftHeight*0.160));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 打开设备显示
			preferences = getSharedPreferences("xcmidware", 0);
			// With the own-device flag the own icon is shown and "10:1" is forced as the current
			// device; otherwise the icon comes from UninstallService for DEVICESID, and a null
			// bitmap keeps the number icon set above.
			if (GlobalConsts.IsDeviceFlag) {
				ivDevice122 = UntilTools.readBitMap(this,
						R.drawable.icon_04_xcks);
				ivDevice1.setImageBitmap(ivDevice122);
				editor = preferences.edit();
				editor.putString("IDandTYPE", "10:1");
				editor.commit();

			} else {
				// 显示设备图标
				Bitmap bitmap = UninstallService.getInstance().getDevicesBitmap(
						GlobalConsts.DEVICESID);
				if (bitmap != null) {
					ivDevice1.setImageBitmap(bitmap);
				}
			}
			
		} else if (whichIndex == 1002) {
			// 活动推荐,加载控件
			calendarView = (CalendarView) findViewById(R.id.CalendarView);
			calendarView.setVisibility(View.VISIBLE);
			Calendarlyout = (RelativeLayout) findViewById(R.id.Calendarlyout);
			imgActivity = (MediaView) findViewById(R.id.imgActivity);
			// 设置默认海报图片
			imgActivity.setImageView(R.drawable.bg_videoplacement2);
			tvActivity = (TextView) findViewById(R.id.tvActivity);
			tvActivity2 = (TextView) findViewById(R.id.tvActivity2);
			tvActivity1title = (TextView) findViewById(R.id.tvActivity1title);
			tvActivity2title = (TextView) findViewById(R.id.tvActivity2title);
			DirectoryUtils.setTextSize(tvActivity, 32);
			DirectoryUtils.setTextSize(tvActivity2, 32);
			DirectoryUtils.setTextSize(tvActivity1title, 36);
			DirectoryUtils.setTextSize(tvActivity2title, 36);
			try {
				// Integer math scales 60 pixels at a 1920 wide screen; at 1280 wide the top margin
				// is 60 * 1280 / 1920 = 40.
				UIUtils.setViewMarginSize(tvActivity1title, 0, 60 * UIUtils.getWidth() / 1920, 0, 0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			kycalendar_title_week = (RelativeLayout) findViewById(R.id.kycalendar_title_week);
			CalendarView_top = (ImageView) findViewById(R.id.CalendarView_top);
			CalendarView_top.setBackgroundDrawable(GetBitmapUtils.getDrawable(
					context, R.drawable.bg_title_calendar, 8));

			CalendarView_weektitle = (LinearLayout) findViewById(R.id.CalendarView_weektitle);

			text_mouth = (TextView) findViewById(R.id.text_mouth);
			week_tv1 = (TextView) findViewById(R.id.week_tv1);
			week_tv2 = (TextView) findViewById(R.id.week_tv2);
			week_tv3 = (TextView) findViewById(R.id.week_tv3);
			week_tv4 = (TextView) findViewById(R.id.week_tv4);
			week_tv5 = (TextView) findViewById(R.id.week_tv5);
			week_tv6 = (TextView) findViewById(R.id.week_tv6);
			week_tv7 = (TextView) findViewById(R.id.week_tv7);

			DirectoryUtils.setTextSize(week_tv1, 32);
			DirectoryUtils.setTextSize(week_tv2, 32);
			DirectoryUtils.setTextSize(week_tv3, 32);
			DirectoryUtils.setTextSize(week_tv4, 32);
			DirectoryUtils.setTextSize(week_tv5, 32);
			DirectoryUtils.setTextSize(week_tv6, 32);
			DirectoryUtils.setTextSize(week_tv7, 32);

			// 日历的选框背景点击
			drawableweek_tv1Bm = GetBitmapUtils.getDrawable(context,
					R.drawable.bg_week, 8);
			week_tv1.setBackgroundDrawable(drawableweek_tv1Bm);
			week_tv2.setBackgroundDrawable(drawableweek_tv1Bm);
			week_tv3.setBackgroundDrawable(drawableweek_tv1Bm);
			week_tv4.setBackgroundDrawable(drawableweek_tv1Bm);
			week_tv5.setBackgroundDrawable(drawableweek_tv1Bm);
			week_tv6.setBackgroundDrawable(drawableweek_tv1Bm);
			week_tv7.setBackgroundDrawable(drawableweek_tv1Bm);
			// 活动的焦点框
			foucs_add1 = (ImageView) findViewById(R.id.foucs_add1);
			foucs_add2 = (ImageView) findViewById(R.id.foucs_add2);
			foucs_add1.setBackgroundDrawable(GetBitmapUtils.getDrawable(context,
					R.drawable.yelloykuang, 2));
			foucs_add2.setBackgroundDrawable(GetBitmapUtils.getDrawable(context,
					R.drawable.yelloykuang, 2));
			// The month text is set before initEvents adds its TextWatcher, so this does not
			// trigger a load; the first load comes from loadCalendarNoticeT(null) in initLogic.
			text_mouth.setText(calendarView.getYearAndmonth());
			imgActivityBm = UntilTools.readBitMap(this,
					R.drawable.bg_videoplacement2);
			imgActivity.setBackgroundDrawable(new BitmapDrawable(imgActivityBm));
			UIUtils.setViewSizeY(CalendarView_weektitle, (int)(leftHeight*0.038));
			UIUtils.setViewSizeY(CalendarView_top, (int)(leftHeight*0.040));

			// Calendar and weekday row are 55.6 percent of the screen wide, so 1067 pixels at
			// 1920; the calendar is 70 percent of the height.
			UIUtils.setViewSizeX(kycalendar_title_week, (int)(UIUtils.getWidth()*0.556));
			UIUtils.setViewSizeX(calendarView, (int)(UIUtils.getWidth()*0.556));
			UIUtils.setViewSizeY(calendarView, (int)(leftHeight*0.700));
			UIUtils.setViewSizeY(imgActivity, (int)(leftHeight*0.42));
			try {
				UIUtils.setViewMarginSize(kycalendar_title_week,
						(int) (UIUtils.getWidth()*0.056), 0, 0, 0);
				UIUtils.setViewMarginSize(calendarView,
						(int) (UIUtils.getWidth()*0.056), 0, 0, 0);
				UIUtils.setViewMarginSize(imgActivity,
						(int) (UIUtils.getWidth()*0.01), 0, (int) (UIUtils.getWidth()*0.056),0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (whichIndex == 1003 || whichIndex == 1004) {
			// 第二板块关于公用的.取决于点击的控制现实内容
			scrollbg = (ImageView) findViewById(R.id.scrollbg);
			scrollbg.setBackgroundDrawable(GetBitmapUtils.getDrawable(context,
					R.drawable.doscorebg, 8));
			UIUtils.setViewSizeY(scrollbg, (int)(leftHeight*0.833));
			int textmag = UIUtils.dipToPx((int)(leftHeight*0.039));
			int top = (int) (leftHeight*0.028) + (int) (leftHeight*0.167);
			more_right_scrollview = (ScrollView) findViewById(R.id.more_right_scrollview);
			right_scrollview_bar = (ImageView) findViewById(R.id.right_scrollview_bar);
			right_scrollview_bar.setBackgroundDrawable(GetBitmapUtils
					.getDrawable(context, R.drawable.bg_dragbar02, 8));
			moreTextDetail = (TextView) findViewById(R.id.moreTextDetail);
			try {
				 UIUtils.setViewMarginSize(scrollbg,(int) (leftWidth*0.167),
						 top, (int) (leftWidth*0.167)
						+ (int) (textmag * 1.5), top - 36);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			UIUtils.setViewSizeY(more_right_scrollview,  (int)(leftHeight*0.833));
			
			DirectoryUtils.setTextSize(moreTextDetail, 36);
			more_right_scrollview.smoothScrollTo(rightWidth
					- (int)(rightWidth*0.2), (int) (leftHeight*0.167));
			try {
				UIUtils.setViewMarginSize(more_right_scrollview, (int) (leftWidth*0.167),
						top, (int) (leftWidth*0.167), top - 36);
				UIUtils.setViewMarginSize(moreTextDetail, 0, 1, (int) (textmag * 1.5), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 第一板块
		layout1 = (RelativeLayout) findViewById(R.id.layLeft_more);
		layout1_more = (RelativeLayout) findViewById(R.id.layout1_more);
		layMyDevice_more = (RelativeLayout) findViewById(R.id.layMyDevice_more);

		morefeatures.setBackgroundDrawable(GetBitmapUtils.getDrawable(context,
				R.drawable.bg_ixsario01, 8));
		button1 = (LinearLayout) findViewById(R.id.moreBtn1);
		button2 = (LinearLayout) findViewById(R.id.moreBtn2);
		button3 = (LinearLayout) findViewById(R.id.moreBtn3);
		button4 = (LinearLayout) findViewById(R.id.moreBtn4);
		button1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		button2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		button3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		button4.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));

		titleTv1 = (TextView) findViewById(R.id.titleTv1);
		titleTv2 = (TextView) findViewById(R.id.titleTv2);
		titleTv_lay = (LinearLayout) findViewById(R.id.titleTv_lay);
		moreBtn_img1 = (ImageView) findViewById(R.id.moreBtn_img1);
		moreBtn_img2 = (ImageView) findViewById(R.id.moreBtn_img2);
		moreBtn_img3 = (ImageView) findViewById(R.id.moreBtn_img3);
		moreBtn_img4 = (ImageView) findViewById(R.id.moreBtn_img4);

		moreBtn_tv1 = (TextView) findViewById(R.id.moreBtn_tv1);
		moreBtn_tv2 = (TextView) findViewById(R.id.moreBtn_tv2);
		moreBtn_tv3 = (TextView) findViewById(R.id.moreBtn_tv3);
		moreBtn_tv4 = (TextView) findViewById(R.id.moreBtn_tv4);
		left_add1 = (RelativeLayout) findViewById(R.id.left_add1);
		left_add2 = (RelativeLayout) findViewById(R.id.right_add2);
		UIUtils.setViewSizeX(left_add1, UIUtils.getWidth() * 16 / 100);
		UIUtils.setViewSizeX(left_add2, UIUtils.getWidth() * 16 / 100);
		DirectoryUtils.setTextSize(moreBtn_tv1, 42);
		DirectoryUtils.setTextSize(moreBtn_tv2, 42);
		DirectoryUtils.setTextSize(moreBtn_tv3, 42);
		DirectoryUtils.setTextSize(moreBtn_tv4, 42);

		// 设置活动图片
		if (imgActivityBm == null) {
			imgActivityBm = UntilTools.readBitMap(this,
					R.drawable.bg_videoplacement2);
		}

		left_add1Bm = UntilTools.readBitMap(this, R.drawable.btn_activity01_default);
		left_add1.setBackgroundDrawable(new BitmapDrawable(left_add1Bm));
		left_add2Bm = UntilTools.readBitMap(this, R.drawable.btn_activity02_default);
		left_add2.setBackgroundDrawable(new BitmapDrawable(left_add2Bm));

		// 左侧区域尺寸
		UIUtils.setViewSizeX(layout1, leftWidth);
		UIUtils.setViewSizeX(layout1_more, leftWidth );
		// The title block is 3/18 of the screen height, 180 pixels at 1080.
		float titleHeight = UIUtils.getHeight() * 3 / 18.0F;
		UIUtils.setViewSizeY(layout1_more, (int) titleHeight);
		// Each button is two thirds of the left column with one sixth on each side; at 672 that is
		// 448 wide with 112-pixel side margins, which adds back up to 672.
		UIUtils.setViewSizeX(button1, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeX(button2, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeX(button3, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeX(button4, (int) (leftWidth * 0.667));
		
		/**
		 * 按钮高度,动态控制
		 * 
		 */
		UIUtils.setViewSizeY(button1, (int) (leftHeight*0.111));
		UIUtils.setViewSizeY(button2, (int) (leftHeight*0.111));
		UIUtils.setViewSizeY(button3, (int) (leftHeight*0.111));
		UIUtils.setViewSizeY(button4, (int) (leftHeight*0.111));
		DirectoryUtils.setTextSize(titleTv1, 36);
		DirectoryUtils.setTextSize(titleTv2, 36);
		// 字体默认为灰色
		titleTv1.setTextColor(Color.argb(255, 150, 150, 150));
													
		try {
			UIUtils.setViewMarginSize(button1, (int) (leftWidth * 0.167), (int)(leftHeight*0.083),
					(int) (leftWidth * 0.167),0);
			UIUtils.setViewMarginSize(button2, (int) (leftWidth * 0.167), (int)(leftHeight*0.04),
					(int) (leftWidth * 0.167),0);
			UIUtils.setViewMarginSize(button3, (int) (leftWidth * 0.167), (int)(leftHeight*0.04),
					(int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(button4, (int) (leftWidth * 0.167), (int)(leftHeight*0.04),
					(int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(titleTv_lay, (int) (leftWidth * 0.167),(int) (leftHeight*0.04),
					(int) (leftWidth * 0.167),0);
			UIUtils.setViewMarginSize(layMyDevice_more, 0, (int) (leftWidth * 0.083),
					(int) (leftWidth * 0.167),(int) (leftWidth * 0.042));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 只有活动页由日历处理方向键
		if (whichIndex != 1002) {
			IndexUI = false;
		}
		// Outside the level panel the first button starts selected and focused; in the level panel
		// the right grid is hidden and buttons 1 and 3 stop taking clicks.
		if (whichIndex != 1000) {
			button1.setSelected(true);
			button1.requestFocus();
			button1.requestFocusFromTouch();
		} else {
			grid_right.setVisibility(View.GONE);
			button1.setClickable(false);
			button3.setClickable(false);
		}
		// Runs last because it reads view fields from every branch above.
		setAllText(whichIndex);
	}

	/**
	 * 1.注册广播
	 */
	private void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.ixsario.devices.choice");
		registerReceiver(devicesChoice, myIntentFilter);
	}

	/**
	 * 2.注销广播
	 */
	private void closeBoradcastReceiver() {
		unregisterReceiver(devicesChoice);
	}

	/**
	 * 3.//注册广播监听
	 */
	public void initEvents() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);

		// 注册广播
		registerBoradcastReceiver();

		if (whichIndex == 1000) {
			// 等级帮助
			level_scroll.setOnFocusChangeListener(scrollbar);

		} else if (whichIndex == 1001) {
			// 九宫格点击跳转
			gridVIEW_fordevices
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {

							// The click position indexes the list for the current typedevices,
							// which onClick sets together with the adapter built from that same
							// list; type 3 entries open the simpler third-party dialog.
							if (typedevices == 1) {
								showtheDeviceDetail(listforDevices1.get(arg2));
							} else if (typedevices == 2) {
								showtheDeviceDetail(listforDevices2.get(arg2));

							} else if (typedevices == 3) {
								// 第三方设备
								showTheOutDevice(listforDevices3.get(arg2));

							}
						}

					});

		} else if (whichIndex == 1002) {

			left_add1.setOnFocusChangeListener(add_rifgt);
			left_add2.setOnFocusChangeListener(add_rifgt);
			left_add1.setOnClickListener(this);
			left_add2.setOnClickListener(this);
			calendarView.setOnItemClanderClickListener(this);
			// 播放完成的监听接口

			imgActivity.setVideoCompleteCallback(this);
			// When the calendar changes month it rewrites text_mouth, and this reloads the
			// announcements for the calendar's current month.
			text_mouth.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (text_mouth.getText().toString() != null
							&& text_mouth.getText().toString().length() > 0) {
						// 获取所有当月的活动
						SimpleDateFormat date = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");

						// 活动信息
						loadCalendarNoticeT(calendarView.getCalendar());
					}
				}

			});

		} else if (whichIndex == 1003 || whichIndex == 1004) {

			// 服务条款和关于我们
			more_right_scrollview.setOnFocusChangeListener(scrollbar);
		}

	}

	/**
	 * 4.初始化数据接口
	 */
	public void initLogic() {
		if (whichIndex == 1001) {
			// 获取设备的内容
			if (TvLauncherActivity.getInstance().isXcmidwareFlag == false) {
				noctice_xchelper2.setText(R.string.noXcmidwareMainBody);
				button4.performClick();
			}
			
			// When Isnotnet is true the list comes from the network loader; otherwise the locally
			// stored list is used and only its type 1 entries are shown.
			if (TvLauncherActivity.getInstance().Isnotnet) {
				getTheDevices(1);
			} else {
				listforDevices = XCDataUtils.getHandlers(this);
				if (listforDevices != null && listforDevices.size() > 0) {
					// 设备id\是否可以设置为默认设备的标识\设备图标\类型(1,2,3)
					for (int i = 0; i < listforDevices.size(); i++) {
						if (listforDevices.get(i).type == 1) {
							listforDevices1.add(listforDevices.get(i));
						}
					}

					devicesAdapter = new GridDevicesAdapter(context,
							listforDevices1, rllp, 1);
					gridVIEW_fordevices.setAdapter(devicesAdapter);
					
				}

			}

			// Cleared again in onDestroy.
			GlobalConsts.inMyDevices = true;

		} else if (whichIndex == 1002) {
			
			// 活动推荐的接口请求

			loadCalendarNoticeT(null);

			// 请求海报
			getPosterLoader.registerListener(0,
					new OnLoadCompleteListener<XCPosterDate>() {

						@Override
						public void onLoadComplete(Loader<XCPosterDate> arg0,
								XCPosterDate data) {
							if (data != null && data.status == 200) {
								List<PosterContents> contentsList = data.data.contents;
								String videoUrl = null;
								String imgurl = null;
								for (int i = 0; i < contentsList.size(); i++) {
									if (contentsList.get(i).imagePath
											.endsWith("mp4")
											|| contentsList.get(i).imagePath
													.endsWith("3gp")) {
										videoUrl = "http://data.example/tvstore/"
												+ contentsList.get(i).imagePath;
									} else if (contentsList.get(i).imagePath
											.endsWith("jpg")
											|| contentsList.get(i).imagePath
													.endsWith("png")) {
										imgurl = contentsList.get(i).imagePath;
									}
								}

								if (imgurl != null && imgActivity != null) {
									imgActivity.loadMedia(imgurl);
								}
								if (videoUrl != null && imgActivity != null
										&& imgurl != null) {
									if (!setViedo(videoUrl, imgActivity)) {
										imgActivity.loadMedia(imgurl);
									}

								}

							}
						}
					});

		}
	}

	/**
	 * 1.设置推荐活动的,日历
	 * 2.//获取所有当月的活动
	 * 3.//活动信息
	 * @param calendar
	 */
	private void loadCalendarNoticeT(final Calendar calendar) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (calendar != null) {

					// 设置日期信息
					Calendar calendar1 = calendar;
					calendar
							.set(Calendar.DATE, 1);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					long starTime = calendar.getTimeInMillis();

					Calendar cEnd = calendar;
					cEnd.set(Calendar.DATE, cEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
					cEnd.set(Calendar.HOUR_OF_DAY, 23);
					cEnd.set(Calendar.MINUTE, 59);
					cEnd.set(Calendar.SECOND, 0);
					cEnd.set(Calendar.MILLISECOND, 0);

					try {
						announce = XCAPI.selectNotices(1, 10, starTime,
								cEnd.getTimeInMillis());
					} catch (Exception e) {
						// On failure announce becomes null, so hNotice leaves the slots unchanged;
						// in the current-month branch below a failure keeps the previous value.
						announce = null;
					}
					hNotice.sendEmptyMessage(1);

				} else {
					// 活动信息
					Calendar cStart = Calendar.getInstance();
					cStart.set(Calendar.DATE, 1);
					cStart.set(Calendar.HOUR_OF_DAY, 0);
					cStart.set(Calendar.MINUTE, 0);
					cStart.set(Calendar.SECOND, 0);
					cStart.set(Calendar.MILLISECOND, 0);

					Calendar cEnd = Calendar.getInstance();
					cEnd.set(Calendar.DATE, cEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
					cEnd.set(Calendar.HOUR_OF_DAY, 23);
					cEnd.set(Calendar.MINUTE, 59);
					cEnd.set(Calendar.SECOND, 0);
					cEnd.set(Calendar.MILLISECOND, 0);

					try {
						announce = XCAPI.selectNotices(1, 10,
								cStart.getTimeInMillis(), cEnd
										.getTimeInMillis());
					} catch (Exception e) {

					}
					hNotice.sendEmptyMessage(1);

				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread. Entries whose day string equals today's fill the two slots in
	 * order, with T counting matches. While T is 0 a non-matching entry resets both slots to the
	 * placeholder text, after one match it resets only slot 2, and after two matches later entries
	 * change nothing. For entries other, todayA, other, todayB the result is A in slot 1 and B in
	 * slot 2.
	 */
	private Handler hNotice = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (announce != null && announce.xcDatas != null) {
					calendarView.announce = announce;
					calendarView.setAnnounce(announce);

					// The slot 1 announcement starts as the calendar's notice for today and is
					// replaced when a matching entry is found below.
					XCClander = calendarView
							.getNotice(calendarView.today);
					// 清空数据
					tvActivity2title.setText("");
					tvActivity1title.setText("");
					int T = 0;
					for (int i = 0; i < announce.xcDatas.size(); i++) {
						Date date = new Date();
						String DayStr = UntilTools.getStrTime(
								announce.xcDatas.get(i).time, context);
						String clickDay = UntilTools.getStrTime(date, context);
						if (clickDay.equals(DayStr) && T == 0) {
							T = 1;
							tvActivity1title.setText(announce.xcDatas.get(i).title);
							tvActivity.setText(announce.xcDatas.get(i).content);
							XCClander = announce.xcDatas.get(i);
						} else if (clickDay.equals(DayStr) && T == 1) {
							T = 2;
							tvActivity2title.setText(announce.xcDatas.get(i).title);
							tvActivity2.setText(announce.xcDatas.get(i).content);
							XCClander1 = announce.xcDatas.get(i);
						} else if(T == 1){

							tvActivity2title.setText("");
							tvActivity2.setText(getString(R.string.promise_tv));
						}else if(T == 0){
							// 清空数据
							tvActivity2title.setText("");
							tvActivity1title.setText("");
							tvActivity.setText(getString(R.string.promise_tv));
							tvActivity2.setText(getString(R.string.promise_tv));
						}
					}
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Keeps the scroll bar visible while the scroll view is focused and lets it fade once focus
	 * leaves.
	 */
	View.OnFocusChangeListener scrollbar = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setScrollbarFadingEnabled(false);
			} else {
				v.setScrollbarFadingEnabled(true);
			}
		}
	};

	// 活动的焦点改变
	View.OnFocusChangeListener add_rifgt = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus == true) {
				if (v == left_add1) {
					foucs_add1.setVisibility(View.VISIBLE);
					foucs_add2.setVisibility(View.GONE);
				} else {
					foucs_add2.setVisibility(View.VISIBLE);
					foucs_add1.setVisibility(View.GONE);

				}
			} else {
				foucs_add1.setVisibility(View.GONE);
				foucs_add2.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * On message 100 it rebuilds the adapter for device type 1 or 2; for type 3 the adapter
	 * already on the grid is set again.
	 */
	Handler handlesssssr = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				if (typedevices == 1) {
					devicesAdapter = new GridDevicesAdapter(context,
							listforDevices1, rllp, typedevices);
				} else if (typedevices == 2) {
					devicesAdapter = new GridDevicesAdapter(context,
							listforDevices2, rllp, typedevices);
				} 
				gridVIEW_fordevices.setAdapter(devicesAdapter);

			}
		}

	};

	/**
	 * 控制头部文字
	 * 
	 * @param index
	 */
	public void setAllText(int index) {
		titleTv1.setText(getString(R.string.more_featurestv));

		if (index == 1000) {
			button4.setVisibility(View.GONE);
			button1.setVisibility(View.GONE);
			button3.setVisibility(View.GONE);

			level_barsimg.setVisibility(View.VISIBLE);

			chioce_language_lay.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			levelhelp_lay.setVisibility(View.VISIBLE);

			button2.setSelected(true);

		} else {

			button4.setVisibility(View.VISIBLE);

		}
		if (index == 1001) {
			// 让第一个按钮获得焦点
			button1.requestFocus();
			button1.requestFocusFromTouch();

			Devices_layout_add.setVisibility(View.VISIBLE);
			layMyDevice_more.setVisibility(View.VISIBLE);

		}
		if (index == 1002) {
			calendarView.setView(left_add1, left_add2, text_mouth);
			XCSoftwareItem item = (XCSoftwareItem) getIntent()
					.getSerializableExtra("item");
			if (item != null) {
				UntilTools.showXChuodongText(this, item.name, item.boutiquePic,
						item.content);
			}

			IndexUI = true;
			String startime = UntilTools.getStrHHmm(); // 当前时间
			String endtime = UntilTools.getStrHHmm30after(); // 30分钟后
			getPosterLoader = new GetPosterLoader(this);
			getPosterLoader.setParams("notice_page", startime, endtime);
			getPosterLoader.startLoading();
			Calendarlyout.setVisibility(View.VISIBLE);
			text_mouth.setText(calendarView.getYearAndmonth());
		}
		// 关于和服务条款
		if (index == 1004 || index == 1003) {
			more_right_scrollview.setVisibility(View.VISIBLE);
			scrollbg.setVisibility(View.VISIBLE);
		}
		// For 1002 this makes the left column visible, but the switch below hides it again, so the
		// column stays visible only for 1000, 1001 and 1004.
		if (index == 1003) {
			layout1.setVisibility(View.GONE);
		} else {
			layout1.setVisibility(View.VISIBLE);

		}

		// 关于我们
		if (index == 1004) {
			moreBtn_img1.setVisibility(View.GONE);
			moreBtn_img2.setVisibility(View.GONE);
			moreBtn_img3.setVisibility(View.GONE);
			button4.setVisibility(View.GONE);

		} else {
			moreBtn_img1.setVisibility(View.VISIBLE);
			moreBtn_img2.setVisibility(View.VISIBLE);
			moreBtn_img3.setVisibility(View.VISIBLE);
			moreBtn_img4.setVisibility(View.VISIBLE);

		}
		switch (index) {
		case 1000:
			titleTv2.setText(getString(R.string.more_help)); // 更多精彩帮助
			moreBtn_tv2.performClick();
			moreBtn_tv1.setText(getString(R.string.promise_tv));
			moreBtn_tv2.setText(getString(R.string.more_help_text2));
			moreBtn_tv3.setText(getString(R.string.promise_tv));
			levelBm = UntilTools
					.readBitMap(this, R.drawable.icon_gpa);
			moreBtn_img2.setImageBitmap(levelBm);
			break;
		case 1001:
			titleTv2.setText(getString(R.string.more_mydevice));// 我的设备
			moreBtn_img1Bm = UntilTools
					.readBitMap(this, R.drawable.icon_1_mouse);
			moreBtn_img2Bm = UntilTools.readBitMap(this,
					R.drawable.icon_2_infrared);
			moreBtn_img3Bm = UntilTools.readBitMap(this,
					R.drawable.icon_3_peripheral);
			moreBtn_img4Bm = UntilTools.readBitMap(this,
					R.drawable.icon_4_helper);
			moreBtn_img1.setImageBitmap(moreBtn_img1Bm);
			moreBtn_img2.setImageBitmap(moreBtn_img2Bm);
			moreBtn_img3.setImageBitmap(moreBtn_img3Bm);
			moreBtn_img4.setImageBitmap(moreBtn_img4Bm);

			moreBtn_tv1.setText(getString(R.string.more_mydevice_tv1));
			moreBtn_tv2.setText(getString(R.string.more_mydevice_tv2));
			moreBtn_tv3.setText(getString(R.string.more_mydevice_tv3));
			moreBtn_tv4.setText(getString(R.string.more_mydevice_tv4));

			break;
		case 1002:
			titleTv2.setText(getString(R.string.more_events));// 活动推荐
			calendarView.requestFocus();
			calendarView.requestFocusFromTouch();
			layout1.setVisibility(View.GONE);
			layout1_more.setBackgroundColor(0);
			break;
		case 1003:
			right_scrollview_bar.setVisibility(View.VISIBLE);
			titleTv2.setText(getString(R.string.more_ServiceAgreement)); // 服务条款
			layout1_more.setBackgroundColor(0);
			
			// The terms page sets getcompensInfo to 10005 before loading, so the result is stored
			// in mianze; the about page below relies on the field's starting value 10001.
			if(TvLauncherActivity.getInstance() != null && TvLauncherActivity.getInstance().Isnotnet){
				loader = new CompanyInformationLoader(this);
				loader.registerListener(0, this);
				getcompensInfo =10005;
				loader.setParams(10005); //免责声明 
				loader.startLoading();
			}
			break;
		case 1004:
			right_scrollview_bar.setVisibility(View.VISIBLE);
			titleTv2.setText(getString(R.string.more_aboutUs)); // 关于我们
			moreBtn_tv1.setText(getString(R.string.more_Aboutcompan)); // 关于公司
			moreBtn_tv2.setText(getString(R.string.more_togamedev)); // 去游戏开发商
			moreBtn_tv3.setText(getString(R.string.more_togamechanel)); // 去游戏开发渠道商
			if(TvLauncherActivity.getInstance() != null && TvLauncherActivity.getInstance().Isnotnet){
				loader = new CompanyInformationLoader(this);
				loader.registerListener(0, this);
				loader.setParams(10001);
				loader.startLoading();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 1.点击九宫格图片跳转详情
	 */
	private void showtheDeviceDetail(final XCHands xcHands) {

		GlobalConsts.SCENE_ID = 212;
		Dialog dialog = new Dialog(this, R.style.crossviewStyle_s);
		dialog.setContentView(R.layout.item_more_device_view);
		dialog.getWindow().getAttributes().width = (int) ((leftWidth + (UIUtils
				.getWidth() - leftWidth)) * 0.679);
		dialog.getWindow().getAttributes().height = (int) (leftHeight *0.80);
		int width = (int) ((leftWidth + (UIUtils.getWidth() - leftWidth)) * 0.714);
		int height = (int) (leftHeight * 0.8);
		ImageView deviceImg = (ImageView) dialog.findViewById(R.id.deviceImg);
		ImageView xcDevice = (ImageView) dialog.findViewById(R.id.xcDevice);
		RelativeLayout soceRightTop = (RelativeLayout) dialog
				.findViewById(R.id.soceRightTop);
		RelativeLayout bottom = (RelativeLayout) dialog
				.findViewById(R.id.bottom);
		bottom.setVisibility(View.VISIBLE);

		// 显示设置向上小箭头
		ImageView up_downimg = (ImageView) dialog.findViewById(R.id.up_downimg);
		// 显示设置向下小箭头
		ImageView up_downimg1 = (ImageView) dialog
				.findViewById(R.id.up_downimg1);
		ImageView up_downimg2 = (ImageView) dialog
				.findViewById(R.id.up_downimg2);
		ImageView up_downimg3 = (ImageView) dialog
				.findViewById(R.id.up_downimg3);

		TextView fendevice = (TextView) dialog.findViewById(R.id.fendevice);
		try {
			UIUtils.setViewMarginSize(soceRightTop, 0, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The four scores are added as integers before being appended, so scores 5, 6, 7 and 4
		// show as "22".
		fendevice.setText(new StringBuilder().append(
				xcHands.feel + xcHands.feelSupport + xcHands.keySupport
						+ xcHands.mouseSupport).toString());
		fendevice.setPadding(0, 13, 13,
				0);
		DirectoryUtils.setTextSize(fendevice, 36);

		ImageView imgDimCode = (ImageView) dialog.findViewById(R.id.imgDimCode);
		// A WriterException leaves the image empty but still visible; an empty shop address hides
		// it.
		if (!taobaoUrl.equals("")) {
			try {
				imgDimCode
						.setImageBitmap(EncodingHandler.createQRCode(taobaoUrl,
								(UIUtils.dipToPx(168))));
			} catch (WriterException e) {
			}
			imgDimCode.setVisibility(View.VISIBLE);
		} else {
			imgDimCode.setVisibility(View.GONE);
		}

		RelativeLayout container_device = (RelativeLayout) dialog
				.findViewById(R.id.container_device);

		container_device.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				context, R.drawable.bg_devicebox, 8));

		// 购买设备按钮
		Button devlayout8 = (Button) dialog.findViewById(R.id.devlayout8);
		DirectoryUtils.setTextSize(devlayout8, 36);
		devlayout8.requestFocus();
		devlayout8.requestFocusFromTouch();
		devlayout8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url;
				if (httphref == null) {
					content_url = Uri.parse("http://shop.example");
				} else {
					content_url = Uri.parse(httphref);
				}
				// 跳转到商品页
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		// 设置设备
		final Button setDevice = (Button) dialog.findViewById(R.id.setDevice);
		DirectoryUtils.setTextSize(setDevice, 36);
		setDevice.setVisibility(View.VISIBLE);

		// 判断是否显示已应用
		String xcidtype = preferences.getString("IDandTYPE", null);
		if (xcidtype != null) {
			String[] id = xcidtype.split(":");
			GlobalConsts.DEVICESID = Integer.parseInt(id[0]);
			// 获取type
			if (id[0].equals(String.valueOf(xcHands.id))
					&& id[1].equals(String.valueOf(xcHands.type))) {
				setDevice.setSelected(true);
				setDevice.setText("此为当前设备");
				setDevice.setPadding(UIUtils.dipToPx(8), 0, 0,
						0);
			}
		}

		// 设备设置
		setDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Four cases: with the own-device flag only id 10 can be set; without it any id
				// except 10 can be set, and its icon comes from UninstallService; the two other
				// combinations only show a toast. A successful set stores "id:type", the static
				// ids and the new score string.
				if ((GlobalConsts.IsDeviceFlag && xcHands.id == 10)) {
					GlobalConsts.devicesSorce = null;
					v.setSelected(true);
					editor = preferences.edit();
					editor.putString("IDandTYPE", xcHands.id + ":" + xcHands.type);
					editor.commit();
					GlobalConsts.DEVICESID = xcHands.id;
					GlobalConsts.DEVICESID_DEFAULT = xcHands.id;
					setDevice.setText("此为当前设备");
					setDevice.setPadding(UIUtils.dipToPx(8), 0, 0,
							0);
					GlobalConsts.devicesSorce = xcHands.feel + ","
							+ xcHands.keySupport + "," + xcHands.mouseSupport
							+ "," + xcHands.feelSupport;
					ivDevice122 = UntilTools.readBitMap(context,
							R.drawable.icon_04_xcks);
					ivDevice1.setImageBitmap(ivDevice122);

				} else if (!GlobalConsts.IsDeviceFlag && xcHands.id != 10) {
					GlobalConsts.devicesSorce = null;
					v.setSelected(true);
					editor = preferences.edit();

					editor.putString("IDandTYPE", xcHands.id + ":" + xcHands.type);
					editor.commit();
					GlobalConsts.DEVICESID = xcHands.id;
					GlobalConsts.DEVICESID_DEFAULT = xcHands.id;
					setDevice.setText("此为当前设备");
					setDevice.setPadding(UIUtils.dipToPx(8), 0, 0,
							0);
					GlobalConsts.devicesSorce = xcHands.feel + ","
							+ xcHands.keySupport + "," + xcHands.mouseSupport
							+ "," + xcHands.feelSupport;
					// 去全局的service变量中去取图片
					Bitmap bitmap = UninstallService.getInstance().getDevicesBitmap(
							xcHands.id);
					if (bitmap != null) {
						ivDevice1.setImageBitmap(bitmap);
					}
				} else if (GlobalConsts.IsDeviceFlag && xcHands.id != 10) {
					Toast.makeText(context, "不能设置", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "未能获取青禾中间件不能设置",
							Toast.LENGTH_LONG).show();
				}
			}

		});
		// The string holds the current device's scores as feel, keySupport, mouseSupport,
		// feelSupport, so index 3 is compared with feelSupport and index 0 with feel below.
		String[] sosscre = null;
		if (GlobalConsts.devicesSorce != null
				&& GlobalConsts.devicesSorce.length() > 0) {
			sosscre = GlobalConsts.devicesSorce.split(",");
		}
		TextView more_devcietv = (TextView) dialog
				.findViewById(R.id.more_devcietv);
		DirectoryUtils.setTextSize(more_devcietv, 42);
		TextView shoujia = (TextView) dialog.findViewById(R.id.shoujia);

		TextView device_priceText = (TextView) dialog
				.findViewById(R.id.device_priceText);

		TextView sellTel1 = (TextView) dialog.findViewById(R.id.sellTel1);
		TextView sellTelNum = (TextView) dialog.findViewById(R.id.sellTelNum);
		DirectoryUtils.setTextSize(sellTel1, 36);
		DirectoryUtils.setTextSize(sellTelNum, 36);
		if (tel != null) {

			sellTelNum.setText(tel);
		}

		DirectoryUtils.setTextSize(shoujia, 36);
		// A price of zero or less shows the out-of-stock text instead of an amount.
		if (xcHands.price > 0) {
			device_priceText.setText("￥" + xcHands.price);
		} else {
			device_priceText.setText("无货");
		}
		DirectoryUtils.setTextSize(device_priceText, 48);
		LinearLayout devlayout1, devlayout2, devlayout3, devlayout4, devlayout5, devlayout6, devlayout7;
		TextView tgtyText = (TextView) dialog.findViewById(R.id.tgtyText);
		tgtyText.setText(getString(R.string.more_devcietvTGTY));
		DirectoryUtils.setTextSize(tgtyText, 36);
		TextView socre = (TextView) dialog.findViewById(R.id.socre);
		DirectoryUtils.setTextSize(socre, 36);
		TextView socreplass = (TextView) dialog.findViewById(R.id.socreplass);
		DirectoryUtils.setTextSize(socreplass, 32);
		socre.setText(new StringBuilder().append(xcHands.feelSupport)
				.append(" ").toString());
		socreplass.setText(" 8");
		socre.setVisibility(View.VISIBLE);
		socreplass.setVisibility(View.VISIBLE);

		TextView tgtyText1 = (TextView) dialog.findViewById(R.id.tgtyText1);
		tgtyText1.setText(getString(R.string.more_devcietvAJTY));
		DirectoryUtils.setTextSize(tgtyText1, 36);
		TextView socre1 = (TextView) dialog.findViewById(R.id.socre1);
		DirectoryUtils.setTextSize(socre1, 36);
		TextView socreplass1 = (TextView) dialog.findViewById(R.id.socreplass1);
		DirectoryUtils.setTextSize(socreplass1, 32);
		socre1.setText(new StringBuilder().append(xcHands.keySupport)
				.append(" ").toString());
		socreplass1.setText(" 8");
		socre1.setVisibility(View.VISIBLE);
		socreplass1.setVisibility(View.VISIBLE);
		TextView tgtyText2 = (TextView) dialog.findViewById(R.id.tgtyText2);
		tgtyText2.setText(getString(R.string.more_devcietvSBTY));
		DirectoryUtils.setTextSize(tgtyText2, 36);
		TextView socre2 = (TextView) dialog.findViewById(R.id.socre2);
		DirectoryUtils.setTextSize(socre2, 36);
		TextView socreplass2 = (TextView) dialog.findViewById(R.id.socreplass2);
		DirectoryUtils.setTextSize(socreplass2, 32);
		socre2.setText(new StringBuilder().append(xcHands.mouseSupport)
				.append(" ").toString());
		socreplass2.setText(" 8");
		socre2.setVisibility(View.VISIBLE);
		socreplass2.setVisibility(View.VISIBLE);
		TextView tgtyText3 = (TextView) dialog.findViewById(R.id.tgtyText3);
		tgtyText3.setText(getString(R.string.more_devcietvSGTY));

		DirectoryUtils.setTextSize(tgtyText3, 36);
		TextView socre3 = (TextView) dialog.findViewById(R.id.socre3);

		DirectoryUtils.setTextSize(socre3, 36);
		TextView socreplass3 = (TextView) dialog.findViewById(R.id.socreplass3);
		DirectoryUtils.setTextSize(socreplass3, 32);
		socre3.setText(new StringBuilder().append(xcHands.feel).append(" ")
				.toString());
		socreplass3.setText(" 8");
		socre3.setVisibility(View.VISIBLE);
		socreplass3.setVisibility(View.VISIBLE);
		// With a current device each " 8" label is replaced by the difference from it; a current
		// feelSupport of 6 against 4 here gives -2, shown as a red 2 with the down icon.
		if (sosscre != null && sosscre.length > 0) {
			// 设置箭头
			setdownTextandColor(xcHands.feelSupport - Integer.parseInt(sosscre[3]), socreplass, up_downimg);
			setdownTextandColor(xcHands.keySupport - Integer.parseInt(sosscre[1]), socreplass1, up_downimg1);
			setdownTextandColor(xcHands.mouseSupport - Integer.parseInt(sosscre[2]), socreplass2, up_downimg2);
			setdownTextandColor(xcHands.feel - Integer.parseInt(sosscre[0]), socreplass3, up_downimg3);
		}

		devlayout1 = (LinearLayout) dialog.findViewById(R.id.devlayout1);
		devlayout2 = (LinearLayout) dialog.findViewById(R.id.devlayout2);
		devlayout3 = (LinearLayout) dialog.findViewById(R.id.devlayout3);
		devlayout4 = (LinearLayout) dialog.findViewById(R.id.devlayout4);
		devlayout5 = (LinearLayout) dialog.findViewById(R.id.devlayout5);
		devlayout6 = (LinearLayout) dialog.findViewById(R.id.devlayout6);
		devlayout7 = (LinearLayout) dialog.findViewById(R.id.devlayout7);

		// 体感条
		ProgressBar tgtyBar = (ProgressBar) dialog.findViewById(R.id.tgtyBar);
		ProgressBar tgtyBar1 = (ProgressBar) dialog.findViewById(R.id.tgtyBar1);
		ProgressBar tgtyBar2 = (ProgressBar) dialog.findViewById(R.id.tgtyBar2);
		ProgressBar tgtyBar3 = (ProgressBar) dialog.findViewById(R.id.tgtyBar3);
		LinearLayout bottom_device_lay = (LinearLayout) dialog
				.findViewById(R.id.bottom_device_lay);
		RelativeLayout left_device = (RelativeLayout) dialog
				.findViewById(R.id.left_device);
		RelativeLayout right_device = (RelativeLayout) dialog
				.findViewById(R.id.right_device);

		bottom_device_lay.setVisibility(View.GONE);
		devlayout1.setVisibility(View.VISIBLE);
		UIUtils.setViewSizeX(left_device, (int) (width * 0.286));
		UIUtils.setViewSizeX(right_device, width - (int) (width * 0.286));
		UIUtils.setViewSizeX(deviceImg, (int) (width * 0.23));
		UIUtils.setViewSizeY(deviceImg, (int) (height * 0.77));
		UIUtils.setViewSizeX(soceRightTop, (int) (width * 0.11));
		UIUtils.setViewSizeY(soceRightTop, (int) (width * 0.11));
		
		UIUtils.setViewSizeX(tgtyBar, (int) (width * 0.22));
		UIUtils.setViewSizeX(tgtyBar1, (int) (width * 0.22));
		UIUtils.setViewSizeX(tgtyBar2, (int) (width * 0.22));
		UIUtils.setViewSizeX(tgtyBar3, (int) (width * 0.22));
		UIUtils.setViewSizeY(tgtyBar, (int) (height * 0.042));
		UIUtils.setViewSizeY(tgtyBar1, (int) (height * 0.042));
		UIUtils.setViewSizeY(tgtyBar2, (int) (height * 0.042));
		UIUtils.setViewSizeY(tgtyBar3, (int) (height * 0.042));
		UIUtils.setViewSizeX(setDevice, (int) (width * 0.214));
		UIUtils.setViewSizeY(setDevice, (int) (height * 0.1));
		UIUtils.setViewSizeX(devlayout8, (int) (width * 0.364));
		UIUtils.setViewSizeY(devlayout8, (int) (height * 0.1));
		UIUtils.setViewSizeX(imgDimCode, (int) (height * 0.2));
		UIUtils.setViewSizeY(imgDimCode, (int) (height * 0.2));
		more_devcietv.setText(xcHands.name);

		// Each bar is the score times four, so a score of 5 fills to 20.
		tgtyBar.setProgress(xcHands.feelSupport * 4);
		tgtyBar1.setProgress(xcHands.keySupport * 4);
		tgtyBar2.setProgress(xcHands.mouseSupport * 4);
		tgtyBar3.setProgress(xcHands.feel * 4);

		// Both pictures are loaded from the data address joined with the device's relative paths.
		ImageLoader imageLoader = new ImageLoader(this, null);
		imageLoader.DisplayImage("http://data.example/tvstore/"
				+ xcHands.smallPic, xcDevice);
		imageLoader.DisplayImage("http://data.example/tvstore/"
				+ xcHands.bigPic, deviceImg);
		int i = (int) (height * 0.05);
		int j = (int) (height * 0.05);
		try {
			UIUtils.setViewMarginSize(imgDimCode, 0, 0, i, j);
			UIUtils.setViewMarginSize(devlayout8, 0, 0, 0, (int) (height * 0.05));
			UIUtils.setViewMarginSize(setDevice, 0, 0, 0, (int) (height * 0.05));
			UIUtils.setViewMarginSize(devlayout1, (int) (width * 0.02),
					(int) (height * 0.133), 0, 0);
			UIUtils.setViewMarginSize(deviceImg, 0, (int) (height * 0.06), 0,8);
			UIUtils.setViewMarginSize(devlayout2, (int) (width * 0.02),
					(int) (height * 0.02), 0, (int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout3, (int) (width * 0.02),
					0, 0, (int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout4, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout5, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout6, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout7, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(tgtyBar,
					UIUtils.dipToPx(15), 0,  0, 0);
			UIUtils.setViewMarginSize(tgtyBar1,
					UIUtils.dipToPx(15), 0,  0, 0);
			UIUtils.setViewMarginSize(tgtyBar2,
					UIUtils.dipToPx(15), 0,  0, 0);
			UIUtils.setViewMarginSize(tgtyBar3,
					UIUtils.dipToPx(15), 0,  0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e("dismiss", "dismiss");
				GlobalConsts.SCENE_ID = 20;
			}
		});
	}

	/**
	 * 2.第三方商城的布局<br>  
	 * // 第三方设备详情 
	 * @param hands
	 */
	private void showTheOutDevice(XCHands hands) {

		final Dialog dialog = new Dialog(this, R.style.crossviewStyle_s);
		dialog.setContentView(R.layout.item_more_device_outview);
		dialog.getWindow().getAttributes().width = (int) ((leftWidth + (UIUtils
				.getWidth() - leftWidth)) * 0.679);
		dialog.getWindow().getAttributes().height = (int) (leftHeight *0.80);
		int width = (int) ((leftWidth + (UIUtils.getWidth() - leftWidth)) * 0.714);
		int height = (int) (leftHeight * 0.8);
		  
		RelativeLayout bottom = (RelativeLayout) dialog
				.findViewById(R.id.bottom);
		ImageView xcDevice = (ImageView) dialog.findViewById(R.id.xcDevice);
		UIUtils.setViewSizeY(xcDevice, (int) (height*0.667));
		// 底层设置
		
		UIUtils.setViewSizeY(bottom, (int) (height * 0.333));

		TextView sellTel1 = (TextView) dialog.findViewById(R.id.sellTel1);
		TextView sellTelNum = (TextView) dialog.findViewById(R.id.sellTelNum);

		TextView device_priceText = (TextView) dialog
				.findViewById(R.id.device_priceText);
		TextView shoujia = (TextView) dialog.findViewById(R.id.shoujia);
		DirectoryUtils.setTextSize(shoujia, 36);
		if (hands.price > 0) {
			device_priceText.setText("￥" + hands.price);
		} else {
			device_priceText.setText("无货");
		}
		DirectoryUtils.setTextSize(device_priceText, 48);
		DirectoryUtils.setTextSize(sellTel1, 36);
		DirectoryUtils.setTextSize(sellTelNum, 36);
		if (tel != null) {

			sellTelNum.setText(tel);
		}
		ImageView device_img_ico = (ImageView) dialog
				.findViewById(R.id.device_img_ico);
		device_img_ico.setVisibility(View.GONE);
		ImageView imgDimCode = (ImageView) dialog.findViewById(R.id.imgDimCode);
		
		if (!taobaoUrl.equals("")) {
			try {
				imgDimCode
						.setImageBitmap(EncodingHandler.createQRCode(taobaoUrl,
								UIUtils.dipToPx(180)));
			} catch (WriterException e) {
			}
			imgDimCode.setVisibility(View.VISIBLE);
		} else {
			imgDimCode.setVisibility(View.GONE);
		}
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.devlayout6);
		LinearLayout layout1 = (LinearLayout) dialog
				.findViewById(R.id.devlayout7);
		Button devlayout8 = (Button) dialog.findViewById(R.id.devlayout8);
		DirectoryUtils.setTextSize(devlayout8, 36);
		devlayout8.requestFocus();
		devlayout8.requestFocusFromTouch(); 
		devlayout8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url;
				if (httphref == null) {
					content_url = Uri.parse("http://shop.example");
				} else {
					content_url = Uri.parse(httphref);
				}
				// 跳转到商品页
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		bottom.setVisibility(View.VISIBLE);
		LinearLayout devices_NAME = (LinearLayout) dialog
				.findViewById(R.id.devices_NAME);
		devices_NAME.setVisibility(View.VISIBLE);
		LinearLayout bottom_device_lay = (LinearLayout) dialog
				.findViewById(R.id.bottom_device_lay);
		bottom_device_lay.setVisibility(View.GONE);
		RelativeLayout soceRightTop = (RelativeLayout) dialog
				.findViewById(R.id.soceRightTop);
		UIUtils.setViewSizeX(soceRightTop, (int) (width * 0.11));
		UIUtils.setViewSizeY(soceRightTop, (int) (width * 0.11));
		
		TextView devname_tv = (TextView) dialog.findViewById(R.id.devname_tv);
		ImageLoader imageLoader = new ImageLoader(this, null);
		imageLoader.DisplayImage("http://data.example/tvstore/"
				+ hands.bigPic, xcDevice);
		devname_tv.setText(hands.name);
		DirectoryUtils.setTextSize(devname_tv, 42);
		UIUtils.setViewSizeX(device_img_ico, (int) (height*0.04));
		UIUtils.setViewSizeY(device_img_ico, (int) (height*0.04));
		RelativeLayout container_device = (RelativeLayout) dialog
				.findViewById(R.id.container_outdevice);
		container_device.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				context, R.drawable.bg_devicebox, 8));
		UIUtils.setViewSizeX(devlayout8, (int) (width * 0.364));
		UIUtils.setViewSizeY(devlayout8, (int) (height * 0.1));
		UIUtils.setViewSizeX(imgDimCode, (int) (height * 0.2));
		UIUtils.setViewSizeY(imgDimCode, (int) (height * 0.2));
		int i = (int) (height * 0.05);
		try {
			UIUtils.setViewMarginSize(devlayout8, 0, 0, 0, i);
			UIUtils.setViewMarginSize(imgDimCode, 0, 0, (int) (height * 0.05),
					(int) (height * 0.05));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();

		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				Log.e("dismissoutDevices", "dismiss");
			}
		});
	}

	/**
	 * 设置当前场景
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (whichIndex == 1000) {
			GlobalConsts.SCENE_ID = 19;
		} else if (whichIndex == 1001) {
			GlobalConsts.SCENE_ID = 20;
		} else if (whichIndex == 1002) {
			GlobalConsts.SCENE_ID = 21;
		} else if (whichIndex == 1003) {
			GlobalConsts.SCENE_ID = 22;
		} else if (whichIndex == 1004) {
			GlobalConsts.SCENE_ID = 23;
		}
		GlobalConsts.installback(this);
	}

	/**
	 * 销毁时注销广播并释放资源
	 */
	@Override
	protected void onDestroy() {
		GlobalConsts.inMyDevices = false;
		Log.e("MoreFeaturesDetailFragment", "onDestroy");
		closeBoradcastReceiver();
		if (getPosterLoader != null) {
			getPosterLoader.abandon();
		}
		cealer();
		System.runFinalization();
		super.onDestroy();
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onVideoComplete() {
		imgActivity.restart();

	}

	/**
	 * The announcements behind the left and right activity slots; onClick opens their details only
	 * while the slot is not showing the placeholder text.
	 */
	private XCAnnouncementData XCClander, XCClander1;

	@Override
	public void OnItemClick(Date date, XCAnnouncementData data) {
		if (data != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			String bigPic = data.bigPic;

			tvActivity.setText(getString(R.string.promise_tv));
			tvActivity2.setText(getString(R.string.promise_tv));
			XCClander = null;
			XCClander1 = null;
			// 清空数据
			tvActivity2title.setText("");
			tvActivity1title.setText("");
			if (data != null && announce.xcDatas != null) {
				int T = 0;
				for (int i = 0; i < announce.xcDatas.size(); i++) {
					String DayStr = UntilTools.getStrTime(
							announce.xcDatas.get(i).time, this);
					String clickDay = UntilTools.getStrTime(date, this);
					if (clickDay.equals(DayStr) && T == 0) {
						T = 1;
						tvActivity1title.setText(announce.xcDatas.get(i).title);
						tvActivity.setText(announce.xcDatas.get(i).content);
						XCClander = announce.xcDatas.get(i);
					} else if (clickDay.equals(DayStr) && T == 1) {
						tvActivity2title.setText(announce.xcDatas.get(i).title);
						tvActivity2.setText(announce.xcDatas.get(i).content);
						XCClander1 = announce.xcDatas.get(i);

					}
				}
			}

		} else {
			// 清空数据
			tvActivity2title.setText("");
			tvActivity1title.setText("");
			tvActivity.setText(getString(R.string.promise_tv));
			tvActivity2.setText(getString(R.string.promise_tv));

		}
	}

	@Override
	public void onClick(View v) {
		Log.e("onClick", "onClick");
		switch (v.getId()) {
		case R.id.moreBtn1:
			button1.setSelected(true);
			button2.setSelected(false);
			button3.setSelected(false);
			button4.setSelected(false);

			if (whichIndex == 1000) {

			} else if (whichIndex == 1001) {
				// 取到内存中获取
				typedevices = 1;
				// The adapter is rebuilt only when the full list has entries; otherwise the grid
				// keeps its previous content.
				XChelper_lay.setVisibility(View.GONE);
				Devices_layout_add.setVisibility(View.VISIBLE);
				if (listforDevices != null && listforDevices.size() > 0) {
					devicesAdapter = new GridDevicesAdapter(context,
							listforDevices1, rllp, 1);
					gridVIEW_fordevices.setAdapter(devicesAdapter);
				}
			} else if (whichIndex == 1002) {

			} else if (whichIndex == 1003) {
				Log.e("1003", "1003...................");
			} else if (whichIndex == 1004) {
				// When Isnotnet is true a cached text is shown directly, and a missing one is
				// requested again with getcompensInfo set first so the result is routed back here;
				// otherwise the cached text or a built-in string is shown.
				if(TvLauncherActivity.getInstance().Isnotnet){
					if (jiejian == null) {
						if (loader != null) {
							getcompensInfo = 10001;
							loader.setParams(10001);
							loader.startLoading();
						}

					} else {
						moreTextDetail.setText(jiejian);
					}
				} else {
					if (jiejian != null) {
						moreTextDetail.setText(jiejian);
					}else{
						moreTextDetail.setText(getString(R.string.about_xc));
					}
				}
			}

			break;
		case R.id.moreBtn2:
			button1.setSelected(false);
			button2.setSelected(true);
			button3.setSelected(false);
			button4.setSelected(false);

			if (whichIndex == 1000) {

				level_barsimg.setVisibility(View.VISIBLE);

				chioce_language_lay.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				levelhelp_lay.setVisibility(View.VISIBLE);
			} else if (whichIndex == 1001) {
				typedevices = 2;
				XChelper_lay.setVisibility(View.GONE);
				Devices_layout_add.setVisibility(View.VISIBLE);
				if (listforDevices != null && listforDevices.size() > 0) {
					// List 2 is filtered from the full list only while empty, so later presses
					// reuse it.
					if (listforDevices2 != null && listforDevices2.size() > 0) {
						devicesAdapter = new GridDevicesAdapter(context,
								listforDevices2, rllp, 2);
					} else {
						for (int i = 0; i < listforDevices.size(); i++) {
							if (listforDevices.get(i).type == 2) {
								listforDevices2.add(listforDevices.get(i));
							}
						}
						devicesAdapter = new GridDevicesAdapter(context,
								listforDevices2, rllp, 2);
					}

					gridVIEW_fordevices.setAdapter(devicesAdapter);
				}

			} else if (whichIndex == 1002) {

			} else if (whichIndex == 1003) {

			} else if (whichIndex == 1004) {
				if(TvLauncherActivity.getInstance().Isnotnet){
					if (kaifa == null) {
						if (loader != null) {
							getcompensInfo = 10002;
							loader.setParams(10002);
							loader.startLoading();
						}

					} else {
						moreTextDetail.setText(kaifa);
					}
				}else {
					if (kaifa != null) {
						moreTextDetail.setText(kaifa);
					}else{
						moreTextDetail.setText(R.string.about_xctodevlops);
					}
				}
			}

			break;
		case R.id.moreBtn3:
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(true);
			button4.setSelected(false);

			if (whichIndex == 1000) {

			} else if (whichIndex == 1001) {
				// 第三方
				typedevices = 3;
				XChelper_lay.setVisibility(View.GONE);
				Devices_layout_add.setVisibility(View.VISIBLE);
				if (listforDevices != null && listforDevices.size() > 0) {
					// List 3 is filled the same way; its items open showTheOutDevice through the
					// grid click listener.
					if (listforDevices3 != null && listforDevices3.size() > 0) {
						devicesAdapter = new GridDevicesAdapter(context,
								listforDevices3, rllp, 3);
					} else {
						for (int i = 0; i < listforDevices.size(); i++) {
							if (listforDevices.get(i).type == 3) {
								listforDevices3.add(listforDevices.get(i));
							}
						}
						devicesAdapter = new GridDevicesAdapter(context,
								listforDevices3, rllp, 3);
					}

					gridVIEW_fordevices.setAdapter(devicesAdapter);
				}

			} else if (whichIndex == 1002) {

			} else if (whichIndex == 1003) {

			} else if (whichIndex == 1004) {
				if(TvLauncherActivity.getInstance().Isnotnet){
					if (qudao == null) {
						if (loader != null) {
							getcompensInfo = 10003;
							loader.setParams(10003);
							loader.startLoading();
						}

					} else {
						moreTextDetail.setText(qudao);
					}
				}else{
					if (qudao != null) {
						moreTextDetail.setText(qudao);
					}else{
						moreTextDetail.setText(R.string.about_xctocompans);
					}
				}
			}
			break;
		case R.id.moreBtn4:
			Devices_layout_add.setVisibility(View.GONE);
			XChelper_lay.setVisibility(View.VISIBLE);
			button4.setSelected(true);
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(false);
			break;
			
		case R.id.left_add1:
			// 左边活动
			foucs_add1.setVisibility(View.VISIBLE);
			foucs_add2.setVisibility(View.GONE);
			// Only a slot holding a real announcement opens its details; the placeholder text
			// shows a toast instead.
			if (XCClander != null && tvActivity.getText() != null
					&& !tvActivity.getText().toString().equals("敬请期待")) {
				foucs_add1.setVisibility(View.VISIBLE);
				UntilTools.showXChuodongText(this,XCClander.title,XCClander.bigPic,XCClander.content);
			} else {
				Toast.makeText(this, getString(R.string.promise_tv),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.right_add2:
			// 右边活动
			foucs_add2.setVisibility(View.VISIBLE);
			foucs_add1.setVisibility(View.GONE);
			if (XCClander1 != null && tvActivity2.getText() != null
					&& !tvActivity2.getText().toString().equals("敬请期待")) {
				UntilTools.showXChuodongText(this,XCClander1.title,XCClander1.bigPic,XCClander1.content);
			} else {
				Toast.makeText(this, getString(R.string.promise_tv),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadComplete(Loader<CompanyInformation> arg0,
			CompanyInformation data) {
		if (data != null && data.status == 200) {
			String text =null;
			if (getcompensInfo == 10001) {
				text = data.companyInfoData.Companyinfo.content;
				jiejian = data.companyInfoData.Companyinfo.content;
			} else if (getcompensInfo == 10002 || getcompensInfo == 10000
					|| getcompensInfo == 10003 ||getcompensInfo ==10005) {
				text = data.companyInfoData.content;
				// 键值锁定
				if (getcompensInfo == 10002) {
					kaifa = data.companyInfoData.content;
				} else if (getcompensInfo == 10003) {
					qudao = data.companyInfoData.content;
				} else if (getcompensInfo == 10005) {
					 mianze =data.companyInfoData.content;
				}
			}
			moreTextDetail.setText(text);
		}
	}

	/**
	 * Fetches the device list through GetHandlerDevicesLoader. The progress dialog is shown after
	 * startLoading, and the callback closes it. If data is null, the type 1 entries of the list from
	 * XCDataUtils are shown with the given type. Otherwise the list is split by type into the three
	 * lists, and the shop URL and service phone are stored.
	 */
	public void getTheDevices(int type) {
		dialogXC = new ProgressDialogXC(this);
		GetHandlerDevicesLoader loader = new GetHandlerDevicesLoader(this);

		loader.registerListener(0,
				new OnLoadCompleteListener<XCDeviceInformation>() {

					@Override
					public void onLoadComplete(
							Loader<XCDeviceInformation> arg0,
							XCDeviceInformation data) {
						if (dialogXC != null) {
							dialogXC.closeTheProgress();
						}
						Log.e("onLoadComplete",
								data != null ? "XCDeviceInformation!=null"
										: "XCDeviceInformation==null");
						if (data == null) {

							List<XCHands> listXChands = XCDataUtils
									.getHandlers(context);
							if (listXChands != null && listXChands.size() > 0) {

								// 设备id\是否可以设置为默认设备的标识\设备图标\类型(1,2,3)

								if (dialogXC != null) {
									// In this path the progress dialog is shown again while the
									// grid is built and closed again at the end of the block.
									dialogXC.show();

								}
								rllp = new RelativeLayout.LayoutParams(
										(rightWidth),(leftHeight)
										);
								listforDevices = listXChands;
								for (int i = 0; i < listforDevices.size(); i++) {
									if (listforDevices.get(i).type == 1) {
										listforDevices1.add(listforDevices.get(i));
									}
								}
								devicesAdapter = new GridDevicesAdapter(
										context, listforDevices1, rllp, type);
								gridVIEW_fordevices.setAdapter(devicesAdapter);
								// Attaches the focus highlight only to the first item view the
								// grid already holds at this moment.
								if (gridVIEW_fordevices != null
										&& gridVIEW_fordevices
												.findViewById(R.id.itemMore_Devices) != null) {
									gridVIEW_fordevices
											.findViewById(R.id.itemMore_Devices)
											.setOnFocusChangeListener(
													new View.OnFocusChangeListener() {

														@Override
														public void onFocusChange(
																View v,
																boolean hasFocus) {

															if (hasFocus) {
																v.setBackgroundResource(R.drawable.bg_device_focus);

															} else {
																v.setBackgroundResource(R.drawable.transparent_background);
															}
														}
													});
								}
								if (dialogXC != null) {
									dialogXC.closeTheProgress();
								}

							}
						} else {
							if (data != null && data.data != null
									&& data.data.xHandleslist.size() > 0) {
								listforDevices = data.data.xHandleslist;
								// With the own-device flag the score string is taken from the
								// entry with id 10 and type 1, in the same order as elsewhere.
								if (GlobalConsts.IsDeviceFlag
										) {
									for (int j = 0; j < data.data.xHandleslist
											.size(); j++) {
										if (data.data.xHandleslist.get(j).id == 10
												&& data.data.xHandleslist
														.get(j).type == 1) {
											GlobalConsts.devicesSorce = data.data.xHandleslist
													.get(j).feel
													+ ","
													+ data.data.xHandleslist
															.get(j).keySupport
													+ ","
													+ data.data.xHandleslist
															.get(j).mouseSupport
													+ ","
													+ data.data.xHandleslist
															.get(j).feelSupport;
										}

									}
								}

								// 设备id\是否可以设置为默认设备的标识\设备图标\类型(1,2,3)
								for (int i = 0; i < listforDevices.size(); i++) {
									if (listforDevices.get(i).type == 1) {
										listforDevices1
												.add(listforDevices.get(i));
									} else if (listforDevices.get(i).type == 2) {
										listforDevices2
												.add(listforDevices.get(i));
									} else if (listforDevices.get(i).type == 3) {
										listforDevices3
												.add(listforDevices.get(i));
									}
								}
								devicesAdapter = new GridDevicesAdapter(
										context, listforDevices1, rllp,
										type);
								gridVIEW_fordevices.setAdapter(devicesAdapter);
								taobaoUrl = data.data.taobao;
								tel = data.data.servicePhone;
							}
						}

					}
				});
		loader.startLoading();
		dialogXC.show();
	}

	/**
	 * 播放视频的路径
	 * 
	 * @param urlsStr
	 * @param mvVideo
	 */
	public boolean setViedo(String urlsStr, MediaView mvVideo) {
		String dir;
		boolean flag = false;
		String urls[] = urlsStr.split(";");
		for (int i = 0; i < urls.length; i++) {
			String downloadUrl;
			if (urls[i].endsWith("mp4") || urls[i].endsWith("3gp")) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					dir = "/sdcard/xcviedo";
				} else
					dir = "/data/data/" + getPackageName() + "/databases/viedo";

				downloadUrl = urls[i];
				String filename = downloadUrl.substring(downloadUrl
						.lastIndexOf('/') + 1);
				flag = UntilTools.isnotViedo(dir, filename, mvVideo, this,
						downloadUrl);
			}
		}
		return flag;
	}
 
	/**
	 * 设置文体内容和颜色
	 * 
	 * @param ch
	 * @param socreplass
	 * @param view
	 */
	public void setdownTextandColor(int ch, TextView socreplass, ImageView view) {
		if (ch < 0) {
			ch = ch * -1;
			String s = String.valueOf(ch);
			socreplass.setText(new StringBuilder().append(s).toString());
			socreplass.setTextColor(Color.RED);
			icon_downBm = UntilTools.readBitMap(this, R.drawable.icon_down);
			view.setBackgroundDrawable(new BitmapDrawable(icon_downBm));
			
		} else {
			String s = String.valueOf(ch);
			socreplass.setText(new StringBuilder().append(s).toString());
		}
	}

	/**
	 * 显示第三方,自有设备
	 * 
	 * @param i
	 */
	public void showNotice(int i) {
		if (i == 1) {
    
		} else {
			// 显示第三方设备
			GlobalConsts.DEVICESID = -1;
			Bitmap bitmap = UninstallService.getInstance().getDevicesBitmap(
					GlobalConsts.DEVICESID_DEFAULT);
			if (bitmap != null) {
				ivDevice1.setImageBitmap(bitmap);
			}
			// 获取默认的设备
			editor = preferences.edit();

			for (int j = 0; j < listforDevices.size(); j++) {
				if (listforDevices.get(j).id == GlobalConsts.DEVICESID_DEFAULT) {
					GlobalConsts.devicesSorce = listforDevices.get(j).feel + ","
							+ listforDevices.get(j).keySupport + ","
							+ listforDevices.get(j).mouseSupport + ","
							+ listforDevices.get(j).feelSupport;
					// 存到缓存中
					editor.putString("IDandTYPE", listforDevices.get(j).id + ":"
							+ listforDevices.get(j).type);
					editor.commit();
				}
			}
		 
			// After this check inDevices is true in both outcomes.
			if (dialogInflag != null && dialogInflag.equals("dialogIn") && inDevices
					) {
				// 已进入过设备页,不再处理
			} else {
				inDevices = true;
			}
			
		}

	}

	/**
	 * 销毁所有的值
	 */
	public void cealer() {
		Log.e("MoreFeaturesDetailFragment", "cealer");
		button1.setBackgroundDrawable(null);
		button2.setBackgroundDrawable(null);
		button3.setBackgroundDrawable(null);
		button4.setBackgroundDrawable(null);
		layout1 = null;
		layout1_more = null;
		Calendarlyout = null;
		layout2 = null;
		chioce_language_lay = null;
		levelhelp_lay = null;
		level_img = null;
		level_barsimg = null;
		kycalendar_title_week = null;
		// 帮助中心
		XChelper_lay = null;
		xchelper_midlay = null;

		// 设备九宫格
		Devices_layout_add = null;
		button1 = null;
		button2 = null;
		button3 = null;
		button4 = null;
		CalendarView_weektitle= null;
		foucs_add1 = null;
		foucs_add2 = null;
		scrollbg = null;
		// 图标
		moreBtn_img1 = null;
		moreBtn_img2 = null;
		moreBtn_img3 = null;
		moreBtn_img4 = null;
		CalendarView_top = null;
		right_scrollview_bar = null;
		// 清除活动
		imgActivity = null;

		dialogXC = null;
		editor = null;
		preferences = null;
		if (right_scrollview_barBit != null) {
			right_scrollview_barBit.recycle();
		}
		if (morefeaturesBit != null) {
			morefeaturesBit.recycle();
		}
		if (level_barsimgBm != null) {
			level_barsimgBm.recycle();
		}
		// 帮助中心
		if (xchelper_topBm != null) {
			xchelper_topBm.recycle();
		}
		if (xchelper_midlayBm != null) {
			xchelper_midlayBm.recycle();
		}
		// 日历
		if (CalendarView_topBm != null) {
			CalendarView_topBm.recycle();
		}
		if (week_tv1Bm != null) {
			week_tv1Bm.recycle();
		}
		if (ivDevice1Bm != null) {
			ivDevice1Bm.recycle();
		}
		if (foucs_add1Bm != null) {
			foucs_add1Bm.recycle();
		}
		if (left_add1Bm != null) {
			left_add1Bm.recycle();
		}
		if (left_add2Bm != null) {
			left_add2Bm.recycle();
		}
		if (imgActivityBm != null) {
			imgActivityBm.recycle();
		}
		if (level_imgBm != null) {
			level_imgBm.recycle();
		}
		if (scrollbgBm != null) {
			scrollbgBm.recycle();
		}
		if (ivDevice122 != null) { 
			ivDevice122.recycle();
		}
		if (levelBm != null) {
			levelBm.recycle();
		}
		if (moreBtn_img1Bm != null) {
			moreBtn_img1Bm.recycle();
		}
		if (moreBtn_img2Bm != null) {
			moreBtn_img2Bm.recycle();
		}

		if (moreBtn_img3Bm != null) {
			moreBtn_img3Bm.recycle();
		}

		if (moreBtn_img4Bm != null) {
			moreBtn_img4Bm.recycle();
		}

		if (container_deviceBm != null) {
			container_deviceBm.recycle();
		}
		if (icon_downBm != null) {
			icon_downBm.recycle();
		}
	}

	/**
	 * 控制按钮上下左右切换
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 提供对上下左右控制,默认跳出
		if (IndexUI && event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keyCode == KeyEvent.KEYCODE_DPAD_UP
						|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			calendarView.processKeyEvent(keyCode);
			// 监听,不切换焦点
			return true;
		}
		// 返回上一级界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Remote key broadcasts whose action suffixes 19 to 23 are the same numbers onResume uses as
	 * SCENE_ID. In the device panel keys 21 to 24 click buttons 1 to 4, and in the about page keys
	 * 21 to 23 click buttons 1 to 3; in every handled case key 1 or 2 sends a full back press,
	 * down then up.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("app.android.applicationxc.20".equals(intent.getAction())) {
				if (whichIndex == 1001) {
					if (intent.getIntExtra("key", -1) == 21) {
						onClick(button1);
					} else if (intent.getIntExtra("key", -1) == 22) {
						onClick(button2);
					} else if (intent.getIntExtra("key", -1) == 23) {
						onClick(button3);
					} else if (intent.getIntExtra("key", -1) == 24) {
						onClick(button4);
					} else if (intent.getIntExtra("key", -1) == 2
							|| intent.getIntExtra("key", -1) == 1) {
						dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
						dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_BACK));
					}
				}
			} else if ("app.android.applicationxc.23".equals(intent.getAction())) {

				if (whichIndex == 1004) { 
					if (intent.getIntExtra("key", -1) == 21) {
						onClick(button1);
					} else if (intent.getIntExtra("key", -1) == 22) {
						onClick(button2);
					} else if (intent.getIntExtra("key", -1) == 23) {
						onClick(button3);
					} else if (intent.getIntExtra("key", -1) == 2
							|| intent.getIntExtra("key", -1) == 1) {
						dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
						dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_BACK));
					}
				}
			} else if ("app.android.applicationxc.19".equals(intent.getAction())
					|| "app.android.applicationxc.21"
							.equals(intent.getAction())
					|| "app.android.applicationxc.22"
							.equals(intent.getAction())) {
				if (intent.getIntExtra("key", -1) == 2
						|| intent.getIntExtra("key", -1) == 1) {
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_BACK));
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_BACK));
				}
			}
		}
	};

	/**
	 * Registered on every start and unregistered on every stop. onDestroy also tries to unregister
	 * it, where errors are caught.
	 */
	@Override
	protected void onStart() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("app.android.applicationxc.19");
		filter.addAction("app.android.applicationxc.20");
		filter.addAction("app.android.applicationxc.21");
		filter.addAction("app.android.applicationxc.22");
		filter.addAction("app.android.applicationxc.23");

		registerReceiver(receiver, filter);
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Paired with the registration in onStart, so the key receiver is active only while the
		// activity is started.
		unregisterReceiver(receiver);
		super.onStop();
	}

}
