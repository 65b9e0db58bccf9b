/*
 * Shows a gallery of help images for a game package, then hands control back to the launcher.
 * onCreate reads the package and app name from the intent extras and starts a background kill
 * request. If a stored per-package flag is set it skips straight to forwardevent; otherwise it
 * lists image files from a folder for that package under the launcher's storage path.
 * getPicturePath filters those files by controller and dongle state, and showPic puts up to five
 * of them in a ViewFlipper with matching indicator buttons. Keys, touches and a timed runnable all
 * move currImage, and the "from" extra decides whether leaving just finishes or calls
 * forwardevent.
 */
package com.ixsario.android.recommend.appstore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

import com.ixsario.android.launcher.AlreadyLoadAppActivity;
import com.ixsario.center.event.EventService;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.AndroidUtil;
import com.ixsario.android.recommend.util.CmdUtil;
import com.ixsario.launcher.event.EventServiceJNI;

import java.io.File;
import java.util.ArrayList;

public class ApplicationHelpActivity extends Activity implements View.OnTouchListener {
	String TAG = "button";
	private ViewFlipper fillpper;
	private static final int[] BNT_ID = { R.id.bnt_1, R.id.bnt_2, R.id.bnt_3,
			R.id.bnt_4, R.id.bnt_5 };
	/**
	 * Button backgrounds: indexes 0 and 1 hold the default drawable, and index 2 the enter
	 * drawable shown while Enter is pressed.
	 */
	private static final int[] DRAW_F = { R.drawable.btn_appentrance_default,
			R.drawable.btn_appentrance_default,
			R.drawable.btn_appentrance_enter };
	private int[] ids = DRAW_F;
	private boolean isCanMove = true;
	private Button enter;
	private int currImage = 0;
	private String str_package;
	private String path;
	private String appName;
	private TextView title;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance is not wiped by an older one.
	 */
	private static ApplicationHelpActivity instance;
	private int imageCount = 0;
	private boolean isCommit = false;
	SharedPreferences sp;

	private ArrayList<String> pic_array = null;
	private View temp_view = null;
	private Handler handler = new Handler();
	/**
	 * Upper-case suffixes compared against the upper-cased file name, so "shot.jpg" matches
	 * ".JPG".
	 */
	static private String picStyle[] = { ".BMP", ".JPG", ".PNG", ".JPEG" };

	public static ApplicationHelpActivity getInstance() {
		return instance;
	}

