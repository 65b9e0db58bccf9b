/*
 * Builds the help carousel from files on disk instead of a config loader. initLogic reads the
 * config path and runs getTofitUsageId on a new thread, which scans the directory for
 * GlobalConsts.DEVICESID. Image files whose numeric name matches an id in
 * GlobalConsts.integerslist go into NotarrayList, and the first matching numbered subdirectory has
 * its .properties file parsed into handleTypeInfo. The thread then sends message 1 to handler,
 * which either closes the activity or calls buildUI to add image pages and an optional key-info
 * page, fill the pager and start the dot countdown. Dot clicks, countdown wrap-around and key
 * forwarding drive the pager and dots, and layOK closes with RESULT_OK.
 */
package com.ixsario.center.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.EndlessViewPager;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.classes.Handle;
import com.ixsario.center.component.DotView;
import com.ixsario.center.component.HelpPageViewTest;
import com.ixsario.center.unzip.GameropertiesUtilsEnglish;
import com.ixsario.center.unzip.HandleType;
import com.ixsario.center.unzip.PropertiesUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HandleHelpFragmentTest extends BaseFragment implements View.OnClickListener, DotView.CountdownListener {

	Handle handle = null;

	EndlessViewPager evp; // 部分构件
	TextView tvProgress, tvProgressBg;
	RelativeLayout layOK;
	LinearLayout layPoints;
	DotView[] dvPoint;
	List<View> views = new ArrayList<View>();
	int handleType = 0; // 当前手柄型号
	int imgCount = 0; // 图片集合个数
	int currentPoint = 0; // 播放的图片集合的偏移
	String configPath = ""; // 配置文件的路径
	private Handler hDownload;
	/**
	 * Written by the scanning thread and read in handler once message 1 arrives; stays null if no
	 * matching directory has a .properties file.
	 */
	private HandleType handleTypeInfo = null;
	/**
	 * Paths of matched help images, in the order File.listFiles returned them.
	 */
	private ArrayList<String> NotarrayList = new ArrayList<String>();
	private int color = 0xffffffff;

	public HandleHelpFragmentTest() {
		tagText = ResourceUtils.getString(R.tag.fragment_handle_help_fragment);
		hDownload = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					setProgressPosition(0,1);
					break;
				case 2:
					int current = msg.arg1;
					int total = msg.arg2;
					setProgressPosition(current, total);
					break;
				case 3:
					setProgressPosition(0, 1);
					break;
				}
				super.handleMessage(msg);
			}

		};

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public int getBarTitle() {
		return com.ixsario.api.R.string.app_name;
	}

	@Override
	public int getBarTitleWithPath() {
		return com.ixsario.api.R.string.app_name;
	}

	@Override
	public String getCustomTitle() {
		return null;
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_help;
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public void initComponents() {
		evp = (EndlessViewPager) innerView.findViewById(R.id.evp);
		tvProgress = (TextView) innerView.findViewById(R.id.tvProgress);
		tvProgressBg = (TextView) innerView.findViewById(R.id.tvProgressBg);
		layOK = (RelativeLayout) innerView.findViewById(R.id.layOK);
		layPoints = (LinearLayout) innerView.findViewById(R.id.layPoints);
		dvPoint = new DotView[6];
		dvPoint[0] = (DotView) innerView.findViewById(R.id.imgPt1);
		dvPoint[1] = (DotView) innerView.findViewById(R.id.imgPt2);
		dvPoint[2] = (DotView) innerView.findViewById(R.id.imgPt3);
		dvPoint[3] = (DotView) innerView.findViewById(R.id.imgPt4);
		dvPoint[4] = (DotView) innerView.findViewById(R.id.imgPt5);
		dvPoint[5] = (DotView) innerView.findViewById(R.id.imgPt6);
		evp.setFocusable(false);
		evp.setFocusableInTouchMode(false);
		evp.setClickable(false);
		// With the flag off, the progress background is resized to 62 along Y.
		if(!GlobalConsts.isSkyFlag){
			UIUtils.setViewSizeY(tvProgressBg, 62);
		}
	}

	@Override
	public void initEvents() {
		layOK.setOnClickListener(this);
		for (int i = 0; i < dvPoint.length; i++) {
			dvPoint[i].setTag(new Integer(i)); // 绑定Tag：偏移
			dvPoint[i].setOnClickListener(this);
			dvPoint[i].setFocusable(false); // a clickable view takes focus from OK otherwise
			dvPoint[i].setCountdownListener(this); // 设置倒计时监听
		}
	}

	private void setProgressPosition(int position, int total) {
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();
		int width = UIUtils.getWidth() - UIUtils.dipToPx(32); // 減去左右两边的边距16dip
		Log.e("setProgressPosition", String.format("width:%d", width));
		Log.e("setProgressPosition", String.format("percent:%f", 1f*position/total));
		if (position == 0) {
			rllp.width = 0;
		} else {
			rllp.width = (int) ((1f*position/total) * width);
			Log.e("setProgressPosition", String.format("width:%d", rllp.width));
		}
		tvProgress.setLayoutParams(rllp);
	}

	@Override
	public void initLogic() {
		configPath = getArguments().getString("config");
		// The directory scan and properties parsing run off the calling thread; results reach the
		// UI only through handler.
		new Thread(){
			public void run() {
				getTofitUsageId();
			};
		}.start();
	}

	private void getTofitUsageId(){//获取适合当前游戏的图片id
		if(GlobalConsts.integerslist != null && GlobalConsts.integerslist.size()>0){
			boolean EnglishXCGame = false;
			// English mode needs versonName to be at least four characters long and start with
			// "121", so a name of exactly "121" does not count.
			if(GlobalConsts.versonName != null && GlobalConsts.versonName.length() > 3 && GlobalConsts.versonName.substring(0, 3).equals("121")) 
				EnglishXCGame = true;
			if(TvLauncherActivity.getInstance().isxcFlag)
				GlobalConsts.DEVICESID = 10;
			Log.e("进入帮助图片", XCDirectoryUtils.PATH_LAUNCHER_HANDLEZIP+"/"+GlobalConsts.DEVICESID+"zip");
			 // The folder name is the device id followed by "zip", e.g. id 10 looks under
			 // PATH_LAUNCHER_HANDLEZIP + "/10zip".
			 if( new File(XCDirectoryUtils.PATH_LAUNCHER_HANDLEZIP+"/"+GlobalConsts.DEVICESID+"zip").exists()){
				 boolean isTofit = false;
					File file = new File(XCDirectoryUtils.PATH_LAUNCHER_HANDLEZIP+"/"+GlobalConsts.DEVICESID+"zip");
					File[] files = file.listFiles();
					for(int i=0;i<files.length;i++){
						if(!files[i].isDirectory()){
							String strPath = files[i].getPath();
							String strname = files[i].getName();
							if(EnglishXCGame){
								// English mode only takes names containing "002.png", e.g.
								// "5002.png" strips to "5" and matches id 5.
								if(strname.indexOf("002.png")!=-1){
									String strchange =  strname.replace("002.png", "");
									if(strchange != null && !strchange.equals("")){
										// A non-numeric prefix makes Integer.valueOf throw
										// NumberFormatException, which is not caught here. Setting
										// intFlag to -1 after a match adds a path once even if
										// integerslist repeats the id.
										int intFlag = Integer.valueOf(strchange);
										for(Integer handleTypeId:GlobalConsts.integerslist){
											if(intFlag == handleTypeId){
												NotarrayList.add(strPath);
												intFlag = -1;
											}
										}
									}
								}
								else if(strname.indexOf("002.jpg")!=-1){
									String strchange =  strname.replace("002.jpg", "");
									if(strchange != null && !strchange.equals("")){
										int intFlag = Integer.valueOf(strchange);
										for(Integer handleTypeId:GlobalConsts.integerslist){
											if(intFlag == handleTypeId){
												HashMap<String, Boolean> map = new HashMap<String, Boolean>();
												map.put(strPath, false);
												NotarrayList.add(strPath);
												intFlag = -1;
											}
										}
									}
								}
							}else{
								// Without English mode the whole extension is stripped, e.g.
								// "5.png" gives 5, while "5002.png" gives 5002.
								if(strname.indexOf(".png")!=-1){
									String strchange =  strname.replace(".png", "");
									if(strchange != null && !strchange.equals("")){
										int intFlag = Integer.valueOf(strchange);
										for(Integer handleTypeId:GlobalConsts.integerslist){
											if(intFlag == handleTypeId){
												NotarrayList.add(strPath);
												intFlag = -1;
											}
										}
									}
								}
								else if(strname.indexOf(".jpg")!=-1){
									String strchange =  strname.replace(".jpg", "");
									if(strchange != null && !strchange.equals("")){
										int intFlag = Integer.valueOf(strchange);
										for(Integer handleTypeId:GlobalConsts.integerslist){
											if(intFlag == handleTypeId){
												HashMap<String, Boolean> map = new HashMap<String, Boolean>();
												map.put(strPath, false);
												NotarrayList.add(strPath);
												intFlag = -1;
											}
										}
									}
								}
							}
						}else{
							String strPath =files[i].getPath();
							String strname = files[i].getName();
							// Subdirectories are matched by numeric name too; isTofit keeps only
							// the first match in listing order.
							if(strname != null &&!strname.equals("") && GlobalConsts.integerslist != null && GlobalConsts.integerslist.size()>0){
								int intFlag = Integer.valueOf(strname);
								for(Integer handleTypeId:GlobalConsts.integerslist){
									if(isTofit == false && intFlag == handleTypeId){
										isTofit = true;
										File file1 = new File(files[i].getPath());
										File[] files1 = file1.listFiles();
										for(int z=0;z<files1.length;z++){
											// Every .properties file in the matched folder is
											// parsed, so if there are several the last one listed
											// sets handleTypeInfo.
											if(files1[z].getName().indexOf(".properties")!=-1){
												handleTypeInfo = new PropertiesUtils().GetHandleTypeInfo(files1[z].getPath(), strPath+"/",intFlag , GlobalConsts.versonName);
											}
										}	
									}
								}
							}
						}
					}
			 }else{
				 // A missing folder closes the activity from this thread, and execution still
				 // reaches the message send below.
				 if(getActivity() != null){
					 getActivity().setResult(Activity.RESULT_OK);
					 getActivity().finish();
				 }
			 }
		}else{
			 if(getActivity() != null){
				 getActivity().setResult(Activity.RESULT_OK);
				 getActivity().finish();
			 }
		}
		TvLauncherActivity.getInstance().isxcFlag = false;
		// The result is posted to handler, so buildUI runs on the looper of the thread that
		// created the fragment rather than on the scanning thread.
		handler.sendEmptyMessage(1);
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// Nothing found at all means there is no page to show, so the activity is closed.
				if(NotarrayList.size() == 0 && handleTypeInfo == null){
					if(getActivity() != null){
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}else{
					buildUI();
				}
			}
		};
	};

	/**
	 * Image pages come first in NotarrayList order, then at most one key-info page last.
	 */
	private void buildUI() {
		// 建立UI
		boolean build = false; // 是否成功新建UI
		if (NotarrayList != null && NotarrayList.size() > 0) {
			for (String imagePath:NotarrayList) {
				if (getActivity() != null) {
					HelpPageViewTest hv = new HelpPageViewTest(getActivity());
					hv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
					hv.buildPage(imagePath, null ,false,null);
					views.add(hv);
				}
			}
		}
		// The key page needs a nonzero HandleTypeId and a non-empty config path, because
		// GetGameKeyInfo reads that file for this id.
		if (handleTypeInfo != null && handleTypeInfo.HandleTypeId !=0 && configPath != null && !configPath.equals("")) {
			Log.e("帮助界面", "handleTypeinfo 不为null");
			if (getActivity() != null) {
				HelpPageViewTest hv = new HelpPageViewTest(getActivity());
				hv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
				hv.buildPage(null,handleTypeInfo,true,new GameropertiesUtilsEnglish().GetGameKeyInfo(configPath, handleTypeInfo.HandleTypeId, GlobalConsts.versonName));
				views.add(hv);
			}
		}
		if(views != null && views.size() > 0){
			evp.setEndless(false);
			evp.setData(views);
			evp.setCurrentItem(0);
			buildPoints(views.size());
			build = true;
		}
		// build stays false only when no page was added, e.g. when the activity was gone while
		// pages were being built.
		if (!build) {
			// 未成功新建，直接关闭
			Log.e("帮助界面", "结束");
			if(getActivity() != null){
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}

	private void buildPoints(int count) {
		// imgCount is not capped here, so onCountdown also checks dvPoint.length, e.g. 8 pages
		// give dots 0 to 5, and the count wraps to 0 after dot 5.
		imgCount = count;
		layPoints.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
		for (int i = 0; i < dvPoint.length; i++) {
			dvPoint[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
		}
		refreshPointStatus(false);
	}

	private void refreshPointStatus(boolean reset) {
		for (int i = 0; i < dvPoint.length; i++) {
			dvPoint[i].stop(true);
		}
		// Only the dot at currentPoint is restarted after all six are stopped.
		dvPoint[currentPoint].start(reset);
	}

	@Override
	public void initMenu(Menu menu) {
	}

	@Override
	public void onGetNewArguments(Bundle bn) {
		boolean isDown = bn.getBoolean("isDown");
		int keyCode = bn.getInt("key");
		for (int i = 0; i < views.size(); i++) {
			((HelpPageViewTest) views.get(i)).processKey(keyCode, isDown);
		}
		// Any key restarts the active dot's countdown after every page has handled it.
		dvPoint[currentPoint].reset();
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageView) {
			Integer tag = (Integer) v.getTag();
			currentPoint = tag;
			evp.setCurrentItem(tag, true); // 点击小圆点跳转视图
			refreshPointStatus(true);
		} else {
			switch (v.getId()) {
			case R.id.layOK:
				ok_event();
				break;
			}
		}
	}

	/**
	 * Public so callers besides the OK click can close the help screen with RESULT_OK.
	 */
	public void ok_event(){
		if(getActivity() != null){
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}
	
	@Override
	public void onCountdown(View v) {
		currentPoint++; // 倒计时后点亮下一个视图
		// Wraps at whichever limit comes first, the page count or the six dots, e.g. imgCount 3
		// makes index 3 go back to 0.
		if (currentPoint > imgCount - 1 || currentPoint >= dvPoint.length) {
			currentPoint = 0;
		}
		evp.setCurrentItem(currentPoint);
		refreshPointStatus(true);
	}


}
