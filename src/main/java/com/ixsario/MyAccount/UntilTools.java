/*
 * Static helpers for a recharge and account screen: readers that turn JSON nulls into defaults,
 * builders for JSON request strings, date and unit conversion, phone-number regex checks, device
 * MAC lookup, dialogs, bitmap loading and recycling, a local video cache with background download,
 * and file and disk helpers. Two static fields hold state shared by every caller: the cached MAC
 * address and the time of the last accepted click. The only instance code is a two-phase 3D card
 * flip. applRotation starts the first turn, DisplayNextView swaps the background when it ends, and
 * then posts SwapViews to run the second turn.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.FileUtils;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.component.MediaView;
import com.ixsario.center.service.FileService;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.XCDirectoryUtils;
import com.ixsario.center.utils.mediaDownloader;
import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UntilTools {

	public UntilTools() {
	}

	/**
	 * Builds a new MobileSecurePayHelper on each call and returns its detectMobile_sp result, so
	 * nothing is kept between calls.
	 */
	public static boolean thepaytool(Context context) {
		boolean shif = false;

		MobileSecurePayHelper mobileSecurePayHelper = new MobileSecurePayHelper(
				context);
		shif = mobileSecurePayHelper.detectMobile_sp();

		return shif;
	}

	public static int getInt(JSONObject jo, String name) throws JSONException {
		int value = 0;
		// org.json isNull is true both for a missing key and for an explicit JSON null, so either
		// case gives 0 and a jsonNull log entry. A present value that cannot be read as an int
		// still throws JSONException.
		if (!jo.isNull(name)) {
			value = jo.getInt(name);
		} else {
			Log.i("jsonNull", name);
		}
		return value;

	}

	public static String getString(JSONObject jo, String name)
			throws JSONException {
		String value = null;
		// A missing key or JSON null gives null, so callers must check the result before using it.
		if (!jo.isNull(name)) {
			value = jo.getString(name);
		} else {
			Log.i("jsonNull", name);
		}
		return value;
	}

	public static long getLong(JSONObject jo, String longtime)
			throws JSONException {
		long createtime2 = 0;
		// A missing key or JSON null gives 0, which is indistinguishable from a real stored 0.
		if (!jo.isNull(longtime)) {
			createtime2 = jo.getLong(longtime);
		} else {
			Log.i("jsonNull", longtime);
		}
		return createtime2;
	}

	public static Double getFloat(JSONObject jo, String longtime)
			throws JSONException {
		// The result is a boxed Double that is never null, because a missing key or JSON null
		// gives 0.0.
		Double createtime2 = 0.0;
		if (!jo.isNull(longtime)) {
			createtime2 = jo.getDouble(longtime);
		} else {
			Log.i("jsonNull", longtime);
		}
		return createtime2;
	}

	public static String getDate(long dateTime, Context mContext) {
		String date = null;
		int flags;
		// A timestamp that falls on today's date is shown as a 24-hour time only. Any other day is
		// shown as a date only, in the device locale's style.
		if (DateUtils.isToday(dateTime))
			flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;
		else {
			flags = DateUtils.FORMAT_SHOW_DATE;
		}
		date = DateUtils.formatDateTime(mContext, dateTime, flags);
		return date;
	}

	/**
	 * long类型时间格式化<br/>
	 * 格式为 yyyy-MM-dd
	 */
	public static String getStrTime(long dateTime, Context mContext) {
		// A new formatter is built on each call, so callers on different threads share no
		// formatter state. The default time zone is used, so one instant can give a different day
		// on devices in different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(dateTime));
	}

	public static String getStrTime(Date date, Context mContext) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String getStrTimeoder(long dateTime, Context mContext) {
		// Gives a 14-digit string of year, month, day, 24-hour hour, minute and second, all
		// zero-padded, so these strings sort in time order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date(dateTime));
	}

	public static String getStrMoon(long dateTime, Context mContext) {
		// The month is always two digits, such as "03", so isThrtyone, which rejects leading
		// zeros, will not match this output.
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(new Date(dateTime));
	}

	public static String getStrMoonforClander(long dateTime, Context mContext) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(new Date(dateTime));
	}

	public static String getStrmin() {
		// Only the minutes and seconds of the current hour are returned; the hour is dropped.
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		return time;
	}

	public static String getStrHHmm() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		return time;
	}

	public static String getStrHHmm30after() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Calendar can = Calendar.getInstance();
		// Calendar.add carries into the hour and the day, so a current time of 23:45 gives
		// "00:15".
		can.add(Calendar.MINUTE, 30);

		String time = formatter.format(can.getTime());
		return time;
	}

	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
		// example, 3 dp at density 1.33 is 3.99 + 0.5 = 4.49, which gives 4.
		return (int) (dp * scale + 0.5f);
	}

	public static int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Works as the inverse of Dp2Px with the same rounding. For example, 100 px at density 2.0
		// is 50 + 0.5, which gives 50.
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 获取屏幕宽度的方法
	 * 
	 * @param activity
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Point getScreenPoint(Activity activity) {
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width and height are the display size in pixels for the current orientation, so they
		// swap when the device rotates.
		Point point = new Point(display.getWidth(), display.getHeight());
		return point;
	}

	/**
	 * 正则判断手机号码位数和是否包含数字
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isMobile(String mobile) {
		// Accepts exactly 11 digits whose first digit is 1. Spaces, a leading plus sign or a
		// country code all make it fail.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 正则判断大月份
	 * 
	 * @param mouth
	 * @return
	 */
	public static boolean isThrtyone(String mouth) {
		// Only the bare numbers 1, 3, 5, 7, 8, 10 and 12 match. "3" is true, "03" is false, and 2,
		// 4, 6, 9 and 11 are false.
		Pattern p = Pattern.compile("^(1|3|5|7|8|10|12)$");
		Matcher m = p.matcher(mouth);
		return m.matches();
	}

	/**
	 * 正则判断电信。
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isCTmoblie(String mobile) {

		// The pattern is 1, then one of four fixed two-digit groups, then 8 more digits, for 11
		// characters in total.
		Pattern p = Pattern.compile("^1(33|53|80|89)\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 正则判断移动。
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isCMCCmoblie(String mobile) {

		// The pattern is 1, then a second digit of 3, 5 or 8 followed by one of the listed third
		// digits, then 8 more digits, for 11 characters in total.
		Pattern p = Pattern.compile("^^1(3[4-9]|5[012789]|8[278])\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 正则判断联通。
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isCUCCmoblie(String mobile) {

		// Works like the two checks above with its own prefix set. The sets are disjoint, so a
		// number matches at most one of the three.
		Pattern p = Pattern.compile("^1(3[0-2]|5[56]|8[56])\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	// 将封装的json 参数放入到 参数map集合中

	public static String setParameters(HashMap<String, Object> parameter,
			String userId, String phone, int money) {
		// The caller's map is changed in place, gaining "head" and "body" entries. The return
		// value is HashMap.toString, so it uses key=value pairs and not JSON syntax at the top
		// level.
		parameter.put("head", new JSONObject(createHeaderParameter(userId)));
		parameter.put("body", new JSONObject(createBodyParameter(phone, money)));
		return parameter.toString();
	}

	// 封装环境接口。
	public static HashMap<String, Object> createHeaderParameter(String userId) {
		// Every value here is fixed except the user id. The resulting map becomes the "head"
		// object in setParameters.
		HashMap<String, Object> head = new HashMap<String, Object>();
		try {
			head.put("method", "createOrder");
			head.put("user", userId);
			head.put("hardware", "ubRDIdjLsX4xf2W5nwxdrg==");
			head.put("version", "1.2");
			head.put("server", 2);
		} catch (Exception e) {
			System.out.println("Exception! Decrypted Error <" + e.getMessage()
					+ ">");
		}
		return head;
	}

	// 封装业务接口
	public static HashMap<String, Object> createBodyParameter(String phonenum,
			int money) {
		HashMap<String, Object> body = new HashMap<String, Object>();

		try {
			// Only an amount of exactly 2 adds a productCode. Any other amount sends phone and
			// payment fields with no product code.
			if (money==2) {
				body.put("productCode", 3521);
			}
			
			body.put("phone", phonenum);
			body.put("paymentType", 1);
			body.put("payTypeId", 2);
		} catch (Exception e) {
			System.out.println("Exception! Decrypted Error <" + e.getMessage()
					+ ">");
		}

		return body;
	}

	// 获得充值记录的接口字符
	public static String hsitoryinfo(String userid, int nowpage,
			String hardware, String server) {
		// The result has the form
		// {"head":{user,method,hardware,server},"body":{pageSize:10,pageIndex:nowpage}}. obj is
		// created before the try block, so even after a JSONException the method returns a string,
		// which may lack the fields not yet added.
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
			// The page size is fixed at 10. nowpage is passed to the server unchanged.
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

	// 获得用户信息的接口字符
	public static String userinfo(String userid, String hardware,
			String server, String phone) {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();

		String Jcontent = null;
		try {
			// userid and phone must be non-null because equals is called on them. An empty userid
			// leaves out the "user" key, while both branches otherwise build the same head.
			if (userid.equals("")) {
				con.put("method", "retrievalUserInfo");
				con.put("hardware", hardware);
				con.put("server", server);
				con.put("version", "1.2");

				obj.put("head", con);
				// The "body" object is added only when a phone number is given. Otherwise the
				// request has only a head.
				if (!phone.equals("")) {
					JSONObject con2 = new JSONObject();
					con2.put("mobile", phone);
					obj.put("body", con2);
				}

			} else {
				con.put("user", userid);
				con.put("method", "retrievalUserInfo");
				con.put("hardware", hardware);
				con.put("server", server);
				con.put("version", "1.2");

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

	// 获得绑定手机的接口字符
	public static String BindPhone(String userid, String hardware,
			String phone, String server, int type, String method) {
		JSONObject obj = new JSONObject();
		JSONObject con = new JSONObject();

		String Jcontent = null;
		try {
			// optionType 4 builds a head with no "user" key. Every type sends mobile and
			// optionType in the body, and the method name comes from the caller.
			if (type == 4) {
				con.put("method", method);
				con.put("hardware", hardware);
				con.put("server", server);
				con.put("version", "1.2");

				obj.put("head", con);
				JSONObject con2 = new JSONObject();
				con2.put("mobile", phone);
				con2.put("optionType", type);
				obj.put("body", con2);
				// Only the type-4 request is written to the error log, including the phone number.
				Log.e("findbacke", obj.toString() + "");
			} else {

				con.put("user", userid);
				con.put("method", method);
				con.put("hardware", hardware);
				con.put("server", server);
				con.put("version", "1.2");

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

	/*
	 * 双击事件
	 */
	private static long lastClickTime;

	/**
	 * A call within 500 ms of the last accepted click returns true and does not move the
	 * timestamp, so the window is measured from the last accepted click. With clicks at 0, 300 and
	 * 600 ms, 300 is rejected and 600 is accepted. A gap of 0 ms counts as not fast. The timestamp
	 * is static, so every screen shares it.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void showXieYi(Context context) {
		// context must be an Activity because it is cast below to read the display metrics.
		// Tapping the closedXie layout dismisses the dialog.
		final Dialog adialog = new Dialog(context, R.style.MyDialog);
		adialog.setContentView(R.layout.xiaocongxy);
		LinearLayout layout = (LinearLayout) adialog
				.findViewById(R.id.closedXie);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adialog.dismiss();
			}
		});
		Window dialogWindow = adialog.getWindow();
		// The size is applied after show(): the width is the full screen width and the height is
		// 50 pixels more than the screen height.
		adialog.show();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels + 50;
		adialog.getWindow().setAttributes(lp);
	}

	/**
	 * Holds the cached MAC for GetMac. getMacAddress also writes to this field while it searches.
	 */
	public static String MacAddress = "";

	public static String GetMac() {
		// When a value is cached, dashes are turned into colons and it is returned without any new
		// lookup. Otherwise it is looked up once and cached after the same conversion.
		if (MacAddress != null && MacAddress.length() > 0
				&& !MacAddress.equals("")) {
			MacAddress = replace_str(MacAddress);
			return MacAddress;
		} else {
			MacAddress = UntilTools.getMacAddress();
			if (MacAddress != null) {
				return MacAddress = replace_str(MacAddress);
			}
			return MacAddress;
		}
	}

	public static String replace_str(String mac) {
		// Every dash is replaced, so "aa-bb-cc" becomes "aa:bb:cc". A value that already uses
		// colons comes back unchanged.
		mac = mac.replace("-", ":");
		return mac;
	}

	// 依次从 SocketClient、有线网卡、无线网卡获取 MAC 地址，无线网卡的地址前加 "w"
	public static String getMacAddress() {
		// The SocketClient result is stored in the shared field before it is checked. Even when
		// that result is blank and the method falls through, MacAddress keeps it until GetMac
		// overwrites it.
		MacAddress = SocketClient.SocketMac();
		if (MacAddress != null && MacAddress.trim().length() > 0
				&& !MacAddress.trim().equals("")) {
			return MacAddress;
		}
		// Reads only the first line of the eth0 address file under /sys/class/net. A blank line or
		// a read error falls through to the wireless interface.
		File file = new File("/sys/class/net/eth0/address");
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String tempString = reader.readLine();
				if (tempString != null && tempString.length() > 0
						&& !tempString.equals("")) {
					return tempString;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StreamUtil.close(reader);
			}
		}
		File file2 = new File("/sys/class/net/wlan0/address");
		if (file2.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file2));
				String tempString = reader.readLine();
				if (tempString != null && tempString.length() > 0
						&& !tempString.equals("")) {
					// The "w" prefix keeps a wlan0 address apart from an eth0 address with the
					// same digits.
					return "w" + tempString;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StreamUtil.close(reader);
			}
		}
		// When no source yields a value, this fixed address string is returned, so the method
		// never returns null.
		return "00:00:00:00:00:01";
	}

	/*
	 * 动画效果
	 */

	private int typeout;

	// Rotate animation
	public void applRotation(ImageButton view, float start, float end,
			int type, Bitmap bitmap) {
		// Find the center of image
		final float centerX = view.getWidth() / 2.0f;
		// The pivot comes from the view's current size, so before layout both values are 0 and the
		// turn happens about the top-left corner. With reverse set to true, the card moves up to
		// 310 units away as it turns.
		final float centerY = view.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		// The first turn lasts 500 ms and SwapViews adds another 500 ms, so a full flip takes
		// about one second.
		rotation.setDuration(500);
		// 在动画结束的时刻，保持动画最后那一帧的样子。
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(view, type, bitmap));

		view.startAnimation(rotation);
	}

	// 动画监听器：loading - loadansuccess - infoback - exit
	// |----图标加载结束｜|----第二阶段动画结束｜
	private final class DisplayNextView implements Animation.AnimationListener {
		/**
		 * Holds the view to flip, the card index (0 to 9) that picks its face, and a downloaded
		 * bitmap used when remote icons are enabled.
		 */
		private ImageButton view1;

		Bitmap bitmap;
		int type = 1;

		private DisplayNextView(ImageButton view, int typE, Bitmap bitmap) {
			view1 = view;
			type = typE;
			this.bitmap = bitmap;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// infoback
			Log.e("onAnimationEnd", "onAnimationEnd");

			// 当imageurl可用时，显示服务器上的图片。否则显示的是本地图片。
			if (GlobalConsts.ImageIconsurl != null
					&& GlobalConsts.ImageIconsurl.length() > 3) {

				// The loop only matches when type is between 0 and 9. The bitmap is applied only
				// if the view has no background yet, so a view that already has one keeps it.
				for (int i = 0; i < 10; i++) {
					if (type == i && view1.getBackground() == null) {
						view1.setBackgroundDrawable(new BitmapDrawable(bitmap));

					}
				}

			} else {
				// Without a usable icon URL (longer than 3 characters), the face comes from the
				// local drawables excard_0 to excard_9. Any other type leaves the background
				// unchanged.
				if (type == 0) {
					view1.setBackgroundResource(R.drawable.excard_0);
				} else if (type == 1) {
					view1.setBackgroundResource(R.drawable.excard_1);
				} else if (type == 2) {
					view1.setBackgroundResource(R.drawable.excard_2);
				} else if (type == 3) {
					view1.setBackgroundResource(R.drawable.excard_3);
				} else if (type == 4) {
					view1.setBackgroundResource(R.drawable.excard_4);
				} else if (type == 5) {
					view1.setBackgroundResource(R.drawable.excard_5);
				} else if (type == 6) {
					view1.setBackgroundResource(R.drawable.excard_6);
				} else if (type == 7) {
					view1.setBackgroundResource(R.drawable.excard_7);
				} else if (type == 8) {
					view1.setBackgroundResource(R.drawable.excard_8);
				} else if (type == 9) {
					view1.setBackgroundResource(R.drawable.excard_9);
				}
			}

			// The second turn is posted, not started inline, so it begins on a later pass of the
			// UI thread after this listener returns.
			view1.post(new SwapViews(view1));

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	// 减速动画
	private final class SwapViews implements Runnable {
		private ImageButton view1;

		public SwapViews(ImageButton view) {
			view1 = view;
		}

		@Override
		public void run() {
			// The pivot is measured again when this runs. The turn goes from 90 to 360 degrees
			// with reverse set to false, so the card starts 310 units back and comes forward while
			// slowing down.
			final float centerX = view1.getWidth() / 2.0f;
			final float centerY = view1.getHeight() / 2.0f;
			Rotate3dAnimation roAnimation = null;

			roAnimation = new Rotate3dAnimation(90, 360, centerX, centerY,
					310.0f, false);
			roAnimation.setDuration(500);
			roAnimation.setFillAfter(true);
			roAnimation.setInterpolator(new DecelerateInterpolator());

			view1.startAnimation(roAnimation);

		}
	}

	/**
	 * An animation that rotates the view on the Y axis between two specified
	 * angles. This animation also adds a translation on the Z axis (depth) to
	 * improve the effect.
	 */
	public class Rotate3dAnimation extends Animation {
		/**
		 * The angles, pivot and depth are fixed at construction. Only mCamera is created later, in
		 * initialize.
		 */
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private final boolean mReverse;
		private Camera mCamera;

		/**
		 * Creates a new 3D rotation on the Y axis. The rotation is defined by
		 * its start angle and its end angle. Both angles are in degrees. The
		 * rotation is performed around a center point on the 2D space,
		 * definied by a pair of X and Y coordinates, called centerX and
		 * centerY. When the animation starts, a translation on the Z axis (depth)
		 * is performed. The length of the translation can be specified, as well
		 * as whether the translation should be reversed in time.
		 * 
		 * @param fromDegrees
		 *            the start angle of the 3D rotation
		 * @param toDegrees
		 *            the end angle of the 3D rotation
		 * @param centerX
		 *            the X center of the 3D rotation
		 * @param centerY
		 *            the Y center of the 3D rotation
		 * @param reverse
		 *            true if the translation should be reversed, false
		 *            otherwise
		 */
		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY, float depthZ, boolean reverse) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
			mDepthZ = depthZ;
			mReverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The framework calls initialize before any applyTransformation, so mCamera is ready
			// by the first frame.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float fromDegrees = mFromDegrees;
			// The angle is linear in the interpolated time. From 90 to 360 at time 0.5, it is 90 +
			// 270 × 0.5 = 225 degrees.
			float degrees = fromDegrees
					+ ((mToDegrees - fromDegrees) * interpolatedTime);

			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final Matrix matrix = t.getMatrix();

			// save and restore keep the camera's translate and rotate from building up over
			// frames. Each frame starts from the same state.
			camera.save();
			// With reverse, the depth grows from 0 to mDepthZ. Without it, the depth shrinks from
			// mDepthZ to 0. At time 0.25 with a depth of 310, that gives 77.5 or 232.5.
			if (mReverse) {
				camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
			} else {
				camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
			}
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// Shifting the pivot to the origin before the camera matrix and back afterwards makes
			// the turn happen about (centerX, centerY) and not the top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	public static void setLevelName(int level, TextView tv) {
		// The ranges are inclusive at the top: up to 5 (including 0 and negatives) gives level_1,
		// 6–11 level_2, 12–17 level_3, 18–24 level_4, then steps of five up to 55–59 for level_11,
		// and 60 or more gives level_12.
		if (level <= 5)
			tv.setText(tv.getContext().getString(R.string.level_1));
		else if (5 < level && level <= 11)
			tv.setText(tv.getContext().getString(R.string.level_2));
		else if (11 < level && level <= 17)
			tv.setText(tv.getContext().getString(R.string.level_3));
		else if (17 < level && level <= 24)
			tv.setText(tv.getContext().getString(R.string.level_4));
		else if (24 < level && level <= 29)
			tv.setText(tv.getContext().getString(R.string.level_5));
		else if (29 < level && level <= 34)
			tv.setText(tv.getContext().getString(R.string.level_6));
		else if (34 < level && level <= 39)
			tv.setText(tv.getContext().getString(R.string.level_7));
		else if (39 < level && level <= 44)
			tv.setText(tv.getContext().getString(R.string.level_8));
		else if (44 < level && level <= 49)
			tv.setText(tv.getContext().getString(R.string.level_9));
		else if (49 < level && level <= 54)
			tv.setText(tv.getContext().getString(R.string.level_10));
		else if (54 < level && level <= 59)
			tv.setText(tv.getContext().getString(R.string.level_11));
		else
			tv.setText(tv.getContext().getString(R.string.level_12));
	}

	public static void showXCGreedText(Context context) {
		// The dialog is 70% of UIUtils' screen width and 78% of its height, and the margins are
		// fractions of the same values. On a 1920-pixel-wide screen the dialog is 1344 pixels wide
		// and the left margin is 48.
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		final Dialog dialog = new Dialog(context, R.style.crossviewStyle_s);
		dialog.setContentView(R.layout.rechagre_agreeinfo);
		dialog.getWindow().getAttributes().width = (int) (width * 0.7);
		dialog.getWindow().getAttributes().height = (int) (heigt * 0.78);

		LinearLayout top_laygreed = (LinearLayout) dialog
				.findViewById(R.id.top_laygreed);
		ScrollView recharg_agreed_scorll = (ScrollView) dialog
				.findViewById(R.id.recharg_agreed_scorll);
		TextView text_foragrred = (TextView) dialog
				.findViewById(R.id.text_foragrred);

		TextView recharg_agreedtitle = (TextView) dialog
				.findViewById(R.id.recharg_agreedtitle);
		DirectoryUtils.setTextSize(recharg_agreedtitle, 40);
		DirectoryUtils.setTextSize(text_foragrred, 32);
		int leftMargin = (int) (width * (0.025));
		int topMargin = (int) (heigt * (0.04));
		int rightMargin = (int) (width * (0.025));
		int bottomMargin = (int) (heigt * (0.02));
		// A failure while setting margins is only logged, and the dialog is still shown.
		try {
			UIUtils.setViewMarginSize(top_laygreed, leftMargin, topMargin,
					rightMargin, bottomMargin);
			UIUtils.setViewMarginSize(recharg_agreed_scorll, 0, 0,
					(int) (width * (0.01)), (int) (heigt * (0.06)));
			UIUtils.setViewMarginSize(text_foragrred,
					(int) (width * (0.025)),
					0,
					(int) (width * (0.015)),
					(int) (heigt * (0.01)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}

	public static void showXChuodongText(Context context,
			CharSequence lefttitle, String imgurl, String huotext) {
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		final Dialog dialog = new Dialog(context, R.style.crossviewStyle_s);
		dialog.setContentView(R.layout.rechagre_agreeinfo);
		dialog.getWindow().getAttributes().width = (int) (width * 0.7);
		dialog.getWindow().getAttributes().height = (int) (heigt * 0.78);

		LinearLayout top_laygreed = (LinearLayout) dialog
				.findViewById(R.id.top_laygreed);
		ScrollView recharg_agreed_scorll = (ScrollView) dialog
				.findViewById(R.id.recharg_agreed_scorll);
		ScrollView recharg_huodong_scorll = (ScrollView) dialog
				.findViewById(R.id.recharg_huodong_scorll);
		// Uses the same layout as showXCGreedText but hides the agreement scroll and text and
		// shows the activity block in their place.
		recharg_agreed_scorll.setVisibility(View.GONE);
		recharg_huodong_scorll.setVisibility(View.VISIBLE);

		TextView text_foragrred = (TextView) dialog
				.findViewById(R.id.text_foragrred);
		text_foragrred.setVisibility(View.GONE);

		TextView recharg_agreedtitle = (TextView) dialog
				.findViewById(R.id.recharg_agreedtitle);
		recharg_agreedtitle.setText(lefttitle);
		DirectoryUtils.setTextSize(recharg_agreedtitle, 40);
		LinearLayout huodong = (LinearLayout) dialog.findViewById(R.id.huodong);
		huodong.setVisibility(View.VISIBLE);

		ImageView huodongImg = (ImageView) dialog.findViewById(R.id.huodongImg);

		// The image height is set to 45.5% of the screen height only when huotext has at least two
		// characters.
		if (huotext != null && huotext.length() > 1) {
			UIUtils.setViewSizeY(huodongImg, (int) (heigt * 0.455));
		}
		TextView huodongContext = (TextView) dialog
				.findViewById(R.id.huodongContext);
		DirectoryUtils.setTextSize(huodongContext, 32);
		// 推荐图片加载
		ImageLoader imageLoader = new ImageLoader(context, null);

		Log.e("imgurl", imgurl + "");
		// imgurl must be non-null because split is called on it. Only the first entry ending in
		// "jpg" or "png" is loaded, joined to a fixed base address. Setting i to img.length ends
		// the loop. The match is case-sensitive, so "a.JPG" is skipped, and if nothing matches no
		// image is set.
		String img[] = imgurl.split(";");

		Log.e("imgurl", img.length + "");
		for (int i = 0; i < img.length; i++) {
			Log.e("img", img[i] + "");

			if (img[i].endsWith("jpg") || img[i].endsWith("png")) {
				imageLoader.DisplayImage(
						"http://data.tvstore.example/tvstore/" + img[i], huodongImg);
				i = img.length;
			}
		}

		huodongContext.setText(huotext);

		int leftMargin = (int) (width * (0.025));
		int topMargin = (int) (heigt * (0.04));
		int rightMargin = (int) (width * (0.025));
		int bottomMargin = (int) (heigt * (0.02));
		try {
			UIUtils.setViewMarginSize(top_laygreed, leftMargin, topMargin,
					rightMargin, bottomMargin);
			UIUtils.setViewMarginSize(recharg_huodong_scorll, 0, 0,
					(int) (width * (0.01)), (int) (heigt * (0.06)));
			UIUtils.setViewMarginSize(huodongContext,
					(int) (width * (0.025)), (int) (heigt * (0.01)),
					(int) (width * (0.025)), 0);

			UIUtils.setViewMarginSize(huodongImg, (int) (width * (0.025)),
					(int) (heigt * (0.04)), (int) (width * (0.025)),
					(int) (heigt * (0.02)));

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
	}

	/**
	 * 读取位图 以小于原图的比例读取图片到内存
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
		// The pixel size is not reduced, because no sample size is set.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		Log.e("本地", "本地");

		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bit = BitmapFactory.decodeStream(is, null, opt);
		Log.e("bit=", bit + "");

		// The stream is closed after decoding. decodeStream returns null when the data cannot be
		// decoded, and this shows up in the log as "null".
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bit;
	}

	public static void setImageViewBitMap(Context context, ImageView view,
			int drawble) {
		view.setImageBitmap(readBitMap(context, drawble));

	}

	public static void setBackBitMap(Context context, View view, int drawble) {

		Drawable drawable = GetBitmapUtils.readDrawable(context, drawble, null,
				1);

		view.setBackgroundDrawable(drawable);

	}

	/**
	 * 根据图片的长和款进行调整到指定的长和宽
	 * 
	 * @param context
	 * @param resId
	 * @param x
	 * @param y
	 * @return
	 */
	public static Bitmap readBitMapXY(Context context, int resId, int x, int y) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bit = BitmapFactory.decodeStream(is, null, opt);

		// Scales to exactly x by y without keeping the aspect ratio. A 200×100 image asked for
		// 100×100 gets scaleW 0.5 and scaleY 1.0.
		int w = bit.getWidth();
		int h = bit.getHeight();
		float scaleW = (float) x / w;
		float scaleY = (float) y / h;
		Matrix matrix = new Matrix();

		matrix.postScale(scaleW, scaleY);
		bit = Bitmap.createBitmap(bit, 0, 0, w, h, matrix, true);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bit;
	}

	public void languageChice(Context context) {

		// Only a locale whose country is CN is switched to simplified Chinese, and every other
		// locale is left alone. The shared Configuration is changed in place and then pushed to
		// this context's Resources.
		if (context.getResources().getConfiguration().locale.getCountry()
				.equals("CN")) {
			Configuration config = context.getResources().getConfiguration();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			config.locale = Locale.SIMPLIFIED_CHINESE;
			context.getResources().updateConfiguration(config, dm);
		}
	}

	public void setlevelImg(final ImageView imView1, final ImageView imView2,
			final ImageView imView3, final ImageView imView4,
			final ImageView imView5, final ImageView imView6) {

	}

	/**
	 * 根据等级显示图标的数目
	 * 
	 * @param level
	 * @return
	 */
	public static Integer[] level2Icon(int level) {
		// Splits the level into base-64, base-16 and base-4 parts. For level 150: 150/64 = 2,
		// 22/16 = 1, 6/4 = 1 and 6%4 = 2, giving {2, 1, 1, 2}, since 128 + 16 + 4 + 2 = 150.
		int guan = level / 64;
		int star = ((level % 64) / 16);
		int zhe2 = ((level % 64) % 16 / 4);
		int zhe = (((level % 64) % 16) % 4);
		return new Integer[] { guan, star, zhe2, zhe };
	}



	/**
	 * Each bitmap is recycled, and catching Throwable also covers null values in the map. The map
	 * is then emptied and a garbage collection is requested, so none of these bitmaps may be drawn
	 * after this call.
	 */
	public static void reclecyBitmap(Map<Integer, Bitmap> delete) {
		Integer key = 0;
		Iterator<Integer> iter = delete.keySet().iterator();
		while (iter.hasNext()) {
			Log.e("商城回收图片", "回收图片");

			key = iter.next();
			try {
				delete.get(key).recycle();// 释放对象
			} catch (Throwable e) {
				Log.e("商城回收图片", "回收图片异常");

			}
		}
		delete.clear();// 清空
		System.gc();
	}

	/**
	 * Does the same as the Integer-keyed version but does not request a garbage collection.
	 */
	public static void reclecyBitmapStr(Map<String, Bitmap> delete) {

		Iterator<String> iter = delete.keySet().iterator();
		while (iter.hasNext()) {
			Log.e("商城回收图片", "回收图片");

			String key = iter.next();
			try {
				delete.get(key).recycle();// 释放对象
			} catch (Throwable e) {
				Log.e("商城回收图片", "回收图片异常");

			}
		}
		delete.clear();// 清空
	}

	/**
	 * 判断这个文件是否需要加载，或者说在这个地址是否存在这个文件
	 * 
	 * @param videoName
	 * @return
	 * @throws IOException
	 */
	public static boolean ViedoAlreadyInfo(String videoName, String path)
			throws IOException {
		// A video counts as known only when one line of path/Videoinfo.txt equals videoName
		// exactly, including case and spaces. A missing file gives false, while a read failure is
		// thrown to the caller.
		boolean hasVideo = false;
		StringBuffer buffer = new StringBuffer();

		List<String> names = new ArrayList<String>();
		File fW = new File(path + "/Videoinfo.txt");
		if (fW.exists()) {
			List<String> listVideoName = FileUtils.readFile(path
					+ "/Videoinfo.txt");
			for (int i = 0; i < listVideoName.size(); i++) {
				String name = listVideoName.get(i);
				buffer.append(name + "\n");
				if (name.equals(videoName)) {
					hasVideo = true;
				}

			}
			return hasVideo;
		}
		return false;

	}

	/**
	 * Being static and synchronized, only one call runs at a time. It returns true only when the
	 * file is in the directory, listed in Videoinfo.txt, and a mediaView was given to load it.
	 * Every other path returns false, possibly after starting a download.
	 */
	public static synchronized boolean isnotViedo(String path,
			String filename, MediaView mediaView, Context context, String url) {
		String videoPath = null;
		String urlaaa = null;
		SharedPreferences.Editor editor = null;
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					"nodownloadInfo", Context.MODE_PRIVATE);
			editor = preferences.edit();
			urlaaa = preferences.getString(filename + "", "");
		}

		boolean paly = false;
		boolean hasnotvideo = false;

		File file = new File(path);
		FileService fileService = new FileService(context);

		try {

			// mkdir returns false both when the directory exists and when its parent is missing.
			// mkdirs then creates any missing parents.
			if (!file.mkdir()) {
				Log.e("urlaaa---------", urlaaa + "---" + url);
				file.mkdirs();
			}

			Log.e("urlaaa---------", urlaaa + "---" + url);

			File[] files = file.listFiles();

			if (files != null) {// 查找是否存在电影文件
				for (File f : files) {
					if (filename.equals(f.getName())) {
						hasnotvideo = true;
						videoPath = f.getPath();

					}
				}

				// When the file is not in the directory, its entry in the nodownloadInfo
				// preferences is removed, so stale records do not survive.
				if (hasnotvideo == false) {
					fileService.delete(videoPath);
					if (editor != null) {
						editor.remove(filename + "");
						editor.commit();
						videoPath = null;
					}
				}

				// 判断这个文件是否存在
				if (ViedoAlreadyInfo(filename, path)) {
					// A file that is listed and present but has no mediaView returns false at once
					// and does not start a download.
					if (videoPath != null) {
						if (mediaView != null) {
							mediaView.loadMedia(videoPath);
							return true;

						}
						return false;
					}
				}

				// In every other case a background download starts, unless GlobalConsts.MEDIONUM
				// is 1.
				if (paly == false && GlobalConsts.MEDIONUM != 1) {
					download(context, url, file, filename);
				}
				return false;
			} else {
				Log.e("files!=null", "files==null");
				return false;
			}

		} catch (Exception e) {
			// Any exception during the scan is logged, and the method returns false.
			e.printStackTrace();
		}

		return false;
	}

	public static void download(final Context context, final String url,
			final File dir, final String filename) {

		SharedPreferences preferences = context.getSharedPreferences(
				"nodownloadInfo", context.MODE_PRIVATE);
		preferences.getInt("theone", 0);

		// Runs the mediaDownloader constructor on a new thread with url, dir and the constant 1.
		// filename appears only in the log, and errors are logged without being passed back.
		new Thread(new Runnable() {
			public void run() {
				try {
					Log.e("download", url + "-----" + dir + "/////" + filename);
					new mediaDownloader(context, url, dir, 1);
				} catch (Exception e) {
					Log.e("download", "error");
				}
			}
		}).start();
	}

	public static String getVersionName(Context context) {
		// Reads versionName from this app's own package info, with flags 0.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 
	 * @param version
	 */
	public static void saveVersionimage(String version) {
		// Properties.list writes a header line and then imageversion=value, and it shortens any
		// value longer than 40 characters. getVersionimage reads this back with load.
		Properties p = new Properties();
		try {
			p.put("imageversion", version);
			try {
				PrintStream fW = new PrintStream(new File(
						XCDirectoryUtils.PATH_LAUNCHER_imagversioncode));
				p.list(fW);
				fW.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.clear();
		}
	}

	public static String getVersionimage() {
		Properties p = new Properties();
		// Reads the fixed version.properties path and returns the imageversion value. It returns
		// null when the key is absent or the read fails.
		File file = new File("/data/data/app.android.applicationxc/files/xc/launcher/version.properties");
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					StreamUtil.close(in);
				}
				String username = p.getProperty("imageversion");
				return username;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.clear();
			}
		} else {
			try {
				new File(XCDirectoryUtils.PATH_LAUNCHER_imagversioncode)
						.createNewFile();

				try {
					FileInputStream in = new FileInputStream(file);
					try {
						p.load(in);
					} finally {
						StreamUtil.close(in);
					}
					String username = p.getProperty("imageversion");
					return username;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					p.clear();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 从路径下获取图片
	public static Bitmap getwelcomeImg(String path) {

		File f = new File(path);
		Bitmap b = null;
		// Only an existing, absolute path is decoded. Any other path, or a file that cannot be
		// decoded, gives null.
		if (f.exists() && f.isAbsolute()) {
			b = readBitMap(f);
		}
		if (b != null) {
			Log.e("从本地取图片", "有值");
		}
		return b;

	}

	/**
	 * 读取位图 以小于原图的比例读取图片到内存
	 * 
	 * @param f
	 * @return
	 */
	public static Bitmap readBitMap(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
	
		// Uses the same RGB_565 options as the resource version. decodeFile returns null for a
		// file it cannot decode.
		Bitmap bit = BitmapFactory.decodeFile(f.getAbsolutePath(), opt);

		return bit;
	}

	/**
	 * 删除文件夹下的所有文件夹及文件
	 * 
	 * @param filePath
	 * @throws IOException
	 */
	public static void deleteFolderFile(String filePath) throws IOException {
		File file = new File(filePath);
		// Children are removed depth-first. A directory is deleted only if it ends up empty, so
		// one child that cannot be deleted keeps all its parents. A path that does not exist is
		// ignored.
		if (file.isDirectory()) { // 处理目录
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFolderFile(files[i].getAbsolutePath());
			}

		}
		if (!file.isDirectory()) { // 如果是文件，删除
			file.delete();
		} else { // 目录
			if (file.listFiles().length == 0) { // 目录下没有文件或者目录，删除
				file.delete();
			}
		}
	}

	/**
	 * 
	 * 
	 * @return
	 */

	public static float dfData(String path) {
		// Runs "df path" and returns the number on the first output line that contains 'M'. It
		// returns 0.0 when the path is not a directory, no line matches, or parsing fails.
		float Data = 0.0f;
		Runtime runtime = Runtime.getRuntime(); // 获取Runtime实例
		int dfCode = -1;
		File flie = new File(path);
		if (flie.isDirectory())// 判断目录是否存在
		{
			try {
				Process p = runtime.exec("df " + path); // 构建Process对象并执行"df"命令
				BufferedReader br = new BufferedReader(new InputStreamReader(
						p.getInputStream()));
				String line;

				try {

					while ((line = br.readLine()) != null) {
						// For the line "/data 1024.0M 512.0M 512.0M 4096", idx is the last 'M' and
						// idx2 is the one before it, so the text between them trims to "512.0",
						// which gives 512.0.
						int idx = line.lastIndexOf('M'); // 必须为"lastIndexOf"，因考虑有换行和"G")

						if (idx == -1)
							continue;
						int idx2 = line.lastIndexOf('M', idx - 1);// 必须指定backStr，因考虑有换行
						String space = line.substring(idx2 + 1, idx).trim();
						Log.i("", "Content: " + space);
						// A NumberFormatException here is not caught by the inner catch. It passes
						// through finally, which closes the reader and destroys the process, and
						// then the outer catch handles it, so 0.0 is returned.
						return Float.parseFloat(space);
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					StreamUtil.close(br);
					p.destroy();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i("", "df /data result:" + dfCode);
		}

		return Data;
	}

	/**
	 * 初始化图片
	 */
	public static void initpic() {
		try {
			// A pending temp.jpg in the launcher directory replaces bg_wating.jpg. Any existing
			// bg_wating.jpg is deleted first, since File.renameTo onto an existing file can fail
			// depending on the platform.
			File file = new File(XCDirectoryUtils.PATH_LAUNCHER + "temp.jpg");
			File file2 = new File(XCDirectoryUtils.PATH_LAUNCHER
					+ "bg_wating.jpg");
			if (file.exists() && file.isAbsolute()) {
				if (file2.exists()) {
					file2.delete();
					file.renameTo(file2);
				} else {
					file.renameTo(file2);
				}
			} else if(!file.isAbsolute()){
				
				file.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
