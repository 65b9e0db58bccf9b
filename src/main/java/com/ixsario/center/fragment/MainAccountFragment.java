/*
 * Shows a TV account screen with three focusable cells for recharge, account level and payment
 * totals, and opens a detail activity for the cell that is clicked or picked by a key broadcast. A
 * RetrievalAccountLoader fetches the user's data. onLoadComplete stores it, fills the cells'
 * figures and copies money, phone, type, id and level into GlobalConsts statics that other screens
 * read. Clicks stay blocked until that data has arrived. The loader listener is registered in
 * initEvents and removed in onDestroyView, and the broadcast receiver is registered in onStart and
 * removed in onStop.
 */
package com.ixsario.center.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAccountRechargWayActivity;
import com.ixsario.android.recommend.MyAccountSecondLevActivity;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.XCUserinfoData;
import com.ixsario.api.pojo.inner.XCUserinfo;
import com.ixsario.center.component.BaseScaleLayout;
import com.ixsario.center.component.MyAccountCellView;
import com.ixsario.center.loader.RetrievalAccountLoader;
import com.ixsario.center.utils.ResourceUtils;

import java.util.List;
import java.util.Map;

public class MainAccountFragment extends BaseFragment implements
		BaseScaleLayout.ViewClickListener,
		Loader.OnLoadCompleteListener<XCUserinfoData>,
		BaseScaleLayout.FocusCallback {

	/**
	 * Pixel size of the host area, read from the fragment arguments; getArguments() must be
	 * non-null, and a missing key gives 0 and so zero-sized cells.
	 */
	private int hslWidth;
	private int hslHeight;

	private RelativeLayout myAccountRelay;
	private MyAccountCellView mgvAccCharge;
	private MyAccountCellView mgvSecurity;
	private MyAccountCellView mgvPayment;
	private ImageView ss1, ss2, ss3;

	private List<Map<String, Object>> list;
	/**
	 * Filled only by onLoadComplete; while null, every click shows the no-network toast instead of
	 * opening a screen.
	 */
	private XCUserinfo UserInfo;

	private RetrievalAccountLoader loader;

	private Bitmap aa = null;
	/**
	 * Stays false until the first onPause, so onResume reloads only when the screen comes back
	 * after a pause.
	 */
	private boolean flag = false;
	// key codes 26, 27 and 28 open the three account cells
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored, and an extra that is missing reads as -1 and matches no
			// cell.
			if ("app.android.applicationxc.4".equals(intent.getAction())) {
				if (intent.getIntExtra("key", -1) == 26) {
					onViewClick(mgvAccCharge);
				} else if (intent.getIntExtra("key", -1) == 27) {
					onViewClick(mgvSecurity);
				} else if (intent.getIntExtra("key", -1) == 28) {
					onViewClick(mgvPayment);
				}
			}
		}
	};

	public MainAccountFragment() {
		tagText = ResourceUtils.getString(R.tag.fragment_main_account_tag);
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
		// Size arithmetic below, at a density where one dip is one pixel, with hslWidth 1000 and
		// hslHeight 500: width = (1000-24)*0.2 = 195, cell width = (195+6)*1.64 = 329, hegiht =
		// (500-18)*0.5 = 241, and cell height = 241*2+6 = 488.
		hslWidth = getArguments().getInt("hslWidth");
		hslHeight = getArguments().getInt("hslHeight");

		myAccountRelay = (RelativeLayout) innerView
				.findViewById(R.id.myAccountRelay);
		mgvAccCharge = (MyAccountCellView) innerView
				.findViewById(R.id.mgvAccCharge);
		mgvSecurity = (MyAccountCellView) innerView
				.findViewById(R.id.mgvSecurity);
		mgvPayment = (MyAccountCellView) innerView
				.findViewById(R.id.mgvPayment);

		// A margin failure is only printed, so sizing and text setup still run; the outer edges
		// get about 6 percent and the inner edges 0.3 percent.
		try {
			UIUtils.setViewMarginPercent(mgvAccCharge, 6.06f, 3.0f, 0.3f, 3.0f);
			UIUtils.setViewMarginPercent(mgvSecurity, 0.3f, 3.0f, 0.3f, 3.0f);
			UIUtils.setViewMarginPercent(mgvPayment, 0.3f, 3.0f, 6.0f, 3.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final int gap = UIUtils.dipToPx(24);// RelativeLayout间的间距
		int gapbuttonx = UIUtils.dipToPx(6);// 按钮间的间距x
		int gapbuttony = UIUtils.dipToPx(6);// 按钮间的间距y
		int width = (int) ((hslWidth - gap) * 0.2);// RelativeLayout中的按钮的宽度是按间距为12dp计算的
		int hegiht = (int) ((hslHeight - UIUtils.dipToPx(18)) * 0.5);

		setButtonSize(mgvAccCharge, (int) ((width + gapbuttonx) * 1.64),
				hegiht * 2 + gapbuttony);
		setButtonSize(mgvSecurity, (int) ((width + gapbuttonx) * 1.64), hegiht
				* 2 + gapbuttony);
		setButtonSize(mgvPayment, (int) ((width + gapbuttonx) * 1.64), hegiht
				* 2 + gapbuttony);

		// 颜色
		mgvAccCharge.setColor(R.drawable.bg_account_default);
		mgvSecurity.setColor(R.drawable.bg_safe_default);
		mgvPayment.setColor(R.drawable.bg_details_default);
		// 文字
		mgvAccCharge.setText(getString(R.string.myaccount_charge));
		mgvSecurity.setText(getString(R.string.myaccount_accountinfo));
		mgvPayment.setText(getString(R.string.myaccount_payment));
		// icon

		mgvAccCharge.setIcon(R.drawable.icon_account_default);
		mgvSecurity.setIcon(R.drawable.icon_safe_default);
		mgvPayment.setIcon(R.drawable.icon_details_default);
		// 文字下面的信息提示

		mgvAccCharge.setlay1text1(getString(R.string.myaccount_xcbi));
		mgvAccCharge.setlay2text1(getString(R.string.myaccount_xcquan));

		mgvSecurity.setlay1text1(getString(R.string.level_foracc));
		mgvPayment.setlay1text1(getString(R.string.myaccount_allcoustom));
		mgvPayment.setlay2text1(getString(R.string.myaccount_allracharg));
		mgvSecurity.setlay2text1(getString(R.string.xcnum_tvjunxian));
		// 字体大小
		mgvAccCharge.setTextSize(hslHeight - (int) (UIUtils.dipToPx(18) * 0.5));
		mgvSecurity.setTextSize(hslHeight - (int) (UIUtils.dipToPx(18) * 0.5));
		mgvPayment.setTextSize(hslHeight - (int) (UIUtils.dipToPx(18) * 0.5));

		mgvAccCharge.setBotTextSize(hslHeight - (int) (UIUtils.dipToPx(18) * 0.25));
		mgvSecurity.setBotTextSize(hslHeight - (int) (UIUtils.dipToPx(18) * 0.25));
		mgvPayment.setBotTextSize(hslHeight - (int) (UIUtils.dipToPx(18) * 0.25));

		loader = new RetrievalAccountLoader(getActivity());
	}

	private void setButtonSize(View btn, int widhth, int height) {
		UIUtils.setViewSizeX(btn, widhth);
		UIUtils.setViewSizeY(btn, height);
	}

	@Override
	public void initEvents() {
		mgvAccCharge.setOnViewClickListener(this);
		mgvSecurity.setOnViewClickListener(this);
		mgvPayment.setOnViewClickListener(this);
		mgvAccCharge.setFocusCallback(this);
		mgvSecurity.setFocusCallback(this);
		mgvPayment.setFocusCallback(this);
		// A Loader holds one listener, so this must be undone (onDestroyView does it) before
		// initEvents runs again.
		loader.registerListener(0, this);
	}

	@Override
	public void initLogic() {
		loader.startLoading();
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main_account;
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public void initMenu(Menu menu) {
	}

	@Override
	public void onGetNewArguments(Bundle bn) {
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void onViewClick(View v) {
		// Both conditions must hold, so the null checks in the cases below always see a loaded
		// UserInfo.
		if (TvLauncherActivity.getInstance().Isnotnet && UserInfo != null) {
			Intent myintent = null;
			switch (v.getId()) {
			case R.id.mgvAccCharge: {
				myintent = new Intent(getActivity(),
						MyAccountRechargWayActivity.class);
				if (UserInfo != null) {
					myintent.putExtra("UserandCards", UserInfo);
					myintent.putExtra("accountIndex", 1000);
					startActivity(myintent);
				} else {
					Toast.makeText(getActivity(), "未能获取用户信息，请刷新界面",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case R.id.mgvSecurity: {
				// The second-level activity serves both the security and payment cells; SCENE_ID
				// and the accountIndex extra are what tell them apart.
				GlobalConsts.SCENE_ID = 17;

				myintent = new Intent(getActivity(),
						MyAccountSecondLevActivity.class);
				// Runs before the null check below and reads UserInfo.userName.
				Log.e("Intent intent1",
						new StringBuilder().append(UserInfo.userName).toString());
				if (UserInfo != null) {
					myintent.putExtra("UserandCards", UserInfo);
					myintent.putExtra("accountIndex", 1001);
					startActivity(myintent);
				} else {
					Toast.makeText(getActivity(), "未能获取用户信息，请刷新界面",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case R.id.mgvPayment: {
				GlobalConsts.SCENE_ID = 18;

				myintent = new Intent(getActivity(),
						MyAccountSecondLevActivity.class);
				if (UserInfo != null) {
					myintent.putExtra("UserandCards", UserInfo);
					myintent.putExtra("accountIndex", 1002);
					startActivity(myintent);
				} else {
					Toast.makeText(getActivity(), "未能获取用户信息，请刷新界面",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.notnet),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Loads and installback run only when the launcher's current index is 3.
		if (TvLauncherActivity.Fragmentindex == 3) {
			if (flag) {
				loader.startLoading();
			}
			GlobalConsts.installback(getActivity());
		}

	}

	@Override
	public void onLoadComplete(Loader<XCUserinfoData> loader,
			XCUserinfoData data) {
		Log.e("accountonLoadComplete", data == null ? "NULLaccoun" : data
				.toString());

		// Both the wrapper and its data must be present; otherwise the cells keep their last
		// values and UserInfo is left as it was.
		if (data != null && data.data != null) {
			UserInfo = data.data.userinfo;
			String Allin = new StringBuilder()
					.append(data.data.transaction.income).toString();
			String Allout = new StringBuilder()
					.append(data.data.transaction.spending).toString();
			
			String xcb = new StringBuilder()
					.append(data.data.userinfo.userMoney).toString();
			String xcq = new StringBuilder()
					.append(data.data.userinfo.coupon).toString();
			// The transaction, userinfo and money fields are read straight from data.data without
			// their own null checks.
			String mobile=data.data.userinfo.mobile;
			
			mgvAccCharge.setlay1text2(xcb);
			mgvAccCharge.setlay2text2(xcq);
			
			// These statics are shared with other screens, so each successful load overwrites
			// them.
			GlobalConsts.USERMONERY = UserInfo.userMoney;
			GlobalConsts.Bindphone =UserInfo.mobile;
			GlobalConsts.BindType = UserInfo.type;
			GlobalConsts.USER=UserInfo.id;

			// The level comes from GlobalConsts.level, which this method does not set from the
			// loaded data.
			UntilTools.setLevelName(GlobalConsts.level,mgvSecurity.lay2text2);
			mgvSecurity.setlay1text2("LV"+GlobalConsts.level);
			Log.e("accountonLoadComplete",
					new StringBuilder().append(Allin).append("//").append(Allout)
							.toString());
			
			
			
			// Pushes the same level to the main fragment's growth button, so
			// MainFragment.getinstance() must exist when a load completes.
			MainFragment.getinstance().growthBt.setLevel(GlobalConsts.level);
			// Spending goes in the first row and income in the second, each followed by the unit
			// string.
			if(mgvPayment!=null){
			mgvPayment.setlay1text2(new StringBuilder().append(Allout).append(getString(R.string.bi_getshu)).toString());
			mgvPayment.setlay2text2(new StringBuilder().append(Allin).append(getString(R.string.bi_getshu)).toString());
			}
		}
	}

	@Override
	public void onFocusChanged(View view, boolean hasFocus, int index) {
	}

	@Override
	public void onDestroy() {
		if (aa != null)
			aa.recycle();
		// The null checks in clear() matter because onDestroyView may already have recycled and
		// nulled the cells.
		clear();
		super.onDestroy();
	}

	private void clear() {

		if (mgvAccCharge != null)
			mgvAccCharge.recloyViewResous();
		if (mgvSecurity != null)
			mgvSecurity.recloyViewResous();
		if (mgvPayment != null)
			mgvPayment.recloyViewResous();

		mgvAccCharge = null;
		mgvSecurity = null;
		mgvPayment = null;
		// Asks the VM for a collection after the cell resources are released.
		System.gc();
	}

	@Override
	public void onDestroyView() {
		Log.e("onDestroyView", "onDestroyView");
		// Unregistering first keeps a load that finishes later from reaching the cells nulled
		// below.
		loader.unregisterListener(this);
		mgvAccCharge.recloyViewResous();
		mgvSecurity.recloyViewResous();
		mgvPayment.recloyViewResous();
		mgvAccCharge = null;
		mgvSecurity = null;
		mgvPayment = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.e("onDetach", "onDetach");
		super.onDetach();
	}

	@Override
	public void onDestroyOptionsMenu() {
		Log.e("onDestroyOptionsMenu", "onDestroyOptionsMenu");
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onPause() {
		flag = true;
		super.onPause();
	}

	/**
	 * Public hook for a manual reload; the result arrives through onLoadComplete.
	 */
	public void refreshInfo() {
		loader.startLoading();

	}

	@Override
	public void onStart() {
		IntentFilter filters = new IntentFilter();
		filters.addAction("app.android.applicationxc.4");
		// Key broadcasts reach the cells only between onStart and onStop.
		getActivity().registerReceiver(receiver, filters);
		super.onStart();
		// Set after super.onStart(), so returning to this screen resets the value that the click
		// handlers change to 17 or 18.
		GlobalConsts.SCENE_ID = 4;
	}

	@Override
	public void onStop() {
		// Every start registered the receiver.
		getActivity().unregisterReceiver(receiver);
		super.onStop();
	}
}
