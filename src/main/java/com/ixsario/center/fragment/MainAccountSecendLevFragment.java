/*
 * Builds a two-mode account screen for a TV launcher, chosen by the "accountIndex" intent extra
 * read in initComponents: mode 1001 shows the user's level, gift cards and phone/real-name
 * binding, and mode 1002 shows a paged charge or consumption history. initComponents finds and
 * sizes every view as fractions of the display, initEvents registers loader listeners and starts
 * the first loads, and initLogic sets button and title text for the mode, so initComponents has to
 * run before the other two because they read whichIndex and the loaders it creates. The left
 * buttons, remote-key codes sent to ifly_event and the XListView pull callbacks all go through the
 * same handlers. History pages come back through onLoadComplete, which rebuilds the shared
 * listdata rows via getData and updates the footer from nowPage and allpage. The alreay flag
 * blocks refreshes while a page is still loading.
 */
package com.ixsario.center.fragment;

import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.AllImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.HistroySimpleAdapter;
import com.ixsario.MyAccount.MySimpleAdapter;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.BindMobileActivity;
import com.ixsario.android.recommend.GiftsInfomationDialog;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.XCActivity;
import com.ixsario.api.pojo.XCGifts;
import com.ixsario.api.pojo.XCGiftsData;
import com.ixsario.api.pojo.XCTransactionHistory;
import com.ixsario.api.pojo.XCUserinfoData;
import com.ixsario.api.pojo.inner.XCTranHistoryData;
import com.ixsario.api.pojo.inner.XCUserinfo;
import com.ixsario.center.loader.RetrievalAccountLoader;
import com.ixsario.center.loader.RetrievalUserInfoLoader;
import com.ixsario.center.loader.SelectGiftesLoader;
import com.ixsario.center.loader.queryCionHistoryLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.HistroyPageProcess;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;
import com.ixsario.center.utils.XListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives transaction-history loader results, XListView pull-to-refresh and load-more callbacks,
 * button clicks and focus changes, and routes them by whichIndex. Several views are shared by both
 * modes and only shown or hidden, so a handler's effect depends on which mode the intent chose.
 */
