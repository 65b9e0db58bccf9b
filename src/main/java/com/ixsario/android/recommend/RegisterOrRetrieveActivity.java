/*
 * Lets a user either register a new account in one step or recover an existing one by phone number
 * and SMS code, on a full-screen layout driven by an on-screen numeric keypad. Clicks in onClick
 * build UserRegisterOrRetrieve requests with this activity as handler and queue them on a looper
 * thread through sendDownReq, and the JSON replies come back through the three handlerResonse
 * callbacks. Those callbacks share state with onClick: handlerResonseYZM stores validateNo, which
 * the getUserId branch compares with the typed code, and handlerResonseRetrieve stores
 * userNameRetrieve before posting to handlerRefla, which shows the success panel. A successful
 * register or retrieve saves the user info, initializes XCAPI, broadcasts ACTION_DOCLIENTINITIAL
 * and sends message 103 to the launcher.
 */
package com.ixsario.android.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.XCAPI;
import com.ixsario.center.classes.BroadcastReceiverAction;
import com.ixsario.center.classes.UserRegisterOrRetrieve;
import com.ixsario.center.classes.UserRegisterRetrievehandler;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetUserInfo;
import com.ixsario.center.utils.XCDirectoryUtils;

import org.json.JSONObject;

public class RegisterOrRetrieveActivity extends Activity implements View.OnClickListener, XCKeyPad.KeywordChangeListener, UserRegisterRetrievehandler {

	Button newuserbt;
	Button olduserbt;
	LinearLayout step1;
	FrameLayout frameStep2;
	/**
	 * Screen size in pixels, read in onCreate before findoldView, which sizes the keypad and
	 * notice panel from these values.
	 */
	int hslWidth;
	int hslHeight;
	RelativeLayout fatherRel;
	LinearLayout keypadlayout;//键盘布局
	TextView text_notice;
	TextView bangding_mobile;//绑定手机号
	TextView yanzhengma_tv;//验证
	TextView new_user;//new user
	XCKeyPad keyPad;//键盘
	TextView input_mobile;//输入手机号
	TextView input_authcode;//验证码
	Button verificationCodeBt;   //获取验证码
	Button getUserId;   //获取用户ID
	Button getNewuUserBt;  //进入游戏中心
	LinearLayout getUseridSucceed;//newuserSucceed
	/**
	 * Also used by TimeCount.onTick to scale the countdown text.
	 */
	int height;/* 屏幕高度 */

	/**
	 * Kept so onDestroy can cancel the countdown.
	 */
	TimeCount tc;
	/**
	 * Set on every get-code tap, even when the number fails validation; the getUserId branch only
	 * checks that it is non-null.
	 */
	String mobileNum; //获取验证码的手机号
	
	
	/**
	 * Chooses which field receives keypad text: 99 for the mobile field, 98 for the code field,
	 * and 0 (the start value) for neither. Set in onClick and read in onKeywordChanged.
	 */
	int inputTag = 0;

	private Thread downTh = null;// 数据线程

