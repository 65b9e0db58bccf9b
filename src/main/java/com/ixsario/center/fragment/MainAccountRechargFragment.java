/*
 * Shows a grid of up to seven recharge payment buttons plus an optional extra button, and opens
 * the matching payment screen when one is clicked. The user's account is loaded through
 * RetrievalAccountLoader. On success its listener posts message 100 to userhandler, which starts a
 * GetPayWaysLoader. Each pay-way result is a comma list of server type codes, and each code maps
 * to a normal image, a focused image and a click code, stored per slot in mapdefault, mapdefouces
 * and click. initComponents must run before initEvents and initLogic, because it creates the
 * loaders they use. cealer recycles every cached bitmap on destroy.
 */
package com.ixsario.center.fragment;

import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAccountChargDetailActivity;
import com.ixsario.android.recommend.MyAccountRechargWayActivity;
import com.ixsario.android.recommend.SkywrothPayActivity;
import com.ixsario.api.pojo.XCPayWaysData;
import com.ixsario.api.pojo.XCUserinfoData;
import com.ixsario.api.pojo.inner.XCUserinfo;
import com.ixsario.center.classes.UserInfo;
import com.ixsario.center.loader.GetPayWaysLoader;
import com.ixsario.center.loader.RetrievalAccountLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.GetUserInfo;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for its own button clicks and focus changes, and also for the pay-way result in the
 * normal start mode, when the "gametools" intent extra is absent.
 */
public class MainAccountRechargFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, Loader.OnLoadCompleteListener<XCPayWaysData> {

	//页面的控件
	private RelativeLayout chargWay;
	/**
	 * Hidden, with computer_all shown instead, when the activity was started with the
	 * "ComputerWay" extra.
	 */
	private RelativeLayout charging_line1;//电脑充值的时候分割线
	private TextView titleTv1, titleTv2;
	/**
	 * payway1 to payway7 take their images and click codes from the server list in order.
	 * skyworthpay is made visible only when GlobalConsts.SERVERID ends with "13" or "49".
	 */
	private Button payway1, payway2, payway3, payway4, payway5, payway6, payway7,
			skyworthpay;
	//左边计算机显示的界面，右边充值方式显示的ui
	private RelativeLayout layout1, layout1_account;
	private LinearLayout titleTv_lay;
	//获取屏幕的参数
	private int hslWidth, hslHeight;
	//获取用户充值方式
	private GetPayWaysLoader getPayWaysLoader;
	/**
	 * Set only by the account loader's listener; onClick does nothing while it is null.
	 */
	private XCUserinfo userinfo;
	/**
	 * Stays true until the first click or focus change. While it is true, setbackguroung gives
	 * payway1 a focused image instead of its normal one.
	 */
	private boolean flag = true;
	private boolean shopShowed = false;
	private Bitmap bitmapchargWay = null;
	private ImageView computer_all;
	private Bitmap Coumputerall = null;
	/**
	 * Click codes by button slot, as strings, for example "1000" or "1006". A type code that
	 * gettheTypeClick does not know becomes "0".
	 */
	private String[] click = null;
	//拿到用户的信息
	private RetrievalAccountLoader UserInfoloader;
	private Handler userhandler;
	/**
	 * Keyed by the index of the entry in the server's type list; cealer later reads keys 0 to 6.
	 */
	private Map<Integer, Bitmap> mapdefault = new HashMap<Integer, Bitmap>();
	private Map<Integer, Bitmap> mapdefouces = new HashMap<Integer, Bitmap>();
	/**
	 * Makes setbackguroung apply the button images only once per fragment, even when pay ways
	 * arrive twice.
	 */
	private boolean setbackground = false;
	private Bitmap kukaidefault, kukaifouse;
	String gametools;

	private int[] blockResources ;

