/*
 * Dialog for the second recharge step. Building it saves the phone number under "CUCCphone" and
 * creates a CUCCmobileMessage. sendpostInfo then runs that message on a private Looper thread. The
 * server reply comes back through responseCucc on that thread, which passes the first
 * "$"-separated token of data.message to handler2 for display in cuccmessagetext. The close and
 * query buttons broadcast ACTION_NAME with a "chaxun" extra, dismiss the dialog and finish the
 * CUCCracharActivity instance. dismiss also quits the background Looper.
 */
package com.ixsario.MyAccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.android.applicationxc.R;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CUCCmobileRacharg extends Dialog implements IresponseCucc{
	CUCCmobileMessage cmobileMessage;
	private Button colsedBtn;
	private Button rachargGoon;
	private Button chaxunBtn;
	String CTMESSAGE;
	private TextView xieyiText;
	private Context context;
	private Handler handler;
	Thread thread;
	private Handler handler2;
	/**
	 * Set true by the query button; this class never sets it back.
	 */
	public static boolean flag=false;
	private TextView cuccmessagetext;
	String Jcontent=null;
	String messageinfo=null;
	NeedInfomation infomation=new NeedInfomation();
	public String ACTION_NAME="com.broadcast";
	public CUCCmobileRacharg(final Context context, int theme,String mobileNum) {
		super(context, theme);
		// Must come before findview, which looks these views up in this layout.
		setContentView(R.layout.cuccracharg);
		findview(context, theme);
		this.context=context;
		SharedPreferences cuccnum=context.getSharedPreferences("CUCCphone", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1=cuccnum.edit();
		editor1.putString("cuccnum",mobileNum);
		// commit writes synchronously, so CUCCracharActivity can prefill this number next time it
		// opens.
		editor1.commit();
		// The 2 is the money argument, which CUCCmobileMessage sends as paymentType.
		cmobileMessage=new CUCCmobileMessage(this,context,mobileNum,2,MyAccountCenterActivity.USERID,UserInfoMation.getmacadress(),UserInfoMation.getserverId());
		// The order request starts here, before show() is called on the dialog.
		thecuccmobile();
		registerBoradcastReceiver(context);

	}
	public  void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		//注册广播
		context. registerReceiver(MyAccountCenterActivity.mBroadcastReceiver, myIntentFilter);
		
	}
	
	private void findview(final Context context, int theme) {
		colsedBtn=(Button)findViewById(R.id.colesbtn);
		rachargGoon=(Button)findViewById(R.id.racharg_go);
		chaxunBtn=(Button)findViewById(R.id.chaxun_btn);
		chaxunBtn.requestFocus();
		chaxunBtn.requestFocusFromTouch();
		xieyiText=(TextView)findViewById(R.id.xieyitext);
		xieyiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cuccmessagetext=(TextView)findViewById(R.id.cuccmessagetext);
		xieyiText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 UntilTools.showXieYi(context);			
			}
		});
		colsedBtn.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {	
				Intent intent=new Intent(ACTION_NAME);
				// Extra value 3 marks closing, while the query button sends 1.
				intent.putExtra("chaxun", 3);
				context.sendBroadcast(intent);
				CUCCmobileRacharg.this.dismiss();
				if(CUCCracharActivity.getIntance()!=null){
					CUCCracharActivity.getIntance().finish();
				}
	
			}
			
		});
		rachargGoon.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				// Disables rachargGoon for 120000 ms, ticking every 1000 ms, then restores it. A
				// new order request starts at once.
				new TimeCount(120000, 1000, rachargGoon).start();
				cuccmessagetext.setText(R.string.rechargtext);
				thecuccmobile();
			}
		});
		chaxunBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				flag=true;
				Log.e("CUCC", "查询"+CUCCmobileRacharg.flag);
				Intent intent=new Intent(ACTION_NAME);
				intent.putExtra("chaxun", 1);
	
				
				context.sendBroadcast(intent);
				CUCCmobileRacharg.this.dismiss();
				if(CUCCracharActivity.getIntance()!=null){
					CUCCracharActivity.getIntance().finish();
				}
				
				
			}
		});
	}
	/**
	 * 联通充值
	 */
	private void thecuccmobile() {	
		
		// handler2 is created on the thread calling thecuccmobile, either the constructor or a
		// click. That is where messages from responseCucc are handled and cuccmessagetext is
		// updated.
		sendpostInfo(cmobileMessage);
		handler2=new Handler(){
			public void handleMessage(Message  msg){
				switch (msg.what) {
				case 100:
					cuccmessagetext.setText(String.valueOf(msg.obj));
					break;				
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
	}

	/**
	 * Called from CUCCmobileMessage.run on the background Looper thread. It needs "status" 200 and
	 * a "data" object. For example, {"status":200,"data":{"message":"abc$def"}} displays "abc".
	 */
	public void responseCucc(Object context, Object obj) {
	if(obj!=null){
		JSONObject jsb=null;
		JSONObject data = null;
		int str=0;
		try {
			jsb=new JSONObject(""+obj);
			
			if (jsb.has("data")) {
				data= jsb.getJSONObject("data");
			}
			if (jsb.has("status")) {
				str=jsb.getInt("status");
			}
			if(jsb!=null&&data!=null&&str==200){
				if(data.has("message")){
					String message=data.getString("message");
					String split="$";
					StringTokenizer token=new StringTokenizer(message,split);
					// i=0 is skipped and i=1 takes one token and breaks, so only the first token
					// is read.
					N1:for(int i=0;i<3;i++){
							if(i==0){
								continue N1;
							}else if(i==1){
								CTMESSAGE=token.nextToken();
								// A separate thread sends the message; handler2 delivers it on the
								// thread that created it.
								Thread thread=new Thread(){
									public void run(){
									Message msg=new Message();
									msg.what=100;
									msg.obj=CTMESSAGE;
									handler2.sendMessage(msg);
									
									}
							
								};
								thread.start();
								break N1;
							}else if(i==2){
								break N1;
							}
						
					}
				
				
				}
				if(data.has("orderNumber")){
					String orderNumber=data.getString("orderNumber");
					
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	
	}
		
	}
	public class TimeCount extends CountDownTimer {
		private Button button;		
		public TimeCount(long millisInFuture, long countDownInterval,Button button1) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长和计时的时间间隔
			button=button1;
		}

			
		public void onFinish() {// 计时完毕时触发
			button.setClickable(true);
			button.setEnabled(true);
			button.setFocusable(true);
			button.setBackgroundResource(R.drawable.colsedialog);
			
		}

			
		/**
		 * Each tick keeps the button disabled and grey; the first tick arrives right after
		 * start().
		 */
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button.setClickable(false);
			button.setEnabled(false);
			button.setFocusable(false);
			button.setBackgroundResource(R.drawable.btn_refresh_grey);
	
		}
	}
	/**
	 * @param r 在后台Looper线程中执行的任务
	 */
	void sendpostInfo(Runnable r){
			// A null handler means no Looper thread exists yet or dismiss has cleared it.
			if(handler==null){
				if(thread!=null&&thread.isAlive()){
					thread.interrupt();				
				}			
				thread=new Thread(){			
					public void run(){//线程的run中要调用Looper的 prepare/loop方法			
					Looper.prepare();			
					handler=new Handler();			
					Looper.loop();			
					}			
				};			
				thread.start();			
				try{			
					// The 1000 ms sleep gives the new thread time to assign handler; if it has
					// not, r is not posted.
					Thread.sleep(1000);			
				}catch(InterruptedException e){			
					e.printStackTrace();			
				}			
			}			
			if(handler!=null){
			handler.post(r);
			}
		}

	@Override
	public void dismiss() {
		super.dismiss();
		if(handler!=null){
			// This Runnable runs on the background thread, so myLooper() returns its Looper and
			// quit ends Looper.loop().
			handler.post(new Runnable(){
				public void run(){
					Looper.myLooper().quit();
				}
			});
			// Cleared so the next sendpostInfo starts a fresh Looper thread.
			handler=null;
		}
	}


	
}
