/*
 * Shows up to five help images for an app before starting it, or starts it directly. onCreate
 * reads the "package" and "appname" extras and calls forwardevent at once in two cases: a stored
 * "app_helper_show" flag for the package is true, or the package's picture folder has no matching
 * images. Otherwise showPic puts the images in a ViewFlipper and loads them through
 * HelpImageLoader. It also shows one indicator button per image, and with more than one image it
 * auto-flips every 3 s while the handler runnable moves the selected indicator in step. Keys and
 * touches share currImage, imageCount and temp_view. The enter button, enter key and back key
 * either finish or start the app, depending on whether the intent carries a "from" extra.
 */
package tv.ixsario.appstore;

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

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.CmdUtil;

import java.io.File;
import java.util.ArrayList;

import tv.ixsario.util.android.AndroidUtil;

public class ApplicationHelpActivity extends Activity implements View.OnTouchListener {
	String TAG = "ApplicationHelpActivity";
	private String str_package;
	private String appName;
	private TextView title;
	private ViewFlipper fillpper;
	/**
	 * Indicator button ids, one per image slot, so at most five images are ever shown and
	 * currImage must stay within 0..4.
	 */
	private final static int[] BNT_ID = new int[] { R.id.bnt_1, R.id.bnt_2,
			R.id.bnt_3, R.id.bnt_4, R.id.bnt_5 };
	private final static int[] DRAW_F = new int[] { R.drawable.btn_appentrance_default,
			R.drawable.btn_appentrance_default,
			R.drawable.btn_appentrance_enter };
	/**
	 * Drawables for the enter button: indices 0 and 1 are the default look and index 2 is the look
	 * used when the enter key is pressed.
	 */
	private int ids[] = DRAW_F;
	/**
	 * False when the intent carries a "from" extra, so D-pad left then leaves the enter button's
	 * background unchanged.
	 */
	private boolean isCanMove = true;
	/**
	 * Index of the image whose indicator is selected; keys, touches and the auto-advance runnable
	 * all move it.
	 */
	private int currImage = 0;
	/**
	 * Number of image views actually added, which is the picture count capped at BNT_ID.length.
	 */
	private int imageCount=0;
	private Button enter;
	private boolean isCommit = false;
	String path;
	SharedPreferences sp;
	private ArrayList<String> pic_array = null;
	private static String[] picStyle = { ".BMP", ".JPG", ".PNG", ".JPEG" };

	/**
	 * Case-insensitive suffix test against picStyle: "shot.png" matches ".PNG", while "shot.gif"
	 * and "png" with no dot do not.
	 */
	public static boolean isPicture(String pcFileName) {
		boolean b = false;
		for (String s : picStyle) {
			if (pcFileName.toUpperCase().endsWith(s)) {
				b = true;
				break;
			}
		}
		return b;
	}

