/*
 * Static helpers for the account screens: null-tolerant reads from org.json objects, date and time
 * formatting, dp and pixel conversion, phone-number pattern checks, two dialogs sized from the
 * screen metrics, and builders for request strings. Each request has a "head" part naming a
 * method, hardware and server, and a "body" part with the call's data. The JSON readers log the
 * key and return a default when a value is absent or JSON null. The recharge dialog's underlined
 * text opens the agreement dialog. The only shared state is the last accepted click time used by
 * isFastDoubleClick, and no method here is synchronized.
 */
package com.ixsario.android.recommend.myaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.android.applicationxc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 应用的工具类
 */
public class UntilTools {
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick let through; it is 0 until the
	 * first call, so the first click passes.
	 */
	private static long lastClickTime = 0;
	//验证支付宝客户端
	public static boolean thepaytool(Context context){
		//验证支付宝客户端
		MobileSecurePayHelper mobileSecurePayHelper = new MobileSecurePayHelper(context);
		// A new helper is made on each call, and its detectMobile_sp result is returned unchanged.
		return mobileSecurePayHelper.detectMobile_sp();	
	}	
	
	//解json引起的int
	public static int getInt(JSONObject jo,String name) throws JSONException{
		int i = 0;
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// returns 0 instead of throwing; a present value that is not a number still makes getInt
		// throw JSONException.
		if (!jo.isNull(name)) {
			i = jo.getInt(name);
		}
		else{
			Log.i("jsonNull", name);	
		}
	   return i;
	}
	//解json引起的string
	public static String getString(JSONObject jo,String name) throws JSONException{
		// Callers get null, not an empty string, for a missing or null key.
		String string = null;
		if (!jo.isNull(name)) {
			string = jo.getString(name);
		}
		else{
			Log.i("jsonNull", name);
		}
	   return string;
 }
	//long
	public static long getLong(JSONObject jo,String longtime) throws JSONException{
		long l = 0;
		if (!jo.isNull(longtime)) {
			l = jo.getLong(longtime);
		}
		else{
			Log.i("jsonNull", longtime);
		}
	   return l;
	}
	//浮点型
	public static Double getFloat(JSONObject jo,String longtime) throws JSONException{
		// The value is read as a boxed double; absent keys give 0.0.
		Double d = 0.0;
		if (!jo.isNull(longtime)) {
			d = jo.getDouble(longtime);
		}
		else{
			Log.i("jsonNull", longtime);
		}
	   return d;
	}
	/**

	 * 获取格式化之后的日期

	 * @param dateTime

	 * @param mContext

	 * @return

	 */
	public static String getDate(long dateTime,Context mContext){
      String date;
       int flags;
       
       //判断是否是今天  

       if(DateUtils.isToday(dateTime))  

       {  

           // Same-day timestamps show only hour and minute on a 24-hour clock; any other day shows
           // only month and day in the device locale, with no time.
           flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;//显示时间（24小时制）

           date = DateUtils.formatDateTime(mContext, (long) dateTime, flags); 

       }  

       else  

       {  

           flags = DateUtils.FORMAT_SHOW_DATE; //显示几月份和几号

           date = DateUtils.formatDateTime(mContext, (long) dateTime, flags); 



       }  
       return date;	

	}
	
	
	//时间
		public static String getStrTime(long dateTime,Context mContext){
			// Formatted in the device's default time zone and locale; a new SimpleDateFormat per
			// call avoids sharing one, as instances are not thread-safe.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd HH.mm");
			return sdf.format(new Date(dateTime));
		}
	//订单时间
		public static String getStrTimeoder(long dateTime,Context mContext){
			// Fourteen digits with no separators, year first, so strings from the same time zone
			// sort in time order.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
			return sdf.format(new Date(dateTime));
		}
        //获取时间
		public static String getStrmin(){
			// Only minutes and seconds of the current time; hours and date are dropped.
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss"); 
			Date     curDate     =   new Date(System.currentTimeMillis());//获取当前时间       
			String     str     =     formatter.format(curDate); 
			return str;  
		}
	
