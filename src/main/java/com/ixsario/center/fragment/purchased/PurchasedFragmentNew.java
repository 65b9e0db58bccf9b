/*
 * Shows the items in GlobalConsts.listLocal as pages of 18 cells (6 columns by 3 rows) inside a
 * vertically paged VScrollLayout, and moves focus with D-pad key codes that arrive through
 * onGetNewArguments. initComponents sizes the views from the screen and builds the one GridView,
 * and initLogic counts the pages, adds empty placeholder screens and posts message 104 to fill the
 * first page. The key handlers either move flagIndex within the page or snap the layout to another
 * screen, and onScreenChange then calls rebuild, which moves the GridView into the new screen's
 * slot, recycles cached bitmaps and refills listShow. The focused cell is enlarged with a scale
 * animation and a focus background, while flagIndexSmall remembers which cell to shrink back.
 */
package com.ixsario.center.fragment.purchased;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.devlib.component.intf.OnScreenChangeListener;
import com.fensadex.utils.FileUtils;
import com.fensadex.utils.ImageLoaderHashMap;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.center.component.XCAppGridDownload;
import com.ixsario.center.component.XCTitleNavigateBar;
import com.ixsario.center.fragment.mygridview.VerticalSeekBar;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class PurchasedFragmentNew extends BaseFragment implements XCAppGridDownload.BlockClickListener,
		ImageLoaderHashMap.loadFinishImageLoaderHashMap, OnScreenChangeListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, VerticalSeekBar.OnVerticalSeekBarChangeListener
{
	XCTitleNavigateBar tnbPath;
	private RelativeLayout updateGamesRelay;
	private VScrollLayout vsl;
	private GridView gv = null;
	private RelativeLayout.LayoutParams rllp = null;
	/**
	 * Size of the grid area, set in initComponents to 87.5% of the screen width and 80% of its
	 * height.
	 */
	int hslWidth = 0;
	int hslHeight = 0;
	int focusPage = 0;
	boolean isFirstLayouted = true;
	private int rowNum = 6; //一行显示个数
	/**
	 * Equals rowNum times 3 rows. downEvent treats row index 2 as the last row and rebuild uses
	 * offset 12 (two rows of 6), so these values must change together.
	 */
	private  int numPerPage = 18;	//每页显示个数
	/**
	 * Number of pages, rounded up: 40 items give 40/18 = 2 plus 1 for the remainder, so 3.
	 */
	private int pageCount = 0;	//总页数
	private int baseSpace = 8;
	private Drawable bg_app_default = null;
	private Drawable bg_app_focus = null;
	private Drawable bg_ixsario01 = null; 
	/**
	 * Cell size handed to the adapter as layout params.
	 */
	private  int innerWidth = 0;
	private int innerHeight = 0;
	/**
	 * Screen index that holds the GridView, and the page offset into listAll (start = currentPage
	 * * 18).
	 */
	private  int currentPage = 0;
	private PurchasedGridItemAdapter adapter;
	/**
	 * Holds only the current page's items. The same list is cleared and refilled by showItems.
	 */
	private ArrayList<XCSoftwareItemLocal> listShow;
	private ImageView shadow;
	private VerticalSeekBar verBar;
	/**
	 * Both indexes are positions within the current page (0 to 17), not within listAll.
	 */
	private int flagIndexSmall = 0;	//缩小的 position 
	private int flagIndex = 0;	//确定的 position 
	/**
	 * Last key received. rebuild reads it to decide whether focus lands in the bottom row or the
	 * top row of the new page.
	 */
	private int keycode;
	/**
	 * saBig grows a cell to scaleFactor around its centre and saSmall shrinks it back, each over
	 * intervalFactor ms and holding its end scale.
	 */
	private ScaleAnimation saBig = null, saSmall = null;
	private AnimationSet asNomal = null; 
	private LinearLayout layBackground;
	private float scaleFactor = 1.11F;//  缩放比例
	private int intervalFactor = 160;// 动画时间
	private List<XCSoftwareItemLocal> listAll;
	private ProgressDialogXC dialogXC;
	public boolean changePage = false;
	public PurchasedFragmentNew() {
		// tagText is taken from a string resource when the fragment is constructed.
		tagText = ResourceUtils.getString(R.tag.fragment_purchased_tag);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the page background reference before asking the VM to run finalizers and collect.
		bg_ixsario01 = null; 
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
	public String getCustomTitle() {
		return null;
	}
	
	@Override
	public void initComponents() {
		this.verBar = (VerticalSeekBar)innerView.findViewById(R.id.verBar);
		verBar.setListener(this);
		this.verBar.bringToFront();
		shadow = (ImageView) innerView.findViewById(R.id.shadow);
		tnbPath = (XCTitleNavigateBar) innerView.findViewById(R.id.tnbPath);
		this.updateGamesRelay = (RelativeLayout) innerView.findViewById(R.id.updateGamesRelay);
		this.bg_ixsario01 = GetBitmapUtils.getDrawable(this.getActivity(),R.drawable.bg_ixsario01, 8);
		this.updateGamesRelay.setBackgroundDrawable(bg_ixsario01);
		this.vsl = (VScrollLayout) innerView.findViewById(R.id.vsl);
		// If any sizing call throws, the rest of this block is skipped. Only a log line is
		// written, and fields not yet assigned keep their earlier values (0 on the first call).
		try
		{
			UIUtils.setViewPercentY(this.tnbPath, 5.25F);	//适配面包屑
			UIUtils.setViewMarginPercent(this.tnbPath, 6.25F, 5.56F, 6.25F, 3.33F); 
			hslWidth = UIUtils.getWidth() - (int) (UIUtils.getWidth() * 0.125);
			hslHeight = (int) (UIUtils.getHeight() * 0.8);
			innerWidth = (hslWidth - UIUtils.dipToPx((int) (0.5 * (rowNum + 1)* baseSpace))) / rowNum;
			innerHeight =  (int) ((hslHeight - UIUtils.dipToPx(4 * baseSpace)) * 0.333);
			// The shadow image is one and a half cells wide and high.
			UIUtils.setViewSizeX(this.shadow, (int)(innerWidth*1.5));
			UIUtils.setViewSizeY(this.shadow, (int)(innerHeight*1.5));
			Log.e("initComponents", String.format("w:%d, h:%d", hslWidth, hslHeight));
			//以下控制滑动的
			UIUtils.setViewSizeX(vsl, hslWidth);
			UIUtils.setViewSizeY(vsl, (int)(hslHeight*1.06));
			UIUtils.setViewSizeX(this.verBar, (int)(0.05*hslWidth));
			UIUtils.setViewSizeY(this.verBar, hslHeight);
			verBar.setBackGroudWidth((int)(0.007*hslWidth));
			verBar.setBackGroudHeight(hslHeight);
			verBar.setThumbWidth((int)(0.007*hslWidth));
			// Progress is a percentage where 100 is the first page and 0 the last, as the handler
			// and rebuild set it.
			verBar.setMax(100);
			verBar.resetData();
		}
		catch (Exception e)
		{
			Log.e("vincent", "异常");
		}
		// listShow must exist before the adapter, which is built around this same list.
		this.listShow = new ArrayList<XCSoftwareItemLocal>();
		RelativeLayout.LayoutParams attr = new RelativeLayout.LayoutParams(innerWidth, innerHeight);
		this.adapter = new PurchasedGridItemAdapter(this.getActivity(), this, this.listShow,attr);
		// The grid is created in code and added to vsl at the end of this method. rebuild later
		// moves it between screens.
		gv = new GridView(this.getActivity());
		int spacing = UIUtils.dipToPx(baseSpace);
		rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		gv.setLayoutParams(rllp);
		gv.setNumColumns(rowNum);
		gv.setAdapter(this.adapter);
		gv.setOnItemSelectedListener(this);
		gv.setOnItemClickListener(this);
		gv.setHorizontalSpacing((int)(spacing*0.5));
		gv.setVerticalSpacing(spacing);
		// These zero values replace the ones set just above, so the cells have no gaps.
		gv.setHorizontalSpacing(0);
		gv.setVerticalSpacing(0);
		gv.setGravity(Gravity.CENTER);
		// A transparent selector leaves the custom background and the scale animation as the only
		// focus marks.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS); 
		// DOWN and UP return false, so the GridView still handles taps and clicks. MOVE hides the
		// shadow and falls through to default, returning true and consuming the drag.
		gv.setOnTouchListener(new View.OnTouchListener()
		{
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean ret = false;
		            switch (event.getAction()) {
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_DOWN:
		                ret = false;
		                break;
		            case MotionEvent.ACTION_MOVE:
		            	shadow.setVisibility(View.INVISIBLE);
		            default:
		            	ret = true;
		                break;
		            }
		            return ret;
				}
		});
		this.vsl.setOnScreenChangeListener(this);
		this.vsl.setToScreen(0);
		this.vsl.addView(gv);
		this.initAnimation();
	}
	
	private void initAnimation(){
		saBig = new ScaleAnimation(1.0f, scaleFactor, 1.0f, scaleFactor,  ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);   
		saBig.setDuration(intervalFactor);  
		saBig.setFillBefore(true);  
		saBig.setFillEnabled(true);  
		saBig.setFillAfter(true);   
		saSmall = new ScaleAnimation(scaleFactor, 1.0f, scaleFactor, 1.0f,  ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);   
		saSmall.setDuration(intervalFactor);  
		saSmall.setFillBefore(true);  
		saSmall.setFillEnabled(true);  
		saSmall.setFillAfter(true);   
		// Contains only saBig. getAnimationset hands out this one set for every position.
		asNomal = new AnimationSet(true);  
		asNomal.addAnimation(saBig);  
		asNomal.setDuration(intervalFactor);			//缩放时间
		asNomal.setFillAfter(true); 
	}
	
	@Override
	public void initEvents() {
		
	}
	
	@Override
	public void initLogic() {
		this.bg_app_default = GetBitmapUtils.getDrawable(this.getActivity(),R.drawable.bg_app_default, 2);
		this.bg_app_focus = GetBitmapUtils.getDrawable(this.getActivity(), R.drawable.bg_app_default2test, 2);
		dialogXC = new ProgressDialogXC(this.getActivity());
		dialogXC.show();
		if(GlobalConsts.listLocal!=null && GlobalConsts.listLocal.size()>0){
			listAll = GlobalConsts.listLocal;
		}else{
			dialogXC.closeTheProgress();
			return;
		}
		pageCount = this.listAll.size()/this.numPerPage + ((this.listAll.size()%this.numPerPage==0)?0:1);	//计算页数 
		// One empty screen per page beyond the first, because the GridView fills the remaining
		// slot. Three pages give 2 placeholders, and one page gives an empty array.
		RelativeLayout layEmpty[] = new RelativeLayout[this.pageCount-1];
		for (int i = 0; i < this.pageCount-1; i++) {
			layEmpty[i] = new RelativeLayout(this.getActivity());
			layEmpty[i].setLayoutParams(rllp);
		}
		for (int i = 0; i < layEmpty.length; i++) {
			vsl.addView(layEmpty[i]);
		}
		//先显示第一页
		handler.sendEmptyMessageDelayed(104, 1500);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==103&&dialogXC!=null){	//关闭弹出框
				dialogXC.closeTheProgress();
			}else if(msg.what==104&&dialogXC!=null){		//显示数据 
				showItems();
				flagIndex = 0;
				flagIndexSmall = 0;
				// Sent 300 ms later so the grid has laid out its children before getChildAt(0) is
				// read.
				handler.sendEmptyMessageDelayed(105, 300);
				dialogXC.closeTheProgress();
				//控制是否显示滚动条 
				if(pageCount==1){
					verBar.setVisibility(View.INVISIBLE);
				}else if(listAll==null || listAll.size()==0){
					
				}else{
					verBar.setVisibility(View.VISIBLE);
					// The thumb spans one page's share of the bar. With 40 items and hslHeight
					// 864, that is 18 * 864 / 40 = 388.
					verBar.setThumbHeight(numPerPage*hslHeight/listAll.size());
					verBar.resetData();
					verBar.refresh(100-currentPage*numPerPage*100/listAll.size());
				}
			}else if(msg.what==105){
				clearGvFocus(true);
				gv.requestFocus();
				// Selecting 1 first makes the move to 0 a change of selection rather than a repeat
				// of the current one.
				gv.setSelection(1);
				gv.setSelection(0);
				showBack(0, true, gv.getChildAt(0));
			}else if(msg.what==200){
				clearGvFocus(true);
				gv.setVisibility(View.INVISIBLE);
				adapter.setNewList(listShow);
				gv.setAdapter(adapter);
				gv.setVisibility(View.VISIBLE);
				gv.requestFocus();
				gv.setSelection(flagIndex);
			}
		};
	};
	
	/**
	 * Copies at most numPerPage items starting at the page offset. For page 2 of 40 items, start
	 * is 36 and items 36 to 39 are added. The grid is hidden while the adapter is rebound.
	 */
	private void showItems(){
		this.listShow.clear();
		int start = this.currentPage*this.numPerPage;
		if(listAll!=null){
			for (int i = start; i < listAll.size(); i++) {
				if (this.listShow.size() < this.numPerPage) {
					this.listShow.add(listAll.get(i));
				}
			}
			gv.setVisibility(View.GONE);
			this.adapter.setNewList(listShow);
			gv.setAdapter(this.adapter);
			gv.setVisibility(View.VISIBLE);
		}
	}
	
	public String getData(Context context, int pageId) throws IOException
	{
		// Reads the asset named "data" plus the page id, for example "data3" for pageId 3.
		// IOException is passed to the caller.
		return FileUtils.readAssetFile(context, String.format("data%d", pageId));
	}
	
	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_update_app_new;
	}
	
	@Override
	public String getMainActivityName() {
		return "";
	}
	
	@Override
	public void initMenu(Menu menu) {
		
	}
	
	@Override
	public void onGetNewArguments(Bundle bn)
	{
		if (bn != null)
		{
			// The key is stored before dispatch so that rebuild, run after a page snap, knows the
			// direction. Other keys are stored but cause no move.
			this.keycode = bn.getInt("key");
			if (this.keycode == KeyEvent.KEYCODE_DPAD_DOWN)
			{	
				downEvent();
			}
			//向上
			else if (this.keycode == KeyEvent.KEYCODE_DPAD_UP)
			{
				upEvent();
			}
			//向左
			else if (this.keycode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				leftEvent();
			}
			//向右
			else if (this.keycode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				rightEvent();
			}
		}
	}
	private void rightEvent(){
		//到最后
		if (flagIndex == this.listShow.size() - 1) {
		}else{
			flagIndex += 1;
			flagIndexSmall = flagIndex;
			gv.requestFocus();
			gv.setSelection(flagIndex);
			Log.i("flagIndex", "rightEvent: "+flagIndex);
		}
	}
	private void leftEvent(){
		if (flagIndex > 0) {
			flagIndex -= 1;
			flagIndexSmall = flagIndex;
			Log.e("vincent", "leftEvent "+flagIndex);
			gv.requestFocus();
			gv.setSelection(flagIndex);
			Log.i("flagIndex", "leftEvent: "+flagIndex);
		}
	}
	private void upEvent(){
		//能向上走
		if(flagIndex/this.rowNum>0){
			flagIndex -= this.rowNum;
			flagIndexSmall = flagIndex;
			gv.requestFocus();
			gv.setSelection(flagIndex);
			Log.i("vincent", "upEvent: "+ flagIndex);
		} 
		//向上翻页 
		else
		{
			//并不是第一页
			if(currentPage>0){
				if (flagIndex / this.rowNum == 0) {
					shadow.setVisibility(View.INVISIBLE);
					vsl.snapToScreen(currentPage - 1);
				}
			}else{
				vsl.snapToScreen(currentPage);
			}
		}
	}
	private void downEvent(){
		//不在最后一行
		if(flagIndex/this.rowNum !=2){
			if((flagIndex + this.rowNum)>=this.listShow.size()){
				flagIndex = this.listShow.size() - 1;
			}
			else{
				flagIndex += this.rowNum;
			}
			flagIndexSmall = flagIndex; 
			gv.setSelection(flagIndex);
		}
		//在最后一行，向下翻页
		else
		{
			shadow.setVisibility(View.INVISIBLE);
			// Only the snap happens here. onScreenChange then rebuilds the page and places focus
			// using keycode.
			vsl.snapToScreen(currentPage + 1);
		}
	}
	@Override
	public Bundle getFragmentState() {
		return null;
	}
	@Override
	public void onBlockClick(int index, int id)
	{
		// Shows the clicked block index as a short toast.
		Toast.makeText(this.getActivity(), String.valueOf(index), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalConsts.installback(this.getActivity());
	}
	@Override
	public void loadEnd() {
		handler.sendEmptyMessage(103);
	}
	
	@Override
	public void onScreenChange(View v, int screen) {
		Log.i("vincent", "onScreenChange");
		// Only a change of screen triggers a rebuild, so a snap to the current page does nothing
		// here.
		if(screen!=currentPage){
			changePage = true;
			rebuildT(screen);
		}
	}
	
	private void rebuildT(final int screen){
		//翻页稍微有延时 
		vsl.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				rebuild(screen);
			}
		});
	}
	
	private void rebuild(final int screen){
		try {
			// Stops the adapter's image-loading tasks for the old page. Any exception is printed
			// and ignored.
			this.adapter.imgLoader.getSer().shutdownNow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes the child at the old page index, where the grid sits, then re-inserts the grid
		// at the new index, so the screen count stays the same.
		if (vsl.getChildAt(currentPage) != null) {
			vsl.removeViewAt(currentPage);
		}
		currentPage = screen;
		if(currentPage==0){
			verBar.refresh(100);
		}else if(currentPage==pageCount-1){	//最后一页
			verBar.refresh(0);
		}else{
			// Example for a middle page: 40 items on page 1 give 100 - 1800 / 40 = 55.
			verBar.refresh(100-currentPage*numPerPage*100/listAll.size());
		}
		Log.e("onDestroy", "数组大小："+this.adapter.arrayListGridItemAdapter.size());
		if (this.adapter.arrayListGridItemAdapter != null) {
			// Recycles the bitmaps of the oldest 18 cached maps and removes them, repeating until
			// at most 18 remain. Forty entries take two rounds and leave 4.
			while(this.adapter.arrayListGridItemAdapter.size()>this.numPerPage){
				synchronized (this.adapter.arrayListGridItemAdapter)
				{
					Log.e("onDestroy", "回收时间："+System.currentTimeMillis());
					for(int i=0;i<this.numPerPage;i++){
						WeakHashMap<String, Bitmap> hashMapBt = this.adapter.arrayListGridItemAdapter.get(i);
						if(hashMapBt!=null){
							Iterator<String> iter = hashMapBt.keySet().iterator();
							// 当前遍历的值
							while (iter.hasNext()) {
								String key = iter.next();
								if(hashMapBt.get(key)!=null&&!hashMapBt.get(key).isRecycled()){
									Log.e("onDestroy", "回收 "+key);
									hashMapBt.get(key).recycle();
								}
							}
						}
					}
					// Removes from the highest index down so the remaining indexes do not shift
					// during the loop.
					for (int j = (this.adapter.arrayListGridItemAdapter.size()>this.numPerPage?this.numPerPage:this.adapter.arrayListGridItemAdapter.size()) - 1; j >= 0; j--) {
						this.adapter.arrayListGridItemAdapter.remove(j);
					}
				}
			}
		}
		vsl.removeView(gv);
		vsl.addView(gv,currentPage);
		showItems();
		if(keycode==KeyEvent.KEYCODE_DPAD_UP){	//向上翻到上一页
			Log.i("vincent", "keycode == KeyEvent.KEYCODE_DPAD_UP");
			// Keeps the column and moves to the bottom row: index 3 becomes 15.
			flagIndex = (flagIndex%rowNum)+12;//放到最后一行
			if(flagIndex!=this.numPerPage){
				flagIndexSmall = flagIndex;
				gv.requestFocus();
				gv.setSelection(flagIndex);
				Log.e("vincent", "KEYCODE_DPAD_UP 放大的position ： "+flagIndex);
			}
		}else if(keycode==KeyEvent.KEYCODE_DPAD_DOWN){	//向下翻到下一页
			Log.i("vincent", "keycode == KeyEvent.KEYCODE_DPAD_DOWN");
			// Keeps the column and moves to the top row. If the new page has fewer than 6 items
			// and the column is past its end, focus clamps to the last item: with 4 items, column
			// 5 becomes 3.
			flagIndex = flagIndex%rowNum;//放到第一行
			int tempSize = listShow.size()%this.rowNum;
			if(tempSize<=flagIndex){
				if(listShow.size()/this.rowNum==0){
					flagIndex = listShow.size()-1;
				}
				flagIndexSmall = flagIndex;
				if (flagIndexSmall == 0) {
	        		// Index 0 takes the message 105 path, which focuses and enlarges the first
	        		// cell after clearing the others.
	        		handler.sendEmptyMessage(105);
	        	}else{
	        		gv.requestFocus();
					gv.setSelection(flagIndex);
	        	}
				Log.e("vincent", "放大的position ： "+flagIndex);
			}else{
				flagIndexSmall = flagIndex;
				if (flagIndexSmall == 0) {
	        		handler.sendEmptyMessage(105);
	        	}
	        	else
	        	{
	        		gv.requestFocus();
	        		gv.setSelection(flagIndex);
	        	}
				Log.e("vincent", "放大的position ： "+flagIndex);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if (view != null)
		{
			layBackground = (LinearLayout) view.findViewById(R.id.layBackground);
			layBackground.setBackgroundDrawable(getBackground(layBackground, true));
			view.startAnimation(getAnimationset(position));
		}
		if (parent.getChildAt(flagIndexSmall) != null)
		{
			for (int i = 0; i < this.listShow.size(); i++)
			{
				if (i != position)
				{
					if (parent.getChildAt(i) != null)
					{
						parent.getChildAt(i).clearAnimation();
						layBackground = (LinearLayout) parent.getChildAt(i).findViewById(R.id.layBackground);
						layBackground.setBackgroundDrawable(getBackground(layBackground, false));
					}
				}
			}
			if (flagIndexSmall != position)
			{
				Log.e("vincent", "缩小动画的 position: " + flagIndexSmall);
				layBackground = (LinearLayout) parent.getChildAt(flagIndexSmall).findViewById(R.id.layBackground);
				layBackground.setBackgroundDrawable(getBackground(layBackground, false));
				parent.getChildAt(flagIndexSmall).startAnimation(saSmall);
				flagIndexSmall = position;
			}
		}
	}
	protected Drawable getBackground(View view, boolean focused)
	{
		// The view argument does not affect the result. Only the focused flag picks the drawable.
		return focused ? this.bg_app_focus : this.bg_app_default;
	}
	private AnimationSet getAnimationset(int position)
	{
		// Returns the shared enlarge set whatever the position.
		return asNomal;
	};
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{		
		// Clicks both move the focus and open the detail screen.
		doSelectItem(view, position, true);
	}
	private void doSelectItem(View v, int position, boolean ifDoClick)
	{
		Log.i("vincent", "doSelectItem");
		if (this.flagIndex != position)
		{
			this.flagIndex = position;
			clearGvFocus(true);
			this.flagIndexSmall = this.flagIndex;
			this.showBack(this.flagIndex, true, v);
			this.gv.requestFocus();
		}
		if (ifDoClick)
		{
			startActivityForResult(new Intent(this.getActivity(), AppDetailActivity.class).putExtra("AppId", this.listShow.get(position).id) , 0);
		}
	}
	private void clearGvFocus(boolean flag)
	{
		if (this.listShow.size() > 0)
		{
			for (int i = 0; i < this.listShow.size(); i++)
			{
				if (this.gv.getChildAt(i) != null)
				{
					if (flag)
					{
						if (this.gv.getChildAt(i).getAnimation() != null)
						{
							this.gv.getChildAt(i).clearAnimation();
						}
						layBackground = (LinearLayout) this.gv.getChildAt(i).findViewById(R.id.layBackground);
						layBackground.setBackgroundDrawable(getBackground(layBackground, false));
					}
					this.gv.getChildAt(i).clearFocus();
				}
			}
		}
		Log.i("vincent", "清空gv焦点");
	}
	// do 放大
	private void showBack(int flag, boolean ifBig, View v)
	{
		View view = this.gv.getChildAt(flag);
		if (view == null)
		{
			Log.e("vincent", "view = null");
		}
		else
		{
			if (ifBig)
			{
				Log.e("onKeyDown", "执行放大的 position: " + flag+"  "+ System.currentTimeMillis());
				layBackground = (LinearLayout) view.findViewById(R.id.layBackground);
				layBackground.setBackgroundDrawable(getBackground(layBackground, true));
				view.startAnimation(getAnimationset(flag));
			}
		}
		if (this.gv.getChildAt(flagIndexSmall) != null)
		{
			for (int i = 0; i < this.listShow.size(); i++)
			{
				if (this.gv.getChildAt(i) != null)
				{
					if (i != flag)
					{
						this.gv.getChildAt(i).clearAnimation();
						layBackground = (LinearLayout) this.gv.getChildAt(i).findViewById(R.id.layBackground);
						layBackground.setBackgroundDrawable(getBackground(layBackground, false));
					}
				}
			}
			if (flag != flagIndexSmall)
			{
				layBackground = (LinearLayout) this.gv.getChildAt(this.flagIndexSmall).findViewById(R.id.layBackground);
				layBackground.setBackgroundDrawable(getBackground(layBackground, false));
				this.gv.getChildAt(flagIndexSmall).startAnimation(saSmall);
				this.flagIndexSmall = flag;
			}
		}
	}
	public void clear(){
		// Removes every screen and recycles every cached bitmap, then sets the cache list and the
		// adapter to null. After this, showItems and rebuild cannot run because both use the
		// adapter.
		vsl.removeAllViews();
		// 遍历回收
		if (this.adapter.arrayListGridItemAdapter != null)
		{
			if(this.adapter.arrayListGridItemAdapter.size()>0){
				for (int i = 0; i < this.adapter.arrayListGridItemAdapter.size(); i++)
				{
					WeakHashMap<String, Bitmap> hashMapBt = this.adapter.arrayListGridItemAdapter.get(i);
					if(hashMapBt!=null){
						Iterator<String> iter = hashMapBt.keySet().iterator();
						// 当前遍历的值
						while (iter.hasNext())
						{
							String key = iter.next();
							if (hashMapBt.get(key) != null && !hashMapBt.get(key).isRecycled())
							{
								Log.e("onDestroy", "回收 " + key);
								hashMapBt.get(key).recycle();
							}
						}
					}
				}
				if (this.adapter.arrayListGridItemAdapter.size() > 0)
				{
					for (int j = 0; j < this.adapter.arrayListGridItemAdapter.size(); j++)
					{
						this.adapter.arrayListGridItemAdapter.remove(j);
					}
				}
				this.adapter.arrayListGridItemAdapter = null;
				this.adapter = null;
			}
		}
	}
	@Override
	public void onProgressChanged(VerticalSeekBar verticalSeekBar,int progress) {
		// The seek bar position is only logged. Paging is driven by the keys and screen changes.
		Log.e("VerticalSeekBar", "位置： "+progress);
	}
	public void ifly_event(int key){}
}
