/*
 * Shows one of five pages picked by the integer extra morehelpIndex of the host activity's intent.
 * Page 1000 shows the level panel, 1001 the device area and its device list, 1002 the calendar
 * with monthly notices and a poster, and 1003 and 1004 text from CompanyInformationLoader.
 * initComponents sizes every view from the screen size, decodes bitmaps into fields and picks the
 * page through setAllText; initEvents wires listeners; initLogic starts the page's loads. Results
 * come back through onLoadComplete, the hNotice Handler and inline loader listeners, and they
 * share the fields whichIndex, getcompensInfo, announce, listforDevices and the preference key
 * IDandTYPE. onDestroy unregisters the receiver, abandons the poster loader, then cealer drops
 * view references and recycles the bitmaps.
 */
package com.ixsario.center.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.google.zxing.WriterException;
import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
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
import com.ixsario.center.component.MediaView;
import com.ixsario.center.component.MediaView.VideoCompleteCallback;
import com.ixsario.center.component.XCDevicesGrid;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.loader.CompanyInformationLoader;
import com.ixsario.center.loader.GetHandlerDevicesLoader;
import com.ixsario.center.loader.GetPosterLoader;
import com.ixsario.center.utils.DialogUtils;
import com.ixsario.center.utils.EncodingHandler;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the listener for company-information loads, for all clicks on the left buttons, the
 * activity panels and the language buttons, and for MediaView video completion.
 */
