/*
 * Collects a phone number and an amount, and opens CTsecendDialog only for a number that
 * UntilTools.isCTmoblie accepts. The number CTsecendDialog last saved under "ctnum" in the
 * "CTphone" preferences fills the field in advance. onCreate publishes this screen through a
 * static field so the dialog can finish it. It also registers the account centre's static receiver
 * for "com.broadcast", through which the close button and the dialog report the next step.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.android.applicationxc.R;

/**
 * China Telecom phone recharge screen of the account centre: the user enters a Telecom number and
 * picks 2, 5, 10 or 20 yuan; "next" opens CTsecendDialog, which places the order. Like
 * CMCCActivity and CUCCracharActivity it is reached through getIntance() to be closed.
 */
public class CTracharActivity extends Activity {
	public String ACTION_NAME = "com.broadcast";
	/**
	 * Set in onCreate; CTsecendDialog reads it through getIntance to finish this screen.
	 */
	private static CTracharActivity instance;
	private RadioGroup group;
	private TextView editText;
	private TextView textView;
	private TextView input_phone_notice;
	private Button nextBtn;
	private Button buttonclosed;
	CTsecendDialog cTsecendDialog;
	/** Chosen amount in yuan. */
	int NUMCHOICE = 2;

	public static CTracharActivity getIntance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.phoneofct);
		instance = this;
		// The style is passed on as the theme of each CTsecendDialog this screen opens.
		findview(this, R.style.dialogtct);
		registerBoradcastReceiver(this);
	}

	/** Lets the account centre hear the "com.broadcast" answers of the recharge dialogs. */
	public void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		context.registerReceiver(MyAccountCenterActivity.mBroadcastReceiver, myIntentFilter);
	}

	private void findview(final Context cont, final int theme) {
		input_phone_notice = (TextView) findViewById(R.id.input_phone_notice);
		group = (RadioGroup) findViewById(R.id.radiogroup);
		textView = (TextView) findViewById(R.id.xieyitext);
		editText = (TextView) findViewById(R.id.editphone);
		nextBtn = (Button) findViewById(R.id.nextdBtn);
		buttonclosed = (Button) findViewById(R.id.colesbtn);
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// The empty default means no number was saved, so the field keeps its layout text.
		String ctnum = cont.getSharedPreferences("CTphone", Context.MODE_PRIVATE).getString("ctnum", "");
		if (!ctnum.equals("")) {
			editText.setText(ctnum);
		}
		// Checked before the listener is set, so no callback fires; NUMCHOICE keeps its initial 2,
		// which matches this button.
		group.check(R.id.twobtn);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// A checked id outside these four leaves the previous amount in place.
				if (checkedId == R.id.twobtn) {
					NUMCHOICE = 2;
				} else if (checkedId == R.id.fivbtn) {
					NUMCHOICE = 5;
				} else if (checkedId == R.id.cttenbtn) {
					NUMCHOICE = 10;
				} else if (checkedId == R.id.twentybtn) {
					NUMCHOICE = 20;
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyPopwindowPayNum(editText, editText, 2).show();
			}
		});
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UntilTools.showXieYi(CTracharActivity.this);
			}
		});
		buttonclosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ACTION_NAME);
				// Code 4 tells the account centre that the user left the recharge without placing
				// an order.
				intent.putExtra("CTchaxun", 4);
				sendBroadcast(intent);
				finish();
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileNum = editText.getText().toString();
				// A rejected number only shows the notice, and no order is placed.
				if (UntilTools.isCTmoblie(mobileNum)) {
					input_phone_notice.setVisibility(View.INVISIBLE);
					cTsecendDialog = new CTsecendDialog(cont, theme, mobileNum, NUMCHOICE);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Both sizes are set on the attributes before show: a 1280 by 720 screen gives
					// a 896 by 504 dialog.
					cTsecendDialog.getWindow().getAttributes().width = (int) (dm.widthPixels * 0.7);
					cTsecendDialog.getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
					cTsecendDialog.show();
				} else {
					input_phone_notice.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