	/**
	 * Filled only by handlerResonseYZM, so it stays null until a code reply arrives and any
	 * earlier code check fails.
	 */
	private String validateNo = null;//验证码
	/**
	 * Set by handlerResonseRetrieve and shown by handlerRefla.
	 */
	private String userNameRetrieve=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the platform rejects it
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		height =UIUtils.getHeight();
		setContentView(R.layout.neworolduser);
		newuserbt = (Button) findViewById(R.id.newuserbt);
		olduserbt = (Button) findViewById(R.id.olduserbt);
		frameStep2 = (FrameLayout) findViewById(R.id.step2);
		step1 = (LinearLayout)findViewById(R.id.step1);
		//获取屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    hslWidth = dm.widthPixels; 
		hslHeight = dm.heightPixels;
		// Must follow the metrics read, since findoldView sizes views from hslWidth and hslHeight;
		// before that read they are 0 and the widths would come out as -20.
		findoldView();
		newuserbt.requestFocus();
		newuserbt.requestFocusFromTouch();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
	public void onClick(View v) {
	    // Clears both highlight states, so only the field picked by this click, if any, is shown
	    // as selected.
	    input_mobile.setSelected(false);
		input_authcode.setSelected(false);
		switch (v.getId()) {
		case R.id.newuserbt:
			//直接去注册
			Log.e("RegisterOrRetrieveActivity", "newuserbt");
			// Registers right away. The first call blocks here while sendDownReq starts its worker
			// thread.
			sendDownReq(new UserRegisterOrRetrieve(1, null, null, this), 0);
			break;
		case R.id.olduserbt:
			//选中找回id的
			step1.setVisibility(View.GONE);
			frameStep2.setVisibility(View.VISIBLE);
			input_mobile.requestFocus();
			input_mobile.requestFocusFromTouch();
			break;
			
		case R.id.input_mobile:
			//输入手机号
			inputTag = 99;
			input_mobile.setSelected(true);
			// Seeds the keypad with the field's current text, so later key presses edit that text
			// instead of starting from empty.
			keyPad.searchKeyword = input_mobile.getText().toString();
			keyPad.requestFocus();
			keyPad.requestFocusFromTouch();
			break;
		case R.id.input_authcode:
			//验证码
			inputTag = 98;
			input_authcode.setSelected(true);
			keyPad.searchKeyword = input_authcode.getText().toString();
			keyPad.requestFocus();
			keyPad.requestFocusFromTouch();
			break;
		case R.id.verificationCodeBt:
			//获取验证码
			Log.e("RegisterOrRetrieveActivity", "verificationCodeBt");
			mobileNum = input_mobile.getText().toString();
			Log.e("RegisterOrRetrieveActivity", "mobileNum"+mobileNum);
			// A number that is not exactly 11 characters long is ignored with no message; only
			// 11-character numbers go on to UntilTools.isMobile.
			if(mobileNum!=null&&mobileNum.length()==11){
				Log.e("RegisterOrRetrieveActivity", "1");
				boolean isun = UntilTools.isMobile(mobileNum);
				if(isun){
					Log.e("RegisterOrRetrieveActivity", "2");
					// 120000 ms with 1000 ms ticks keeps the button disabled for about two
					// minutes. The timer starts before any reply arrives, so it keeps running even
					// if the request fails.
					tc = new TimeCount(120000,1000, verificationCodeBt);//构造CountDownTimer对象
					tc.start();//开始计时
					sendDownReq(new UserRegisterOrRetrieve(3,mobileNum,null,this));
				}else{
					Toast.makeText(this, getString(R.string.unbanknum), Toast.LENGTH_SHORT).show();
				}

			}
			
			break;
		case R.id.getUserId:
			//获取用户ID
			if(mobileNum!=null){
				
			    if(input_authcode.getText()!=null){
			    	String authcode = input_authcode.getText().toString();
			    	if(!authcode.equals("")){
			    		// Compared with the code from handlerResonseYZM. While validateNo is still
			    		// null the match fails and the wrong-code toast shows.
			    		if(authcode.equals(this.validateNo)){
			    			sendDownReq(new UserRegisterOrRetrieve(2,mobileNum,null,this));	
			    		}else{
							Toast.makeText(this, getString(R.string.wrong_authcode), Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
						Toast.makeText(this, getString(R.string.nomsg), Toast.LENGTH_SHORT).show();
			    	}
			    }else{
					Toast.makeText(this, getString(R.string.nomsg), Toast.LENGTH_SHORT).show();
			    }
			    
			}else{
				Toast.makeText(this, getString(R.string.must_inputnum), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.getNewuUserBt:
			//进入游戏中心
			sendDownReq(new UserRegisterOrRetrieve(1,null,null,this));
			break;
		default:
			break;
		}
	}
	/**
	 * Created together with the activity, so it runs on the thread that built it.
	 * handlerResonseRetrieve posts what 1 here, so the switch to the success view happens on that
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handlerRefla = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				fatherRel.setVisibility(View.GONE);
				getUseridSucceed.setVisibility(View.VISIBLE);
				TextView findIdSucceedText = (TextView)findViewById(R.id.findIdSucceed);
				// An empty or missing name finishes the activity, but the lines below still wire
				// up the button.
				if(userNameRetrieve!=null && userNameRetrieve.length() >0){
					findIdSucceedText.setText(RegisterOrRetrieveActivity.this.getString(R.string.yourcong)+userNameRetrieve);	
				}else{
					finish();
				}
				
				Button bt = (Button)findViewById(R.id.enterXCgamecenterBt);
				bt.requestFocus();
				bt.requestFocusFromTouch();
				bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Sends the same broadcast and launcher message 103 as a successful
						// register, then closes.
						Intent intentecommend = new Intent(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL);
						sendBroadcast(intentecommend);
						TvLauncherActivity.getInstance().handler.sendEmptyMessage(103);
						finish();
					}
				});
			}
		}
	};
	/**
	 * Looks up the step-2 and success views, sets their text size to 36 and their widths to 30% of
	 * the screen width minus 20, then wires every click listener. On a 1920x1080 screen the keypad
	 * is 1920*0.3-20 = 556 px wide and the notice is (int)(1080*0.167) = 180 px tall.
	 */
	public void findoldView(){
		fatherRel = (RelativeLayout)findViewById(R.id.fatherRel);
		keypadlayout = (LinearLayout)findViewById(R.id.keypadlayout);
		getUseridSucceed = (LinearLayout)findViewById(R.id.getUseridSucceed);
		text_notice = (TextView)findViewById(R.id.text_notice);
		bangding_mobile = (TextView)findViewById(R.id.bangding_mobile);
		yanzhengma_tv = (TextView)findViewById(R.id.yanzhengma_tv);
		new_user = (TextView)findViewById(R.id.new_user);
		DirectoryUtils.setTextSize(new_user, 36);//36
		DirectoryUtils.setTextSize(yanzhengma_tv, 36);//36
		DirectoryUtils.setTextSize(bangding_mobile, 36);//36
		DirectoryUtils.setTextSize(text_notice, 36);//36
		UIUtils.setViewSizeX(keypadlayout,(int)(hslWidth * 0.3)-20);
		UIUtils.setViewSizeX(text_notice,(int)(hslWidth * 0.3)-20);
		UIUtils.setViewSizeY(text_notice, (int)(hslHeight *0.167));
		
		keyPad = (XCKeyPad)findViewById(R.id.keyPad);
		//设置键盘宽
		UIUtils.setViewSizeX(keyPad,(int)(hslWidth * 0.3)-20);
		//设置键盘的默认值，如果不设置的话默认无选项，所以在点击键盘前先获取输入控件的值，再装入键盘中
		keyPad.btnNine.performClick();
		input_mobile = (TextView)findViewById(R.id.input_mobile);
		DirectoryUtils.setTextSize(input_mobile, 36);//36
		input_authcode = (TextView)findViewById(R.id.input_authcode);
		DirectoryUtils.setTextSize(input_authcode, 36);//36
		verificationCodeBt = (Button)findViewById(R.id.verificationCodeBt);
		DirectoryUtils.setTextSize(verificationCodeBt, 36);//36
		getUserId = (Button)findViewById(R.id.getUserId);
		getNewuUserBt = (Button)findViewById(R.id.getNewuUserBt);
		DirectoryUtils.setTextSize(getUserId, 36);//36
		DirectoryUtils.setTextSize(getNewuUserBt, 36);//36
		// Paired with keyPad.unregister in onDestroy.
		keyPad.register();
		
		
		newuserbt.setOnClickListener(this);
		olduserbt.setOnClickListener(this);
		keyPad.setPureNumberMode(true);
		keyPad.setOnKeywordChangeListener(this);
		input_mobile.setOnClickListener(this);
		input_authcode.setOnClickListener(this);
		
		verificationCodeBt.setOnClickListener(this);
		getUserId.setOnClickListener(this);
		getNewuUserBt.setOnClickListener(this);

	}

	/**
	 * Copies the keypad's keyword into the field chosen by inputTag; while inputTag is 0 the
	 * keyword is dropped.
	 */
	@Override
	public void onKeywordChanged(String keyword) {
		if(inputTag == 99){
			input_mobile.setText(keyword);
			
		}else if(inputTag == 98){
			input_authcode.setText(keyword);
		}
		
	}
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is gone.
        if(tc!=null){
            tc.cancel();    	
        }
        keyPad.unregister();
        // Quitting the looper lets the loop in DownloadThread return so the thread can end;
        // runnables still queued are not run.
        if (downloadHandler != null) {
            downloadHandler.getLooper().quit();
        }
    	super.onDestroy();
    }
	/**
	 * Handles the register reply. A null reply, or any parse error such as non-JSON text or a
	 * missing field, closes the activity. Status 200 with data and a positive serverId saves the
	 * user, sets GlobalConsts.USERMONERY to -1, starts XCAPI and hands over to the launcher before
	 * finishing. Any other status, or a serverId of 0 or less, returns and leaves the screen open.
	 */
	@Override
	public  void handlerResonseRegister(Runnable run, Object obj) {
		if (obj==null) {
			finish();
		}else {
			JSONObject jsb;
			try {
				// The reply is converted to a string first, so any object whose text is JSON is
				// accepted.
				jsb = new JSONObject(""+obj);
				JSONObject resp_data;
				if (jsb.getString("status").equals("200")) {
					if (jsb != null && jsb.has("data")) {
						resp_data = jsb.getJSONObject("data");
						if (resp_data != null) {
							int serverId = resp_data.getInt("serverId");
							int id = resp_data.getInt("id");
							String userName = resp_data.getString("userName");
							if (serverId > 0) {
								GlobalConsts.USERMONERY = -1;
								new GetUserInfo().saveUserInfo(userName, String.valueOf(serverId), String.valueOf(id), TvLauncherActivity.getInstance().MacAddress,
										XCDirectoryUtils.IsSdcard);
								XCAPI.init(TvLauncherActivity.getInstance(), serverId, id);
								Intent intentecommend = new Intent(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL);
								sendBroadcast(intentecommend);
								TvLauncherActivity.getInstance().handler.sendEmptyMessage(103);
								finish();
							} else {
								return;
							}
						}
					}
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}
	/**
	 * Works like handlerResonseRegister, and a null reply also finishes. A non-200 status or a
	 * parse error shows the findfaild toast and keeps the screen open, and success hands off to
	 * handlerRefla instead of closing.
	 */
	@Override
	public void handlerResonseRetrieve(Runnable run, Object obj){
		if (obj==null) {
			finish();
		}else {
			JSONObject jsb;
			try {
				jsb = new JSONObject(""+obj);
				JSONObject resp_data;
				if (jsb.getString("status").equals("200")) {
					if (jsb != null) {
						if(jsb.has("data")){
							resp_data = jsb.getJSONObject("data");
							if (resp_data != null) {
								int serverId = resp_data.getInt("serverId");
								int id = resp_data.getInt("id");
								// Stored before the serverId check, so a reply with serverId 0
								// still leaves a name here even though no success panel is shown.
								userNameRetrieve= resp_data.getString("userName");
								if (serverId > 0) {
									new GetUserInfo().saveUserInfo(userNameRetrieve, String.valueOf(serverId), String.valueOf(id), TvLauncherActivity.getInstance().MacAddress,
											XCDirectoryUtils.IsSdcard);
									XCAPI.init(TvLauncherActivity.getInstance(), serverId, id);
									handlerRefla.sendEmptyMessage(1);
								}
							}	
						}
					}

				} else {
					Toast.makeText(this,getString(R.string.findfaild) , Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this,getString(R.string.findfaild) , Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 验证码的回调
	 */
	@Override
	public void handlerResonseYZM(Runnable run, Object obj) {
		// A null reply finishes. Status 200 stores validateNo for the getUserId check; 600 and any
		// other status show a toast and move focus back to the mobile field; parse errors are only
		// printed. The countdown keeps running in every case.
		if (obj==null) {
			finish();
		}else {
			JSONObject jsb;
			try {
				jsb = new JSONObject(""+obj);
				JSONObject resp_data;
				String status = jsb.getString("status");
				if (status.equals("200")) {
					if (jsb != null) {
						if(jsb.has("data")){
							resp_data = jsb.getJSONObject("data");
							if (resp_data != null) {
								validateNo = resp_data.getString("validateNo");
							}	
						}
					}
                } else if (status.equals("600")) {
                    //这个手机号被多次注册
                    Toast.makeText(this, getString(R.string.thiswrongnum), Toast.LENGTH_SHORT).show();
                    findViewById(R.id.input_mobile).requestFocus();
                } else {
					Toast.makeText(this,getString(R.string.getcodefaild) , Toast.LENGTH_SHORT).show();
					findViewById(R.id.input_mobile).requestFocus();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private Handler downloadHandler = null;
    /**
     * Runs a looper on its own thread and publishes that looper's Handler in downloadHandler.
     * sendDownReq polls for this field, and onDestroy quits the looper.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            downloadHandler = new Handler();
            Looper.loop();
        }

    }
    public void sendDownReq(Runnable r) {
        sendDownReq(r, 0);
    }

    /**
     * Posts r to the worker looper after delay ms; a delay of 0 or less posts at once. While
     * downloadHandler is null, it interrupts any live old thread, starts a new DownloadThread and
     * sleeps in one-second steps on the caller's thread until the handler appears or the thread
     * dies. The first request therefore waits at least a second, and if the wait ends without a
     * handler, r is dropped.
     */
    public void sendDownReq(Runnable r, int delay) {
        if (downloadHandler == null) {
            if ((downTh != null) && (downTh.isAlive())) {
                downTh.interrupt();
            }
            downTh = new DownloadThread();
            downTh.start();
            try {
                do {
                    Thread.sleep(1000);
                } while (downloadHandler == null && downTh.isAlive());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (downloadHandler != null) {
            if (delay <= 0) {
                downloadHandler.post(r);
            } else {
                downloadHandler.postDelayed(r, delay);
            }
        }
    }     
    /**
     * Back opens the exit dialog. Every key returns false without calling super, so the Activity's
     * own onKeyDown never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalConsts.showExitDialog(RegisterOrRetrieveActivity.this, RegisterOrRetrieveActivity.this, R.string.exitXCGameTitle, R.string.exitXCGameText, 
                    R.string.exitXCGame,R.string.notexitXCGame,null,1);
        }
        return false;
    }
	/**
	 * On each tick, disables and grays the button and shows the seconds left; at the end, restores
	 * it. Both methods act only when the button passed in is verificationCodeBt.
	 */
	public class TimeCount extends CountDownTimer {
		private Button button;

		public TimeCount(long millisInFuture, long countDownInterval, Button button) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.button = button;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if(button == verificationCodeBt){
				button.setClickable(true);
				button.setEnabled(true);
				button.setFocusable(true);
				// Restores the size 36 set by findoldView.
				button.setTextSize(36);
				button.setText(getString(R.string.sermsgnotice));
				verificationCodeBt.setBackgroundResource(R.drawable.shortdefalut_btn_bg);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if(button == verificationCodeBt){
				button.setTextColor(Color.WHITE);
				button.setClickable(false);
				button.setEnabled(false);
				button.setFocusable(false);
				button.setBackgroundResource(com.fensadex.devlib.R.color.gray);
				// Text size comes from screen height: 1080*0.03125 = 33.75, cast to 33, then
				// passed to UIUtils.dipToPx.
				button.setTextSize(UIUtils.dipToPx((int)(height*0.03125)));
				// The remaining milliseconds are scaled and truncated, so 118600 ms shows as 118s.
				button.setText(getString(R.string.aginsend)+"(" + (int) (millisUntilFinished * 0.001) + "s" + ")");
			}
		}

	}


}
