/*
 * A screen fragment that binds a mobile number to the account or, when opened with bindtype 1001,
 * collects a real name and an ID number, using an on-screen numeric keypad instead of the system
 * keyboard. initComponents sizes every view as a fraction of the screen, picks the mode from the
 * activity intent, and shows the already-bound panel when the global BindType has bit 2 set.
 * Keypad text is routed by the INPUT field into one of three text views. Requesting a code starts
 * a 120-second countdown and a loader; its result stores the returned code, and the bind button
 * checks the typed code against it before a second loader submits the number. onDestroy stops the
 * timer and detaches both loaders and the keypad.
 */
package com.ixsario.center.fragment;

import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixsario.api.pojo.XCBindMobileData;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.loader.BindandgetCodeLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

/***
 *手机绑定
 */
public class BindMobileFragment extends BaseFragment implements
		XCKeyPad.KeywordChangeListener, View.OnClickListener,
		Loader.OnLoadCompleteListener<XCBindMobileData> {

	/**
	 * Horizontal ratio from UIUtils; TimeCount scales the button text to 32 * Rx.
	 */
	private float Rx;
	/**
	 * Screen size read in initComponents; all sizes and margins below are fractions of width and
	 * height.
	 */
	int width;
	int height;
	/**
	 * 1-based bit positions for typeTag: 1 tests value 1, 2 tests value 2, 3 tests value 4.
	 * onLoadComplete sets the value 2 after a successful bind.
	 */
	public static final Integer USERIFNO_TYPE_TEST = 1;
	public static final Integer USERIFNO_TYPE_BIND_MOBILE = 2;
	public static final Integer USERIFNO_TYPE_BIND_CREDIT_CARD = 3;
	XCKeyPad keyPad;
	TextView titleTv1, titleTv2, inputphonetv, inputphonetv1, bind_phone_input,
			bind_phone_input1, relbind_phone;
	TextView input_Code, recv_Code, ybd_tv, bindphonenum_notice,
			bottom_bindsecc;
	Button get_code_Btn, bind_Btn, rebind_newphone;
	EditText relaname_edit, personnum;
	String tel;
	ImageView duihao;
	RelativeLayout RelativeLayout_bind_success, RelativeLayout_bind;
	/**
	 * A new timer is created on each accepted code request; only the latest is kept, and that is
	 * the one onDestroy cancels.
	 */
	TimeCount tc;
	RelativeLayout layout1_account, right_bind;
	LinearLayout layout2_seccessbind, bindsecc2, titleTv_lay, layout2,
			code_layout;
	/**
	 * INPUT picks the view that receives keypad text: 99 the phone input (the default), 98 the
	 * second phone input, 97 the code input. whichinside holds the bindtype extra: 1000 phone
	 * binding, 1001 real-name, 0 when the extra is absent.
	 */
	int INPUT = 99, whichinside;
	/**
	 * relbindMobile is the number that was in the phone input when a code response arrived;
	 * bind_Btn requires the number being bound to equal it.
	 */
	String mobile, code, relbindMobile;
	/**
	 * loader fetches the SMS code and loader1 submits the binding; both report to onLoadComplete.
	 */
	BindandgetCodeLoader loader, loader1;

	/**
	 * Set by rebind_newphone; makes the completeUserInfo request use type 2 instead of 1.
	 */
	private boolean tagrebind = false;

	public BindMobileFragment() {
		this.tagText = ResourceUtils.getString(R.tag.fragment_bindmobile_tag);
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
		width = UIUtils.getWidth();
		height = UIUtils.getHeight();
		Rx = UIUtils.getRatioX();
		int rightNumberWidth = (int) (width * 0.333);
		int rightBodyWidth = width - rightNumberWidth;

		RelativeLayout_bind_success = (RelativeLayout) innerView
				.findViewById(R.id.RelativeLayout_bind_success);
		RelativeLayout_bind = (RelativeLayout) innerView
				.findViewById(R.id.RelativeLayout_bind);

		// The bound panel starts hidden and is shown further down only when the account is already
		// bound.
		RelativeLayout_bind_success.setVisibility(View.GONE);

		layout2_seccessbind = (LinearLayout) innerView
				.findViewById(R.id.layout2_seccessbind);

		keyPad = (XCKeyPad) innerView.findViewById(R.id.keyPad);
		keyPad.btnNine.performClick();
		duihao = (ImageView) innerView.findViewById(R.id.duihao);
		bindsecc2 = (LinearLayout) innerView.findViewById(R.id.bindsecc2);

		layout1_account = (RelativeLayout) innerView
				.findViewById(R.id.layout1_account); // layout 布局
		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay); // 大布局线性布局
		titleTv1 = (TextView) innerView.findViewById(R.id.titleTv1); // 账号信息textview
		titleTv2 = (TextView) innerView.findViewById(R.id.titleTv2); // 绑定手机textview
		right_bind = (RelativeLayout) innerView.findViewById(R.id.right_bind); // 绑定手机大类
		layout2 = (LinearLayout) innerView.findViewById(R.id.layout2); // 绑定手机布局
		inputphonetv = (TextView) innerView.findViewById(R.id.inputphonetv); // 输入手机号码textview
		bind_phone_input = (TextView) innerView
				.findViewById(R.id.bind_phone_input); // 输入手机号码textview内容
		inputphonetv1 = (TextView) innerView.findViewById(R.id.inputphonetv1); // 即将要接收的验证码textview
		bind_phone_input1 = (TextView) innerView
				.findViewById(R.id.bind_phone_input1); // 即将要接收的验证码textview内容
		input_Code = (TextView) innerView.findViewById(R.id.input_Code);
		recv_Code = (TextView) innerView.findViewById(R.id.recv_Code); // 输入接收验证码textview
		bind_phone_input1.setBackgroundResource(R.drawable.edittext_phonenum);
		recv_Code.setBackgroundResource(R.drawable.edittext_phonenum);
		get_code_Btn = (Button) innerView.findViewById(R.id.get_code_Btn); // 获取验证码
		get_code_Btn.setBackgroundResource(R.drawable.shortdefalut_btn_bg);
		bind_Btn = (Button) innerView.findViewById(R.id.bind_Btn); // 下一步、
		bind_Btn.setBackgroundResource(R.drawable.btn_next_bg);
		ybd_tv = (TextView) innerView.findViewById(R.id.ybd_tv); // 已绑定；
		bindphonenum_notice = (TextView) innerView
				.findViewById(R.id.bindphonenum_notice);
		relbind_phone = (TextView) innerView.findViewById(R.id.relbind_phone); // 已绑定电话号码
		bottom_bindsecc = (TextView) innerView
				.findViewById(R.id.bottom_bindsecc);
		rebind_newphone = (Button) innerView.findViewById(R.id.rebind_newphone); // 重新绑定
		code_layout = (LinearLayout) innerView.findViewById(R.id.code_layout); // 验证码布局

		// 设置页面长宽比
		UIUtils.setViewSizeX(layout1_account, (int) (width * 0.333));

		UIUtils.setViewSizeX(layout2, (int) (width * 0.47));
		UIUtils.setViewSizeX(layout2_seccessbind, (int) (width * 0.47));

		UIUtils.setViewSizeX(bind_phone_input, (int) (width * 0.47));
		UIUtils.setViewSizeY(bind_phone_input, (int) (height * 0.1));

		UIUtils.setViewSizeX(bind_phone_input1, (int) (width * 0.47));
		UIUtils.setViewSizeY(bind_phone_input1, (int) (height * 0.1));

		UIUtils.setViewSizeX(recv_Code, (int) (width * 0.25));
		UIUtils.setViewSizeY(recv_Code, (int) (height * 0.1));

		UIUtils.setViewSizeX(get_code_Btn, (int) (width * 0.18));
		UIUtils.setViewSizeY(get_code_Btn, (int) (height * 0.1));

		UIUtils.setViewSizeX(bind_Btn, (int) (width * 0.47));
		UIUtils.setViewSizeY(bind_Btn, (int) (height * 0.1));

		UIUtils.setViewSizeX(duihao, (int) (width * 0.08));
		UIUtils.setViewSizeY(duihao, (int) (width * 0.08));

		UIUtils.setViewSizeY(rebind_newphone, (int) (height * 0.1));

		right_bind = (RelativeLayout) innerView.findViewById(R.id.right_bind); // layout
		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay); // 对齐

		// Keypad and account column take a third of the width and right_bind the rest; for a width
		// of 1920 that is 639 and 1920 - 639 = 1281 pixels.
		UIUtils.setViewSizeX(right_bind, width - (int) (width * 0.333));

		UIUtils.setViewSizeX(keyPad, (int) (width * 0.333));
		UIUtils.setViewSizeY(keyPad, height);

		// 设置字体大小
		DirectoryUtils.setTextSize(get_code_Btn, 48);
		get_code_Btn.setText(getString(R.string.account_get_codestv));
		DirectoryUtils.setTextSize(bind_Btn, 48);
		bind_Btn.setText(getString(R.string.account_gobindtv));
		// Sizes scale with screen height; for a height of 1080, 1080 * 0.0357 = 38.556 truncates
		// to 38 before dipToPx.
		bottom_bindsecc.setTextSize(UIUtils.dipToPx((int) (height * 0.0357)));

		bindphonenum_notice.setTextSize(UIUtils.dipToPx((int) (height * 0.0357)));
		relbind_phone.setTextSize(UIUtils.dipToPx((int) (height * 0.0357)));
		ybd_tv.setTextSize(UIUtils.dipToPx((int) (height * 0.056)));

		DirectoryUtils.setTextSize(input_Code, 36);
		DirectoryUtils.setTextSize(recv_Code, 48);
		DirectoryUtils.setTextSize(inputphonetv1, 36);
		DirectoryUtils.setTextSize(inputphonetv, 36);
		DirectoryUtils.setTextSize(titleTv1, 36);
		DirectoryUtils.setTextSize(titleTv2, 36);
		DirectoryUtils.setTextSize(bind_phone_input, 48);

		titleTv1.setTextColor(Color.argb(0xFF, 0x96, 0x96, 0x96));
		titleTv1.setText(getString(R.string.account_titleTv));

		// If any margin call throws, the exception is dropped and the margin calls after it in
		// this block are skipped.
		try {
			UIUtils.setViewMarginSize(recv_Code, 0, (int) (height * 0.0238),
					(int) (width * 0.03), 0);
			UIUtils.setViewMarginSize(get_code_Btn, 0,
					(int) (height * 0.0238), 0, 0);

			UIUtils.setViewMarginSize(inputphonetv, 0, 0, 0,
					(int) (height * 0.0238));
			UIUtils.setViewMarginSize(bind_phone_input, 0, 0, 0,
					(int) (height * 0.028));
			UIUtils.setViewMarginSize(inputphonetv1, 0, 0, 0,
					(int) (height * 0.0238));
			UIUtils.setViewMarginSize(bind_phone_input1, 0, 0, 0,
					(int) (height * 0.0238));
			/** 绑定手机 */
			UIUtils.setViewMarginSize(titleTv_lay, (int) (width * 0.07),
					(int) (height * 0.083), (int) (width * 0.058), 0);
			UIUtils.setViewMarginSize(layout2, (int) (width * 0.09),
					(int) (height * 0.15), 0, 0);
			UIUtils.setViewMarginSize(layout2_seccessbind,
					(int) (width * 0.09), (int) (height * 0.23),
					(int) (width * 0.09), 0);
			UIUtils.setViewMarginSize(rebind_newphone, (int) (width * 0.09),
					(int) (height * 0.2), (int) (width * 0.09), 0);

			UIUtils.setViewMarginSize(bind_Btn, 0, (int) (height * 0.04), 0, 0);
			UIUtils.setViewMarginSize(bindsecc2, 0, (int) (height * 0.04), 0, 0);
			UIUtils.setViewMarginSize(bottom_bindsecc, 0,
					(int) (height * 0.04), 0, 0);

		} catch (Exception e) {
		}
		// 获取bindtype
		whichinside = getActivity().getIntent().getIntExtra("bindtype", 0);

		// Real-name mode swaps the phone rows for name and ID fields and hides the code row.
		// relaname_edit and personnum are looked up only here, so the real-name branch of onClick
		// is the only code that reads them.
		if (whichinside == 1001) {// 实名认证
			bind_phone_input.setVisibility(View.GONE);
			bind_phone_input1.setVisibility(View.GONE);
			relaname_edit = (EditText) innerView.findViewById(R.id.relaname_edit);
			DirectoryUtils.setTextSize(relaname_edit, 48);
			personnum = (EditText) innerView.findViewById(R.id.personnum);

			relaname_edit.setVisibility(View.VISIBLE);
			personnum.setVisibility(View.VISIBLE);

			inputphonetv.setText(getString(R.string.account_relname_yv));
			inputphonetv1.setText(getString(R.string.account_relpersonnum));

			DirectoryUtils.setTextSize(bind_Btn, 48);
			bind_Btn.setText(getString(R.string.account_user_relName));

			try {
				UIUtils.setViewMarginSize(inputphonetv1, 0,
						(int) (height * 0.07), 0, (int) (height * 0.0238));
				UIUtils.setViewMarginSize(bind_Btn, 0, (int) (height * 0.1), 0, 0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			input_Code.setVisibility(View.GONE);
			code_layout.setVisibility(View.GONE);
		}

		// 默认让手机号输入框获得焦点并选中
		bind_phone_input.requestFocus();
		bind_phone_input.requestFocusFromTouch();
		bind_phone_input.setSelected(true);

		// Runs after the mode branch so its mode-specific titles and margins override those set
		// above.
		setAllTextview();

		Log.e("GlobalConsts.BindType", GlobalConsts.BindType + "---"
				+ GlobalConsts.Bindphone + "**//"
				+ (GlobalConsts.Bindphone == null ? 0 : GlobalConsts.Bindphone.length()));
		// Only a Bindphone of exactly 11 characters is checked, which also guarantees the
		// substring calls below have enough characters. The checks are an else-if chain tested
		// from bit 1 up: a BindType of 3 has bits 1 and 2 set, so only the test-account toast is
		// shown and the bound panel stays hidden. The bound panel also needs whichinside == 1000.
		if (GlobalConsts.Bindphone != null)
		{
			if(GlobalConsts.Bindphone.length() == 11)
			{
				Log.e("GlobalConsts.BindType",String.valueOf	(GlobalConsts.BindType));
				/** 1、检查是否绑定 */
				if (typeTag(USERIFNO_TYPE_TEST,Integer.parseInt(String.valueOf
								(GlobalConsts.BindType))))
				{
					Toast.makeText(getActivity(), "TESTACCOUNT", Toast.LENGTH_LONG)
							.show();

				}
				else if (typeTag(USERIFNO_TYPE_BIND_MOBILE,Integer.parseInt
						(String.valueOf	(GlobalConsts.BindType))) && whichinside==1000)
				{
					RelativeLayout_bind_success.setVisibility(View.VISIBLE);
					RelativeLayout_bind.setVisibility(View.GONE);
					SharedPreferences sharedPref = getActivity()
							.getSharedPreferences("Bindmobile",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPref.edit();
					mobile = GlobalConsts.Bindphone;
					// onLoadComplete stores the masked form in Bindphone, so the contains check
					// keeps a masked value from overwriting the plain number saved under "mobile".
					if (!GlobalConsts.Bindphone.contains("*")) {
						editor.putString("mobile", GlobalConsts.Bindphone);// 手机绑定成功电话号；
						editor.commit();
					}
					String setMObile;
					// Keeps the first three characters and everything from index 7, so
					// "13812345678" becomes "138****5678".
					if(mobile !=null && mobile.length()>0)
					{
						setMObile = mobile.substring(0, 3) + "****"
								+ mobile.substring(7);
						relbind_phone.setText(setMObile);
					}

				} else if (typeTag(USERIFNO_TYPE_BIND_CREDIT_CARD,Integer.
						parseInt(String.valueOf(GlobalConsts.BindType))))
				{

				}
			}

		}

		// With TYPE_NULL these views accept no text from the system keyboard; their text arrives
		// through onKeywordChanged.
		bind_phone_input.setInputType(InputType.TYPE_NULL);
		recv_Code.setInputType(InputType.TYPE_NULL);
		relbind_phone.setInputType(InputType.TYPE_NULL);

	}

	@Override
	public void initEvents() {
		keyPad.setOnKeywordChangeListener(this);
		bind_phone_input.setOnClickListener(this);
		bind_phone_input1.setOnClickListener(this);
		get_code_Btn.setOnClickListener(this);
		recv_Code.setOnClickListener(this);
		bind_Btn.setOnClickListener(this);
		rebind_newphone.setOnClickListener(this);
		recv_Code.addTextChangedListener(new TextWatcher() {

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
				int len = recv_Code.getText().toString().length();
			}
		});
	}

	@Override
	public void initLogic() {
		// register is paired with unregister in onDestroy; pure number mode limits the keypad to
		// digits.
		keyPad.register();
		keyPad.setPureNumberMode(true);

	}

	@Override
	public void onDestroy() {

		// Cancelling the timer stops onTick and onFinish from touching the button after the
		// fragment is gone, and unregistering keeps late loader results out of onLoadComplete.
		if (tc != null) {
			tc.cancel();
		}
		if (loader != null) {
			loader.unregisterListener(this);
		}
		if (loader1 != null) {
			loader1.unregisterListener(this);
		}
		keyPad.unregister();
		super.onDestroy();
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_bind_mobile;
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

		// The keypad reports its whole current string, so the target view's text is replaced
		// rather than appended to.
		if (INPUT == 99) {
			bind_phone_input.setText(keyword);
		} else if (INPUT == 98) {
			bind_phone_input1.setText(keyword);
		} else if (INPUT == 97) {
			recv_Code.setText(keyword);
		}

	}

	@Override
	public void onResume() 
	{
		super.onResume();
		GlobalConsts.installback(getActivity());
	}

	/**
	 * Sets titles by mode; for 1000 it hides the second phone row and moves the form and bind
	 * button down to fill the gap.
	 */
	public void setAllTextview()
	{
		if (whichinside == 1000) 
		{
			titleTv1.setText(getString(R.string.account_titleTv));
			titleTv2.setText(getString(R.string.account_user_bindPhone));
			inputphonetv1.setVisibility(View.INVISIBLE);
			bind_phone_input1.setVisibility(View.GONE);
			try {
				UIUtils.setViewMarginSize(layout2, (int) (width * 0.09),
						(int) (height * 0.17), 0, 0);
				UIUtils.setViewMarginSize(bind_Btn, 0, (int) (height * 0.11),
						0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (whichinside == 1001)
		{
			titleTv2.setText(getString(R.string.account_user_relName));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every tap first clears the selected state of all three inputs so that only the tapped
		// one is highlighted afterwards.
		bind_phone_input1.setSelected(false);
		bind_phone_input.setSelected(false);
		recv_Code.setSelected(false);
		switch (v.getId()) {
		case R.id.bind_phone_input:// 输入注册手机
			keyPad.requestFocus();
			bind_phone_input.setSelected(true);
			keyPad.requestFocusFromTouch();
			// Seeding searchKeyword with the field's current text lets the keypad continue editing
			// that field's value after a switch between fields.
			keyPad.searchKeyword = bind_phone_input.getText().toString();// 取得输入框获得焦点前的内容
			INPUT = 99;// 我对应的数字
			break;

		case R.id.bind_phone_input1:// 已绑定手机
			if (bind_phone_input1.getText() != null
					&& bind_phone_input1.getText().toString() != null) {
				tel = bind_phone_input1.getText().toString();
			}
			keyPad.searchKeyword = bind_phone_input1.getText().toString();// 取得输入框获得焦点前的内容
			keyPad.requestFocus();
			keyPad.requestFocusFromTouch();
			recv_Code.setSelected(false);
			INPUT = 98;// 我对应的数字
			break;
		// The code input becomes the keypad target only once the phone input holds 11 characters
		// that pass isMobile; otherwise INPUT keeps its previous value and a toast is shown.
		case R.id.recv_Code:// 输入验证码
			keyPad.requestFocus();
			keyPad.requestFocusFromTouch();
			keyPad.searchKeyword = recv_Code.getText().toString();
			bind_phone_input1.setSelected(false);
			recv_Code.setSelected(true);
			String motv = bind_phone_input.getText().toString();
			if (motv != null && motv.length() == 11 && UntilTools.isMobile(motv))
			{
				INPUT = 97;// 我对应的数
			}
			else
			{
				Toast.makeText(getActivity(),
						getString(R.string.must_inputnum), Toast.LENGTH_LONG).show();
			}
			break;
		// A wrong length shows a toast, while 11 characters that fail isMobile do nothing. On
		// success the countdown runs 120000 ms in 1000 ms ticks and loader asks the server for a
		// code with request type 1.
		case R.id.get_code_Btn:// 获取短信验证码
			mobile = bind_phone_input.getText().toString();
			if (mobile != null && mobile.length() == 11) {
				if (UntilTools.isMobile(mobile)&&recv_Code.getText().toString() != null)
				{
					tc = new TimeCount(1000 * 120, 1000, get_code_Btn);// 创建倒计时对象
					tc.start();// 开始倒计时
					loader = new BindandgetCodeLoader(getActivity());
					loader.registerListener(0, this);
					loader.setParams("retrievalValidateNumber", 1, mobile,
							GlobalConsts.SERVERID, GlobalConsts.MAC, GlobalConsts.USER);
					loader.startLoading();

				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.unbanknum), Toast.LENGTH_LONG)
						.show();
			}

			break;
		// The checks run in order: the number must equal relbindMobile, the code must be
		// non-empty, it must equal "msgcode" in the "authcode" preferences, and the number must
		// pass isMobile. Before any code response relbindMobile is null, so equals fails and the
		// mismatch toast is shown.
		case R.id.bind_Btn:// 绑定
			if (whichinside != 1001) {
				mobile = bind_phone_input.getText().toString();
				String code = recv_Code.getText().toString();
				if (mobile != null)
				{
					if (mobile.equals(relbindMobile))
					{
						if (code != null && code.length() > 0)
						{
							SharedPreferences pres = getActivity().
									getSharedPreferences(
									"authcode", Context.MODE_PRIVATE);
							String relcode = pres.getString("msgcode", null);
							if (code.equals(relcode)) {
								if (UntilTools.isMobile(mobile)
										&& recv_Code.getText().toString() != null)
								{
									if (tagrebind) {
										loader1 = new BindandgetCodeLoader(
												getActivity(),
												"completeUserInfo", 2, mobile,
												GlobalConsts.SERVERID, GlobalConsts.MAC,
												GlobalConsts.USER);
									} else {
										loader1 = new BindandgetCodeLoader(
												getActivity(),
												"completeUserInfo", 1, mobile,
												GlobalConsts.SERVERID, GlobalConsts.MAC,
												GlobalConsts.USER);
									}
									loader1.registerListener(0, this);
									loader1.startLoading();
								}

							} else {
								Toast.makeText(getActivity(),
										getString(R.string.wrong_authcode), Toast.LENGTH_LONG)
										.show();
							}
						} else {
							Toast.makeText(getActivity(), getString(R.string.nomsg),
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(getActivity(), "号码与验证码手机不一致",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getActivity(), getString(R.string.wrong_phone),
							Toast.LENGTH_LONG).show();
				}

			}

			else {// 实名认证
				// Trimmed name must be non-empty and the ID must be 15 or 18 characters long; even
				// then only a notice is shown and no request is sent.
				String name = relaname_edit.getText().toString().trim();
				String pdnum = personnum.getText().toString().trim();
				if (name != null && name.length() > 0)
				{
					if (pdnum != null && (pdnum).length() == 15
							|| pdnum.length() == 18)
					{
						Toast.makeText(getActivity(), "后台功能暂未开放,敬请期待",
								Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(getActivity(), "身份证号为空或不正确",
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "请输入正确姓名",
							Toast.LENGTH_LONG).show();
				}

			}
			break;

		case R.id.layout2_seccessbind:
			RelativeLayout_bind_success.setVisibility(View.GONE);
			RelativeLayout_bind.setVisibility(View.VISIBLE);
			break;
		// Rebinding reuses the binding form and marks the next completeUserInfo request as type 2.
		case R.id.rebind_newphone:
			tagrebind = true;
			RelativeLayout_bind_success.setVisibility(View.GONE);
			RelativeLayout_bind.setVisibility(View.VISIBLE);
			break;

		}

	}

	/**
	 * Countdown that disables the code button and shows the remaining seconds, then re-enables it
	 * when time runs out.
	 */
	public class TimeCount extends CountDownTimer {
		private Button button;

		public TimeCount(long millisInFuture, long countDownInterval,
				Button get_code_Btn) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			button = get_code_Btn;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The button is updated only if it is the fragment's current get_code_Btn.
			if (button == get_code_Btn) {
				button.setClickable(true);
				button.setEnabled(true);
				button.setFocusable(true);
				button.setTextSize((int) (32 * Rx));
				button.setText(getString(R.string.sermsgnotice));
				get_code_Btn
						.setBackgroundResource(R.drawable.shortdefalut_btn_bg);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (button == get_code_Btn) {
				button.setTextColor(Color.WHITE);
				button.setClickable(false);
				button.setEnabled(false);
				button.setFocusable(false);
				button.setBackgroundResource(com.fensadex.devlib.R.color.gray);
				button.setTextSize((int) (32 * Rx));
				// Integer division gives whole seconds: 119500 ms left shows as 119s.
				button.setText(getString(R.string.aginsend) + "("
						+ millisUntilFinished / 1000 + "s" + ")");

			}

		}
	}

	/**
	 * Shared by both loaders and told apart by the payload. A 200 response with data is a code
	 * response, and its validateNo is saved; a 200 response without data means the bind succeeded.
	 * Statuses 800, 600 and 630 have their own toasts, any other status shows status:message, and
	 * a null result is ignored.
	 */
	@Override
	public void onLoadComplete(Loader<XCBindMobileData> arg0,
			XCBindMobileData request) {
		Log.e("onLoadComplete", request == null ? "XCBindMobileData==null"
				: "request!=NULL");
		SharedPreferences sharedPref;
		SharedPreferences.Editor editor;
		if (request != null) {
			if (request.status == 200) {
				if (request.data != null) {
					sharedPref = getActivity().getSharedPreferences("authcode",
							Context.MODE_PRIVATE);
					editor = sharedPref.edit();
					editor.putString("msgcode", request.data.validateNo);// 保存验证码
					editor.commit();
					// Captured from the input when the response arrives, not when the request was
					// sent, so bind_Btn compares against the number shown at that moment.
					relbindMobile = bind_phone_input.getText().toString();
				} else {
					RelativeLayout_bind_success.setVisibility(View.VISIBLE);
					RelativeLayout_bind.setVisibility(View.GONE);
					sharedPref = getActivity().getSharedPreferences(
							"Bindmobile", Context.MODE_PRIVATE);
					editor = sharedPref.edit();
					editor.putString("mobile", mobile);// 手机绑定成功电话号；
					editor.commit();
					// mobile was set by the bind click; the masked copy goes to Bindphone, and
					// OR-ing 2 sets the bit that typeTag(2, ...) tests, so the bound panel appears
					// the next time the screen opens in mode 1000.
					String setMObile = mobile.substring(0, 3) + "****"
							+ mobile.substring(7);
					GlobalConsts.Bindphone = setMObile;
					GlobalConsts.BindType |= 2;
					relbind_phone.setText(setMObile);
				}

			} else if (request.status == 800) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), request.message,
							Toast.LENGTH_LONG).show();

				}
			} else if (request.status == 600) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG)
							.show();
				}
			} else if (request.status == 630) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getString(R.string.unrebind),
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							request.status + ":" + request.message,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/*** 检查 userInfoType 的第 bitIndex 位是否置位 */
	private boolean typeTag(int bitIndex, Integer userInfoType)
	{
		// Builds a mask from the 1-based bit index: bitIndex 3 gives 1 << 2 = 4, and userInfoType
		// 6 (binary 110) & 4 = 4, so the result is true. userInfoType is unboxed, so passing null
		// throws NullPointerException.
		int typeTag = 1 << (bitIndex - 1);
		return (typeTag == (userInfoType & typeTag));
	}

}
