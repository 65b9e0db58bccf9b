/*
 * Full-screen activity where the user picks a top-up amount and enters a phone number. A number
 * saved in SharedPreferences "CMphone" is prefilled. The next button checks the number with
 * UntilTools.isCMCCmoblie, saves it, and opens a CMCCsecendDialog with the number and the chosen
 * amount. The close button reads the static CXORCLOSE: 0 broadcasts ACTION_NAME and finishes, 1
 * returns focus to MyAccountCenterActivity.cmccBtn and finishes. onCreate publishes the activity
 * through the static instance and registers MyAccountCenterActivity.mBroadcastReceiver for
 * ACTION_NAME.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.android.applicationxc.R;

public class CMCCActivity extends Activity {
	NeedInfomation infomation= new NeedInfomation();
	/**确认充值对话框*/
    CMCCsecendDialog cMmobileMessage;
    CTsecendDialog cTsecendDialog;
    private RadioGroup group;
    private RadioButton button1;
    private RadioButton button2;
    private RadioButton button3;
    private RadioButton button4;
    private TextView textView;
    private TextView editText;
    private Button nextBtn;
    public static Button buttonclosed;
    /**电话号码提示信息*/
    private TextView input_phone_notice;
    /**弹出图层*/
	Dialog dialog;
	private Handler handler2;
	String mobileNum;
	/**存储充值金额选择初始值*/
	int NUMCHOICE=1;
	int TAG=0;
	/**关闭按钮行为标志 0:发送广播后关闭，1：返回账户中心*/
	public static int CXORCLOSE;
	/**
	 * 广播Action
	 */
	public String ACTION_NAME="com.broadcast";
	/**
	 * Null until the first onCreate runs, and replaced by each later onCreate.
	 */
	private static CMCCActivity instance;
	 TextView textView1;
	 /**
	  * Returns the activity most recently created, not necessarily one still on screen.
	  */
	 public static CMCCActivity getIntance(){
		 return instance;
		
	 }
	@Override
	/**
	 * 重写OnCreate()方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		setContentView(R.layout.cmcc_phoneofct);
		instance=this;
		handler = new Handler();
		findview(this, R.style.dialogtct);
		// Registered on every onCreate, so each new instance registers the shared receiver again.
		registerBoradcastReceiver(this);
		
	}
	
	//控件实例化
	private void findview(Context cont, int dialogtct) {
		input_phone_notice = (TextView) findViewById(R.id.input_phone_notice);
		group=(RadioGroup) findViewById(R.id.radiogroup);
		button1=(RadioButton) findViewById(R.id.twobtn);
		button2=(RadioButton) findViewById(R.id.fivbtn);
		button3=(RadioButton) findViewById(R.id.cttenbtn);
		button4=(RadioButton) findViewById(R.id.twentybtn);
		textView=(TextView) findViewById(R.id.xieyitext);
        editText=(TextView) findViewById(R.id.editphone);
		nextBtn=(Button) findViewById(R.id.nextdBtn);
		buttonclosed=(Button) findViewById(R.id.colesbtn);
	
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线设置
		
		SharedPreferences sp = cont.getSharedPreferences("CMphone",
				Context.MODE_PRIVATE);
		// The empty-string default means no number has been saved yet, so the field stays blank.
		String cmccnum = sp.getString("cmccnum", "");
		System.out.println(cmccnum+"电话");      

		if (!cmccnum.equals("")) {
			editText.setText(cmccnum);
		}

		
		// twobtn starts checked to match NUMCHOICE's initial value of 1.
		group.check(R.id.twobtn);
		button1.requestFocus();
		button1.setFocusableInTouchMode(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int i) {
				// button1 loses focusability while the choice is handled; the call before the
				// listener ends makes it focusable again, but not in touch mode.
				button1.setFocusableInTouchMode(false);
				button1.setFocusable(false);
				// The buttons map to NUMCHOICE values 1, 2, 5 and 10, the same values
				// CMCCmobileMessage.messageinfo maps to product codes.
				if(i==button1.getId()){
					NUMCHOICE=1;
					
				}else if (i==button2.getId()) {
					NUMCHOICE=2;
				}else if (i==button3.getId()) {
					NUMCHOICE=5;
				}else if (i==button4.getId()) {
					NUMCHOICE=10;
				}
				
				button1.setFocusable(true);//恢复可获取焦点
			}
		});
		
		editText.setOnClickListener(new View.OnClickListener() {  //弹出号码键盘    
			
			@Override
			public void onClick(View view) {
			
				// A tap opens a custom pop-up number pad for the field instead of relying on the
				// system keyboard.
				MyPopwindowPayNum myPopwindow =new MyPopwindowPayNum(editText,  editText, 2);

		        myPopwindow.show();
				
			}
		});
		
	
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					editText.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_paytextbox_focused));
				} else {
					editText.setBackgroundDrawable(getResources().getDrawable(
	                       R.drawable.bg_paytextbox_default));
				}
			}
		});
		
		
		
        // Caps the number at 12 characters. When afterTextChanged sees more than 12, it deletes
        // the last character and calls setText, which runs this watcher again. Because
        // onTextChanged runs before afterTextChanged, the notice's visibility follows isEdit from
        // the previous change.
        editText.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			private boolean isEdit = true;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isEdit) {
					input_phone_notice.setVisibility(View.VISIBLE);
				} else {
					input_phone_notice.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp=s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(temp.length()>12){
					isEdit = false;
					s.delete(temp.length()-1, temp.length());
					editText.setText(s);
				}
				else{
					isEdit = true;
				}
			}
		});
	
        textView.setOnClickListener(new View.OnClickListener() {//服务条款查看
			
			@Override
			public void onClick(View v) {
				
				UntilTools.showXieYi(CMCCActivity.this);
				
			}
		});
        
        
        
        //关闭按钮
		buttonclosed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			   // CXORCLOSE is static and defaults to 0, so the broadcast path runs unless another
			   // class sets it to 1.
			   if(CXORCLOSE==0)
				{
				   Log.e("onClick", "onClick"+CXORCLOSE);
				  
					Intent intent = new Intent(ACTION_NAME);
					// The broadcast reaches MyAccountCenterActivity.mBroadcastReceiver, which
					// registerBoradcastReceiver subscribed to ACTION_NAME.
					intent.putExtra("CTchaxun", 8);
					CMCCActivity.this.sendBroadcast(intent);
					CMCCActivity.this.finish();
					
				}
				else if (CXORCLOSE==1)
				{
					Log.e("onClick", "onClick"+CXORCLOSE);
					// This relies on MyAccountCenterActivity.cmccBtn having been assigned;
					// otherwise it throws a NullPointerException.
					MyAccountCenterActivity.cmccBtn.requestFocus();
					MyAccountCenterActivity.cmccBtn.requestFocusFromTouch();
					CMCCActivity.this.finish();
				}
				
			}
		});
		
        //下一步按钮
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String mobileNum;
				System.out.println(group.getCheckedRadioButtonId()+"选中的号码");

				// This local mobileNum hides the field of the same name, so the field is never set
				// here.
				mobileNum = editText.getText().toString();
				Log.e("jin", "电话" + mobileNum);
				input_phone_notice.setVisibility(View.INVISIBLE);
				if (!mobileNum.equals("")) {

					// Only a number that passes the check is saved, so the next launch prefills
					// the last valid number.
					if (UntilTools.isCMCCmoblie(mobileNum)) {
						SharedPreferences sp= cont.getSharedPreferences("CMphone",
								Context.MODE_PRIVATE);
					    SharedPreferences.Editor editor=sp.edit();
					    editor.putString("cmccnum", mobileNum+"");
					    editor.commit();

						// NUMCHOICE starts at 1 and is only ever set to 1, 2, 5 or 10, so this
						// test always passes.
						if(NUMCHOICE>0){
						cMmobileMessage = new CMCCsecendDialog(cont,
								dialogtct, mobileNum, NUMCHOICE);

						DisplayMetrics displayMetrics = new DisplayMetrics();

						((Activity) cont).getWindowManager().getDefaultDisplay()
								.getMetrics(displayMetrics);

						// The dialog is sized to 70% of the screen in each direction, so a
						// 1920x1080 display gives a 1344x756 dialog.
						cMmobileMessage.getWindow().getAttributes().width = (int) (displayMetrics.widthPixels * 0.7);
						cMmobileMessage.getWindow().getAttributes().height = (int) (displayMetrics.heightPixels * 0.7);
						cMmobileMessage.show();
						flag = false;
						}	
					} else {
						input_phone_notice.setVisibility(View.VISIBLE);
					}
				} else {
					input_phone_notice.setVisibility(View.VISIBLE);
				}

			}
		});
		
		
	}
	
	private boolean flag = true;
	String Jcontent = null, historybackInfo = null;
	TextView tomessageTx, ctmessagenum;
	private TextView alreadymoney,readymoney;
	StringBuilder builderAll = new StringBuilder();
	private String postCTMESSAGE;
	private Button colesbtn,racharg_go;
	private String ToCTMESSAGE;
	private Button chaxun;
	
	/**实例化广播接收*/
	public void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// The receiver is a static field of MyAccountCenterActivity, so broadcasts from here are
		// handled by that shared object.
		context.registerReceiver(MyAccountCenterActivity.mBroadcastReceiver, myIntentFilter);
	}
	
	private Handler handler;


	@Override
	/**
	 * <p>Function: onKeyDown</p>: 具体方法详见父类
	 *  @param keyCode
	 *  @param event
	 *  @return
	 *  @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is dismissed before finish() so its window does not outlive the finishing
			// activity.
			if (cMmobileMessage != null && cMmobileMessage.isShowing()) {//返回按钮的响应
				cMmobileMessage.dismiss();
				cMmobileMessage = null;
			}
			finish();
		}
		// The key event still passes to the default handling, so Back also takes its normal path
		// after finish().
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
