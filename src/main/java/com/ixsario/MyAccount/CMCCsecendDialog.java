package com.ixsario.MyAccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the China Mobile phone recharge: places the order (CMCCmobileMessage); the
 * operator then asks the user to confirm by SMS. A refused order shows the server's message. The
 * buttons close the recharge screens and broadcast "CTchaxun" to the account centre: 7 refreshes
 * the balance and shows the history, 6 returns to the China Mobile button.
 */
public class CMCCsecendDialog extends Dialog implements IresponseCucc {
	public String ACTION_NAME = "com.broadcast";
	CMCCmobileMessage cMmobileMessage;
	private Context context;
	private Button colsedBtn;
	private Button chaxunBtn;
	private TextView xieyiText;
	private Handler handler2;

	public CMCCsecendDialog(final Context context, int theme, String mobileNum, int money) {
		super(context, theme);
		setContentView(R.layout.cmccmessage_racharg);
		this.context = context;
		findview(context);
		handler2 = new Handler();
		cMmobileMessage = new CMCCmobileMessage(this, context, mobileNum, money,
				MyAccountCenterActivity.USERID, UserInfoMation.getserverId(),
				UserInfoMation.getmacadress());
		new Thread(cMmobileMessage).start();
	}

	private void findview(final Context context) {
		colsedBtn = (Button) findViewById(R.id.colesbtn);
		chaxunBtn = (Button) findViewById(R.id.chaxun_btn);
		xieyiText = (TextView) findViewById(R.id.xieyitext);
		chaxunBtn.requestFocus();
		xieyiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyiText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UntilTools.showXieYi(context);
			}
		});
		colsedBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close(6);
			}
		});
		chaxunBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close(7);
			}
		});
	}

	/**
	 * Tells the account centre what to do next, then closes this dialog and the China Mobile
	 * screen.
	 */
	private void close(int ctchaxun) {
		Intent intent = new Intent(ACTION_NAME);
		intent.putExtra("CTchaxun", ctchaxun);
		context.sendBroadcast(intent);
		dismiss();
		if (CMCCActivity.getIntance() != null) {
			CMCCActivity.getIntance().finish();
		}
	}

	/**
	 * Shows the message of a reply whose status is not 200.
	 */
	public void responseCucc(Object context, Object obj) {
		try {
			JSONObject jsb = new JSONObject("" + obj);
			if (jsb.optInt("status") != 200) {
				final String message = jsb.optString("message");
				handler2.post(new Runnable() {
					public void run() {
						Toast.makeText(CMCCsecendDialog.this.context, message, Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