	public static boolean isPicture(String name) {
		boolean flag = false;
		for (String temp : picStyle) {
			if (name.toUpperCase().endsWith(temp)) {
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
		instance = this;
		// The launching intent must carry extras; the package extra names both the stored flag key
		// and the picture subfolder.
		Bundle bundle = getIntent().getExtras();
		str_package = bundle.getString("package");
		appName = bundle.getString("appname");
		kill_first(str_package);
		if (AndroidUtil.readBoolean(ApplicationHelpActivity.this,
				"app_helper_show", str_package)) {
			forwardevent();
		} else {
			// init has to run before getPic because it is what sets path.
			init();
			pic_array = null;
			if (path != null && path.length() > 0) {
				// Example folder: PATH_LAUNCHER_SDCARD + "__game_helper/" + package + "/".
				getPic(path + str_package + "/");
			}
			if (pic_array == null || pic_array.size() == 0) {
				forwardevent();
			} else {
				if (appName != null && !(appName.equals(""))) {
					title.setText(appName);
				}
				showPic(path + str_package);
			}
		}
	}

	/**
	 * The request runs on a new thread. is_need_kill is cleared only after start_game_kill_first
	 * returns without throwing, so a failed call leaves it set for the next launch.
	 */
	public void kill_first(final String pkgname) {
		Thread thread = new Thread() {
			public void run() {
				if (LauncherApplication.getInstance().is_need_kill) {
					if (EventService.getInstance() != null) {
						try {
							EventService.getInstance().start_game_kill_first(
									pkgname);
							LauncherApplication.getInstance().is_need_kill = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		thread.start();
	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		enter = (Button) findViewById(R.id.enter);
		enter.setOnTouchListener(this);
		Intent it = getIntent();
		if (it != null && it.hasExtra("from")) {
			isCanMove = false;
		}

		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = getIntent();
				if (it != null && it.hasExtra("from")) {
					ApplicationHelpActivity.this.finish();
				} else {
					forwardevent();
				}
			}
		});
		enter.setFocusable(true);
		enter.setSelected(true);
		enter.setBackgroundDrawable(this.getResources().getDrawable(ids[1]));
		fillpper = (ViewFlipper) findViewById(R.id.flipper);
		path = LauncherApplication.PATH_LAUNCHER_SDCARD + "__game_helper/";
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter on the focused button is consumed here before onKeyDown sees it, and acts like a
		// click on it.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& enter.isFocused()) {
			// Shows the enter drawable before leaving, the same way onClick does for touch.
			enter.setBackgroundDrawable(this.getResources().getDrawable(ids[2]));
			Intent it = getIntent();
			if (it != null && it.hasExtra("from")) {
				this.finish();
			} else {
				forwardevent();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * UP and DOWN wrap around the image count. With imageCount 3, UP from 0 gives -1 and becomes
	 * 2, and DOWN from 2 gives 3 and becomes 0.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			enter.requestFocus();
			enter.setBackgroundDrawable(this.getResources().getDrawable(ids[1]));
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (isCanMove) {
				enter.setBackgroundDrawable(this.getResources().getDrawable(
						ids[0]));
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			fillpper.setDisplayedChild(currImage);
			currImage--;
			if (currImage == -1) {
				currImage = imageCount - 1;
			}
			show();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			fillpper.setDisplayedChild(currImage);
			currImage++;
			if (currImage == imageCount) {
				currImage = 0;
			}
			show();
			break;
		// Back inverts the enter behaviour: with "from" it calls forwardevent, without it the
		// activity just finishes.
		case KeyEvent.KEYCODE_BACK:
			Intent it = getIntent();
			if (it != null && it.hasExtra("from")) {
				forwardevent();
			} else {
				this.finish();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Any manual move stops auto-flipping for good. It cancels the handler's posted runnable and
	 * sets handler to null, so run is never posted again. The child-count check skips the flip
	 * when currImage is out of range.
	 */
	private void show() {
		if (fillpper.isFlipping()) {
			fillpper.stopFlipping();
			fillpper.setAutoStart(false);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (currImage < fillpper.getChildCount()) {
			fillpper.setDisplayedChild(currImage);
		}
		focus();
	}

	@Override
	protected void onResume() {
		LauncherApplication.install_back_from_system();
		enter.setFocusable(true);
		enter.setFocusableInTouchMode(true);
		// Focus is requested 1500 ms later rather than at once.
		enter.postDelayed(new Runnable() {
			@Override
			public void run() {
				enter.requestFocus();
			}
		}, 1500);
		super.onResume();
	}

	/**
	 * Deselects the previous indicator and selects the one for currImage, which must stay between
	 * 0 and 4 to index BNT_ID.
	 */
	private void focus() {
		if (temp_view != null) {
			temp_view.setSelected(false);
			temp_view.setFocusable(false);
		}
		temp_view = findViewById(BNT_ID[currImage]);
		temp_view.setSelected(true);
	}

	public void showPic(String path) {
		if (pic_array != null && pic_array.size() > 0) {
			// Only as many images as there are indicator buttons (five) are added, and loader slot
			// 3 is cleared after each load.
			for (int i = 0; i < pic_array.size() && i < BNT_ID.length; i++) {
				InSyncImageView_helpImage img_show = new InSyncImageView_helpImage(
						this);
				img_show.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				HelpImageLoader.getInstance().loadImage_HelperActivity(
						new String[] { pic_array.get(i) }, img_show, 3);
				img_show.setScaleType(ImageView.ScaleType.FIT_XY);
				fillpper.addView(img_show);
				HelpImageLoader.getInstance().clear(3);
			}
			// Example: 7 pictures gives imageCount 5, and 2 pictures gives 2.
			imageCount = Math.min(pic_array.size(), BNT_ID.length);
			for (int i = 0; i < imageCount; i++) {
				if (i == 0) {
					View v = findViewById(BNT_ID[0]);
					v.setSelected(true);
					temp_view = v;
				}
				findViewById(BNT_ID[i]).setVisibility(View.VISIBLE);
				findViewById(BNT_ID[i]).setFocusableInTouchMode(true);
				findViewById(BNT_ID[i]).setOnTouchListener(this);
			}
			// Auto-flipping starts only with more than one picture. The runnable moves the
			// indicator every 2000 ms to keep pace with the flipper's 2000 ms interval.
			if(pic_array.size()>1){
				fillpper.setAutoStart(true);
				fillpper.setFlipInterval(2000);
				fillpper.startFlipping();
				handler.postDelayed(run, 2000);
			}
		}
	}

	/**
	 * Writes isCommit under the package key, marks the package to enter, and sets install_flag to
	 * 3 only while an AlreadyLoadAppActivity instance exists, then finishes.
	 */
	public void forwardevent() {
		AndroidUtil.writeBoolean(ApplicationHelpActivity.this,
				"app_helper_show", str_package, isCommit);
		LauncherApplication.enterGame_PkgName = str_package;
		if (AlreadyLoadAppActivity.getInstance() != null) {
			AlreadyLoadAppActivity.install_flag = 3;
		}
		this.finish();
	}

	/**
	 * If the folder is missing, pic_array stays null, and onCreate treats that as no pictures.
	 */
	public void getPic(String path) {
		File file = new File(path);
		if (file.exists()) {
			pic_array = getPicturePath(path);
		}
	}

	/**
	 * Returns true only when a controller is connected, run_game is true and the stored
	 * "is_checked" flag is false.
	 */
	public boolean checkController(boolean run_game) {
		boolean isConnected = CmdUtil.isRCtrollerConnected();
		if (isConnected && run_game) {
			if (AndroidUtil.readBoolean(this, "is_checked", "is_checked")) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Keeps files in listFiles order, which File does not guarantee. On the controller path or
	 * with dongle type 0, it keeps names ending "_1.jpg" (case-sensitive) or with no underscore,
	 * so "a_1.jpg" and "cover.png" pass and "a_2.jpg" does not. Types 1 and 2 keep only "_6.jpg"
	 * or "_6.png", and any other type gives an empty list.
	 */
	public ArrayList<String> getPicturePath(String path) {
		ArrayList<String> temp = new ArrayList<String>();
		File f = new File(path);
		File[] currentFiles = f.listFiles();
		String httpForhelp;
		int dongle_type = 0;
		// Stores the device status on LauncherApplication before the controller check, as a side
		// effect other code can read.
		LauncherApplication.DONGLE_TYPE = EventServiceJNI.getDeviceStatus();
		if (checkController(true)) {
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isFile()) {
					if (isPicture(currentFiles[i].getName())) {
						if (currentFiles[i].getName().endsWith("_1.jpg")|| !currentFiles[i].getName().contains("_")) {
							httpForhelp = path + currentFiles[i].getName();
							temp.add(httpForhelp);
						}
					}
				}
			}
		} else {
			dongle_type = LauncherApplication.DONGLE_TYPE;
			switch (dongle_type) {
				case 0:
					for (int i = 0; i < currentFiles.length; i++) {
						if (currentFiles[i].isFile()) {
							if (isPicture(currentFiles[i].getName())) {
								if (currentFiles[i].getName().endsWith("_1.jpg")
										|| !currentFiles[i].getName().contains("_")) {
									httpForhelp = path
											+ currentFiles[i].getName();
									temp.add(httpForhelp);
								}
							}
						}
					}
					break;
				case 1:
					for (int i = 0; i < currentFiles.length; i++) {
						if (currentFiles[i].isFile()) {
							if (isPicture(currentFiles[i].getName())) {
								if (currentFiles[i].getName().endsWith("_6.jpg")||currentFiles[i].getName().endsWith("_6.png")) {
									httpForhelp = path + currentFiles[i].getName();
									temp.add(httpForhelp);
								}
							}
						}
					}
					break;
				case 2:
					for (int i = 0; i < currentFiles.length; i++) {
						if (currentFiles[i].isFile()) {
							if (isPicture(currentFiles[i].getName())) {
								if (currentFiles[i].getName().endsWith("_6.jpg")||currentFiles[i].getName().endsWith("_6.png")) {
									httpForhelp = path + currentFiles[i].getName();
									temp.add(httpForhelp);
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}
		return temp;
	}

	/**
	 * Advances the indicator modulo imageCount, so 2 goes to 0 when imageCount is 3. It reposts
	 * itself only while the flipper is still flipping.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			currImage = (currImage + 1) % imageCount;
			focus();
			if(fillpper.isFlipping()){
				handler.postDelayed(run, 2000);
			}
		}
	};

	/**
	 * A press on an indicator jumps to its image. A press on enter acts like a click and consumes
	 * the event, and anything else falls through to the activity's own onTouchEvent result.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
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
				Intent it = getIntent();
				if (it != null && it.hasExtra("from")) {
					this.finish();
				} else {
					forwardevent();
				}
				return true;
			default:
				break;
			}
			show();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		HelpImageLoader.getInstance().clear(3);
		// handler may already be null here, because show() drops it.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