	private static ApplicationHelpActivity instance;
	/**
	 * HelpImageLoader uses this to call forwardevent from its loader thread when an image cannot
	 * be shown.
	 */
	public static ApplicationHelpActivity getInstance() {
		return instance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_helper);
		instance = this;
		Bundle bundle = getIntent().getExtras();
		str_package = bundle.getString("package");
		appName = bundle.getString("appname");
		if(AndroidUtil.readBoolean(this, "app_helper_show", str_package)){
			forwardevent();
		}else{
			// init must come before getPic because it is what sets path.
			init();
			pic_array = null;
			getPic(path + str_package + "/");// 取本地
			if (pic_array == null || pic_array.size() == 0) {
				forwardevent();
			} else {
				title.setText(appName);
				showPic(path + str_package);
			}
		}
	}

	/**
	 * Binds the views, wires the enter button and builds the base folder under the launcher's
	 * sdcard path where each package has its own picture subfolder.
	 */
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
					finish();
				} else {
					forwardevent();
				}
			}
		});
		enter.setFocusable(true);
		enter.setSelected(true);
		enter.setBackgroundDrawable(getResources().getDrawable(ids[1]));
		fillpper = (ViewFlipper) findViewById(R.id.flipper);
		path = LauncherApplication.PATH_LAUNCHER_SDCARD + "__" + "game_helper"
				+ "/";
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& enter.isFocused()) {
			// The ACTION_DOWN of ENTER is consumed here, so onKeyDown never sees it while the
			// enter button has focus.
			enter.setBackgroundDrawable(getResources().getDrawable(ids[2]));
			Intent it = getIntent();
			if (it != null && it.hasExtra("from")) {
				finish();
			} else {
				forwardevent();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back does the reverse of enter: with a "from" extra it starts the app, without one it
		// only finishes.
		case KeyEvent.KEYCODE_BACK:
			Intent it = getIntent();
			if (it != null && it.hasExtra("from")) {
				forwardevent();
			} else {
				finish();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Index is stepped with wrap-around: with imageCount 3, currImage 0 goes to -1 and
			// then to 2, and show() displays child 2.
			fillpper.setDisplayedChild(currImage);
			currImage--;
			if (currImage == -1) {
				currImage = imageCount - 1;
			}
			show();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			fillpper.setDisplayedChild(currImage);
			currImage++;
			// With imageCount 3, currImage 2 goes to 3, which equals imageCount and wraps to 0.
			if (currImage == imageCount) {
				currImage = 0;
			}
			show();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (isCanMove)
				enter.setBackgroundDrawable(getResources().getDrawable(ids[0]));

			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			enter.requestFocus();
			enter.setBackgroundDrawable(getResources().getDrawable(ids[1]));
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Any manual choice ends auto-play for good: flipping stops, pending runnables are removed and
	 * handler is nulled, so run cannot re-post itself.
	 */
	private void show() {
		if (fillpper.isFlipping()) {
			fillpper.stopFlipping();
			fillpper.setAutoStart(false);
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
			
		}
	
		// Only switches the flipper when a child exists at that index.
		if(currImage<fillpper.getChildCount())
			fillpper.setDisplayedChild(currImage);
		
		focus();
	}

	@Override
	protected void onResume() {
		enter.setFocusable(true);
		enter.setFocusableInTouchMode(true);
		// Gives the enter button focus 1.5 s after resuming.
		enter.postDelayed(new Runnable() {

			@Override
			public void run() {
				enter.requestFocus();

			}
		}, 1500);
		super.onResume();
	}

	private View temp_view=null;
	/**
	 * Moves the selection mark from the previously selected indicator to the one for currImage;
	 * the old one is also made non-focusable.
	 */
	private void focus() {
		if(temp_view!=null){
			temp_view.setSelected(false);
			temp_view.setFocusable(false);
		}
		temp_view=findViewById(BNT_ID[currImage]);
		temp_view.setSelected(true);
	}

	/**
	 * Each image gets its own view, loaded as a one-path array with type 3, the same type that
	 * clear(3) and onDestroy release; seven pictures still give only five views.
	 */
	public void showPic(String path) {

		if (pic_array != null ) {
			int i;
			for (i = 0; i < pic_array.size() && i < BNT_ID.length; i++) {
				InSyncImageView_helpImage img_show = new InSyncImageView_helpImage(
						this);
				img_show.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				HelpImageLoader.getInstance().loadImage_HelperActivity(
						new String[] { pic_array.get(i) }, img_show,
						3);
				img_show.setScaleType(ImageView.ScaleType.FIT_XY);
				fillpper.addView(img_show, i);
				HelpImageLoader.getInstance().clear(3);
			}
			imageCount=Math.min(pic_array.size(), BNT_ID.length);
			for(i=0;i<imageCount;i++){
				if(i==0){
					View v=findViewById(BNT_ID[0]);
					v.setSelected(true);
					temp_view=v;
				}
				findViewById(BNT_ID[i]).setVisibility(View.VISIBLE);
				findViewById(BNT_ID[i]).setFocusableInTouchMode(true);
				findViewById(BNT_ID[i]).setOnTouchListener(this);
			}
			// Auto-play starts only with two or more pictures; the flipper interval and the
			// runnable delay are both 3000 ms, so the indicator advances with each flip.
			if (pic_array.size() > 1) {
				fillpper.setAutoStart(true);
				fillpper.setFlipInterval(3000);
				fillpper.startFlipping();
				handler.postDelayed(run, 3000);

			}
		}
	}

	private Handler handler=new Handler();
	private Runnable run=new Runnable() {
		
		public void run() {
			// Wraps to the first image: with imageCount 4, index 3 becomes 0.
			currImage=(currImage+1)%imageCount;
			focus();
			// Re-posts only while the flipper is still flipping, so stopping it in show() ends the
			// chain.
			if (fillpper.isFlipping()){
				handler.postDelayed(run, 3000);
			}	
		}
	};

	public void forwardevent() {
		// isCommit is false in this class, so this stores false under the same keys onCreate reads
		// before starting the app and closing.
		AndroidUtil.writeBoolean(this, "app_helper_show", str_package, isCommit);
		// 启动游戏
		LauncherApplication.START_GAME_BY_XC(this, str_package);
			finish();
	}

	/**
	 * Sets pic_array only when the folder exists; otherwise it stays as onCreate left it, null,
	 * which counts as no pictures.
	 */
	public void getPic(String s) {
		File file = new File(s);
		if (file.exists()) {
			pic_array = getPicturePath_helper(s);
		} 
	}

	@Override
	protected void onDestroy() {
		HelpImageLoader.getInstance().clear(3);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Clears the static reference only if it still points here, so a newer instance set in a
		// later onCreate is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * True only when a remote controller is connected, a hint is requested, and the stored
	 * "is_checked" flag is false.
	 */
	public boolean checkController(boolean is_showHint) {
		boolean flag = CmdUtil.isRCtrollerConnected();
		if (flag
				&& is_showHint
				&& !AndroidUtil.readBoolean(this, "is_checked", "is_checked")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same filter as getPicturePath_helper, but each kept file name gets a fixed base prefix
	 * instead of the folder path.
	 */
	public ArrayList<String> getPicturePath(String picdir) {
		ArrayList<String> tempAll = new ArrayList<String>();
		File pictures = new File(picdir);
		File[] paths = pictures.listFiles();
		String pathShow = "http://data.appstore.example:8080/tvstore/uploadfile/usermanual/icon/";

		// With files "a_1.jpg" and "a_2.jpg", the controller case keeps "a_1.jpg" and the other
		// case keeps only "a_2.jpg"; the "_2.jpg" test is case-sensitive, unlike isPicture.
		if (checkController(true)) {
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].isFile() && ApplicationHelpActivity.isPicture(paths[i].getName())&&!paths[i].getName().endsWith("_2.jpg")) {
						String fullName = pathShow + paths[i].getName();
						tempAll.add(fullName);
				}
			}

		} else {
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].isFile()
						&& ApplicationHelpActivity.isPicture(paths[i].getName()) && paths[i].getName().endsWith("_2.jpg")) {
					String fullName = pathShow + paths[i].getName();
					tempAll.add(fullName);
				}

			}
		}
		return tempAll;
	}
	
	public ArrayList<String> getPicturePath_helper(String picdir) {
		ArrayList<String> tempAll = new ArrayList<String>();
		File pictures = new File(picdir);
		File[] paths = pictures.listFiles();
		// Names are appended directly, so picdir must end with a separator, as the path onCreate
		// passes does.
		String pathShow = picdir;
		if (checkController(true)) {
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].isFile() && ApplicationHelpActivity.isPicture(paths[i].getName())&&!paths[i].getName().endsWith("_2.jpg")) {
						String fullName = pathShow + paths[i].getName();
						tempAll.add(fullName);
				}
			}

		} else {
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].isFile()
						&& ApplicationHelpActivity.isPicture(paths[i].getName()) && paths[i].getName().endsWith("_2.jpg")) {
					String fullName = pathShow + paths[i].getName();
					tempAll.add(fullName);
				}

			}
		}
		return tempAll;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			switch (v.getId()) {
			case R.id.bnt_1:
				// Touching indicator n selects image n-1; show() then stops auto-play and displays
				// it.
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
					finish();
				} else {
					forwardevent();
				}
				// Returns at once because the activity is finishing, so show() is not run.
				return true;

			default:
				break;
			}
			show();
		}
		return super.onTouchEvent(event);
	}
}
