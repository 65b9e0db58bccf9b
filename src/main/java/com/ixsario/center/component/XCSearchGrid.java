/*
 * Lays out a list of app entries as a paged grid of SearchGameView tiles, one RelativeLayout per
 * page inside the vertically scrolling parent, and draws a shadow image around whichever tile has
 * focus. setSize must come first, because setApps derives every tile size from the stored width
 * and height. setApps then rebuilds all pages, tiles and shadows and starts the icon downloads.
 * Each tile's view id encodes its page and slot, and the focus callback decodes that id to choose
 * the page to snap to and which of nine shadow styles to show. When the image loader reports back
 * through loadEnd, the handler closes the progress dialog that was handed to setApps.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCAppUtils;

import java.util.List;

public class XCSearchGrid extends VScrollLayout implements BaseScaleLayout.ViewClickListener, BaseScaleLayout.FocusCallback, ImageLoader.loadFinish {

	/**
	 * Receives a tile click with the tile's position in the app list (its itemId) and its view id
	 * (page base plus slot).
	 */
	public interface BlockClickListener {
		public void onBlockClick(int itemId, int viewId);
	}

	Context context = null;

	int width = 0;
	int height = 0;

	int innerRows = 0;
	int innerColumns = 0;
	/**
	 * Zero-based page of the most recently focused tile, written by countFocusPage and read while
	 * placing shadows and deciding whether to snap.
	 */
	int focusPage = 0;

	public List<XCAppDataLite> list = null;

	/**
	 * One container per page, each sized to the full width and height given to setSize.
	 */
	RelativeLayout[] layPages = null;
	/**
	 * Indexed by position in the app list, so gameViews[i].itemId is always i.
	 */
	SearchGameView[] gameViews = null;

	ImageLoader imgLoader = null;

	private ProgressDialogXC dialogXC;
	
	private ImageView[] ivFocus = null;

	/**
	 * Case labels returned by indexSixChangefocus: 7 to 9 select shadow slots 0 to 2, 4 to 6
	 * select slots 3 to 5, and 1 to 3 select slots 6 to 8; a result of 0 matches none of them.
	 */
	private final int roundingSixmin = 7;
	private final int roundingSixmidle = 8;
	private final int roundingSixmax = 9;

	private final int roundingfivemin = 4;
	private final int roundingfivemidle = 5;
	private final int roundingfivemax = 6;

	private final int lessthanfive_min = 1;
	private final int lessthanfive_midle = 2;
	private final int lessthanfive_max = 3;
	/**
	 * Shadow views per page: the first index is the page and the second the slot, and slot p
	 * always shows focusDrawable[p].
	 */
	private ImageView[][] ivFocus_s = null;
	/**
	 * Nine entries, one per slot, in the order the switch in onFocusChanged uses them, so
	 * reordering this array changes which shadow each tile position gets.
	 */
	private int[] focusDrawable = { R.drawable.shadow02, R.drawable.shadow05, R.drawable.shadow08, R.drawable.shadow03, R.drawable.shadow06, R.drawable.shadow09, R.drawable.shadow01, R.drawable.shadow04,
			R.drawable.shadow07 };

	BlockClickListener blockListener = null;

	public XCSearchGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public XCSearchGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setOnBlockClickListener(BlockClickListener listener) {
		this.blockListener = listener;
	}

	private void init() {
		// Created once per view and reused by every setApps call, so icon callbacks from all
		// batches land on this grid's loadEnd.
		imgLoader = new ImageLoader(getContext(), null);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * iRows and iCols must be positive, since both divide below and zero would throw
	 * ArithmeticException; an empty list yields zero pages and an empty grid.
	 */
	public void setApps(List<XCAppDataLite> lstApp, String keyword, int iRows, int iCols, ProgressDialogXC dialogXC) {
		if (imgLoader != null)
			imgLoader.appAcount = 0;
		this.dialogXC = dialogXC;
		this.innerRows = iRows;
		this.innerColumns = iCols;
		this.list = lstApp;
		// Subtracts a 6dp gap on each side of every column before splitting, e.g. width 1200 and 4
		// columns at one pixel per dp gives (1200 - 30) / 4 = 292, and the tile is then 292 - 16 =
		// 276 wide.
		int itemWidth = (width - UIUtils.dipToPx((6 * (iCols + 1)))) / iCols;
		int itemHeight = (height - UIUtils.dipToPx((6 * (iRows + 1)))) / iRows;
		// Clears the previous pages so repeated calls do not stack old grids under the new one.
		removeAllViews();
		// Rounds the page count up, e.g. 25 apps at 3 rows by 4 columns gives 25 / 12 = 2 plus 1
		// for the remainder, so 3 pages.
		int totalPageCount = lstApp.size() / (iCols * iRows) + (lstApp.size() % (iCols * iRows) == 0 ? 0 : 1);
		layPages = new RelativeLayout[totalPageCount];
		ivFocus_s = new ImageView[layPages.length][9];
		gameViews = new SearchGameView[lstApp.size()];
		for (int i = 0; i < layPages.length; i++) {
			layPages[i] = new RelativeLayout(getContext());
			layPages[i].setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			addView(layPages[i]);
			// Shadows are added to each page before its tiles, so they sit underneath until
			// bringToFront raises one.
			for (int j = 0; j < focusDrawable.length; j++) {
				ivFocus_s[i][j] = addFocusView_s(i, j);
				layPages[i].addView(ivFocus_s[i][j]);
			}
		}
		int listcount = lstApp.size();
		for (int idx = 0; idx < listcount; idx++) {
			int curPage = idx / (iCols * iRows);
			// Ids are page base plus slot, e.g. list index 13 with 12 slots per page is page 1,
			// base 2000, slot 1, id 2001; countFocusPage and indexSixChangefocus rely on this
			// scheme.
			int pageBase = (curPage + 1) * 1000;
			int innerIdx = idx % (iCols * iRows);
			gameViews[idx] = new SearchGameView(getContext());
			gameViews[idx].itemId = idx;
			RelativeLayout.LayoutParams sugvllp = new RelativeLayout.LayoutParams(itemWidth - 16, itemHeight - 20);
			gameViews[idx].setId(pageBase + innerIdx);
			sugvllp.leftMargin = UIUtils.dipToPx(6);
			sugvllp.topMargin = UIUtils.dipToPx(6);
			// The first tile of each row only sits below the tile one row up; other tiles also sit
			// right of the previous id, and the first row has no BELOW rule, so slot 0 anchors the
			// page.
			if (innerIdx % iCols == 0) {
				if (innerIdx >= iCols) {
					sugvllp.addRule(RelativeLayout.BELOW, gameViews[idx].getId() - iCols);
				}
			} else {
				if (innerIdx >= iCols) {
					sugvllp.addRule(RelativeLayout.BELOW, gameViews[idx].getId() - iCols);
				}
				sugvllp.addRule(RelativeLayout.RIGHT_OF, gameViews[idx].getId() - 1);
			}
			gameViews[idx].setLayoutParams(sugvllp);
			gameViews[idx].setFocusCallback(this);
			gameViews[idx].setOnViewClickListener(this);
			gameViews[idx].setName(lstApp.get(idx).name);
			gameViews[idx].setPinyin(lstApp.get(idx).cableKey);
			gameViews[idx].setKeyword(keyword);
			// Installed apps get the run-game label instead of the default one.
			if (XCAppUtils.isInstalled(context, lstApp.get(idx).pkgName)) {
				gameViews[idx].setAppName(ResourceUtils.getString(R.string.runGame));
			}
			// Passes this grid as the finish callback together with the batch size, so loadEnd can
			// close the progress dialog.
			imgLoader.DisplayImage("http://data.tvstore.example/tvstore/" + lstApp.get(idx).icon, gameViews[idx].getImageView(), XCSearchGrid.this, listcount);
			layPages[curPage].addView(gameViews[idx]);
		}
	}

	@Override
	public void onViewClick(View v) {
		if (blockListener != null) {
			// v must be a BaseScaleLayout, which holds for every tile, since setApps registers
			// this listener only on SearchGameView tiles.
			blockListener.onBlockClick(((BaseScaleLayout) v).itemId, v.getId());
		}
	}

	@Override
	public void onFocusChanged(View v, boolean b, int index) {
		if (b) {

			countFocusPage(index);
			if (ivFocus_s != null) {

				// Each case below shows only its own slot on focusPage, sizes it around v's
				// current bounds and hides every other shadow on every page.
				switch (indexSixChangefocus(focusPage, index)) {
				case roundingSixmin:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 0) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() - UIUtils.dipToPx(36);
									rllp.topMargin = v.getTop() + UIUtils.dipToPx(8);
									rllp.width = v.getWidth() + UIUtils.dipToPx(74);
									rllp.height = v.getHeight() + UIUtils.dipToPx(52);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case roundingSixmidle:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 1) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() - UIUtils.dipToPx(36);
									rllp.topMargin = v.getTop() - UIUtils.dipToPx(34);
									rllp.width = v.getWidth() + UIUtils.dipToPx(78);
									rllp.height = v.getHeight() + UIUtils.dipToPx(78);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case roundingSixmax:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 2) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() - UIUtils.dipToPx(36);
									rllp.topMargin = v.getTop() - UIUtils.dipToPx(56);
									rllp.width = v.getWidth() + UIUtils.dipToPx(72);
									rllp.height = v.getHeight() + UIUtils.dipToPx(50);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case roundingfivemin:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 3) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() - UIUtils.dipToPx(40);
									// This offset is in raw pixels, unlike the dp-converted
									// offsets of the other cases.
									rllp.topMargin = v.getTop() + 8;
									rllp.width = v.getWidth() + UIUtils.dipToPx(34);
									rllp.height = v.getHeight() + UIUtils.dipToPx(42);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case roundingfivemidle:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 4) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() - UIUtils.dipToPx(28);
									rllp.topMargin = v.getTop() - UIUtils.dipToPx(30);
									rllp.width = v.getWidth() + UIUtils.dipToPx(22);
									rllp.height = v.getHeight() + UIUtils.dipToPx(78);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case roundingfivemax:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 5) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() - UIUtils.dipToPx(34);
									rllp.topMargin = v.getTop() - UIUtils.dipToPx(56);
									rllp.width = v.getWidth() + UIUtils.dipToPx(28);
									rllp.height = v.getHeight() + UIUtils.dipToPx(50);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case lessthanfive_min:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 6) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() + UIUtils.dipToPx(7);
									rllp.topMargin = v.getTop() + UIUtils.dipToPx(10);
									// Fixed pixel size that ignores the tile's size and the screen
									// density.
									rllp.width = 212;
									rllp.height = 222;
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case lessthanfive_midle:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 7) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() + UIUtils.dipToPx(7);
									rllp.topMargin = v.getTop() - UIUtils.dipToPx(30);
									rllp.width = v.getWidth() + UIUtils.dipToPx(36);
									rllp.height = v.getHeight() + UIUtils.dipToPx(68);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;
				case lessthanfive_max:
					for (int z = 0; z < ivFocus_s.length; z++)
						for (int p = 0; p < ivFocus_s[z].length; p++) {
							if (z == focusPage && p == 8) {
								if (ivFocus_s[z][p] != null) {
									ivFocus_s[z][p].setVisibility(VISIBLE);
									RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivFocus_s[z][p].getLayoutParams();
									ivFocus_s[z][p].setLayoutParams(rllp);
									rllp.leftMargin = v.getLeft() + UIUtils.dipToPx(7);
									rllp.topMargin = v.getTop() - UIUtils.dipToPx(56);
									rllp.width = v.getWidth() + UIUtils.dipToPx(36);
									rllp.height = v.getHeight() + UIUtils.dipToPx(50);
									ivFocus_s[z][p].bringToFront();
								}
							} else
								ivFocus_s[z][p].setVisibility(GONE);
						}
					break;

				}

				// Raised after the shadow so the tile draws over its shadow rather than under it.
				v.bringToFront();
			}
			// Only scrolls when the focused tile lives on a page other than the one showing.
			if (focusPage == getCurScreen())
				return;
			else {
				snapToScreen(focusPage);
			}
		} else {
			if (ivFocus_s != null)
				for (int z = 0; z < ivFocus_s.length; z++)
					for (int p = 0; p < ivFocus_s[z].length; p++) {
						if (ivFocus_s[z][p] != null) {
							ivFocus_s[z][p].setVisibility(GONE);
						}
					}
		}
	}

	/**
	 * Reads the page back from the view id's digits above the last three, so id 2002 gives page 1
	 * and id 11000 gives page 10.
	 */
	private void countFocusPage(int index) {

		String ss = String.valueOf(index);
		// Needs an id of at least four digits; ids from setApps always are, while an id below 1000
		// leaves an empty or invalid substring and parseInt throws.
		String sss = ss.substring(0, ss.length() - 3);
		focusPage = Integer.parseInt(sss) - 1;
	}

	public void setFirstFocus() {
		// Passes focus down from the grid to the first page and then to the first tile, skipping
		// the steps that setApps has not yet built.
		requestFocus();
		if (layPages != null && layPages.length > 0 && layPages[0] != null) {
			layPages[0].requestFocus();
		}
		if (gameViews != null && gameViews.length > 0 && gameViews[0] != null) {
			gameViews[0].requestFocus();
		}
	}

	private ImageView addFocusView_s(int zpos, int ppos) {
		// Starts with a zero-size layout so the shadow takes no space until onFocusChanged sizes
		// it around a tile.
		ivFocus_s[zpos][ppos] = new ImageView(getContext());
		Drawable d = GetBitmapUtils.readDrawable(mContext, focusDrawable[ppos], null, 1);
		ivFocus_s[zpos][ppos].setBackgroundDrawable(d);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(0, 0);
		ivFocus_s[zpos][ppos].setLayoutParams(rllp);
		return ivFocus_s[zpos][ppos];
	}

	// maps the focused item's view id to the shadow style shown around it
	private int indexSixChangefocus(int focusPage, int index) {
		int curIndex = 0;
		// Subtracting focusPage times 1000 brings any page's id back to the first page's range,
		// e.g. id 3004 on page 2 gives 1004 and the middle rounding-six style; slots 0, 4, 8,
		// slots 3, 7, 11 and the remaining slots up to 11 get the three groups, while any other
		// slot returns 0.
		if (index == 1000 || (index > 1000 && (index - focusPage * 1000) == 1000))
			curIndex = roundingSixmin;
		else if (index == 1004 || (index > 1006 && (index - focusPage * 1000) == 1004))
			curIndex = roundingSixmidle;
		else if (index == 1008 || (index > 1008 && (index - focusPage * 1000) == 1008))
			curIndex = roundingSixmax;
		else if (index == 1003 || (index > 1003 && (index - focusPage * 1000) == 1003))
			curIndex = roundingfivemin;
		else if (index == 1007 || (index > 1007 && (index - focusPage * 1000) == 1007))
			curIndex = roundingfivemidle;
		else if (index == 1011 || (index > 1011 && (index - focusPage * 1000) == 1011))
			curIndex = roundingfivemax;
		else if (index == 1001 || (index > 1001 && (index - focusPage * 1000) == 1001) || index == 1002 || (index > 1001 && (index - focusPage * 1000) == 1002))
			curIndex = lessthanfive_min;
		else if (index == 1005 || (index > 1005 && (index - focusPage * 1000) == 1005) || index == 1006 || (index > 1006 && (index - focusPage * 1000) == 1006))
			curIndex = lessthanfive_midle;
		else if (index == 1009 || (index > 1009 && (index - focusPage * 1000) == 1009) || index == 1010 || (index > 1010 && (index - focusPage * 1000) == 1010))
			curIndex = lessthanfive_max;
		return curIndex;
	}
	
	@Override
	public void loadEnd() {
		// Posts instead of touching the dialog directly, so the dialog is closed on the handler's
		// thread whichever thread the loader calls from.
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds this view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (dialogXC != null) {
					// Closes the progress dialog passed to the latest setApps call, if one was
					// given.
					dialogXC.closeTheProgress();
				}
				break;
			default:
				break;
			}
		};
	};
}