	/**
	 * The click code of the button last pressed (1000 to 1007). onResume uses it to move focus
	 * back to that button after the launched screen returns.
	 */
	private int  whicway;
	public MainAccountRechargFragment() {
		super();
		// Reads the fragment tag text from resources when the fragment is constructed.
		tagText = ResourceUtils.getString(R.tag.fragment_carhgeway_tag);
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

	@Override
	public void initComponents() {
		// A null extra means the normal start mode; this value picks the branch in initComponents,
		// initEvents and initLogic.
		gametools = getActivity().getIntent().getStringExtra("gametools");
		//背景
		chargWay = (RelativeLayout) innerView.findViewById(R.id.chargWay);
		chargWay.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				getActivity(), R.drawable.bg_ixsario01, 8));
		//获得屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		// 为获取屏幕宽、高
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// All sizes and margins below are fractions of these pixel values. On a 1920x1080 screen,
		// for example, each pay button is (int)(1920*0.2135)=409 wide.
		hslWidth = dm.widthPixels;
		hslHeight = dm.heightPixels;
		//初始化界面控件
		charging_line1 = (RelativeLayout) innerView
				.findViewById(R.id.charging_line1);
		computer_all = (ImageView) innerView.findViewById(R.id.computer_all);
		Coumputerall = UntilTools.readBitMap(getActivity(),
				R.drawable.bg_allsteps);
		computer_all.setImageBitmap(Coumputerall);
		titleTv1 = (TextView) innerView.findViewById(R.id.titleTv1);
		titleTv2 = (TextView) innerView.findViewById(R.id.titleTv2);
		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay);
		layout1_account = (RelativeLayout) innerView.findViewById(R.id.layout1_account);
		//支付方式
		payway1 = (Button) innerView.findViewById(R.id.payway1);
		payway2 = (Button) innerView.findViewById(R.id.payway2);
		payway3 = (Button) innerView.findViewById(R.id.payway3);
		payway4 = (Button) innerView.findViewById(R.id.payway4);
		payway5 = (Button) innerView.findViewById(R.id.payway5);
		payway6 = (Button) innerView.findViewById(R.id.payway6);
		payway7 = (Button) innerView.findViewById(R.id.payway7);
		//  设置布局
		UIUtils.setViewSizeX(computer_all, (int) (hslWidth*0.83));
		// Casting truncates. For example, on a 1080-pixel screen, 1080*0.45=486.0 gives a
		// 486-pixel image height.
		UIUtils.setViewSizeY(computer_all, (int) (hslHeight*0.45));

		UIUtils.setViewSizeX(layout1_account, (int) (hslWidth*0.35));
		UIUtils.setViewSizeX(payway2, (int) (hslWidth*0.2135));
		UIUtils.setViewSizeX(payway3, (int) (hslWidth*0.2135));
		UIUtils.setViewSizeX(payway4, (int) (hslWidth*0.2135));
		UIUtils.setViewSizeX(payway5, (int) (hslWidth*0.2135));
		UIUtils.setViewSizeX(payway6, (int) (hslWidth*0.2135));
		UIUtils.setViewSizeX(payway7, (int) (hslWidth*0.2135));
		UIUtils.setViewSizeX(payway1, (int) (hslWidth*0.2135));
		// With a height of 1080, 1080*0.2222=239.976 truncates to 239 pixels per button.
		UIUtils.setViewSizeY(payway1, (int) (hslHeight*0.2222));
		UIUtils.setViewSizeY(payway2, (int) (hslHeight*0.2222));
		UIUtils.setViewSizeY(payway3, (int) (hslHeight*0.2222));
		UIUtils.setViewSizeY(payway4, (int) (hslHeight*0.2222));
		UIUtils.setViewSizeY(payway5, (int) (hslHeight*0.2222));
		UIUtils.setViewSizeY(payway6, (int) (hslHeight*0.2222));
		UIUtils.setViewSizeY(payway7, (int) (hslHeight*0.2222));
		DirectoryUtils.setTextSize(titleTv1, 36);
		DirectoryUtils.setTextSize(titleTv2, 36);
		// Sets the first title to a mid grey (150,150,150) at full opacity.
		titleTv1.setTextColor(Color.argb(0xff, 0x96, 0x96, 0x96));
		titleTv1.setText(getString(R.string.account_titleTv));
		titleTv2.setText(getString(R.string.account_chargTextTitle));
		// The titleTv_lay expression is width*(0.5-0.44-0.0186-0.004)=width*0.0374, so a 1920-wide
		// screen gives 71 pixels. Any exception from these layout calls is printed, and setup
		// continues with the views as they are.
		try {
			//电脑界面的距离
			UIUtils.setViewMarginSize(computer_all, 0, (int) (hslHeight*0.25),
					0, 0);
			//电脑界面下的图标
			UIUtils.setViewMarginSize(charging_line1, 0, (int) (hslHeight*0.083), 0, 0);
			//你好用户xxx的距离
			UIUtils.setViewMarginSize(titleTv_lay, (int) (hslWidth*0.5-hslWidth*0.44-hslWidth*0.0186-hslWidth*0.004), (int) (hslHeight*0.083), (int) (hslWidth*0.058), 0);
			//支付类型顶层往左和往上的距离
			UIUtils.setViewMarginSize(payway1, 0, 0, (int) (hslWidth*0.012),
					(int) (hslWidth*0.012));
			UIUtils.setViewMarginSize(payway2, 0, 0, (int) (hslWidth*0.012),
					(int) (hslWidth*0.012));
			UIUtils.setViewMarginSize(payway3, 0, 0, (int) (hslWidth*0.012),
					(int) (hslWidth*0.012));
			UIUtils.setViewMarginSize(payway4, 0, 0, (int) (hslWidth*0.012),
					(int) (hslWidth*0.012));
			UIUtils.setViewMarginSize(payway5, 0, 0, (int) (hslWidth*0.012),
					(int) (hslWidth*0.012));
			UIUtils.setViewMarginSize(payway6, 0, 0, (int) (hslWidth*0.012),
					(int) (hslWidth*0.012));
			// Only the normal mode sets up skyworthpay here. The gametools mode sets it up further
			// down, after SERVERID has been read from local user info.
			if (gametools == null) {
				// A SERVERID ending in "13" or "49" adds the extra button beside payway7.
				// Otherwise payway7 gets a larger margin instead: on a 1920-wide screen
				// (int)(23.04)+(int)(422.4)=23+422=445 pixels in place of 23.
				if ((GlobalConsts.SERVERID != null &&
						GlobalConsts.SERVERID.endsWith("13"))
						|| (GlobalConsts.SERVERID != null &&
						GlobalConsts.SERVERID.endsWith("49"))) {
					skyworthpay = (Button) innerView
							.findViewById(R.id.skyworthpay);
					UIUtils.setViewSizeX(skyworthpay,
							(int) (hslWidth * 0.2135));
					UIUtils.setViewSizeY(skyworthpay,
							(int) (hslHeight * 0.2222));
					//设置按钮的位置
					UIUtils.setViewMarginSize(payway7, 0, 0,
							(int) (hslWidth*0.012),
							(int) (hslWidth*0.012));
					skyworthpay.setVisibility(View.VISIBLE);
					UIUtils.setViewMarginSize(skyworthpay, 0, 0,
							(int) (hslWidth*0.012),
							(int) (hslWidth*0.012));
					skyworthpay.setOnClickListener(this);
					skyworthpay.setOnFocusChangeListener(this);
				} else {
					//设置按钮的位置
					UIUtils.setViewMarginSize(payway7, 0, 0,
							(int) (hslWidth*0.012)+(int) (hslWidth*0.22),
							(int) (hslWidth*0.012));
					// Looked up even when it is hidden, so the field is not null after this
					// branch.
					if (skyworthpay == null)
						skyworthpay = (Button) innerView
								.findViewById(R.id.skyworthpay);
					skyworthpay.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取启动的界面
		String s = getActivity().getIntent().getStringExtra("ComputerWay");
		// Comparing against the constant only after the null check means a missing extra leaves
		// the default layout unchanged.
		if (s != null && s.equals("ComputerWay")) {
			charging_line1.setVisibility(View.GONE);
			computer_all.setVisibility(View.VISIBLE);
		}

		// Created inside initComponents, so its messages are handled on the thread that runs
		// initComponents, while the account listener sends from a new thread.
		userhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 100 comes from the account listener once userinfo is set. getActivity()
				// is checked because the fragment may already be detached when the message is
				// handled.
				if (msg.what == 100 && getActivity() != null)//如果等于100代表要显示支付方式
				{
					// A new loader is built for each message, with an inline listener that fills
					// the same slot maps and click array as onLoadComplete.
					getPayWaysLoader = new GetPayWaysLoader(getActivity(), true);
					getPayWaysLoader.registerListener(0, new Loader.OnLoadCompleteListener<XCPayWaysData>() {
						@Override
						public void onLoadComplete(Loader<XCPayWaysData> loader, XCPayWaysData data) {
							String[] type = null;
							if (data != null) {
								if (data.status == 200) {
									String typeStr = data.wp.type;//获取到所有的状态
									if (typeStr != null) {
										type = typeStr.split(",");
									}
									StringBuffer buffer = new StringBuffer();
									StringBuffer buffer1 = new StringBuffer();
									// The slot index i follows positions in the raw list, so an
									// empty entry leaves a gap in the map keys while the image and
									// click strings stay compacted.
									for (int i = 0; i < type.length; i++) {
										if (type[i] != null && !type[i].equals("")) {
											int tp = gettheImage(Integer.parseInt(type[i]));
											int clik = gettheTypeClick(Integer.parseInt(type[i]));
											int foucse = gettheImageFoucse(Integer.parseInt(type[i]));
											buffer1.append(tp + "" + ",");
											buffer.append(clik + "" + ",");
											if (getActivity() != null) {
												mapdefault.put(i, UntilTools.readBitMap(getActivity(), tp));
												mapdefouces.put(i, UntilTools.readBitMap(getActivity(), foucse));
											}
										}
									}
									// String.split drops the trailing empty piece, so "1000,1001,"
									// gives exactly two elements.
									String[] Img = buffer1.toString().split(",");
									click = buffer.toString().split(",");
									setbackguroung(Img);
								} else {
									Toast.makeText(getActivity(), "server error", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
					getPayWaysLoader.startLoading();
				}
			}
		};
		//由 gametools 启动时从本地读取用户信息
		if (gametools != null) {
			UserInfoloader = new RetrievalAccountLoader(getActivity());
			GetUserInfo getUserInfo = new GetUserInfo();
			UserInfo userInfo = getUserInfo.getUserInf(XCDirectoryUtils.IsSdcard);
			GlobalConsts.SERVERID = userInfo.getServerId();
			try {
				if ((GlobalConsts.SERVERID != null &&
						GlobalConsts.SERVERID.endsWith("13"))
						|| (GlobalConsts.SERVERID != null &&
						GlobalConsts.SERVERID.endsWith("49"))) {
					skyworthpay = (Button) innerView
							.findViewById(R.id.skyworthpay);
					// In this mode the extra button is sized at 0.22 by 0.263 of the screen,
					// rather than the 0.2135 by 0.2222 used in the normal mode.
					UIUtils.setViewSizeX(skyworthpay,
							(int) (hslWidth * 0.22));
					UIUtils.setViewSizeY(skyworthpay,
							(int) (hslHeight * 0.263));
					UIUtils.setViewMarginSize(payway7, 0, 0,
							(int) (hslWidth*0.012),
							(int) (hslWidth*0.012));
					skyworthpay.setVisibility(View.VISIBLE);
					UIUtils.setViewMarginSize(skyworthpay, 0, 0,
							(int) (hslWidth*0.012),
							(int) (hslWidth*0.012));
					skyworthpay.setOnClickListener(this);
					skyworthpay.setOnFocusChangeListener(this);
				} else {
					UIUtils.setViewMarginSize(payway7, 0, 0,
							(int) (hslWidth*0.012)+(int) (hslWidth*0.22),
							(int) (hslWidth*0.012));
					if (skyworthpay == null)
						skyworthpay = (Button) innerView
								.findViewById(R.id.skyworthpay);
					skyworthpay.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passes server id, MAC and numeric user id to the loader. If the id is not a number,
			// the exception is dropped and the loader starts without these values.
			if (userInfo != null && userInfo.getUserID() != null) {
				try {
					UserInfoloader.setopamer(userInfo.getServerId(),
							userInfo.getMac(),
							Integer.parseInt(userInfo.getUserID()));
				} catch (Exception e) {
				}
			}
		} else {
			// In the normal mode both loaders exist before initEvents. The pay-way loader reports
			// to this fragment's onLoadComplete.
			getPayWaysLoader = new GetPayWaysLoader(getActivity(), true);
			UserInfoloader = new RetrievalAccountLoader(getActivity());
		}

	}


	@Override
	public void initEvents() {
		// skyworthpay is not wired here; initComponents gives it listeners only in the branch that
		// makes it visible.
		payway1.setOnClickListener(this);
		payway2.setOnClickListener(this);
		payway3.setOnClickListener(this);
		payway4.setOnClickListener(this);
		payway5.setOnClickListener(this);
		payway6.setOnClickListener(this);
		payway7.setOnClickListener(this);

		payway1.setOnFocusChangeListener(this);
		payway2.setOnFocusChangeListener(this);
		payway3.setOnFocusChangeListener(this);
		payway4.setOnFocusChangeListener(this);
		payway5.setOnFocusChangeListener(this);
		payway6.setOnFocusChangeListener(this);
		payway7.setOnFocusChangeListener(this);

		// In the gametools mode getPayWaysLoader is still null at this point. Its loader is
		// created later by userhandler, which registers its own listener.
		if (gametools == null) {
			getPayWaysLoader.registerListener(0, this);
		}
		//获取用户的用户name  账号相关信息
		UserInfoloader.registerListener(0,
				new Loader.OnLoadCompleteListener<XCUserinfoData>() {
					@Override
					public void onLoadComplete(
							Loader<XCUserinfoData> loader, XCUserinfoData result) {
						// Only a status of 200 with a non-null userinfo updates the shared
						// GlobalConsts values and triggers the pay-way load through message 100.
						if (result != null && result.status == 200) {
							if (result.data != null
									&& result.data.userinfo != null) {
								userinfo = result.data.userinfo;
								GlobalConsts.SERVERID = userinfo.serverId + "";
								GlobalConsts.MAC = UntilTools.GetMac();
								GlobalConsts.USER = userinfo.id;
								// The message is sent from a separate thread, and userhandler
								// handles it on its own looper thread.
								new Thread() {
									@Override
									public void run() {
										Message msg = new Message();
										msg.what = 100;
										userhandler.sendMessage(msg);
									}
								}.start();
							}
						}
					}
				});

	}

	@Override
	public void initLogic() {
		// The gametools mode starts only the account load; pay ways follow from message 100. The
		// normal mode starts both, so pay ways can arrive twice: the later result overwrites click
		// and the bitmap maps, but the images are set only once.
		if (gametools != null) {
			UserInfoloader.startLoading();
		} else {
			getPayWaysLoader.startLoading();
			UserInfoloader.startLoading();
		}
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main_chargway;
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
		GlobalConsts.installback(getActivity());
		// Codes 1000 to 1006 map to payway1 to payway7. The extra button regains focus only when
		// SERVERID ends in "13", not "49".
		if (whicway == 1000) {
			payway1.requestFocus();
			payway1.requestFocusFromTouch();
		} else if (whicway == 1001) {
			payway2.requestFocus();
			payway2.requestFocusFromTouch();
		} else if (whicway == 1002) {
			payway3.requestFocus();
			payway3.requestFocusFromTouch();
		} else if (whicway == 1003) {
			payway4.requestFocus();
			payway4.requestFocusFromTouch();
		} else if (whicway == 1004) {
			payway5.requestFocus();
			payway5.requestFocusFromTouch();
		} else if (whicway == 1005) {
			payway6.requestFocus();
			payway6.requestFocusFromTouch();
		} else if (whicway == 1006) {
			payway7.requestFocus();
			payway7.requestFocusFromTouch();
		} else if ((GlobalConsts.SERVERID != null &&
				GlobalConsts.SERVERID.endsWith("13")) &&
				whicway == 1007) {
			skyworthpay.requestFocus();
			skyworthpay.requestFocusFromTouch();
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until both the pay ways and the account have loaded.
		if (click == null || click.length <= 0 || userinfo == null)
			return;

		// Each button reads the click code at its own slot, so payway1 uses click[0]. A code of
		// "1006" opens MyAccountRechargWayActivity with the "ComputerWay" extra, and any other
		// code opens the detail screen. Both receive userinfo as "data" and the code as "mobile".
		// For example, the types "4,16" give click ["1000","1006"], so payway2 opens the
		// recharge-way screen with mobile 1006.
		switch (v.getId()) {
			case R.id.payway1:
				flag = false;
				whicway = 1000;
				payway1.requestFocus();
				payway1.requestFocusFromTouch();
				Intent intent = null;
				if (click[0].equals("1006") == false) {
					intent = new Intent(getActivity(),
							MyAccountChargDetailActivity.class);
				} else {
					intent = new Intent(getActivity(),
							MyAccountRechargWayActivity.class);
					intent.putExtra("ComputerWay", "ComputerWay");
				}
				intent.putExtra("data", userinfo);
				intent.putExtra("mobile", Integer.parseInt(click[0]));
				startActivity(intent);
				break;
			case R.id.payway2:
				flag = false;
				whicway = 1001;
				payway2.requestFocus();
				payway2.requestFocusFromTouch();
				if (click[1].equals("1006") == false) {
					intent = new Intent(getActivity(),
							MyAccountChargDetailActivity.class);
				} else {
					intent = new Intent(getActivity(),
							MyAccountRechargWayActivity.class);
					intent.putExtra("ComputerWay", "ComputerWay");
				}
				intent.putExtra("mobile", Integer.parseInt(click[1]));
				intent.putExtra("data", userinfo);
				startActivity(intent);
				break;
			case R.id.payway3:
				flag = false;
				whicway = 1002;
				payway3.requestFocus();
				payway3.requestFocusFromTouch();
				if (click[2].equals("1006") == false) {
					intent = new Intent(getActivity(),
							MyAccountChargDetailActivity.class);
				} else {
					intent = new Intent(getActivity(),
							MyAccountRechargWayActivity.class);
					intent.putExtra("ComputerWay", "ComputerWay");
				}
				intent.putExtra("mobile", Integer.parseInt(click[2]));
				intent.putExtra("data", userinfo);
				startActivity(intent);
				break;
			case R.id.payway4:
				flag = false;
				whicway = 1003;
				payway4.requestFocus();
				payway4.requestFocusFromTouch();
				if (click[3].equals("1006") == false) {
					intent = new Intent(getActivity(),
							MyAccountChargDetailActivity.class);
				} else {
					intent = new Intent(getActivity(),
							MyAccountRechargWayActivity.class);
					intent.putExtra("ComputerWay", "ComputerWay");
				}
				intent.putExtra("mobile", Integer.parseInt(click[3]));
				intent.putExtra("data", userinfo);
				startActivity(intent);
				break;
			case R.id.payway5:
				flag = false;
				whicway = 1004;
				payway5.requestFocus();
				payway5.requestFocusFromTouch();
				if (click[4].equals("1006") == false) {
					intent = new Intent(getActivity(),
							MyAccountChargDetailActivity.class);
				} else {
					intent = new Intent(getActivity(),
							MyAccountRechargWayActivity.class);
					intent.putExtra("ComputerWay", "ComputerWay");
				}
				intent.putExtra("mobile", Integer.parseInt(click[4]));
				intent.putExtra("data", userinfo);
				startActivity(intent);
				break;
			case R.id.payway6:
				flag = false;
				whicway = 1005;
				payway6.requestFocus();
				payway6.requestFocusFromTouch();
				if (click[5].equals("1006") == false) {
					intent = new Intent(getActivity(),
							MyAccountChargDetailActivity.class);
				} else {
					intent = new Intent(getActivity(),
							MyAccountRechargWayActivity.class);
					intent.putExtra("ComputerWay", "ComputerWay");
				}
				intent.putExtra("mobile", Integer.parseInt(click[5]));
				intent.putExtra("data", userinfo);
				startActivity(intent);
				break;
			// payway7 only records focus and shows a toast; it starts no activity.
			case R.id.payway7:
				flag = false;
				whicway = 1006;
				payway7.requestFocus();
				payway7.requestFocusFromTouch();
				try {
					Toast.makeText(getActivity(), "" +
							getString(R.string.str_ifly_toast),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// The extra button passes the seventh click code, click[6], to its own payment
			// activity.
			case R.id.skyworthpay:
				flag = false;
				whicway = 1007;
				skyworthpay.requestFocus();
				skyworthpay.requestFocusFromTouch();
				intent = new Intent(getActivity(),
						SkywrothPayActivity.class);
				intent.putExtra("data", userinfo);
				intent.putExtra("mobile", Integer.parseInt(click[6]));
				startActivity(intent);
				break;
			default:
				// Any other view still clears flag, so the first-entry focus image is no longer
				// applied.
				flag = false;
				break;
		}
	}


	//如果根据GetPayWay获取支付方式成功之后会在这方面回调设置支付数据
	@Override
	public void onLoadComplete(Loader<XCPayWaysData> loader, XCPayWaysData data) {
		// Handles the pay-way result in the normal mode, filling the same state as the userhandler
		// listener. A non-200 status shows a "server error" toast, and a null result is ignored.
		String[] type = null;
		if (data != null) {
			if (data.status == 200) {
				String typeStr = data.wp.type;
				if (typeStr != null) {
					type = typeStr.split(",");
				}

				StringBuffer buffer = new StringBuffer();
				StringBuffer buffer1 = new StringBuffer();
				// Empty entries are skipped, but i still advances. With "4,,2", for example, the
				// maps get keys 0 and 2, while click becomes ["1000","1001"].
				for (int i = 0; i < type.length; i++) {
					if (type[i] == null || type[i].equals("")) {

					} else {
						int tp = gettheImage(Integer.parseInt(type[i]));
						//获取点击类型
						int clik = gettheTypeClick(Integer.parseInt(type[i]));
						int foucse = gettheImageFoucse(Integer.parseInt(type[i]));
						//存储起来
						buffer1.append(tp + "" + ",");
						buffer.append(clik + "" + ",");
						if (getActivity() != null) {
							mapdefault.put(i, UntilTools.readBitMap(
									getActivity(), tp));
							mapdefouces.put(i, UntilTools.readBitMap(
									getActivity(), foucse));
						}
					}
				}
				//设置图片
				if (buffer1 != null && buffer1.toString() != null) {
					// Img holds drawable resource ids as strings, in the same compacted order as
					// click.
					String[] Img = buffer1.toString().split(",");
					click = buffer.toString().split(",");

					setbackguroung(Img);
				}
			} else {
				Toast.makeText(getActivity(), "server error",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	//获取支付方式 1 2 3
	public int gettheTypeClick(int type) {
		// Server type codes map to click codes: 1→1002, 2→1001, 3→1003, 4→1000, 5→1004, 15→1005,
		// 16→1006, and any other code gives 0. Only type 16 yields 1006, which onClick routes to
		// the recharge-way screen.
		int types = 0;
		if (type == 1) {
			types = 1002;
		} else if (type == 2) {
			types = 1001;
		} else if (type == 3) {
			types = 1003;
		} else if (type == 4) {
			types = 1000;
		} else if (type == 5) {
			types = 1004;
		} else if (type == 15) {
			types = 1005;
		} else if (type == 16) {
			types = 1006;
		}
		return types;
	}

	//获取对应按钮的图标
	public int gettheImage(int type) {
		// Uses the same type mapping as gettheTypeClick, but returns the button's normal drawable;
		// an unknown type gives 0.
		int types = 0;
		if (type == 1) {
			types = R.drawable.btn_charge07_default;
		} else if (type == 2) {
			types = R.drawable.btn_charge02_default;
		} else if (type == 3) {
			types = R.drawable.btn_charge04_default;
		} else if (type == 4) {
			types = R.drawable.btn_charge01_default;
		} else if (type == 5) {
			types = R.drawable.btn_charge05_default;
		} else if (type == 15) {
			types = R.drawable.btn_charge06_default;
		} else if (type == 16) {
			types = R.drawable.btn_charge03_default;
		}
		return types;
	}

	public int gettheImageFoucse(int type) {
		// The focused counterpart of gettheImage. Each type must pair its normal and focused
		// images here and there so onFocusChange swaps between matching images.
		int types = 0;
		if (type == 1) {
			types = R.drawable.btn_charge07_focus;
		} else if (type == 2) {
			types = R.drawable.btn_charge02_focus;
		} else if (type == 3) {
			types = R.drawable.btn_charge04_focus;
		} else if (type == 4) {
			types = R.drawable.btn_charge01_focus;
		} else if (type == 5) {
			types = R.drawable.btn_charge05_focus;
		} else if (type == 15) {
			types = R.drawable.btn_charge06_focus;
		} else if (type == 16) {
			types = R.drawable.btn_charge03_focus;
		}
		return types;
	}

	//设置充值按钮的背景
	void setbackguroung(String[] img) {
		// On the first call only, the extra button gets its default image when SERVERID ends in
		// "13" or "49"; skyworthpay was assigned in initComponents under the same test.
		if (!setbackground) {
			//服务器号以13或49结尾时  设置酷开按钮的背景
			if ((GlobalConsts.SERVERID != null &&
					GlobalConsts.SERVERID.endsWith("13"))
					|| (GlobalConsts.SERVERID != null &&
					GlobalConsts.SERVERID.endsWith("49"))) {
				kukaidefault = UntilTools.readBitMap(getActivity(),
						R.drawable.btn_coocaa_default);
				skyworthpay.setBackgroundDrawable(new BitmapDrawable(kukaidefault));
			}
			setbackground = true;
			for (int i = 0; i < img.length; i++) {
				// Stops if the fragment has detached partway through, since getResources needs the
				// activity.
				if (getActivity() == null)
					return;
				if (img[i] == null || img[i].equals("")) {
				} else {
					// Slot 0 uses the fixed btn_charge07_focus image while flag is still true,
					// whatever type it holds, so the first button looks focused on entry. The
					// other slots always use their normal image, and entries past index 6 are
					// ignored.
					if (i == 0) {
						//如果有焦点就设置   进来的时候默认是焦点
						if (flag) {
							payway1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_charge07_focus));
						} else
							payway1.setBackgroundDrawable(getActivity()
									.getResources().getDrawable(Integer.parseInt(img[i])));
					} else if (i == 1) {
						payway2.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(Integer.parseInt(img[i])));
					} else if (i == 2) {
						payway3.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(Integer.parseInt(img[i])));
					} else if (i == 3) {
						payway4.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(Integer.parseInt(img[i])));
					} else if (i == 4) {
						payway5.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(Integer.parseInt(img[i])));
					} else if (i == 5) {
						payway6.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(Integer.parseInt(img[i])));
					} else if (i == 6) {
						payway7.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(Integer.parseInt(img[i])));
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.e("MainAccountRechargFragment", " onDestroy");
		// Bitmaps are released before the base class tears the fragment down.
		cealer();
		super.onDestroy();
	}

	public void cealer() {
		// The backgrounds are cleared first, so no button still draws from a bitmap that the lines
		// below recycle.
		payway1.setBackgroundDrawable(null);
		payway2.setBackgroundDrawable(null);
		payway3.setBackgroundDrawable(null);
		payway4.setBackgroundDrawable(null);
		payway5.setBackgroundDrawable(null);
		payway6.setBackgroundDrawable(null);
		payway7.setBackgroundDrawable(null);
		if (bitmapchargWay != null) {
			bitmapchargWay.recycle();
		}
		if (kukaidefault != null) {
			kukaidefault.recycle();
		}
		if (kukaifouse != null)
			kukaifouse.recycle();
		if (Coumputerall != null)
			Coumputerall.recycle();
		int i;
		if (mapdefault != null && mapdefault.size() > 0) {
			// Only keys 0 to 6 are checked, matching the seven payway slots; entries with higher
			// keys are left as they are.
			for (i = 0; i < 7; i++) {
				if (mapdefault.get(i) != null)
					mapdefault.get(i).recycle();
			}
		}

		if (mapdefouces != null && mapdefouces.size() > 0) {
			for (i = 0; i < 7; i++) {
				if (mapdefouces.get(i) != null)
					mapdefouces.get(i).recycle();
			}
		}

		// Asks the VM to collect the recycled bitmaps and run pending finalizers; both calls are
		// only requests.
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes do nothing until the pay-way result has filled the bitmap maps.
		if (mapdefault == null || mapdefouces == null || mapdefault.size() <= 0 || mapdefault.size() <= 0)
			return;

		switch (v.getId()) {
			// Each payway button swaps between the normal and focused bitmap stored under its slot
			// key, payway1 under key 0 and so on, each time wrapped in a new BitmapDrawable.
			case R.id.payway1:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(0)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(0)));
				break;
			case R.id.payway2:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(1)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(1)));
				break;
			case R.id.payway3:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(2)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(2)));
				break;
			case R.id.payway4:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(3)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(3)));
				break;
			case R.id.payway5:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(4)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(4)));
				break;
			case R.id.payway6:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(5)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(5)));
				break;
			case R.id.payway7:
				flag = false;
				if (!hasFocus)
					v.setBackgroundDrawable(new BitmapDrawable(mapdefault
							.get(6)));
				else
					v.setBackgroundDrawable(new BitmapDrawable(mapdefouces
							.get(6)));
				break;

			// The extra button decodes a fresh bitmap on every focus change and stores it in
			// kukaidefault or kukaifouse, replacing the earlier reference.
			case R.id.skyworthpay:
				flag = false;
				if (!hasFocus) {
					kukaidefault = UntilTools.readBitMap(getActivity(),
							R.drawable.btn_coocaa_default);
					v.setBackgroundDrawable(new BitmapDrawable(kukaidefault));
				} else {
					kukaifouse = UntilTools.readBitMap(getActivity(),
							R.drawable.btn_coocaa_focus);
					v.setBackgroundDrawable(new BitmapDrawable(kukaifouse));
				}
				break;
			default:
				break;
		}
		// After any focus event flag is false, so a later first call to setbackguroung gives
		// payway1 its normal image.
		flag = false;
	}

	private static String getHSserver() {
		// Reads a read-only system property through the platform's SystemProperties class. It
		// returns null when the read throws, after printing the error.
		String JXparameters = null;
		try {
			JXparameters = SystemProperties.get("ro.yunos.product.tvid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JXparameters;
	}

	//按键值触发对应的支付按钮
	public void ifly_event(int key) {
		// Key values 21 to 27 press payway1 to payway7 through onClick, so the same load guards
		// apply; any other key does nothing.
		switch (key) {
			case 21:
				this.onClick(payway1);
				break;
			case 22:
				this.onClick(payway2);
				break;
			case 23:
				this.onClick(payway3);
				break;
			case 24:
				this.onClick(payway4);
				break;
			case 25:
				this.onClick(payway5);
				break;
			case 26:
				this.onClick(payway6);
				break;
			case 27:
				this.onClick(payway7);
				break;
		}
	}

}
