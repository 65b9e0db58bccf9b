package com.ixsario.center.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.BlockView;
import com.fensadex.utils.FileUtils;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.ExchangeGiftsDialog;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.inner.XCNotice;
import com.ixsario.center.component.XCLevelBar;
import com.ixsario.center.component.XCNavigateBar;
import com.ixsario.center.component.XCTitleBar;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a screen with a title bar, a navigation bar, a level bar and a content area (hslMain) that
 * shows one of five child fragments at a time; navigation clicks arrive through onNavigateClick
 * and go to replaceFragment.
 */
public class MainFragment extends BaseFragment implements BlockView.FocusCallback,XCNavigateBar.NavigateClickListener {
	RelativeLayout hslMain;
	/**
	 * Static, so the navigation bar of the instance that last ran initComponents can be reached
	 * without an instance reference.
	 */
	public static XCNavigateBar nbMain;
	public  XCTitleBar tbMain;
	public XCLevelBar growthBt;
	private RelativeLayout MainRelay;
	private Drawable bg_ixsario01;
	public ImageView leftArrow,rightArrow;
	public Button welcome_wating;
	public  MainRecommendFragment fragment;
	int hslWidth = 0;
	int hslHeight = 0;
	/**
	 * Child fragments indexed by navigation position: 0 recommend, 1 my games, 2 game shop, 3
	 * account, 4 more. A slot is created on the first visit to its channel and is not cleared in
	 * this class, so later visits show the same object again.
	 */
	public  BaseFragment MAIN_SUB_FRAGMENTS[] = new BaseFragment[5];
	/**
	 * Arguments shared by every child fragment, carrying the content area's size; it stays null
	 * until the sizing block in initComponents reaches it.
	 */
	Bundle bn = null;
	/**
	 * Tag under which each child was added. A slot stays null until its first add, and the
	 * hide/show code uses a non-null tag plus findFragmentByTag to tell whether the manager
	 * already holds that child.
	 */
	private String Tags[] = new String[5];
	/**
	 * Set in onPause to stop the notice ticker and checked in onResume to restart it; volatile
	 * because the ticker loop reads it from its own thread.
	 */
	private volatile boolean TextViewQueen = false;
	/**
	 * Current ticker thread; a ticker loop keeps running only while it is still the thread stored
	 * here.
	 */
	private volatile Thread tickerThread;
	/**
	 * True only when the welcome background was decoded from a file, which is the only case in
	 * which its bitmap is recycled on removal.
	 */
	private boolean welcomeFromFile = false;
	/**
	 * Counts onResume calls; changeLevel treats the first resume as the initial load and later
	 * resumes as checks for a level-up.
	 */
	private int onresumeTimes = 0;
	/**
	 * Last level shown on the bar; a global level above it opens the gift dialog.
	 */
	private  int level_s = 0;//升级界面dialog对话框控制变量
	/**
	 * Counts entries into channel 1; the my-games refresh logic runs only from the second entry
	 * on.
	 */
	private int clikMainMygameTimes = 0;
	/**
	 * Static, so notices are loaded into the title bar once per process, not once per instance.
	 */
	static boolean adds = false;
	/**
	 * Time in milliseconds of the last replaceFragment call, read and written by more_click_limit.
	 */
	private long click_time=0;
	/**
	 * Set by more_click_limit when a call comes too soon; replaceFragment then skips its work and
	 * clears it.
	 */
	private boolean flag = false;
	private static MainFragment instance;
	/**
	 * Last requested channel, -1 until the first replaceFragment; onResume maps it back to a scene
	 * id.
	 */
	public int Index =-1;
	/**
	 * On a repeat click the other slots are still hidden; only the show/add block and, for channel
	 * 1, the refresh logic are skipped.
	 */
	public  int  flagIndex=-1; //点击当前频道时，不去更新UI
	/**
	 * Lets the offline my-games refresh run at most once.
	 */
	private boolean mygameData = true ;
	/**
	 * Gate for the offline game-shop refresh in channel 2; this class reads it but never clears
	 * it.
	 */
	public  boolean gameShopData  = true ;
	/**
	 * Passes the text to BaseFragment with an empty second argument.
	 */
	public MainFragment(String text) {
		super(text, "");
	}
	/**
	 * Returns the instance that last ran initComponents, or null before any has.
	 */
	public static MainFragment getinstance() {
		return instance;
	}

	
	public MainFragment() {
		super();
		tagText = ResourceUtils.getString(R.tag.fragment_main_tag);
	}

