/*
 * Lays out search-result app tiles on a paged container, filling one RelativeLayout screen per
 * rows × columns block of results and giving each tile an id of (page + 1) * 1000 plus its
 * position on the page. Each page also holds nine focus-frame images. When a tile gains focus, the
 * id selects one frame, which is sized and placed around the tile while every other frame is
 * hidden, and the container snaps to that tile's page. Clicks are passed to a
 * BlockClickListenerInit with both the list index and the page-based id. setSize must run before
 * setApps, because tile sizes are derived from the stored width and height.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.center.fragment.SearchFragment;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCAppUtils;

import java.util.List;

public class XCSearchGridInit extends VScrollLayout implements BaseScaleLayout.ViewClickListener,
        BaseScaleLayout.FocusCallback {

    /**
     * Page size in pixels, set by setSize; both stay 0 until then, and setApps then computes
     * negative tile sizes from them.
     */
    int width = 0;
    int height = 0;
    int innerRows = 0;
    int innerColumns = 0;
    /**
     * Index of the page holding the most recently focused tile, recomputed from the tile id by
     * countFocusPage.
     */
    int focusPage = 0;
    /**
     * Results last passed to setApps; gameViews[i] and its itemId refer to list.get(i).
     */
    public List<XCAppDataLite> list = null;

    RelativeLayout[] layPages = null;
    SearchGameViewInit[] gameViews = null;
    ImageLoader imgLoader = null;
    private ImageView[] ivFocus = null;
    /**
     * The nine style codes returned by indexSixChangefocus; in onFocusChanged, style s shows frame
     * column s - 1, so style 1 uses frame 0 and style 9 uses frame 8.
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
     * One row per page and one column per entry of focusDrawable, filled by addFocusView_s in
     * setApps; it stays null until the first setApps call, and the focus handler skips frame work
     * while it is null.
     */
    private ImageView[][] ivFocus_s = null;
    /**
     * Frame drawable for each column j of ivFocus_s; the order matches the style codes, so the
     * drawable at index s - 1 is the one shown for style s.
     */
    private int[] focusDrawable = new int[]{R.drawable.shadow02, R.drawable.shadow05, R.drawable.shadow08,
            R.drawable.shadow03, R.drawable.shadow06, R.drawable.shadow09, R.drawable.shadow01, R.drawable.shadow04,
            R.drawable.shadow07};
    BitmapFactory.Options bop = new BitmapFactory.Options();
    BlockClickListenerInit blockListenerInit = null;
    Context context = null;

    public XCSearchGridInit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Receives tile clicks: itemId is the index in list, and viewId is the page-based id (page +
     * 1) * 1000 + position.
     */
    public interface BlockClickListenerInit {

        public void onBlockClickInit(int itemId, int viewId);

    }

    public void setOnBlockClickListener(BlockClickListenerInit blockListenerInit) {
        this.blockListenerInit = blockListenerInit;
    }

    public XCSearchGridInit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Called by both constructors, so the image loader exists before setApps uses it.
     */
    private void init() {
        imgLoader = new ImageLoader(getContext(), null);
        bop.inSampleSize = 4;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /*
	 * 填充查询出来的数据
	 */
    public void setApps(List<XCAppDataLite> list, String keyword, int rows, int columns) {
        // Rebuilds every page from scratch, because removeAllViews drops earlier pages, tiles and
        // frames. rows and columns must be positive, or the integer divisions below throw
        // ArithmeticException; an empty list gives zero pages and adds nothing.
        innerRows = rows;
        innerColumns = columns;
        this.list = list;
        // Each tile cell is the page width minus a 6 dip gap on both sides of every column, split
        // evenly; for example, width 1200 px with 4 columns at density 1 gives (1200 - 30) / 4 =
        // 292, and the tile itself is 16 px narrower.
        int innerWidth = (width - UIUtils.dipToPx((columns + 1) * 6)) / columns;
        int innerHeight = (height - UIUtils.dipToPx((rows + 1) * 6)) / rows;
        // 将模块分页，每页容纳行x列模块
        removeAllViews();
        // Page count is the ceiling of size / (rows * columns); for example, 25 results on a 3 × 4
        // grid give 25 / 12 = 2 plus 1 for the remainder, which is 3 pages.
        layPages = new RelativeLayout[list.size() / (columns * rows) + (list.size() % (columns * rows) == 0 ? 0 : 1)];
        ivFocus_s = new ImageView[layPages.length][9];
        gameViews = new SearchGameViewInit[list.size()];
        for (int i = 0; i < layPages.length; i++) {
            layPages[i] = new RelativeLayout(getContext());
            layPages[i].setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            addView(layPages[i]);
            // 添加9个焦点视图
            for (int j = 0; j < focusDrawable.length; j++) {
                layPages[i].addView(addFocusView_s(i, j));
            }
        }
        // Tiles are added in list order, so a tile with its BELOW or RIGHT_OF anchor at a lower
        // position always finds that anchor already in the same page.
        for (int i = 0; i < list.size(); i++) {
            // With 12 cells per page, index 13 gets page 1, base id 2000, position 1 and id 2001.
            int pageName = i / (columns * rows);
            // 模块所在页的基础编号
            int name = (pageName + 1) * 1000;
            // 模块在本页中的序号
            int frontRow = i % (columns * rows);
            gameViews[i] = new SearchGameViewInit(getContext());
            gameViews[i].itemId = i;
            // 标记模块坐标
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(innerWidth - 16, innerHeight - 20);
            // Ids restart at a new thousand on each page, so they stay distinct only while a page
            // has fewer than 1000 cells.
            gameViews[i].setId(name + frontRow);

            rllp.leftMargin = UIUtils.dipToPx(6);
            rllp.topMargin = UIUtils.dipToPx(6);
            // A tile in the first column lines up under the tile one row above (id - columns),
            // except in the first row. Any other tile also sits right of the previous id. For
            // example, with 4 columns, id 1005 goes below 1001 and right of 1004.
            if (frontRow % columns == 0) {
                if (frontRow >= columns) {
                    rllp.addRule(RelativeLayout.BELOW, (gameViews[i].getId() - columns));
                }
            } else {
                if (frontRow >= columns) {
                    rllp.addRule(RelativeLayout.BELOW, (gameViews[i].getId() - columns));
                }
                rllp.addRule(RelativeLayout.RIGHT_OF, (gameViews[i].getId()) - 1);
            }

            gameViews[i].setLayoutParams(rllp);
            gameViews[i].setFocusCallback(this);
            gameViews[i].setOnViewClickListener(this);
            gameViews[i].setName(list.get(i).name);
            gameViews[i].setPinyin(list.get(i).cableKey);
            gameViews[i].setKeyword(keyword);
            // For installed packages, the tile text is replaced with the runGame string resource.
            if (XCAppUtils.isInstalled(context, list.get(i).pkgName)) {
                gameViews[i].setAppName(ResourceUtils.getString(R.string.runGame));
            }
            // The icon loads through ImageLoader from a fixed base URL plus the item's icon path.
            imgLoader.DisplayImage("http://data.appstore.example/tvstore/" + list.get(i).icon, gameViews[i].getImageView());
            layPages[pageName].addView(gameViews[i]);
        }

        // Once the tiles are built, it closes the search fragment's progress dialog, if that
        // fragment and its dialog exist.
        if (SearchFragment.getinstance() != null && SearchFragment.getinstance().dialogXC != null) {
            SearchFragment.getinstance().dialogXC.closeTheProgress();
        }
    }

    @Override
    public void onViewClick(View v) {
        // 回调处理
        if (blockListenerInit != null) {
            // The cast requires every view that reports here to be a BaseScaleLayout, as the
            // SearchGameViewInit tiles set up in setApps are.
            blockListenerInit.onBlockClickInit(((BaseScaleLayout) v).itemId, v.getId());
        }
    }

    /**
     * Gets its callbacks from every tile. id is the tile's page-based id, and v is the tile, so
     * the frame margins taken from v.getLeft/getTop are in the page's coordinates.
     */
    @Override
    public void onFocusChanged(View v, boolean hasFocus, int id) {
        if (hasFocus) {
            // Must come before the switch, because indexSixChangefocus subtracts focusPage * 1000
            // to get back the page-0 form of the id.
            countFocusPage(id);
            if (ivFocus_s != null) {
                // Each case scans every page and shows only the frame at [focusPage][style - 1],
                // hiding all others, so at most one frame is visible anywhere.
                switch (indexSixChangefocus(focusPage, id)) {
                    case lessthanfive_min:// 小于五，头
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 0 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    // The params object is the same one the frame already holds,
                                    // so the margin and size edits made after setLayoutParams
                                    // still change it.
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() - UIUtils.dipToPx(36);
                                    iPadParams.topMargin = v.getTop() + UIUtils.dipToPx(8);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(74);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(52);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case lessthanfive_midle:// 小于五，中
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 1 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() - UIUtils.dipToPx(36);
                                    iPadParams.topMargin = v.getTop() - UIUtils.dipToPx(34);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(78);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(78);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case lessthanfive_max:// 小于五，尾
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 2 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() - UIUtils.dipToPx(36);
                                    iPadParams.topMargin = v.getTop() - UIUtils.dipToPx(48);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(72);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(54);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }

                        break;
                    case roundingfivemin:// FIVE 上下俩居中，头键
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 3 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    // Unlike the other cases, the 8 added to topMargin here is in
                                    // raw pixels, not converted through dipToPx.
                                    iPadParams.leftMargin = v.getLeft() - UIUtils.dipToPx(40);
                                    iPadParams.topMargin = v.getTop() + 8;
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(34);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(42);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case roundingfivemidle:// FIVE 上下俩居中，中键
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 4 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() - UIUtils.dipToPx(28);
                                    iPadParams.topMargin = v.getTop() - UIUtils.dipToPx(30);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(22);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(78);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case roundingfivemax:// FIVE 上下俩居中尾键
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 5 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() - UIUtils.dipToPx(34);
                                    iPadParams.topMargin = v.getTop() - UIUtils.dipToPx(44);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(28);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(50);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case roundingSixmin:// 上下俩居中，头键
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 6 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() + UIUtils.dipToPx(7);
                                    iPadParams.topMargin = v.getTop() + UIUtils.dipToPx(10);
                                    // This case sets a fixed frame size of 212 × 222 pixels
                                    // instead of one derived from the tile size.
                                    iPadParams.width = 212;
                                    iPadParams.height = 222;
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case roundingSixmidle:// 上下俩居中，中键
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 7 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() + UIUtils.dipToPx(7);
                                    iPadParams.topMargin = v.getTop() - UIUtils.dipToPx(30);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(36);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(68);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case roundingSixmax:// 上下俩居中，尾键
                        for (int i = 0; i < ivFocus_s.length; i++) {
                            for (int j = 0; j < ivFocus_s[i].length; j++) {
                                if (i == focusPage && j == 8 && (ivFocus_s[i][j] != null)) {
                                    ivFocus_s[i][j].setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams iPadParams = (RelativeLayout.LayoutParams) ivFocus_s[i][j].getLayoutParams();
                                    ivFocus_s[i][j].setLayoutParams(iPadParams);
                                    iPadParams.leftMargin = v.getLeft() + UIUtils.dipToPx(7);
                                    iPadParams.topMargin = v.getTop() - UIUtils.dipToPx(45);
                                    iPadParams.width = v.getWidth() + UIUtils.dipToPx(36);
                                    iPadParams.height = v.getHeight() + UIUtils.dipToPx(50);
                                    ivFocus_s[i][j].bringToFront();
                                } else {
                                    ivFocus_s[i][j].setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    // Style 0 (positions 12 and above on a page) leaves every frame as it was, so
                    // a frame from an earlier focus can stay visible.
                    default:
                        break;
                }

                // Lifts the focused tile above the frame that was just brought forward.
                v.bringToFront();
            }
            // Snaps the container only when focus moved to a tile on another page, for example
            // from id 1011 to 2000.
            if (focusPage != getCurScreen()) {
                snapToScreen(focusPage);
            }
        } else {
            // Losing focus hides every frame on every page; the null check covers views created
            // before setApps has run.
            if (ivFocus_s != null) {
                for (int i = 0; i < ivFocus_s.length; i++) {
                    for (int j = 0; j < ivFocus_s[i].length; j++) {
                        if (ivFocus_s[i][j] != null) {
                            ivFocus_s[i][j].setVisibility(View.GONE);
                        }

                    }
                }
            }
        }
    }

    /**
     * Turns a tile id back into its page index; ids below 1000 would give a negative page.
     */
    private void countFocusPage(int id) {

        // Id 2005 gives 2 and so page 1. This holds while a page holds fewer than 1000 cells.
        focusPage = id / 1000 - 1;

    }

    /**
     * Requests focus on this view, then the first page, then the first tile, so the first tile
     * ends with focus when there is one.
     */
    public void setFirstFocus() {
        requestFocus();
        if (layPages != null && layPages.length > 0 && layPages[0] != null) {
            layPages[0].requestFocus();
        }
        if (gameViews != null && gameViews.length > 0 && gameViews[0] != null) {
            gameViews[0].requestFocus();
        }

    }

    // 根据模块编号在页内的位置选择焦点框样式
    private int indexSixChangefocus(int page, int id) {
        // Matches the in-page position, found as id - page * 1000 = 1000 + position. Positions 0,
        // 4 and 8 give styles 7, 8 and 9. Positions 3, 7 and 11 give 4, 5 and 6. Positions 1 and 2
        // give 1, 5 and 6 give 2, and 9 and 10 give 3. With 4 columns, these are the left edge,
        // right edge and middle of rows one to three.
        int index = 0;
        // Example: page 1 and id 2004 give 2004 - 1000 = 1004, which is style 8, the same as id
        // 1004 on page 0.
        if (id == 1000 || ((id > 1000) && (id - page * 1000 == 1000))) {
            index = roundingSixmin;
        } else if (id == 1004 || ((id > 1006) && (id - page * 1000 == 1004))) {
            index = roundingSixmidle;
        } else if (id == 1008 || ((id > 1008) && (id - page * 1000 == 1008))) {
            index = roundingSixmax;
        } else if (id == 1003 || ((id > 1003) && (id - page * 1000 == 1003))) {
            index = roundingfivemin;
        } else if (id == 1007 || ((id > 1007) && (id - page * 1000 == 1007))) {
            index = roundingfivemidle;
        } else if (id == 1011 || ((id > 1011) && (id - page * 1000 == 1011))) {
            index = roundingfivemax;
        } else if (id == 1001 || ((id > 1001) && (id - page * 1000 == 1001))
                || id == 1002 || ((id > 1001) && (id - page * 1000 == 1002))) {
            // Any id that matches none of the branches keeps index 0, which onFocusChanged handles
            // with its default case.
            index = lessthanfive_min;
        } else if (id == 1005 || ((id > 1005) && (id - page * 1000 == 1005))
                || id == 1006 || ((id > 1006) && (id - page * 1000 == 1006))) {
            index = lessthanfive_midle;
        } else if (id == 1009 || ((id > 1009) && (id - page * 1000 == 1009))
                || id == 1010 || ((id > 1010) && (id - page * 1000 == 1010))) {
            index = lessthanfive_max;
        }
        return index;
    }

    // 创建移动的焦点框
    @SuppressWarnings("deprecation")
    private ImageView addFocusView_s(int x, int y) {
        // The frame starts with zero width and height, so it takes no space until onFocusChanged
        // sizes it; it is stored in ivFocus_s and returned for the caller to add to page x.
        ivFocus_s[x][y] = new ImageView(getContext());
        ivFocus_s[x][y].setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        ivFocus_s[x][y].setImageResource(focusDrawable[y]);
        return ivFocus_s[x][y];
    }

}
