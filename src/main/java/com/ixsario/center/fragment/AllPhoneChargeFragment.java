/*
 * Drives one recharge screen that changes its layout and behaviour by the integer "mobile" intent
 * extra, stored in whichMobile. Modes 1000 to 1004 take a phone number, an amount or card details.
 * Mode 1005 redeems a coupon code. An on-screen XCKeyPad is the only input source:
 * onKeywordChanged copies its text into the field chosen by the mode, and in mode 1004 also by
 * inputTEXT. The radio group, the free-amount field and onClick all share productCode, bindid and
 * loader. A submit starts an AllMoblieChargLoader or ExchangeCenterLoader, and onLoadComplete
 * handles the result. That result can save the number and open a success activity, start a signed
 * secure-payer flow whose reply arrives in mHandler, or update the coupon views. A broadcast
 * receiver, live from onResume to onPause, turns numeric "key" extras into the same selections and
 * clicks.
 */
package com.ixsario.center.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.BaseHelper;
import com.ixsario.MyAccount.MobileSecurePayer;
import com.ixsario.MyAccount.ResultChecker;
import com.ixsario.MyAccount.Rsa;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAccountPhoneSuccessActivity;
import com.ixsario.api.pojo.XCRechargeData;
import com.ixsario.api.pojo.inner.XCUserCard;
import com.ixsario.api.pojo.inner.XCUserinfo;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.loader.AllMoblieChargLoader;
import com.ixsario.center.loader.ExchangeCenterLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.MyPopwindowcmbc;
import com.ixsario.center.utils.ResourceUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Acts as the load listener for both loaders, the keypad's text listener and the click listener
 * for every input field and button.
 */
