/*
 * Lays out device entries of one type as pages of tiles in a vertically scrolling layout and
 * forwards tile clicks to a listener. setDevicesApps rebuilds every page from a list, row and
 * column counts and a type. For type 3 it places MoreHelp_Deviceoutsaide_View tiles, otherwise
 * MoreHelp_DeviceView tiles, with images fetched through imgLoader. Its first call also creates a
 * GetHandlerDevicesLoader and registers this grid. onLoadComplete filters loaded entries to the
 * same type and rebuilds a 2×2 grid. onViewClick passes a clicked tile's item index, view id and
 * type to the BlockClickListener.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.content.Loader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.utils.ImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.XCDeviceInformation;
import com.ixsario.api.pojo.inner.XCHands;
import com.ixsario.center.loader.GetHandlerDevicesLoader;

import java.util.ArrayList;
import java.util.List;

public class XCDevicesGrid extends VScrollLayout implements BaseNoBigLayout.ViewClickListener,
		BaseNoBigLayout.FocusCallback, Loader.OnLoadCompleteListener<XCDeviceInformation> {

	/**
	 * Holds the entries last passed to setDevicesApps or filtered in onLoadComplete; tile item ids
	 * index into it.
	 */
	public List<XCHands> list = null;//专用设备的数据
	public RelativeLayout[] layPages = null;//存放相对布局
	/**
	 * Each page gets one focus glow, added first to that page at zero size.
	 */
	public ImageView[] ivFocus = null;//聚焦状态下控件外发光
	public ImageView[][] ivFocus_s = null;
	public BaseNoBigLayout[] gameViews = null;//添加BaseNoBigLayout的数组
	public ImageLoader imgLoader = null;
	public int width = 0;
	public int height = 0;
	/**
	 * Holds the type last passed to setDevicesApps, reused to filter loaded data and reported with
	 * each click.
	 */
	public int teypeX;
	public int innerRows = 0;//行
	public int innerColumns = 0;//列
	public int focusPage = 0;
	private GetHandlerDevicesLoader loader;
	/**
	 * Counts setDevicesApps calls so that the loader is built and registered only on the first
	 * call.
	 */
	private int initload = 0;
	public Context xcContext;
	BlockClickListener blockListener = null;

	public interface BlockClickListener {
		/**
		 * itemId is the entry's index in the full list, and blockId is the tile's view id, e.g.
		 * 2001.
		 */
		void onBlockClick(int itemId, int blockId,int teaputype);//定义回调函数
	}

	public interface hasNotApp {
		void RefreshTheInterface();
	}

	public XCDevicesGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.xcContext = context;
		init();
	}

	/**
	 * Skips init, so imgLoader stays null unless set through its public field before
	 * setDevicesApps, which uses it for every tile.
	 */
	public XCDevicesGrid(Context context, AttributeSet attrs,String DoenloadedFragment) {
		super(context, attrs);
		this.xcContext = context;

	}
	// 获得该实例
	private static XCDevicesGrid xcGrid;
	public static XCDevicesGrid getinstent() {
		return xcGrid;
	}

	public XCDevicesGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.xcContext = context;

		init();
	}

	/**
	 * Only one listener is kept: a later call replaces it, and null stops click forwarding.
	 */
	public void setOnBlockClickListener(BlockClickListener blockListener) {//外部传入blockListener对象
		this.blockListener = blockListener;
	}

	private void init() {

		imgLoader = new ImageLoader(getContext(), null);//创建imgLoader对象

	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setDevicesApps(List<XCHands> list, int rows, int columns,
			boolean editMode,int teype) {
		this.teypeX = teype;
		initload++;
		if (initload == 1) {
			loader = new GetHandlerDevicesLoader(this.getContext());
			loader.registerListener(0, this);
		}
		this.innerRows = rows;//初始化一些变量
		this.innerColumns = columns;
		this.list = list;
		//设置宽度为0.38和0.31,为构成xcDevice图标的矩阵
		int w = (int) (this.width * 0.38);
		int h = (int) (this.height * 0.31);
		// Old pages and tiles are discarded, so each call replaces the whole grid.
		this.removeAllViews();
		int s = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).type == teype) {
				s++;
			}
		}
		// Pages cover every index of the full list. Example for 2x2 with 5 entries: 5/4=1,
		// plus 1 since 5%4=1, giving 2 pages.
		int pages = list.size()/(columns * rows)+(list.size() % (columns * rows) == 0 ? 0 : 1);//用来确定滑动页数
		layPages = new RelativeLayout[pages];//根据页数，声明相对布局数组
		ivFocus = new ImageView[pages];//根据页数，声明聚焦控件外发光数组
		if (teype!=3){
			// Arrays span the full list so each tile is stored at its list index; entries of other
			// types leave null slots.
			gameViews = new MoreHelp_DeviceView[list.size()];
		}else {
			gameViews = new MoreHelp_Deviceoutsaide_View[list.size()];
		}
		for (int i = 0; i < layPages.length; i++) {//初始化各页的相对布局
			layPages[i] = new RelativeLayout(this.getContext());//实例化
			layPages[i]
					.setLayoutParams(new RelativeLayout.LayoutParams(
							this.width, this.height));
			this.addView(layPages[i]);
			ivFocus[i] = new ImageView(this.getContext());
			ivFocus[i].setBackgroundResource(R.drawable.bg_device_focus);//设置外发光背景
			ivFocus[i].setLayoutParams(new RelativeLayout.LayoutParams(0, 0));//大小为0
			layPages[i].addView(ivFocus[i]);//聚焦状态下外发光放入相对布局中
		}

		for (int i = 0; i < list.size(); i++) {//循环放入子控件
			if (list.get(i).type == teype) {
				// Page and slot come from the index in the full list, not among matching entries,
				// so skipped entries leave empty slots. For example, in a 2×2 grid i=5 gives page
				// 1, base id 2000, slot 1 and view id 2001.
				int layPage = i / (columns * rows);//列数*行数=单页相对布局中包含元素，在对应相对布局中循环，放入子控件
				int baseId = (layPage + 1) * 1000;//基准id
				int pos = i % (columns * rows);//单页相对布局中位置
				if (teype!=3){
					gameViews[i] = new MoreHelp_DeviceView(this.getContext());//放入自定义BaseNoBigLayout控件的View
				}else {
					gameViews[i] = new MoreHelp_Deviceoutsaide_View(this.getContext());//放入自定义BaseNoBigLayout控件的View
				}
				gameViews[i].itemId = i;
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
						w, h);//每个BaseNoBigLayout视图参数，设置宽高
				gameViews[i].setId(baseId + pos);//设置id，为之后添加视图关系id

				rllp.leftMargin = (int) ((this.width - w * 2) * 0.5);//边距
				//初始化左、上距离
				rllp.leftMargin = UIUtils.dipToPx(6);
				rllp.topMargin = UIUtils.dipToPx(6);

				// Ids chain the tiles together. A first-column tile sits below the id `columns`
				// earlier, and any other tile also sits right of the previous id. For i=7 in a 2×2
				// grid, slot 3 goes below 2001 and right of 2002.
				if (pos % columns == 0) {//基于每行第一个特殊处理
					if (pos >= columns) {
						rllp.addRule(RelativeLayout.BELOW, gameViews[i].getId()
								- columns);
					}
				} else {
					if (pos >= columns) {
						rllp.addRule(RelativeLayout.BELOW, gameViews[i].getId()
								- columns);
					}
					rllp.addRule(RelativeLayout.RIGHT_OF, gameViews[i].getId()
							- 1);
				}
				gameViews[i].setLayoutParams(rllp);//设置MoreHelp_DeviceView的参数
				gameViews[i].setFocusCallback(this);//BaseNoBigLayout设置回调，必须设定
				gameViews[i].setOnViewClickListener(this);//BaseNoBigLayout设置回调，必须设定
				// Tiles not of type 3 show four score bars, each using the score times 4, plus a
				// name and a total that sums the four raw scores.
				if (teype!=3){
				((MoreHelp_DeviceView) gameViews[i]).setContext(xcContext);//view中调用可用View
				((MoreHelp_DeviceView) gameViews[i]).settgtyBar(list.get(i).feelSupport*4);//体感条动态数字设置
				((MoreHelp_DeviceView) gameViews[i]).settgtyBar1(list.get(i).keySupport*4);//遥控条动态数字设置
				((MoreHelp_DeviceView) gameViews[i]).settgtyBar2(list.get(i).mouseSupport*4);//鼠标条动态数字设置
				((MoreHelp_DeviceView) gameViews[i]).settgtyBar3(list.get(i).feel*4);//体验条动态数字设置
				((MoreHelp_DeviceView) gameViews[i]).setbottomTextview(list.get(i).name);//设置下部的名字
				
				// GlobalConsts.devicesSorce must hold at least four comma-separated integers. Each
				// tile shows its score minus a reference value: index 3 for feelSupport, 1 for
				// keySupport, 2 for mouseSupport and 0 for feel.
				if (GlobalConsts.devicesSorce!=null){
					String[] socre = GlobalConsts.devicesSorce.split(",");
					((MoreHelp_DeviceView) gameViews[i]).setdownTextandColor(1,list.get(i).feelSupport-Integer.parseInt(socre[3]));//和好坏设备对比上下
					((MoreHelp_DeviceView) gameViews[i]).setdownTextandColor(2,list.get(i).keySupport-Integer.parseInt(socre[1]));
					((MoreHelp_DeviceView) gameViews[i]).setdownTextandColor(3,list.get(i).mouseSupport-Integer.parseInt(socre[2]));
					((MoreHelp_DeviceView) gameViews[i]).setdownTextandColor(4,list.get(i).feel-Integer.parseInt(socre[0]));
				}
				// 综合体验分
				((MoreHelp_DeviceView) gameViews[i]).setfendevice(list.get(i).feelSupport
							+ list.get(i).keySupport + list.get(i).mouseSupport
							+list.get(i).feel);
				
				//setImageView放入图片
				imgLoader.DisplayImage(
						"http://data.tvstore.example/tvstore/" + list.get(i).bigPic,
						((MoreHelp_DeviceView) gameViews[i])
								.getImagView());
				// The same base address is used with bigPic for the main image and smallPic for
				// the icon.
				imgLoader.DisplayImage(
						"http://data.tvstore.example/tvstore/"
								+ list.get(i).smallPic,((MoreHelp_DeviceView) gameViews[i])
						.getImagView_icon());
				layPages[layPage].addView(gameViews[i]);//在所属页面相对布局中添加视图
		} else{
				//无线游戏配件没有小图
				((MoreHelp_Deviceoutsaide_View) gameViews[i]).setContext(xcContext);
				//设置下部的控件的文字
				((MoreHelp_Deviceoutsaide_View) gameViews[i])
						.setdeviceName(list.get(i).name);
				//设置价格
				((MoreHelp_Deviceoutsaide_View) gameViews[i])
						.setDevicesPrices(list.get(i).price+"");
				
				// Type-3 tiles show only the big picture, plus name and price as text.
				imgLoader.DisplayImage(
						"http://data.tvstore.example/tvstore/" + list.get(i).bigPic,
						((MoreHelp_Deviceoutsaide_View) gameViews[i])
								.getImageView());
				layPages[layPage].addView(gameViews[i]);//在所属页面相对布局中添加视图
				}
			}
		}
	}

	@Override
	public void onViewClick(View v) {
		if (blockListener != null) {
			// v.getId() returns the id assigned in setDevicesApps, so blockId encodes page and
			// slot, e.g. 1003 for page 0, slot 3.
			blockListener.onBlockClick(((BaseNoBigLayout) v).itemId, v.getId(),teypeX);
		}
	}

	@Override
	public void onLoadComplete(Loader<XCDeviceInformation> loader,
			XCDeviceInformation data) {

		if (data != null) {
			list = new ArrayList<XCHands>();
			// Filtering then removes entries from the loaded data's own list.
			list = data.data.xHandleslist;
			
			for (int i = 0; i < list.size(); i++) {
				if (data.data.xHandleslist.get(i).type!=teypeX){
					// Stepping i back after a removal re-checks the entry that shifted into this
					// index; without it, adjacent mismatches would be skipped.
					list.remove(i);
					i--;
				}
			}
			// An empty filtered result leaves the current grid as it was. Otherwise the grid is
			// rebuilt as 2×2, and because initload is then past 1, no second loader is made.
			if (list.size()>0){
				this.setDevicesApps(list, 2, 2, false, teypeX);
			}
		}
	}

	@Override
	public void onFocusChanged(boolean hasFocus, int index) {
		// Hides the glow on focusPage on any focus change, whether gained or lost; the index is
		// not used.
		if (ivFocus != null && ivFocus[this.focusPage] != null) {
			ivFocus[this.focusPage].setVisibility(View.GONE);
		}
	}

}
