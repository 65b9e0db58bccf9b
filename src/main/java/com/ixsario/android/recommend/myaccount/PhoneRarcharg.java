/*
 * Shows a recharge dialog where the user picks an amount and enters a phone number, then hands
 * both to a CTsecendDialog. The constructor inflates the layout, wires the views in findview and
 * registers MyAccountCenterActivity.mBroadcastReceiver for ACTION_NAME on the given context. The
 * radio group keeps NUMCHOICE in step with the chosen amount, and a text watcher caps the number's
 * length. The next button checks the number before opening the second dialog and dismissing this
 * one. The close button instead broadcasts a code of 4 before dismissing.
 */
package com.ixsario.android.recommend.myaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.util.HashMap;

public class PhoneRarcharg extends Dialog {
	private TextView input_phone_notice;
	private RadioGroup group;
	private RadioButton button1, button2, button3, button4;
	private Button nextBtn, buttonclosed;
	private TextView textView, alreadymoney, readymoney;
	private Handler handler;
	public static boolean CHAXUN;
	TextView textView1, ctmessagenum, tomessageTx;
	StringBuilder builderAll = new StringBuilder();

	private String postCTMESSAGE, ToCTMESSAGE;

	Dialog dialog;
	CTmobileMessage cTmobileMessage;
	private Handler handler2;
	String mobileNum;
	private Button colesbtn;
	private EditText editText;
	private Button racharg_go;
	private Button chaxun;
	private boolean flag = true;
	String Jcontent = null;
	String historybackInfo = null;
	/**
	 * Starts at 2 to match the first radio button, which findview checks by default.
	 */
	int NUMCHOICE = 2;
	int TAG = 0;
	public String ACTION_NAME = "com.broadcast";
	NeedInfomation infomation = new NeedInfomation();
	private Context context;

	public PhoneRarcharg(final Context cont, final int theme) {

		super(cont, theme);
		setContentView(R.layout.phoneofct);
		findview(cont, theme);
		handler = new Handler();
		this.context = cont;
		registerBoradcastReceiver(cont);
	}

	/**
	 * Listens on ACTION_NAME, the same action the close button broadcasts, so that broadcast
	 * reaches MyAccountCenterActivity.mBroadcastReceiver.
	 */
	public void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		context.registerReceiver(MyAccountCenterActivity.mBroadcastReceiver,
				myIntentFilter);
	}

	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();

	private void findview(final Context cont, final int theme) {
		input_phone_notice = (TextView) findViewById(R.id.input_phone_notice);
		group = (RadioGroup) findViewById(R.id.radiogroup);
		button1 = (RadioButton) findViewById(R.id.twobtn);
		button2 = (RadioButton) findViewById(R.id.fivbtn);
		button3 = (RadioButton) findViewById(R.id.cttenbtn);
		button4 = (RadioButton) findViewById(R.id.twentybtn);
		textView = (TextView) findViewById(R.id.xieyitext);
		editText = (EditText) findViewById(R.id.editphone);
		nextBtn = (Button) findViewById(R.id.nextdBtn);
		buttonclosed = (Button) findViewById(R.id.colesbtn);
		// 下划线
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 提取电信号码
		SharedPreferences ctphone = cont.getSharedPreferences("CTphone",
				Context.MODE_PRIVATE);
		// When no number was saved under ctnum, the field stays blank.
		String ctnum = ctphone.getString("ctnum", "");
		System.out.println(ctnum + "电话");
		if (!ctnum.equals("")) {
			editText.setText(ctnum);
		}

		group.check(R.id.twobtn);
		button1.requestFocus();
		button1.setFocusableInTouchMode(true);
		/**
		 * 选择 充值金额
		 */

		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Focus on button1 is switched off and back on around the update.
				button1.setFocusableInTouchMode(false);
				button1.setFocusable(false);
				// The four buttons map to amounts 2, 10, 20 and 30; any other checked id leaves
				// NUMCHOICE unchanged.
				if (arg1 == button1.getId()) {
					NUMCHOICE = 2;
				} else if (arg1 == button2.getId()) {
					NUMCHOICE = 10;
				} else if (arg1 == button3.getId()) {
					NUMCHOICE = 20;
				} else if (arg1 == button4.getId()) {
					NUMCHOICE = 30;
				}
				button1.setFocusable(true);

			}
		});

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard, then shows a MyPopwindowPayNum popup built on this
				// field with argument 2.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				new MyPopwindowPayNum(editText, editText, 2).show();
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private boolean isEdit = true;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// isEdit is false only during the reset made by afterTextChanged, so the notice
				// shows when the limit was hit and hides during normal typing.
				if (!isEdit) {
					input_phone_notice.setVisibility(View.VISIBLE);
				} else {
					input_phone_notice.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				this.temp = arg0;

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Caps the field at 12 characters: typing a 13th gives length 13, so the last
				// character is deleted and the text set again, leaving 12. setText re-enters this
				// watcher, which is why isEdit is set first.
				if (this.temp.length() > 12) {
					isEdit = false;
					arg0.delete(temp.length() - 1, temp.length());
					editText.setText(arg0);
				} else {
					isEdit = true;
				}
			}
		});

		// 充值须知
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UntilTools.showXieYi(context);
			}
		});

		buttonclosed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ACTION_NAME);
				// Code 4 in the CTchaxun extra goes to the receivers registered for ACTION_NAME
				// before the dialog closes.
				intent.putExtra("CTchaxun", 4);
				context.sendBroadcast(intent);
				dismiss();
			}
		});

		// 充值按钮
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println(group.getCheckedRadioButtonId() + "选中的号码");
				String mobileNum = editText.getText().toString();
				Log.e("jin", "电话" + mobileNum);
				final CTsecendDialog cTsecendDialog;
				input_phone_notice.setVisibility(View.INVISIBLE);
				// Empty input gets the unbanknum toast. A number that UntilTools.isCTmoblie
				// rejects gets the notice and a toast. Only an accepted number moves on.
				if (!mobileNum.equals("")) {
					if (UntilTools.isCTmoblie(mobileNum)) {
						// NUMCHOICE only takes 2, 10, 20 or 30, so this holds for every accepted
						// number.
						if (PhoneRarcharg.this.NUMCHOICE > 0) {
							// The cast of cont to Activity below means this dialog must be built
							// with an Activity context.
							cTsecendDialog = new CTsecendDialog(cont, theme,
									mobileNum, NUMCHOICE);
							// ----------------------宽度
							// 高度----------------
							DisplayMetrics dm = new DisplayMetrics();
							((Activity) cont).getWindowManager()
									.getDefaultDisplay().getMetrics(dm);
							WindowManager.LayoutParams params = cTsecendDialog
									.getWindow().getAttributes();
							float width = dm.widthPixels;
							float heigh = dm.heightPixels;
							// Sizes are 70% of the screen: a 1280 by 720 display gives 896 by 504.
							params.width = (int) (width * 0.7);
							params.height = (int) (heigh * 0.7);

							cTsecendDialog.show();

							// This dialog closes once the second one is shown, so the flow
							// continues in CTsecendDialog.
							dismiss();
						}
					} else {
						input_phone_notice.setVisibility(View.VISIBLE);
						Toast.makeText(cont, "请确认是否是电信号码", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(cont, R.string.unbanknum, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
