package com.ixsario.MyAccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.android.applicationxc.R;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the China Telecom phone recharge: places the order (CTmobileMessage) and shows
 * the confirmation SMS the user has to send, its text and the number to send it to. The buttons
 * close the recharge screens and broadcast "CTchaxun" to the account centre: 2 refreshes the
 * balance and shows the history, 5 refreshes the balance.
 */
public class CTsecendDialog extends Dialog implements IresponseCucc {
	public String ACTION_NAME = "com.broadcast";
	CTmobileMessage cTmobileMessage;
	private Context context;
	private Button colsedBtn;
	private Button chaxunBtn;
	private TextView xieyiText;
	private TextView tomessageTx;
	private TextView ctmessagenum;
	private Handler handler2;

	public CTsecendDialog(final Context context, int theme, String mobileNum, int money) {
		super(context, theme);
		setContentView(R.layout.ctmessage_racharg);
		this.context = context;
		findview(context);
		SharedPreferences ctphone = context.getSharedPreferences("CTphone", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ctphone.edit();
		editor.putString("ctnum", mobileNum);
		editor.commit();
		handler2 = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					String[] sms = (String[]) msg.obj;
					ctmessagenum.setText(sms[0]);
					tomessageTx.setText(sms[1]);
				}
				super.handleMessage(msg);
			}
		};
		cTmobileMessage = new CTmobileMessage(this, context, mobileNum, money,
				MyAccountCenterActivity.USERID, UserInfoMation.getmacadress(),
				UserInfoMation.getserverId());
		new Thread(cTmobileMessage).start();
	}

	private void findview(final Context context) {
		colsedBtn = (Button) findViewById(R.id.colesbtn);
		chaxunBtn = (Button) findViewById(R.id.chaxun_btn);
		xieyiText = (TextView) findViewById(R.id.xieyitext);
		tomessageTx = (TextView) findViewById(R.id.tomessage);
		ctmessagenum = (TextView) findViewById(R.id.ctmessagenum);
		chaxunBtn.requestFocus();
		xieyiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyiText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UntilTools.showXieYi(context);
			}
		});
		colsedBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close(5);
			}
		});
		chaxunBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close(2);
			}
		});
	}

	/**
	 * Tells the account centre what to do next, then closes this dialog and the CT screen.
	 */
	private void close(int ctchaxun) {
		Intent intent = new Intent(ACTION_NAME);
		intent.putExtra("CTchaxun", ctchaxun);
		context.sendBroadcast(intent);
		dismiss();
		if (CTracharActivity.getIntance() != null) {
			CTracharActivity.getIntance().finish();
		}
	}

	/**
	 * Reads "number$text" from data.message of a 200 reply and shows it.
	 */
	public void responseCucc(Object context, Object obj) {
		try {
			JSONObject jsb = new JSONObject("" + obj);
			if (jsb.optInt("status") == 200 && jsb.has("data")) {
				JSONObject data = jsb.getJSONObject("data");
				if (data.has("message")) {
					StringTokenizer token = new StringTokenizer(data.getString("message"), "$");
					if (token.countTokens() < 2) {
						return;
					}
					String toMsgNum = token.nextToken();
					String postNum = token.nextToken();
					handler2.obtainMessage(100, new String[] { toMsgNum, postNum }).sendToTarget();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
