/*
 * Lets the user choose a recharge amount, request an order for it from the server, and pay for
 * that order through CcApi. An amount comes either from the four radio buttons or from keypad
 * digits mirrored into card_moneytv, and is stored in productCode as the amount followed by two
 * zeros. The confirm button passes productCode to the loader; onLoadComplete turns a status-200
 * reply into orderData and posts message 99, so the handler calls ccApi.purchase on the main
 * thread. The payment outcome comes back through pBack as a dialog or a toast.
 */
package com.ixsario.android.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.pojo.XCRechargeData;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.loader.AllMoblieChargLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public class SkywrothPayActivity extends Activity implements Loader.OnLoadCompleteListener<XCRechargeData>,
		CcApi.PurchaseCallBack, XCKeyPad.KeywordChangeListener {

	RelativeLayout skybg_all;
	private final static Integer MER_ID = 2010;
	/**
	 * Every value stored here ends in "00" (preset literals, or typed text plus "00"), because
	 * onLoadComplete strips the last two characters to get the price; null means no valid amount
	 * and blocks confirmation. The initial "2000" matches onebtn, which is checked at startup.
	 */
	String productCode = "2000";// 金额
	RelativeLayout layout1_account, content_rightlayout;
	TextView xieyi,titleTv1, titleTv2, card_moneytv;
	XCKeyPad keyPad;
	Button nextdBtn;
	RadioButton onebtn, twobtn, fivbtn, tenbtn;
	RadioGroup radiogroup;
	LinearLayout layout2, titleTv_lay;
	int width, height;
	CcApi ccApi;
	/**
	 * 充值订单
	 */
	OrderData orderData;
	/**
	 * 请求充值订单
	 */
	private AllMoblieChargLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_paymain);
		FindAllView();
	}

	private void FindAllView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 屏幕宽度（像素）
		height = dm.heightPixels; // 屏幕高度（像素）
		// Width left for the right-hand content after the left third, e.g. 1920 - 633 = 1287
		// pixels; it is used only for the radio button margins below.
		int rightwidht = width -(int)( width * 0.33);
		loader = new AllMoblieChargLoader(this);
		loader.registerListener(0, this);
		// Initial parameters only; the confirm button replaces them with the current productCode
		// before each load.
		loader.setParams("", "100", 7, GlobalConsts.SERVERID, GlobalConsts.MAC, GlobalConsts.USER);
		skybg_all = (RelativeLayout) findViewById(R.id.skybg_all);
		titleTv_lay= (LinearLayout) findViewById(R.id.titleTv_lay);
		skybg_all.setBackgroundDrawable(GetBitmapUtils.getDrawable(SkywrothPayActivity.this,
				R.drawable.bg_ixsario01, 4));
		xieyi = (TextView) findViewById(R.id.xieyitext);
		content_rightlayout = (RelativeLayout) findViewById(R.id.content_rightlayout);
		layout1_account = (RelativeLayout) findViewById(R.id.layout1_account);
		titleTv1 = (TextView) findViewById(R.id.titleTv1);
		titleTv2 = (TextView) findViewById(R.id.titleTv2);
		titleTv1.setText(getString(R.string.account_titleTv));
		titleTv2.setText(getString(R.string.cooca_pay));
		card_moneytv = (TextView) findViewById(R.id.card_moneytv);
		keyPad = (XCKeyPad) findViewById(R.id.keyPad);
		keyPad.btnNine.performClick();
		keyPad.setBackgroundDrawable(GetBitmapUtils.getDrawable(SkywrothPayActivity.this,
				R.drawable.bg_search_left, 4));	
		card_moneytv.setBackgroundResource(R.drawable.edittext_phonenum);
		nextdBtn = (Button) findViewById(R.id.nextdBtn);
		onebtn = (RadioButton) findViewById(R.id.onebtn);
		twobtn = (RadioButton) findViewById(R.id.twobtn);
		fivbtn = (RadioButton) findViewById(R.id.fivbtn);
		tenbtn = (RadioButton) findViewById(R.id.tenbtn);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		// 设置水平位置布局
		UIUtils.setViewSizeX(layout1_account, (int) (width * 0.33));
		UIUtils.setViewSizeX(keyPad, (int) (width * 0.33));
		// 垂直位置
		UIUtils.setViewSizeY(keyPad, height);
		// 充值水平
		UIUtils.setViewSizeX(layout1_account, (int) (width * 0.33));
		// Each amount button takes 15.4% of the right-hand width, e.g. (1920 - 633) * 0.154 = 198
		// pixels.
		UIUtils.setViewSizeX(onebtn, (int) ((width - (int) (width * 0.33)) * 0.154));
		UIUtils.setViewSizeX(twobtn, (int) ((width - (int) (width * 0.33)) * 0.154));
		UIUtils.setViewSizeX(fivbtn, (int) ((width - (int) (width * 0.33)) * 0.154));
		UIUtils.setViewSizeX(tenbtn, (int) ((width - (int) (width * 0.33)) * 0.154));
		// 充值垂直
		UIUtils.setViewSizeY(card_moneytv, (int) (height * 0.1));
		UIUtils.setViewSizeY(onebtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(twobtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(fivbtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(tenbtn, (int) (height * 0.1));
		UIUtils.setViewSizeY(layout2, (int) (height * 0.1));
		UIUtils.setViewSizeY(keyPad, height);
		onebtn.setBackgroundResource(R.drawable.radio);
		twobtn.setBackgroundResource(R.drawable.radio);
		fivbtn.setBackgroundResource(R.drawable.radio);
		tenbtn.setBackgroundResource(R.drawable.radio);
		ccApi = new CcApi(this);
		keyPad.setOnKeywordChangeListener(this);
		keyPad.register();
		keyPad.setPureNumberMode(true);
		// The check is made before the listener is attached, so ChoiceMoney does not fire here and
		// productCode keeps its matching default.
		radiogroup.check(R.id.onebtn);
		radiogroup.getChildAt(0).requestFocus();
		radiogroup.getChildAt(0).requestFocusFromTouch();
		radiogroup.setOnCheckedChangeListener(ChoiceMoney);
		// 设置边距
		try {
			// A failure while setting any of these margins is printed and the rest of the setup
			// still runs.
			UIUtils.setViewMarginSize(titleTv_lay, (int) (width * 0.07), (int) (height * 0.083), (int) (width * 0.058), 0);
			UIUtils.setViewMarginSize(layout2, 0, (int) (height * 0.042), 0, 0);
			UIUtils.setViewMarginSize(twobtn, (int) (rightwidht * 0.019), 0, 0, 0);
			UIUtils.setViewMarginSize(fivbtn, (int) (rightwidht * 0.019), 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 选中其它金额输入框
		card_moneytv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to a custom amount clears the preset. clearCheck reports id -1, which
				// matches no branch in ChoiceMoney, so productCode is nulled explicitly and
				// confirmation is refused until digits are typed.
				card_moneytv.setSelected(true);
				radiogroup.clearCheck();
				productCode = null;
				// The keypad continues from whatever text the box already holds.
				keyPad.searchKeyword = card_moneytv.getText().toString();
				keyPad.requestFocus();
				keyPad.requestFocusFromTouch();
				
			}
		});
		// 确认充值按钮
		nextdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null productCode means the custom box was selected but left empty.
				if (productCode != null) {
					loader.setParams("", productCode, 7, GlobalConsts.SERVERID, GlobalConsts.MAC, GlobalConsts.USER);
					loader.startLoading();
				} else {
					Toast.makeText(SkywrothPayActivity.this, "金额有误", Toast.LENGTH_LONG).show();
				}
			}
		});
		// 输入其它金额
		card_moneytv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Empty text is skipped, so a radio button's setText("") does not overwrite the
				// preset it just chose. Typed "50" becomes "5000".
				if (card_moneytv.getText().toString().length() > 0) {
					radiogroup.clearCheck();
					productCode = card_moneytv.getText().toString() + "00";
				}
			}
		});
		// 协议文本
		xieyi.getPaint().setFlags(8); // 下划线设置
		xieyi.setBackgroundResource(R.drawable.greed_text_bg);	
		xieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UntilTools.showXCGreedText(SkywrothPayActivity.this);
			}
		});
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread. Any exception
	 * thrown by purchase is shown as a toast instead of crashing.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 99) {
				try {
					// orderData is null until a successful load completes.
					if (orderData != null) {
						ccApi.purchase(orderData, SkywrothPayActivity.this);
					}
				} catch (Exception e) {
					Toast.makeText(SkywrothPayActivity.this, "敬请期待...", Toast.LENGTH_SHORT).show();
				}
			}

		}
	};
	/**
	 * 选择金额
	 */
	RadioGroup.OnCheckedChangeListener ChoiceMoney = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == onebtn.getId()) {
				productCode = "2000";
				card_moneytv.setText("");
			} else if (checkedId == twobtn.getId()) {
				productCode = "3000";
				card_moneytv.setText("");
			} else if (checkedId == fivbtn.getId()) {
				productCode = "5000";
				card_moneytv.setText("");
			} else if (checkedId == tenbtn.getId()) {
				productCode = "10000";
				card_moneytv.setText("");
			}
		}
	};

	@Override
	public void onLoadComplete(Loader<XCRechargeData> arg0, XCRechargeData arg1) {
		if (arg1 != null) {
			// Any other status, or a null result, leaves orderData unchanged and starts no
			// purchase.
			if (arg1.status == 200) {
				Log.e("arg1", arg1 != null ? arg1.toString() : "ar1==null");
				// The price is read from productCode at completion time, not from the value sent
				// with the request. For example, "3000" gives the substring "30", which parses to
				// 30.0.
				orderData = new OrderData(MER_ID + "", "小葱币", "虚拟", arg1.data.orderNumber, "1",
						Double.parseDouble(productCode.substring(0, productCode.length() - 2)));
				// The background thread only posts message 99; the purchase itself runs in the
				// handler on the main thread.
				new Thread() {
					@Override
					public void run() {
						handler.sendEmptyMessage(99);
					}
				}.start();
			}
		}
	}

	@Override
	public void pBack(int resultstatus, String tradeid, String uslever, String resultmsg, double balance,
			String purchWay) {
		// 0 opens the success dialog, 1 opens the failure dialog, 2 shows the message from the
		// payment service, and any other status is ignored.
		if (resultstatus == 0) {
			showDialog(SkywrothPayActivity.this, true);
		} else if (resultstatus == 1) {
			showDialog(SkywrothPayActivity.this, false);
		} else if (resultstatus == 2) {
			Toast.makeText(SkywrothPayActivity.this, resultmsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onKeywordChanged(String keyword) {
		// Setting this text fires afterTextChanged, which is what turns keypad input into
		// productCode.
		card_moneytv.setText(keyword);
		Log.e("keyword", keyword + "");
	}
	/**
	 * 支付结果对话框
	 */
	public void showDialog(final Activity context, boolean yesorno) {
		// The dialog is shown before its views are looked up and before its window size is set.
		// Only the display metrics come from context; the strings come from this activity.
		final Dialog adialog = new Dialog(context, R.style.dialogtct);
		adialog.setContentView(R.layout.forzhifubao);
		Window dialogWindow = adialog.getWindow();
		adialog.show();
		TextView buygametitilTv = (TextView) adialog.findViewById(R.id.buygametitilTv);
		TextView gamenameTv = (TextView) adialog.findViewById(R.id.gamenameTv);
		TextView gamenameCost = (TextView) adialog.findViewById(R.id.gamenameCost);
		DirectoryUtils.setTextSize(gamenameTv, 34);
		DirectoryUtils.setTextSize(buygametitilTv, 34);
		DirectoryUtils.setTextSize(gamenameCost, 34);
		if (yesorno) {
			gamenameTv.setText(getString(R.string.account_toalipay_yes));
		} else {
			gamenameTv.setText(getString(R.string.account_toalipay_ohno));
		}
		buygametitilTv.setText(getString(R.string.cooca_pay));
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
		// The dialog is sized to half the screen in each direction, e.g. 960 x 540 on a 1920 x
		// 1080 display.
		lp.width = (int) (dm.widthPixels * 0.5);
		lp.height = (int) (dm.heightPixels * 0.5);
		adialog.getWindow().setAttributes(lp);

	}

	@Override
	protected void onDestroy() {
		// Pairs with keyPad.register() in FindAllView.
		keyPad.unregister();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page at once and consumes the event, so the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