	/**
	 * 根据密度来定义数据的大小
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest for positive values: 7dp at density 1.5 is
		// 10.5, plus 0.5 gives 11.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 根据密度把像素转换为dp
	 * @param context
	 * @param px
	 * @return
	 */
	public static int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 45px at density 2.0 is 22.5, plus 0.5 gives 23.
		return (int) (px / scale + 0.5f);
	}
	
	/**
	 * 获取屏幕的分辨率
	 */
	
	public static Point getScreenPoint(Activity activity) {
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		Point point = new Point(d.getWidth(), d.getHeight());   
		return point;
		
	}
	
	/**
	 * The agreement checkbox starts ticked. The context is cast to Activity to read the display
	 * metrics, so any other Context throws ClassCastException.
	 */
	public static void showRarchargCT(final Context context){
		final Dialog adialog = new Dialog(context, R.style.dialognotitle);
		adialog.setContentView(R.layout.phoneofct);
		RadioGroup group = (RadioGroup) adialog.findViewById(R.id.radiogroup);
		RadioButton r1 = (RadioButton) adialog.findViewById(R.id.twobtn);
		RadioButton r2 = (RadioButton) adialog.findViewById(R.id.fivtybtn);
		RadioButton r3 = (RadioButton) adialog.findViewById(R.id.tenbtn);
		RadioButton r4 = (RadioButton) adialog.findViewById(R.id.twentybtn);
		//复选框的协议
		CheckBox box = (CheckBox) adialog.findViewById(R.id.checkbox);
		//协议
		TextView xieyi = (TextView) adialog.findViewById(R.id.xieyitext);
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		//默认选中
		box.setChecked(true);
		
		xieyi.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showXieYi(context);
				
				
			}
			
		});

		Window dialogWindow = adialog.getWindow();
		// The window attributes are changed after show() and written back with setAttributes for
		// the new size to apply.
		adialog.show();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 85 percent of each screen dimension: on a 1080 by 1920 screen the dialog is 918 by 1632
		// pixels.
		lp.width = (int) (dm.widthPixels*.85);  
		lp.height = (int) (dm.heightPixels*.85); // 高度设置为屏幕的0.85
		adialog.getWindow().setAttributes(lp);
	
	}
	 /**
	 *
	 * 检验是不是个手机号码
	 *
	 */

	 public static boolean isMobile(String mobile) {
	 // Only checks for eleven digits starting with 1; a null mobile throws NullPointerException.
	 String strPatter = "^1\\d{10}$";
	 return mobile.matches(strPatter);
	 }
	 
	 //判断中国电信卡
	 public static boolean isCTmoblie(String mobile){
		 // Matches 11-digit numbers whose first three digits are 133, 153, 180 or 189.
		 String patternc = "^1(33|53|80|89)\\d{8}$";
		 return mobile.matches(patternc);
	    }
	 //判断中国移动卡
	 public static boolean isCMCCmoblie(String mobile){
		 // Accepts prefixes 134 to 139, 150 to 152, 157 to 159, 187 and 188.
		 String patternd = "^^1(3[4-9]|5[012789]|8[78])\\d{8}$";
		 return mobile.matches(patternd);
	    }
	 //判断中国联通卡
	 public static boolean isCUCCmoblie(String mobile){
		 // Accepts prefixes 130 to 132, 155, 156, 185 and 186.
		 String patterne= "^1(3[0-2]|5[56]|8[56])\\d{8}$";   
		 return mobile.matches(patterne);
	    }
	 /**
	  * 产生订单的字符串
	  * @param parameter
	  * @param userId
	  * @param phone 手机号码
	  * @param money 充值的钱
	  */	
	 public static String setParameters(HashMap<String, Object> parameter,String userId,String phone,int money) {
		 // Writes head and body into the caller's map, replacing any entries with those keys. The
		 // returned text is HashMap.toString, shaped like {head=..., body=...} with each value
		 // printed as JSON text, and key order follows the map's hashing.
		 parameter.put("head" , new JSONObject(createHeaderParameter(userId)));
		 parameter.put("body" , new JSONObject(createBodyParameter(phone,money)));
		 return parameter.toString();
	 }
	
	/**
	 * 创建header节点
	 * @return
	 */
	public static HashMap<String, Object> createHeaderParameter(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// Fixed service name and server id; the hardware value is one constant string used for
			// every order.
			params.put("method", "createOrder");//那个服务
			params.put("user", userId);//用户id号
			params.put("hardware", "ubRDIdjLsX4xf2W5nwxdrg==");//硬件号
			params.put("server", 2);
		} catch (Exception e) {
			System.out.println("Exception! Decrypted Error <" + e.getMessage() + ">");
		}
	    return params;
	}
	/**
	 * 创建body节点 生成用户充值时的订单
	 * @param phonenum 手机号
	 * @param money 点数
	 * @return
	 */
	public static HashMap<String, Object> createBodyParameter(String phonenum,int money) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// Only an amount of 2 adds a product code; any other amount sends a body with no
			// productCode.
			if (money==2) {
				params.put("productCode", 3521);//产品代码3521
			}
			params.put("phone", phonenum);
			params.put("paymentType", 1);
			params.put("payTypeId", 2);
		} catch (Exception e) {
			System.out.println("Exception! Decrypted Error <" + e.getMessage() + ">");
		}
	    return params;
	}
	
	////历史记录的json字符串
	public static String hsitoryinfo (String userid,int nowpage,String hardware,int server){
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String Jcontent = null;
		try {
			con.put("user", userid);
			con.put("method", "queryCionHistory");
			con.put("hardware", hardware);
			con.put("server", server);
			
			obj.put("head", con);
			
			JSONObject con2 = new JSONObject();
			// The page size is fixed at 10, and nowpage is sent as-is as the page index.
			con2.put("pageSize", 10);
			con2.put("pageIndex", nowpage);
			obj.put("body", con2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			Jcontent = obj.toString();
			System.out.println(Jcontent);
		}
		
	return Jcontent;
	}
	//获取用户的信息
	public static String userinfo (String userid,String hardware, int server,String phone){
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String Jcontent = null;
		try {
			// An empty userid leaves the user key out of the head; a null userid or phone throws
			// NullPointerException from equals.
			if (userid.equals("")) {
				con.put("method", "retrievalUserInfo");
				con.put("hardware", hardware);
				con.put("server", server);
				
				obj.put("head", con);
				// An empty phone omits the body entirely, so only the head is sent.
				if (!phone.equals("")) {
					JSONObject con2 = new JSONObject();
					con2.put("mobile", phone);
					obj.put("body", con2);
				}
			}
			else{
			con.put("user", userid);
			con.put("method", "retrievalUserInfo");
			con.put("hardware", hardware);
			con.put("server", server);
			
			obj.put("head", con);
			if (!phone.equals("")) {
				JSONObject con2 = new JSONObject();
				con2.put("mobile", phone);
				obj.put("body", con2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			Jcontent = obj.toString();
			System.out.println(Jcontent);
		}
		
	return Jcontent;
	}
	
	public static String BindPhone (String userid,String hardware, String phone,int server,int type,String method){
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();
		String Jcontent = null;
		try {
			// Type 4 sends no user id in the head and logs the request; every other type includes
			// the user. Both branches put mobile and optionType in the body, with method naming
			// the service.
			if (type==4) {
				con.put("method", method);
				con.put("hardware", hardware);
				con.put("server", server);
				
				obj.put("head", con);
				
				JSONObject con2 = new JSONObject();
				con2.put("mobile", phone);
				con2.put("optionType", type);
				obj.put("body", con2);
				Log.e("findbacke", obj.toString()+"");
			}
			else{
			con.put("user", userid);
			con.put("method", method);
			con.put("hardware", hardware);
			con.put("server", server);
			
			obj.put("head", con);
			
			JSONObject con2 = new JSONObject();
			con2.put("mobile", phone);
			con2.put("optionType", type);
			obj.put("body", con2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			Jcontent = obj.toString();
			System.out.println(Jcontent);
		}
		
	return Jcontent;
	}
	
	/**
	 * 防止快速点击的
	 * @return
	 */
	public static boolean isFastDoubleClick() {  
        // A click within 500 ms of the last accepted one returns true without moving
        // lastClickTime, so the window is measured from the accepted click: clicks at 1000, 1300
        // and 1600 ms give false, true, false. A zero or negative gap, as after the clock moves
        // back, counts as a new click.
        long time = System.currentTimeMillis();       
        long timeD = time - lastClickTime;  
        if ( 0 < timeD && timeD < 500) {       
            return true;       
        }       
        lastClickTime = time;  
        return false;       
		
	}
    //显示协议
    
  public static void showXieYi(final Context context){
  	
  	// The closedXie layout dismisses the dialog; like showRarchargCT, it needs an Activity context
  	// for the metrics cast.
  	final Dialog adialog = new Dialog(context, R.style.MyDialog);
  	adialog.setContentView(R.layout.xiaocongxy);
  	LinearLayout closed = (LinearLayout)adialog.findViewById(R.id.closedXie);
  	closed.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				adialog.dismiss();
			}
  		
  	});

		Window dialogWindow = adialog.getWindow();
		adialog.show();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int)(dm.widthPixels*1);  
		lp.height = (int) (dm.heightPixels+50*1); // 高度设置为屏幕高度加50
		adialog.getWindow().setAttributes(lp);
  	
  }
	
}
