/*
 * Full-screen first recharge screen where the user enters a phone number. If
 * UntilTools.isCUCCmoblie accepts the number, it is handed to a CUCCmobileRacharg dialog sized to
 * 68% of the display. onCreate stores the activity in the static instance so the dialog can finish
 * it, and registers the shared broadcast receiver. findview prefills the number last saved under
 * "CUCCphone". The static CXORCLOSE decides whether closing broadcasts or returns focus to
 * MyAccountCenterActivity.cuccBtn.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.util.HashMap;

public class CUCCracharActivity extends Activity{
	private Handler handler;
	private TextView textView;
	TextView textView1;
	private TextView input_phone_notice;
	private TextView editText;
	private TextView readymoney;
	private TextView alreadymoney;
	private Button colesbtn;
	private boolean flag=true;
	private Button nextBtn;
	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	private RadioButton button4;
	String Jcontent=null;
	String historybackInfo=null;
	private RadioGroup group;
	private Button racharg_go;
	private Button chaxun;
	public static Button buttonclosed;
	/**
	 * Read by the close button: 0, its default, broadcasts "CTchaxun" 3 and finishes. 1 refocuses
	 * cuccBtn and finishes. Any other value does nothing.
	 */
	public static int CXORCLOSE;
	Dialog dialog;
	CUCCmobileRacharg cUCCsecendDialog;
	int NUMCHOICE=2;
	int TAG=0;
	public String  ACTION_NAME="com.broadcast";
	private static CUCCracharActivity instance;
	CTmobileMessage cTmobileMessage;
	private String postCTMESSAGE;
	private String ToCTMESSAGE;
	NeedInfomation infomation=new NeedInfomation();
	String mobileNum;
	protected HashMap<String, Object>  mParameter = new HashMap<String, Object>();
	/**
	 * Returns the activity from the most recent onCreate, or null before any onCreate.
	 */
	public static CUCCracharActivity getIntance(){
    	
        return instance;
    } 
	TextView tomessageTx;
	TextView ctmessagenum;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cucc_phoneofct);
		// Set before any dialog exists, because the dialog's buttons finish the activity through
		// getIntance.
		instance=this;
		// The dialog theme is carried into the next button handler, which builds CUCCmobileRacharg
		// with it.
		findview(this, R.style.dialogtct);
		handler=new Handler();
		registerBoradcastReceiver(this);


	}

	StringBuilder builderAll=new StringBuilder();
	/**
	 * Registers MyAccountCenterActivity.mBroadcastReceiver for ACTION_NAME, the same action the
	 * dialog and close button broadcast.
	 */
	public void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		//注册广播
		context. registerReceiver(MyAccountCenterActivity.mBroadcastReceiver, myIntentFilter);
		
	}
	
	
	private void findview(Context context,int style) {	
		final Context cont = context;
		final int theme = style;
		input_phone_notice=(TextView)findViewById(R.id.input_phone_notice);
		textView=(TextView)findViewById(R.id.xieyitext);
		editText=(TextView)findViewById(R.id.editphone);
		nextBtn=(Button)findViewById(R.id.nextdBtn);	
		buttonclosed = (Button)findViewById(R.id.colesbtn);
		
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		editText.requestFocus();
		editText.requestFocusFromTouch();
		// An empty default means no number was saved, so the field keeps its layout text.
		String ctnum=context.getSharedPreferences("CUCCphone", Context.MODE_PRIVATE).getString("cuccnum", "");
		System.out.println(ctnum+"电话");
		if(!ctnum.equals("")){
		editText.setText(ctnum);
		}
		editText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				MyPopwindowPayNum mp = new MyPopwindowPayNum(editText,editText,2);
				mp.show();
			}
		});
		
	    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_paytextbox_focused));
				}else{
					editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_paytextbox_default));
				}
				
			}
		});
	    editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private boolean isEdit = true;
			
			// isEdit is false only just after afterTextChanged trimmed the text, so the setText
			// there shows input_phone_notice.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//超过最大长度时显示提示
				if(!isEdit) {
					input_phone_notice.setVisibility(View.VISIBLE);
				}
				else {
					input_phone_notice.setVisibility(View.INVISIBLE);
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}
			
			public void afterTextChanged(Editable s) {
				// When the length read from temp exceeds 12, the last character is deleted and the
				// text is set again, which runs this watcher once more.
				if(temp.length() > 12){
					isEdit = false;
					s.delete(temp.length()-1, temp.length());
					editText.setText(s);					
				}
				else {
					isEdit = true;
				}
				
			}
		});
	
		textView.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				UntilTools.showXieYi(CUCCracharActivity.this);		
			}
		});
		

		
		
		buttonclosed.setOnClickListener(new View.OnClickListener() {
		
			
			public void onClick(View v) {
				if(CXORCLOSE==0){
				Log.e("onClick", "onClick"+CXORCLOSE);
				Intent intent=new Intent(ACTION_NAME);
				intent.putExtra("CTchaxun", 3);	
				CUCCracharActivity.this.sendBroadcast(intent);
				CUCCracharActivity.this.finish();
				}else if(CXORCLOSE==1){
					Log.e("onClick", "onClick"+CXORCLOSE);
					MyAccountCenterActivity.cuccBtn.requestFocus();
					MyAccountCenterActivity.cuccBtn.requestFocusFromTouch();
					CUCCracharActivity.this.finish();
				}
			}
		});
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
		
			public void onClick(View v) {
				 boolean isnet=true;	
					if(isnet){
				String mobileNum=editText.getText().toString();
				Log.e("jin", "电话"+mobileNum);
				
				input_phone_notice.setVisibility(View.INVISIBLE);
				// An empty number and a number rejected by isCUCCmoblie both show
				// input_phone_notice.
				if(!mobileNum.equals("")){				
					//查询提交的手机号码是否正确	
						if(UntilTools.isCUCCmoblie(mobileNum)){
							
							// The dialog opens only while NUMCHOICE is positive; it starts at 2.
							if(NUMCHOICE>0){
								// Constructing the dialog already saves the number and sends the
								// order request.
								cUCCsecendDialog=new CUCCmobileRacharg(cont, theme,mobileNum);
								DisplayMetrics dm = new DisplayMetrics();
				                 ((Activity)cont).getWindowManager().getDefaultDisplay().getMetrics(dm);
				                 // On a 1920×1080 display this gives 1305×734, because the int
				                 // casts drop the fractions of 1305.6 and 734.4.
				                 cUCCsecendDialog.getWindow().getAttributes().width = (int) (dm.widthPixels * 0.68);
				                 cUCCsecendDialog.getWindow().getAttributes().height = (int) (dm.heightPixels* 0.68);
								cUCCsecendDialog.show();	
                                flag=false;
								
								}
						}else {
							input_phone_notice.setVisibility(View.VISIBLE);
						}

					
				}else{
					
					input_phone_notice.setVisibility(View.VISIBLE);
				}}else{
					Toast.makeText(cont, R.string.neterror, Toast.LENGTH_LONG).show();
				}	
			}
		});		
	}	
	

	

	
}
