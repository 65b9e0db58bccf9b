/*
 * Shows a package's help pictures before the app is launched. onCreate skips straight to launching
 * when the stored app_helper_show flag for the package reads true. Otherwise it looks in the
 * package's folder under the launcher's SD-card __game_helper directory. If pictures exist and the
 * package has an ApplicationEntity, they go into a ViewFlipper with up to five indicator buttons.
 * Auto-rotation runs every 3 seconds until the user picks a picture with the D-pad or by touch. A
 * "from" extra swaps the exits: with it, enter just closes and BACK launches; without it, enter
 * launches and BACK closes.
 */
package com.ixsario.android.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.android.applicationxc.R;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.AndroidUtil;
import com.ixsario.android.launcher.view.HelpImageLoader;
import com.ixsario.android.launcher.view.InSyncImageView_helpImage;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.CmdUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 帮助界面
 */
public class ApplicationHelpActivity extends Activity implements View.OnTouchListener {
	private static ApplicationHelpActivity instance;

	public static ApplicationHelpActivity getInstance() {
		return instance;
	}

	/**
	 * Indicator buttons, one per picture shown. Only this many pictures get an indicator, and
	 * imageCount is capped at this length.
	 */
	private static final int[] BNT_ID = { R.id.bnt_1, R.id.bnt_2, R.id.bnt_3,
			R.id.bnt_4, R.id.bnt_5 };

	private TextView title;
	private Button enter;
	String TAG = "button";
	/**
	 * Backgrounds for the enter button. Index 1 is set on start and on RIGHT, index 0 on LEFT, and
	 * index 2 when ENTER is pressed.
	 */
	private static final int[] DRAW_F = {

	R.drawable.btn_appentrance_default,

	R.drawable.btn_appentrance_default,

	R.drawable.btn_appentrance_enter

	};

	private int[] ids = DRAW_F;
	/**
	 * Cleared when the intent carries "from"; LEFT then leaves the enter button's background
	 * unchanged.
	 */
	private boolean isCanMove = true;

	private ViewFlipper fillpper;

	private String path;

	/**
	 * Index of the selected picture and indicator. It wraps within 0 to imageCount - 1.
	 */
	private int currImage = 0;

	private int imageCount = 0;

	private String str_package;

	/**
	 * Value that forwardevent stores under app_helper_show for the package. onCreate skips the
	 * help screen when the stored value reads true.
	 */
	private boolean isCommit = false;

	private static String[] picStyle = new String[] { ".BMP", ".JPG", ".PNG",
			".JPEG" };

	private ArrayList<String> pic_array = null;

	SharedPreferences sp;

	private View temp_view = null;

	/**
	 * Matches the extension case-insensitively, so "shot_2.jpg" and "A.PNG" both count as
	 * pictures.
	 */
	public static boolean isPicture(String fileName) {
		boolean flag = false;
		for (String temp : picStyle) {
			if (fileName.toUpperCase().endsWith(temp)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_helper);
		Log.e("create helpActivity", "create helpActivity");
		instance = this;
		// The intent must carry extras with "package". That name keys both the stored flag and the
		// picture folder.
		str_package = this.getIntent().getExtras().getString("package");
		if (AndroidUtil.readBoolean(this, "app_helper_show", str_package)) {
			forwardevent();
		} else {
			
			// init must run before getPic, because it is what sets path.
			init();
			// Reset so that a missing folder leaves the list null, which leads to forwardevent.
			pic_array=null;
			// The trailing slash matters because getPicturePath_helper appends file names directly
			// to this path.
			getPic(path + str_package + "/");
			if(pic_array!=null&&pic_array.size()!=0)
			{
				ApplicationEntity name = EntityUtil.querySingle(ApplicationEntity.class, "packageName", str_package);
				if (name != null) {
					title.setText(name.getName());
					showPic(path + str_package);
				}else{
					forwardevent();
				}
			}else{
			forwardevent();}
		}
	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		enter = (Button) findViewById(R.id.enter);

		enter.setOnTouchListener(this);

		Intent it = ApplicationHelpActivity.this.getIntent();
		if (it != null && it.hasExtra("from")) {
			isCanMove = false;
		}
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {// 带有图标的界面，点击进入
				Intent it = ApplicationHelpActivity.this.getIntent();
				if (it != null && it.hasExtra("from")) {
					ApplicationHelpActivity.this.finish();
				} else
					forwardevent();
			}
		});
		enter.setFocusable(true);
		enter.setSelected(true);
		// Starts with the default background and selected state so the button reads as the current
		// choice.
		enter.setBackgroundDrawable(getResources().getDrawable(ids[1]));