	@Override
	public int getBarTitle() {
		return 0;
	}

	@Override
	public int getBarTitleWithPath() {
		return 0;
	}

	@Override
	public String getCustomTitle() {
		return null;
	}

	@Override
	public void initComponents() {
		// Stored first so getinstance already returns this object during the rest of the setup.
		instance = this;
		MainRelay = (RelativeLayout) innerView.findViewById(R.id.MainRelay);
		bg_ixsario01 = GetBitmapUtils.getDrawable(getActivity(), R.drawable.bg_ixsario01,4);
		leftArrow = (ImageView) innerView.findViewById(R.id.leftArrow);
		rightArrow = (ImageView) innerView.findViewById(R.id.rightArrow);
		welcome_wating =(Button) innerView.findViewById(R.id.welcome_wating);
		welcomeFromFile = false;
		// With dsfFlag set the welcome image is startxcgame.jpg from the launcher directory,
		// otherwise bg_wating.jpg; when the file is missing or its path is not absolute, a bundled
		// drawable is used and welcomeFromFile stays false.
		if(TvLauncherActivity.getInstance().dsfFlag){
			File startFile = new File(XCDirectoryUtils.PATH_LAUNCHER+"startxcgame.jpg");
			if(startFile.exists()&&startFile.isAbsolute()){
				welcome_wating.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(startFile)));
				welcomeFromFile = true;
			}else{
				welcome_wating.setBackgroundResource(R.drawable.startxcgame);
			}
		}else{
			File waitFile = new File(XCDirectoryUtils.PATH_LAUNCHER+"bg_wating.jpg");
			if(waitFile.exists()&&waitFile.isAbsolute()){
				welcome_wating.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(waitFile)));
				welcomeFromFile = true;
			}else{
				welcome_wating.setBackgroundResource(R.drawable.bg_waiting);
			}
		}
		 
		MainRelay.setBackgroundDrawable(bg_ixsario01);
		tbMain = (XCTitleBar) innerView.findViewById(R.id.tbMain);
		nbMain = (XCNavigateBar) innerView.findViewById(R.id.nbMain);
		hslMain = (RelativeLayout) innerView.findViewById(R.id.hslMain);
		growthBt = (XCLevelBar) innerView.findViewById(R.id.growthBt);
		// Any exception in this block is swallowed, leaving the later views unsized and bn
		// possibly null.
		try{
			UIUtils.setViewPercentY(tbMain, 13.67f);
			UIUtils.setViewPercentY(nbMain, 19.53f);
			UIUtils.setViewPercentY(leftArrow, 10.0f);
			UIUtils.setViewPercentX(leftArrow, 6.0f);
			UIUtils.setViewPercentY(rightArrow, 10.0f);
			UIUtils.setViewPercentX(rightArrow, 6.0f);
			UIUtils.setViewPaddingPercent(tbMain, 5.8f, 1.0f, 5.8f, 0.0f);
			UIUtils.setViewPaddingPercent(nbMain, 4.958f, 0, 4.9058f, 6.0f);
			// With UIUtils reporting 1920x1080 the buttons become 1706x172, since
			// 1920*0.889=1706.88 and 1080*0.160=172.8 are truncated by the int casts.
			nbMain.setButtonSize(
					(int) (UIUtils.getWidth()*0.889),
					(int) (UIUtils.getHeight() * 0.160));
			// With a height of 1080 this gives 1080-(int)205.2 = 875.
			UIUtils.setViewSizeY(growthBt, UIUtils.getHeight()-(int)(UIUtils.getHeight()*0.19));
			// The content area gets 87.5% of the width and 67% of the height; 1920x1080 gives
			// 1680x723, which the children read from bn as hslWidth and hslHeight.
			hslWidth = UIUtils.getWidth()-(int)(UIUtils.getWidth()*0.125);
			hslHeight = (int) (UIUtils.getHeight() * 0.670);
			bn = new Bundle();
			bn.putInt("hslWidth", hslWidth);
			bn.putInt("hslHeight", hslHeight);
			
		}catch(Exception e){
			
		}
		// Outside the try, so it runs even if sizing failed; a height of 1080 gives 1080*0.024 =
		// 25.92, truncated to 25.
		tbMain.setTextSize((int)(UIUtils.getHeight()*0.024));
	
		// The welcome view stays on top until the delayed removal fires.
		colsewelcome();
		
	}
	/**
	 * A background thread sleeps 9 seconds, or 11 when dsfFlag is set, then posts to
	 * handlerremovevie so the view is removed on that handler's thread rather than on the worker.
	 * An interrupt skips the post, and the view stays shown.
	 */
	public  void colsewelcome (){
		new Thread(){
			public void run() {
				try {
							if(!TvLauncherActivity.getInstance().dsfFlag){
								sleep(9000);
							}else{
								sleep(11000);
							}
							handlerremovevie.sendEmptyMessage(10);
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
			};
		}.start();
	}

	/**
	 * Every message is handled the same way; the message code is not checked.
	 */
	@SuppressLint("HandlerLeak")
	Handler handlerremovevie = new Handler(){
		// A bitmap read from a file is recycled before the view is detached. If the background is not a
		// BitmapDrawable, the cast throws, the catch swallows it and the view stays in place.
		public void handleMessage(Message msg) {
			try{
				BitmapDrawable ba = (BitmapDrawable) welcome_wating.getBackground();
				if (ba != null) {
					Bitmap bm = ba.getBitmap();
					if (bm != null && welcomeFromFile) {
						bm.recycle();
					}
					welcome_wating.setVisibility(View.GONE);
					ViewGroup group = (ViewGroup) welcome_wating.getParent();
					group.removeView(welcome_wating);
				}
			}catch(Exception e){
				
			}
		}
		
	};
	
	/**
	 * Starts a ticker that sends what=1 to the title bar's hTask every 15 seconds. The loop checks
	 * both conditions after each sleep: TextViewQueen stops it after onPause, and the identity
	 * check stops an old ticker when onResume starts a new one before the old one wakes, since
	 * TextViewQueen is false again by then.
	 */
	public  void  ThreadMy(){
		tickerThread = new Thread(){


		public void run() {
			while(!TextViewQueen && tickerThread == this){
				Message msg = new Message();
				msg.what = 1;
				tbMain.hTask.sendMessage(msg);
				System.runFinalization(); 
				try {
					sleep(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
	};
	tickerThread.start();
		
	}
	/**
	 * Looks the logo up inside the title bar, so it returns null if that layout has no ivLogo.
	 */
	public ImageView getIvlogo() {
		ImageView ivLogo = (ImageView) tbMain.findViewById(R.id.ivLogo);
		return ivLogo;
	}
	@Override
	public void initEvents() {
		// Only navigation clicks are wired; onFocusChanged is left empty.
		nbMain.setOnNavigateClickListener(this);
		
	}

	@Override
	public void initLogic() {
		// Starts on channel 0 and resets the level bar to level 0 at 0% until changeLevel delivers
		// real values.
		nbMain.setFocusedButton(0);
		replaceFragment(0);
		if (growthBt != null) {
			growthBt.setExpPercent(0);
			growthBt.setLevel(0);
		}
	}
	
	/**
	 * Reads an asset named "data" followed by the index, for example "data3" for 3; I/O failures
	 * go to the caller.
	 */
	public String getData(Context context,int index) throws IOException{
		String retStr = FileUtils.readAssetFile(context, String.format("data%d",index));
		return retStr;
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main;
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public void initMenu(Menu menu) {
	}

	@Override
	public void onGetNewArguments(Bundle arguments) {
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	/**
	 * Each case sets its scene id, sets the arrows, creates the slot's fragment if needed, and
	 * hides every other slot the manager holds. It then shows the target if it was already added,
	 * or adds it under its tag. Indexes outside 0-4 only update Index and Fragmentindex. Every
	 * transaction uses commitAllowingStateLoss, so a switch after the state has been saved does
	 * not throw.
	 */
	public void replaceFragment(int index) {
		FragmentManager fragmentManager = getFragmentManager();
		// Whichone is -1 for every channel except the game shop, which sets it to 2 on both its
		// show and add paths.
		  // Must run before the flag check below. Because click_time starts at 0, the first call
		  // from initLogic is never debounced, so slot 0 is always filled before any other channel
		  // is shown.
		  more_click_limit();
		// All channel work is skipped when more_click_limit flagged this call.
		if(!flag){
		Index = index;
		if(index != 2){
			GlobalConsts.Whichone =-1;
		}
		TvLauncherActivity.Fragmentindex = index;
		  //为了不进行多次同一按钮的操作ID
		switch (index) {
		case 0:
			// Scene ids 202 to 205 are kept; any other value becomes 1.
			if(GlobalConsts.SCENE_ID!=204&&GlobalConsts.SCENE_ID!=205&&GlobalConsts.SCENE_ID!=203&&GlobalConsts.SCENE_ID!=202)
				GlobalConsts.SCENE_ID = 1;
			// When gameShopSizeF is set, the arrows belong to the game shop, so every other
			// channel hides and deselects both.
			if (GlobalConsts.gameShopSizeF) {
				rightArrow.setVisibility(View.INVISIBLE);
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setSelected(false);
				leftArrow.setSelected(false);
			}

			if (MAIN_SUB_FRAGMENTS[index] == null) {
				MAIN_SUB_FRAGMENTS[index] = new MainRecommendFragment(MainFragment.this);
				MAIN_SUB_FRAGMENTS[index].setArguments(bn);
			}
			
			// Slots 1-4 are hidden even when channel 0 is already showing.
			for (int i = 1; i < 5; i++) {
				if (Tags[i] != null && MAIN_SUB_FRAGMENTS[i] != null) {
					if(fragmentManager.findFragmentByTag(Tags[i]) != null){
						fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[i]).commitAllowingStateLoss();
					}
					
				}
			}
			if(flagIndex!=index){
			flagIndex = index;
			if (MAIN_SUB_FRAGMENTS[index] != null && !MAIN_SUB_FRAGMENTS[index].isVisible()) {
				
				if (Tags[index] != null && fragmentManager.findFragmentByTag(Tags[index]) != null) {
					fragmentManager.beginTransaction().show(MAIN_SUB_FRAGMENTS[index]).commitAllowingStateLoss();
				} else {
					Tags[index] = ResourceUtils.getString(R.tag.fragment_main_recommend_tag);
					fragmentManager.beginTransaction().add(R.id.hslMain, MAIN_SUB_FRAGMENTS[index], Tags[index]).commitAllowingStateLoss();
					}
					// Video rotation on channel 0 restarts only once the recommend fragment
					// reports Initfirst; channels 1, 3 and 4 stop it on switch, and channel 2
					// stops it on its show path.
					if(((MainRecommendFragment)MAIN_SUB_FRAGMENTS[index]).Initfirst){
					  ((MainRecommendFragment)MAIN_SUB_FRAGMENTS[index]).startViedoRation();
					}
				}
			
			}
			break;
		case 1:
			GlobalConsts.SCENE_ID = 2;
			
			if (GlobalConsts.gameShopSizeF) {
				rightArrow.setVisibility(View.INVISIBLE);
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setSelected(false);
				leftArrow.setSelected(false);
			}
			if (MAIN_SUB_FRAGMENTS[index] == null) {
				MAIN_SUB_FRAGMENTS[index] = new MainMygameFragment();
				MAIN_SUB_FRAGMENTS[index].setArguments(bn);
			}
			if (Tags[0] != null && MAIN_SUB_FRAGMENTS[0]!= null) {
				if(fragmentManager.findFragmentByTag(Tags[0]) != null){
					fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[0]).commitAllowingStateLoss();
				}
			}
			for (int i = 2; i < 5; i++) {
				if (Tags[i] != null && MAIN_SUB_FRAGMENTS[i]!= null) {
					if(fragmentManager.findFragmentByTag(Tags[i]) != null){
						
						fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[i]).commitAllowingStateLoss();
					}
				}
			}
			if(flagIndex!=index){
			flagIndex = index;
			if (MAIN_SUB_FRAGMENTS[index] != null && !MAIN_SUB_FRAGMENTS[index].isVisible()) {//当前显示fragmnt
				
				if (MAIN_SUB_FRAGMENTS[0] != null&&Tags[0] != null &&fragmentManager.findFragmentByTag(Tags[0]) != null&&MAIN_SUB_FRAGMENTS[0].isVisible()) {
					fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[0]).commitAllowingStateLoss();
				}
				
				if (MAIN_SUB_FRAGMENTS[index] != null && Tags[index]!= null && fragmentManager.findFragmentByTag(Tags[index]) != null) {
					fragmentManager.beginTransaction().show(MAIN_SUB_FRAGMENTS[index]).commitAllowingStateLoss();
				} else if(MAIN_SUB_FRAGMENTS[index] != null){
					Tags[index] = ResourceUtils.getString(R.tag.fragment_main_mygame_tag);
					fragmentManager.beginTransaction().add(R.id.hslMain, MAIN_SUB_FRAGMENTS[index], Tags[index]).commitAllowingStateLoss();
				}
				((MainRecommendFragment)MAIN_SUB_FRAGMENTS[0]).stopViedoRation();
			}
				// Counted only when entering from another channel; the first entry just adds the
				// fragment, and later ones choose a refresh.
				this.clikMainMygameTimes++;
				if(this.clikMainMygameTimes>1){
					// Offline data, USERMONERY not -100, the once-only mygameData gate still open
					// and a non-empty game list give a single full refresh. Otherwise, once
					// mygameInfoChangeClik is set, a partial refresh runs only while
					// needUpdateDate is set. Otherwise a full refresh runs and
					// mygameInfoChangeClik is set.
					if(TvLauncherActivity.getInstance().getDataForNotnetWor&&GlobalConsts.USERMONERY != -100&&mygameData&&TvLauncherActivity.getInstance().listGameInit.size()>0){
						((MainMygameFragment)MAIN_SUB_FRAGMENTS[index]).updateMygameFlagment(true);
						mygameData = false ;
					}else if(GlobalConsts.mygameInfoChangeClik){
						if(GlobalConsts.needUpdateDate){
							((MainMygameFragment)MAIN_SUB_FRAGMENTS[index]).updateMygameFlagment(false);
						}
					}else{
						((MainMygameFragment)MAIN_SUB_FRAGMENTS[index]).updateMygameFlagment(true);
						GlobalConsts.mygameInfoChangeClik = true ;
					}
				}
			}
			break;
		case 2:
			GlobalConsts.SCENE_ID = 3;
			// Only the right arrow is made visible here; the left arrow keeps its previous state.
			if (GlobalConsts.gameShopSizeF) {
				rightArrow.setVisibility(View.VISIBLE);
			}
			
			if (MAIN_SUB_FRAGMENTS[index] == null) {
				MAIN_SUB_FRAGMENTS[index] = new MainGameShopFragment();
				MAIN_SUB_FRAGMENTS[index].setArguments(bn);
			}
			
			// Together with the next loop this hides slots 0, 1, 3 and 4 around slot 2.
			for (int i = 0; i < 2; i++) {
				if (MAIN_SUB_FRAGMENTS[i]!= null&&Tags[i] != null ) {
					if(fragmentManager.findFragmentByTag(Tags[i]) != null){
						fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[i]).commitAllowingStateLoss();
					}
				}
			}
			for (int i = 3; i < 5; i++) {
				if (MAIN_SUB_FRAGMENTS[i]!= null&&Tags[i] != null) {
					if(fragmentManager.findFragmentByTag(Tags[i]) != null){
						fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[i]).commitAllowingStateLoss();
					}
				}
			}
			if(flagIndex!=index){
			flagIndex = index;
			if (MAIN_SUB_FRAGMENTS[index] != null && !MAIN_SUB_FRAGMENTS[index].isVisible()) {//当前现实fragmnt
				
				if (MAIN_SUB_FRAGMENTS[0] != null&&Tags[0] != null && fragmentManager.findFragmentByTag(Tags[0]) != null&&MAIN_SUB_FRAGMENTS[0].isVisible()) {
					fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[0]).commitAllowingStateLoss();
				}
				
				if (MAIN_SUB_FRAGMENTS[index] != null&&Tags[index] != null && fragmentManager.findFragmentByTag(Tags[index]) != null) {
					((MainRecommendFragment)MAIN_SUB_FRAGMENTS[0]).stopViedoRation();
					GlobalConsts.Whichone =2;
					fragmentManager.beginTransaction().show(MAIN_SUB_FRAGMENTS[index]).commitAllowingStateLoss();
					if(TvLauncherActivity.getInstance().getDataForNotnetWor){//无网刷新有资源游戏
						
						// gameShopData is not cleared here, so this refresh repeats on each
						// re-entry while the conditions hold.
						if(GlobalConsts.USERMONERY != -100&&gameShopData){
						 Log.e("notnetWork", "refreshGameshop");
						 ((MainGameShopFragment)MAIN_SUB_FRAGMENTS[index]).refreshGameshop();
						 
						}
					}
				} else {
					// On the first add Whichone is set as well, before the shop fragment is added.
					GlobalConsts.Whichone =2;
					Tags[index] = ResourceUtils.getString(R.tag.fragment_main_gameshop_tag);
					fragmentManager.beginTransaction().add(R.id.hslMain, MAIN_SUB_FRAGMENTS[index], Tags[index]).commitAllowingStateLoss();
				}
			}
			}
			break;
		case 3:
			GlobalConsts.SCENE_ID = 4;
			if (GlobalConsts.gameShopSizeF) {
				rightArrow.setVisibility(View.INVISIBLE);
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setSelected(false);
				leftArrow.setSelected(false);
			}
			
			if (MAIN_SUB_FRAGMENTS[index] == null) {
				MAIN_SUB_FRAGMENTS[index] = new MainAccountFragment();
				MAIN_SUB_FRAGMENTS[index].setArguments(bn);
			}
			
			for (int i = 0; i < 3; i++) {
				if (MAIN_SUB_FRAGMENTS[i]!= null&&Tags[i] != null ) {
					if(fragmentManager.findFragmentByTag(Tags[i]) != null){
						fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[i]).commitAllowingStateLoss();
					}
				}
			}
			if (MAIN_SUB_FRAGMENTS[4]!= null&&Tags[4] != null ) {
				if(fragmentManager.findFragmentByTag(Tags[4]) != null){
					fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[4]).commitAllowingStateLoss();
				}
			}
			if(flagIndex!=index){
			 flagIndex = index;
			// Slot 3 was filled just above, so it is not null here.
			if (!MAIN_SUB_FRAGMENTS[index].isVisible()) {//当前现实fragmnt
				
				if (MAIN_SUB_FRAGMENTS[0] != null&&Tags[0] != null && fragmentManager.findFragmentByTag(Tags[0]) != null&&MAIN_SUB_FRAGMENTS[0].isVisible()) {
					fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[0]).commitAllowingStateLoss();
				}
				
				if (MAIN_SUB_FRAGMENTS[index] != null&&Tags[index] != null && fragmentManager.findFragmentByTag(Tags[index]) != null) {
					fragmentManager.beginTransaction().show(MAIN_SUB_FRAGMENTS[index]).commitAllowingStateLoss();
					((MainAccountFragment) MAIN_SUB_FRAGMENTS[index]).refreshInfo();
				} else {
					// The add uses slot 3, which equals index in this case.
					Tags[index] = ResourceUtils.getString(R.tag.fragment_main_account_tag);
					fragmentManager.beginTransaction().add(R.id.hslMain, MAIN_SUB_FRAGMENTS[3], Tags[index]).commitAllowingStateLoss();
				}
				((MainRecommendFragment)MAIN_SUB_FRAGMENTS[0]).stopViedoRation();
				}
			}
			break;
		case 4:
			GlobalConsts.SCENE_ID = 5;
			if (GlobalConsts.gameShopSizeF) {
				rightArrow.setVisibility(View.INVISIBLE);
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setSelected(false);
				leftArrow.setSelected(false);
			}
			
			if (MAIN_SUB_FRAGMENTS[index] == null) {
				MAIN_SUB_FRAGMENTS[index] = new MainMoreFragment();
				MAIN_SUB_FRAGMENTS[index].setArguments(bn);
			}
			
			// Channel 4 hides all of slots 0-3.
			for (int i = 0; i < 4; i++) {
				if (MAIN_SUB_FRAGMENTS[i]!= null&&Tags[i] != null ) {
					if(fragmentManager.findFragmentByTag(Tags[i]) != null){
						fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[i]).commitAllowingStateLoss();
					}
				}
			}
			if(flagIndex!=index){
			 flagIndex = index;
			if (!MAIN_SUB_FRAGMENTS[index].isVisible()) {//当前现实fragmnt
				
				if (MAIN_SUB_FRAGMENTS[0] != null&&Tags[0] != null &&fragmentManager.findFragmentByTag(Tags[0]) != null&&MAIN_SUB_FRAGMENTS[0].isVisible()) {
					fragmentManager.beginTransaction().hide(MAIN_SUB_FRAGMENTS[0]).commitAllowingStateLoss();
				}
				
				if (MAIN_SUB_FRAGMENTS[index] != null&&Tags[index] != null && fragmentManager.findFragmentByTag(Tags[index]) != null) {
					fragmentManager.beginTransaction().show(MAIN_SUB_FRAGMENTS[index]).commitAllowingStateLoss();
				} else {
					Tags[index] = ResourceUtils.getString(R.tag.fragment_main_more_tag);
					fragmentManager.beginTransaction().add(R.id.hslMain, MAIN_SUB_FRAGMENTS[index], Tags[index]).commitAllowingStateLoss();
					}
				((MainRecommendFragment)MAIN_SUB_FRAGMENTS[0]).stopViedoRation();
			}
			}
			break;
		default:
			break;
		}
		}else{
			// The debounced call only clears flag, so the next call is judged afresh.
			flag = false;
		}
	}
	@Override
	public void onFocusChanged(View view, boolean isFocus, int index) {			
		
	}

	@Override
	public void onNavigateClick(int index) {
		// Clicks go straight to replaceFragment, so they are subject to its 200 ms debounce.
		replaceFragment(index);
		
	}


	@Override
	public void onResume(){
		super.onResume();
		// Restores the scene id of the channel last shown unless a 202-205 scene is set; with
		// Index still -1 the id is left unchanged.
		if(GlobalConsts.SCENE_ID!=204&&GlobalConsts.SCENE_ID!=205&&GlobalConsts.SCENE_ID!=203&&GlobalConsts.SCENE_ID!=202){
			if(Index==0){
				GlobalConsts.SCENE_ID = 1;
			}else if(Index == 1){
				GlobalConsts.SCENE_ID = 2;
			}else if(Index ==2){
				GlobalConsts.SCENE_ID =3;
			}else if(Index == 3){
				GlobalConsts.SCENE_ID = 4;
			}else if(Index ==4){
				GlobalConsts.SCENE_ID =5;
			}
		}
		GlobalConsts.mainFragmentFlag = false;
		if(TextViewQueen){// 仅在onPause之后重新启动公告滚动线程
			TextViewQueen = false;
			ThreadMy();
		}
		// From the second resume on, the global level and progress are reapplied so changeLevel
		// can detect a level gained while paused, and the title bar devices are refreshed.
		this.onresumeTimes++;
		if(this.onresumeTimes>1){//元气值变化初始化一下
			changeLevel(GlobalConsts.level,GlobalConsts.levelProgress);
			XCTitleBar.setDevices();
		}
		
		GlobalConsts.installback(getActivity());
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	/**
	 * Each notice's content becomes a line, or four fixed texts are used when the list is null or
	 * empty. The text size is height/42 with integer division, so 1080/42 = 25. adds is set in
	 * both branches, so later calls do nothing.
	 */
	public   void setAddText(List<XCNotice> noticesList){
		if(!adds){
			listText = new ArrayList<String>();
			if (noticesList != null&&noticesList.size()>0) {
				 for(int i =0;i<noticesList.size();i++){
					 listText.add(noticesList.get(i).content);	
				 }
				tbMain.setTextSize(UIUtils.getHeight()/42);
				tbMain.setTexts(listText);
				adds = true;
			}else{
				listText.add("星光影院 娱乐真给力");
				listText.add("星光影院 娱乐真给力1");
				listText.add("星光影院 娱乐真给力2");
				listText.add("星光影院 娱乐真给力3");
				tbMain.setTextSize(UIUtils.getHeight()/42);
				tbMain.setTexts(listText);
				adds = true;
			}
		}
	}
	/**
	 * Static, so it is shared by all instances and filled once together with adds.
	 */
	public  static List<String> listText;
	
	/**
	 * On the first resume the values are applied as given and stored in GlobalConsts and level_s.
	 * On later resumes it acts only when GlobalConsts.level exceeds level_s: with level_s 3 and a
	 * global 4 it opens ExchangeGiftsDialog with the passed level, then stores it, so a repeat
	 * call with 4 does nothing. Before the first resume neither branch runs, and the bubble
	 * animation starts in every case.
	 */
	public  void changeLevel(int level,int level_ary) {
		if(this.onresumeTimes==1){//first  UI update data from here
			growthBt.setExpPercent(level_ary);
			growthBt.setLevel(level);
			GlobalConsts.levelProgress  = level_ary ;
			GlobalConsts.level = level;
			level_s = level;
		}
		if(this.onresumeTimes>1){
			if(GlobalConsts.level>level_s){
				Intent intent = new Intent(this.getActivity(),ExchangeGiftsDialog.class);
				intent.putExtra("level", level);
				startActivity(intent);
				growthBt.setExpPercent(level_ary);
				growthBt.setLevel(GlobalConsts.level);
				GlobalConsts.levelProgress  = level_ary ;
				GlobalConsts.level = level;
				level_s = level;
			}
		}
		growthBt.startAnimotionPao(growthBt.getXpoint(),growthBt.getYpoint());
	}
	/**
	 * Saves the scene id as the previous one and marks the main fragment as paused. It also stops
	 * the ticker at its next wake and the bubble animation.
	 */
	@Override
	public void onPause() {
		super.onPause();
		GlobalConsts.PRE_SCENE_ID = GlobalConsts.SCENE_ID;
		GlobalConsts.mainFragmentFlag = true;
		TextViewQueen = true;
		growthBt.stopAnimotionPao();
		System.gc();
	}
	/**
	 * Message 102 carries the level in arg2 and the progress in arg1.
	 */
	@SuppressLint("HandlerLeak")
	public  Handler handlerMainF = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 102){
				changeLevel(msg.arg2,msg.arg1);
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1001){
				XCTitleBar.setDevices();
			}
	};
	};
	/**
	 * Flags a call that comes within 200 ms of the previous one. click_time is updated on every
	 * call, so a run of rapid presses keeps being flagged: with click_time 1000, a call at 1150 is
	 * flagged (950 <= 1000), and so is a call at 1300 (1100 <= 1150).
	 */
	public  void more_click_limit(){
		if (System.currentTimeMillis() - 200 <= click_time) {
			click_time=System.currentTimeMillis();
			flag =true;
		}else{
			click_time = System.currentTimeMillis();
		}
	}
		
	}
