/*
 * Provides the app search screen: a keypad in the left third reports keyword changes, and the
 * right two thirds show either a suggestion panel or a result grid, both filled from
 * XCDataUtils.getSearchApps. The first instance in the process runs SearchAppLoader behind a
 * progress dialog and sets GlobalConsts.SEARCHLOADER_WORKED on completion, so later instances
 * build the suggestions at once. A non-empty keyword replaces the shared list; if it has matches,
 * the result grid is filled two seconds later, and otherwise the suggestion panel returns. A click
 * on either grid opens AppDetailActivity for that app's id.
 */
package com.ixsario.center.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.XCSearchAppData;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.component.XCSearchGrid;
import com.ixsario.center.component.XCSearchGridInit;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.loader.SearchAppLoader;
import com.ixsario.center.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchFragment extends BaseFragment implements Loader.OnLoadCompleteListener<XCSearchAppData>, XCKeyPad.KeywordChangeListener, XCSearchGrid.BlockClickListener, XCSearchGridInit.BlockClickListenerInit, ImageLoader.loadFinish{

	/** 初始化tag */
	{
		tagText = ResourceUtils.getString(R.tag.fragment_search_tag);
	}
	public Context instance;
	/**
	 * Set to the most recently initialized instance and returned by getinstance().
	 */
	private static SearchFragment inFragment;
	XCKeyPad keyPad;
	RelativeLayout layApps;
	XCSearchGrid sgApps;
	XCSearchGridInit sgAppsbefor;
	SearchAppLoader loader;
	RelativeLayout beforSeacherApps;

	int width;
	int height;
	private TextView seacherAppcount;
	private TextView likeAppsText;
	private ImageView exampleImage;
	public ProgressDialogXC dialogXC;
	/**
	 * Current search results, cleared and refilled on each non-empty keyword and read later by the
	 * delayed grid update.
	 */
	public List<XCAppDataLite> list;
	List<XCAppDataLite> listBefor;
	/**
	 * Letter used for the suggestions; the delayed setApps call reads it.
	 */
	String value = null;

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

		instance = getActivity();
		inFragment = this;
		listBefor = new ArrayList<XCAppDataLite>();
		keyPad = (XCKeyPad) innerView.findViewById(R.id.keyPad);
		layApps = (RelativeLayout) innerView.findViewById(R.id.layApps);
		sgApps = (XCSearchGrid) innerView.findViewById(R.id.sgApps);
		sgAppsbefor = (XCSearchGridInit) innerView.findViewById(R.id.sgAppsbefor);
		seacherAppcount = (TextView) innerView.findViewById(R.id.seacherAppcount);
		beforSeacherApps = (RelativeLayout) innerView.findViewById(R.id.beforSeacherApps);
		likeAppsText = (TextView) innerView.findViewById(R.id.likeAppsText);
		exampleImage = (ImageView) innerView.findViewById(R.id.exampleImage);
		dialogXC = new ProgressDialogXC(getActivity());
		width = UIUtils.getWidth();
		height = UIUtils.getHeight();
		// Left third for the keypad and right two thirds for results; on a 1920 by 1080 screen
		// these are 639 and 1280 pixels wide.
		UIUtils.setViewSizeX(keyPad, (int) (width * 0.333));
		UIUtils.setViewSizeX(layApps, (int) (width * 0.667));
		UIUtils.setViewSizeX(beforSeacherApps, (int) (width * 0.667));
		UIUtils.setViewSizeY(beforSeacherApps, height);
		UIUtils.setViewSizeY(exampleImage, (int) (height * 0.333) - 30);
		UIUtils.setViewSizeX(exampleImage, (int) (width * 0.5) + 28);
		try {
			// Top margins come from the screen height before dipToPx, so height 1080 gives
			// dipToPx(219) here; a margin error is logged and layout continues.
			UIUtils.setViewMarginSize(beforSeacherApps, UIUtils.dipToPx(0), UIUtils.dipToPx((int) (height * 0.2) + 3),
					UIUtils.dipToPx(0), UIUtils.dipToPx(10));
			UIUtils.setViewMarginSize(likeAppsText, UIUtils.dipToPx(30), UIUtils.dipToPx((int) (height * 0.167) - 2),
					UIUtils.dipToPx(0), UIUtils.dipToPx(0));
			UIUtils.setViewMarginSize(sgAppsbefor, UIUtils.dipToPx(16), UIUtils.dipToPx(10), UIUtils.dipToPx(0),
					UIUtils.dipToPx(0));
			UIUtils.setViewMarginSize(exampleImage, UIUtils.dipToPx(28), UIUtils.dipToPx(0), UIUtils.dipToPx(0),
					UIUtils.dipToPx(0));
		} catch (Exception e) {

			e.printStackTrace();
		}

		sgApps.setSize((int) (width * 0.667), height);
		// Suggestion grid is the result width less 30 by one third of the height less 10, which is
		// 1250 by 349 on a 1920 by 1080 screen.
		sgAppsbefor.setSize((int) (width * 0.667) - 30, (int) (height * 0.333) - 10);

		loader = new SearchAppLoader(getActivity());
		list = new ArrayList<XCAppDataLite>();

	}

	public static SearchFragment getinstance() {
		return inFragment;
	}

	@Override
	public void initEvents() {
		// Listener id 0; onLoadComplete receives the loader result.
		loader.registerListener(0, this);
		sgApps.setOnBlockClickListener(this);
		sgAppsbefor.setOnBlockClickListener(this);
		keyPad.setOnKeywordChangeListener(this);
	}

	@Override
	public void initLogic() {
		// Paired with keyPad.unregister() in onDestroy.
		keyPad.register();

		Log.e("GlobalConsts.SEARCHLOADER_WORKED",GlobalConsts.SEARCHLOADER_WORKED+"");
		if (!GlobalConsts.SEARCHLOADER_WORKED) {
			// A fresh dialog replaces the one made in initComponents; later callers show and close
			// whichever is current.
			dialogXC = new ProgressDialogXC(getActivity());
			dialogXC.show();
			loader.startLoading();
		} else {

			InitSeacherApps();
		}
	}

	@Override
	public void onDestroy() {

		keyPad.unregister();
		super.onDestroy();
	}

	@Override
	public int getFragmentLayoutResId() {

		return R.layout.fragment_search;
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
	public void onLoadComplete(Loader<XCSearchAppData> loader, XCSearchAppData data) {

		// Marks the load done for the whole process so later instances skip the loader, then
		// builds the suggestions.
		GlobalConsts.SEARCHLOADER_WORKED = true;
		InitSeacherApps();

	}

	@Override
	public void onKeywordChanged(final String keyword) {
		Log.e("onKeywordChanged", keyword);
		// An empty keyword leaves the current views unchanged.
		if (!keyword.equals("")) {

			dialogXC.show();
			Log.e("onKeywordChanged", "show dialog");

			// The lookup runs synchronously on this thread; with no matches the dialog is closed
			// and the suggestion panel replaces the result grid.
			list.clear();
			List<XCAppDataLite> listNew = XCDataUtils.getSearchApps(getActivity(), keyword);
			if (listNew != null && listNew.size() > 0) {
				list.addAll(listNew);
			}
			if (list != null && list.size() > 0) {
				doSeacherApps(keyword);

			} else {

				if (dialogXC != null)
					dialogXC.closeTheProgress();
				Log.e("has not data", "has not  data");
				beforSeacherApps.setVisibility(View.VISIBLE);
				seacherAppcount.setVisibility(View.GONE);
				sgApps.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalConsts.installback(getActivity());
	}

	@Override
	public void onBlockClick(int index, int id) {
		Log.e("seacher onclik", "seacher onclik");
		// Looks the app up in the grid's own list by position.
		enterAppdetail(sgApps.list.get(index).id);
	}

	@Override
	public void onBlockClickInit(int index, int id) {
		Log.e("onclk init", "onclik init");
		enterAppdetail(sgAppsbefor.list.get(index).id);
	}

	private void enterAppdetail(int id) {
		// An id of 0 opens nothing.
		if (id != 0) {
			Intent intent = new Intent(instance, AppDetailActivity.class);
			intent.putExtra("AppId", id);
			startActivity(intent);
		}
	}

	public void doSeacherApps(final String keyword) {
		sgApps.setVisibility(View.VISIBLE);
		seacherAppcount.setVisibility(View.VISIBLE);
		beforSeacherApps.setVisibility(View.GONE);
		// Count text is the number of results followed by the seacherAppcount string, so 12
		// matches start with "12".
		seacherAppcount.setText(list.size() + getResources().getString(R.string.seacherAppcount));
		// The grid is filled two seconds later with the list as it stands then, passing 3, 4 and
		// the dialog; this method does not close the dialog itself.
		sgApps.postDelayed(new Runnable() {

			@Override
			public void run() {

				sgApps.setApps(list, keyword, 3, 4, dialogXC);

			}
		}, 2000);
	}

	private void InitSeacherApps() {

		Random random = new Random();

		// Picks one of ten letters; Math.abs(Integer.MIN_VALUE) stays negative, so that single
		// value gives -8 and lands in the default "L" case.
		switch (Math.abs(random.nextInt()) % 10) {

		case 0:
			value = "A";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 1:
			value = "B";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 2:
			value = "C";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 3:
			value = "D";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 4:
			value = "E";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 5:
			value = "M";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 6:
			value = "P";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 7:
			value = "S";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 8:
			value = "T";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		case 9:
			value = "K";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		default:
			value = "L";
			listBefor = XCDataUtils.getSearchApps(getActivity(), value);
			break;
		}
		List<XCAppDataLite> list_s = new ArrayList<XCAppDataLite>();
		if (listBefor != null && listBefor.size() > 0) {
			// Keeps at most the first four matches.
			for (int i = 0; i < 4 && i < listBefor.size(); i++) {
				list_s.add(listBefor.get(i));
			}

			// Only a full set of four is shown, again after two seconds; the dialog is closed here
			// only when the letter has no matches.
			if (list_s != null && list_s.size() >= 4) {
				sgAppsbefor.postDelayed(new Runnable() {
					@Override
					public void run() {
						sgAppsbefor.setApps(list_s, value, 1, 4);
					}
				}, 2000);
			}
		} else {
			if (dialogXC != null)
				dialogXC.closeTheProgress();
		}

	}

	@Override
	public void loadEnd() {

	}
}