public class oldMoreFeaturesDetailFragment extends BaseFragment implements
		OnLoadCompleteListener<CompanyInformation>, OnClickListener,
		XCDevicesGrid.BlockClickListener, VideoCompleteCallback {

	/**
	 * Takes its tag from a string resource. The second constructor instead passes the given tag,
	 * with an empty second argument, to BaseFragment.
	 */
	public oldMoreFeaturesDetailFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_featuresdetail_tag);
	}

	public oldMoreFeaturesDetailFragment(String tag) {
		super(tag, "");
	}

	/**
	 * Tells onLoadComplete which field of the CompanyInformation reply holds the text. 10001 reads
	 * companyInfoData.Companyinfo.content, while 10000, 10002, 10003 and 10005 read
	 * companyInfoData.content. It must be set before the matching loader.setParams call, or the
	 * reply is read from the wrong field.
	 */
	private int getcompensInfo = 10001;
	private LinearLayout titleTv_lay;
	private TextView moreTextDetail;
	private RelativeLayout grid_right;
	private RelativeLayout morefeatures;
	private RelativeLayout layout1, layout2, layout1_more, layMyDevice_more,
			Calendarlyout, chioce_language_lay;
	private TextView titleTv1, titleTv2, moreBtn_tv1, moreBtn_tv2, moreBtn_tv3,
			moreBtn_tv4, tvActivity, tvActivity2;
	private TextView week_tv1, week_tv2, week_tv3, week_tv4, week_tv5,
			week_tv6, week_tv7;
	private Button lauguage_1, lauguage_2, lauguage_3;
	private LinearLayout button1, button2, button3, button4;
	private ImageView moreBtn_img1, moreBtn_img2, moreBtn_img3, moreBtn_img4,
			ivDevice1, foucs_add1, foucs_add2, right_scrollview_bar, level_img;
	private RelativeLayout xchelper_midlay, XChelper_lay;
	private ScrollView level_scroll, more_right_scrollview;
	private CalendarView calendarView;
	private CompanyInformationLoader loader;
	private SharedPreferences preferences;
	private Editor editor;
	private int typedevices = 1;

	/**
	 * Devices filled either from XCDataUtils.getHandlers or from the device loader in
	 * getTheDevices. showNotice's dismiss listeners only set FIRSTINCOME when this list is
	 * non-null and non-empty.
	 */
	private List<XCHands> listforDevices = new ArrayList<XCHands>();
	/**
	 * Service phone number taken from the device reply. Both device dialogs show it only when it
	 * is non-null, so the layout's default text stays until a reply arrives.
	 */
	private String tel;
	/**
	 * Purchase link from the device reply. An empty value hides the QR code in both dialogs and
	 * makes showTheOutDevice's button open the fixed fallback address.
	 */
	private String taobaoUrl = "";
	private boolean XCMINDWARE = false;
	private boolean IndexUI = false;
	private boolean FIRSTINCOME = false;
	private DialogUtils dialogUtils = null;
	/**
	 * Set once in initComponents. leftWidth is 35% of the screen width, rightWidth is the rest,
	 * and leftHeight is the full screen height; on 1920x1080 that gives 672, 1248 and 1080.
	 */
	private int leftWidth, rightWidth, leftHeight;
	private TextView noctice_xchelper1, noctice_xchelper2;
	private RelativeLayout levelhelp_lay;
	private RelativeLayout Devices_layout_add;
	private RelativeLayout kycalendar_title_week;
	private ImageView level_barsimg;
	private RelativeLayout left_add1, left_add2;
	private TextView xchelper_top, text_mouth;
	private ImageView CalendarView_top, scrollbg;
	private MediaView imgActivity;
	private LinearLayout CalendarView_weektitle;
	/**
	 * Page code read from the intent extra morehelpIndex. setAllText, initLogic and onClick all
	 * branch on it, so it stays fixed for the life of the fragment.
	 */
	private int whichIndex;
	/**
	 * Notices opened by clicks on left_add1 and right_add2. hNotice fills them from today's
	 * calendar entries; while one is null its click shows a toast instead.
	 */
	private XCAnnouncementData XCClander;
	private XCAnnouncementData XCClander1;
	/**
	 * Written by the background thread in loadCalendarNoticeT and read on the main thread by
	 * hNotice only after message 1 arrives, so the read follows the write.
	 */
	private XCAnnouncement announce;
	private GetPosterLoader getPosterLoader;
	private ProgressDialogXC dialogXC;
	private String httphref;
	///下面是bitmap回收机制///////////////////////////////////////////////////////
	private  Bitmap right_scrollview_barBit =null;
	/**
	 * Each of these fields keeps a bitmap decoded by UntilTools.readBitMap so that cealer can
	 * recycle it. A field left null is skipped there.
	 */
	private  Bitmap morefeaturesBit = null;
	private  Bitmap level_barsimgBm = null;
	private  Bitmap xchelper_topBm = null;
	private  Bitmap xchelper_midlayBm = null;
	private  Bitmap CalendarView_topBm = null;
	private  Bitmap week_tv1Bm = null;
	private  Bitmap ivDevice1Bm = null;
	private  Bitmap foucs_add1Bm = null;
	private  Bitmap left_add1Bm = null;
	private  Bitmap left_add2Bm = null;
	private  Bitmap imgActivityBm = null;
	private  Bitmap level_imgBm = null;
	private  Bitmap scrollbgBm = null;
	/**
	 * Holds the current-device icon. It is replaced whenever the current device changes, in
	 * initComponents, in the set-device click and in showNotice.
	 */
	private  Bitmap ivDevice122 = null;
	private  Bitmap levelBm = null;
	private  Bitmap moreBtn_img1Bm = null;
	private  Bitmap moreBtn_img2Bm = null;
	private  Bitmap moreBtn_img3Bm = null;
	private  Bitmap moreBtn_img4Bm = null;
	private  Bitmap container_deviceBm = null;
	private  Bitmap icon_downBm = null;
	/**
	 * One drawable shared as the background of all seven weekday headers, built over week_tv1Bm.
	 */
	private  Drawable drawableweek_tv1Bm = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters here. The receiver is unregistered and the poster loader abandoned before
	 * cealer nulls the views they would touch, and super.onDestroy runs last.
	 */
	@Override
	public void onDestroy() {
		Log.e("MoreFeaturesDetailFragment", "onDestroy");
		// initEvents must have registered the receiver first, because Context.unregisterReceiver
		// throws IllegalArgumentException for a receiver that was never registered.
		closeBoradcastReceiver();
		// A poster still loading is abandoned, so its result doesn't reach the views cleared
		// below.
		if (getPosterLoader != null) {
			getPosterLoader.abandon();
		}
		cealer();
		super.onDestroy();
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

	/**
	 * Has to run before initEvents and initLogic: it fills every view field they use, and for page
	 * 1002 it creates getPosterLoader, on which initLogic registers a listener.
	 */
	@Override
	public void initComponents() {
		Log.e("initComponents", "initComponents...");
		morefeatures=(RelativeLayout) innerView.findViewById(R.id.morefeatures);
		
		// Every later size, margin and text size is a fraction of these three values, so the
		// layout scales with the screen instead of using fixed pixels.
		leftWidth = (int) (UIUtils.getWidth() * 0.35);
		leftHeight = UIUtils.getHeight();
		rightWidth = UIUtils.getWidth() - leftWidth;
		Devices_layout_add = (RelativeLayout) innerView
				.findViewById(R.id.Devices_layout_add);
		calendarView = (CalendarView) innerView.findViewById(R.id.CalendarView);
		calendarView.setVisibility(View.VISIBLE);
		more_right_scrollview = (ScrollView) innerView
				.findViewById(R.id.more_right_scrollview);
		scrollbg = (ImageView) innerView.findViewById(R.id.scrollbg);
		right_scrollview_bar = (ImageView) innerView
				.findViewById(R.id.right_scrollview_bar);
		
		
		
		// The decoded bitmap goes into a field rather than straight into the view, so that cealer
		// can recycle it when the fragment is destroyed.
		right_scrollview_barBit = UntilTools.readBitMap(getActivity(), R.drawable.bg_dragbar02);
		right_scrollview_bar.setBackgroundDrawable(new BitmapDrawable(
				right_scrollview_barBit));
		moreTextDetail = (TextView) innerView.findViewById(R.id.moreTextDetail);
		grid_right = (RelativeLayout) innerView
				.findViewById(R.id.more_right_grid);
		layout1 = (RelativeLayout) innerView.findViewById(R.id.layLeft_more);
		layout2 = (RelativeLayout) innerView.findViewById(R.id.layright_more);
		layout1_more = (RelativeLayout) innerView
				.findViewById(R.id.layout1_more);
		layMyDevice_more = (RelativeLayout) innerView
				.findViewById(R.id.layMyDevice_more);
		Calendarlyout = (RelativeLayout) innerView
				.findViewById(R.id.Calendarlyout);
		
		morefeaturesBit=UntilTools.readBitMap(getActivity(), R.drawable.bg_ixsario01);
		morefeatures.setBackgroundDrawable(new BitmapDrawable(
				morefeaturesBit));
		button1 = (LinearLayout) innerView.findViewById(R.id.moreBtn1);
		button2 = (LinearLayout) innerView.findViewById(R.id.moreBtn2);
		button3 = (LinearLayout) innerView.findViewById(R.id.moreBtn3);
		button4 = (LinearLayout) innerView.findViewById(R.id.moreBtn4);
		button1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		button2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		button3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		button4.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leift_btn_bg));
		chioce_language_lay = (RelativeLayout) innerView
				.findViewById(R.id.chioce_language_lay);
		lauguage_1 = (Button) innerView.findViewById(R.id.lauguage_1);
		lauguage_2 = (Button) innerView.findViewById(R.id.lauguage_2);
		lauguage_3 = (Button) innerView.findViewById(R.id.lauguage_3);
		// The first language button starts out selected. onClick later keeps exactly one of the
		// three selected.
		lauguage_1.setSelected(true);
		// The text size is a share of the screen height passed through dipToPx. On 1080 pixels,
		// 1080 * 0.036 = 38.88 is truncated to 38 before conversion.
		lauguage_1.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.036)));
		lauguage_2.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.036)));
		lauguage_3.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.036)));
		titleTv1 = (TextView) innerView.findViewById(R.id.titleTv1);
		titleTv2 = (TextView) innerView.findViewById(R.id.titleTv2);
		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay);
		moreBtn_img1 = (ImageView) innerView.findViewById(R.id.moreBtn_img1);
		moreBtn_img2 = (ImageView) innerView.findViewById(R.id.moreBtn_img2);
		moreBtn_img3 = (ImageView) innerView.findViewById(R.id.moreBtn_img3);
		moreBtn_img4 = (ImageView) innerView.findViewById(R.id.moreBtn_img4);
		moreBtn_tv1 = (TextView) innerView.findViewById(R.id.moreBtn_tv1);
		moreBtn_tv2 = (TextView) innerView.findViewById(R.id.moreBtn_tv2);
		moreBtn_tv3 = (TextView) innerView.findViewById(R.id.moreBtn_tv3);
		moreBtn_tv4 = (TextView) innerView.findViewById(R.id.moreBtn_tv4);
		levelhelp_lay = (RelativeLayout) innerView.findViewById(R.id.levelhelp_lay);

		level_barsimg = (ImageView) innerView.findViewById(R.id.level_barsimg);
		level_barsimgBm=UntilTools.readBitMap(getActivity(),R.drawable.bg_dragbar02);
		level_barsimg.setImageBitmap(level_barsimgBm);
		level_scroll = (ScrollView) innerView.findViewById(R.id.level_scroll);
		level_img = (ImageView) innerView.findViewById(R.id.level_img);
		XChelper_lay = (RelativeLayout) innerView.findViewById(R.id.XChelper_lay);
		xchelper_top = (TextView) innerView.findViewById(R.id.xchelper_top);
		xchelper_topBm=UntilTools.readBitMap(getActivity(), R.drawable.helper_top1);
		xchelper_top.setBackgroundDrawable(new BitmapDrawable(
				xchelper_topBm));
		xchelper_midlay = (RelativeLayout) innerView
				.findViewById(R.id.xchelper_midlay);
		xchelper_midlayBm=UntilTools.readBitMap(getActivity(), R.drawable.helper_top2);
		xchelper_midlay.setBackgroundDrawable(new BitmapDrawable(
				xchelper_midlayBm));
		noctice_xchelper1 = (TextView) innerView
				.findViewById(R.id.noctice_xchelper1);
		noctice_xchelper2 = (TextView) innerView
				.findViewById(R.id.noctice_xchelper2);
		imgActivity = (MediaView) innerView.findViewById(R.id.imgActivity);
		imgActivity.setImageView(R.drawable.bg_videoplacement2);
		tvActivity = (TextView) innerView.findViewById(R.id.tvActivity);
		tvActivity2 = (TextView) innerView.findViewById(R.id.tvActivity2);
		kycalendar_title_week = (RelativeLayout) innerView
				.findViewById(R.id.kycalendar_title_week);
		CalendarView_top = (ImageView) innerView
				.findViewById(R.id.CalendarView_top);
		CalendarView_topBm=UntilTools.readBitMap(getActivity(), R.drawable.bg_title_calendar);
		CalendarView_top.setBackgroundDrawable(new BitmapDrawable(
				CalendarView_topBm));
		CalendarView_weektitle = (LinearLayout) innerView
				.findViewById(R.id.CalendarView_weektitle);
		text_mouth = (TextView) innerView.findViewById(R.id.text_mouth);
		week_tv1 = (TextView) innerView.findViewById(R.id.week_tv1);
		week_tv2 = (TextView) innerView.findViewById(R.id.week_tv2);
		week_tv3 = (TextView) innerView.findViewById(R.id.week_tv3);
		week_tv4 = (TextView) innerView.findViewById(R.id.week_tv4);
		week_tv5 = (TextView) innerView.findViewById(R.id.week_tv5);
		week_tv6 = (TextView) innerView.findViewById(R.id.week_tv6);
		week_tv7 = (TextView) innerView.findViewById(R.id.week_tv7);

		week_tv1.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		week_tv2.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		week_tv3.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		week_tv4.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		week_tv5.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		week_tv6.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		week_tv7.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.02)));
		

		// A single bitmap and drawable serve all seven weekday headers, so only one decode is
		// needed and cealer has just one bitmap to recycle.
		week_tv1Bm=UntilTools.readBitMap(getActivity(),R.drawable.bg_week);
		drawableweek_tv1Bm = new BitmapDrawable(
				week_tv1Bm);
		week_tv1.setBackgroundDrawable(drawableweek_tv1Bm);
		week_tv2.setBackgroundDrawable(drawableweek_tv1Bm);
		week_tv3.setBackgroundDrawable(drawableweek_tv1Bm);
		week_tv4.setBackgroundDrawable(drawableweek_tv1Bm);
		week_tv5.setBackgroundDrawable(drawableweek_tv1Bm);
		week_tv6.setBackgroundDrawable(drawableweek_tv1Bm);
		week_tv7.setBackgroundDrawable(drawableweek_tv1Bm);
		
		left_add1 = (RelativeLayout) innerView.findViewById(R.id.left_add1);
		left_add2 = (RelativeLayout) innerView.findViewById(R.id.right_add2);
		ivDevice1 = (ImageView) innerView.findViewById(R.id.ivDevice1);
		ivDevice1Bm=UntilTools.readBitMap(getActivity(), R.drawable.icon_01_number);
		ivDevice1.setImageBitmap(ivDevice1Bm);
		foucs_add1 = (ImageView) innerView.findViewById(R.id.foucs_add1);
		foucs_add2 = (ImageView) innerView.findViewById(R.id.foucs_add2);
		foucs_add1Bm=UntilTools.readBitMap(getActivity(), R.drawable.yelloykuang);
		foucs_add1.setImageBitmap(foucs_add1Bm);
		foucs_add2.setImageBitmap(foucs_add1Bm);
		// Shows the calendar's current year and month. setAllText sets the same label again for
		// page 1002.
		text_mouth.setText(calendarView.getYearAndmonth());
		Log.e("calendarView.getYearAndmonth()", ""
				+ calendarView.getYearAndmonth());
		// Both activity panels get 16% of the screen width, which is 307 pixels on a 1920-pixel
		// screen.
		UIUtils.setViewSizeX(left_add1,
				(int) (UIUtils.getWidth() * 0.16));
		UIUtils.setViewSizeX(left_add2,
				(int) (UIUtils.getWidth() * 0.16));
		
		imgActivityBm=UntilTools.readBitMap(getActivity(), R.drawable.bg_videoplacement2);
		imgActivity.setBackgroundDrawable(new BitmapDrawable(
				imgActivityBm));
		
		left_add1Bm=UntilTools.readBitMap(getActivity(), R.drawable.btn_activity01_default);
		left_add1.setBackgroundDrawable(new BitmapDrawable(
				left_add1Bm));
		
		left_add2Bm=UntilTools.readBitMap(getActivity(), R.drawable.btn_activity02_default);
		left_add2.setBackgroundDrawable(new BitmapDrawable(
				left_add2Bm));
		
		level_imgBm=UntilTools.readBitMap(getActivity(), R.drawable.big_levelimg);
		level_img.setImageBitmap(level_imgBm);
		
		
		
		// scrollbgBm is decoded only so cealer can recycle it. The background actually shown comes
		// from GetBitmapUtils.getDrawable.
		scrollbgBm=UntilTools.readBitMap(getActivity(), R.drawable.doscorebg);
		scrollbg.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				getActivity(), R.drawable.doscorebg, 8));
		noctice_xchelper2.setTextSize(UIUtils.dipToPx((int) (leftHeight * 0.033)));
		noctice_xchelper1.setTextSize(UIUtils.dipToPx((int) (leftHeight * 0.033)));
		
		xchelper_top.setTextSize(UIUtils.dipToPx((int) (leftHeight * 0.026)));
		xchelper_top.setPadding((int) (UIUtils.getWidth() * 0.03), 0,
				(int) (UIUtils.getWidth() * 0.03), 0);
		UIUtils.setViewSizeY(xchelper_top, (int) (leftHeight * 0.28));
		UIUtils.setViewSizeY(xchelper_midlay, (int) (leftHeight * 0.39));
		// The level image width is rightWidth minus 12% of the screen width. On 1920x1080 that is
		// 1248 - 230 = 1018.
		UIUtils.setViewSizeX(level_img, rightWidth
				- (int) (UIUtils.getWidth() * 0.12));
		// The height keeps a fixed aspect ratio. (1248 - 172.8) * 3.846 = 4135 pixels on
		// 1920x1080, far taller than the screen, so level_scroll scrolls through it.
		UIUtils.setViewSizeY(
				level_img,
				(int) ((rightWidth - UIUtils.getWidth() * 0.09) * 3.846));
		UIUtils.setViewSizeX(layout1, leftWidth);
		UIUtils.setViewSizeX(layout1_more, leftWidth);
		// Title row height is one sixth of the screen height, 180 pixels on 1080.
		float titleHeight = (UIUtils.getHeight() * 3 / 18f);
		UIUtils.setViewSizeY(layout1_more, (int) (titleHeight));
		UIUtils.setViewSizeX(lauguage_1,
				(int) (UIUtils.getWidth() * 0.233));
		UIUtils.setViewSizeX(lauguage_2,
				(int) (UIUtils.getWidth() * 0.233));
		UIUtils.setViewSizeX(lauguage_3,
				(int) (UIUtils.getWidth() * 0.233));
		UIUtils.setViewSizeY(lauguage_1, (int) (leftHeight * 0.292));
		UIUtils.setViewSizeY(lauguage_2, (int) (leftHeight * 0.292));
		UIUtils.setViewSizeY(lauguage_3, (int) (leftHeight * 0.292));
		UIUtils.setViewSizeX(button1, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeX(button2, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeX(button3, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeX(button4, (int) (leftWidth * 0.667));
		UIUtils.setViewSizeY(button1, (int) (leftHeight * 0.111));
		UIUtils.setViewSizeY(button2, (int) (leftHeight * 0.111));
		UIUtils.setViewSizeY(button3, (int) (leftHeight * 0.111));
		UIUtils.setViewSizeY(button4, (int) (leftHeight * 0.111));
		UIUtils.setViewSizeY(more_right_scrollview, (int) (leftHeight * 0.833));
		UIUtils.setViewSizeY(scrollbg, (int) (leftHeight * 0.833));
		// Scrolls the right-hand text view ahead to an offset of 80% of rightWidth horizontally
		// and one sixth of the height vertically.
		more_right_scrollview.smoothScrollTo(rightWidth - (int) (rightWidth * 0.2),
				(int) (leftHeight * 0.167));
		UIUtils.setViewSizeY(CalendarView_weektitle, (int) (leftHeight * 0.0384));
		UIUtils.setViewSizeY(CalendarView_top, (int) (leftHeight * 0.04));
		UIUtils.setViewSizeX(kycalendar_title_week, (int) (UIUtils.getWidth() * 0.556));
		UIUtils.setViewSizeX(calendarView, (int) (UIUtils.getWidth() * 0.556));
		UIUtils.setViewSizeY(calendarView, (int) (leftHeight * 0.7));
		UIUtils.setViewSizeY(imgActivity, (int) (leftHeight * 0.42));
		titleTv1.setTextSize(UIUtils.dipToPx((int) (leftHeight * 0.028)));
		titleTv2.setTextSize(UIUtils.dipToPx((int) (leftHeight * 0.028)));

		moreTextDetail.setTextSize(UIUtils
				.dipToPx((int) (leftHeight * 0.026)));
		// Any exception from a margin call is printed, and it skips every margin call after it in
		// this block, not only the failing one.
		try {
			UIUtils.setViewMarginSize(kycalendar_title_week,
					(int) (UIUtils.getWidth() * 0.056), 0, 0, 0);
			UIUtils.setViewMarginSize(calendarView,
					(int) (UIUtils.getWidth() * 0.056), 0, 0, 0);
			UIUtils.setViewMarginSize(imgActivity,
					(int) (UIUtils.getWidth() * 0.01), 0,
					(int) (UIUtils.getWidth() * 0.056), 0);
			UIUtils.setViewMarginSize(noctice_xchelper1,
					(int) (UIUtils.getWidth() * 0.03),
					(int) (leftHeight * 0.05), 0, 0);
			UIUtils.setViewMarginSize(xchelper_midlay, 0,
					(int) (leftHeight * 0.05), 0, 0);
			UIUtils.setViewMarginSize(XChelper_lay,
					(int) (UIUtils.getWidth() * 0.03),
					(int) (leftHeight * 0.12),
					(int) (UIUtils.getWidth() * 0.03),
					(int) (leftHeight * 0.16));
			UIUtils.setViewMarginSize(level_img, 0, 0,
					(int) (UIUtils.getWidth() * 0.03), 0);
			UIUtils.setViewMarginSize(level_scroll,
					(int) (UIUtils.getWidth() * 0.03),
					(int) (leftHeight * 0.1),
					(int) (UIUtils.getWidth() * 0.03),
					(int) (leftHeight * 0.1));
			UIUtils.setViewMarginSize(lauguage_1, 0, 0,
					(int) (UIUtils.getWidth() * 0.02),
					(int) (leftHeight * 0.04));
			UIUtils.setViewMarginSize(lauguage_3, 0,
					(int) (leftHeight * 0.04), 0, 0);
			UIUtils.setViewMarginSize(button1, (int) (leftWidth * 0.167),
					(int) (leftHeight * 0.083), (int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(button2, (int) (leftWidth * 0.167),
					(int) (leftHeight * 0.04), (int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(button3, (int) (leftWidth * 0.167),
					(int) (leftHeight * 0.04), (int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(button4, (int) (leftWidth * 0.167),
					(int) (leftHeight * 0.04), (int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(titleTv_lay, (int) (leftWidth * 0.167),
					(int) (leftHeight * 0.083), (int) (leftWidth * 0.167), 0);
			UIUtils.setViewMarginSize(layMyDevice_more, 0, (int) (leftWidth * 0.083), (int) (leftWidth * 0.167), (int) (leftWidth * 0.042));
			// Top margin shared by the scroll view and its background. On 1080 it is 30 + 180 =
			// 210, and the bottom margin is 36 less, 174.
			int top = (int) (leftHeight * 0.028)
					+ (int) (leftHeight * 0.167);
			UIUtils.setViewMarginSize(more_right_scrollview,
					(int) (leftWidth * 0.167), top,
					(int) (leftWidth * 0.167), top - 36);
			// The right margin of the text is 1.5 times this converted size. The scroll background
			// gets the same extra right margin, so it lines up with the text.
			int textmag = UIUtils.dipToPx((int) (leftHeight * 0.036));
			UIUtils.setViewMarginSize(moreTextDetail, 0, 1,
					(int) (textmag * 1.5), 1);
			UIUtils.setViewMarginSize(scrollbg, (int) (leftWidth * 0.167), top,
					(int) (leftWidth * 0.167) + (int) (textmag * 1.5),
					top - 36);
			UIUtils.setViewMarginSize(grid_right, 0, (int) (leftHeight * 0.2), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The default literal 000 is plain zero. A missing extra therefore matches no page code
		// and falls into the non-1000 and non-1002 branches below.
		whichIndex = getActivity().getIntent().getIntExtra("morehelpIndex", 000);
		// Page 1002 only. The calendar gets the two activity panels and the month label, and a
		// serialized item extra, when present, is shown at once through showXChuodongText.
		if (whichIndex == 1002) {
			calendarView.setView(left_add1, left_add2, text_mouth);
			XCSoftwareItem item = (XCSoftwareItem) getActivity().getIntent()
					.getSerializableExtra("item");
			if (item != null) {
				UntilTools.showXChuodongText(getActivity(),
						item.name, item.boutiquePic, item.content);
			}
			IndexUI = true;
			// The two time strings come from UntilTools and become the poster query parameters,
			// together with the notice_page key.
			String startime = UntilTools.getStrHHmm();
			String endtime = UntilTools.getStrHHmm30after();
			// Loading starts here, but the result listener is added later in initLogic. The loader
			// field is therefore non-null only for page 1002, which is the only branch that uses
			// it.
			getPosterLoader = new GetPosterLoader(getActivity());
			getPosterLoader.setParams("notice_page", startime, endtime);
			getPosterLoader.startLoading();
		} else {
			IndexUI = false;
		}

		// Every page except 1000 starts with button1 selected and focused. Page 1000 hides the
		// grid and makes buttons 1 and 3 unclickable, leaving only button2 active.
		if (whichIndex != 1000) {
			button1.setSelected(true);
			button1.requestFocus();
			button1.requestFocusFromTouch();
		} else {
			grid_right.setVisibility(View.GONE);
			button1.setClickable(false);
			button3.setClickable(false);
		}
		setAllText(whichIndex);
		// The private file xcmidware holds the key IDandTYPE, stored as "id:type" for the current
		// device. showtheDeviceDetail reads it to mark the device that is already in use.
		preferences = getActivity().getSharedPreferences("xcmidware",
				Context.MODE_PRIVATE);
		// When GlobalConsts.IsDeviceFlag is set, the current device defaults to id 10 and type 1,
		// stored as "10:1". Otherwise the key is removed and the mobile icon is shown.
		if (GlobalConsts.IsDeviceFlag) {

			ivDevice122=UntilTools.readBitMap(getActivity(),R.drawable.icon_04_xcks);
			
			
			ivDevice1.setImageBitmap(ivDevice122);
			editor = preferences.edit();
			editor.putString("IDandTYPE", 10 + ":" + 1);
			editor.commit();
		} else {
			ivDevice122=UntilTools.readBitMap(getActivity(),R.drawable.icon_mobile);
			
			
			
			Log.e("ivDevice1", "ivDevice1 R.drawable.icon_mobile");
			ivDevice1.setImageBitmap(ivDevice122);
			editor = preferences.edit();
			editor.remove("IDandTYPE");
			editor.commit();
		}

	}

	/**
	 * Registers devicesChoice for the action com.ixsario.devices.choice. closeBoradcastReceiver in
	 * onDestroy undoes it, so each registration must be paired with exactly one unregister.
	 */
	private void registerBoradcastReceiver() {
		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.ixsario.devices.choice");
		// 注册广播
		getActivity().registerReceiver(devicesChoice, myIntentFilter);
	}

	// 表头广播监听
	private BroadcastReceiver devicesChoice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			intent.getAction().equals("com.ixsario.devices.choice");
		}
	};

	/**
	 * 关闭广播
	 */
	private void closeBoradcastReceiver() {
		getActivity().unregisterReceiver(devicesChoice);
	}

	/**
	 * Runs on the thread that constructed the fragment, which lets loadCalendarNoticeT post its
	 * result from a background thread and have the views updated here.
	 */
	private  Handler hNotice = new Handler() {

		public void handleMessage(Message msg) {
			// A notice that comes after the fragment has left its activity is dropped.
			if (msg.what == 1 && isAdded()) {
				// The calendar receives the announcements even when the fetch failed and announce
				// is null, so it can redraw with whatever it was given.
				calendarView.setAnnounce(announce);
				if (announce != null && announce.xcDatas != null) {
					// The calendar's entry for today is tried first. The loop below may then
					// overwrite XCClander with a later match.
					XCClander =calendarView.getNotice(calendarView.today);
					if (XCClander != null) {
						tvActivity.setText(XCClander.title);
					}
					// Each announcement's day is compared with today's, both formatted by
					// UntilTools.getStrTime. With T fixed at 0, a match writes title and content
					// into tvActivity and becomes XCClander, so the last match wins. A non-match
					// puts the promise_tv text into tvActivity2.
					for (int i = 0; i < announce.xcDatas.size(); i++) {
						Log.e("hNotice", "time:"
								+ announce.xcDatas.get(i).time + ", title:"
								+ announce.xcDatas.get(i).title);
						// 此处要判断当前的那一天
						Date date = new java.util.Date();
						int T=0;
						Log.e("announce.xcDatas.size()", announce.xcDatas.size()+"");
						String DayStr = UntilTools.getStrTime(
								announce.xcDatas.get(i).time,getActivity());
						String clickDay = UntilTools.getStrTime(date, getActivity());
						Log.e("DayStr", DayStr+"");
						Log.e("clickDay", clickDay+""+"TT"+T);
						
						if (clickDay.equals(DayStr)&& T == 0) {
							tvActivity.setGravity(Gravity.TOP);
							tvActivity.setText(announce.xcDatas.get(i).title+"\n"+announce.xcDatas.get(i).content);
							XCClander = announce.xcDatas.get(i);
						} else if (clickDay.equals(DayStr)&& T == 1) {
							
							tvActivity2.setGravity(Gravity.TOP);
							tvActivity2.setText(announce.xcDatas.get(i).title+"\n"+announce.xcDatas.get(i).content);
							XCClander1 = announce.xcDatas.get(i);
						} else {
							if(T==0){
								tvActivity2.setGravity(Gravity.TOP);
								tvActivity2.setText(getString(R.string.promise_tv));
							}else{
								tvActivity.setText(getString(R.string.promise_tv));
								tvActivity2.setText(getString(R.string.promise_tv));
							}
						}
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * All listeners are added after initComponents has found the views. Focus listeners on the
	 * scroll views and activity panels drive the scrollbar and focus-frame behavior.
	 */
	@Override
	public void initEvents() {
		left_add1.setOnFocusChangeListener(add_rifgt);
		left_add2.setOnFocusChangeListener(add_rifgt);
		left_add1.setOnClickListener(this);
		left_add2.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		lauguage_1.setOnClickListener(this);
		lauguage_2.setOnClickListener(this);
		lauguage_3.setOnClickListener(this);
		imgActivity.setVideoCompleteCallback(this);

		// Registered here and unregistered in onDestroy. A fragment destroyed before initEvents
		// runs would fail in closeBoradcastReceiver.
		registerBoradcastReceiver();
		level_scroll.setOnFocusChangeListener(scrollbar);
		more_right_scrollview.setOnFocusChangeListener(scrollbar);

	}

	/**
	 * Keeps the scrollbar visible for as long as a scroll view holds focus and lets it fade once
	 * focus leaves.
	 */
	OnFocusChangeListener scrollbar = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setScrollbarFadingEnabled(false);
			} else {
				v.setScrollbarFadingEnabled(true);
			}
		}
	};

	/**
	 * Shows the yellow frame over whichever activity panel gains focus and hides the other frame.
	 * On focus loss only foucs_add1 is hidden, so foucs_add2 stays up until left_add1 gains focus.
	 */
	OnFocusChangeListener add_rifgt = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.e("foucs_add1", "-----------");
			if (hasFocus) {

				Log.e("foucs_add1", "foucs_add1");
				if (v == left_add1) {
					Log.e("foucs_add1", "foucs_add1");
					foucs_add1.setVisibility(View.VISIBLE);
					foucs_add2.setVisibility(View.GONE);
				} else {
					Log.e("foucs_add2", "foucs_add2");
					foucs_add2.setVisibility(View.VISIBLE);
					foucs_add1.setVisibility(View.GONE);
				}

			} else {
				foucs_add1.setVisibility(View.GONE);

			}
		}
	};

	/**
	 * Starts the data loads for the chosen page. For 1002 it depends on getPosterLoader, which
	 * initComponents created.
	 */
	@Override
	public void initLogic() {
		if (whichIndex == 1001) {
			// When the launcher's isXcmidwareFlag is false, the click on button4 switches the page
			// to the helper panel instead of the device area.
			if (!TvLauncherActivity.getInstance().isXcmidwareFlag) {
				button4.performClick();
			}

			// Isnotnet set: devices come through the network loader in getTheDevices. Otherwise
			// the locally stored handler list from XCDataUtils is used.
			if (TvLauncherActivity.getInstance().Isnotnet) {

				getTheDevices(1);

			} else {
				listforDevices = XCDataUtils.getHandlers(getActivity());
				if (listforDevices != null)
					listforDevices.size();

			}
		} else if (whichIndex == 1002) {
			// Language buttons are hidden on the calendar page. The notice fetch runs on its own
			// thread while the poster loader, already started, gets its listener.
			lauguage_1.setVisibility(View.GONE);
			lauguage_2.setVisibility(View.GONE);
			lauguage_3.setVisibility(View.GONE);
			loadCalendarNoticeT();
			getPosterLoader.registerListener(0,
					new OnLoadCompleteListener<XCPosterDate>() {

						@Override
						public void onLoadComplete(Loader<XCPosterDate> arg0,
								XCPosterDate data) {
							// Only a reply with status 200 is used. Within it, only the first
							// poster's imagePath sets the media view, and an empty contents list
							// leaves the view unchanged.
							if (data != null && data.status == 200) {
								List<PosterContents> contentsList = data.data.contents;
								for (int i = 0; i < contentsList.size(); i++) {
									if (i == 0) {
										String url = contentsList.get(i).imagePath;

										imgActivity.setVisibility(View.VISIBLE);
										if (url != null && url.length() > 0) {
											// Relative paths get the fixed media base prefix,
											// while paths that already start with it are left as
											// they are.
											if (!url.startsWith("http://data.tvstore.example/tvstore/"))
												url = "http://data.tvstore.example/tvstore/" + url;
											
											// setViedo returns true when a video part of the path
											// is handled by UntilTools.isnotViedo. In that case,
											// and for paths ending in neither jpg nor png, the
											// placeholder image is shown instead of loadMedia.
											if (!setViedo(url, imgActivity)) {
												Log.e("isvideo",
														"!setViedo(url, imgActivity)");
												if (url.endsWith("jpg")
														|| url.endsWith("png")) {
													Log.e("setViedo", "11jpg");
													imgActivity.loadMedia(url);
												} else {
													Log.e("noimg", "noimg-------");
													imgActivity
															.setImageView(R.drawable.bg_videoplacement2);
												}

											} else {
												// 是视频，或者准备下载
												Log.e("shipin meiyou ", "huozhexiazai");
												imgActivity.setImageView(R.drawable.bg_videoplacement2);
											}
										} else {
											Log.e("nononononono","setViedo");
											imgActivity.setImageView(R.drawable.bg_videoplacement2);
										}
									}
								}
							}
						}
					});
		}

	}

	/**
	 * Fetches this month's notices off the main thread, because XCAPI.selectNotices is a blocking
	 * call, and then hands the result to hNotice.
	 */
	private void loadCalendarNoticeT() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Start of the range: day 1 of the current month at 00:00:00.000.
				Calendar cStart = Calendar.getInstance();
				cStart.set(Calendar.DAY_OF_MONTH, 1);
				cStart.set(Calendar.HOUR_OF_DAY, 0);
				cStart.set(Calendar.MINUTE, 0);
				cStart.set(Calendar.SECOND, 0);
				cStart.set(Calendar.MILLISECOND, 0);

				Calendar cEnd = Calendar.getInstance();
				// The end is day 31 at midnight. Calendar is lenient by default, so in a 30-day
				// month such as April this rolls over to 1 May at 00:00.
				cEnd.set(Calendar.DAY_OF_MONTH, 31);
				cEnd.set(Calendar.HOUR_OF_DAY, 0);
				cEnd.set(Calendar.MINUTE, 0);
				cEnd.set(Calendar.SECOND, 0);
				cEnd.set(Calendar.MILLISECOND, 0);

				// A failure is swallowed, leaving announce as it was (null on the first run), and
				// the message below is still sent.
				try {
					announce = XCAPI.selectNotices(1, 10,
							cStart.getTimeInMillis(), cEnd.getTimeInMillis());
				} catch (Exception e) {
				}
				// Message 1 is the only code hNotice acts on, and it does so only while the
				// fragment is added.
				hNotice.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_morefeatures_detail;
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public void initMenu(Menu menu) {
		// 目前没有需要实现的方法
	}

	/**
	 * Forwards the int under key to the calendar for key handling. Bundle.getInt returns 0 when
	 * the key is missing.
	 */
	@Override
	public void onGetNewArguments(Bundle bn) {
		int key = bn.getInt("key");
		calendarView.processKeyEvent(key);
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	/**
	 * Sets the visible panels and texts for a page code. The checks run in sequence and later ones
	 * override earlier ones: for 1004, button4 is first made visible at the else branch and then
	 * hidden again by the 1004 check.
	 */
	public void setAllText(int index) {
		titleTv1.setText(getString(R.string.more_featurestv));
		right_scrollview_bar.setVisibility(View.GONE);
		// Page 1000 shows only button2, the level bar and the level help panel, with button2
		// selected.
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
			grid_right.setVisibility(View.GONE);
			button4.setVisibility(View.VISIBLE);
		}
		// The device area and the my-device row appear only on page 1001.
		if (index == 1001) {
			button1.requestFocus();
			button1.requestFocusFromTouch();
			Devices_layout_add.setVisibility(View.VISIBLE);
			layMyDevice_more.setVisibility(View.VISIBLE);
		} else {
			Devices_layout_add.setVisibility(View.GONE);
			layMyDevice_more.setVisibility(View.GONE);
		}
		if (index == 1002) {
			Calendarlyout.setVisibility(View.VISIBLE);
			text_mouth.setText(calendarView.getYearAndmonth());
		} else {
			Calendarlyout.setVisibility(View.GONE);
		}
		// The text scroll view and its background appear only on pages 1003 and 1004, and 1003
		// also hides the left column.
		if (index == 1004 || index == 1003) {
			more_right_scrollview.setVisibility(View.VISIBLE);
			scrollbg.setVisibility(View.VISIBLE);

		} else {
			scrollbg.setVisibility(View.GONE);
			more_right_scrollview.setVisibility(View.GONE);
		}
		if (index == 1003) {
			layout1.setVisibility(View.GONE);
		} else {
			layout1.setVisibility(View.VISIBLE);
		}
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
		// The per-page setup below runs after the visibility rules above. For 1001 it decodes four
		// icons into fields so cealer can recycle them.
		switch (index) {
		case 1000:
			titleTv2.setText(getActivity().getString(R.string.more_help));
			moreBtn_tv2.performClick();
			moreBtn_tv1.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv1.setText(getString(R.string.promise_tv));
			moreBtn_tv2.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv2.setText(getString(R.string.more_help_text2));
			moreBtn_tv3.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv3.setText(getString(R.string.promise_tv));
			
			levelBm = UntilTools.readBitMap(getActivity(),
					R.drawable.icon_gpa);
			
			moreBtn_img2.setImageBitmap(levelBm);
			break;
		case 1001:
			titleTv2.setText(getActivity().getString(R.string.more_mydevice));
			
			moreBtn_img1Bm = UntilTools.readBitMap(getActivity(),
					R.drawable.icon_1_mouse);
			moreBtn_img2Bm = UntilTools.readBitMap(getActivity(),
					R.drawable.icon_2_infrared);
			moreBtn_img3Bm = UntilTools.readBitMap(getActivity(),
					R.drawable.icon_3_peripheral);
			moreBtn_img4Bm = UntilTools.readBitMap(getActivity(),
					R.drawable.icon_4_helper);
			
			moreBtn_img1.setImageBitmap(moreBtn_img1Bm);
			moreBtn_img2.setImageBitmap(moreBtn_img2Bm);
			moreBtn_img3.setImageBitmap(moreBtn_img3Bm);
			moreBtn_img4.setImageBitmap(moreBtn_img4Bm);
			moreBtn_tv1.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv1.setText(getString(R.string.more_mydevice_tv1));
			moreBtn_tv2.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv2.setText(getString(R.string.more_mydevice_tv2));
			moreBtn_tv3.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv3.setText(getString(R.string.more_mydevice_tv3));
			moreBtn_tv4.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv4.setText(getString(R.string.more_mydevice_tv4));
			break;
		case 1002:
			titleTv2.setText(getActivity().getString(R.string.more_events));
			calendarView.requestFocus();
			calendarView.requestFocusFromTouch();
			scrollbg.setVisibility(View.GONE);
			more_right_scrollview.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			layout1_more.setBackgroundColor(0);
			break;
		case 1003:
			right_scrollview_bar.setVisibility(View.VISIBLE);
			titleTv2.setText(getActivity().getString(
					R.string.more_ServiceAgreement));
			layout1_more.setBackgroundColor(0);
			// A fresh loader replaces the field on each call. Its listener is this fragment, so
			// the text arrives through onLoadComplete.
			loader = new CompanyInformationLoader(getActivity());
			loader.registerListener(0, this);
			// getcompensInfo is set to 10005 before the load, so onLoadComplete reads
			// companyInfoData.content from the reply.
			getcompensInfo = 10005;
			loader.setParams(10005);
			loader.startLoading();
			break;
		case 1004:
			right_scrollview_bar.setVisibility(View.VISIBLE);
			titleTv2.setText(getActivity().getString(R.string.more_aboutUs));
			moreBtn_tv1.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv1.setText(getString(R.string.more_Aboutcompan));
			moreBtn_tv2.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv2.setText(getString(R.string.more_togamedev));
			moreBtn_tv3.setTextSize(UIUtils
					.dipToPx((int) (leftHeight * 0.033)));
			moreBtn_tv3.setText(getString(R.string.more_togamechanel));
			// The field keeps its initial 10001, which makes onLoadComplete read
			// companyInfoData.Companyinfo.content. onClick later reuses this loader for buttons 1
			// to 3.
			loader = new CompanyInformationLoader(getActivity());
			loader.registerListener(0, this);
			loader.setParams(10001);
			loader.startLoading();
			break;
		}

	}

	/**
	 * Builds a detail dialog for one device: scores, price, phone, QR code, a buy button and a
	 * button that makes this device the current one. Scores are compared with
	 * GlobalConsts.devicesSorce.
	 */
	private void showtheDeviceDetail(final XCHands xcHands) {

		final Dialog dialog = new Dialog(getActivity(),
				R.style.crossviewStyle_s);
		dialog.setContentView(R.layout.item_more_device_view);

		// leftWidth cancels out, so the dialog width is 67.9% of the screen width, 1303 pixels on
		// 1920. Its height is 80% of the screen height.
		dialog.getWindow().getAttributes().width = (int) ((leftWidth + UIUtils
				.getWidth() - leftWidth) * 0.679);
		dialog.getWindow().getAttributes().height = (int) (leftHeight * 0.8);

		// Reference size for the inner views: 1370 by 864 on 1920x1080.
		int width = (int) ((leftWidth + UIUtils.getWidth() - leftWidth) * 0.714);
		int height = (int) (leftHeight * 0.8);

		ImageView deviceImg = (ImageView) dialog.findViewById(R.id.deviceImg);
		ImageView xcDevice = (ImageView) dialog.findViewById(R.id.xcDevice);
		RelativeLayout soceRightTop = (RelativeLayout) dialog
				.findViewById(R.id.soceRightTop);

		RelativeLayout bottom = (RelativeLayout) dialog
				.findViewById(R.id.bottom);
		bottom.setVisibility(View.VISIBLE);
		ImageView up_downimg = (ImageView) dialog.findViewById(R.id.up_downimg);
		ImageView up_downimg1 = (ImageView) dialog
				.findViewById(R.id.up_downimg1);
		ImageView up_downimg2 = (ImageView) dialog
				.findViewById(R.id.up_downimg2);
		ImageView up_downimg3 = (ImageView) dialog
				.findViewById(R.id.up_downimg3);
		TextView fendevice = (TextView) dialog.findViewById(R.id.fendevice);
		// Shows the total of the four scores. Scores 6, 7, 5 and 8, for example, give 26 followed
		// by the moneyfen string.
		fendevice.setText((xcHands.feel + xcHands.feelSupport
				+ xcHands.keySupport + xcHands.mouseSupport)
				+ getString(R.string.moneyfen));
		fendevice.setPadding(0, 10, -3, 0);
		fendevice.setTextSize((int) (UIUtils.getHeight() * 0.033));

		ImageView imgDimCode = (ImageView) dialog.findViewById(R.id.imgDimCode);
		// A QR code is drawn only for a non-empty link. If encoding throws WriterException, the
		// view stays visible but empty.
		if (!taobaoUrl.equals("")) {
			try {
				imgDimCode.setImageBitmap(EncodingHandler.createQRCode(
						taobaoUrl, UIUtils.dipToPx(168)));
			} catch (WriterException e) {
			}
			imgDimCode.setVisibility(View.VISIBLE);
		} else {
			imgDimCode.setVisibility(View.GONE);
		}

		RelativeLayout container_device = (RelativeLayout) dialog
				.findViewById(R.id.container_device);
		container_deviceBm = UntilTools.readBitMap(getActivity(),
				R.drawable.bg_devicebox);
		container_device.setBackgroundDrawable(new BitmapDrawable(
				container_deviceBm));
		final Button devlayout8 = (Button) dialog.findViewById(R.id.devlayout8);
		devlayout8.requestFocus();
		devlayout8.requestFocusFromTouch();
		devlayout8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url;
				// Falls back to the fixed shop address when httphref is null or empty.
				if (httphref == null || httphref.equals("")) {
					content_url = Uri.parse("http://shop.example");
				} else {
					content_url = Uri.parse(httphref);
				}
				intent.setData(content_url);
				startActivity(intent);
			}
		});

		final Button setDevice = (Button) dialog.findViewById(R.id.setDevice);
		setDevice.setVisibility(View.VISIBLE);

		// A stored "id:type" equal to this device's id and type marks the button as already
		// current. A stored "10:1" matches id 10 with type 1.
		String xcidtype = preferences.getString("IDandTYPE", null);
		if (xcidtype != null) {
			Log.e("preferences.getString(",
					preferences.getString("IDandTYPE", null) + "");

			String[] id = xcidtype.split(":");
			Log.e("xcHands.id+", xcHands.id + "" + "IDandTYPE" + xcHands.type);
			Log.e("id[0", id[0] + "" + "IDandTYPE" + id[1]);
			if (id[0].equals(String.valueOf(xcHands.id))
					&& id[1].equals(String.valueOf(xcHands.type))) {
				Log.e("==========", id[0] + "" + "IDandTYPE" + id[1]);
				setDevice.setSelected(true);
				setDevice.setText("此为当前设备");
				setDevice.setPadding(UIUtils.dipToPx(8), 0, 0, 0);
			}
		}
		// Which devices can become current depends on IsDeviceFlag. With the flag set only id 10
		// can, without it any id except 10 can, and every other combination only shows a toast.
		setDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("isxcmdaware", ""
						+ TvLauncherActivity.getInstance().isXcmidwareFlag);
				if (GlobalConsts.IsDeviceFlag && xcHands.id == 10) {
					GlobalConsts.devicesSorce = null;
					v.setSelected(true);
					editor = preferences.edit();
					editor.putString("IDandTYPE", "" + xcHands.id + ":"
							+ xcHands.type);
					editor.commit();
					setDevice.setText("此为当前设备");
					setDevice.setPadding(UIUtils.dipToPx(8), 0, 0, 0);
					// The four scores are stored in the order feel, keySupport, mouseSupport,
					// feelSupport. The comparison below and getTheDevices depend on this order.
					GlobalConsts.devicesSorce = "" + xcHands.feel + ","
							+ xcHands.keySupport + "," + xcHands.mouseSupport
							+ "," + xcHands.feelSupport;
					ivDevice122=UntilTools.readBitMap(getActivity(),R.drawable.icon_04_xcks);
					ivDevice1.setImageBitmap(ivDevice122);
				} else if (!GlobalConsts.IsDeviceFlag && xcHands.id != 10) {
					GlobalConsts.devicesSorce = null;
					v.setSelected(true);
					editor = preferences.edit();
					editor.putString("IDandTYPE", "" + xcHands.id + ":"
							+ xcHands.type);
					editor.commit();
					setDevice.setText("此为当前设备");
					setDevice.setPadding(UIUtils.dipToPx(8), 0, 0, 0);
					GlobalConsts.devicesSorce = "" + xcHands.feel + ","
							+ xcHands.keySupport + "," + xcHands.mouseSupport
							+ "," + xcHands.feelSupport;
					ivDevice122=UntilTools.readBitMap(getActivity(),R.drawable.icon_mobile);
					ivDevice1.setImageBitmap(ivDevice122);
				} else if (GlobalConsts.IsDeviceFlag && xcHands.id != 10) {
					Toast.makeText(getActivity(), "不能设置", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(getActivity(), "未能获取示例中间件不能设置",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		int w = 0;
		String[] sosscre = null;
		// Parsed once when the dialog opens, so the comparison shows the device that was current
		// at that moment, not one chosen in this dialog.
		if (GlobalConsts.devicesSorce != null
				&& GlobalConsts.devicesSorce.length() > 0) {
			sosscre = GlobalConsts.devicesSorce.split(",");
		}

		TextView more_devcietv = (TextView) dialog
				.findViewById(R.id.more_devcietv);
		more_devcietv.setTextSize((int) (height * 0.04));
		TextView shoujia = (TextView) dialog.findViewById(R.id.shoujia);

		TextView device_priceText = (TextView) dialog
				.findViewById(R.id.device_priceText);
		TextView sellTel1 = (TextView) dialog.findViewById(R.id.sellTel1);
		TextView sellTelNum = (TextView) dialog.findViewById(R.id.sellTelNum);
		sellTel1.setTextSize((int) (height * 0.03));
		sellTelNum.setTextSize((int) (height * 0.03));
		if (tel != null) {
			sellTelNum.setText(tel);
		}
		shoujia.setTextSize((int) (height * 0.03));
		device_priceText.setText(xcHands.price + "元");
		device_priceText.setTextSize((int) (height * 0.03));

		TextView tgtyText = (TextView) dialog.findViewById(R.id.tgtyText);
		tgtyText.setText(getString(R.string.more_devcietvTGTY));
		tgtyText.setTextSize((int) (height * 0.03));
		TextView socre = (TextView) dialog.findViewById(R.id.socre);

		TextView socreplass = (TextView) dialog.findViewById(R.id.socreplass);
		// Each score row shows one score with a fixed "(8分)" label, which setdownTextandColor
		// replaces once a current device is known.
		w = xcHands.feelSupport;
		socre.setText(w + "分");
		socreplass.setText("(8分)");
		socre.setVisibility(View.VISIBLE);
		socreplass.setVisibility(View.VISIBLE);
		TextView tgtyText1 = (TextView) dialog.findViewById(R.id.tgtyText1);
		tgtyText1.setText(getString(R.string.more_devcietvAJTY));
		tgtyText1.setTextSize((int) (height * 0.03));
		TextView socre1 = (TextView) dialog.findViewById(R.id.socre1);

		TextView socreplass1 = (TextView) dialog.findViewById(R.id.socreplass1);
		w = xcHands.keySupport;
		socre1.setText(w + "分");
		socreplass1.setText("(8分)");
		socre1.setVisibility(View.VISIBLE);
		socreplass1.setVisibility(View.VISIBLE);
		TextView tgtyText2 = (TextView) dialog.findViewById(R.id.tgtyText2);
		tgtyText2.setText(getString(R.string.more_devcietvSBTY));
		tgtyText2.setTextSize((int) (height * 0.03));
		TextView socre2 = (TextView) dialog.findViewById(R.id.socre2);

		TextView socreplass2 = (TextView) dialog.findViewById(R.id.socreplass2);
		w = xcHands.mouseSupport;
		socre2.setText(w + "分");
		socreplass2.setText("(8分)");
		socre2.setVisibility(View.VISIBLE);
		socreplass2.setVisibility(View.VISIBLE);
		TextView tgtyText3 = (TextView) dialog.findViewById(R.id.tgtyText3);
		tgtyText3.setText(getString(R.string.more_devcietvSGTY));
		tgtyText3.setTextSize((int) (height * 0.03));
		TextView socre3 = (TextView) dialog.findViewById(R.id.socre3);

		TextView socreplass3 = (TextView) dialog.findViewById(R.id.socreplass3);
		w = xcHands.feel;
		socre3.setText(w + "分");
		socreplass3.setText("(8分)");
		socre3.setVisibility(View.VISIBLE);
		socreplass3.setVisibility(View.VISIBLE);

		// Index 3 is feelSupport, 1 keySupport, 2 mouseSupport and 0 feel. With devicesSorce
		// "6,7,5,8" and this device's feelSupport at 6, the first row gets -2. A non-numeric part
		// throws NumberFormatException.
		if (sosscre != null && sosscre.length > 0) {
			setdownTextandColor(xcHands.feelSupport - Integer.parseInt(sosscre[3]), socreplass,
					up_downimg);
			setdownTextandColor(xcHands.keySupport - Integer.parseInt(sosscre[1]), socreplass1,
					up_downimg1);
			setdownTextandColor(xcHands.mouseSupport - Integer.parseInt(sosscre[2]), socreplass2,
					up_downimg2);
			setdownTextandColor(xcHands.feel - Integer.parseInt(sosscre[0]), socreplass3, up_downimg3);
		}
		LinearLayout devlayout1 = (LinearLayout) dialog
				.findViewById(R.id.devlayout1);
		LinearLayout devlayout2 = (LinearLayout) dialog
				.findViewById(R.id.devlayout2);
		LinearLayout devlayout3 = (LinearLayout) dialog
				.findViewById(R.id.devlayout3);
		LinearLayout devlayout4 = (LinearLayout) dialog
				.findViewById(R.id.devlayout4);
		LinearLayout devlayout5 = (LinearLayout) dialog
				.findViewById(R.id.devlayout5);
		LinearLayout devlayout6 = (LinearLayout) dialog
				.findViewById(R.id.devlayout6);
		LinearLayout devlayout7 = (LinearLayout) dialog
				.findViewById(R.id.devlayout7);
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
		UIUtils.setViewSizeX(right_device,
				width - (int) (width * 0.286));
		UIUtils.setViewSizeX(deviceImg, (int) (width * 0.230));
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
		// Bar progress is the score multiplied by 4, so a score of 6 shows as 24.
		tgtyBar.setProgress(xcHands.feel * 4);
		tgtyBar1.setProgress(xcHands.keySupport * 4);
		tgtyBar2.setProgress(xcHands.mouseSupport * 4);
		tgtyBar3.setProgress(xcHands.feelSupport * 4);
		ImageLoader imageLoader = new ImageLoader(getActivity(), null);
		// Both pictures are relative paths appended to the fixed media base prefix and loaded into
		// their views by ImageLoader.
		imageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + xcHands.smallPic, xcDevice);
		imageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + xcHands.bigPic, deviceImg);

		int i1 = (int) (height * 0.05);
		int i2 = (int) (height * 0.05);
		// A failed margin call is printed, and it skips every margin call after it in this block.
		try {
			UIUtils.setViewMarginSize(imgDimCode, 0, 0, i1, i2);
			UIUtils.setViewMarginSize(devlayout8, 0, 0, 0, (int) (height * 0.05));
			UIUtils.setViewMarginSize(setDevice, 0, 0, 0, (int) (height * 0.05));
			UIUtils.setViewMarginSize(devlayout1, (int) (width * 0.02),
					(int) (height * 0.133), 0, 0);
			UIUtils.setViewMarginSize(deviceImg, 0, (int) (height * 0.06), 0, 8);
			UIUtils.setViewMarginSize(devlayout2, (int) (width * 0.02),
					(int) (height * 0.02), 0, (int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout3, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout4, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout5, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout6, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));
			UIUtils.setViewMarginSize(devlayout7, (int) (width * 0.02), 0, 0,
					(int) (height * 0.03));

			UIUtils.setViewMarginSize(tgtyBar, UIUtils.dipToPx(15), 0, 0, 0);
			UIUtils.setViewMarginSize(tgtyBar1, UIUtils.dipToPx(15), 0, 0, 0);
			UIUtils.setViewMarginSize(tgtyBar2, UIUtils.dipToPx(15), 0, 0, 0);
			UIUtils.setViewMarginSize(tgtyBar3, UIUtils.dipToPx(15), 0, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dismiss listener is attached after show and does nothing.
		dialog.show();
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	/**
	 * A smaller dialog for a device without scores: picture, name, price, phone, QR code and a buy
	 * button that opens the purchase link or the fallback.
	 */
	private void showTheOutDevice(XCHands hands) {
		Dialog dialog = new Dialog(getActivity(), R.style.crossviewStyle_s);
		dialog.setContentView(R.layout.item_more_device_outview);
		dialog.getWindow().getAttributes().width = (int) ((leftWidth + UIUtils
				.getWidth() - leftWidth) * 0.679);
		dialog.getWindow().getAttributes().height = (int) (leftHeight * 0.8);

		// Same sizing as showtheDeviceDetail: 1370 by 864 on 1920x1080.
		int width = (int) ((leftWidth + UIUtils.getWidth() - leftWidth) * 0.714);
		int height = (int) (leftHeight * 0.8);

		RelativeLayout bottom = (RelativeLayout) dialog
				.findViewById(R.id.bottom);
		ImageView xcDevice = (ImageView) dialog.findViewById(R.id.xcDevice);
		UIUtils.setViewSizeY(xcDevice, (int) (height * 0.667));
		UIUtils.setViewSizeY(bottom, (int) (height * 0.333));
		TextView sellTel1 = (TextView) dialog.findViewById(R.id.sellTel1);
		TextView sellTelNum = (TextView) dialog.findViewById(R.id.sellTelNum);

		TextView device_priceText = (TextView) dialog
				.findViewById(R.id.device_priceText);
		TextView shoujia = (TextView) dialog.findViewById(R.id.shoujia);
		shoujia.setTextSize((int) (height * 0.03));

		device_priceText.setText(hands.price + "元");
		device_priceText.setTextSize((int) (height * 0.04));
		sellTel1.setTextSize((int) (height * 0.03));
		sellTelNum.setTextSize((int) (height * 0.03));
		if (tel != null) {
			sellTelNum.setText(tel);
		}

		ImageView device_img_ico = (ImageView) dialog
				.findViewById(R.id.device_img_ico);
		ImageView imgDimCode = (ImageView) dialog.findViewById(R.id.imgDimCode);
		// The QR code is 180 dp here against 168 dp in the detail dialog. An encoding failure
		// leaves it empty but visible.
		if (!taobaoUrl.equals("")) {
			try {
				imgDimCode.setImageBitmap(EncodingHandler.createQRCode(
						taobaoUrl, UIUtils.dipToPx(180)));
			} catch (WriterException e) {
			}
			imgDimCode.setVisibility(View.VISIBLE);
		} else {
			imgDimCode.setVisibility(View.GONE);
		}
		LinearLayout devlayout6 = (LinearLayout) dialog
				.findViewById(R.id.devlayout6);
		Button devlayout8 = (Button) dialog.findViewById(R.id.devlayout8);
		devlayout8.requestFocus();
		devlayout8.requestFocusFromTouch();
		devlayout8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url;
				// Unlike the detail dialog, this button uses the purchase link from the device
				// reply, not httphref.
				if (taobaoUrl.equals("")) {
					content_url = Uri.parse("http://shop.example");
				} else {
					content_url = Uri.parse(taobaoUrl);
				}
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
		ImageLoader imageLoader = new ImageLoader(getActivity(), null);
		imageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + hands.bigPic, xcDevice);
		devname_tv.setText(hands.name);
		devname_tv.setTextSize((int) (height * 0.04));
		UIUtils.setViewSizeX(device_img_ico, (int) (height * 0.04));
		UIUtils.setViewSizeY(device_img_ico, (int) (height * 0.04));
		RelativeLayout container_device = (RelativeLayout) dialog
				.findViewById(R.id.container_outdevice);
		container_device.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_devicebox));
		UIUtils.setViewSizeX(devlayout8, (int) (width * 0.364));
		UIUtils.setViewSizeY(devlayout8, (int) (height * 0.1));
		UIUtils.setViewSizeX(imgDimCode, (int) (height * 0.2));
		UIUtils.setViewSizeY(imgDimCode, (int) (height * 0.2));

		int i1 = (int) (height * 0.05);
		try {
			UIUtils.setViewMarginSize(xcDevice, 0, i1, 0, 0);
			UIUtils.setViewMarginSize(devlayout8, 0, 0, 0, (int) (height * 0.05));
			UIUtils.setViewMarginSize(imgDimCode, 0, 0, (int) (height * 0.05),
					(int) (height * 0.05));
			UIUtils.setViewMarginSize(devlayout6, 0, (int) (height * 0.03), 0,
					(int) (height * 0.03));
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalConsts.installback(getActivity());
	}

	/**
	 * Receives the company-information loads started in setAllText and onClick, picks the field
	 * according to getcompensInfo and puts the text into moreTextDetail.
	 */
	@Override
	public void onLoadComplete(Loader<CompanyInformation> arg0, CompanyInformation data) {
		Log.e("onLoadComplete", data == null ? "NULL" : data.toString());
		if (data != null && data.status == 200) {
			String text = null;
			// A getcompensInfo outside the listed codes leaves text null, which empties the view.
			if(getcompensInfo==10001){
				text = data.companyInfoData.Companyinfo.content;
			}else if(getcompensInfo==10002||getcompensInfo==10000||getcompensInfo==10003||getcompensInfo==10005){
				text = data.companyInfoData.content;
			}
			moreTextDetail.setText(text);
		}
	}

	/**
	 * Every click first hides the level bar. Page 1000's button2 turns it back on.
	 */
	@Override
	public void onClick(View v) {
		Log.e("onClick", "onClick");
		level_barsimg.setVisibility(View.GONE);
		switch (v.getId()) {
		// Buttons 1 to 4 behave as a radio group, each selecting itself and clearing the other
		// three.
		case R.id.moreBtn1:
			button1.setSelected(true);
			button2.setSelected(false);
			button3.setSelected(false);
			button4.setSelected(false);
			if (whichIndex != 1000) {
				if (whichIndex == 1001) {
					typedevices = 1;
					Log.e("whichIndex", "whichIndex");
					XChelper_lay.setVisibility(View.GONE);
					Devices_layout_add.setVisibility(View.VISIBLE);
					if (listforDevices != null)
						listforDevices.size();
				} else if (whichIndex == 1002) {
				} else {
					if (whichIndex == 1003) {
						Log.e("1003", "1003...................");
					} else if (whichIndex == 1004) {
						// Page 1004 maps buttons 1, 2 and 3 to codes 10001, 10002 and 10003.
						// getcompensInfo is set before the load, so onLoadComplete picks the
						// matching field, and the loader is the one setAllText created for this
						// page.
						getcompensInfo = 10001;
						loader.setParams(10001);
						loader.startLoading();
					}
				}
			}
			break;
		case R.id.moreBtn2:
			button1.setSelected(false);
			button2.setSelected(true);
			button3.setSelected(false);
			button4.setSelected(false);
			// Page 1000 restores the level panel and hides the language choice and right layout.
			if (whichIndex == 1000) {
				level_barsimg.setVisibility(View.VISIBLE);
				chioce_language_lay.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				levelhelp_lay.setVisibility(View.VISIBLE);
			} else {
				if (whichIndex == 1001) {
					typedevices = 2;
					XChelper_lay.setVisibility(View.GONE);
					Devices_layout_add.setVisibility(View.VISIBLE);
					if (listforDevices != null)
						listforDevices.size();
				} else if (whichIndex == 1002) {

				} else {
					if (whichIndex == 1003) {
					} else if (whichIndex == 1004) {
						getcompensInfo = 10002;
						loader.setParams(10002);
						loader.startLoading();
					}
				}
			}
			break;
		case R.id.moreBtn3:
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(true);
			button4.setSelected(false);
			if (whichIndex != 1000) {
				if (whichIndex == 1001) {
					XChelper_lay.setVisibility(View.GONE);
					Devices_layout_add.setVisibility(View.VISIBLE);
					if (listforDevices != null)
						listforDevices.size();
				} else if (whichIndex == 1002) {
				} else {
					if (whichIndex == 1003) {
					} else if (whichIndex == 1004) {
						getcompensInfo = 10003;
						loader.setParams(10003);
						loader.startLoading();
					}
				}
			}
			break;
		// Button4 switches from the device area to the helper panel on any page.
		case R.id.moreBtn4:
			Devices_layout_add.setVisibility(View.GONE);
			XChelper_lay.setVisibility(View.VISIBLE);
			button4.setSelected(true);
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(false);
			break;
		// Opens XCClander, the notice hNotice found for today, or shows the promise_tv toast while
		// there is none.
		case R.id.left_add1:
			foucs_add1.setVisibility(View.VISIBLE);
			if (XCClander != null) {
				foucs_add1.setVisibility(View.VISIBLE);
				Log.e("datafrocalander", XCClander.title + XCClander.bigPic
						+ XCClander.content + XCClander.content + "//////");
				UntilTools.showXChuodongText(getActivity(), XCClander.title,
						XCClander.bigPic, XCClander.content);
			} else {
				Toast.makeText(getActivity(), getString(R.string.promise_tv),
						Toast.LENGTH_LONG).show();
			}
			break;
		// Same as left_add1 but for XCClander1. On success it also shows foucs_add1.
		case R.id.right_add2:
			if (XCClander1 != null) {
				foucs_add1.setVisibility(View.VISIBLE);
				Log.e("datafrocalander", XCClander1.title + XCClander1.bigPic
						+ XCClander1.content + XCClander1.content + "//////");
				UntilTools.showXChuodongText(getActivity(), XCClander1.title,
						XCClander1.bigPic, XCClander1.content);
			} else {
				Toast.makeText(getActivity(), getString(R.string.promise_tv),
						Toast.LENGTH_LONG).show();
			}
			break;
		// The language buttons only move the selection among the three.
		case R.id.lauguage_1:
			lauguage_1.setSelected(true);
			lauguage_2.setSelected(false);
			lauguage_3.setSelected(false);
			break;
		case R.id.lauguage_2:
			lauguage_1.setSelected(false);
			lauguage_2.setSelected(true);
			lauguage_3.setSelected(false);
			break;
		case R.id.lauguage_3:
			lauguage_1.setSelected(false);
			lauguage_2.setSelected(false);
			lauguage_3.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBlockClick(int index, int id, final int type) {
	}

	/**
	 * Loads the device list over the network with a progress dialog. The listener is registered
	 * before the load starts and closes the dialog when any result comes back.
	 */
	public void getTheDevices(int type) {
		dialogXC = new ProgressDialogXC(getActivity());
		GetHandlerDevicesLoader loader = new GetHandlerDevicesLoader(
				getActivity());
		loader.registerListener(0,
				new OnLoadCompleteListener<XCDeviceInformation>() {

					@Override
					public void onLoadComplete(
							Loader<XCDeviceInformation> arg0,
							XCDeviceInformation data) {
						dialogXC.closeTheProgress();
						Log.e("onLoadComplete",
								data == null ? "NULL" : data.toString());
						Log.e("onLoadComplete", data == null || data.data == null ? "NULL"
								: data.data.xHandleslist.size() + "");
						// A non-empty list replaces listforDevices and updates the purchase link
						// and phone. An empty list changes nothing.
						if (data != null) {
							if (data.data != null
									&& data.data.xHandleslist.size() > 0) {
								listforDevices = data.data.xHandleslist;
								// With IsDeviceFlag set, the scores of the entry with id 10 and
								// type 1 become devicesSorce in the order feel, keySupport,
								// mouseSupport, feelSupport. When several entries match, the last
								// one wins.
								if (GlobalConsts.IsDeviceFlag) {
									for (int j = 0; j < data.data.xHandleslist
											.size(); j++) {
										if (data.data.xHandleslist.get(j).id == 10
												&& data.data.xHandleslist
														.get(j).type == 1) {

											GlobalConsts.devicesSorce = ""
													+ data.data.xHandleslist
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
								taobaoUrl = data.data.taobao;
								tel = data.data.servicePhone;
							}
						} else {
							// A null reply falls back to the locally stored handlers. The progress
							// dialog is only shown and closed again when that list is non-empty.
							List<XCHands> listXChands = XCDataUtils
									.getHandlers(getActivity());
							if (listXChands != null && listXChands.size() > 0) {
								Log.e("listXChands", "listXChands");
								dialogXC.show();
								dialogXC.closeTheProgress();
							}
						}
					}
				});
		// The dialog is shown after the load starts, so a listener that runs earlier would close
		// it before it appears.
		loader.startLoading();
		dialogXC.show();
	}

	/**
	 * Splits the path on ';' and passes each mp4 or 3gp part to UntilTools.isnotViedo. Other parts
	 * are ignored, no video part returns false, and several video parts return the flag of the
	 * last one.
	 */
	public boolean setViedo(String urlsStr, MediaView mvVideo) {

		String[] urls = urlsStr.split(";");
		boolean flag = false;
		for (int i = 0; i < urls.length; i++) {
			if (urls[i].endsWith("mp4") || urls[i].endsWith("3gp")) {
				String dir;
				// External storage is used when mounted. Otherwise the files go to a viedo folder
				// under the app's databases directory.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Log.e("/sdcard/xcviedo", "/sdcard/xcviedo");
					dir = "/sdcard/xcviedo";
				} else {
					Log.e("/data/data/", "/data/data/");
					dir = "/data/data/" + getActivity().getPackageName()
							+ "/databases/viedo";
				}
				String downloadUrl = urls[i];
				// The file name is the text after the last '/'. For "a/b/c.mp4" it is "c.mp4".
				String filename = downloadUrl.substring(downloadUrl
						.lastIndexOf('/') + 1);

				Log.e("noviedogotuxiazai", "去下载");

				flag = UntilTools.isnotViedo(dir, filename, mvVideo,
						getActivity(), downloadUrl);

			}
		}
		return flag;

	}

	/**
	 * 视频播放完毕回调
	 */
	@Override
	public void onVideoComplete() {
		// Restarting on each completion makes the poster video loop.
		imgActivity.restart();
	}

	/**
	 * Writes the score change between this device and the current one: a negative change becomes
	 * its absolute value in red with the down icon, so -3 shows "(3)分". Zero or more shows "(n)分"
	 * and leaves color and icon unchanged.
	 */
	public void setdownTextandColor(int ch, TextView socreplass,
			ImageView view) {
		if (ch < 0) {
			int i = ch * -1;
			socreplass.setText("(" + i + ")分");
			socreplass.setTextColor(Color.RED);
			icon_downBm = UntilTools.readBitMap(getActivity(),
					R.drawable.icon_down);
			view.setImageBitmap(icon_downBm);
		} else {
			socreplass.setText("(" + ch + ")分");
		}
	}

	/**
	 * Shows a device notice dialog. Code 1 uses the first text pair and mode 0; any other code
	 * first resets the current device to the mobile icon, clearing IDandTYPE and devicesSorce,
	 * then uses the second pair.
	 */
	public void showNotice(int i) {
		dialogUtils = new DialogUtils();
		if (i == 1) {
			dialogUtils.showDevicesDialog(getActivity(), getActivity(),
					R.string.notice, R.string.chooseXCdevicesOne,
					R.string.chooseXCdevicesTwo, R.string.Ensure, 0);
			dialogUtils.devicesDialog
					.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// The listener is added after the show call, on the dialog DialogUtils
							// keeps in devicesDialog. Dismissing it sets FIRSTINCOME only when
							// devices are known.
							if (listforDevices != null
									&& listforDevices.size() > 0)
								FIRSTINCOME = true;
						}
					});
		} else {
			Log.e("ivDevice1", "ivDevice1 R.drawable.icon_mobile");
			
			ivDevice122=UntilTools.readBitMap(getActivity(),R.drawable.icon_mobile);
			
			ivDevice1.setImageBitmap(ivDevice122);
			editor = preferences.edit();
			editor.remove("IDandTYPE");
			editor.commit();
			GlobalConsts.devicesSorce = null;
			Log.e("ivDevice1ivDevice1ivDevice1",
					preferences.getString("IDandTYPE", ""));
			dialogUtils
					.showDevicesDialog(getActivity(), getActivity(),
							R.string.notice, R.string.chooseHWdevicesOne,
							R.string.chooseHWdevicesTwo, R.string.chooseDeviceText, 1, false);
			dialogUtils.devicesDialog
					.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (listforDevices != null
									&& listforDevices.size() > 0)
								FIRSTINCOME = true;
						}
					});
		}
	}

	
	//回收bitmap内存
	public void cealer() {
		// Runs last in onDestroy. View fields are nulled here, so no method that uses them may run
		// afterwards.
		String tag="MoreFeaturesDetailFragment";
		Log.e(tag, "cealer");
		// Backgrounds are cleared before the references are dropped, which detaches the button
		// drawables from the views.
		button1.setBackgroundDrawable(null);
		button2.setBackgroundDrawable(null);
		button3.setBackgroundDrawable(null);
		button4.setBackgroundDrawable(null);
		layout1 = null;
		layout2 = null;
		layout1_more = null;
		Calendarlyout = null;
		chioce_language_lay = null;
		levelhelp_lay = null;
		XChelper_lay = null;
		xchelper_midlay = null;
		kycalendar_title_week = null;
		Devices_layout_add = null;
		button1 = null;
		button2 = null;
		button3 = null;
		button4 = null;
		CalendarView_weektitle = null;
		foucs_add1 = null;
		foucs_add2 = null;
		scrollbg = null;
		moreBtn_img1 = null;
		moreBtn_img2 = null;
		moreBtn_img3 = null;
		moreBtn_img4 = null;
		level_img = null;
		CalendarView_top = null;
		level_barsimg = null;
		right_scrollview_bar = null;
		imgActivity = null;
		dialogXC = null;
		preferences = null;
		editor = null;

		// Each bitmap field is recycled once when non-null. Any view still showing one of them
		// must not be drawn afterwards, because drawing a recycled Bitmap throws.
		if (right_scrollview_barBit != null) {
			right_scrollview_barBit.recycle();
		}

		if (morefeaturesBit != null) {
			morefeaturesBit.recycle();
		}

		if (level_barsimgBm != null) {
			level_barsimgBm.recycle();
		}

		if (xchelper_topBm != null) {
			xchelper_topBm.recycle();
		}

		if (xchelper_midlayBm != null) {
			xchelper_midlayBm.recycle();
		}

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

		// Only asks the runtime for a collection after the references are dropped; it does not
		// force one.
		System.gc();

	}

}
