/*
 * Runs a full-screen recharge screen where the user picks a preset amount or types one, then sends
 * an order request on a background looper thread. The order reply reaches handlerZhifubao, which
 * builds a quoted key=value order string, signs it, appends the signature and sign type, and
 * passes it to MobileSecurePayer together with mHandler. The payer's result comes back to mHandler
 * as an RQF_PAY message. Its resultStatus and signature check decide between a success dialog and
 * a failure dialog. The listeners share num and numchoice: numchoice holds the preset choice, and
 * num holds the amount finally submitted, which the success dialog shows.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifubaoActivity extends Activity implements IResponseHandler,IResponseZhifubao{
	/**
	 * Starts at 2 and is reset to 0 whenever the entry field is focused or clicked. The submit
	 * handler sets it, and the success dialog reads it after payment.
	 */
	private  int num = 2;
	private UserEntity user = new UserEntity();
	/**
	 * Static handle set in onCreate. onDestroy clears it only while it still points at this
	 * instance, so a newer instance's reference is not wiped.
	 */
	private static ZhifubaoActivity intance;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
   private TextView editTextZdb;
   private TextView moneynotice;
  
   private Button sumitchong;
	private RadioGroup radioGroup;
	private TextView xieyitext;
	/**
	 * Preset amount: 2, 5 or 10 by button, and 0 after the entry field takes over. It also starts
	 * at 0, because the initial check at startup happens before the listener exists.
	 */
	private int numchoice;

	public static ZhifubaoActivity getInstance() {
		return intance;
	}
   @Override
   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which Android enforces.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.rarchargdialog);
        intance = this;
        getview();
    }
   @Override
   protected void onDestroy() {
       // Quitting the looper lets DownloadThread's loop return. Nulling the handler makes a later
       // sendDownReq start a fresh thread.
       if (downloadHandler != null) {
           downloadHandler.getLooper().quit();
           downloadHandler = null;
       }
       if (intance == this) {
           intance = null;
       }
       super.onDestroy();
   }
	private void getview() {
	   Button colesbtn = (Button)findViewById(R.id.colesbtn);
	   moneynotice = (TextView)findViewById(R.id.moneynotice);
	   radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
	   radioButton1 = (RadioButton)findViewById(R.id.tenbtn);
	   radioButton2 = (RadioButton)findViewById(R.id.thirtybtn);
	   radioButton3 = (RadioButton)findViewById(R.id.fivtybtn);
	   xieyitext = (TextView)findViewById(R.id.xieyitext);
	   editTextZdb = (TextView)findViewById(R.id.inputnum);
	   sumitchong = (Button)findViewById(R.id.sumitchong);
	   xieyitext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

      	  
	   colesbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns focus to the account center's static button before closing. The back key
				// and the dialog close buttons do the same.
				MyAccountCenterActivity.zhifubaoBtn.requestFocus();
				MyAccountCenterActivity.zhifubaoBtn.requestFocusFromTouch();
				ZhifubaoActivity.this.finish();
			}
		});
	   xieyitext.setOnClickListener(new View.OnClickListener() {
			/**
			 * 显示协议
			 */
			public void onClick(View v) {
				UntilTools.showXieYi(ZhifubaoActivity.this);
			}
		});
	   // This check runs before the change listener is attached, so numchoice stays 0. Submitting
	   // with empty text then sends the initial num of 2.
	   radioGroup.check(R.id.tenbtn);
	   radioButton1.requestFocus();
	    radioButton1.setFocusableInTouchMode(true);
	  
	   radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 // Drops the touch-mode focusability granted at startup, so the first button stops
			 // grabbing focus on touch, then restores plain focusability.
			 radioButton1.setFocusableInTouchMode(false);
			 radioButton1.setFocusable(false);
			// An id matching none of the buttons, such as -1 after clearCheck, leaves numchoice
			// unchanged.
			if (checkedId == radioButton1.getId()) { 
				numchoice = 2;
			}else if (checkedId == radioButton2.getId()){ 
				numchoice = 5;
			}else if (checkedId == radioButton3.getId()) { 
				numchoice = 10;
			}
			 radioButton1.setFocusable(true);
			// Hides the warning the submit button shows when no positive amount is available.
			moneynotice.setVisibility(View.INVISIBLE);
		}
		
	});
	   editTextZdb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focusing the entry field clears every preset and zeroes num and numchoice, so the
			// typed text becomes the only source of the amount.
			if (hasFocus) {//获得焦点的处理
				radioButton1.clearFocus();
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);
				radioButton3.setChecked(false);
				// clearCheck fires the change listener with -1, which leaves numchoice alone; the
				// zeroing below handles it.
				radioGroup.clearCheck();
				radioGroup.check(-1);
				num = 0;
				numchoice = 0;
				editTextZdb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_paytextbox_focused));
				
			} else {//失去焦点的处理
				editTextZdb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_paytextbox_default));
			}
		}
	});
	editTextZdb.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			radioButton1.clearFocus();
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			radioGroup.clearCheck();
			radioGroup.check(-1);
			num = 0;
			numchoice = 0;
			Log.e("edtext",num+"选择"+numchoice);
			MyPopwindowPayNum selectNum = new MyPopwindowPayNum(editTextZdb,editTextZdb, 1);
			selectNum.show();
		}
	});
 sumitchong.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		// Typed text wins. numchoice is used only when the text is empty and numchoice is
		// positive; otherwise num keeps its earlier value. For example, text "20" gives num 20,
		// while empty text after choosing thirtybtn gives num 5. Non-numeric text makes parseInt
		// throw.
		String nums = editTextZdb.getText().toString();
		if (!nums.equals("")) {
			num = Integer.parseInt(nums);
			
		} else {
			if (numchoice >0) {
				num = numchoice;
			}
			
		}
		Log.e("sumitchong",num+"确定"+numchoice);
		// Only a positive amount produces an order. A delay of -1 posts the request to the
		// background looper at once, and handlerZhifubao receives the CreateOrder_zhifubao with
		// its reply.
		if (num >0) {
			sendDownReq(new CreateOrder_zhifubao(
					ZhifubaoActivity.this,
					ZhifubaoActivity.this,
					Integer.parseInt(MyAccountCenterActivity.USERID),
					UserInfoMation.getmacadress(),
					UserInfoMation.getserverId(),
					num),
					-1);
		} else {
			moneynotice.setVisibility(View.VISIBLE);
		}
		
	}
});
	}
	/**
	 *支付宝
	 */
	private Handler mHandler = new Handler() {
		// The handler is built during field initialization on the thread that creates the
		// activity, so this runs on that thread's looper and can show dialogs.
		public void handleMessage(android.os.Message msg) {
		try {
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case RQF_PAY: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					String tradeStatus = "resultStatus={";
					try{
					// Takes the text between "resultStatus={" and "};memo=". For
					// "resultStatus={9000};memo={}", the start is 0+14=14 and the end is 18,
					// giving "9000". A missing marker makes substring throw, which the catch below
					// turns into the failure dialog.
					int imemoStart = strRet.indexOf("resultStatus=");
					imemoStart += tradeStatus.length();
					int imemoEnd = strRet.indexOf("};memo=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);
					ResultChecker resultChecker = new ResultChecker(strRet);
					int retVal = resultChecker.checkSign();
					// 1 表示验签失败
					if (retVal == 1) {
					showDialog(ZhifubaoActivity.this);
					} else {
						// Only "9000" counts as success. The displayed balance is the user's money
						// plus num*100; a balance of 500 with num 5 shows 1000. The account
						// center's refresh button is then clicked.
						if (tradeStatus.equals("9000")){
									showdialogSecuss(ZhifubaoActivity.this,
											num+"",
											((user.getUserMoney().intValue() +(num*100)) +""));
									 MyAccountCenterActivity.refreshBtn.performClick();
						} else {
						
							showDialog(ZhifubaoActivity.this);
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
						showDialog(ZhifubaoActivity.this);
					}
					break;
				}
				default:
					
					break;
				}
				
				super.handleMessage(msg);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			
	}
	};
	/**
	 * The what-code passed to msp.pay and matched in handleMessage above.
	 */
	private static final int RQF_PAY = 1;
	Thread downTh;
	/**
	 * Written by DownloadThread on its own thread and read by sendDownReq on the caller's thread.
	 */
	Handler downloadHandler;
	Thread userthread;
	
	

	static String TAG = "ZFBactivity";
	
	private ProgressDialog mProgress = null;
	String getCharset() {
		return "charset=\"utf-8\"";
	}
	
	public void handleResponse(Request request,Object data) {
	}

	/**
	 * Parses obj's string form as JSON and continues only when a "data" object exists and "status"
	 * is 200; any other reply is ignored without notice. The "sign" and "time" values are read but
	 * discarded.
	 */
	public void handlerZhifubao(CreateOrder_zhifubao req,Object obj) {
		  if (null != obj) {  
			  int status =0;
			  JSONObject jsb=null;
			  JSONObject data = null;
			  try { 
				   jsb = new JSONObject(obj+""); 
				  if (jsb.has("data")) {
						data = jsb.getJSONObject("data");
					}
				  Log.e("jsb=",jsb+""); 
				  if (jsb.has("status")){ 
					  status = jsb.getInt("status"); 
				  }
				  Log.e("str=",status+"");
				  if (null != jsb && null != data && status ==200) { 
					  String body= null;
					  String subject=null;
					  String orderNumber=null;
					  float money    =0;
					  String notifyUrl =null;
					  if (data.has("sign")) {
						  data.getString("sign");
					  }
					  if (data.has("body")) {
						  body = data.getString("body");
					  }
					  if (data.has("time")) {
						  data.getLong("time");
					  }
					  if (data.has("subject")) {
						 subject = data.getString("subject");
					  }
					  if (data.has("orderNumber")) {
						  orderNumber = data.getString("orderNumber");
					  }
					  if (data.has("money")) {
						  int money1= data.getInt("money");
						  // Integer division before widening to float, so 1050 becomes 10 and then
						  // 10.0.
						  money = money1/100;
						  Log.e("money",money+"");
					  }
					  if (data.has("notifyUrl")) {
						 notifyUrl = data.getString("notifyUrl");
					  }
					  
					  /**
					   * 生成订单信息
					   */
					  String orderInfo = getOrderInfo(body, subject, orderNumber, money, notifyUrl);
					  Log.e("orderInfo=",orderInfo+"");
					  /**
					   * 签名类型
					   */
					  String signType = getSignType();
					  /**
					   * 客服端自己签名
					   */
					  String strsign =  sign(signType, orderInfo);
					  Log.e("sign:",strsign);
					  /**
					   * sign的值需要使用urlencode方法进行urlencoding，orderInfo中的字段的值都需要加上双引号
					   */
					  strsign = URLEncoder.encode(strsign);//编码
					  // Result shape: orderInfo&sign="<url-encoded signature>"&sign_type="RSA".
					  String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&" +getSignType();
					  Log.e("orderInfo:",info+"");
					  /*
					   * 接入支付宝，调用MobileSecurePayer的pay方法
					   */
					  MobileSecurePayer msp = new MobileSecurePayer();
					  // The progress shown when pay returns true is dismissed by closeProgress
					  // when the RQF_PAY result arrives in mHandler.
					  boolean bRet = msp.pay(info, mHandler, RQF_PAY, this);
					  if (bRet) {
			
						// 显示"正在支付"
						closeProgress();
						mProgress = BaseHelper.showProgress(ZhifubaoActivity.this, null,
								"正在支付", false, true);
					
						}
				  } }catch (JSONException e) {
					  // Any malformed JSON or mistyped field in the reply ends here with a short
					  // toast.
					  Toast.makeText(this, R.string.remote_call_failed,
								Toast.LENGTH_SHORT).show();
					e.printStackTrace(); } }
		  }
	/**
	 * Starts DownloadThread lazily and sleeps the calling thread for one second so the new thread
	 * can create downloadHandler. If the handler is still null after that, the runnable is
	 * dropped. A delay of zero or less posts immediately.
	 */
	public void sendDownReq(Runnable r, int delay) {
		if (downloadHandler == null) {
			if (downTh != null && downTh.isAlive()) {
				downTh.interrupt();
			}
			downTh = new DownloadThread();
			downTh.start();
			try {
				Thread.sleep(1000);// 这里需要给新线程一点启动的时间
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if (downloadHandler != null)
			if (delay <= 0)
				downloadHandler.post(r);
			else
				downloadHandler.postDelayed(r, delay);
	}
	/**
	 * Prepares a looper, binds downloadHandler to it, then loops until onDestroy quits it.
	 */
	class DownloadThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}
		
		/**
		 * Both buttons finish this activity. gonowBtn first clicks the account center's
		 * bindmobileBtn, and the close button first restores focus to zhifubaoBtn.
		 */
		public void showdialogSecuss(final Activity context,
				String money,String remoney) {//参数：上下文，充值金额，余额
			final Dialog adialog = new Dialog(context,R.style.dialogtct);
			adialog.setContentView(R.layout.sucssescharglayout);//也就是dialog的布局
			adialog.getWindow();
			adialog.show();
		  final Button      button   = (Button) adialog.findViewById(R.id.closedBtn2);
		  Button    gonowBtn = (Button) adialog.findViewById(R.id.gonowBtn);
		  gonowBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAccountCenterActivity.bindmobileBtn.performClick();
				adialog.dismiss();
				ZhifubaoActivity.this.finish();
			}
		});
		 final TextView textView = (TextView)adialog.findViewById(R.id.jinenumText) ;
		 final TextView textView2 = (TextView)adialog.findViewById(R.id.yuenumText) ;
		 textView.setText(money);
		 textView2.setText(remoney);
		  button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyAccountCenterActivity.zhifubaoBtn.requestFocus();
				MyAccountCenterActivity.zhifubaoBtn.requestFocusFromTouch();
				adialog.dismiss();
				ZhifubaoActivity.this.finish();
			}
		});
		}
		/**
		 * Turns a dialog cancel into a back-key press on the given activity, which for this
		 * activity restores focus and finishes.
		 */
		public static class MainOnCancelListener implements
		DialogInterface.OnCancelListener {
			Activity mcontext;

		public MainOnCancelListener(Activity context) {
			mcontext = context;
		}

	public void onCancel(DialogInterface dialog) {
	mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}

		/**
		 *支付失败
		 */
		
		public void showDialog(final Activity context) {
			// Resizes the dialog after show to 70% of the screen on each axis; a 1080x1920 display
			// gives 756x1344.
			final Dialog adialog = new Dialog(context,R.style.dialogtct);
			adialog.setContentView(R.layout.failedcharglayout);//也就是dialog的布局
			Window dialogWindow = adialog.getWindow();
			adialog.show();
			final Button      button   = (Button) adialog.findViewById(R.id.closedBtn);
		

		 button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyAccountCenterActivity.zhifubaoBtn.requestFocus();
					MyAccountCenterActivity.zhifubaoBtn.requestFocusFromTouch();
					
					adialog.dismiss();
					ZhifubaoActivity.this.finish();
				}
			});
			 WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
				DisplayMetrics dm = new DisplayMetrics ();
				context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			     lp.width = (int)(dm.widthPixels*0.7);
			     lp.height = (int)(dm.heightPixels*0.7);
				 adialog.getWindow().setAttributes(lp);
		}

		/**
		 * 创建订单信息
		 * 
		 * @param body
		 *            订单描述
		 * @param subject
		 *            标题
		 * @param orderNumber
		 *            订单号
		 * @param money
		 *            订单价格
		 * @param notifyUrl
		 *            通知地址
		 * @return
		 */
		String getOrderInfo(String body, String subject, String orderNumber,
				Float money, String notifyUrl) {
			// Each value is wrapped in double quotes and the pairs are joined with "&". A null
			// argument appears as the text null, and money prints in float form such as "10.0".
			String strOrderInfo = "partner=" + "\""
					+ "YOUR_PARTNER_ID"
					+ "\"";
			strOrderInfo += "&";
			strOrderInfo += "seller=" + "\""
					+ "YOUR_PARTNER_ID"
					+ "\"";
			strOrderInfo += "&";
			strOrderInfo += "out_trade_no=" + "\"" + orderNumber + "\"";
			strOrderInfo += "&";
			strOrderInfo += "subject=" + "\"" + subject + "\"";
			strOrderInfo += "&";
			strOrderInfo += "body=" + "\"" + body + "\"";
			strOrderInfo += "&";
			strOrderInfo += "total_fee=" + "\"" + money + "\"";
			strOrderInfo += "&";
			strOrderInfo += "notify_url=" + "\"" + notifyUrl + "\"";
			return strOrderInfo;
		}

		/**
		 * 对订单信息进行签名
		 * 
		 * @param signType
		 *            签名方式
		 * @param content
		 *            待签名订单信息
		 * @return
		 */
		String sign(String signType, String content) {//签名
			// The signType argument is not used; content is always passed to Rsa.sign with the
			// same fixed key string.
			return Rsa.sign(content,	"YOUR_RSA_PRIVATE_KEY");	}

		/**
		 * 获取签名方式
		 * 
		 * @return
		 */
		String getSignType() {
			return "sign_type=" + "\"" + "RSA" + "\"";
		}
		   /**
		    * Safe to call repeatedly because it nulls the field after dismissing. Errors from
		    * dismiss are printed and swallowed.
		    */
		   void closeProgress() {
				try {
					if (mProgress != null) {
						mProgress.dismiss();
						mProgress = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		   
		   
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back restores focus to the account center button and finishes, then still passes
				// the key to the superclass.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					
					MyAccountCenterActivity.zhifubaoBtn.requestFocus();
					MyAccountCenterActivity.zhifubaoBtn.requestFocusFromTouch();
				
					finish();
					break;
				}
				return super.onKeyDown(keyCode, event);
			}
	   
}
