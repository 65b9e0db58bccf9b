/*
 * Builds a screen of the user's apps that are either installed or still listed as downloading, and
 * routes numeric key events to those apps. initComponents finds the views, sizes the grid and
 * vertical seek bar from the screen dimensions, and loads the downloading package names and the
 * local user app records. initLogic merges these into userAppMap (2 for installed, 1 for
 * downloading) and UserAppsdownload, then hands both to the grid or shows the empty-state text.
 * onCreate stores each new instance in a static field so outside code can call ifly_event and
 * Global_event. Those two methods depend on hslApps and UserAppsdownload having been filled first.
 */
package com.ixsario.center.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.ifly.IFlyReceiver;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.center.component.XCAppGridDownload;
import com.ixsario.center.component.XCTitleNavigateBar;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.fragment.mygridview.VerticalSeekBar;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCAppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadedFragment extends BaseFragment implements
		XCAppGridDownload.BlockClickListener, XCAppGridDownload.hasNotApp,
		VerticalSeekBar.OnVerticalSeekBarChangeListener {

	/**
	 * Static, so the title bar of the most recently initialised instance stays reachable from any
	 * instance.
	 */
	public static XCTitleNavigateBar tnbPath;
	public XCAppGridDownload hslApps;
	private TextView teView;
	private RelativeLayout downloadRelay;
	public int hslWidth = 0;
	public int hslHeight = 0;
	public VerticalSeekBar verBarDownloaded;
	public XCAppGridDownload xcGrid;
	private Drawable bg_ixsario01;
	/**
	 * Maps each user app to a state code: 2 when installed, 1 when its package is in the
	 * downloading list. Keys are the item objects, so lookups rely on XCSoftwareItemLocal's
	 * equality.
	 */
	private Map<XCSoftwareItemLocal, Integer> userAppMap = new HashMap<XCSoftwareItemLocal, Integer>();
	/**
	 * Package names read from the download records in initComponents. initLogic removes the
	 * entries whose app is already installed.
	 */
	private ArrayList<String> listStr = new ArrayList<String>();
	private ArrayList<XCSoftwareItemLocal> listUserApps = new ArrayList<XCSoftwareItemLocal>();
	/**
	 * Ordered list passed to the grid along with userAppMap, with installed items first and
	 * downloading ones after. is_user returns 1-based positions in this list.
	 */
	private ArrayList<XCSoftwareItemLocal> UserAppsdownload = new ArrayList<XCSoftwareItemLocal>();
	/**
	 * Request and result codes checked together in the second branch of onActivityResult.
	 */
	private int REQUEST_TVCODE = 100;
	private int RESULT_TVCODE = 101;
	/**
	 * Set in onCreate, so getIntance returns null until a fragment has been created.
	 */
	private static DownloadedFragment inFragment;

	public static DownloadedFragment getIntance() {
		return inFragment;
	}

	public DownloadedFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_downloaded_tag);

	}

	public DownloadedFragment(String newTag) {
		super(newTag, "");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inFragment = this;
		// This GlobalConsts flag is set while the fragment exists and cleared again in onDestroy.
		GlobalConsts.is_XCgameManage = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the grid's receiver. This relies on hslApps having been set by initComponents.
		hslApps.xcAppGridCloseReceiver(getActivity());
		bg_ixsario01 = null;
		GlobalConsts.is_XCgameManage = false;
		System.runFinalization();
		System.gc();
		System.runFinalization();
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
	public String getMainActivityName() {
		return "";
	}

	@Override
	public String getCustomTitle() {
		return null;
	}

	@Override
	public void initComponents() {
		tnbPath = (XCTitleNavigateBar) innerView.findViewById(R.id.tnbPath);
		hslApps = (XCAppGridDownload) innerView.findViewById(R.id.hslApps);
		teView = (TextView) innerView.findViewById(R.id.hasNotApp);
		downloadRelay = (RelativeLayout) innerView
				.findViewById(R.id.downloadRelay);
		bg_ixsario01 = GetBitmapUtils.getDrawable(getActivity(),
				R.drawable.bg_ixsario01, 8);
		downloadRelay.setBackgroundDrawable(bg_ixsario01);
		verBarDownloaded = (VerticalSeekBar) innerView
				.findViewById(R.id.verBar);
		verBarDownloaded.setListener(this);

		verBarDownloaded.bringToFront();

		DirectoryUtils.setTextSize(teView, 50);

		// Layout failures in this block are swallowed, so the data load after it still runs.
		try {
			UIUtils.setViewPercentY(tnbPath, 5.33f);
			UIUtils.setViewMarginPercent(tnbPath, 6.25f, 4.56f, 6.25f, 1.7f);

			// The grid gets 87.5% of the screen width and 90% of its height. For example, a
			// 1920x1080 screen gives 1920 - 240 = 1680 by 972.
			hslWidth = UIUtils.getWidth() - (int) (UIUtils.getWidth() * 0.125);
			hslHeight = (int) (UIUtils.getHeight() * 0.9);

			hslApps.setSize(hslWidth, hslHeight);
			// The view is made 2% wider than the size given to setSize, so 1680 becomes 1713.
			UIUtils.setViewSizeX(hslApps, (int) (hslWidth * 1.02));
			UIUtils.setViewSizeY(hslApps, hslHeight);
			UIUtils.setViewMarginPercent(teView, 0.0f, UIUtils.dipToPx(50),
					0.0f, 0.0f);

			// The seek bar is 5% of the grid width and as tall as the grid. Its track and thumb
			// are each 0.7% of the grid width.
			UIUtils.setViewSizeX(verBarDownloaded, (int) (hslWidth * 0.05));
			UIUtils.setViewSizeY(verBarDownloaded, hslHeight);

			verBarDownloaded.setBackGroudWidth((int) (hslWidth * 0.007));
			verBarDownloaded.setBackGroudHeight(hslHeight);
			verBarDownloaded.setThumbWidth((int) (hslWidth * 0.007));
			verBarDownloaded.setMax(100);

			verBarDownloaded.resetData();
			UIUtils.setViewMarginPercent(verBarDownloaded, 95.0f, 3.0f, 3.0f,
					9.8f);
		} catch (Exception e) {
		}
		// Loaded here so that initLogic can merge them. The casts assume both utilities return
		// ArrayList instances.
		listStr = (ArrayList<String>) XCDataUtils.getDownloadingPackages(getActivity());
		listUserApps = (ArrayList<XCSoftwareItemLocal>) XCDataUtils.getUserAppsLocal(getActivity(), null);
		Log.e("installing apps size", listStr.size() != 0 ? listStr.size()
				+ "" : "installing apps size is zero");

	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_downloaded;
	}

	@Override
	public void initEvents() {
		hslApps.setOnBlockClickListener(this);
		hslApps.registerBoradcastReceiver(getActivity());
	}

	@Override
	public void initLogic() {

		// First pass: each installed user app is marked 2 and appended. If its package is also in
		// the downloading list, that download record is deleted from storage and from listStr, so
		// the second pass does not list it again as downloading.
		if (listUserApps != null) {
			int conflictFlag = -1;
			Log.e("DownloadedFragment", "用户已购买数据" + listUserApps.size());
			for (XCSoftwareItemLocal item : listUserApps) {
				if (XCAppUtils.isInstalled(getActivity(), item.pkgName)) {
					Log.e("DownloadedFragment", "已安装 name" + item.name);
					userAppMap.put(item, 2);
					UserAppsdownload.add(item);
					if (listStr != null && listStr.size() > 0) {
						for (int i = 0; i < listStr.size(); i++) {
							// conflictFlag ends up holding the last matching index. It is reset to
							// -1 after the removal so the next item starts clean.
							if (listStr.get(i).equals(item.pkgName)) {
								conflictFlag = i;
							}
						}
					}
					if (conflictFlag != -1) {
						XCDataUtils.deleteDownloadInfo(getActivity(),
								listStr.get(conflictFlag));
						listStr.remove(conflictFlag);
						conflictFlag = -1;
					}
				}
			}
			// Second pass: each remaining downloading package is matched against the user apps,
			// and every match is marked 1 and appended after the installed ones. Example: user
			// apps A (installed) and B, with downloading list [A, B]. The first pass deletes A's
			// record, leaving [B], so the map becomes {A:2, B:1} and the list becomes [A, B].
			if (listStr != null && listStr.size() > 0) {

				for (int i = 0; i < listStr.size(); i++) {
					for (XCSoftwareItemLocal item : listUserApps) {
						if (listStr.get(i).equals(item.pkgName)) {
							Log.e("DownloadedFragment", "正在下载 name" + item.name);
							Log.e("DownloadedFragment", "正在安装 下载路径"
									+ item.application);
							userAppMap.put(item, 1);
							UserAppsdownload.add(item);
						}
					}
				}
			}
		}
		if (userAppMap.size() > 0) {
			Log.e("DownloadedFragment", "userAppMap size" + "----------------"
					+ userAppMap.size());
			Log.e("DownloadedFragment", "UserAppsdownload size" + "----------------"
					+ UserAppsdownload.size());
			// The installed count shown is the map size, covering downloading entries too. The
			// upgrade count is always set to 0.
			tnbPath.showinstalledAmount
					.setText(String.valueOf(userAppMap.size()));
			tnbPath.showupgradeAmount.setText(String.valueOf(0));
			hslApps.setdownloadedApps(userAppMap, false, false, this,
					UserAppsdownload);
			hslApps.setFirstFocus();
		} else {
			// When there is nothing to show, the grid is hidden and the empty-state text is shown
			// instead.
			hslApps.setVisibility(View.GONE);
			teView.setVisibility(View.VISIBLE);

			tnbPath.showinstalledAmount.setText(String.valueOf(0));
			tnbPath.showupgradeAmount.setText(String.valueOf(0));
		}

	}

	@Override
	public void onGetNewArguments(Bundle args) {

	}

	@Override
	public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress) {

	}

	@Override
	public void initMenu(Menu menu) {

	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void onBlockClick(int index, int id) {
		// A block click only shows a toast with the clicked index.
		Toast.makeText(getActivity(), String.valueOf(index), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the global scene id to 12 on every resume, before the GlobalConsts install and
		// uninstall callbacks run.
		GlobalConsts.SCENE_ID = 12;
		GlobalConsts.installback(getActivity());
		GlobalConsts.unInstallback(getActivity());

	}

	@Override
	public void RefreshTheInterface() {

		hslApps.setVisibility(View.GONE);
		teView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK sends message 102 to the grid's handler, whatever the request code.
		// Otherwise only the REQUEST_TVCODE/RESULT_TVCODE pair sends message 202.
		if (resultCode == Activity.RESULT_OK) {
			Log.e("come back", "succeed");
			hslApps.hXCAppGrid.sendEmptyMessage(102);
		} else if (requestCode == REQUEST_TVCODE
				&& resultCode == RESULT_TVCODE) {
			hslApps.hXCAppGrid.sendEmptyMessage(202);
		}
	}

	public void ifly_event(final int key) {

		if (hslApps != null && UserAppsdownload.size() > 0) {
			try {
				// Key 101 maps to grid child 0, so key 105 selects child 4. Failures such as a
				// missing child are caught and printed.
				hslApps.installed_itemclick(hslApps.getChildAt(key - 101), key - 101);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void Global_event(final int key) throws Exception {

		// Keys below 1001 are ignored. The resolved entry may be either record type. An installed
		// app is launched; otherwise the detail activity opens, but only for a positive id while
		// GlobalConsts.is_appdetail is false.
		if (key >= 1001) {
			Object obj = getAPP(key);
			if (obj != null) {
				if (obj instanceof XCSoftwareItemLocal) {
					XCSoftwareItemLocal temp = (XCSoftwareItemLocal) obj;
					if (temp != null) {
						if (is_installed(temp.pkgName)) {
							try {
								Global_startgame(temp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							if (!GlobalConsts.is_appdetail && temp.id > 0) {
								Intent my_intent = new Intent(getActivity(),
										AppDetailActivity.class);
								my_intent.putExtra("AppId", temp.id);
								my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getActivity().startActivity(my_intent);
							}
						}
					}
				} else if (obj instanceof XCAppDataLite) {
					XCAppDataLite temp = (XCAppDataLite) obj;
					if (temp != null) {
						if (is_installed(temp.pkgName)) {
							try {
								Global_startgame(temp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							if (!GlobalConsts.is_appdetail && temp.id > 0) {
								Intent my_intent = new Intent(getActivity(),
										AppDetailActivity.class);
								my_intent.putExtra("AppId", temp.id);
								my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getActivity().startActivity(my_intent);
							}
						}
					}
				}
			}
		}
	}

	// Keys from 1001 upward map to entries, two keys per entry
	private Object getAPP(int key) {

		// The is_already_pay_mode flag chooses between the temps2 and temps lists. An index past
		// the end is caught, and the method falls through to return null.
		if (IFlyReceiver.is_already_pay_mode) {
			if (IFlyReceiver.temps2 != null && IFlyReceiver.temps2.size() > 0) {
				try {
					return IFlyReceiver.temps2.get((key - 1001) / 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (IFlyReceiver.temps != null && IFlyReceiver.temps.size() > 0) {
				try {
					return IFlyReceiver.temps.get((key - 1001) / 2);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private boolean is_installed(String pkgName) {
		// Scans the full installed-package list on every call and returns false when nothing
		// matches, including when pkgName is null.
		boolean burn = false;
		final List<PackageInfo> packageInfos = getActivity()
				.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packageInfos) {
			if (info.packageName.equals(pkgName)) {
				burn = true;
				break;
			}
		}
		return burn;
	}

	public void Global_startgame(XCAppDataLite data) {
		GlobalConsts.START_GAME_BY_XC(getActivity(), data.pkgName);
	}

	public void Global_startgame(XCSoftwareItemLocal data) {
		// is_user returns a 1-based position, so index - 1 is the grid child to click. Apps not in
		// the list open the detail activity instead, but only for a non-zero id.
		int index = is_user(data);
		if (index != -1) {
			if (hslApps != null && UserAppsdownload.size() > 0) {
				try {
					hslApps.installed_itemclick(hslApps.getChildAt(index - 1), index - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Intent my_intent = new Intent();
			my_intent.setClass(getActivity(), AppDetailActivity.class);
			int appid = data.id;
			if (appid != 0) {

				my_intent.putExtra("AppId", appid);
				my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(my_intent);

			}
		}

	}

	/**
	 * Returns the 1-based position of the first entry with an equal package name, so a match on
	 * the third entry gives 3. It returns -1 when there is no match or the list is empty, and
	 * data.pkgName must be non-null.
	 */
	public int is_user(XCSoftwareItemLocal data) {
		int index = 0;
		if (UserAppsdownload != null && UserAppsdownload.size() > 0) {
			for (XCSoftwareItemLocal temp : UserAppsdownload) {
				index++;
				if (data.pkgName.equals(temp.pkgName)) {
					return index;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

}
