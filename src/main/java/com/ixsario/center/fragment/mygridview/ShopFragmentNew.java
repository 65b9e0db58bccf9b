/*
 * Shows an app-store category as a vertically paged grid of four columns, driven by D-pad keys,
 * broadcast keys and touch. A loader fetches the catalogue 15 records per request, and
 * onLoadComplete keeps asking for the next server page. Each converted item is appended to one of
 * three lists chosen by type: -1 for the default order, 4 for downloads, 5 for score. showItems
 * copies the 15 items of currentPage plus one blank placeholder into listShow, and the two sort
 * buttons cover that placeholder cell. rebuild moves the single GridView between VScrollLayout
 * screens, while flagIndex, flagIndexSmall and delayed handler messages keep focus, enlargement
 * and shadows in step.
 */
package com.ixsario.center.fragment.mygridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.CustomRelativeLayout;
import com.fensadex.devlib.component.VScrollLayout;
import com.fensadex.devlib.component.intf.OnScreenChangeListener;
import com.fensadex.devlib.component.intf.OnScreenTouchListener;
import com.fensadex.utils.ImageLoaderHashMap;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.ProgressDialogXC;
import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.XCLocalAPI;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppData;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.component.XCShopTitle;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.loader.SelectAllAppLoader;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCAppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener interface itself, so loader results, screen changes, grid selection
 * and clicks, image-load completion, button clicks and focus, scroll touches, seek bar progress
 * and layout height changes all land in this one object and share its fields.
 */