		fillpper = (ViewFlipper) findViewById(R.id.flipper);
		
		
		

		path = LauncherApplication.PATH_LAUNCHER_SDCARD+"__game_helper/";
		Log.e("LauncherApplication.PATH_LAUNCHER ", path);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// ENTER on the focused enter button is handled here before onKeyDown ever sees it. Every
		// other key passes through.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
				if (enter.isFocused()) {
					enter.setBackgroundDrawable(getResources().getDrawable(
							ids[2]));
					Intent it = ApplicationHelpActivity.this.getIntent();
					if (it != null && it.hasExtra("from")) {
						finish();
					} else
						forwardevent();
					return true;
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent it = ApplicationHelpActivity.this.getIntent();
			if (it != null && it.hasExtra("from")) {
				forwardevent();
			} else {
				finish();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:// 上

			// Example with 3 pictures and currImage 0: UP gives -1, which wraps to 2. show() then
			// displays that page.
			fillpper.setDisplayedChild(currImage);
			currImage--;
			if (currImage == -1) {
				currImage = imageCount - 1;
			}
			show();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:// 下

			fillpper.setDisplayedChild(currImage);
			currImage++;
			// Example with 3 pictures: DOWN from 2 gives 3, which equals imageCount and wraps to
			// 0.
			if (currImage == imageCount) {
				currImage = 0;
			}
			show();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:// 左
			if (isCanMove)
			{
				enter.setBackgroundDrawable(getResources().getDrawable(ids[0]));
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 右
		{
			enter.requestFocus();
			enter.setBackgroundDrawable(getResources().getDrawable(ids[1]));

		}
			
			break;
		default:			
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	private void show() {
		// Any manual choice stops the flipper and drops the handler. handler is then null, so the
		// indicator timer ends and onDestroy skips its cleanup.
		if (fillpper.isFlipping()) { // 判断是否在翻转
			fillpper.stopFlipping();
			fillpper.setAutoStart(false);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Only the first five pages are reachable this way, matching the number of indicators.
		if (currImage < BNT_ID.length) {
			fillpper.setDisplayedChild(currImage);
		}
		focus();
	}

	@Override
	protected void onResume() {
		enter.setFocusable(true);
		enter.setFocusableInTouchMode(true);
		// Focus is requested 1.5 s after resume rather than at once.
		enter.postDelayed(new Runnable() {
			@Override
			public void run() {
				enter.requestFocus();
			}
		}, 1500);
		super.onResume();

	}

	private void focus() {
		// The previous indicator is deselected and made non-focusable before the new one is taken.
		// currImage must be below 5, or the array lookup throws.
		if (temp_view != null) {
			temp_view.setSelected(false);
			temp_view.setFocusable(false);
		}
		temp_view = findViewById(BNT_ID[currImage]);
		temp_view.setSelected(true);
	}

	public void showPic(String path) {

		if (pic_array != null) {
			for (int i = 0; i < pic_array.size(); i++) {
				// Each picture becomes a full-size image view loaded through HelpImageLoader with
				// tag 3. That tag is cleared after each add and again in onDestroy.
				InSyncImageView_helpImage img_show = new InSyncImageView_helpImage(
						this);
				img_show.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				HelpImageLoader.getInstance().loadImage_HelperActivity(new String[] { pic_array.get(i) }, img_show,3);
				img_show.setScaleType(ImageView.ScaleType.FIT_XY);
				// Inserting at index i keeps the flipper pages in the same order as pic_array.
				fillpper.addView(img_show, i);
				HelpImageLoader.getInstance().clear(3);

			}

			// Example: 7 pictures give 7 flipper pages but 5 visible indicators, so currImage
			// cycles 0 to 4.
			imageCount = Math.min(pic_array.size(), BNT_ID.length);

			for (int i = 0; i < imageCount; i++) {
				if (i == 0) {
					View v = findViewById(BNT_ID[0]);// 第一个按钮
					v.setSelected(true);
					temp_view = v;
				}
				findViewById(BNT_ID[i]).setVisibility(View.VISIBLE);
				findViewById(BNT_ID[i]).setFocusableInTouchMode(true);
				findViewById(BNT_ID[i]).setOnTouchListener(this);
			}

			if (pic_array.size() > 1) {// 图片数大于1于自动展开
				fillpper.setAutoStart(true);// 设置自动开始轮转
				fillpper.setFlipInterval(3000);// 轮转间隔为3秒
				fillpper.startFlipping();// 开始轮转
				// The indicator timer uses the same 3 s as the flip interval, so the selected
				// button follows the pages.
				handler.postDelayed(run, 3000);
			}
		}
	}

	public void forwardevent() {
		// Stores the flag before launching, then closes this screen whatever the launch does.
		AndroidUtil.writeBoolean(
				ApplicationHelpActivity.this,
				"app_helper_show", str_package,isCommit);//主键关联

		LauncherApplication.START_GAME_BY_XC(this,str_package);
		finish();
	}

	public void getPic(String path) {
		File file = new File(path);
		// A folder that does not exist leaves pic_array unchanged.
		if (file.exists()) {
			pic_array = getPicturePath_helper(path);
		}
	}

	/**
	 * True only when a remote controller is connected, flag is true, and the stored is_checked
	 * flag reads false.
	 */
	public boolean checkController(boolean flag) {

		boolean isController = CmdUtil.isRCtrollerConnected();
		return isController && flag && !AndroidUtil.readBoolean(this,
				"is_checked", "is_checked");
	}

	/**
	 * Applies the same picture filter as getPicturePath_helper. Instead of local paths, it builds
	 * a remote address in a fixed server directory from each file name. path must name a
	 * directory, because listFiles returns null otherwise.
	 */
	public ArrayList<String> getPicturePath(String path) {
		ArrayList<String> temp = new ArrayList<String>();
		File[] currentFiles;
		File root = new File(path);

		currentFiles = root.listFiles();
		String httpForhelp;
		if (checkController(true))
		{
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isFile()
						&& isPicture(currentFiles[i].getName())) { // 如果是图片，加入数组
					if (!currentFiles[i].getName().endsWith("_2.jpg")) {
						httpForhelp = "http://data.example:8080/tvstore/uploadfile/usermanual/icon/"
								+ currentFiles[i].getName();
						temp.add(httpForhelp);
					}
				}
			}
		} else {
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isFile()
						&& isPicture(currentFiles[i].getName())) { // 如果是图片，加入数组
					if (currentFiles[i].getName().endsWith("_2.jpg")) {
						httpForhelp = "http://data.example:8080/tvstore/uploadfile/usermanual/icon/"
								+ currentFiles[i].getName();
						temp.add(httpForhelp);
					}
				}
			}
		}
		return temp;
	}

