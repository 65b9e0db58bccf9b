/*
 * Dialog that collects a phone number and a top-up amount and then opens a second dialog. The
 * constructor inflates the layout, wires the views and listeners in findview, and registers the
 * receiver held by MyAccountCenterActivity for ACTION_NAME. The number field is prefilled from the
 * ctnum preference and trimmed when it grows past twelve characters, and tapping it opens
 * MyPopwindowPayNum instead of the soft keyboard. The next button checks the number with
 * UntilTools.isCTmoblie and, if it passes, shows CTsecendDialog with the number and NUMCHOICE,
 * then dismisses this dialog.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.util.HashMap;

public class PhoneRarcharg extends Dialog {

	StringBuilder builderAll = new StringBuilder();
	private boolean flag = true;
	private EditText editText;
	private RadioGroup group;
	private RadioButton button1,button2, button3, button4;
	private Context context;
	TextView ctmessagenum;
	TextView textView1;
	private Button nextBtn;
	private TextView textView;
	private TextView input_phone_notice;
	private Handler handler;


	Dialog dialog;

	TextView tomessageTx;
	private Button colesbtn;

	private TextView alreadymoney;
	private TextView readymoney;
	private Button racharg_go;
	String Jcontent = null;
	private Handler handler2;
    String historybackInfo = null;
    /**
     * Amount picked in the radio group; it starts at 2 to match the first button, which findview
     * checks by default.
     */
    int NUMCHOICE = 2;//选中的金额
    int TAG = 0;
    /**
     * The same action string is used for the receiver filter and for the close broadcast, so both
     * must keep this value.
     */
    public String ACTION_NAME = "com.broadcast";
    NeedInfomation infomation = new NeedInfomation();
    private Button buttonclosed;
    String mobileNum;
    private String ToCTMESSAGE;
    
    private String postCTMESSAGE;
	CTmobileMessage cTmobileMessage;
	

    
    
    protected HashMap<String, Object> mParameter = new HashMap<String, Object>();
    

	public static boolean CHAXUN = false;
	public PhoneRarcharg(Context context, int theme) {
		super(context, theme);
		// The layout must be set before findview so findViewById can resolve the views; the
		// listeners read the context field only on later clicks, after it is assigned below.
		this.setContentView(R.layout.phoneofct);
		findview(context,theme);
		handler = new Handler();
		this.context = context;
		registerBoradcastReceiver(context);
		
	}

	/**
	 * 注册广播接收
	 * 
	 */
	public void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		context.registerReceiver(MyAccountCenterActivity.mBroadcastReceiver, myIntentFilter);
	}
	
	private void findview(final Context cont,final int theme) {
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
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// With no stored number the default is returned and the field keeps whatever text the
		// layout gives it.
		String ctnum = cont.getSharedPreferences("CTphone", Activity.MODE_PRIVATE)
				.getString("ctnum", "");
         System.out.println(ctnum+"电话");		
		if (!ctnum.equals("")) {
			editText.setText(ctnum);//电话号码
		}
		// Checking the first button keeps the visible default in step with NUMCHOICE = 2.
		group.check(R.id.twobtn);
		button1.requestFocus();
		button1.setFocusableInTouchMode(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				button1.setFocusableInTouchMode(false);
				button1.setFocusable(false);
				// The buttons map, in order, to the amounts 2, 10, 20 and 30; an unmatched id
				// leaves NUMCHOICE unchanged.
				if (checkedId == button1.getId()) {
					NUMCHOICE = 2;
				} else if (checkedId == button2.getId()) {
					NUMCHOICE = 10;
				} else if (checkedId == button3.getId()) {
					NUMCHOICE = 20;
				} else if (checkedId == button4.getId()) {
					NUMCHOICE = 30;
				}
				button1.setFocusable(true);
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden before MyPopwindowPayNum is shown for this field.
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				new MyPopwindowPayNum(editText, editText, 2).show();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private boolean isEdit = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// isEdit is updated in afterTextChanged, so the notice follows the state left by
				// the previous change, including the setText that trimming triggers.
				if (!isEdit) {
					input_phone_notice.setVisibility(View.VISIBLE);
				} else {
					input_phone_notice.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				// When the text seen before the change is longer than 12, the character at
				// temp.length() - 1 is removed (index 12 for 13 characters), and setText writes it
				// back, which runs these callbacks again.
				if (temp.length() > 12) {
					isEdit = false;
					s.delete(temp.length() - 1, temp.length());
					editText.setText(s);
				} else {
					isEdit = true;
				}

			}
		});

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UntilTools.showXieYi(context);
			}
		});
		buttonclosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
        		Intent intent =new Intent(ACTION_NAME);
        		// Sends ACTION_NAME with CTchaxun set to 4, which the receiver registered in the
        		// constructor can read, and then dismisses.
        		intent.putExtra("CTchaxun",4);
         		context.sendBroadcast(intent); //发送广播
				dismiss();
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println(group.getCheckedRadioButtonId()+"选中的号码");
				String mobileNum = editText.getText().toString();
				
				Log.e("jin", "电话"+mobileNum);
				input_phone_notice.setVisibility(View.INVISIBLE);
				if (!mobileNum.equals("")) {
					if (UntilTools.isCTmoblie(mobileNum)) {
						// Only a positive amount moves on; each value set by the radio listener is
						// positive.
						if (NUMCHOICE > 0) {
							CTsecendDialog cTsecendDialog = new CTsecendDialog(
									cont, theme, mobileNum, NUMCHOICE);
							DisplayMetrics dm = new DisplayMetrics();
							((Activity) cont).getWindowManager()
									.getDefaultDisplay().getMetrics(dm);

							// The attributes are changed before show so the size takes effect: 70%
							// of each screen side, e.g. 1280 by 720 gives 896 by 504.
							cTsecendDialog.getWindow().getAttributes().width = (int) (dm.widthPixels * 0.7);
							cTsecendDialog.getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
							cTsecendDialog.show();
					
							dismiss();
						}
					} else {
						input_phone_notice.setVisibility(View.VISIBLE);
						// Reached when isCTmoblie rejects the number; the duration 1 equals
						// Toast.LENGTH_LONG.
						Toast.makeText(cont, "请确认是否是电信号码", 1).show();
					}

				} else {
					// An empty number field shows the unbanknum string instead.
					Toast.makeText(cont, R.string.unbanknum, 1).show();
				}

			}
		});
	}

}