public class MainAccountSecendLevFragment extends BaseFragment implements View.OnClickListener,
		Loader.OnLoadCompleteListener<XCTransactionHistory>, XListView.IXListViewListener, View.OnFocusChangeListener {

	// ===========================================================
	// Fields
	// ===========================================================
	private LinearLayout level_info_lay;
	private LinearLayout right_lay1;
	private LinearLayout titleTv_lay;
	private LinearLayout listview_Titile;
	private RelativeLayout layout1_account;
	private RelativeLayout account_detail_left;
	private RelativeLayout account_detail_right_person;
	private RelativeLayout level_head_lay;
	private RelativeLayout account_detail_right;
	private RelativeLayout gifts_relayout;
	private RelativeLayout sec_father;
	private RelativeLayout level_layout_dj;
	/**
	 * Ten gift-slot containers, listed gifts1 to gifts9 and then gifts0. account_event02 puts them
	 * in that order into giftblackView so that they line up with card1 to card10 and with the
	 * black_card drawables 0 to 9.
	 */
	private RelativeLayout gifts1,gifts2,gifts3,gifts4,gifts5,gifts6,gifts7,gifts8,gifts9,gifts0;
	private RelativeLayout[] giftblackView = null;

	private TextView titleTv1;
	private TextView titleTv2;
	private TextView blanceText;
	private TextView blanceNum;
	private TextView conpons;
	private TextView conponsNum;
	private TextView congnum_tv1;
	private TextView congnum_tv2;
	private TextView congnum_tv3;
	private TextView congnum_tv4;
	private TextView congnum_tv5;
	private TextView congnum_tv6;
	private TextView lift_hours1;
	private TextView uplevel_gifts;
	private TextView paly_timetv1;
	private TextView paly_timetv2;
	private TextView paly_timetv3;
	private TextView online_timetv1;
	private TextView online_timetv2;
	private TextView online_timetv3;
	private TextView down_timetv1;
	private TextView down_timetv2;
	private TextView down_timetv3;
	private TextView listtop1;
	private TextView listtop2;
	private TextView listtop3;

	private TextView numfor_gifts1;
	private TextView numfor_gifts2;
	private TextView numfor_gifts3;
	private TextView numfor_gifts4;
	private TextView numfor_gifts5;
	private TextView numfor_gifts6;
	private TextView numfor_gifts7;
	private TextView numfor_gifts8;
	private TextView numfor_gifts9;
	private TextView numfor_gifts10;

	private TextView oderNum;
	private TextView dateNum;
	private TextView ZhuangTai;

	/**
	 * One-based page of history last requested. It is reset to 1 on every tab switch or refresh
	 * and raised by onLoadMore, and getData uses it to decide whether to clear or append rows.
	 */
	private int nowPage;
	/**
	 * Mode from the launching intent: 1001 is the account page, 1002 is the history list, and any
	 * other value, including the default 0, gets only the shared setup.
	 */
	private int whichIndex;
	/**
	 * Total page count reported by the last history response. It is reset to 0 on refresh, so
	 * onLoadMore cannot advance until a new response arrives.
	 */
	private int allpage;
	/**
	 * False while a history request is running and true once onLoadComplete has finished.
	 * onRefresh and rightrefresh_event only act while it is true, which keeps a second request
	 * from starting over the first.
	 */
	private boolean alreay = false;
	/**
	 * False selects the charge history (loader type 1, button1) and true selects consumption
	 * history (loader type 2, button2). Refresh and load-more read it so they repeat the query of
	 * the current tab.
	 */
	private boolean rarcharOrcost;
	private boolean canClike = true;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button relName;
	private Button bindPhone;
	private Button rightRefresh;

	private ImageView level_head;
	private ImageView croner1;
	private ImageView croner2;
	private ImageView croner3;
	private ImageView croner4;
	private ImageView croner5;
	private ImageView croner6;
	private ImageView croner7;
	private ImageView croner8;
	private ImageView croner9;
	private ImageView croner10;
	private ImageView upraw_greed;
	/**
	 * Card images for the ten gift slots. Indices 0 to 9 in giftrelView match the image names
	 * black_card_i and card_i that the gifts loader displays into them.
	 */
	private ImageView card1,card2,card3,card4,card5,card6,card7,card8,card9,card10;

	private GridView gifts_grid;
	private GridLayout girdlayout_user;
	private XListView histroyListView;
	private HistroySimpleAdapter mySimpleAdapter;
	private XCActivity cards;
	private AllImageLoader allImageLoader;
	private XCUserinfo data;
	private MySimpleAdapter mySimpleAdapter1;
	private RetrievalUserInfoLoader reUserinfo;
	private queryCionHistoryLoader historyloader;
	private RetrievalAccountLoader UserInfoloader;
	/**
	 * Gift list from the first successful gifts response. Item clicks index into it by grid
	 * position, and together with cardRellayoyt it keeps the gifts from being fetched a second
	 * time.
	 */
	private List<XCGifts> intList;
	/**
	 * Rows of the history list, one map per transaction with the keys bound by
	 * HistroySimpleAdapter. getData fills and returns this same object, so the field keeps its
	 * identity across loads.
	 */
	private List<Map<String, Object>> listdata;
	/**
	 * Rows for the gifts grid. getDataGifts only appends to it and never clears it.
	 */
	private List<Map<String, Object>> listdatagifts;
	/**
	 * Width and leftHeight are the raw display pixel sizes from initComponents, and most sizes and
	 * margins below are fractions of them.
	 */
	private int Width;
	private int leftHeight;
	private int leftWidth;
	/**
	 * Drawable ids for the ten placeholder cards. Their position in the array becomes the key in
	 * Giftmap.
	 */
	private int[] giftblack = { R.drawable.black_card_0, R.drawable.black_card_1,R.drawable.black_card_2,R.drawable.black_card_3,
			R.drawable.black_card_4,R.drawable.black_card_5,R.drawable.black_card_6,R.drawable.black_card_7,R.drawable.black_card_8,
			R.drawable.black_card_9};
	private ImageView[] giftrelView = null;
	private boolean initFirstflag = false;
	/**
	 * Set once the gifts panel has been built and its loader started, so later presses of button2
	 * only toggle visibility.
	 */
	private boolean cardRellayoyt = false;
	
	private LinearLayout level_icon;
	private ImageView uplevel_cards;
	/**
	 * Placeholder card bitmaps keyed 0 to 9, decoded in account_event02 and recycled in onDestroy.
	 */
	private Map<Integer, Bitmap> Giftmap = new HashMap<Integer, Bitmap>();
	private Bitmap sec_fatherBm = null;
	/**
	 * rightRefreshBm and rightRefreshFouces are the unfocused and focused backgrounds of the
	 * refresh button. onFocusChange swaps between them and onDestroy recycles them.
	 */
	private Bitmap rightRefreshBm = null;
	private Bitmap rightRefreshFouces = null;
	private Bitmap level_layout_djBm = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		}.execute();
	}

	/**
	 * Sets the fragment's tagText from a resource so that the base fragment code can identify this
	 * screen.
	 */
	public MainAccountSecendLevFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_accountsecendlev_tag);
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
	 * Creates the two user-info loaders and the image loader, finds every view in innerView, and
	 * sizes and places them all from the display metrics. In mode 1002 it also builds the first
	 * history loader and the row adapter. It starts no loading itself; initEvents does that.
	 */
	@Override
	public void initComponents() {
		reUserinfo = new RetrievalUserInfoLoader(getActivity());
		UserInfoloader = new RetrievalAccountLoader(getActivity());
		 allImageLoader = new AllImageLoader(getActivity());

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Width = dm.widthPixels;
		leftHeight = dm.heightPixels;
		// The left column takes seven twentieths of the screen width, e.g. 1920 * 7 / 20 = 672
		// pixels. Many button sizes and margins are fractions of this value.
		leftWidth = (Width * 7) / 20;

		listdata = new ArrayList<Map<String, Object>>();
		listdatagifts = new ArrayList<Map<String, Object>>();
		bindPhone = (Button) innerView.findViewById(R.id.bindPhone);
		relName = (Button) innerView.findViewById(R.id.relName);
		
		//资源图片
		bindPhone.setBackgroundResource(R.drawable.btn_bg_bindphone);
		relName.setBackgroundResource(R.drawable.btn_bg_relname);
		

		// 查询记录部分-----------------------------------------------------------------
		oderNum = (TextView) innerView.findViewById(R.id.oderNum);
		dateNum = (TextView) innerView.findViewById(R.id.dateNum);
		ZhuangTai = (TextView) innerView.findViewById(R.id.ZhuangTai);
		listtop1 = (TextView) innerView.findViewById(R.id.paygameortool);
		listtop2 = (TextView) innerView.findViewById(R.id.ConponsOrMoney);
		listtop3 = (TextView) innerView.findViewById(R.id.pricesNum);

		histroyListView = (XListView) innerView.findViewById(R.id.histroy_ListView);
		// The history list has no divider, allows pull-up loading and reports refresh and
		// load-more to this fragment.
		histroyListView.setDivider(null);
		histroyListView.setPullLoadEnable(true);
		histroyListView.setXListViewListener(this);
		
		sec_father = (RelativeLayout) innerView.findViewById(R.id.sec_father);
		sec_father.setBackgroundDrawable(GetBitmapUtils.getDrawable(getActivity(), R.drawable.bg_ixsario01, 8));
		

		// The two refresh-button backgrounds are decoded once here and reused on every focus
		// change rather than decoded each time.
		rightRefreshBm = UntilTools.readBitMap(getActivity(), R.drawable.btn_nextstep_default);
		rightRefreshFouces = UntilTools.readBitMap(getActivity(), R.drawable.btn_style04_enter);
		rightRefresh = (Button) innerView.findViewById(R.id.rightRefresh);
		blanceText = (TextView) innerView.findViewById(R.id.blanceText);
		blanceNum = (TextView) innerView.findViewById(R.id.blanceNum);
		conpons = (TextView) innerView.findViewById(R.id.conpons);
		conponsNum = (TextView) innerView.findViewById(R.id.conponsNum);
		account_detail_right = (RelativeLayout) innerView.findViewById(R.id.account_detail_right);

		titleTv1 = (TextView) innerView.findViewById(R.id.titleTv1);
		titleTv2 = (TextView) innerView.findViewById(R.id.titleTv2);
		right_lay1 = (LinearLayout) innerView.findViewById(R.id.right_lay1);
		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay);
		listview_Titile = (LinearLayout) innerView.findViewById(R.id.listview_Titile);
		
		layout1_account = (RelativeLayout) innerView.findViewById(R.id.layout1_account);
		account_detail_left = (RelativeLayout) innerView.findViewById(R.id.account_detail_left);
		account_detail_right_person = (RelativeLayout) innerView.findViewById(R.id.account_detail_right_person);

		button1 = (Button) innerView.findViewById(R.id.leftBtn1);
		button2 = (Button) innerView.findViewById(R.id.leftBtn2);
		button3 = (Button) innerView.findViewById(R.id.leftBtn3);
		
		//按钮样式
		button1.setBackgroundResource(R.drawable.leift_btn_bg);
		button2.setBackgroundResource(R.drawable.leift_btn_bg);
		button3.setBackgroundResource(R.drawable.leift_btn_bg);

		level_layout_dj = (RelativeLayout) innerView.findViewById(R.id.level_layout_dj);
		level_layout_dj.setBackgroundDrawable(GetBitmapUtils.getDrawable(getActivity(), R.drawable.level_background, 3));
		level_head = (ImageView) innerView.findViewById(R.id.level_head);
		
		congnum_tv1 = (TextView) innerView.findViewById(R.id.congnum_tv1);
		congnum_tv2 = (TextView) innerView.findViewById(R.id.congnum_tv2);
		congnum_tv3 = (TextView) innerView.findViewById(R.id.congnum_tv3);
		congnum_tv4 = (TextView) innerView.findViewById(R.id.congnum_tv4);
		congnum_tv5 = (TextView) innerView.findViewById(R.id.congnum_tv5);
		congnum_tv6 = (TextView) innerView.findViewById(R.id.congnum_tv6);
		croner1 = (ImageView) innerView.findViewById(R.id.croner1);
		croner2 = (ImageView) innerView.findViewById(R.id.croner2);
		croner3 = (ImageView) innerView.findViewById(R.id.croner3);
		croner4 = (ImageView) innerView.findViewById(R.id.croner4);
		croner5 = (ImageView) innerView.findViewById(R.id.croner5);
		croner6 = (ImageView) innerView.findViewById(R.id.croner6);
		croner7 = (ImageView) innerView.findViewById(R.id.croner7);
		croner8 = (ImageView) innerView.findViewById(R.id.croner8);
		croner9 = (ImageView) innerView.findViewById(R.id.croner9);
		croner10 = (ImageView) innerView.findViewById(R.id.croner10);
		level_icon = (LinearLayout) innerView.findViewById(R.id.level_icon);
		lift_hours1 = (TextView) innerView.findViewById(R.id.lift_hours1);
		uplevel_gifts = (TextView) innerView.findViewById(R.id.uplevel_gifts);
		online_timetv1 = (TextView) innerView.findViewById(R.id.online_timetv1);
		online_timetv2 = (TextView) innerView.findViewById(R.id.online_timetv2);
		online_timetv3 = (TextView) innerView.findViewById(R.id.online_timetv3);
		down_timetv1 = (TextView) innerView.findViewById(R.id.down_timetv1);
		down_timetv2 = (TextView) innerView.findViewById(R.id.down_timetv2);
		down_timetv3 = (TextView) innerView.findViewById(R.id.down_timetv3);
		
		girdlayout_user = (GridLayout) innerView.findViewById(R.id.girdlayout_user);
		gifts1= (RelativeLayout) innerView.findViewById(R.id.gifts1);
		gifts2= (RelativeLayout) innerView.findViewById(R.id.gifts2);
		gifts3= (RelativeLayout) innerView.findViewById(R.id.gifts3);
		gifts4= (RelativeLayout) innerView.findViewById(R.id.gifts4);
		gifts5= (RelativeLayout) innerView.findViewById(R.id.gifts5);
		gifts6= (RelativeLayout) innerView.findViewById(R.id.gifts6);
		gifts7= (RelativeLayout) innerView.findViewById(R.id.gifts7);
		gifts8= (RelativeLayout) innerView.findViewById(R.id.gifts8);
		gifts9= (RelativeLayout) innerView.findViewById(R.id.gifts9);
		gifts0= (RelativeLayout) innerView.findViewById(R.id.gifts0);
		card1= (ImageView) innerView.findViewById(R.id.card1);
		card2= (ImageView) innerView.findViewById(R.id.card2);
		card3= (ImageView) innerView.findViewById(R.id.card3);
		card4= (ImageView) innerView.findViewById(R.id.card4);
		card5= (ImageView) innerView.findViewById(R.id.card5);
		card6= (ImageView) innerView.findViewById(R.id.card6);
		card7= (ImageView) innerView.findViewById(R.id.card7);
		card8= (ImageView) innerView.findViewById(R.id.card8);
		card9= (ImageView) innerView.findViewById(R.id.card9);
		card10= (ImageView) innerView.findViewById(R.id.card10);
		paly_timetv1 = (TextView) innerView.findViewById(R.id.play_timetv1);
		paly_timetv2 = (TextView) innerView.findViewById(R.id.play_timetv2);
		paly_timetv3 = (TextView) innerView.findViewById(R.id.paly_timetv3);
		uplevel_cards=(ImageView) innerView.findViewById(R.id.uplevel_cards);
		// Loads the level-up card image from the remote card folder named by
		// GlobalConsts.ImageIconsurl and caches it in the small-card directory.
		allImageLoader.DisplayImage("http://data.example/tvstore/" + GlobalConsts.ImageIconsurl + "upleve_card.png",
				uplevel_cards, XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		
		numfor_gifts1 = (TextView) innerView.findViewById(R.id.numfor_gifts1);
		numfor_gifts2 = (TextView) innerView.findViewById(R.id.numfor_gifts2);
		numfor_gifts3 = (TextView) innerView.findViewById(R.id.numfor_gifts3);
		numfor_gifts4 = (TextView) innerView.findViewById(R.id.numfor_gifts4);
		numfor_gifts5 = (TextView) innerView.findViewById(R.id.numfor_gifts5);
		numfor_gifts6 = (TextView) innerView.findViewById(R.id.numfor_gifts6);
		numfor_gifts7 = (TextView) innerView.findViewById(R.id.numfor_gifts7);
		numfor_gifts8 = (TextView) innerView.findViewById(R.id.numfor_gifts8);
		numfor_gifts9 = (TextView) innerView.findViewById(R.id.numfor_gifts9);
		numfor_gifts10 = (TextView) innerView.findViewById(R.id.numfor_gifts10);
		// On the variant selected by isSkyFlag the ten count labels get extra top and right
		// margins. An exception is printed, and any labels after the failing call are left as they
		// were.
		if(GlobalConsts.isSkyFlag==true){
		try {
			UIUtils.setViewMarginSize(numfor_gifts1, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts2, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts3, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts4, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts5, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts6, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts7, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts8, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts9, 0, 15, 15, 0);
			UIUtils.setViewMarginSize(numfor_gifts10, 0, 15, 15, 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		}
		
		
		level_head_lay = (RelativeLayout) innerView.findViewById(R.id.level_head_lay);
		level_info_lay = (LinearLayout) innerView.findViewById(R.id.level_info_lay);
		upraw_greed = (ImageView) innerView.findViewById(R.id.upraw_greed);
		 UntilTools.setImageViewBitMap(getActivity(),upraw_greed, R.drawable.up_raw);
		
		//大小坐标
		UIUtils.setViewSizeX(level_head, (int) (leftHeight*0.25));
		UIUtils.setViewSizeY(level_head, (int) (leftHeight*0.25));
		UIUtils.setViewSizeX(upraw_greed, (int) (leftHeight*0.035));
		UIUtils.setViewSizeY(upraw_greed, (int) (leftHeight*0.038));
		
		UIUtils.setViewSizeX(level_head_lay, (int) (leftHeight*0.28));
		UIUtils.setViewSizeY(level_head_lay, (int) (leftHeight*0.27));
		UIUtils.setViewSizeY(level_info_lay, (int) (leftHeight*0.2));
		
		// Placeholder values for the three "still needed" figures. The reUserinfo callback in
		// initEvents overwrites them once the missing experience is known.
		online_timetv2.setText("<20000");
		down_timetv2.setText("<160");
		paly_timetv2.setText("<10");
		

		gifts_relayout = (RelativeLayout) innerView.findViewById(R.id.gifts_relayout);
		gifts_grid = (GridView) innerView.findViewById(R.id.gifts_grid);
		// Each gift slot is 7% of the width by 18% of the height, e.g. 134 by 194 pixels on
		// 1920x1080.
		UIUtils.setViewSizeX(gifts1, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts1, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts2, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts2, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts3, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts3, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts4, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts4, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts5, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts5, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts6, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts6, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts7, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts7, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts8, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts8, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts9, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts9, (int) (leftHeight*0.18));
		UIUtils.setViewSizeX(gifts0, (int) (Width*0.07));
		UIUtils.setViewSizeY(gifts0, (int) (leftHeight*0.18));
		
		UIUtils.setViewSizeX(online_timetv2, (int) (Width *0.08));
		UIUtils.setViewSizeX(down_timetv2, (int) (Width *0.08));
		UIUtils.setViewSizeX(paly_timetv2, (int) (Width *0.08));
		
		UIUtils.setViewSizeX(uplevel_cards, (int) (Width*0.07));
		UIUtils.setViewSizeY(uplevel_cards, (int) (leftHeight*0.19));

		// The bind and real-name buttons use UIUtils.getWidth() rather than the Width field, each
		// a quarter of that width and half the screen height.
		UIUtils.setViewSizeX(bindPhone, (int) (UIUtils.getWidth() * 0.25));
		UIUtils.setViewSizeY(bindPhone, (int) (leftHeight * 0.5));
		UIUtils.setViewSizeX(relName, (int) (UIUtils.getWidth() * 0.25));
		UIUtils.setViewSizeY(relName, (int) (leftHeight * 0.5));

		UIUtils.setViewSizeX(layout1_account, leftWidth);
		// The right panel takes whatever UIUtils.getWidth() leaves after the left column, e.g.
		// 1920 - 672 = 1248 pixels if both widths are 1920.
		UIUtils.setViewSizeX(account_detail_right, UIUtils.getWidth() - (leftWidth));
		UIUtils.setViewSizeX(account_detail_left, leftWidth);

		UIUtils.setViewSizeX(rightRefresh, (int) (leftWidth * 0.6));
		UIUtils.setViewSizeY(rightRefresh, (int) (leftHeight * 0.083));

		UIUtils.setViewSizeX(button1, (int) (leftWidth * 0.6));
		UIUtils.setViewSizeX(button2, (int) (leftWidth * 0.6));
		UIUtils.setViewSizeX(button3, (int) (leftWidth * 0.6));
		UIUtils.setViewSizeY(button1, (int) (leftHeight * 0.118));
		UIUtils.setViewSizeY(button2, (int) (leftHeight * 0.118));
		UIUtils.setViewSizeY(button3, (int) (leftHeight * 0.118));
		UIUtils.setViewSizeY(listview_Titile, (int) (leftHeight * 0.057));
		

		DirectoryUtils.setTextSize(rightRefresh, 36);
		rightRefresh.setText(getString(R.string.account_histroy_refresh));
		DirectoryUtils.setTextSize(titleTv1, 36);
		DirectoryUtils.setTextSize(titleTv2, 36);
		DirectoryUtils.setTextSize(blanceText, 36);
		DirectoryUtils.setTextSize(blanceNum, 48);
		DirectoryUtils.setTextSize(conpons, 36);
		DirectoryUtils.setTextSize(conponsNum, 48);
		DirectoryUtils.setTextSize(congnum_tv1, 36);
		DirectoryUtils.setTextSize(congnum_tv2, 42);
		DirectoryUtils.setTextSize(congnum_tv3, 36);
		DirectoryUtils.setTextSize(congnum_tv4, 42);
		DirectoryUtils.setTextSize(congnum_tv5, 36);
		DirectoryUtils.setTextSize(congnum_tv6, 42);
		DirectoryUtils.setTextSize(lift_hours1, 36);
		DirectoryUtils.setTextSize(uplevel_gifts, 36);
		DirectoryUtils.setTextSize(online_timetv1, 36);
		DirectoryUtils.setTextSize(online_timetv2, 42);
		DirectoryUtils.setTextSize(online_timetv3, 36);
		DirectoryUtils.setTextSize(down_timetv1, 36);
		DirectoryUtils.setTextSize(down_timetv2, 42);
		DirectoryUtils.setTextSize(down_timetv3, 36);
		DirectoryUtils.setTextSize(paly_timetv1, 36);
		DirectoryUtils.setTextSize(paly_timetv2, 42);
		DirectoryUtils.setTextSize(paly_timetv3, 36);

		// 历史查询应用
		DirectoryUtils.setTextSize(oderNum, 28);
		DirectoryUtils.setTextSize(dateNum, 28);
		DirectoryUtils.setTextSize(listtop1, 28);
		DirectoryUtils.setTextSize(listtop2, 28);
		DirectoryUtils.setTextSize(listtop3, 28);
		DirectoryUtils.setTextSize(ZhuangTai, 28);

		titleTv1.setTextColor(Color.argb(255, 150, 150, 150));
		
		// All margins are set inside one try block. If any call throws, the trace is printed and
		// the margins after it in this block are not applied.
		try {
			
			UIUtils.setViewMarginSize(girdlayout_user, 0, (int) (leftHeight*0.09), 0, 0);
			UIUtils.setViewMarginSize(gifts1, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts2, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts3, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts4, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts5, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts6, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts7, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts8, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts9, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			UIUtils.setViewMarginSize(gifts0, (int) (Width*0.02), (int) (leftHeight*0.03), 0, 0);
			
			UIUtils.setViewMarginSize(gifts_grid, (int) (Width*0.01), (int) (leftHeight*0.05), (int) (Width*0.006), (int) (leftHeight*0.04));
			UIUtils.setViewMarginSize(lift_hours1, 0, 0, 0, (int) (leftHeight*0.028));
			UIUtils.setViewMarginSize(uplevel_gifts, 0, 0, 0, (int) (leftHeight*0.028));
			UIUtils.setViewMarginSize(level_layout_dj, (int) (Width*0.03), (int) (leftHeight*0.1), (int) (Width*0.03), (int) (leftHeight*0.15));
			UIUtils.setViewMarginSize(level_info_lay, (int) (Width*0.054), (int) (leftHeight*0.07), (int) (Width*0.03), (int) (leftHeight*0.02));
			UIUtils.setViewMarginSize(level_icon, 0, 0, (int) (Width*0.03), (int) (leftHeight*0.12));
			UIUtils.setViewMarginSize(level_head_lay, 0, (int) (leftHeight*0.05), (int) (Width*0.06), 0);
			UIUtils.setViewMarginSize(relName, (int) (leftWidth*0.083), 0, 0, 0);
			UIUtils.setViewMarginSize(listview_Titile, (int) (leftWidth *0.083), 0,(int) (leftWidth*0.167), 0);
			UIUtils.setViewMarginSize(right_lay1, (int) (leftWidth *0.083), (int) (leftHeight*0.167), (int) (leftWidth*0.167), (int) (leftWidth*0.083));
			UIUtils.setViewMarginSize(titleTv_lay, (int) (leftWidth *0.167), (int) (leftHeight*0.083), (int) (leftWidth*0.167), 0);
			UIUtils.setViewMarginSize(rightRefresh, 0,0, (int) (leftWidth*0.167), 0);
			UIUtils.setViewMarginSize(button1, (int) (leftWidth *0.167), (int) (leftHeight*0.083), (int) (leftWidth*0.167), 0);
			UIUtils.setViewMarginSize(button2, (int) (leftWidth *0.167), (int) (leftWidth*0.083), (int) (leftWidth*0.167), 0);
			UIUtils.setViewMarginSize(button3, (int) (leftWidth *0.167), (int) (leftWidth*0.083), (int) (leftWidth*0.167), 0);
			
			UIUtils.setViewMarginSize(bindPhone, (int) (UIUtils.getWidth()*0.060), 0,0,0);
			UIUtils.setViewMarginSize(relName, (int) (leftWidth*0.083), 0,(int) (UIUtils.getWidth()*0.060), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 0 is used when the intent has no "accountIndex" extra, which leaves both mode-specific
		// branches below and in initEvents unused.
		whichIndex = getActivity().getIntent().getIntExtra("accountIndex", 0);
		// Only history mode creates the loader for the first charge page (type 1, page 1, ten
		// rows) and the adapter. historyloader and mySimpleAdapter therefore stay null in the
		// other modes.
		if (whichIndex == 1002) {
			account_detail_right_person.setVisibility(View.GONE);
			nowPage = 1;
			historyloader = new queryCionHistoryLoader(getActivity(), 1, nowPage, 10, GlobalConsts.SERVERID,
					GlobalConsts.MAC, GlobalConsts.USER);
			mySimpleAdapter = new HistroySimpleAdapter(getActivity(), listdata, R.layout.item_listview, new String[] {
					"orderNum", "dateNum", "paymeThod", "paywhat", "costNum", "status" }, new int[] { R.id.oderNum,
					R.id.dateNum, R.id.paygameortool, R.id.ConponsOrMoney, R.id.pricesNum, R.id.ZhuangTai },
					new HistroySimpleAdapter.AdapterListener() {
						@Override
						public void addListener(int position, View convertView, Object... objects) {
							LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item_list_layout);
							DirectoryUtils.setTextSize((TextView) layout.findViewById(R.id.oderNum), 28);
							DirectoryUtils.setTextSize((TextView) layout.findViewById(R.id.dateNum), 28);
							DirectoryUtils.setTextSize((TextView) layout.findViewById(R.id.paygameortool), 28);
							DirectoryUtils.setTextSize((TextView) layout.findViewById(R.id.ConponsOrMoney), 28);
							DirectoryUtils.setTextSize((TextView) layout.findViewById(R.id.pricesNum), 28);
							DirectoryUtils.setTextSize((TextView) layout.findViewById(R.id.ZhuangTai), 28);

							// Row height is 6.4% of the screen height, e.g. 69 pixels at 1080.
							UIUtils.setViewSizeY(layout, (int) (leftHeight * 0.064));

							// Alternating row backgrounds by position: rows 0, 2, 4 use
							// btn_list_bg and rows 1, 3, 5 use btn_list_bg1.
							if (position % 2 == 0) {
								layout.setBackgroundResource(R.drawable.btn_list_bg);
							} else {
								layout.setBackgroundResource(R.drawable.btn_list_bg1);
							}
							canClike = true;
						}
					});
			histroyListView.setAdapter(mySimpleAdapter);
		}
		
			// button1 starts selected and focused so the remote control lands on the first tab.
			// setAllText selects it again.
			button1.setSelected(true);
			button1.requestFocus();
			button1.requestFocusFromTouch();
			
		
	}

	/**
	 * Wires the click and focus listeners and registers the loader callbacks. Loading starts for
	 * the mode: reUserinfo for every mode except 1002, historyloader for 1002, and UserInfoloader
	 * directly for 1001. In 1002 UserInfoloader starts after each successful history page.
	 */
	@Override
	public void initEvents() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		bindPhone.setOnClickListener(this);
		relName.setOnClickListener(this);
		rightRefresh.setOnClickListener(this);
		rightRefresh.setOnFocusChangeListener(this);

		// Fills balance, coupon, user name and level from the account response and turns on crown
		// icons for the level. A null response leaves the views untouched.
		UserInfoloader.registerListener(0, new Loader.OnLoadCompleteListener<XCUserinfoData>() {

			@Override
			public void onLoadComplete(Loader<XCUserinfoData> arg0, XCUserinfoData datainfoa) {
				if (datainfoa != null) {
					data = datainfoa.data.userinfo;
					if (data.userMoney != 0) {
						blanceNum.setText(data.userMoney + "");
					} else {
						blanceNum.setText("0");
					}
					if (data.coupon != 0) {
						conponsNum.setText(data.coupon + "");
					} else {
						conponsNum.setText("0");
					}
					congnum_tv2.setText(data.userName);
					// The level number and name come from GlobalConsts.level rather than from this
					// response.
					congnum_tv4.setText("LV" + GlobalConsts.level);
					UntilTools.setLevelName(GlobalConsts.level, congnum_tv6);
					
					// level2Icon gives up to four counts for the four crown groups. Any missing
					// entry stays 0, which shows nothing for that group.
					Integer[] levev2icon = UntilTools.level2Icon(GlobalConsts.level);
					int g = 0;
					int x = 0;
					int b = 0;
					int z = 0;
					if (levev2icon.length > 0) {
						g = levev2icon[0];
					}
					if (levev2icon.length > 1) {
						x = levev2icon[1];
					}
					if (levev2icon.length > 2) {
						b = levev2icon[2];
					}
					if (levev2icon.length > 3) {
						z = levev2icon[3];
					}
					
					
					// Crown images are set from the activity while attached. If the callback
					// arrives after detach, or setting them throws, TvLauncherActivity's instance
					// is used as the context instead.
					try {
						if(getActivity()!=null){
							UntilTools.setImageViewBitMap(getActivity(),croner1, R.drawable.level_pic_3);
							UntilTools.setImageViewBitMap(getActivity(),croner2, R.drawable.level_pic_2);
							UntilTools.setImageViewBitMap(getActivity(),croner3, R.drawable.level_pic_2);
							UntilTools.setImageViewBitMap(getActivity(),croner4, R.drawable.level_pic_2);
							UntilTools.setImageViewBitMap(getActivity(),croner5, R.drawable.level_pic_1);
							UntilTools.setImageViewBitMap(getActivity(),croner6, R.drawable.level_pic_1);
							UntilTools.setImageViewBitMap(getActivity(),croner7, R.drawable.level_pic_1);
							UntilTools.setImageViewBitMap( getActivity(),croner8, R.drawable.level_pic_0);
							UntilTools.setImageViewBitMap(getActivity(),croner9, R.drawable.level_pic_0);
							UntilTools.setImageViewBitMap(getActivity(),croner10, R.drawable.level_pic_0);
							}else{
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner1, R.drawable.level_pic_3);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner2, R.drawable.level_pic_2);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner3, R.drawable.level_pic_2);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner4, R.drawable.level_pic_2);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner5, R.drawable.level_pic_1);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner6, R.drawable.level_pic_1);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner7, R.drawable.level_pic_1);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner8, R.drawable.level_pic_0);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner9, R.drawable.level_pic_0);
								UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner10, R.drawable.level_pic_0);
							}
					} catch (Exception e) {
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner1, R.drawable.level_pic_3);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner2, R.drawable.level_pic_2);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner3, R.drawable.level_pic_2);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner4, R.drawable.level_pic_2);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner5, R.drawable.level_pic_1);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner6, R.drawable.level_pic_1);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner7, R.drawable.level_pic_1);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner8, R.drawable.level_pic_0);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner9, R.drawable.level_pic_0);
						UntilTools.setImageViewBitMap(TvLauncherActivity.getInstance(),croner10, R.drawable.level_pic_0);
					}
					
					
					// The counts switch crowns on from the left of each group, e.g. {1, 2, 0, 3}
					// shows croner1, croner2 and croner3, and croner8 to croner10. A count outside
					// 1 to 3 shows none of its group. Crowns are only ever made visible here,
					// never hidden.
					if (g != 0) {
						croner1.setVisibility(View.VISIBLE);
					}
					if (x != 0) {
						if (x == 1) {
							croner2.setVisibility(View.VISIBLE);
						} else if (x == 2) {
							croner2.setVisibility(View.VISIBLE);
							croner3.setVisibility(View.VISIBLE);
						} else if (x == 3) {
							croner2.setVisibility(View.VISIBLE);
							croner3.setVisibility(View.VISIBLE);
							croner4.setVisibility(View.VISIBLE);
						}
					}
					if (b != 0) {
						if (b == 1) {
							croner5.setVisibility(View.VISIBLE);
						} else if (b == 2) {
							croner5.setVisibility(View.VISIBLE);
							croner6.setVisibility(View.VISIBLE);
						} else if (b == 3) {
							croner5.setVisibility(View.VISIBLE);
							croner6.setVisibility(View.VISIBLE);
							croner7.setVisibility(View.VISIBLE);
						}
					}
					if (z != 0) {
						if (z == 1) {
							croner8.setVisibility(View.VISIBLE);
						} else if (z == 2) {
							croner8.setVisibility(View.VISIBLE);
							croner9.setVisibility(View.VISIBLE);
						} else if (z == 3) {
							croner8.setVisibility(View.VISIBLE);
							croner9.setVisibility(View.VISIBLE);
							croner10.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		// Every mode except history fetches the experience rates and fills the three "still
		// needed" figures.
		if (whichIndex != 1002) {
			reUserinfo.registerListener(0, new Loader.OnLoadCompleteListener<XCUserinfoData>() {

				@Override
				public void onLoadComplete(Loader<XCUserinfoData> loader, XCUserinfoData data) {
					Log.e("onLoadComplete", data == null ? "NULL" : data.toString());
					if (data != null && data.status == 200) {
						Log.e("", "");
						// missingExperience is the experience still required. The next three
						// values are the experience earned per minute online, per minute of play
						// and per game download.
						int allEX = data.data.missingExperience;
						int onlineEX = data.data.experiencePerMinutesForOnlineTime;
						int playEX = data.data.experiencePerMinutesForGameTime;
						int downgameEX = data.data.experiencePerDownloadForGame;
						try {
							// Minutes are shown with one decimal, e.g. 250 missing at 4 per minute
							// gives "62.5". A zero rate gives float Infinity here rather than an
							// exception.
							online_timetv2.setText(String.format("%.1f", (float) allEX / onlineEX));
							paly_timetv2.setText(String.format("%.1f", (float) allEX / playEX));
							// downloads still needed, rounded up
							if (allEX / downgameEX < ((float) allEX / downgameEX))
								down_timetv2.setText((allEX / downgameEX) + 1 + "");
							else
								down_timetv2.setText((allEX / downgameEX) + "");
						} catch (Exception e) {
							// Integer division by a zero download rate throws and lands here. By
							// then the online and play figures are already set, and only the
							// download figure keeps its placeholder. For 250 missing at 100 per
							// download, 2 < 2.5, so "3" is shown.
							e.printStackTrace();
						}
					}
				}
			});
			reUserinfo.startLoading();
		}
		// Uses the loader built in initComponents for mode 1002. Later tab switches and refreshes
		// replace it with new loaders registered the same way.
		if (whichIndex == 1002) {
			historyloader.registerListener(0, this);
			historyloader.startLoading();
		}
		// Account mode loads user info once at start. History mode does it after each successful
		// history page instead.
		if (whichIndex == 1001) {
			UserInfoloader.startLoading();
		}
	}

	/**
	 * Applies the mode's texts and visibility after the views exist.
	 */
	@Override
	public void initLogic() {
		setAllText(whichIndex);
	}

	/**
	 * Sets the shared title and then adapts the left buttons and panels to the mode. Modes other
	 * than 1001 and 1002 get only the title and button1 selection.
	 */
	private void setAllText(int index) {
		button1.setSelected(true);
		titleTv1.setText(ResourceUtils.getString(R.string.account_titleTv));
		switch (index) {
		// Account mode uses all three tabs (level, gifts, info). It hides the history panel and
		// pads the two binding buttons down by a sixth of the screen height.
		case 1001:
			button3.setVisibility(View.VISIBLE);
			DirectoryUtils.setTextSize(bindPhone, 42);
			bindPhone.setText(ResourceUtils.getString(R.string.account_user_bindPhone));
			bindPhone.setPadding(0, (int) (leftHeight * 0.167), 0, 0);
			relName.setPadding(0, (int) (leftHeight * 0.167), 0, 0);
			titleTv2.setText(ResourceUtils.getString(R.string.account_user_info));
			relName.setText(ResourceUtils.getString(R.string.account_user_relName));
			button1.setText(ResourceUtils.getString(R.string.account_user_level));
			button2.setText(ResourceUtils.getString(R.string.account_user_gifts));
			button3.setText(ResourceUtils.getString(R.string.account_user_info));
			DirectoryUtils.setTextSize(relName, 42);
			DirectoryUtils.setTextSize(button2, 42);
			DirectoryUtils.setTextSize(button1, 42);
			DirectoryUtils.setTextSize(button3, 42);
			account_detail_right.setVisibility(View.GONE);
			break;
		// History mode uses only two tabs (charge and consumption) and hides the level, gifts and
		// binding views.
		case 1002:
			gifts_relayout.setVisibility(View.GONE);
			level_layout_dj.setVisibility(View.GONE);
			bindPhone.setVisibility(View.GONE);
			relName.setVisibility(View.GONE);
			titleTv2.setText(ResourceUtils.getString(R.string.account_history));
			button1.setText(ResourceUtils.getString(R.string.account_history_charge));
			button2.setText(ResourceUtils.getString(R.string.account_history_cost));
			DirectoryUtils.setTextSize(button1, 40);
			DirectoryUtils.setTextSize(button2, 40);
			button3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_account_sec_lev;
	}

	@Override
	public String getMainActivityName() {
		return "";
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

	@Override
	public void onResume() {
		super.onResume();
		// Records which scene is on screen, 17 for account and 18 for history. These are the same
		// values ifly_event accepts as its type.
		if (whichIndex == 1001) {
			GlobalConsts.SCENE_ID = 17;
		} else if (whichIndex == 1002) {
			GlobalConsts.SCENE_ID = 18;
		}
		GlobalConsts.installback(getActivity());
	}

	// ===========================================================
	// Methods
	@Override
	public void onLoadComplete(Loader<XCTransactionHistory> arg0, XCTransactionHistory data) {
		// Handles every history page response. Rows are merged into listdata, the footer is set
		// from the page count and row count, and the loading flag is cleared and set again around
		// the work.
		Log.e("onLoadComplete", data == null ? "NULL" : data.toString());
		// Each refresh, tab switch or load-more registers this fragment on a new loader. Results
		// from any earlier loader are ignored so that a late page from the other tab cannot mix
		// into the list.
		if (arg0 != historyloader) {
			return;
		}
		// alreay is cleared for the time the result is processed and set again at the end. A
		// refresh is accepted only after a response, even an empty one, has been handled.
		alreay = false;
		if (data != null) {
			// getData clears listdata first on page 1 and appends on later pages, so the field
			// ends up holding all rows loaded so far.
			listdata = getData(data.xcHistoryDataslist);
			allpage = data.page.pageCount;
			// With 3 pages and nowPage 3 the footer is hidden. With nowPage 1 of 3 it is shown.
			// The row-count check below then has the final say on the footer.
			if (allpage == nowPage && nowPage != 0) {
				histroyListView.setFooterGone();
				histroyListView.setHeaderGone();
			} else {
				histroyListView.setHeaderGone();
				histroyListView.setFooterVisible();
			}
			// A full page of ten or more rows in total keeps the "load more" footer, and fewer
			// than ten hides it, e.g. a first page of 7 rows.
			if (listdata.size() >= 10) {
				histroyListView.setFooterVisible();
			} else {
				histroyListView.setFooterGone();
			}
			Log.e("listdata.size()", listdata.size() + "");
			// A new scroll listener over the current rows and the current loader replaces the
			// previous one on every load.
			if (getActivity() != null && listdata != null) {
				mySimpleAdapter.notifyDataSetChanged();
				HistroyPageProcess p = new HistroyPageProcess(getActivity(), (ArrayList) listdata, mySimpleAdapter,
						historyloader);
				histroyListView.setOnScrollListener(p);
			}
			// After a later page arrives the list jumps near its first new row, e.g. page 3
			// selects position 3 * 10 - 9 = 21.
			if (nowPage > 1) {
				histroyListView.setSelection((nowPage * 10) - 9);
			}
			// Account figures are reloaded after each history page, so balance and coupons follow
			// the transactions just shown.
			UserInfoloader.startLoading();
		} else {
			histroyListView.setFooterGone();
		}
		// Runs for both null and non-null responses, so the list becomes clickable again even
		// after a failed load.
		histroyListView.setClickable(true);
		alreay = true;
	}

	/**
	 * Turns one page of transactions into adapter rows and adds them to listdata. Each row gets a
	 * running number, a formatted time, labels for payment way, type and status, the amount and
	 * the name.
	 */
	private List<Map<String, Object>> getData(List<XCTranHistoryData> histroyList) {

		// Page 1 starts the list over, while later pages keep the earlier rows so the list grows
		// page by page.
		if (listdata.size() > 0) {
			if (nowPage == 1) {
				listdata.clear();
			}
		}
		int z = 0;
		// numbering continues after the rows of the previous pages
		if (nowPage != 1) {
			// Builds the previous row count as text by joining nowPage - 1 and "0", e.g. page 3
			// gives "20" so numbering starts at 21. This matches ten rows per page.
			z = Integer.parseInt(nowPage - 1 + "" + 0);
		}
		for (int i = 0; i < histroyList.size(); i++) {
			++z;
			Map<String, Object> map = new HashMap<String, Object>();
			// Numbers below 1000 are zero-padded to four digits, e.g. 5 becomes "0005" and 42
			// becomes "0042". From 1000 the plain number is stored.
			if (z < 10) {
				map.put("orderNum", "000" + z);
			} else if (z < 100) {
				map.put("orderNum", "00" + z);
			} else if (z < 1000) {
				map.put("orderNum", "0" + z);
			} else {
				map.put("orderNum", z);
			}

			String time = UntilTools.getStrTime(histroyList.get(i).time, getActivity());
			map.put("dateNum", time);
			// Maps the payment way code 1 to 11 to its label resource. Any other code, including
			// unknown ones, is labelled with the xiaocongbi string.
			Integer k = histroyList.get(i).way;
			if (k == 2) {
				map.put("paywhat", ResourceUtils.getString(R.string.yinlian));
			} else if (k == 4) {
				map.put("paywhat", ResourceUtils.getString(R.string.ybzf));
			} else if (k == 1) {
				map.put("paywhat", ResourceUtils.getString(R.string.zfb_one));
			} else if (k == 3) {
				map.put("paywhat", ResourceUtils.getString(R.string.bst));
			} else if (k == 5) {
				map.put("paywhat", ResourceUtils.getString(R.string.msg_ct));
			} else if (k == 6) {
				map.put("paywhat", ResourceUtils.getString(R.string.msg_cucc));
			} else if (k == 7) {
				map.put("paywhat", ResourceUtils.getString(R.string.zfb_two));
			} else if (k == 8) {
				map.put("paywhat", ResourceUtils.getString(R.string.monigh));
			} else if (k == 9) {
				map.put("paywhat", ResourceUtils.getString(R.string.cmccchong));
			} else if (k == 10) {
				map.put("paywhat", ResourceUtils.getString(R.string.ybxyk));
			} else if (k == 11) {
				map.put("paywhat", ResourceUtils.getString(R.string.yljjk));
			} else {
				map.put("paywhat", ResourceUtils.getString(R.string.xiaocongbi));
			}
			// Type 100, 1 and 2 get a label. Any other type leaves "paymeThod" out of the map, so
			// that column gets no value from this row.
			Integer J = histroyList.get(i).type;
			if (J == 100) {
				map.put("paymeThod", ResourceUtils.getString(R.string.xiaocongbi));
			} else if (J == 1) {
				map.put("paymeThod", ResourceUtils.getString(R.string.account_titile_conpons));
			} else if (J == 2) {
				map.put("paymeThod", ResourceUtils.getString(R.string.account_jifen));
			}
			map.put("costNum", histroyList.get(i).money);
			// Status 0 and 2 have their own labels, and every other status uses chargtag_one.
			Integer M = histroyList.get(i).status;
			if (M == 0) {
				map.put("status", ResourceUtils.getString(R.string.account_nopay));
			} else if (M == 2) {
				map.put("status", ResourceUtils.getString(R.string.chargtag_two));
			} else {
				map.put("status", ResourceUtils.getString(R.string.chargtag_one));
			}
			map.put("name", histroyList.get(i).name);
			listdata.add(map);
		}
		
		return listdata;
	}

	/**
	 * Copies name, small picture and detail of each gift into listdatagifts for the grid. It
	 * appends without clearing, so it is meant to run once per gift list.
	 */
	private List<Map<String, Object>> getDataGifts(List<XCGifts> giftsList) {
		
		Log.e("giftsList", giftsList.size() + "");
		for (int i = 0; i < giftsList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", giftsList.get(i).name);
			map.put("smallPic", giftsList.get(i).smallPic);
			map.put("detail", giftsList.get(i).detail);
			listdatagifts.add(map);
		}
		return listdatagifts;
	}

	/**
	 * Routes clicks from the three left tabs, the refresh button and the two binding buttons to
	 * the handlers shared with ifly_event.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn1:
			account_event01();
			break;
		case R.id.leftBtn2:
			account_event02();
			break;
		case R.id.leftBtn3:
			account_event03();
			break;
		case R.id.rightRefresh:
			rightrefresh_event();
			break;
		case R.id.bindPhone:
			bindphone_event();
			break;
		case R.id.relName:
			relname_event();
			break;
		default:
			break;
		}
	}

	/**
	 * First tab. In history mode it restarts the charge history from page 1. In account mode it
	 * shows the level panel.
	 */
	private void account_event01() {
		button1.setSelected(true);
		button2.setSelected(false);
		button3.setSelected(false);
		bindPhone.setVisibility(View.GONE);
		relName.setVisibility(View.GONE);

		// Switching to charges sets the column titles, clears the rows and starts a fresh type-1
		// loader at page 1. The loader's result arrives in onLoadComplete.
		if (whichIndex == 1002) {
			listtop1.setText(ResourceUtils.getString(R.string.account_history_Cwhat));
			listtop2.setText(ResourceUtils.getString(R.string.account_history_Ctype));
			listtop3.setText(ResourceUtils.getString(R.string.account_history_CNum));
			rarcharOrcost = false;
			if (listdata.size() > 0) {
				listdata.clear();
			}
			nowPage = 1;
			historyloader = new queryCionHistoryLoader(getActivity(), 1, 1, 10, GlobalConsts.SERVERID, GlobalConsts.MAC,
					GlobalConsts.USER);
			historyloader.registerListener(0, this);
			historyloader.startLoading();
		} else if (whichIndex == 1001) {
			// The level panel is shown and the gifts and binding views are hidden.
			level_layout_dj.setVisibility(View.VISIBLE);
			bindPhone.setVisibility(View.GONE);
			relName.setVisibility(View.GONE);
			gifts_relayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Second tab. In history mode it restarts the consumption history. In account mode it shows
	 * the gift-card panel, and loads it on the first use only.
	 */
	private void account_event02() {
		button1.setSelected(false);
		button2.setSelected(true);
		button3.setSelected(false);
		bindPhone.setVisibility(View.GONE);
		relName.setVisibility(View.GONE);

		// Switching to consumption sets rarcharOrcost so refresh and load-more keep asking for
		// type 2.
		if (whichIndex == 1002) {
			if (listdata.size() > 0) {
				listdata.clear();
			}
			rarcharOrcost = true;
			nowPage = 1;
			listtop1.setText(ResourceUtils.getString(R.string.account_history_paywhat));
			listtop2.setText(ResourceUtils.getString(R.string.account_history_paytype));
			listtop3.setText(ResourceUtils.getString(R.string.account_history_payNum));
			historyloader = new queryCionHistoryLoader(getActivity(), 2, 1, 10, GlobalConsts.SERVERID,
					GlobalConsts.MAC, GlobalConsts.USER);
			historyloader.registerListener(0, this);
			historyloader.startLoading();
		} else if (whichIndex == 1001) {
			// The slot and card arrays are rebuilt on every press in account mode, in the same
			// order as the drawable and image indices 0 to 9.
			giftblackView = new RelativeLayout[] { gifts1, gifts2,gifts3,gifts4,gifts5,gifts6,gifts7,gifts8,gifts9, gifts0 };
			giftrelView = new ImageView[]{card1,card2,card3,card4,card5,card6,card7,card8,card9,card10};
			// The cards and gifts are fetched only the first time. After cardRellayoyt is set, the
			// else branch just shows the panel again.
			if (intList == null && cardRellayoyt==false) {
				// Decodes the ten placeholder cards into Giftmap under keys 0 to 9 so that
				// onDestroy can recycle them.
				for (int i = 0; i < giftblack.length; i++) {
					Bitmap bitmap = UntilTools.readBitMap(getActivity(), giftblack[i]);
					Giftmap.put(i, bitmap);
				}
				// 查询所有卡片
				SelectGiftesLoader loader = new SelectGiftesLoader(getActivity());
				loader.setParams(true);
				// Refreshes the card image cache if the server's card version changed, then shows
				// placeholder or owned card images with their counts, and fills the gifts grid.
				loader.registerListener(0, new Loader.OnLoadCompleteListener<XCGiftsData>() {

					@Override
					public void onLoadComplete(Loader<XCGiftsData> arg0, XCGiftsData data) {
						Log.e("SelectGiftesLoader", data == null ? "NULL" : data.toString());
						if (data != null) {
							if (data.data != null && data.status == 200) {

								// 判断 URL 是不是空
								if (data.data.cardFilePath != null) {


									// When a version is stored and the response carries one, a
									// different value deletes both card image folders and
									// recreates them empty, so the images below are downloaded
									// again.
									if (UntilTools.getVersionimage() != null && data.data.cardFileUpgrade != null) {
										if (!UntilTools.getVersionimage().equals(data.data.cardFileUpgrade + "")) {
											UntilTools.saveVersionimage(data.data.cardFileUpgrade + "");
											try {
												UntilTools.deleteFolderFile(XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
												UntilTools.deleteFolderFile(XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
											} catch (IOException e) {
												e.printStackTrace();
											}
											new File(XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG).mkdir();// 创建一个目录;
											new File(XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL).mkdir();// 创建一个目录;
										}
									} else {
										// With no stored version, or no version in the response,
										// the response value is stored as given and the cache is
										// left in place.
										UntilTools.saveVersionimage(data.data.cardFileUpgrade + "");
									}
									// The new card folder becomes the base for every card image
									// URL, including the level-up card.
									GlobalConsts.ImageIconsurl = data.data.cardFilePath;
								}
								// All ten slots first get their black placeholder image, e.g. slot
								// 0 loads black_card_0.png.
								if (GlobalConsts.ImageIconsurl != null) {
									for (int i = 0; i < giftrelView.length; i++) {
										Log.e("GlobalConsts.ImageIconsurl", "http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "black_card_" + i + ".png");
										allImageLoader.DisplayImage("http://data.example/tvstore/" + GlobalConsts.ImageIconsurl + "black_card_" + i + ".png",
												giftrelView[i],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
									}
								}
								cards = data.data.activity;
								// Cards with a non-zero count replace their placeholder.
								// cardscountN shows "x" plus the count in numfor_giftsN and loads
								// card_(N-1).png into slot N-1, e.g. cardscount3 = 2 shows "x2"
								// and card_2.png in slot 2. Zero counts keep the placeholder.
								if (data.data.activity != null && data.data.activity.cardnum != 0) {

									if (data.data.activity.cardscount1 != 0) {
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_0.png",
													giftrelView[0],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
										numfor_gifts1.setText("x" + data.data.activity.cardscount1);
									}
									if (data.data.activity.cardscount2 != 0) {
										numfor_gifts2.setText("x" + data.data.activity.cardscount2);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_1.png",
													giftrelView[1],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount3 != 0) {
										numfor_gifts3.setText("x" + data.data.activity.cardscount3);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_2.png",
													giftrelView[2],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount4 != 0) {
										numfor_gifts4.setText("x" + data.data.activity.cardscount4);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_3.png",
													giftrelView[3],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount5 != 0) {
										numfor_gifts5.setText("x" + data.data.activity.cardscount5);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_4.png",
													giftrelView[4],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount6 != 0) {
										numfor_gifts6.setText("x" + data.data.activity.cardscount6);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_5.png",
													giftrelView[5],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount7 != 0) {
										numfor_gifts7.setText("x" + data.data.activity.cardscount7);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_6.png",
													giftrelView[6],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount8 != 0) {
										numfor_gifts8.setText("x" + data.data.activity.cardscount8);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_7.png",
													giftrelView[7],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
									if (data.data.activity.cardscount9 != 0) {
										numfor_gifts9.setText("x" + data.data.activity.cardscount9);
										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_8.png",
													giftrelView[8],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}

									if (data.data.activity.cardscount10 != 0) {

										numfor_gifts10.setText("x" + data.data.activity.cardscount10);

										if (GlobalConsts.ImageIconsurl != null) {
											allImageLoader.DisplayImage("http://data.example/tvstore/" +GlobalConsts.ImageIconsurl + "card_9.png",
													giftrelView[9],XCDirectoryUtils.PATH_LAUNCHER_CARDBIGIMG);
										}
									}
								}
								// Keeps the gift list for item clicks, turns it into grid rows,
								// and binds name and small picture with a layout chosen by
								// getLayout.
								if (data.data.gifts != null) {
									intList = data.data.gifts;
									getDataGifts(data.data.gifts);
									mySimpleAdapter1 = new MySimpleAdapter(getActivity(), listdatagifts, getLayout(), new String[] {
											"name", "smallPic"}, new int[] {
											R.id.gifts_tv,R.id.boto_gifts_imag},new MySimpleAdapter.AdapterListener() {
										@Override
										public void addListener(int position, View convertView, Object... objects) {
											((ImageView)convertView.findViewById(R.id.yellowku)).setBackgroundResource(R.drawable.btn_grid_bg);
											DirectoryUtils.setTextSize((TextView) convertView.findViewById(R.id.gifts_tv), 36);
										}
									});
									gifts_grid.setAdapter(mySimpleAdapter1);
								}
							}
						}
					}
				});
				loader.startLoading();

				// Opens the gift detail screen with the card activity and the gift at the clicked
				// position. Positions index straight into intList, which matches because the grid
				// rows were built from it in the same order.
				gifts_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(), GiftsInfomationDialog.class);
						intent.putExtra("Cards", cards);
						intent.putExtra("GIFTS", (Serializable) intList.get(position));
						startActivity(intent);
					}
				});
				// The gifts panel replaces the level panel right away, before the loader reports
				// back.
				gifts_relayout.setVisibility(View.VISIBLE);
				level_layout_dj.setVisibility(View.GONE);
				bindPhone.setVisibility(View.GONE);
				relName.setVisibility(View.GONE);
				cardRellayoyt=true;
			} else {
				// Later presses only toggle the panels. The cards and grid loaded the first time
				// stay as they were.
				gifts_relayout.setVisibility(View.VISIBLE);
				level_layout_dj.setVisibility(View.GONE);
				bindPhone.setVisibility(View.GONE);
				relName.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Third tab, used only in account mode, where it shows the phone and real-name binding
	 * buttons.
	 */
	private void account_event03() {
		button1.setSelected(false);
		button2.setSelected(false);
		button3.setSelected(true);
		if (whichIndex == 1001) {
			gifts_relayout.setVisibility(View.GONE);
			level_layout_dj.setVisibility(View.GONE);
			bindPhone.setVisibility(View.VISIBLE);
			relName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the binding screen with bindtype 1000 for phone binding. It does nothing outside
	 * account mode.
	 */
	private void bindphone_event() {
		if (whichIndex == 1001) {
			Intent intent = new Intent(getActivity(), BindMobileActivity.class);
			intent.putExtra("bindtype", 1000);
			startActivity(intent);
		}
	}

	/**
	 * Opens the same binding screen with bindtype 1001 for real-name binding.
	 */
	private void relname_event() {
		if (whichIndex == 1001) {
			Intent intent1 = new Intent(getActivity(), BindMobileActivity.class);
			intent1.putExtra("bindtype", 1001);
			startActivity(intent1);
		}
	}

	/**
	 * Counts calls to rightrefresh_event. It is raised on every call and not reset in this class.
	 */
	private int refresh = 0;

	/**
	 * Reloads page 1 of the current history tab. Only the calls where the counter reaches 1 to 4
	 * do any work, so the fifth and later calls are ignored, and a call while a load is running is
	 * ignored too but still counts.
	 */
	private void rightrefresh_event() {
		refresh++;
		if (refresh < 5 && alreay == true) {
			histroyListView.setFooterGone();
			histroyListView.setClickable(false);
			if (listdata.size() > 0) {
				listdata.clear();
			}
			nowPage = 1;
			allpage = 0;
			mySimpleAdapter.notifyDataSetChanged();
			if (rarcharOrcost == false) {
				historyloader = new queryCionHistoryLoader(getActivity(), 1, nowPage, 10, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				historyloader.registerListener(0, this);
				historyloader.startLoading();
			} else {
				historyloader = new queryCionHistoryLoader(getActivity(), 2, nowPage, 10, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				historyloader.registerListener(0, this);
				historyloader.startLoading();
			}
			// Ends the list's own refresh or loading indicator right after the new request has
			// been sent.
			histroyListView.onLoad();
			Log.e("onRefresh()", "onRefresh()");
		}
	}

	/**
	 * Pull-to-refresh from the list. It does the same reload as rightrefresh_event but without the
	 * call limit, and only when no history load is running.
	 */
	@Override
	public void onRefresh() {
		canClike = false;
		if (alreay == true) {
			histroyListView.setFooterGone();
			histroyListView.setClickable(false);
			if (listdata.size() > 0) {
				listdata.clear();
			}
			nowPage = 1;
			allpage = 0;
			mySimpleAdapter.notifyDataSetChanged();
			if (rarcharOrcost == false) {
				historyloader = new queryCionHistoryLoader(getActivity(), 1, nowPage, 10, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				historyloader.registerListener(0, this);
				historyloader.startLoading();
			} else {
				historyloader = new queryCionHistoryLoader(getActivity(), 2, nowPage, 10, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				historyloader.registerListener(0, this);
				historyloader.startLoading();
			}
			histroyListView.onLoad();
			Log.e("onRefresh()", "onRefresh()");
		}
	}

	/**
	 * Asks for the next page of the current tab while pages remain, e.g. nowPage 2 of 3 requests
	 * page 3. With no more pages the footer is hidden and a "no more data" toast is shown.
	 */
	@Override
	public void onLoadMore() {
		canClike = false;
		histroyListView.setClickable(false);
		Log.e("onLoadMore()", nowPage + "onLoadMore()" + allpage);
		if (rarcharOrcost == false) {
			// allpage is 0 after a refresh until its response arrives, so load-more then goes to
			// the toast branch.
			if (nowPage < allpage) {
				nowPage = nowPage + 1;
				historyloader = new queryCionHistoryLoader(getActivity(), 1, nowPage, 10, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				historyloader.registerListener(0, this);
				historyloader.startLoading();
			} else {
				histroyListView.setFooterGone();
				Toast.makeText(getActivity(), ResourceUtils.getString(R.string.account_nomuchdata), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			if (nowPage < allpage) {
				nowPage = nowPage + 1;
				historyloader = new queryCionHistoryLoader(getActivity(), 2, nowPage, 10, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				historyloader.registerListener(0, this);
				historyloader.startLoading();
			} else {
				histroyListView.setFooterGone();
				Toast.makeText(getActivity(), ResourceUtils.getString(R.string.account_nomuchdata), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Picks the gift grid item layout for the variant flagged by isSkyFlag, matching the margin
	 * change made for that variant in initComponents.
	 */
	private int getLayout() {
		int blockbbView;
		if (GlobalConsts.isSkyFlag == true) {
			Log.i("TAG", "--sky");
			blockbbView = R.layout.sky_item_giftsshow;
		} else {
			blockbbView = R.layout.item_giftsshow;
		}
		return blockbbView;
	}
    /**
     * Recycles every bitmap this fragment decoded itself before the base class tears down. The
     * refresh button backgrounds must not be drawn after this point.
     */
    @Override
	public void onDestroy() {

    	Log.e("MainAccountSecendLevFragment", "onDestroy");
        
        if (sec_fatherBm !=null) {
        	sec_fatherBm.recycle();
		}
        if (rightRefreshBm!=null) {
        	rightRefreshBm.recycle();
		}
        if (rightRefreshFouces!= null) {
        	rightRefreshFouces.recycle();
		}
        if (level_layout_djBm!= null) {
        	level_layout_djBm.recycle();
		}
      
        // Giftmap keys are exactly 0 to size - 1, so indexing by position reaches every
        // placeholder bitmap.
        if (Giftmap!= null) {
        	for (int i = 0; i < Giftmap.size(); i++) {
        		if (Giftmap.get(i) != null) {
        			Giftmap.get(i).recycle();
				}
			}
		}
        
        // Asks the VM to collect and finalize right after recycling. Both calls are only requests.
        System.gc();
        System.runFinalization();
		super.onDestroy();
	}

	/**
	 * Swaps the refresh button background on focus, using the bitmaps decoded in initComponents
	 * wrapped in a new drawable each time.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == rightRefresh) {
			if (hasFocus) {
				rightRefresh.setBackgroundDrawable(new BitmapDrawable(rightRefreshFouces));
			} else {
				rightRefresh.setBackgroundDrawable(new BitmapDrawable(rightRefreshBm));
			}
		}
    }
    

	@Override
	public void onStart() {
		super.onStart();
	}

     // type 17: account page, type 18: history list
     public  void ifly_event( int type,int key) {

    	 // Scene 17 maps key codes 21 to 23 to the three account tabs. Keys 24 and 25 open phone
    	 // or real-name binding only while the info tab (button3) is selected, which is when those
    	 // buttons are visible.
    	 if (type == 17) {

    		 switch (key) {
    		 case 21:
    			 account_event01();
    			 break;
    		 case 22:
    			 account_event02();
    			 break;
    		 case 23:
    			 account_event03();
    			 break;
    		 case 24:

    			 if (button3.isSelected()) {
    				 bindphone_event();
    			 }
    			 break;
    		 case 25:
    			 if (button3.isSelected()) {
    				 relname_event();
    			 }
    			 break;
    		 default:
    			 break;
    		 }

    	 }

    	 else if (type == 18) {

    		 // Scene 18 maps keys 21 and 22 to the charge and consumption tabs and key 23 to the
    		 // refresh button, including its call limit. Other keys are ignored.
    		 switch (key) {
    		 case 21:
    			 account_event01();
    			 break;
    		 case 22:
    			 account_event02();
    			 break;
    		 case 23:
    			 rightrefresh_event();
    			 break;
    		 default:
    			 break;
    		 }

    	 }
     }
}