	public ArrayList<String> getPicturePath_helper(String path) {
		Log.e("get app helperimage", path);
		ArrayList<String> temp = new ArrayList<String>();
		File[] currentFiles;
		File root = new File(path);

		currentFiles = root.listFiles();
		Log.e("get app helperimage11", currentFiles + "");
		String httpForhelp;
		// The controller check picks one picture set. For "a.jpg" and "a_2.jpg", a connected,
		// unchecked controller keeps a.jpg; otherwise only a_2.jpg is kept. The "_2.jpg" test is
		// case-sensitive, unlike isPicture.
		if (checkController(true))
		{
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isFile()
						&& isPicture(currentFiles[i].getName())) { // 如果是图片，加入数组
					if (!currentFiles[i].getName().endsWith("_2.jpg")) {
						httpForhelp = path + currentFiles[i].getName();
						temp.add(httpForhelp);
					}
				}
			}
		} else {
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isFile()
						&& isPicture(currentFiles[i].getName())) { // 如果是图片，加入数组
					if (currentFiles[i].getName().endsWith("_2.jpg")) {
						httpForhelp = path + currentFiles[i].getName();
						temp.add(httpForhelp);
					}
				}
			}
		}
		Log.e("temp=", temp + "");
		return temp;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		// Touching an indicator selects its picture and stops rotation through show(). Touching
		// enter closes or launches, following the same "from" rule as the key handlers.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {

			case R.id.bnt_1:
				currImage = 0;
				break;
			case R.id.bnt_2:
				currImage = 1;
				break;
			case R.id.bnt_3:
				currImage = 2;
				break;
			case R.id.bnt_4:
				currImage = 3;
				break;
			case R.id.bnt_5:
				currImage = 4;
				break;
			case R.id.enter:
				Intent it = ApplicationHelpActivity.this.getIntent();
				if (it != null && it.hasExtra("from")) {
					finish();
				} else
					forwardevent();
				return true;
			}
			show();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		HelpImageLoader.getInstance().clear(3);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// The static instance is cleared only if it still points here, so a newer help screen
		// keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Created with the activity on the main thread, so run executes on the UI thread.
	 */
	private Handler handler = new Handler();

	private Runnable run = new Runnable() {

		@Override
		public void run() {
			// Example with imageCount 3: 0 goes to 1, then 2, then back to 0. It reposts only
			// while the flipper is still flipping.
			currImage = (currImage + 1) % imageCount;
			focus();
			if (fillpper.isFlipping()) {
				handler.postDelayed(this, 3000);
			}
		}
	};
}