public class ShopFragmentNew extends BaseFragment implements Loader.OnLoadCompleteListener<XCAppData>,
		OnScreenChangeListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		ImageLoaderHashMap.loadFinishImageLoaderHashMap, View.OnClickListener, View.OnFocusChangeListener,
		OnScreenTouchListener, VerticalSeekBar.OnVerticalSeekBarChangeListener,
		CustomRelativeLayout.KeyboardChangeListener {

	/**
	 * Action the receiver registered in onResume accepts; onReceive ignores broadcasts with any
	 * other action.
	 */
	public final String ACTION_SHOP = "app.android.applicationxc.15";
	private RelativeLayout.LayoutParams rllp;		
	public ImageButton orderByDownnum;
	public ImageButton orderByComment;

	private ImageView shadow;
	public ImageView orderShadow;
	private CustomRelativeLayout fragment_rela;
	public RelativeLayout orderRe;
	private Drawable fragment_relaDra;
	private GridView gv;

	private VScrollLayout vsl;

	private XCShopTitle tnbTitle;

	/**
	 * Scratch fields used while onLoadComplete converts a batch; addArraylistData reads
	 * localxcsoft instead of taking a parameter, so it must be assigned before each call.
	 */
	private List<XCSoftwareItem> listgameItemlist;
	private XCSoftwareItemLocal localxcsoft;
	/**
	 * Items of the current screen as handed to the adapter: at most numPerPage catalogue items
	 * followed by one blank placeholder, so its last index is the slot under the sort buttons.
	 */
	private ArrayList<XCSoftwareItemLocal> listShow;
	private SelectAllAppLoader loader;
	private GridItemAdapter adapter;
	private List<XCSoftwareItemLocal> listlocalxcsoftDown;// 热门排序时使用
	private List<XCSoftwareItemLocal> listlocalxcsoftCo;// 评分排序时使用
	/**
	 * Default-order catalogue; ifly_event indexes into this list whatever sort order is on screen.
	 */
	private List<XCSoftwareItemLocal> listlocalxcsoft;
	private List<List<XCSoftwareItem>> listGame;
	
	private ProgressDialogXC dialogXC;
	
	/**
	 * Last D-pad code received through onGetNewArguments; rebuild reads it to choose the row that
	 * gets focus on the new screen, and onClick resets it to 0 so a sort switch does not trigger
	 * that logic.
	 */
	private int keycode;
	/**
	 * Synthetic BACK key pair that mReceiver dispatches to the activity for broadcast keys 1 and
	 * 2.
	 */
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	/**
	 * Grid spacing in dp; it is converted with dipToPx for GridView spacing but added unconverted
	 * in some margin sums.
	 */
	private int baseSpace = 8;
	/**
	 * Size of the scrolling area, set in initComponents to 87.5% of screen width and 80% of screen
	 * height.
	 */
	private int hslWidth = 0;
	private int hslHeight = 0;
	private int focusPage = 0;
	private int INDEX = 0;
	/**
	 * Category id parsed from the "data" intent extra and sent with every load request.
	 */
	private int AppTypeId = 0;
	private String viewDate = null;
	private String AppTypeText = null;
	/**
	 * Index of the VScrollLayout screen that currently holds gv; showItems starts copying at
	 * currentPage * numPerPage.
	 */
	public int currentPage =0;
	/**
	 * Items per screen; with the placeholder, a full screen has 16 cells, which is 4 rows of 4
	 * columns.
	 */
	private int numPerPage = 15;
	/**
	 * Number of screens known so far; onLoadComplete adds each batch's count, and the sort methods
	 * recompute it from a cached list.
	 */
	private int pageCountAll = 0;
	/**
	 * Records requested per loader call, also the group size passed to
	 * softwareListToRecommendLists.
	 */
	private int num = 15;
	private int focusItem = 0;
	/**
	 * Focused slot on the current screen: 0 to size-2 are grid items, size-1 is the download-sort
	 * button and size is the score-sort button, where size is listShow.size(). On a full screen
	 * that gives 15 for download and 16 for score.
	 */
	private int flagIndex = 0;
	/**
	 * Slot that is currently enlarged; when focus moves, showBack and onItemSelected shrink this
	 * slot with saSmall and then set it to the new position.
	 */
	private int flagIndexSmall =0;
	private int innerWidth = 0;
	private int innerHeight = 0;
	/**
	 * Lets onItemSelected lay out the order shadow once on the first selection and hide it again.
	 */
	private boolean firstIn = true;
	/**
	 * Next server page to request, starting at 1; it is reset to 1 whenever a list is fetched from
	 * scratch.
	 */
	private int page = 1;
	/**
	 * Enlargement applied to the focused tile; initComponents lowers it to 1.02 when isHerFlag is
	 * set.
	 */
	private float scaleFactor = 1.03f;
	/**
	 * Duration in milliseconds of every focus animation built in initAnimation.
	 */
	private int intervalFactor  = 100;
	private int line = 0;
	private int row= 0;
	/**
	 * Active list selector, -1 default, 4 downloads, 5 score; addArraylistData, getSynObj, getSize
	 * and resetlistShowData branch on it, and downloadTask sends it to the loader.
	 */
	private int type = -1;
	/**
	 * Set by backEvent when already in default order; onLoadComplete then stops chaining further
	 * page requests.
	 */
	public boolean ifFinish = false;
	public boolean changePage = false;
	Animation.AnimationListener aniLis = null;
	/**
	 * Set when a sort list has to be downloaded; onLoadComplete closes the progress dialog once
	 * the first page arrives and clears the flag.
	 */
	private boolean ifFastCloseXCdialog =false;
	private ArrayList<XCSoftwareItemLocal> listUserApps = new ArrayList<XCSoftwareItemLocal>();
	/**
	 * Package names of the user's apps that are installed on the device, each mapped to 2;
	 * onLoadComplete marks an item installed when its package is a key.
	 */
	private Map<String, Integer> userAppMap = new HashMap<String, Integer>();

	/**
	 * Cell size, innerWidth by innerHeight, handed to the adapter.
	 */
	RelativeLayout.LayoutParams adapterRelp;//图片适配器使用
	private RelativeLayout.LayoutParams rllpOrderRe;//排序部件使用
	private RelativeLayout.LayoutParams rllpFocus;
	private RelativeLayout.LayoutParams rllpShadow;//物品阴影使用
	private RelativeLayout.LayoutParams rllpOrderShadow;//排序阴影使用
	
	private TranslateAnimation tlRD;
	private TranslateAnimation tlD;
	private TranslateAnimation tlLD;
	private TranslateAnimation tlR;
	private TranslateAnimation tlL;
	private TranslateAnimation tlRU;
	private TranslateAnimation tlLU;
	private TranslateAnimation tlU;
	public ScaleAnimation saBig;//放大动画使用
	public ScaleAnimation saSmall;//缩小动画使用
	private AlphaAnimation alpBig;//变暗动画使用
	private AlphaAnimation alpSmall;//变亮动画使用
	private AnimationSet asRD;//右下的动画使用
	private AnimationSet asD;//中下的动画使用
	private AnimationSet asLD;//左下的动画使用
	private AnimationSet asR;//右面的动画使用
	private AnimationSet asL;//左边的动画使用
	private AnimationSet asRU;//右上的动画使用
	private AnimationSet asLU;//左上的动画使用
	private AnimationSet asU;//上面的动画使用
	private AnimationSet asNomal;//正常动画使用
	/**
	 * Runs delayed UI steps on the main thread by message code: 103 resets focus to item 0, 105
	 * and 106 place the sort shadow under the download or score button, 107 does nothing, 108
	 * shows the grid cell at the placeholder index again, and 200, 300 and 5001 rebind the adapter
	 * so the grid redraws.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 103) {
				orderByComment.clearAnimation();
				orderByDownnum.clearAnimation();
				orderByComment.clearFocus();
				orderByDownnum.clearFocus();

				// Passing true also removes every cell's enlargement, so only item 0 ends up
				// enlarged by showBack below.
				clearGvFocus(true);
				gv.requestFocus();
				gv.setSelection(0);
				showBack(0, true, gv.getChildAt(0));
			} else if (msg.what == 105) {
				showOrderShadow(orderByDownnum);
			} else if (msg.what == 106) {
				showOrderShadow(orderByComment);
			} else if (msg.what == 107) {

			} else if (msg.what == 108) {
				// The placeholder cell is hidden while the sort buttons overlay it; this makes it
				// visible again.
				if (gv.getChildAt(listShow.size() - 1) != null) {
					gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 200) {
				gv.setVisibility(View.INVISIBLE);
				adapter.setNewList(listShow);
				gv.setAdapter(adapter);
				gv.setVisibility(View.VISIBLE);
				gv.setSelection(flagIndex);
				// A second pass 300 ms later checks whether the first cell has actually rendered.
				handler.sendEmptyMessageDelayed(300, 300);
			} else if (msg.what == 300) {
				// Acts only when the first cell's shopingstoreRel view is still not visible after
				// the rebind.
				if (gv.getChildAt(0) != null
						&& gv.getChildAt(0).findViewById(R.id.shopingstoreRel).getVisibility() != View.VISIBLE) {
					// 当出现错误信息时
					if (listShow.get(0).name != null && listShow.get(0).name.equals("")) {
						// A first item with an empty name has its cell forced visible, its orderRe
						// part hidden and a toast shown, and no second rebind is attempted.
						gv.getChildAt(0).findViewById(R.id.shopingstoreRel).setVisibility(View.VISIBLE);
						gv.getChildAt(0).findViewById(R.id.orderRe).setVisibility(View.GONE);
						Toast.makeText(getActivity(), "排序显示出错修正", 1000).show();
						return;
					}
					gv.setVisibility(View.INVISIBLE);
					adapter.setNewList(listShow);
					gv.setAdapter(adapter);
					gv.setVisibility(View.VISIBLE);
					gv.setSelection(flagIndex);
				}
			} else if (msg.what == 5001) {
				// Hiding the grid, rebinding and showing it again forces a full relayout after the
				// window height changes.
				gv.setVisibility(View.GONE);
				adapter.setNewList(listShow);
				gv.setAdapter(adapter);
				gv.setVisibility(View.VISIBLE);
			}

		}
	};



	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_shop_new;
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
	public String getMainActivityName() {
		return "";
	}



	@Override
	public void initComponents() {
		
        // initAnimation builds saBig from scaleFactor later in initLogic, so this has to be
        // decided here first.
        if (GlobalConsts.isHerFlag) {
            scaleFactor=1.02f;
        }
        
		// verBar is declared near the end of the class.
		verBar = (VerticalSeekBar) innerView.findViewById(R.id.verBar);
		verBar.setListener(this);
		verBar.bringToFront();

	
		shadow = (ImageView) innerView.findViewById(R.id.shadow);
		orderShadow = (ImageView) innerView.findViewById(R.id.orderShadow);

		listShow = new ArrayList<XCSoftwareItemLocal>();
		
		tnbTitle = (XCShopTitle) innerView.findViewById(R.id.tnbTitle);
				
		vsl = (VScrollLayout) innerView.findViewById(R.id.vsl);
		orderRe = (RelativeLayout) innerView.findViewById(R.id.orderRe);
		
		orderRe.setVisibility(View.INVISIBLE);//初始先隐藏排序部件，当最后一行出现时，再显示
		// The container takes neither clicks nor focus; only its two buttons do.
		orderRe.setClickable(false);
		orderRe.setFocusable(false);
		
		fragment_rela = (CustomRelativeLayout) innerView.findViewById(R.id.fragment_rela);
		fragment_relaDra = GetBitmapUtils.getDrawable(getActivity(), R.drawable.bg_ixsario01, 8);
	    fragment_rela.setBackgroundDrawable(fragment_relaDra);
	    
	    orderByDownnum = (ImageButton) innerView.findViewById(R.id.order_by_downnum);
	    orderByDownnum.setOnClickListener(this);
	    orderByDownnum.setOnFocusChangeListener(this);
	    
	    orderByComment = (ImageButton) innerView.findViewById(R.id.order_by_comment);
	    orderByComment.setOnClickListener(this);
	    orderByComment.setOnFocusChangeListener(this);

	    
        // Any exception while sizing is swallowed, so the remaining sizes keep their earlier
        // values, 0 on a first run, and the layout params built below use them.
        try {
            UIUtils.setViewPercentY(tnbTitle, 16.67f);
            UIUtils.setViewMarginPercent(tnbTitle, 6.25f, 0, 6.25f, 3.7f);
            UIUtils.setViewMarginPercent(vsl, 6.25f, 0, 6.25f, 5.56f);
            // For a 1920 by 1080 screen: hslWidth = 1920 - 240 = 1680 and hslHeight = 864.
            hslWidth = UIUtils.getWidth() - (int)(UIUtils.getWidth() * 0.125);
            hslHeight = (int)(UIUtils.getHeight() * 0.8);

            
            if (GlobalConsts.isSkyFlag) {
                // A cell is a quarter of the area left after five spacings, which are the padding
                // on both sides plus three gaps; at density 1.5, dipToPx(40) is 60, so (1680 - 60)
                // * 0.25 = 405. isSkyFlag uses 0.246 for a slightly smaller cell.
                innerWidth = (int)((hslWidth - UIUtils.dipToPx(baseSpace*5))* 0.246);   
                innerHeight = (int) ((hslHeight - UIUtils.dipToPx(baseSpace*5))* 0.246);
            }else{
                innerWidth = (int)((hslWidth - UIUtils.dipToPx(baseSpace*5))* 0.25);   
                innerHeight = (int) ((hslHeight - UIUtils.dipToPx(baseSpace*5))* 0.25);
            }           
         
            Log.e("initComponents", String.format("w:%d, h:%d", hslWidth, hslHeight));
            UIUtils.setViewSizeX(vsl, hslWidth);
            UIUtils.setViewSizeY(vsl, hslHeight);
            // The seek bar is 5% of the scroll width wide, and its track and thumb are 0.7%.
            UIUtils.setViewSizeX(verBar, (int)(hslWidth*0.05));
            UIUtils.setViewSizeY(verBar, hslHeight);
            verBar.setBackGroudWidth((int)(hslWidth*0.007));
            verBar.setBackGroudHeight(hslHeight);
            verBar.setThumbWidth((int)(hslWidth*0.007));
            // The progress range is 0 to 100; showVerBar uses 100 for the first screen and 0 for
            // the last.
            verBar.setMax(100);
            verBar.resetData();
            // orderRe is exactly one cell, so placing it at the placeholder cell covers that cell.
            UIUtils.setViewSizeX(orderRe, innerWidth);
            UIUtils.setViewSizeY(orderRe, innerHeight);
            // The focus shadow is 1.7 times a cell so it extends beyond an enlarged tile on every
            // side.
            UIUtils.setViewSizeX(shadow, (int) (innerWidth * 1.7) );
            UIUtils.setViewSizeY(shadow, (int) (innerHeight * 1.7) );
            
            RelativeLayout.LayoutParams p;
            
            // Each sort button is half a cell wide minus 2 px, so the two sit side by side within
            // one cell.
            p = new RelativeLayout.LayoutParams((int)(innerWidth * 0.5)-2, innerHeight);
            if (GlobalConsts.isSkyFlag) {
            	p.leftMargin = baseSpace+3;
            	p.topMargin =baseSpace +1;
            }else{
            p.leftMargin = baseSpace;
            p.topMargin = baseSpace;
            }
            orderByDownnum.setLayoutParams(p);
            
            UIUtils.setViewSizeX(orderByComment, (int)(innerWidth * 0.5)-2);
            UIUtils.setViewSizeY(orderByComment, innerHeight);
            
        }catch (Exception e) {
		}
		INDEX = getActivity().getIntent().getIntExtra("index", 0);
		viewDate = getActivity().getIntent().getStringExtra("data");
		// The loader is created here but only started by downloadTask in initLogic.
		loader = new SelectAllAppLoader(getActivity());
		
		
		rllpFocus = new RelativeLayout.LayoutParams((int) (hslWidth * 0.25) + 60, 
        		(int) (hslHeight * 0.25) + 60);
		
		adapterRelp = new  RelativeLayout.LayoutParams(innerWidth,innerHeight);
		// The adapter receives the listShow instance itself; later updates go through setNewList.
		adapter = new GridItemAdapter(getActivity(), this, listShow, AppTypeText,adapterRelp);		
		// The grid is built in code and added below as the first screen of vsl; rebuild later
		// moves it to other screen slots.
		gv = new GridView(getActivity());

        int spacing = UIUtils.dipToPx(baseSpace);
		rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(rllp);
		gv.setPadding(spacing, spacing, spacing, spacing);
		// Four columns are assumed everywhere rows and columns are derived with * 0.25 and % 4.
		gv.setNumColumns(4);
		gv.setAdapter(adapter);
		gv.setOnItemSelectedListener(this);
		gv.setOnItemClickListener(this);
		gv.setHorizontalSpacing(spacing);
        if (GlobalConsts.isSkyFlag) {
            gv.setVerticalSpacing(spacing+3);
        }else{
		gv.setVerticalSpacing(spacing);
        }
		gv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// FOCUS_BEFORE_DESCENDANTS keeps focus on the GridView rather than on its cells, which is
		// why the focused cell is tracked by hand in flagIndex.
		gv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		gv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					break;
				// A drag hides both shadows, which are positioned for a fixed cell, then falls
				// through to return true; moves and other actions are consumed, while DOWN and UP
				// return false and still reach the grid for clicks.
				case MotionEvent.ACTION_MOVE:
					shadow.clearAnimation();
					shadow.setVisibility(View.INVISIBLE);
					orderShadow.setVisibility(View.INVISIBLE);
					// falls through
				default:
					flag = true;
					break;
				}
				return flag;
			}
		});
		// Screen changes arrive in onScreenChange and drags in onActionScrolling.
		vsl.setOnScreenChangeListener(this);
		vsl.setOnScreenTouchListener(this);
		vsl.addView(gv);
		vsl.setToScreen(0);
		// The sort panel params are 12 px larger than a cell; showItems fills in their margins.
		rllpOrderRe = new RelativeLayout.LayoutParams(innerWidth +12, innerHeight +12);
		rllpShadow = new RelativeLayout.LayoutParams((int) (innerWidth * 1.7), (int) (innerHeight * 1.7));
        // The order shadow is 0.85 cell wide, which is 1.7 times a half-cell button, and 1.7 cells
        // high.
        rllpOrderShadow = new RelativeLayout.LayoutParams((int)(innerWidth*0.85) ,(int) (innerHeight*1.7));
	}

	@Override
	public void initEvents() {
		// Every startLoading issued by downloadTask reports back through onLoadComplete with
		// listener id 0.
		loader.registerListener(0, this);
		fragment_rela.setOnKeyboardChangeListener(this);//监听键盘事件的改变
	}

	@Override
	public void initLogic() {
		XCShopTitle.setDevices();
		listlocalxcsoft =new ArrayList<XCSoftwareItemLocal>();
		
		listlocalxcsoftDown = new ArrayList<XCSoftwareItemLocal>();
		listlocalxcsoftCo = new ArrayList<XCSoftwareItemLocal>();
	
        // Package names of locally stored user apps; only those still installed go into
        // userAppMap.
        listUserApps = (ArrayList<XCSoftwareItemLocal>) XCDataUtils.getUserAppsLocal(getActivity(), null);
        if (listUserApps != null) {
            for (XCSoftwareItemLocal item : listUserApps) {
                if (XCAppUtils.isInstalled(getActivity(), item.pkgName)) {
                    userAppMap.put(item.pkgName, 2);
                }
            }
        }
        
		// If parsing fails, AppTypeId stays 0 and AppTypeText stays null, and loading still
		// proceeds.
		try {
			getTheAppTypeId(viewDate);
		} catch (JSONException e) {			
		}
		downloadTask();
		// The dialog opened here is closed by loadEnd when the adapter's image loader reports
		// completion.
		dialogXC = new ProgressDialogXC(getActivity());
		dialogXC.show();
		initAnimation();//初始化动画
	}

    @SuppressWarnings("deprecation")
    private void initAnimation() {
        // Scales from 1 to scaleFactor around the view centre over intervalFactor ms; the fill
        // flags keep the enlarged size after it ends, until another animation replaces it.
        saBig = new ScaleAnimation(1, scaleFactor, 1, scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        saBig.setDuration(intervalFactor);
        saBig.setFillBefore(true);
        saBig.setFillEnabled(true);
        saBig.setFillAfter(true);
        
        // Reverse of saBig, used to shrink the previously enlarged cell.
        saSmall = new ScaleAnimation(scaleFactor, 1, scaleFactor, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        saSmall.setDuration(intervalFactor);
        saSmall.setFillBefore(true);
        saSmall.setFillEnabled(true);
        saSmall.setFillAfter(true);
        
        // Fades the focus shadow from 0.3 to 0.6 opacity and holds it there.
        alpBig = new AlphaAnimation(0.3f,0.6f);
        alpBig.setDuration(intervalFactor);
        alpBig.setFillBefore(true);
        alpBig.setFillEnabled(true);
        alpBig.setFillAfter(true);
        
        // Fades a view from fully opaque to fully transparent.
        alpSmall = new AlphaAnimation(1.0f, 0f);
        alpSmall.setDuration(intervalFactor);
        alpSmall.setFillBefore(true);
        alpSmall.setFillEnabled(true);
        alpSmall.setFillAfter(true);
        
        // TranslateAnimation takes absolute pixel values fromX, toX, fromY, toY, so this moves 2
        // px right and 1 px down while the tile scales.
        tlRD = new TranslateAnimation(1f, 3f, 1f, 2f);
        // AnimationSet(true) shares one interpolator across its children; the single saBig
        // instance is added to every set.
        asRD = new AnimationSet(true);
        asRD.addAnimation(saBig);
        asRD.addAnimation(tlRD);
        asRD.setDuration(intervalFactor);//设置动画的间隔时间
        asRD.setFillAfter(true);
        
        tlD = new TranslateAnimation(1f, 1f, 1f, 2f);
        asD = new AnimationSet(true);
        asD.addAnimation(saBig);
        asD.addAnimation(tlD);
        asD.setDuration(intervalFactor);//设置动画的间隔时间
        asD.setFillAfter(true);
        
        // With isHerFlag the leftward shift is 6 px instead of 4.5 px; the same applies to tlL
        // below.
        if (GlobalConsts.isHerFlag) {
            tlLD = new TranslateAnimation(1f, -5f, 1f, 2f);
        }else{
        tlLD = new TranslateAnimation(1f, -3.5f, 1f, 2f);
        }
        asLD = new AnimationSet(true);
        asLD.addAnimation(saBig);
        asLD.addAnimation(tlLD);
        asLD.setDuration(intervalFactor);//设置动画的间隔时间
        asLD.setFillAfter(true);
        
        tlR = new TranslateAnimation(1f, 3f, 1f, 1f);
        asR = new AnimationSet(true);
        asR.addAnimation(saBig);
        asR.addAnimation(tlR);
        asR.setDuration(intervalFactor);//设置动画的间隔时间
        asR.setFillAfter(true);
        
        if (GlobalConsts.isHerFlag) {
            tlL = new TranslateAnimation(1f, -5f, 1f, 1f);
        }else{
        tlL = new TranslateAnimation(1f, -3.5f, 1f, 1f);
        }
        asL = new AnimationSet(true);
        asL.addAnimation(saBig);
        asL.addAnimation(tlL);
        asL.setDuration(intervalFactor);//设置动画的间隔时间
        asL.setFillAfter(true);
        
        tlRU = new TranslateAnimation(1f, 3f, 1f, 0f);
        asRU = new AnimationSet(true);
        asRU.addAnimation(saBig);
        asRU.addAnimation(tlRU);
        asRU.setDuration(intervalFactor);//设置动画的间隔时间
        asRU.setFillAfter(true);
        
        tlLU = new TranslateAnimation(1f, -1f, 1f, 0f);
        asLU = new AnimationSet(true);
        asLU.addAnimation(saBig);
        asLU.addAnimation(tlLU);
        asLU.setDuration(intervalFactor);//设置动画的间隔时间
        asLU.setFillAfter(true);
        
        tlU = new TranslateAnimation(1f, 1f, 1f, 0f);
        asU = new AnimationSet(true);
        asU.addAnimation(saBig);
        asU.addAnimation(tlU);
        asU.setDuration(intervalFactor);//设置动画的间隔时间
        asU.setFillAfter(true);
        
        // Scaling only, with no shift; getAnimationset uses it for interior cells.
        asNomal = new AnimationSet(true);
        asNomal.addAnimation(saBig);
        asNomal.setDuration(intervalFactor);//设置动画的间隔时间
        asNomal.setFillAfter(true);
    }
	private void downloadTask() {
		// The arguments are server page, records per page, category id, -1 and the sort type.
		loader.setParams(page, num, AppTypeId, -1, type);
		loader.startLoading();
		Log.e("selectAllApp", "发起请求时间: " + System.currentTimeMillis());
	}

    @Override
    public void initMenu(Menu menu) {
    }

    @Override
	public void onGetNewArguments(Bundle bn) {
		try {
			if (bn != null) {
				keycode = bn.getInt("key");// 保存当前事件唯一标识
				if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
					downEvent();
				} else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
					upEvent();
				} else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
					leftEvent();
				} else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					rightEvent();
				} else if (keycode == KeyEvent.KEYCODE_BACK) {
					backEvent();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * In a sort order, returns to default order at screen 0; in default order, only sets ifFinish.
	 */
	private void backEvent() {
		if (type != -1) {
			// Posted so the jump runs after the current layout pass.
			vsl.post(new Runnable() {
				@Override
				public void run() {
					vsl.setToScreen(0);
				}
			});
			changePage = true;
			type = -1;
			// An empty default list is fetched again from page 1 behind the progress dialog, with
			// the sort panel hidden until data arrives.
			if (listlocalxcsoft.size() == 0) {
				page = 1;
				dialogXC.show();
				orderRe.setVisibility(View.GONE);
				downloadTask();
			} else {
				showItems();
				// Focus moves to item 0 after 100 ms, once the rebound grid has laid out its
				// cells.
				handler.sendEmptyMessageDelayed(103, 100);
			}
		} else {
			ifFinish = true;
		}

	}

	/**
	 * Moves focus one slot right: from the last item to the download button, from download to
	 * score, otherwise to the next item.
	 */
	private void rightEvent() {
		if (getFlagBoolean()) {
			// Already on the score button: the placeholder cell stays hidden and focus stays on
			// score.
			if (flagIndex == listShow.size()) {
				Log.i("vincent", "flagIndex == listShow.size()");
				if ((gv != null) && (gv.getChildAt(listShow.size() - 1) != null)) {
					gv.getChildAt(listShow.size() - 1).setVisibility(View.GONE);
					orderRe.setVisibility(View.VISIBLE);
					orderByComment.requestFocus();
					handler.sendEmptyMessage(106);
					return;
				}
			} else if (flagIndex == listShow.size() - 1) {
				flagIndex++;
				flagIndexSmall = flagIndex;
				if ((gv != null) && (gv.getChildAt(listShow.size() - 1) != null)) {
					gv.getChildAt(listShow.size() - 1).setVisibility(View.GONE);
					orderRe.setVisibility(View.VISIBLE);
					bigOrSmall(orderByComment, orderByDownnum);
					handler.sendEmptyMessage(106);
					Log.i("vincent", "rightEvent 当前为按评分排序");
				}
			} else if (flagIndex == listShow.size() - 2) {
				flagIndex++;
				flagIndexSmall = flagIndex;
				if ((gv != null) && (listShow.size() > 0) && (gv.getChildAt(listShow.size() - 1) != null)) {
					gv.getChildAt(listShow.size() - 1).setVisibility(View.GONE);
					orderRe.setVisibility(View.VISIBLE);
					bigOrSmall(orderByDownnum, null);
					handler.sendEmptyMessage(105);
					Log.i("vincent", "rightEvent 当前为按下载量排序");
				}
			} else {
				// No column check is made, so from column 3 focus moves to column 0 of the next
				// row.
				flagIndex++;
				flagIndexSmall =flagIndex;
				if ((gv != null) && (gv.getChildAt(listShow.size() - 1) != null)) {
					gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
					orderRe.setVisibility(View.GONE);
					clearGvFocus(false);
					gv.requestFocus();
					gv.setSelection(flagIndex);
				}
			}
		} else {
			// With nothing focused, the first press only selects item 0.
			gvSelectZero();
		}

		Log.i("flagIndex", "rightEvent: " + flagIndex);
	}

	/**
	 * Moves focus one slot left; at slot 0 nothing happens.
	 */
	private void leftEvent() {
		if (flagIndex > 0) {
			if (getFlagBoolean()) {
				if (flagIndex == listShow.size()) {
					// From the score button back to the download button.
					flagIndex--;
					flagIndexSmall =flagIndex;
					gv.getChildAt(listShow.size() - 1).setVisibility(View.GONE);
					orderRe.setVisibility(View.VISIBLE);
					bigOrSmall(orderByDownnum, orderByComment);
					handler.sendEmptyMessage(105);
					Log.i("vincent", "leftEvent 当前为按下载量排序");
				} else {
					flagIndex--;
					flagIndexSmall = flagIndex;
					if ((listShow != null) && (listShow.size() > 0) && (gv.getChildAt(listShow.size() - 1) != null)) {
						gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
						orderRe.setVisibility(View.GONE);
						Log.e("vincent", "leftEvent " + flagIndex);
						gv.setSelection(flagIndex);
						// On returning from the download button to the last item, the button's
						// animation is cleared and the item is enlarged again with showBack.
						if (flagIndex == (listShow.size() - 2)) {
							clearGvFocus(false);
							gv.requestFocus();
							gv.setSelection(flagIndex);
							Log.i("vincent", "最后一项");
							orderByDownnum.clearAnimation();
							showBack(flagIndex, true, gv.getChildAt(flagIndex));
						}
					}
				}
			} else {
				gvSelectZero();
				Log.e("vincent", "无焦点状态");
			}
			Log.i("flagIndex", "leftEvent: " + flagIndex);
		}
	}

	/**
	 * Gives the grid focus and, if cell 0 exists, selects and enlarges it.
	 */
	private void gvSelectZero() {
		// 此时gridView没有焦点
		gv.requestFocus();
		if (gv.getChildAt(0) != null) {
			gv.setSelection(0);
			showBack(0, true, gv.getChildAt(0));
		}
	}

	/**
	 * Moves focus up one row, or to the previous screen from the top row.
	 */
	private void upEvent() {
		if (flagIndex == listShow.size()) {// 排序焦点时
			flagIndex = listShow.size() - 1;
		}
		// (int)(flagIndex * 0.25) is the row; index 9 gives row 2.
		if ((int) (flagIndex * 0.25) > 0) {
			if (getFlagBoolean()) {
				flagIndex = flagIndex - 4;
				flagIndexSmall =flagIndex;
				if (gv.getChildAt(listShow.size() - 1) != null) {
					gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
				}
				orderRe.setVisibility(View.GONE);
				gv.requestFocus();
				gv.setSelection(flagIndex);
				Log.i("vincent", "upEvent: " + flagIndex);
				// True when focus came up from the download button, so the button animations are
				// cleared and the new item is enlarged explicitly.
				if ((flagIndex + 4) == (listShow.size() - 1)) {
					orderByComment.clearAnimation();
					orderByDownnum.clearAnimation();
					showBack(flagIndex, true, gv.getChildAt(flagIndex));
				}

			} else {
				gvSelectZero();
			}
		} else {
			// 当在前面几行时
			if (currentPage > 0) {
				if ((int) (flagIndex * 0.25) == 0) {
					shadow.clearAnimation();
					shadow.setVisibility(View.GONE);
					orderShadow.setVisibility(View.INVISIBLE);
					if (gv.getChildAt(listShow.size() - 1) != null) {
						gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
					}
					orderRe.setVisibility(View.GONE);
					clearGvFocus(true);
					vsl.postDelayed(new Runnable() {
						@Override
						public void run() {
							vsl.snapToScreen(currentPage - 1);
						}
					}, 100);
				}
			} else {
				// On the first screen this snaps back to the same screen.
				vsl.snapToScreen(currentPage);
			}
		}

	}

	/**
	 * Moves focus down one row, onto the download button when no item lies below, or to the next
	 * screen from row 3.
	 */
	private void downEvent() {
		// 判断所在的行数,如果不在最后一行时按下健时焦点向下移动一行
		// 只有最后一行按下健时翻页
		if (flagIndex == listShow.size()) {// 排序焦点时清除排序焦点
			flagIndex = listShow.size() - 1;
		}
		// Rows 0 to 2 move within the screen; only row 3 changes screen.
		if ((int) (flagIndex * 0.25) != 3) {
			if (getFlagBoolean()) {
				// On a full screen, 11 + 4 = 15 ≥ 15 lands on the download button, while 10 moves
				// to 14.
				if ((flagIndex + 4) >= (listShow.size() - 1)) {
					// The current item is stored before flagIndex is overwritten so it can be
					// shrunk later.
					flagIndexSmall =flagIndex;
					flagIndex = listShow.size() - 1;
					if (gv.getChildAt(listShow.size() - 1) != null) {
						gv.getChildAt(listShow.size() - 1).setVisibility(View.GONE);
					}
					orderRe.setVisibility(View.VISIBLE);

					bigOrSmall(orderByDownnum, null);
					handler.sendEmptyMessage(105);
				} else {
					flagIndex = flagIndex + 4;
					flagIndexSmall = flagIndex;
					if (gv.getChildAt(listShow.size() - 1) != null) {
						gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
					}
					orderRe.setVisibility(View.GONE);
					gv.requestFocus();
					gv.setSelection(flagIndex);
				}
			} else {
				gvSelectZero();
			}

			Log.i("flagIndex", "downEvent: " + flagIndex);
		} else {

			// Row 3: overlays are reset, and on the last screen focus stays where it is.
			shadow.clearAnimation();
			shadow.setVisibility(View.GONE);
			orderShadow.setVisibility(View.INVISIBLE);
			gv.getChildAt(listShow.size() - 1).setVisibility(View.VISIBLE);
			orderRe.setVisibility(View.GONE);
			// With pageCountAll 3 and currentPage 2, no scroll happens.
			if (currentPage != pageCountAll - 1) {
				vsl.postDelayed(new Runnable() {
					@Override
					public void run() {
						vsl.snapToScreen(currentPage + 1);
					}
				}, 100);
			}
			Log.i("flagIndex", "flagIndex / 4 == 3");
		}
	}

	/**
	 * With flag true, also removes animations and focused backgrounds; focus is cleared on every
	 * cell and on the grid, and the shadow is hidden.
	 */
	private void clearGvFocus(boolean flag) {
		if (listShow.size() > 0) {
			for (int i = 0; i < listShow.size(); i++) {
				if (flag && gv != null && gv.getChildAt(i) != null) {
					if (gv.getChildAt(i).getAnimation() != null) {
						gv.getChildAt(i).clearAnimation();
					}
					// The placeholder cell keeps its own background.
					if (i != listShow.size() - 1) {
						gv.getChildAt(i).setBackgroundResource(getBackground(gv.getChildAt(i), false));
					}
				}
				if (gv.getChildAt(i) != null) {
					gv.getChildAt(i).clearFocus();
				}
			}
		}
		gv.clearFocus();
		Log.i("vincent", "清空gv焦点");
		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);

	}

	/**
	 * True when the grid or either sort button holds focus; navigation handlers otherwise fall
	 * back to gvSelectZero.
	 */
	public boolean getFlagBoolean() {
		return gv.isFocused() || orderByDownnum.isFocused() || orderByComment.isFocused();
	}

	/**
	 * Enlarges the cell at position with its direction-specific animation, places the shadow when
	 * that ends, and shrinks the previously enlarged cell.
	 */
	private void showBack(final int position, boolean ifBig, final View v) {
		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);

		final View view = gv.getChildAt(position);
		if ((view == null)) {// 如果view为null
			Log.e("vincent", "view = null");
		} else {
			if (ifBig) {
				if (position != (listShow.size() - 1)) {// 不为最后一个显示缩放效果,如果是最后一个就不设置缩放效果
					Log.e("onKeyDown", "执行放大的 position: " + position + "  " + System.currentTimeMillis());
					view.setBackgroundResource(getBackground(view, true));
					// The AnimationSet objects are shared fields, so this listener replaces one
					// attached by an earlier call for another cell.
					getAnimationset(position).setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// 动画播放完成后开始执行背景图片的设置
							showFocusBack(position, v);
						}
					});

					view.startAnimation(getAnimationset(position));
				}
			}
		}

		// Other cells are reset, and the old flagIndexSmall cell is shrunk with saSmall before
		// flagIndexSmall takes the new position.
		if ((gv.getChildAt(flagIndexSmall) != null) && (flagIndexSmall != (listShow.size() - 1))) {
			for (int i = 0; i < (listShow.size() - 1); i++) {
				if ((gv.getChildAt(i) != null) && (i != position)) {
					gv.getChildAt(i).clearAnimation();
					gv.getChildAt(i).setBackgroundResource(getBackground(gv.getChildAt(i), false));

				}
			}
			if ((position != flagIndexSmall) && (position != (listShow.size() - 1))) {
				gv.getChildAt(flagIndexSmall).setBackgroundResource(getBackground(gv.getChildAt(flagIndexSmall), false));
				int i = flagIndexSmall;
				gv.getChildAt(flagIndexSmall).startAnimation(saSmall);
				flagIndexSmall = position;
			}
		}
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Ignores a null result or a detached fragment; otherwise converts the batch, updates page and
	 * screen counts, shows the first page and requests the next server page.
	 */
	@Override
	public void onLoadComplete(Loader<XCAppData> loader, XCAppData data) {
		Log.i("onLoadComplete", data == null ? "NULL" : data.toString());
		Log.e("selectAllApp", "得到响应时间: " + System.currentTimeMillis());
		if ((data == null) || (getActivity() == null)) {
		} else {
			// Splits the returned software list into groups of num items.
			this.listGame = XCLocalAPI.softwareListToRecommendLists(data.data.software, num);
			for (int i = 0; i < listGame.size(); i++) {
				listgameItemlist = listGame.get(i);
				for (int j = 0; j < listgameItemlist.size(); j++) {
					localxcsoft = null;
					localxcsoft = XCSoftwareItemLocal.fromParent(listgameItemlist.get(j));
					String name = localxcsoft.pkgName;
					// Scores are looked up in softwareAnaly by package name; items without an
					// entry keep their default score.
					if (data.data.softwareAnaly.get(name) != null) {
						localxcsoft.setScore(data.data.softwareAnaly.get(name).score);
					}

					localxcsoft.setIfInstalled(false);

                    if ((userAppMap.size() > 0) && (userAppMap.get(name) != null)) {
                        localxcsoft.setIfInstalled(true);
                        Log.e("installed", localxcsoft.name + "");
                    }
					
					// Appends localxcsoft, assigned just above, to the list of the current type.
					addArraylistData();// 将下载下来的数据保存起来
				}
			}
			int pageCountData = getPageCount(data);
			Log.i("verBar", "pageCountAll1 " + pageCountAll);
			// Screens accumulate across batches, so after three full batches pageCountAll is 3.
			pageCountAll = pageCountAll + pageCountData;
			Log.i("verBar", "pageCountAll2 " + pageCountAll);
			// Only the default order adds empty RelativeLayouts as screens to vsl; rebuild swaps
			// gv into whichever screen is shown.
			if (type == -1) {
				RelativeLayout[] layEmpty = new RelativeLayout[pageCountData];
				for (int i = 0; i < layEmpty.length; i++) {
					layEmpty[i] = new RelativeLayout(getActivity());
					layEmpty[i].setLayoutParams(rllp);
				}
				for (int i = 0; i < layEmpty.length; i++) {
					vsl.addView(layEmpty[i]);
				}
			}

			// Only the first server page triggers display and focus of item 0; later pages just
			// extend the lists.
			if (page == 1) {
				tnbTitle.setShopingSec_Levtext(AppTypeText);
				showItems();

				handler.sendEmptyMessage(103);
				if (ifFastCloseXCdialog) {
					dialogXC.closeTheProgress();
					ifFastCloseXCdialog = false;
				}
			}
			Log.e("downloadTask", "总页数：" + data.page.pageCount);
			// Chains requests until the server's pageCount is reached or backEvent sets ifFinish.
			if ((page < data.page.pageCount) && !ifFinish) {
				page++;
				Log.e("downloadTask", "启动任务，取第 " + page + " 页数据  " + type);
				downloadTask();
			}
			reShowVerBar(pageCountAll);
		}
	}

	/**
	 * A single screen hides the bar. Otherwise the thumb height is the share of one screen, for
	 * example 15 * 864 / 60 = 216, and progress is 100 - currentPage*15*100/total; screen 2 of 60
	 * items gives 100 - 50 = 50.
	 */
	private void reShowVerBar(int pageCountAll) {
		if (pageCountAll == 1) {
			verBar.setVisibility(View.INVISIBLE);
		} else {
			verBar.setVisibility(View.VISIBLE);
			if (getSynObj().size() != 0) {
				verBar.setThumbHeight((numPerPage * hslHeight) / getSynObj().size());// 按比例设置滑动块的高度
			}
			verBar.resetData();
			if (getSynObj().size() != 0) {
				verBar.refresh(100 - (((currentPage * numPerPage) * 100) / getSynObj().size()));
			}
		}
	}

	/**
	 * Treats pageNumber as records per request. Records left for this batch are recordNumber minus
	 * pageNumber*(page-1), capped at pageNumber when at least num remain, and rounded up into
	 * screens; 40 records at page 3 gives 40 - 30 = 10, which is 1 screen.
	 */
	private int getPageCount(XCAppData data) {
		int flag = 0;
		int pageCountData = 0;
		if ((data.page.recordNumber - (data.page.pageNumber * (page - 1))) < num) {
			flag = (data.page.recordNumber - (data.page.pageNumber * (page - 1)));
		} else {
			flag = data.page.pageNumber;
		}
		Log.e("verBar", "flag: " + flag);
		pageCountData = flag / numPerPage;
		if ((flag % numPerPage) == 0) {
			pageCountData = pageCountData + 0;
		} else {
			pageCountData = pageCountData + 1;
		}
		return pageCountData;
	}

	/**
	 * Default-order items are also appended to the shared GlobalConsts.shop_applist.
	 */
	private void addArraylistData() {
		if (type == -1) {
			listlocalxcsoft.add(localxcsoft);
			GlobalConsts.shop_applist.add(localxcsoft);
		} else if (type == 4) {
			listlocalxcsoftDown.add(localxcsoft);
		} else if (type == 5) {
			listlocalxcsoftCo.add(localxcsoft);
		}
	}

	private void clearArraylistData() {
		if (type == -1) {
			listlocalxcsoft.clear();
		}
		else if (type == 4) {
			listlocalxcsoftDown.clear();
		} else if (type == 5) {
			listlocalxcsoftCo.clear();
		}
	}

	/**
	 * Expects a JSON object holding "text" and "id"; JSONException propagates when either is
	 * missing.
	 */
	public void getTheAppTypeId(String data) throws JSONException {
		JSONObject jsonObject = new JSONObject(data);
		AppTypeText = jsonObject.getString("text");
		AppTypeId = jsonObject.getInt("id");
		Log.e("selectAllApp", "AppTypeId: " + AppTypeId);
	}

	@Override
	public void onResume() {
		// Registers the receiver on every resume, and onPause unregisters it; registration
		// failures are printed.
		XCShopTitle.setDevices();
		Log.e("onDestroy", "setDevices");
		super.onResume();
		Log.e("onDestroy", "onresume");
		GlobalConsts.installback(getActivity());
		// Publishes this screen's scene id 15 in the shared GlobalConsts.
		GlobalConsts.SCENE_ID = 15;
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SHOP);
		try {
			getActivity().registerReceiver(mReceiver, intentFilter);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Only a real change of screen hides the sort panel and schedules rebuild.
	 */
	@Override
	public void onScreenChange(View v, final int screen) {
		Log.i("vincent", "onScreenChange");

		if (screen != currentPage) {
			changePage = true;
			orderRe.setVisibility(View.GONE);
			rebuildT(screen);
		}
	}

	/**
	 * Posts rebuild so it runs after vsl finishes its current layout or scroll.
	 */
	private void rebuildT(final int screen) {
		vsl.post(new Runnable() {
			@Override
			public void run() {
				rebuild(screen);
			}
		});

	}

	/**
	 * Moves gv from the old screen to the new one, trims cached bitmaps, refills the grid and
	 * places focus according to the key that caused the move.
	 */
	private void rebuild(final int screen) {
		Log.i("vincent", "rebuild");
		try {
			// Stops pending image loads for the old screen; failures are only printed.
			adapter.imgLoader.getSer().shutdownNow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes the view at the old index, which is gv, leaving one screen fewer.
		if (vsl.getChildAt(currentPage) != null) {
			vsl.removeViewAt(currentPage);
		}

		currentPage = screen;
		Log.e("vsl", "currentPage: " + currentPage + "   vsl.getChildCount():" + vsl.getChildCount());
		// After that removal, an index equal to the child count is past the end, so vsl jumps back
		// to the last screen.
		if (currentPage == vsl.getChildCount()) {
			vsl.setToScreen(vsl.getChildCount() - 1);
		} else {
			if (adapter.arrayListGridItemAdapter != null) {
				// Recycles and drops cached bitmaps in blocks of numPerPage from the front while
				// more than numPerPage maps remain; 40 maps shrink to 25 and then to 10.
				while (adapter.arrayListGridItemAdapter.size() > numPerPage) {
					synchronized (adapter.arrayListGridItemAdapter) {
						for (int i = 0; i < numPerPage; i++) {
							WeakHashMap<String, Bitmap> hashMapBt = adapter.arrayListGridItemAdapter.get(i);
							if (hashMapBt != null) {
								// 释放内存变量
								Iterator<String> iter = hashMapBt.keySet().iterator();
								while (iter.hasNext()) {
									String key = iter.next();
									if (hashMapBt.get(key) != null) {
										if (!hashMapBt.get(key).isRecycled()) {
											hashMapBt.get(key).recycle();
										}
									}
								}
							}
						}

						for (int j = (adapter.arrayListGridItemAdapter.size() > numPerPage ? numPerPage
								: adapter.arrayListGridItemAdapter.size()) - 1; j >= 0; j--) {
							adapter.arrayListGridItemAdapter.remove(j);
						}
					}
				}
			}
			showItems();
			showVerBar();
			// Reinserting gv at currentPage restores the screen count that the removal above
			// reduced.
			vsl.addView(gv, currentPage);
			orderByComment.clearFocus();
			orderByDownnum.clearFocus();

			// 当焦点为排序按钮是
			if (flagIndex == 16) {
				flagIndex = numPerPage;
			}

			// 当前页面的最后一个获得焦点
			if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
				Log.i("vincent", "keycode == KeyEvent.KEYCODE_DPAD_UP");
				// Keeps the column and moves to the bottom row: 3 gives 15, the download slot, and
				// 1 gives 13.
				flagIndex = (flagIndex % 4) + 12;
				if (flagIndex == numPerPage) {
					handler.sendEmptyMessageDelayed(107, 300);
					orderRe.setVisibility(View.VISIBLE);
					clearGvFocus(true);
					bigOrSmall(orderByDownnum, null);
					handler.sendEmptyMessage(105);
				} else {
					orderByDownnum.clearAnimation();
					orderByComment.clearAnimation();
					flagIndexSmall = flagIndex;
					handler.sendEmptyMessageDelayed(108, 300);
					orderRe.setVisibility(View.GONE);
					gv.requestFocus();
					gv.setSelection(flagIndex);
					Log.e("vincent", "KEYCODE_DPAD_UP 放大的position ： " + flagIndex);
				}
			} else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {

				 Log.i("vincent", "keycode == KeyEvent.KEYCODE_DPAD_DOWN");
				 // Keeps the column on the top row; tempSize is the placeholder's column.
				 focusItem = flagIndex%4;
				int tempSize = (listShow.size() - 1)%4;
				flagIndex = focusItem;
				 
				 if (tempSize <= flagIndex) {
					// The new screen has fewer than four items and the placeholder's column is at
					// or left of the focus column, so focus goes to the download button; 2 items
					// and column 3 give that case.
					if (((int) ((listShow.size() - 1) * 0.25) == 0) && (listShow.size() != 1)) {
												
						handler.sendEmptyMessageDelayed(107, 300);
						orderRe.setVisibility(View.VISIBLE);
						bigOrSmall(orderByDownnum, null);
						handler.sendEmptyMessage(105);
					} else {
						orderByDownnum.clearAnimation();
						orderByComment.clearAnimation();
						flagIndexSmall = flagIndex;
						handler.sendEmptyMessageDelayed(108, 300);
						orderRe.setVisibility(View.GONE);
						if (flagIndexSmall == 0) {
							// Column 0 goes through message 103, which clears focus and enlarges
							// item 0.
							handler.sendEmptyMessage(103);
						} else {
							gv.requestFocus();
							gv.setSelection(flagIndex);
						}
						Log.e("vincent", "放大的position ： " + flagIndex);
					}
				 } else {
					 flagIndexSmall = flagIndex;
				 handler.sendEmptyMessageDelayed(108, 300);
				 orderRe.setVisibility(View.GONE);
					if (flagIndexSmall == 0) {
						handler.sendEmptyMessage(103);
					} else {
						gv.requestFocus();
						gv.setSelection(flagIndex);
					}
				 
				 Log.e("vincent", "放大的position ： " + flagIndex);
				 }
			}

		}
	}

	/**
	 * Sets the seek bar for currentPage; on the last screen it also removes the screen after it.
	 */
	private void showVerBar() {
		Log.e("verBar", "当前页面： " + currentPage);
		if (currentPage == 0) {
			verBar.refresh(100);
		} else if (currentPage == (pageCountAll - 1)) {
			Log.e("verBar", "最后页面： " + currentPage);
			verBar.refresh(0);
			Log.e("vsl", "getChildCount: " + vsl.getChildCount() + "  currentPage: " + currentPage);
			if (vsl.getChildAt(currentPage + 1) != null) {
				vsl.removeViewAt(currentPage + 1);
			}
		} else {
			try {
				// The middle-screen formula is shared with reShowVerBar; exceptions are printed.
				verBar.refresh(100 - (((currentPage * numPerPage) * 100) / getSynObj().size()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds listShow for currentPage, rebinds the adapter and moves the sort panel over the
	 * placeholder cell.
	 */
	private void showItems() {
		listShow.clear();
		int start = currentPage * numPerPage;
		// Copying is synchronized on the active list.
		synchronized (getSynObj()) {
			for (int i = start; i < this.getSize(); i++) {
				if (listShow.size() < numPerPage) {
					resetlistShowData(i);
				} else {
					break;
				}
			}
		}
		// 添加排序选项
		XCSoftwareItemLocal item = new XCSoftwareItemLocal();
	 
		// The blank trailing item is the cell the sort panel covers.
		listShow.add(item);

		gv.setVisibility(View.GONE);
		adapter.setNewList(listShow);
		gv.setAdapter(adapter);
		gv.setVisibility(View.VISIBLE);
		line = (int) ((listShow.size() - 1) * 0.25);// 获得当前行数
		row = (listShow.size() - 1) % 4;// 获得当前列数

        if (listShow.size() != 0) {
            // Left edge of the placeholder cell: for a 270 px cell with 8 px spacing at column 3,
            // 270*3 + 8*4 - 8 = 834 plus vsl's left.
            rllpOrderRe.leftMargin = vsl.getLeft()
                    + (((int) (((hslWidth - UIUtils.dipToPx(baseSpace * 5)) * 0.25)) * row) + UIUtils.dipToPx(baseSpace)
                    * (row + 1)) - baseSpace;
            rllpOrderRe.topMargin = vsl.getTop()
                    + (((int) (((hslHeight - UIUtils.dipToPx(baseSpace * 5)) * 0.25)) * line) + UIUtils.dipToPx(baseSpace)
                    * (line + 1)) - baseSpace;
            orderRe.setLayoutParams(rllpOrderRe);
        }
        
		orderByComment.clearFocus();
		orderByDownnum.clearFocus();
	}

	/**
	 * Returns the list for type -1, 4 or 5, otherwise null.
	 */
	private List<XCSoftwareItemLocal> getSynObj() {
		return type == -1 ? listlocalxcsoft : type == 4 ? listlocalxcsoftDown : type == 5 ? listlocalxcsoftCo : null;
	}

	/**
	 * Size of the list for the current type, 0 for any other type.
	 */
	private int getSize() {
		return type == -1 ? listlocalxcsoft.size() : type == 4 ? listlocalxcsoftDown.size()
				: type == 5 ? listlocalxcsoftCo.size() : 0;
	}

	/**
	 * Appends element i of the active list to listShow.
	 */
	private void resetlistShowData(int i) {

		if (type == -1) {
			listShow.add(listlocalxcsoft.get(i));
		} else if (type == 4) {
			listShow.add(listlocalxcsoftDown.get(i));
		} else if (type == 5) {
			listShow.add(listlocalxcsoftCo.get(i));
		}
	}

	/**
	 * Grid selection callback: hides the sort panel, enlarges the selected cell and shrinks the
	 * previous one.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
		dealOrderOnclick();
		Log.e("vincent", "获取焦点");
		if (firstIn) {
			firstIn = false;
			showOrderShadow(orderByDownnum);
			orderShadow.setVisibility(View.INVISIBLE);
		}

		// The whole condition reduces to the position not being the placeholder slot, so the
		// placeholder is never enlarged.
		if ((position != (listShow.size() - 1)
				|| (int) (position * 0.25) != ((int) (flagIndexSmall * 0.25) + 1)
				|| flagIndexSmall % 4 <= (listShow.size() - 1) % 4)
				&& position != (listShow.size() - 1)) {
			if (view != null) {
				Log.e("vincent", "执行放大的 position: " + position + "  " + System.currentTimeMillis());
				Log.e("vincent", "放大时的flagIndex: " + flagIndex);
				view.setBackgroundResource(getBackground(view, true));
				getAnimationset(position).setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						showFocusBack(position, view);
					}

				});
				view.startAnimation(getAnimationset(position));
			}

			// Same reset and shrink sequence as showBack, using the parent's children.
			if (parent.getChildAt(flagIndexSmall) != null) {
				for (int i = 0; i < (listShow.size() - 1); i++) {
					if (i != position) {
						parent.getChildAt(i).clearAnimation();
						parent.getChildAt(i).setBackgroundResource(getBackground(parent.getChildAt(i), false));
					}
				}
				// 执行缩小动画
				if ((flagIndexSmall != position) && (flagIndexSmall != (listShow.size() - 1))) {

					Log.e("vincent", "缩小动画的 position: " + flagIndexSmall);
					parent.getChildAt(flagIndexSmall)
							.setBackgroundResource(getBackground(parent.getChildAt(flagIndexSmall), false));
					int i = flagIndexSmall;
					parent.getChildAt(flagIndexSmall).startAnimation(saSmall);

					flagIndexSmall = position;
				}

			}
		}
	}

	/**
	 * Chooses the enlarge animation by grid position; the corner checks come before the row and
	 * column rules, so 0 gets asRD, 3 gets asLD and 12 gets asRU.
	 */
	private AnimationSet getAnimationset(int position) {
		AnimationSet as;
		if (position == 0) {
			as = asRD;
		} else if (position == 3) {
			as = asLD;
		} else if (position == 12) {// 左下角
			as = asRU;
		} else if (position == 1 || position == 2) {
			as = asD;
		} else if ((int) (position * 0.25) == 3) {
			as = asU;
		} else if ((position % 4) == 0) {// 中间第一列
			as = asR;
		} else if ((position % 4) == 3) {
			as = asL;
		} else {
			as = asNomal;
		}

		return as;
	}

	/**
	 * Centres the shadow on the view's middle in parent coordinates, nudged by the edge offsets,
	 * then fades it in with alpBig.
	 */
	private void showFocusBack(int position, View view) {
		// For a view spanning 100 to 500 inside a vsl at left 120, midHor is 120 + 300 = 420.
		int midHor = this.vsl.getLeft() + (int) ((view.getLeft() + view.getRight()) * 0.5);
		int midVer = this.vsl.getTop() + (int) ((view.getTop() + view.getBottom()) * 0.5);
		rllpShadow.leftMargin = midHor - (int) (shadow.getWidth() * 0.5) + getMoveHorSpace(position);
		rllpShadow.topMargin = midVer - (int) (shadow.getHeight() * 0.5) + getMoveVerSpace(position);
		Log.i("vincent", "左边距： " + rllpShadow.leftMargin + "  上边距： " + rllpShadow.topMargin);
		shadow.setLayoutParams(rllpShadow);
		shadow.setVisibility(View.VISIBLE);
		shadow.clearAnimation();
		shadow.startAnimation(alpBig);
	}

	/**
	 * Shifts the shadow 2 px down on row 0 and 1 px up on row 3.
	 */
	private int getMoveVerSpace(int position) {
		int space = 0;
		if (position < 4) {
			space = 2;
		} else if ((int) (position * 0.25) == 3) {
			space = -1;
		}
		return space;
	}

	/**
	 * Shifts the shadow 2 px right in column 0 and 3 px left in column 3.
	 */
	private int getMoveHorSpace(int position) {
		int space = 0;
		if ((position % 4) == 0) {
			space = 2;
		} else if ((position % 4) == 3) {
			space = -3;
		}
		return space;
	}

	/**
	 * Besides returning the drawable id, sets the view's padding to 2 px when focused and 0 when
	 * not.
	 */
	protected int getBackground(View view, boolean isfocused) {
		int res = 0;
		if (isfocused) {
			view.setPadding(2, 2, 2, 2);
			res = R.drawable.bg_app_default2test;
		} else {
			view.setPadding(0, 0, 0, 0);
			res = R.drawable.bg_app_default;
		}

		return res;
	}

	/**
	 * Makes position the focused, enlarged cell if it is not already, and opens its detail screen
	 * when ifDoClick is true.
	 */
	private void doSelectItem(View v, int position, boolean ifDoClick) {
		Log.i("vincent", "doSelectItem");
		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);

		if (flagIndex == listShow.size()) {
			orderByDownnum.clearAnimation();
		} else if (flagIndex == (listShow.size() + 1)) {
			orderByComment.clearAnimation();
		}

		if (flagIndex != position) {
			flagIndex = position;
			clearGvFocus(true);
			flagIndexSmall = flagIndex;
			showBack(flagIndex, true, v);
		}

		if (ifDoClick) {
			// Passes the clicked item's id as "AppId" with request code 0.
			this.startActivityForResult(new Intent(getActivity(), AppDetailActivity.class).putExtra("AppId",
					listShow.get(position).id), 0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		doSelectItem(view, position, true);
	}

	/**
	 * Image-loader completion: closes the progress dialog and gives the grid focus again.
	 */
	@Override
	public void loadEnd() {
		Log.i("vincent", "下载完成");

		dialogXC.closeTheProgress();
		gv.clearFocus();
		gv.requestFocus();
	}

	@Override
	public void onPause() {
		Log.e("onDestroy", "new onPause ");
		try {
			// An unregister without a matching register throws IllegalArgumentException, which is
			// caught and printed.
			getActivity().unregisterReceiver(mReceiver);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy", "new onDestroy ");
		try {
			// After onPause has already unregistered the receiver, this call throws and is caught.
			getActivity().unregisterReceiver(mReceiver);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onDestroy();
	}

	// 清空操作
	public void clear() {
		
		// Removes all screens, recycles every cached bitmap, drops the adapter's cache list and
		// the adapter itself, and releases the background.
		vsl.removeAllViews();
		fragment_rela = null;
		fragment_relaDra = null;
		
		if (adapter.arrayListGridItemAdapter != null && adapter.arrayListGridItemAdapter.size() > 0) {
			for (int i = 0; i < adapter.arrayListGridItemAdapter.size(); i++) {
				WeakHashMap<String, Bitmap> hashMapBt = adapter.arrayListGridItemAdapter.get(i);
				if (hashMapBt != null) {
					// 释放内存变量
					Iterator<String> iter = hashMapBt.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (hashMapBt.get(key) != null) {
							if (!hashMapBt.get(key).isRecycled()) {
								hashMapBt.get(key).recycle();
							}
						}
					}
				}
			}
			if (adapter.arrayListGridItemAdapter.size() > 0) {
				for (int j = 0; j < adapter.arrayListGridItemAdapter.size(); j++) {
					adapter.arrayListGridItemAdapter.remove(j);
				}
			}
			adapter.arrayListGridItemAdapter = null;
			adapter = null;
		}
	}

	/**
	 * Each sort button resets keycode and pageCountAll before switching order.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_by_downnum) {
			keycode = 0;// 为了不影响翻页效果，将keycode置为初始化状态
			pageCountAll = 0;
			orderByDownload();
		} else if (v.getId() == R.id.order_by_comment) {
			keycode = 0;// 为了不影响翻页效果，将keycode置为初始化状态
			pageCountAll = 0;
			orderByComment();
		}
	}

	/**
	 * Switches to score order on screen 0. An empty score list is downloaded with the dialog
	 * closing after its first page; a cached one is shown at once.
	 */
	public void orderByComment(){
		dealOrderOnclick();//处理焦点清空的问题	
		flagIndex = 0;//排序的焦点全置为0
		flagIndexSmall =0;
		vsl.post(new Runnable() {
			@Override
			public void run() {
				vsl.setToScreen(0);
			}
		});
		changePage = true;
		type = 5;
		if(listlocalxcsoftCo.size() == 0){//当集合里面的数据为零时，
			ifFastCloseXCdialog = true;
			dealOnclick();
		}else{
			// Rounds up: 31 items give (31 + 14) / 15 = 3 screens.
			pageCountAll = (getSize() + numPerPage - 1) / numPerPage;
			verBar.setVisibility(View.VISIBLE);
			showVerBar();
			showItems();
			handler.sendEmptyMessageDelayed(103, 300);
		}				
	}

	/**
	 * Same flow as orderByComment for download order, type 4.
	 */
	public void orderByDownload(){
		dealOrderOnclick();//处理焦点清空的问题	
		flagIndex = 0;//排序的焦点全置为0
		flagIndexSmall =0;
		vsl.post(new Runnable() {
			@Override
			public void run() {
				vsl.setToScreen(0);
			}
		});
		changePage = true;
		type = 4;
		if(listlocalxcsoftDown.size() == 0){//当集合里面的数据为零时
			ifFastCloseXCdialog = true;
			dealOnclick();
		}else{
			pageCountAll = (getSize() + numPerPage - 1) / numPerPage;
			verBar.setVisibility(View.VISIBLE);
			showVerBar();
			showItems();
			handler.sendEmptyMessageDelayed(103, 300);
		}		
	}
	/**
	 * Hides the sort panel and both shadows and removes focus and animation from both buttons.
	 */
	private void dealOrderOnclick(){
		orderRe.setVisibility(View.INVISIBLE);
		orderByComment.clearAnimation();
		orderByDownnum.clearAnimation();
		orderByComment.clearFocus();
		orderByDownnum.clearFocus();
		orderShadow.setVisibility(View.INVISIBLE);
		shadow.clearAnimation();
		shadow.setVisibility(View.INVISIBLE);
	}
	/**
	 * Empties the grid and downloads the active type from page 1 behind the progress dialog.
	 */
	private void dealOnclick(){
		listShow.clear();
		adapter.setNewList(listShow);
		page = 1;
		dialogXC.show();
		downloadTask();
	}

	/**
	 * A button gaining focus hides the item shadow and clears grid enlargement; losing focus
	 * clears its animation and the order shadow.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.order_by_downnum) {
			if (hasFocus) {
				shadow.setVisibility(View.INVISIBLE);
				shadow.clearAnimation();
				Log.i("vincent", "下载 获得焦点");
				clearGvFocus(true);
				
			} else {
				Log.i("vincent", "下载 失去焦点");				
				orderByDownnum.clearAnimation();
				orderShadow.setVisibility(View.INVISIBLE);
			}
		} else if (v.getId() == R.id.order_by_comment) {
			if (hasFocus) {
				shadow.setVisibility(View.INVISIBLE);
				shadow.clearAnimation();
				Log.i("vincent", "评分 获得焦点");
				clearGvFocus(true);
				
			} else {
				Log.i("vincent", "评分 失去焦点");
				orderByComment.clearAnimation();
				orderShadow.setVisibility(View.INVISIBLE);

			}
		}
	}

	/**
	 * Centres the order shadow on the given button, offset by orderRe's position.
	 */
	private void showOrderShadow(ImageButton order) {
		int midHor = this.orderRe.getLeft() + (int) ((order.getLeft() + order.getRight()) * 0.5);
		int midVer = this.orderRe.getTop() + (int) ((order.getTop() + order.getBottom()) * 0.5);
		rllpOrderShadow.leftMargin = midHor - (int) (orderShadow.getWidth() * 0.5);
		rllpOrderShadow.topMargin = midVer - (int) (orderShadow.getHeight() * 0.5);
		orderShadow.setLayoutParams(rllpOrderShadow);
		orderShadow.setVisibility(View.VISIBLE);
	}
	/**
	 * 放大或者缩小：方法
	 * 
	 * @param big
	 *            被放大的View
	 * @param small
	 *            被缩小的View
	 */
	public void bigOrSmall(ImageButton big, ImageButton small) {
		// Grid enlargement is cleared first, then big is enlarged and focused and small is shrunk
		// back.
		clearGvFocus(true);
		if (big != null) {
			big.startAnimation(saBig);
			big.requestFocus();
			Log.i("vincent", "执行放大动画");
		}
		if (small != null) {
			small.clearAnimation();
		}

	}


	/**
	 * Drag scrolling shows the placeholder cell again and hides the sort panel.
	 */
	@Override
	public void onActionScrolling(View v) {
		handler.sendEmptyMessage(108);
		dealOrderOnclick();
		
	}

	@Override
	public void onActionReset(View v) {
		
	}

	/**
	 * Vertical seek bar showing the position of currentPage among all screens.
	 */
	private VerticalSeekBar verBar;


	@Override
	public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress) {
		// Progress changes are only logged.
		Log.e("VerticalSeekBar", "位置： " + progress);
	}

    /**
     * 这里是根据界面高度的变化计算出键盘的出现
     */
	@Override
	public void onKeyboardChange(int w, int h, int oldw, int oldh) {
		// Only height changes rebind the grid through message 5001.
		if (h != oldh) {
			handler.sendEmptyMessage(5001);
		}
	}


	/**
	 * Handles ACTION_SHOP broadcasts by the int extra "key": 1 and 2 send BACK, 3 does nothing, 21
	 * and 22 sort, and 101 or above opens an item.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_SHOP.equals(intent.getAction())) {
				Log.e("IFlyReceiver", "on mReceive");
				int key = (Integer) intent.getExtra("key");
				if (key == 1 || key == 2) {
					getActivity().dispatchKeyEvent(my_initevent_down);
					getActivity().dispatchKeyEvent(my_initevent_up);
				} else if (key == 3) {

				} else if (key >= 100 + 1) {

					// Key 105 opens index 4 of the default list.
					ifly_event(key - 100 - 1);
				} else if (key == 21) {
					onClick(orderByDownnum);
				} else if (key == 22) {
					onClick(orderByComment);
				}
			}
		}
	};

	/**
	 * Opens the detail screen for index key of the default-order list; an out-of-range index
	 * throws inside the try and is only printed.
	 */
	public void ifly_event(int key) {

		if (listlocalxcsoft != null && listlocalxcsoft.size() > 0) {
			try {
				this.startActivityForResult(new Intent(getActivity(), AppDetailActivity.class).putExtra("AppId",
						listlocalxcsoft.get(key).id), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public ShopFragmentNew() {
		// Sets the fragment tag text from a resource when the fragment is constructed.
		tagText = ResourceUtils.getString(R.tag.fragment_shop_tag);
	}
}