public class AllPhoneChargeFragment extends BaseFragment implements
		Loader.OnLoadCompleteListener<XCRechargeData>, XCKeyPad.KeywordChangeListener,
		View.OnClickListener {

	/**
	 * These two events are dispatched in order from mReceiver to act like one press of the back
	 * key.
	 */
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	private String TAG = "AllPhonechargSuccessFragment";
	/**
	 * Latest text reported by the keypad in onKeywordChanged.
	 */
	private String getValues;
	/**
	 * A new loader is created on each nextdBtn click, and nextdBtn_card reuses it. The card
	 * section only becomes visible after a nextdBtn click in mode 1004, so the card submit always
	 * finds a loader built with paymentType 5.
	 */
	private AllMoblieChargLoader loader;
	private RadioGroup radiogroup;
	private RadioButton onebtn;
	private ProgressDialog mProgress;
	private RadioButton twobtn;
	private RadioButton fivbtn;
	private RadioButton tentybtn;
	private TextView errorfor_card;
	private RelativeLayout item_accountfrist;
	private RelativeLayout item_accountsec;
	private TextView input_MoblieNum_tvcard;
	private TextView card_numTv;
	private TextView card_titile;
	private TextView Valid_text1;
	private TextView recv_validtext;
	private TextView cvv2_text1;
	private TextView cvv2_recvtext;
	private TextView card_moneytv;
	private Button nextdBtn_card;
	private TextView xieyitextyeepay;
	private TextView errorforCMCC;
	private TextView recv_mobilenum;
	private TextView recv_card_mobilenum;
	private TextView choice_numtext;
	private TextView choice_money_tv;
	private TextView input_MoblieNum_tv;
	private TextView titleTv1;
	private TextView titleTv2;
	private LinearLayout cvv2_layout;
	private LinearLayout Valid_layout;
	private LinearLayout titleTv_lay;
	private RelativeLayout layout_greed;
	private RelativeLayout all_Charging_right;
	private RelativeLayout layout1_account;
	private RelativeLayout fragemt_allbg;
	private RelativeLayout coupons_inputlayout;
	private RelativeLayout coupons_charglay;
	private LinearLayout coupons_success;
	private XCKeyPad keyPad;
	private TextView input_coupons_num;
	private TextView shuoming_coupons;
	private Button nextdBtn;
	private Handler TextChangehandler;
	private XCUserinfo userinfoData;
	private TextView coupons_num;
	private TextView account_banlce;
	private TextView coupons_num1;
	private TextView account_banlce1;
	private TextView coupons_tv;
	private TextView coupons_tv1;
	private TextView success_tv;
	private TextView tv_input;
	private TextView xieyitext;
	private LinearLayout layout2;
	private int width;
	private int height;
	/**
	 * Action filtered by mReceiver; broadcasts must carry an integer "key" extra.
	 */
	public static final String ACTION_ACCOUNT_DETAIL = "app.android.applicationxc.211";
	/**
	 * A null value means no amount is chosen. It is set by the radio listener and by the amount
	 * field's watcher, and cleared when the amount field is tapped.
	 */
	private String productCode = null;
	/**
	 * Derived from whichMobile on each nextdBtn click: 1000→4, 1001→2, 1002→1, 1003→3, 1004→5. It
	 * stays 0 for any other mode.
	 */
	private int paymentType = 0;
	/**
	 * Both values are filled by getCTNumforcharge from the server message in mode 1002 and passed
	 * as extras to the success activity.
	 */
	private String postNum;
	private String toMsgNum;
	/**
	 * Read from the "mobile" extra. When the extra is missing it defaults to 0, and no mode branch
	 * in initComponents applies.
	 */
	private int whichMobile;
	/**
	 * Selects the mode-1004 keypad target: 99 amount, 98 card or number field, 97 validity, 96
	 * cvv2, 95 phone. It starts at 98 so the first field fed is recv_mobilenum.
	 */
	private int inputTEXT = 98;
	private Button ex_coupons_okBtn;
	private ImageView icon_coupons;
	/**
	 * A value of 0 means no bound card is chosen. Any other value, set through setBindid2, makes
	 * the next submit in mode 1004 charge that bound card directly.
	 */
	private int bindid = 0;
	/**
	 * Copied from the server response in mode 1003 and shown in the success dialog.
	 */
	private int rechargeAmount = 0;// 订单到账数
	/**
	 * Recycled in onDestroy when it is not null.
	 */
	private Bitmap layout1_accountb = null;
	private Bitmap icon_couponsBit = null;// 点券成功
	/**
	 * Rows for the bound-card popup, built by getData. It stays null when the user has no cards.
	 */
	private List<Map<String, Object>> list;

	/**
	 * Maps the checked button and the current mode to productCode. A mode with no entry for a
	 * button leaves productCode unchanged; tentybtn, which has no 1003 or 1004 entry, is hidden in
	 * those modes. Mode 1001 gives "2" for every button, and only twobtn is visible there.
	 */
	RadioGroup.OnCheckedChangeListener ChoiceMoney = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == onebtn.getId()) {
				if (whichMobile == 1000) {
					productCode = "010";
				} else if (whichMobile == 1001) {
					productCode = "2";
				} else if (whichMobile == 1002) {
					productCode = "3512";
				} else if (whichMobile == 1003) {
					productCode = "10";
				} else if (whichMobile == 1004) {
					productCode = "200";
				}
				// Clearing the free-amount field fires its watcher, but the watcher only acts on
				// non-empty text, so the code chosen here survives.
				card_moneytv.setText("");
			} else if (checkedId == twobtn.getId()) {
				if (whichMobile == 1000) {
					productCode = "020";
				} else if (whichMobile == 1001) {
					productCode = "2";
				} else if (whichMobile == 1002) {
					productCode = "3513";
				} else if (whichMobile == 1003) {
					productCode = "30";
				} else if (whichMobile == 1004) {
					productCode = "500";
				}
				card_moneytv.setText("");
			} else if (checkedId == fivbtn.getId()) {
				if (whichMobile == 1000) {
					productCode = "050";
				} else if (whichMobile == 1001) {
					productCode = "2";
				} else if (whichMobile == 1002) {
					productCode = "3514";
				} else if (whichMobile == 1003) {
					productCode = "50";
				} else if (whichMobile == 1004) {
					productCode = "1000";
				}
				card_moneytv.setText("");
			} else if (checkedId == tentybtn.getId()) {
				if (whichMobile == 1000) {
					productCode = "100";
				} else if (whichMobile == 1001) {
					productCode = "2";
				} else if (whichMobile == 1002) {
					productCode = "3515";
				}
				card_moneytv.setText("");
			}

		}
	};

	/**
	 * Sets tagText from a tag resource; BaseFragment holds that field.
	 */
	public AllPhoneChargeFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_allcharge_tag);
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
		// onResume repeats this so the scene id is restored whenever the screen returns.
		GlobalConsts.SCENE_ID = 211;
		fragemt_allbg = (RelativeLayout) innerView
				.findViewById(R.id.fragemt_allbg);

		fragemt_allbg.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				getActivity(), R.drawable.bg_ixsario01, 4));
		// setCouponsView reads userinfoData.coupon, and mode 1004 reads its card list, so the
		// launching intent must carry a "data" extra.
		userinfoData = (XCUserinfo) getActivity().getIntent()
				.getSerializableExtra("data");
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The right panel gets two thirds of the screen. With a width of 1920, (int)(1920*0.333) =
		// 639 and rightwidht = 1281.
		int rightwidht = width - (int) (width * 0.333);
		item_accountfrist = (RelativeLayout) innerView
				.findViewById(R.id.RelativeLayout_first);// 帐户部分第一部分drawable
		item_accountsec = (RelativeLayout) innerView
				.findViewById(R.id.RelativeLayout_card);// 帐户部分第二部分card
		item_accountsec.setVisibility(View.GONE);
		card_moneytv = (TextView) innerView.findViewById(R.id.card_moneytv);
		nextdBtn_card = (Button) innerView.findViewById(R.id.nextdBtn_card);// 充值按钮
		input_MoblieNum_tvcard = (TextView) innerView
				.findViewById(R.id.input_MoblieNum_tvcard);// 充值信息
		Valid_layout = (LinearLayout) innerView.findViewById(R.id.Valid_layout);
		cvv2_layout = (LinearLayout) innerView.findViewById(R.id.cvv2_layout);

		card_titile = (TextView) innerView.findViewById(R.id.card_titile);
		card_numTv = (TextView) innerView.findViewById(R.id.card_numTv);
		Valid_text1 = (TextView) innerView.findViewById(R.id.Valid_text1);
		recv_validtext = (TextView) innerView.findViewById(R.id.recv_validtext);
		cvv2_text1 = (TextView) innerView.findViewById(R.id.cvv2_text1);
		cvv2_recvtext = (TextView) innerView.findViewById(R.id.cvv2_recvtext);
		recv_card_mobilenum = (TextView) innerView
				.findViewById(R.id.recv_card_mobilenum);
		recv_card_mobilenum.setBackgroundResource(R.drawable.edittext_phonenum);
		all_Charging_right = (RelativeLayout) innerView
				.findViewById(R.id.all_Charging_right);
		radiogroup = (RadioGroup) innerView.findViewById(R.id.radiogroup);
		onebtn = (RadioButton) innerView.findViewById(R.id.onebtn);
		twobtn = (RadioButton) innerView.findViewById(R.id.twobtn);
		fivbtn = (RadioButton) innerView.findViewById(R.id.fivbtn);
		tentybtn = (RadioButton) innerView.findViewById(R.id.tenbtn);
		DirectoryUtils.setTextSize(onebtn, 48);
		DirectoryUtils.setTextSize(twobtn, 48);
		DirectoryUtils.setTextSize(fivbtn, 48);
		DirectoryUtils.setTextSize(tentybtn, 48);
		layout_greed = (RelativeLayout) innerView
				.findViewById(R.id.layout_greed);

		input_MoblieNum_tv = (TextView) innerView
				.findViewById(R.id.input_MoblieNum_tv);
		recv_mobilenum = (TextView) innerView.findViewById(R.id.recv_mobilenum);
		errorfor_card = (TextView) innerView.findViewById(R.id.errorfor_card);
		recv_mobilenum.setInputType(InputType.TYPE_NULL);
		DirectoryUtils.setTextSize(recv_mobilenum, 48);
		layout2 = (LinearLayout) innerView.findViewById(R.id.layout2);
		nextdBtn = (Button) innerView.findViewById(R.id.nextdBtn);
		errorforCMCC = (TextView) innerView.findViewById(R.id.errorforCMCC);
		choice_money_tv = (TextView) innerView.findViewById(R.id.choice_money_tv);
		keyPad = (XCKeyPad) innerView.findViewById(R.id.keyPad);
		keyPad.btnNine.performClick();
		layout1_account = (RelativeLayout) innerView.findViewById(R.id.layout1_account);
		layout1_account.setBackgroundDrawable(GetBitmapUtils.getDrawable(
				getActivity(), R.drawable.bg_appbrief, 4));
		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay);
		titleTv1 = (TextView) innerView.findViewById(R.id.titleTv1);
		titleTv2 = (TextView) innerView.findViewById(R.id.titleTv2);

		xieyitext = (TextView) innerView.findViewById(R.id.xieyitext);
		xieyitextyeepay = (TextView) innerView.findViewById(R.id.xieyitextYeePay);
		choice_numtext = (TextView) innerView.findViewById(R.id.choice_numtext);
		coupons_charglay = (RelativeLayout) innerView
				.findViewById(R.id.coupons_charglay);
		xieyitext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyitextyeepay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		keyPad.setBackgroundDrawable(GetBitmapUtils.getDrawable(getActivity(),
				R.drawable.bg_search_left, 4));

		// The left panel and the keypad each take a third of the width and the right panel takes
		// the rest. Each amount button is 15.4% of the right panel, so 1281 gives 197 px.
		UIUtils.setViewSizeX(all_Charging_right, width - (int) (width * 0.333)); // 修改联网充值右面布局宽度
		UIUtils.setViewSizeX(layout1_account, (int) (width * 0.333)); // 修改联网充值布局宽度
		UIUtils.setViewSizeX(keyPad, (int) (width * 0.333));// 键盘布局
		UIUtils.setViewSizeX(onebtn, (int) (rightwidht * 0.154));
		UIUtils.setViewSizeX(twobtn, (int) (rightwidht * 0.154));
		UIUtils.setViewSizeX(fivbtn, (int) (rightwidht * 0.154));
		UIUtils.setViewSizeX(tentybtn, (int) (rightwidht * 0.154));
		UIUtils.setViewSizeX(card_moneytv, (int) (rightwidht * 0.154));// 卡的宽度
		UIUtils.setViewSizeY(card_moneytv, (int) (height * 0.1));// 卡的高度

		UIUtils.setViewSizeY(onebtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(twobtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(fivbtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(tentybtn, (int) (height * 0.1));

		UIUtils.setViewSizeY(layout2, (int) (height * 0.1));
		UIUtils.setViewSizeY(keyPad, height);
		UIUtils.setViewSizeY(recv_mobilenum, (int) (height * 0.1));
		UIUtils.setViewSizeY(recv_card_mobilenum, (int) (height * 0.1));

		// The cvv2 field spans two button widths, 197*2 = 394 px at a width of 1920.
		UIUtils.setViewSizeX(cvv2_text1, (int) (rightwidht * 0.154) * 2);
		UIUtils.setViewSizeX(cvv2_recvtext, (int) (rightwidht * 0.154) * 2);
		
		UIUtils.setViewSizeY(cvv2_recvtext, (int) (height * 0.1));
		// The validity field spans two buttons plus one gap plus 2 px. With rightwidht 1281, the
		// gap (int)(1281*0.019) is 24, giving 394+24+2 = 420 px.
		UIUtils.setViewSizeX(Valid_text1, (int) (rightwidht * 0.154) * 2
				+ (int) (rightwidht * 0.019) + 2);
		UIUtils.setViewSizeX(recv_validtext, (int) (rightwidht * 0.154) * 2
				+ (int) (rightwidht * 0.019) + 2);
		UIUtils.setViewSizeY(recv_validtext, (int) (height * 0.1));
		UIUtils.setViewSizeY(nextdBtn_card, (int) (height * 0.1));
		
		UIUtils.setViewSizeY(nextdBtn, (int) (height * 0.1));
		DirectoryUtils.setTextSize(choice_money_tv, 36);// 选择金额
		DirectoryUtils.setTextSize(input_MoblieNum_tv, 38);
		DirectoryUtils.setTextSize(cvv2_recvtext, 48);
		DirectoryUtils.setTextSize(cvv2_text1, 36);
		DirectoryUtils.setTextSize(recv_validtext, 48);
		DirectoryUtils.setTextSize(Valid_text1, 36);

		DirectoryUtils.setTextSize(card_numTv, 48);
		DirectoryUtils.setTextSize(card_titile, 36);
		DirectoryUtils.setTextSize(card_moneytv, 48);
		DirectoryUtils.setTextSize(input_MoblieNum_tvcard, 36);

		DirectoryUtils.setTextSize(xieyitext, 30);
		DirectoryUtils.setTextSize(errorforCMCC, 36);
		DirectoryUtils.setTextSize(recv_card_mobilenum, 48);
		DirectoryUtils.setTextSize(nextdBtn_card, 48);
		DirectoryUtils.setTextSize(errorfor_card, 36);
		DirectoryUtils.setTextSize(choice_numtext, 36);
		DirectoryUtils.setTextSize(titleTv1, 36);
		DirectoryUtils.setTextSize(titleTv2, 36);
		titleTv1.setTextColor((Color.argb(255, 150, 150, 150)));
		titleTv1.setText(getString(R.string.account_titleTv));
		DirectoryUtils.setTextSize(nextdBtn, 48);
		// Room for four buttons and their three 24 px left margins. At rightwidht 1281 that is 788
		// + 71 + 2 = 861 px, one pixel more than 788 + 72. Modes 1003 and 1004 resize the group
		// below.
		UIUtils.setViewSizeX(radiogroup, (int) (rightwidht * 0.154) * 4
				+ (int) (rightwidht * 0.056) + 2);
		// The "Allmobile" store holds the last successful numbers under CMCCNUM, CUCCNUM and
		// CTNUM. onLoadComplete writes them.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"Allmobile", Context.MODE_PRIVATE);
		// Every margin call shares one try, so an exception in any call skips all the margins
		// after it.
		try {
			UIUtils.setViewMarginSize(coupons_charglay,
					(int) (width * 0.083), (int) (height * 0.167),
					(int) (width * 0.083), 0);
			UIUtils.setViewMarginSize(recv_validtext, 0,
					(int) (rightwidht * 0.016), 0, 0);
			UIUtils.setViewMarginSize(cvv2_recvtext, 0,
					(int) (rightwidht * 0.016), 0, 0);
			UIUtils.setViewMarginSize(titleTv_lay, (int) (width * 0.07),
					(int) (height * 0.083), (int) (width * 0.058), 0);
			UIUtils.setViewMarginSize(choice_numtext, (int) (width * 0.07),
					(int) (height * 0.056), 0, 0);
			UIUtils.setViewMarginSize(layout2, 0, (int) (height * 0.02), 0, 0);
			UIUtils.setViewMarginSize(cvv2_layout,
					(int) (rightwidht * 0.019), (int) (rightwidht * 0.019), 0,
					0);
			UIUtils.setViewMarginSize(Valid_layout, 0,
					(int) (rightwidht * 0.019), 0, 0);
			UIUtils.setViewMarginSize(twobtn, (int) (rightwidht * 0.019), 0, 0,
					0);
			UIUtils.setViewMarginSize(fivbtn, (int) (rightwidht * 0.019), 0, 0,
					0);
			UIUtils.setViewMarginSize(card_moneytv,
					(int) (rightwidht * 0.019), 0, 0, 0);
			UIUtils.setViewMarginSize(tentybtn, (int) (rightwidht * 0.019), 0,
					0, 0);
			UIUtils.setViewMarginSize(input_MoblieNum_tv, 0,
					(int) (height * 0.0625), 0, (int) (height * 0.02));
			UIUtils.setViewMarginSize(input_MoblieNum_tvcard, 0,
					(int) (height * 0.056), 0, (int) (height * 0.02));
			UIUtils.setViewMarginSize(recv_mobilenum, 0, 0, 0,
					(int) (rightwidht * 0.01));
			UIUtils.setViewMarginSize(recv_card_mobilenum, 0, 0, 0,
					(int) (rightwidht * 0.019));
			UIUtils.setViewMarginSize(errorforCMCC, 0, 0, 0,
					(int) (rightwidht * 0.039));
			UIUtils.setViewMarginSize(nextdBtn_card, 0, 0, 0,
					(int) (height * 0.042));
			UIUtils.setViewMarginSize(layout_greed, 0,
					(int) (height * 0.042), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This must run before the mode branches and before initEvents, because mode 1005 and the
		// listener setup use input_coupons_num and ex_coupons_okBtn, which it binds. It also needs
		// height, which is set above.
		setCouponsView();
		 whichMobile = getActivity().getIntent().getIntExtra("mobile", 0);
		if (whichMobile == 1000) {
			String alreadyMbole = preferences.getString("CMCCNUM", "");
			// Only a saved number of exactly 11 characters is prefilled. An empty default leaves
			// the field blank.
			if (alreadyMbole.length() == 11) {
				recv_mobilenum.setText(alreadyMbole);
			}
			// productCode is set directly to match the button checked next, so a submit without
			// touching the radio group already has an amount.
			productCode = "010";
			radiogroup.check(R.id.onebtn);
			radiogroup.getChildAt(0).requestFocus();
			radiogroup.getChildAt(0).requestFocusFromTouch();
			errorforCMCC.setText(getString(R.string.cmccnumhint));
			titleTv2.setText(getString(R.string.account_chargText_CM));
		} else if (whichMobile == 1001) {
			String alreadyMbole = preferences.getString("CUCCNUM", "");
			if (alreadyMbole.length() == 11) {
				recv_mobilenum.setText(alreadyMbole);
			}
			productCode = "2";
			radiogroup.check(R.id.twobtn);
			radiogroup.getChildAt(1).requestFocus();
			radiogroup.getChildAt(1).requestFocusFromTouch();
			errorforCMCC.setText(getString(R.string.cuccnumhint));
			titleTv2.setText(getString(R.string.account_chargText_CU));
			onebtn.setVisibility(View.GONE);
			fivbtn.setVisibility(View.GONE);
			tentybtn.setVisibility(View.GONE);
		} else if (whichMobile == 1002) {
			String alreadyMbole = preferences.getString("CTNUM", "");
			if (alreadyMbole.length() == 11) {
				recv_mobilenum.setText(alreadyMbole);
			}
			productCode = "3512";
			radiogroup.check(R.id.onebtn);
			radiogroup.getChildAt(0).requestFocus();
			radiogroup.getChildAt(0).requestFocusFromTouch();
			errorforCMCC.setText(getString(R.string.ctnumhint));
			titleTv2.setText(getString(R.string.account_chargText_CT));
			onebtn.setText(getString(R.string.twomoney));
			twobtn.setText(getString(R.string.fivemoney));
			fivbtn.setText(getString(R.string.tenmoney));
			tentybtn.setText(getString(R.string.twenty));

		} else if (whichMobile == 1003) {
			input_MoblieNum_tv.setVisibility(View.INVISIBLE);
			recv_mobilenum.setVisibility(View.GONE);
			errorforCMCC.setVisibility(View.GONE);
			productCode = "10";
			// Three buttons plus two gaps. At rightwidht 1281, (int)(1281*0.462) = 591 and
			// (int)(1281*0.037) = 47, so the width is 591+47+2 = 640 px.
			UIUtils.setViewSizeX(radiogroup, (int) (rightwidht * 0.462)
					+ (int) (rightwidht * 0.037) + 2);
			radiogroup.check(R.id.onebtn);
			radiogroup.getChildAt(0).requestFocus();
			radiogroup.getChildAt(0).requestFocusFromTouch();
			input_MoblieNum_tv.setText(getString(R.string.account_other));
			recv_mobilenum.setHint("");
			titleTv2.setText(getString(R.string.zfb_one));
			onebtn.setText(getString(R.string.tenmoney));// 10
			twobtn.setText(getString(R.string.thirty));// 30
			fivbtn.setText(getString(R.string.fivty));// 50
			tentybtn.setVisibility(View.GONE);
			card_moneytv.setVisibility(View.VISIBLE);
		} else if (whichMobile == 1004) {
			productCode = "200";
			// The popup list is built only when the user has at least one card. Otherwise list
			// stays null and tapping the card field opens the keypad.
			if (userinfoData.card != null && userinfoData.card.size() > 0) {
				getData(userinfoData.card);
			}
			UIUtils.setViewSizeX(radiogroup, (int) (rightwidht * 0.462)
					+ (int) (rightwidht * 0.037) + 2);
			radiogroup.check(R.id.onebtn);
			radiogroup.getChildAt(0).requestFocus();
			radiogroup.getChildAt(0).requestFocusFromTouch();
			titleTv2.setText(getString(R.string.account_yeepaytv));
			input_MoblieNum_tv
					.setText(getString(R.string.account_card_tvnotice));
			recv_mobilenum.setHint(getString(R.string.account_card_));
			onebtn.setText(getString(R.string.twomoney));
			twobtn.setText(getString(R.string.fivemoney));
			fivbtn.setText(getString(R.string.tenmoney));
			tentybtn.setVisibility(View.GONE);
			card_moneytv.setVisibility(View.VISIBLE);
		} else if (whichMobile == 1005) {
			titleTv2.setText(getString(R.string.conpons_charge));
			input_coupons_num.setSelected(true);
			item_accountfrist.setVisibility(View.GONE);
			item_accountsec.setVisibility(View.GONE);
			coupons_charglay.setVisibility(View.VISIBLE);
		}
		xieyitext.setBackgroundResource(R.drawable.greed_text_bg);
		xieyitextyeepay.setBackgroundResource(R.drawable.greed_text_bg);
		recv_mobilenum.setBackgroundResource(R.drawable.edittext_phonenum);
		onebtn.setBackgroundResource(R.drawable.radio);
		twobtn.setBackgroundResource(R.drawable.radio);
		fivbtn.setBackgroundResource(R.drawable.radio);
		tentybtn.setBackgroundResource(R.drawable.radio);

		cvv2_recvtext.setBackgroundResource(R.drawable.edittext_phonenum);
		recv_validtext.setBackgroundResource(R.drawable.edittext_phonenum);
		card_moneytv.setBackgroundResource(R.drawable.edittext_samllmoney);
		nextdBtn_card.setBackgroundResource(R.drawable.btn_next_bg);
		
		// TYPE_NULL keeps the system keyboard from editing these fields, so their text comes only
		// through onKeywordChanged.
		card_moneytv.setInputType(InputType.TYPE_NULL);
		input_coupons_num.setInputType(InputType.TYPE_NULL);
		cvv2_recvtext.setInputType(InputType.TYPE_NULL);
		recv_validtext.setInputType(InputType.TYPE_NULL);
		recv_card_mobilenum.setInputType(InputType.TYPE_NULL);
	}

	@Override
	public void initEvents() {
		xieyitext.setOnClickListener(this);
		xieyitextyeepay.setOnClickListener(this);
		card_moneytv.setOnClickListener(this);
		keyPad.setOnKeywordChangeListener(this);
		nextdBtn.setOnClickListener(this);
		nextdBtn_card.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(ChoiceMoney);
		// Any non-empty free amount clears the radio selection and becomes productCode. Clearing
		// the radio group calls ChoiceMoney with no matching id, so it does not overwrite the
		// value set here.
		card_moneytv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (card_moneytv.getText().toString().length() > 0) {
					radiogroup.clearCheck();
					if (whichMobile == 1003) {// 支付宝充值
						// In mode 1003 the typed amount is sent as is; other modes append "00".
						// For example, typing "50" gives "5000" in mode 1004 and "50" in mode
						// 1003.
						productCode = card_moneytv.getText().toString();
					} else {
						productCode = card_moneytv.getText().toString() + "00";
					}
				}
			}
		});
		recv_mobilenum.setOnClickListener(this);
		recv_validtext.setOnClickListener(this);
		cvv2_recvtext.setOnClickListener(this);
		recv_card_mobilenum.setOnClickListener(this);
		input_coupons_num.setOnClickListener(this);
		// ex_coupons_okBtn and input_coupons_num are bound in setCouponsView, so initComponents
		// must run before this.
		ex_coupons_okBtn.setOnClickListener(this);
	}

	@Override
	public void initLogic() {
		// Paired with keyPad.unregister in onDestroy.
		keyPad.register();
		keyPad.setPureNumberMode(true); // 设置为纯数字模式
	}

	/**
	 * Detaches the background drawables and recycles the bitmaps held by this fragment.
	 * input_coupons_num is nulled last, so nothing may touch it after this point.
	 */
	@Override
	public void onDestroy() {
		keyPad.unregister();
		xieyitext.setBackgroundDrawable(null);
		xieyitextyeepay.setBackgroundDrawable(null);
		recv_mobilenum.setBackgroundDrawable(null);
		onebtn.setBackgroundDrawable(null);
		twobtn.setBackgroundDrawable(null);
		fivbtn.setBackgroundDrawable(null);
		tentybtn.setBackgroundDrawable(null);
		cvv2_recvtext.setBackgroundDrawable(null);
		recv_validtext.setBackgroundDrawable(null);
		card_moneytv.setBackgroundDrawable(null);
		nextdBtn_card.setBackgroundDrawable(null);
		ex_coupons_okBtn.setBackgroundDrawable(null);
		input_coupons_num.setBackgroundDrawable(null);
		if (layout1_accountb != null) {
			layout1_accountb.recycle();
		}
		if (icon_couponsBit != null) {
			icon_couponsBit.recycle();
		}
		input_coupons_num.setBackgroundDrawable(null);
		input_coupons_num = null;
		super.onDestroy();
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_all_charging;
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
	public void onKeywordChanged(String keyword) {

		getValues = keyword;
		if (whichMobile == 1003) {
			card_moneytv.setText(keyword);
		} else if (whichMobile == 1000) {
			recv_mobilenum.setText(keyword);
		} else if (whichMobile == 1001) {
			recv_mobilenum.setText(keyword);
		} else if (whichMobile == 1002) {
			recv_mobilenum.setText(keyword);
		} else if (whichMobile == 1004) {
			if (inputTEXT == 99) {
				card_moneytv.setText(keyword);
			} else if (inputTEXT == 98) {
				recv_mobilenum.setText(keyword);
			} else if (inputTEXT == 97) {
				recv_validtext.setText(keyword);
			} else if (inputTEXT == 96) {
				cvv2_recvtext.setText(keyword);
			} else if (inputTEXT == 95) {
				recv_card_mobilenum.setText(keyword);
			}
		} else if (whichMobile == 1005) {
			input_coupons_num.setText(keyword);
		}

	}

	@Override
	public void onResume() {
		GlobalConsts.SCENE_ID = 211;
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_ACCOUNT_DETAIL);
		// The receiver is registered non-exported, so only broadcasts from this app reach it.
		// onPause unregisters it, so the receiver is never registered twice.
		getActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		GlobalConsts.installback(getActivity());

	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	public void onLoadComplete(
			Loader<XCRechargeData> xcRechargeDataLoader, XCRechargeData data) {
		Log.e("onLoadComplete",
				data != null ? "XCRechargeData!=null" : "XCRechargeData==null");
		Log.e("data.status", data + "");
		if (data != null) {
			Log.e("data.status", data + "");
			Log.e("data.status", whichMobile + "");
			try {
				if (data.status == 200) {
					Log.e("data.status", data.status + "");
					Intent intent = null;
					// The intent is only built while the fragment is attached to an activity.
					if (getActivity() != null) {
						intent = new Intent(getActivity(),
								MyAccountPhoneSuccessActivity.class);
					}
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("Allmobile",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					if (whichMobile == 1000) {
						editor.putString("CMCCNUM", recv_mobilenum.getText()
								.toString());
						// commit writes synchronously, so the saved number is in place before the
						// success activity starts.
						editor.commit();
						intent.putExtra("whichMobile", 1000);
						startActivity(intent);

					} else if (whichMobile == 1001) {
						editor.putString("CUCCNUM", recv_mobilenum.getText()
								.toString());
						editor.commit();
						intent.putExtra("whichMobile", 1001);
						// Mode 1001 also forwards the channel returned by the server.
						intent.putExtra("channel", data.data.channel);
						startActivity(intent);

					} else if (whichMobile == 1002) {
						editor.putString("CTNUM", recv_mobilenum.getText()
								.toString());
						editor.commit();
						// The message is parsed before the extras are added, so toMsgNum and
						// postNum hold this response's values. If the message has fewer than two
						// '$'-separated tokens, the tokenizer throws, the outer catch logs it, and
						// no activity starts.
						getCTNumforcharge(data.data.message);
						intent.putExtra("whichMobile", 1002);
						intent.putExtra("toMsgNum", toMsgNum);
						intent.putExtra("postNum", postNum);
						startActivity(intent);

					} else if (whichMobile == 1003) {
						Log.e("data.status", "1003");
						// Kept for showDialog, which shows it after payment succeeds.
						rechargeAmount = data.data.amount;
						try {
							// 订单
							String orderInfo = getOrderInfo(data.data.body,
									data.data.subject, data.data.orderNumber,
									Float.valueOf(data.data.money + ""),
									data.data.notifyUrl);

							// 对订单做RSA 签名
							String signType = getSignType();
							// The signature covers orderInfo only. The final string is orderInfo,
							// then &sign="<encoded signature>", then &sign_type="RSA".
							String strsign = sign(signType, orderInfo);

							// 仅需对sign 做URL编码
							strsign = URLEncoder.encode(strsign);
							// 完整的符合支付宝参数规范的订单信息
							String info = orderInfo + "&sign=" + "\"" + strsign
									+ "\"" + "&" + getSignType();
							// The signed string goes to MobileSecurePayer with mHandler and
							// request code 1; the payment result later arrives in mHandler case 1.
							MobileSecurePayer msp = new MobileSecurePayer();
							boolean bRet = msp.pay(info, mHandler,
									1, getActivity());
							// Only when the payer accepts the request is a progress dialog shown.
							// closeProgress runs first, so at most one dialog is open.
							if (bRet) {
								// 显示"支付"进度条
								closeProgress();
								mProgress = BaseHelper.showProgress(
										getActivity(), null,
										getString(R.string.account_toalipay),
										false, true);
							}
						} catch (NumberFormatException e6) {
							// This toast is reached when data.data.money is not a valid float.
							Toast.makeText(getActivity(),
									R.string.remote_call_failed,
									Toast.LENGTH_SHORT).show();
							e6.printStackTrace();
						}
					} else if (whichMobile == 1004) {// 易宝
						// Both cases count as success; the server flag only chooses which message
						// to show.
						if (data.data.mobileValidate) {
							Toast.makeText(getActivity(),
									getString(R.string.sumit_phone),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(),
									"充值成功,稍后请查看账户余额信息",
									Toast.LENGTH_LONG).show();
						}
					} else if (whichMobile == 1005) {// 点券
						// Swaps the balance and input views for the success panel, showing the
						// redeemed amount and, when returned, the new coupon balance.
						coupons_tv.setVisibility(View.GONE);
						coupons_tv1.setVisibility(View.GONE);
						coupons_inputlayout.setVisibility(View.GONE);
						coupons_success.setVisibility(View.VISIBLE);
						coupons_num1.setVisibility(View.VISIBLE);
						coupons_num.setVisibility(View.VISIBLE);
						account_banlce1.setVisibility(View.VISIBLE);
						account_banlce.setVisibility(View.VISIBLE);
						success_tv.setText(getString(R.string.exchange_suc));
						coupons_num1.setText(getString(R.string.num_coupons));
						coupons_num.setText(data.data.amount + "");
						account_banlce1.setText(getString(R.string.num_couponsbalance));
						if (data.data.userinfo != null) {
							account_banlce.setText(" "
									+ data.data.userinfo.coupon );
						}

					}

				} else if (whichMobile == 1004
						&& data.status == 510) {// 易宝充值
					// A null server message falls back to a generic text.
					if (data.message != null) {
						Toast.makeText(getActivity(), data.message,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), "error",
								Toast.LENGTH_LONG).show();
					}

				} else if (whichMobile == 1004
						&& data.status == 604) {// 易宝充值
					Toast.makeText(getActivity(), data.message,
							Toast.LENGTH_LONG).show();

				} else if (whichMobile == 1005
						&& data.status == 507) {// 无点券充值码
					// Hides any earlier success panel so a stale result does not stay on screen
					// beside this error.
					if (coupons_success.getVisibility() == View.VISIBLE) {
						coupons_success.setVisibility(View.GONE);
					}
					Toast.makeText(getActivity(), "没有该点券充值号", Toast.LENGTH_LONG)
							.show();
				} else if (whichMobile == 1005
						&& data.status == 508) {// 重复使用
					// Reuses the success panel to show only the already-used message; the amount
					// and balance rows are hidden.
					coupons_success.setVisibility(View.VISIBLE);
					success_tv.setText("该点券已经使用过!");
					coupons_num1.setVisibility(View.GONE);
					coupons_num.setVisibility(View.GONE);
					account_banlce1.setVisibility(View.GONE);
					account_banlce.setVisibility(View.GONE);

				} else {
					// Also reached for 510 or 604 outside mode 1004, and for 507 or 508 outside
					// mode 1005.
					Toast.makeText(getActivity(), data.message,
							Toast.LENGTH_LONG).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		card_moneytv.setSelected(false);
		recv_mobilenum.setSelected(false);
		recv_validtext.setSelected(false);
		cvv2_recvtext.setSelected(false);
		recv_card_mobilenum.setSelected(false);

		switch (v.getId()) {
		case R.id.nextdBtn:
			if (whichMobile == 1000) {
				paymentType = 4; // 移动
			} else if (whichMobile == 1001) {
				paymentType = 2; // 联通
			} else if (whichMobile == 1002) {
				paymentType = 1; // 电信
			} else if (whichMobile == 1003) {
				paymentType = 3; // 支付宝
			} else if (whichMobile == 1004) {
				paymentType = 5; // 易宝
			}
			// The listener is registered on every press, but the loader is only started once its
			// branch's validation passes.
			loader = new AllMoblieChargLoader(getActivity());
			loader.registerListener(0, this);
			// Modes 1000 to 1002 send the number only when the matching UntilTools check accepts
			// it. A rejected number, or paymentType 0, falls through to the final else, which
			// shows errorforCMCC.
			if (paymentType == 4
					&& UntilTools.isCMCCmoblie(recv_mobilenum.getText()
							.toString())) {
				errorforCMCC.setVisibility(View.INVISIBLE);
				loader.setParams(recv_mobilenum.getText().toString(),
						productCode, paymentType, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				loader.startLoading();

			} else if (paymentType == 2
					&& UntilTools.isCUCCmoblie(recv_mobilenum.getText()
							.toString())) {
				errorforCMCC.setVisibility(View.INVISIBLE);
				loader.setParams(recv_mobilenum.getText().toString(),
						productCode, paymentType, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				loader.startLoading();

			} else if (paymentType == 1
					&& UntilTools.isCTmoblie(recv_mobilenum.getText()
							.toString())) {
				errorforCMCC.setVisibility(View.INVISIBLE);
				loader.setParams(recv_mobilenum.getText().toString(),
						productCode, paymentType, GlobalConsts.SERVERID,
						GlobalConsts.MAC, GlobalConsts.USER);
				loader.startLoading();

			} else if (paymentType == 3) {
				// Mode 1003 goes ahead only when UntilTools.thepaytool returns true. It sends no
				// number, only the amount.
				boolean b = UntilTools.thepaytool(getActivity());
				if (b) {
					if (productCode != null) {
						loader.setParams("", productCode, paymentType,
								GlobalConsts.SERVERID, GlobalConsts.MAC,
								GlobalConsts.USER);
						loader.startLoading();
					} else {
						// A null productCode means the amount field was tapped. The field's text
						// is then used as the amount, and an empty field shows a prompt instead.
						if (card_moneytv.getText().toString() != null
								&& card_moneytv.getText().toString().length() > 0) {
							productCode = card_moneytv.getText().toString();
							loader.setParams("", productCode, paymentType,
									GlobalConsts.SERVERID, GlobalConsts.MAC,
									GlobalConsts.USER);
							loader.startLoading();
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.account_choicemoney),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} else if (paymentType == 5) {// 易宝
				String cardtv = recv_mobilenum.getText().toString();
				// With a bound card, a chosen amount sends the order at once. Without one, a
				// 16-character card number moves the user to the card section and points the
				// keypad at the validity field (97).
				if (bindid != 0 && productCode == null) {
					Toast.makeText(getActivity(), getString(R.string.wrong_money),
							Toast.LENGTH_LONG).show();
				} else if (bindid != 0) {
					// productCode must be numeric here. For example, "200" from a button or "5000"
					// from a typed "50" both parse.
					loader.setParams(paymentType,
							Integer.parseInt(productCode), bindid + "",
							GlobalConsts.SERVERID, GlobalConsts.MAC,
							GlobalConsts.USER);
					loader.startLoading();
				} else {
					if (cardtv != null && cardtv.length() == 16) {
						inputTEXT = 97;
						card_numTv.setText(cardtv);
						item_accountfrist.setVisibility(View.GONE);
						item_accountsec.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.cardnum_notice),
								Toast.LENGTH_LONG).show();
					}
				}

			} else {
				errorforCMCC.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.xieyitext:
			UntilTools.showXCGreedText(getActivity());
			break;
		case R.id.input_coupons_num:// 序列号
			input_coupons_num.setSelected(true);
			break;
		case R.id.ex_coupons_okBtn: {// 确认充值
			// This local loader shadows the field, so a coupon request never replaces the charge
			// loader. The result still arrives in onLoadComplete.
			ExchangeCenterLoader loader = new ExchangeCenterLoader(getActivity());
			if (input_coupons_num.getText().toString() != null
					&& input_coupons_num.getText().toString().length() > 0) {
				loader.setParams(input_coupons_num.getText().toString(), 100,
						3, GlobalConsts.SERVERID, GlobalConsts.MAC,
						GlobalConsts.USER);
				loader.registerListener(0, this);
				loader.startLoading();
			} else {
				Toast.makeText(getActivity(), "输入兑换券码", Toast.LENGTH_LONG).show();
			}

			break;
		}
		// Tapping the amount field drops the radio choice and nulls productCode, so submit waits
		// for a typed amount. The keypad is seeded with the field's current text.
		case R.id.card_moneytv:
			card_moneytv.setSelected(true);
			inputTEXT = 99;
			radiogroup.clearCheck();
			productCode = null;
			keyPad.searchKeyword = card_moneytv.getText().toString();
			keyPad.requestFocus();
			keyPad.requestFocusFromTouch();
			break;
		case R.id.recv_mobilenum:
			recv_mobilenum.setSelected(true);
			if (whichMobile == 1004) {
				// In mode 1004 with saved cards, a popup under the field offers them and receives
				// the current bindid and the keypad. Without cards the keypad simply takes focus.
				if (list != null && list.size() > 0) {
					MyPopwindowcmbc popwindow = new MyPopwindowcmbc(this,
							recv_mobilenum, recv_mobilenum,
							recv_mobilenum.getWidth(), (int)(height*0.28), list, bindid,keyPad);
					popwindow.show();
				}else{
					keyPad.requestFocus();
					keyPad.requestFocusFromTouch();
				}
			} else {
				keyPad.requestFocus();
				keyPad.requestFocusFromTouch();
			}
			// The number field is the keypad target whichever branch ran above.
			inputTEXT = 98;
			keyPad.searchKeyword = recv_mobilenum.getText().toString();
			break;
		case R.id.recv_validtext:
			recv_validtext.setSelected(true);
			inputTEXT = 97;
			keyPad.searchKeyword = recv_validtext.getText().toString();
			break;
		case R.id.cvv2_recvtext:
			cvv2_recvtext.setSelected(true);
			inputTEXT = 96;
			keyPad.searchKeyword = cvv2_recvtext.getText().toString();
			break;
		case R.id.recv_card_mobilenum:
			recv_card_mobilenum.setSelected(true);
			inputTEXT = 95;
			keyPad.searchKeyword = recv_card_mobilenum.getText().toString();
			break;
		// Checks, in order, that an amount is chosen, the card number has 16 characters, the
		// validity has 4, the cvv2 has 3 and UntilTools.isMobile accepts the phone. The first
		// failed check shows its toast and stops.
		case R.id.nextdBtn_card:
			String phone = recv_card_mobilenum.getText().toString();
			String cardNo = card_numTv.getText().toString();
			String cvv2 = cvv2_recvtext.getText().toString();
			String validthru = recv_validtext.getText().toString();
			if (productCode != null) {
				if (cardNo.length() == 16) {
					if (validthru.equals("") || validthru.length() != 4) {
						Toast.makeText(getActivity(),
								getString(R.string.wrong_usedtime),
								Toast.LENGTH_LONG).show();
					} else {
						if (cvv2.equals("") || cvv2.length() != 3) {
							Toast.makeText(getActivity(),
									getString(R.string.wrong_cvv2),
									Toast.LENGTH_LONG).show();
						} else {
							if (UntilTools.isMobile(phone)) {
								// Uses the loader and paymentType left by the nextdBtn click that
								// opened this section.
								loader.setParams(phone, paymentType, cardNo,
										cvv2, Integer.parseInt(productCode),
										validthru, GlobalConsts.SERVERID,
										GlobalConsts.MAC, GlobalConsts.USER);
								loader.startLoading();
							} else {
								Toast.makeText(getActivity(),
										getString(R.string.wrong_phone),
										Toast.LENGTH_LONG).show();
							}

						}
					}
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.wrong_cardnum),
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getActivity(), getString(R.string.wrong_money),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.xieyitextYeePay:
			UntilTools.showXCGreedText(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Splits the message on '$'. The first token becomes toMsgNum and the second becomes postNum,
	 * so "A$B" gives toMsgNum "A" and postNum "B". The third pass of the loop matches neither
	 * branch. If there are fewer than two tokens, nextToken throws.
	 */
	private void getCTNumforcharge(String message1) {
		String split = "$";
		StringTokenizer tokenizer = new StringTokenizer(message1, split);
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				toMsgNum = tokenizer.nextToken();
			} else if (i == 1) {
				postNum = tokenizer.nextToken();
			}
		}
	}

	/** * create the order info. 创建订单信息 */
	protected String getOrderInfo(String body, String subject,
			String orderNumber, Float money, String notifyUrl) {
		// Builds key="value" pairs joined by '&' in a fixed order: partner, seller, out_trade_no,
		// subject, body, total_fee, notify_url. total_fee prints the Float, so 10 becomes "10.0".
		String strOrderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + orderNumber + "\"";

		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + subject + "\"";

		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + body + "\"";

		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + money + "\"";

		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + notifyUrl + "\"";

		return strOrderInfo;
	}

	/** * get the sign type we use. 获取签名方式 */
	protected String getSignType() {
		// This text is appended after the signature; it is not part of the signed content.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	/** * sign the order info. 对订单信息进行签名 * @param signType 签名方式 * @param content
	 * 待签名订单信息 */
	protected String sign(String signType, String content) {
		// Returns the Rsa.sign result for the order string; the final string appends it
		// URL-encoded.
		return Rsa.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/** * close Progress 关闭进度框 */
	protected void closeProgress() {
		// Nulling mProgress makes repeat calls do nothing. A failing dismiss is only logged.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * the handler use to receive the pay result. 这里接收支付结果 */
	private Handler mHandler = new Handler() {
		// Case 1 reads the status text between "resultStatus={" and "};memo=". For example,
		// "resultStatus={9000};memo=..." gives "9000". A checkSign result of 1 shows failure.
		// Otherwise "9000" shows success and any other status shows failure.
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case 1: {

					closeProgress();

					BaseHelper.log(TAG, strRet);

					// 处理交易结果
					try {
						// 获取交易状态码
						String tradeStatus = "resultStatus={";
						// A missing marker makes the indices invalid. A thrown exception falls
						// into the catch below, which also shows the failure dialog.
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal == 1) {
							showDialog(getActivity(), false);
						} else {
							if (tradeStatus.equals("9000")) {
								showDialog(getActivity(), true);

							} else {
								// resultStatus 为非“9000”按支付失败处理
								showDialog(getActivity(), false);

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						showDialog(getActivity(), false);

					}

					break;
				}
				default:
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds a dialog that reports the payment result; on success it shows rechargeAmount followed
	 * by a resource string. It is sized to half the screen, so 1920x1080 gives 960x540.
	 */
	public void showDialog(Activity context, boolean yesorno) {

		Dialog adialog = new Dialog(context, R.style.dialogtct);
		adialog.setContentView(R.layout.forzhifubao);
		Window dialogWindow = adialog.getWindow();

		// The dialog is shown before its views are filled and before the size is applied. The
		// button only dismisses it.
		adialog.show();

		TextView buygametitilTv = (TextView) adialog
				.findViewById(R.id.buygametitilTv);
		TextView gamenameTv = (TextView) adialog.findViewById(R.id.gamenameTv);
		TextView gamenameCost = (TextView) adialog
				.findViewById(R.id.gamenameCost);
		DirectoryUtils.setTextSize(gamenameTv, 36);

		if (yesorno) {
			gamenameTv.setText(getString(R.string.account_toalipay_yes));
			gamenameCost.setText(rechargeAmount
					+ getString(R.string.account_toalipay_daozhang));
		} else {
			gamenameTv.setText(getString(R.string.account_toalipay_ohno));
		}
		buygametitilTv.setText(getString(R.string.zfb_one));
		Button button = (Button) adialog.findViewById(R.id.bottomBtn);
		button.setText(getString(R.string.Ensure));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adialog.dismiss();
			}
		});
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.5);
		lp.height = (int) (dm.heightPixels * 0.5);
		adialog.getWindow().setAttributes(lp);
	}

	/**
	 * Binds and sizes the coupon views and sets the current coupon balance. It loads the smile
	 * bitmap into icon_couponsBit, which onDestroy recycles. It must run after height is set,
	 * because the field heights derive from it.
	 */
	public void setCouponsView() {
		coupons_tv = (TextView) innerView.findViewById(R.id.coupons_tv);// 点券
		coupons_tv1 = (TextView) innerView.findViewById(R.id.coupons_tv1);// 卡内可用点券
		coupons_tv1.setText(getString(R.string.num_couponsbalance));
		// userinfoData must already be loaded from the intent, or this line throws.
		coupons_tv.setText(" " + userinfoData.coupon );
		tv_input = (TextView) innerView.findViewById(R.id.tv_input);// 请输入兑换券
		input_coupons_num = (TextView) innerView
				.findViewById(R.id.input_coupons_num);// 序列号
		shuoming_coupons = (TextView) innerView
				.findViewById(R.id.shuoming_coupons);
		coupons_inputlayout = (RelativeLayout) innerView
				.findViewById(R.id.coupons_inputlayout);// 输入
		ex_coupons_okBtn = (Button) innerView.findViewById(R.id.ex_coupons_okBtn);// 确认充值按钮
		coupons_success = (LinearLayout) innerView.findViewById(R.id.coupons_success);
		icon_coupons = (ImageView) innerView.findViewById(R.id.icon_coupons);
		icon_couponsBit = UntilTools.readBitMap(getActivity(),
				R.drawable.icon_smile);
		icon_coupons.setImageBitmap(icon_couponsBit);
		success_tv = (TextView) innerView.findViewById(R.id.success_tv);
		coupons_num = (TextView) innerView.findViewById(R.id.coupons_num);
		account_banlce = (TextView) innerView.findViewById(R.id.account_banlce);
		account_banlce1 = (TextView) innerView
				.findViewById(R.id.account_banlce1);
		coupons_num1 = (TextView) innerView.findViewById(R.id.coupons_num1);
		// The icon sizes use UIUtils screen sizes, while the fields below use the height stored in
		// initComponents.
		UIUtils.setViewSizeX(icon_coupons, (int) (UIUtils.getWidth() * 0.0417));
		UIUtils.setViewSizeY(icon_coupons, (int)(UIUtils.getHeight()* 0.074));
		UIUtils.setViewSizeY(input_coupons_num, (int)(height* 0.1));
		UIUtils.setViewSizeY(ex_coupons_okBtn, (int)(height* 0.1));
		UIUtils.setViewSizeY(shuoming_coupons, (int)(height* 0.2));
		DirectoryUtils.setTextSize(coupons_tv1, 36);
		DirectoryUtils.setTextSize(coupons_tv, 48);
		DirectoryUtils.setTextSize(coupons_tv, 48);
		DirectoryUtils.setTextSize(account_banlce1, 48);
		DirectoryUtils.setTextSize(coupons_num1, 48);
		DirectoryUtils.setTextSize(coupons_num, 60);
		DirectoryUtils.setTextSize(account_banlce, 60);
		DirectoryUtils.setTextSize(tv_input, 36);
		DirectoryUtils.setTextSize(success_tv, 60);
		DirectoryUtils
				.setTextSize(input_coupons_num, 48);
		DirectoryUtils.setTextSize(shuoming_coupons, 36);
		DirectoryUtils.setTextSize(ex_coupons_okBtn, 48);
		ex_coupons_okBtn.setBackgroundResource(R.drawable.btn_next_bg);
		input_coupons_num.setBackgroundResource(R.drawable.edittext_phonenum);
		
		try {
			UIUtils.setViewMarginSize(coupons_inputlayout, 0,
					(int) (height * 0.042), 0, (int) (height * 0.2));
			UIUtils.setViewMarginSize(input_coupons_num, 0,
					(int) (height * 0.03), 0, 0);
			UIUtils.setViewMarginSize(shuoming_coupons, 0,
					(int) (height * 0.045), 0, 0);
			UIUtils.setViewMarginSize(coupons_num, 0,
					(int) (height * 0.056), 0, 0);
			UIUtils.setViewMarginSize(account_banlce, 0,
					(int) (height * 0.056), 0, 0);
			UIUtils.setViewMarginSize(coupons_num1, 0,
					(int) (height * 0.056), 0, 0);
			UIUtils.setViewMarginSize(account_banlce1, 0,
					(int) (height * 0.056), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When a dialog is cancelled, this sends a back key-down with a null event to the stored
	 * activity.
	 */
	public class MainOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public MainOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Translates "key" values into actions. Values 1 and 2 press back, 3 is ignored and 101 or
	 * more shows a toast. Values 21 to 25, 29 and 30 pick amount buttons per mode, and 26 to 28
	 * click buttons.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_ACCOUNT_DETAIL.equals(intent.getAction())) {
				Log.e("IFlyReceiver", "on mReceive");
				// The extra is unboxed, so the broadcast must carry an integer "key".
				int key = (Integer) intent.getExtra("key");

				if (key == 1 || key == 2) {
					getActivity().dispatchKeyEvent(my_initevent_down); 
					getActivity().dispatchKeyEvent(my_initevent_up); 

				} else if (key == 3) {
					return;
				} else if (key >= 101) {
					Toast.makeText(context,
							"" + getString(R.string.str_ifly_toast), 1).show();
				} else if (key == 21) {
					// Each mode only checks buttons that are visible to it. For example, mode 1001
					// maps key 21 to twobtn, its single button. Checking a button runs
					// ChoiceMoney, which updates productCode.
					if (whichMobile == 1002 || whichMobile == 1004) {
						radiogroup.check(R.id.onebtn);
						radiogroup.getChildAt(0).requestFocus();
						radiogroup.getChildAt(0).requestFocusFromTouch();
					} else if (whichMobile == 1001 || whichMobile == 1000) {
						radiogroup.check(R.id.twobtn);
						radiogroup.getChildAt(1).requestFocus();
						radiogroup.getChildAt(1).requestFocusFromTouch();
					}
				} else if (key == 22) {
					if (whichMobile == 1002 || whichMobile == 1004) {
						radiogroup.check(R.id.twobtn);
						radiogroup.getChildAt(1).requestFocus();
						radiogroup.getChildAt(1).requestFocusFromTouch();
					} else if (whichMobile == 1000) {
						radiogroup.check(R.id.fivbtn);
						radiogroup.getChildAt(2).requestFocus();
						radiogroup.getChildAt(2).requestFocusFromTouch();
					}
				} else if (key == 23) {
					if (whichMobile == 1002 || whichMobile == 1004) {
						radiogroup.check(R.id.fivbtn);
						radiogroup.getChildAt(2).requestFocus();
						radiogroup.getChildAt(2).requestFocusFromTouch();
					} else if (whichMobile == 1000) {
						radiogroup.check(R.id.tenbtn);
						radiogroup.getChildAt(3).requestFocus();
						radiogroup.getChildAt(3).requestFocusFromTouch();
					} else if (whichMobile == 1003) {
						radiogroup.check(R.id.onebtn);
						radiogroup.getChildAt(0).requestFocus();
						radiogroup.getChildAt(0).requestFocusFromTouch();
					}

				} else if (key == 24) {
					if (whichMobile == 1002) {
						radiogroup.check(R.id.tenbtn);
						radiogroup.getChildAt(3).requestFocus();
						radiogroup.getChildAt(3).requestFocusFromTouch();
					}
				} else if (key == 25) {
					if (whichMobile == 1000) {
						radiogroup.check(R.id.onebtn);
						radiogroup.getChildAt(0).requestFocus();
						radiogroup.getChildAt(0).requestFocusFromTouch();
					}
				} else if (key == 26) {// 充值
					// Going through onClick applies the same validation and loader setup as a tap.
					onClick(nextdBtn);
				} else if (key == 27) {
					onClick(ex_coupons_okBtn);
				} else if (key == 28) {
					onClick(xieyitext);
				} else if (key == 29) {
					if (whichMobile == 1003) {
						radiogroup.check(R.id.twobtn);
						radiogroup.getChildAt(1).requestFocus();
						radiogroup.getChildAt(1).requestFocusFromTouch();
					}
				} else if (key == 30) {
					if (whichMobile == 1003) {
						radiogroup.check(R.id.fivbtn);
						radiogroup.getChildAt(2).requestFocus();
						radiogroup.getChildAt(2).requestFocusFromTouch();
					}
				}
			}
		}
	};

	/**
	 * Turns each card into one popup row. "leftinfo" holds the bank followed by a masked
	 * last-number text, and "rightinfo" holds the bindid as text. For example, bank "X", lastno
	 * "1234" and bindid 7 give "X  ( ******1234 )" and "7". The list is also stored in the list
	 * field.
	 */
	private List<Map<String, Object>> getData(List<XCUserCard> cards) {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < cards.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("leftinfo", cards.get(i).bank + "" + "  ( ******"
					+ cards.get(i).lastno + " )");// 银行名称 银行卡号
			map.put("rightinfo", cards.get(i).bindid + "");
			list.add(map);
		}
		return list;
	}

	/**
	 * Once a non-zero id is stored, the next nextdBtn press in mode 1004 takes the bound-card
	 * path.
	 */
	public void setBindid2(int bindid) {
		this.bindid = bindid;
	}
}
