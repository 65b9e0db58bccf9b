/*
 * Shows an auto-advancing help carousel for one handle model. initLogic reads the model and config
 * path from the arguments and starts HelpConfigLoader; onLoadComplete hands the loaded Handle to
 * buildUI, which picks the block for this model, creates one HelpPageView per help type, fills the
 * pager and sets up the dot indicators. The dots count down, and onCountdown advances currentPoint
 * and the pager, while a dot click jumps straight to its page. Key events from onGetNewArguments
 * go to every page, and pages post download progress through hDownload, which resizes the
 * tvProgress bar.
 */
package com.ixsario.center.fragment;

import android.app.Activity;
import android.content.Loader;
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
import com.ixsario.center.classes.Handle;
import com.ixsario.center.classes.HandleBlock;
import com.ixsario.center.component.DotView;
import com.ixsario.center.component.HelpPageView;
import com.ixsario.center.loader.HelpConfigLoader;
import com.ixsario.center.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产生自动演示的Fragment
 * 
 */
public class HandleHelpFragment extends BaseFragment implements
		Loader.OnLoadCompleteListener<Handle>, View.OnClickListener, DotView.CountdownListener {

	/**
	 * Last config delivered by the loader; null until onLoadComplete runs.
	 */
	Handle handle = null;
	EndlessViewPager evp; // 部分构件
	TextView tvProgress, tvProgressBg;
	RelativeLayout layOK;
	LinearLayout layPoints;
	/**
	 * Fixed set of six indicator dots; their index doubles as the pager item index.
	 */
	DotView[] dvPoint;


	/**
	 * Pages built by buildUI; it is cleared before each rebuild and also walked to forward key
	 * events.
	 */
	List<View> views = new ArrayList<View>();

	HelpConfigLoader loader; // 帮助视图加载器

	int handleType = 0; // 当前手柄型号
	int imgCount = 0; // 图片集合个数
	/**
	 * Index of the active dot and the shown page; onCountdown keeps it below imgCount.
	 */
	int currentPoint = 0; // 播放的图片集合的偏移
	String configPath = ""; // 配置文件的路径

	public HandleHelpFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_handle_help_fragment);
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
		// Created here because initEvents registers this fragment on it, so initComponents must
		// run first.
		loader = new HelpConfigLoader(getActivity()); // 初始化加载器
		evp.setFocusable(false);
		evp.setFocusableInTouchMode(false);
		evp.setClickable(false);
	}

	@Override
	public void initEvents() {
		layOK.setOnClickListener(this);
		loader.registerListener(0, this); // 加载监听器监听加载完毕
		for (int i = 0; i < dvPoint.length; i++) {
			dvPoint[i].setTag(new Integer(i)); // 绑定Tag：偏移
			dvPoint[i].setOnClickListener(this);
			dvPoint[i].setFocusable(false); // a clickable view takes focus from OK otherwise
			dvPoint[i].setCountdownListener(this); // 设置倒计时监听
		}
	}

	/**
	 * The bar width is the fraction position/total of the screen width less 32dip of margins, e.g.
	 * width 1248, position 3, total 4 gives 936. A position of 0 empties the bar.
	 */
	private void setProgressPosition(int position, int total) {
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) tvProgress
				.getLayoutParams();
		int width = UIUtils.getWidth() - UIUtils.dipToPx(32); // 減去左右两边的边距16dip
		Log.e("setProgressPosition", String.format("width:%d", width));
		Log.e("setProgressPosition",
				String.format("percent:%f", 1.0f * position / total));
		if (position == 0) {
			rllp.width = 0;
		} else {
			rllp.width = (int) ((1.0f * position / total) * width);
			Log.e("setProgressPosition", String.format("width:%d", rllp.width));
		}
		tvProgress.setLayoutParams(rllp);
	}

	@Override
	public void initLogic() {
		Log.e("initLogic", "initLogic");
		// getArguments must be set, and "handleType" picks the block inside the loaded config.
		handleType = getArguments().getInt("handleType");
		configPath = getArguments().getString("config");
		loader.setFileName(configPath); // 设置配置文件
		loader.startLoading(); // 启动加载器
	}

	private void buildUI(Handle h) {
		// 建立UI
		Log.e("buildUI", "buildUI");
		boolean build = false; // 是否成功新建UI
		if (h != null) {
			HandleBlock hb = null;
			// The loop does not break, so if a model appears twice the last matching block wins;
			// handleBlock is indexed in step with handleType.
			for (int i = 0; i < h.handleType.length; i++) {
				if (handleType == h.handleType[i]) {
					hb = h.handleBlock[i]; // 找出匹配的handle型号块
				}
			}
			if (hb != null) {
				views.clear();
				// 针对当前型号各个helpType，添加HelpPageView
				for (int i = 0; i < hb.helpType.length; i++) {
					HelpPageView hv = new HelpPageView(getActivity());
					hv.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					// hDownload is handed to each page so it can post progress messages back to
					// this fragment.
					hv.buildPage(handleType, hb.helpType[i], i, hb.data[i],
							hb.extra[i], hDownload);
					views.add(hv);
				}
				// 建立ViewPager
				evp.setEndless(false);
				evp.setData(views);
				evp.setCurrentItem(0);
				buildPoints(views.size());
				build = true;
			}
		}
		// A null config or no block for this model closes the activity instead of showing an empty
		// pager.
		if (!build) {
			// 未成功新建，直接关闭
			getActivity().finish();
		}
	}

	private void buildPoints(int count) {
		// The dot count is capped at six, e.g. 8 pages give imgCount 6, so the countdown cycles
		// only through the first six pages.
		imgCount = Math.min(count, dvPoint.length);
		// A single page needs no indicator, so the whole row is hidden.
		layPoints.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
		for (int i = 0; i < dvPoint.length; i++) {
			dvPoint[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
		}
		refreshPointStatus(false);
	}

	/**
	 * Every dot is stopped before the one at currentPoint is started, so a single dot is counting
	 * down at a time.
	 */
	private void refreshPointStatus(boolean reset) {
		for (int i = 0; i < dvPoint.length; i++) {
			dvPoint[i].stop(true);
		}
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
			((HelpPageView) views.get(i)).processKey(keyCode, isDown); // 响应按键事件
		}
		// Key presses go to all pages, not only the visible one, and the active dot's countdown is
		// reset.
		dvPoint[currentPoint].reset();
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void onLoadComplete(Loader<Handle> loader, Handle data) {
		handle = data;
		// The load may finish after the fragment is detached; getActivity is then null and nothing
		// is built.
		if (getActivity() != null && handle != null) {
			buildUI(handle); // 加载完成后开始对比handleType，建立UI
		}
	}

	@Override
	public void onClick(View v) {
		// Any clicked ImageView is treated as a dot, and the Integer tag set in initEvents gives
		// its page index.
		if (v instanceof ImageView) {
			Integer tag = (Integer) v.getTag();
			currentPoint = tag;
			evp.setCurrentItem(tag, true); // 点击小圆点跳转视图
			refreshPointStatus(true);
		} else {
			switch (v.getId()) {
			case R.id.layOK:
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
				break;
			}
		}
	}

	@Override
	public void onCountdown(View v) {
		// Wraps after the last dot, e.g. imgCount 3 and currentPoint 2 becomes 3, which is above
		// 2, so it resets to 0.
		currentPoint++; // 倒计时后点亮下一个视图
		if (currentPoint > imgCount - 1) {
			currentPoint = 0;
		}
		evp.setCurrentItem(currentPoint);
		refreshPointStatus(true);
	}

	// 由子View通过Handler进行消息传递
	private Handler hDownload = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 and 3 empty the bar (position 0 of 1), and what 2 draws arg1 out of arg2.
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
				setProgressPosition(0,1);
				break;
			}
			super.handleMessage(msg);
		}

	};

}
