/*
 * Runs a full-screen card draw with five face-down cards, one server request per pending level,
 * and a two-stage 3D flip that reveals the face value the server returns. During setup, init sizes
 * every view from the display metrics, and getinfomation asks SelectGiftesLoader which levels
 * already have gifts, then fills nogifts with the levels from 1 to the intent's level that are
 * absent. A card click picks a level from nogifts, sets the PriticipateLoader parameters and
 * starts it; onLoadComplete flips the clicked card, removes that level, and then either re-arms
 * the cards after three seconds or disables them. The worker threads shown only post codes to
 * handler: 99 resets the card backs, 88 refreshes the chance count, 222 closes the screen, and any
 * other code (in practice 0 to 9) loads a face image. The onces flag blocks clicks while a request
 * or flip is pending, and areadyfan lets any key close the screen once drawing is over.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.utils.AllImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.pojo.PriticipateData;
import com.ixsario.api.pojo.XCGiftsData;
import com.ixsario.center.firework.FireworkView;
import com.ixsario.center.fragment.MainFragment;
import com.ixsario.center.loader.PriticipateLoader;
import com.ixsario.center.loader.SelectGiftesLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for PriticipateLoader results and for focus changes on the five cards; initEvents
 * registers both listeners.
 */
public class ExchangeGiftsDialog extends Activity implements
		Loader.OnLoadCompleteListener<PriticipateData> , View.OnFocusChangeListener{

	AllImageLoader allImageLoader;
	private Bitmap bitmapFther;
	// 各种原素
	private LinearLayout exchange_layout_father;
	private LinearLayout exchange_midlayout;
	private ImageButton mid_card1;
	private ImageButton mid_card2;
	private ImageButton mid_card3;
	private ImageButton mid_card4;
	private ImageButton mid_card5;
	private TextView exchange_tv1;
	private TextView exchange_tv2;
	private TextView exchange_tv3a;
	private TextView exchange_tv3b;
	private TextView exchange_tv3c;
	private TextView exchange_tv4;
	/**
	 * Screen width and height in pixels, read once in init and used for every size and margin and
	 * for the firework view.
	 */
	int wight;
	int height;
	boolean canExitByKey = false;
	public int  alreadyclick = 9999;
	/**
	 * Set by textexchenggifts once no more draws are possible; onKeyDown then closes the screen on
	 * any key.
	 */
	public boolean areadyfan = false;
	/**
	 * True while a draw request or flip is pending; clicks are refused with a toast until message
	 * 99 clears it, three seconds after a successful flip.
	 */
	public boolean onces = false;
	/**
	 * Set in onDestroy so that messages from threads still sleeping, such as the 25-second timer,
	 * are ignored instead of touching released views.
	 */
	private boolean destroyed = false;
	RelativeLayout father;
	private FireworkView fireworkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_exchangegifts_cell);
		// init must run before initEvents, because initEvents registers its listener on the loader
		// that init creates.
		init();
		initEvents();
	}

	private void initEvents() {
		loader.registerListener(0, this);
		mid_card1.setOnClickListener(AllexchangeLinstener);
		mid_card2.setOnClickListener(AllexchangeLinstener);
		mid_card3.setOnClickListener(AllexchangeLinstener);
		mid_card4.setOnClickListener(AllexchangeLinstener);
		mid_card5.setOnClickListener(AllexchangeLinstener);
		mid_card1.setOnFocusChangeListener(this);
		mid_card2.setOnFocusChangeListener(this);
		mid_card3.setOnFocusChangeListener(this);
		mid_card4.setOnFocusChangeListener(this);
		mid_card5.setOnFocusChangeListener(this);
	}

	/**
	 * Level from the intent's "level" extra, default 0; used as the fallback draw level when
	 * nothing else is pending.
	 */
	private int rellevel;
	private String rankname;
	/**
	 * Card last clicked; applRotation and setalreadfanpai draw on it, so it must be set before the
	 * loader starts.
	 */
	private ImageButton click;
	private PriticipateLoader loader;
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wight = dm.widthPixels; // 得到宽
		height = dm.heightPixels; // 得到高
		father = (RelativeLayout) findViewById(R.id.father);
		UIUtils.setViewSizeX(father, wight);
		UIUtils.setViewSizeY(father, height);
		exchange_layout_father = (LinearLayout) this
				.findViewById(R.id.exchange_layout_father);
		bitmapFther = UntilTools.readBitMap(ExchangeGiftsDialog.this,R.drawable.background_forexchange);
		exchange_layout_father.setBackgroundDrawable(new BitmapDrawable(bitmapFther));
		exchange_midlayout = (LinearLayout) this
				.findViewById(R.id.exchange_midlayout);
		mid_card1 = (ImageButton) this.findViewById(R.id.mid_card1);
		mid_card2 = (ImageButton) this.findViewById(R.id.mid_card2);
		mid_card3 = (ImageButton) this.findViewById(R.id.mid_card3);
		mid_card4 = (ImageButton) this.findViewById(R.id.mid_card4);
		mid_card5 = (ImageButton) this.findViewById(R.id.mid_card5);
		exchange_tv1 = (TextView) this.findViewById(R.id.exchange_tv1);
		exchange_tv2 = (TextView) this.findViewById(R.id.exchange_tv2);
		exchange_tv3a = (TextView) this.findViewById(R.id.exchange_tv3a);
		exchange_tv3b = (TextView) this.findViewById(R.id.exchange_tv3b);
		exchange_tv3c = (TextView) this.findViewById(R.id.exchange_tv3c);
		exchange_tv4 = (TextView) this.findViewById(R.id.exchange_tv4);
		DirectoryUtils.setTextSize(exchange_tv1, 34);
		DirectoryUtils.setTextSize(exchange_tv2, 34);
		DirectoryUtils.setTextSize(exchange_tv3a, 36);
		DirectoryUtils.setTextSize(exchange_tv3b, 36);
		DirectoryUtils.setTextSize(exchange_tv3c, 36);
		DirectoryUtils.setTextSize(exchange_tv4, 36);
		// On a 1920x1080 display the panel is 960 wide and 1080 - 453 = 627 tall, because the cast
		// truncates 453.6 before the subtraction.
		UIUtils.setViewSizeX(exchange_layout_father, (int) (wight * 0.5));
		UIUtils.setViewSizeY(exchange_layout_father, height - (int) (height * 0.42));
		// Each card is 7.5% of the width by 19% of the height, for example 144 by 205 pixels on
		// 1920x1080.
		UIUtils.setViewSizeX(mid_card1, (int) (wight * 0.075));
		UIUtils.setViewSizeX(mid_card2, (int) (wight * 0.075));
		UIUtils.setViewSizeX(mid_card3, (int) (wight * 0.075));
		UIUtils.setViewSizeX(mid_card4, (int) (wight * 0.075));
		UIUtils.setViewSizeX(mid_card5, (int) (wight * 0.075));
		UIUtils.setViewSizeY(mid_card1, (int) (height * 0.19));
		UIUtils.setViewSizeY(mid_card2, (int) (height * 0.19));
		UIUtils.setViewSizeY(mid_card3, (int) (height * 0.19));
		UIUtils.setViewSizeY(mid_card4, (int) (height * 0.19));
		UIUtils.setViewSizeY(mid_card5, (int) (height * 0.19));
		allImageLoader = new AllImageLoader(ExchangeGiftsDialog.this);
		Log.e("url", "http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "mid_card_default.png");
		// The second argument appends the hash code of the full URL to the directory, so the same
		// URL always produces the same local name.
		cardDefault=allImageLoader.getBitmapLocalityNet("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "mid_card_default.png", XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL+ 
				String.valueOf("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "mid_card_default.png").hashCode());
		cardDefouces=allImageLoader.getBitmapLocalityNet("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "mid_card_foucs.png", XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL+ 
				 String.valueOf(("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "mid_card_foucs.png").hashCode()));
		// If either image came back null, onFocusChange and message 99 later replace both with the
		// bundled drawables.
		mid_card1.setBackgroundDrawable(new BitmapDrawable(cardDefault));
		mid_card2.setBackgroundDrawable(new BitmapDrawable(cardDefault));
		mid_card3.setBackgroundDrawable(new BitmapDrawable(cardDefault));
		mid_card4.setBackgroundDrawable(new BitmapDrawable(cardDefault));
		mid_card5.setBackgroundDrawable(new BitmapDrawable(cardDefault));
		// Any exception while setting margins is only printed, so setup continues with whatever
		// margins the layout already has.
		try{
		UIUtils.setViewMarginSize(exchange_midlayout, (int) (wight * 0.01),
				(int) (height * 0.028), (int) (wight * 0.01),
				(int) (height * 0.028));
		// Each card gets a left gap of 1% of the width, 19 pixels on a 1920-wide screen.
		UIUtils.setViewMarginSize(mid_card1, (int) (wight * 0.01), 0, 0, 0);
		UIUtils.setViewMarginSize(mid_card2, (int) (wight * 0.01), 0, 0, 0);
		UIUtils.setViewMarginSize(mid_card3, (int) (wight * 0.01), 0, 0, 0);
		UIUtils.setViewMarginSize(mid_card4, (int) (wight * 0.01), 0, 0, 0);
		UIUtils.setViewMarginSize(mid_card5, (int) (wight * 0.01), 0, 0, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		int level = getIntent().getIntExtra("level", 0);
		rellevel = level;
		MainFragment.getinstance().growthBt.setLevel(GlobalConsts.level);
		exchange_tv2.setText(level + "级");
		// For the default level 0, the first branch of getrankename applies and gives the level_1
		// title.
		rankname = getrankename(level);
		getinfomation(rellevel);
		// An empty title hides the title lines and shows the draw count instead. That count is
		// whatever nogifts holds at this moment, and message 88 rewrites it after the gifts query
		// fills the list.
		if (rankname.equals("")) {
			exchange_tv3a.setVisibility(View.GONE);
			exchange_tv3b.setVisibility(View.GONE);
			exchange_tv3c.setText("您获得" + nogifts.size() + "次抽牌机会");

		} else {
			exchange_tv3b.setText(rankname);
		}
		// Created after getinfomation, which uses its own SelectGiftesLoader, and before
		// initEvents registers on it.
		loader = new PriticipateLoader(this);
		// Focus starts on the first card, so key navigation begins there and that card shows the
		// focused back.
		mid_card1.setFocusable(true);
		mid_card1.setFocusableInTouchMode(true);
		mid_card1.requestFocus();
		mid_card1.requestFocusFromTouch();
		// The firework view takes the full screen size, centered horizontally, with a bottom
		// margin of half the height.
		fireworkView=new FireworkView(this, wight, height);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(wight, height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin=(int)(height*0.5);
		father.addView(fireworkView, params);
		// Face images are requested up front, and the 25-second auto-close timer starts here.
		getalreadexcard();
		closethiswindow();
	}

	private Bitmap cardDefouces;
	private Bitmap cardDefault;
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(cardDefouces==null||cardDefault==null){
			cardDefault=UntilTools.readBitMap(this, R.drawable.mid_card_default);
			cardDefouces=UntilTools.readBitMap(this, R.drawable.mid_card_foucs);
		}
		switch (v.getId()) {
		case R.id.mid_card1:
			if(hasFocus){
				v.setBackgroundDrawable(new BitmapDrawable(cardDefouces));
			}else{
				v.setBackgroundDrawable(new BitmapDrawable(cardDefault));
			}
			break;
		case R.id.mid_card2:
			if(hasFocus){
				v.setBackgroundDrawable(new BitmapDrawable(cardDefouces));
			}else{
				v.setBackgroundDrawable(new BitmapDrawable(cardDefault));
			}
			break;
		case R.id.mid_card3:
			if(hasFocus){
				v.setBackgroundDrawable(new BitmapDrawable(cardDefouces));
			}else{
				v.setBackgroundDrawable(new BitmapDrawable(cardDefault));
			}
			break;
		case R.id.mid_card4:
			if(hasFocus){
				v.setBackgroundDrawable(new BitmapDrawable(cardDefouces));
			}else{
				v.setBackgroundDrawable(new BitmapDrawable(cardDefault));
			}
			break;
		case R.id.mid_card5:
			if(hasFocus){
				v.setBackgroundDrawable(new BitmapDrawable(cardDefouces));
			}else{
				v.setBackgroundDrawable(new BitmapDrawable(cardDefault));
			}
			break;


		}
	}
	@Override
	public void onLoadComplete(Loader<PriticipateData> completedLoader,PriticipateData data) {
		Log.e("onLoadComplete", data == null ? "NULL" : data.toString());
		if (data != null) {
			Log.e("exchangegiftedat", data.toString());
			if (data.status == 200) {
			// 抽牌成功的接口
				textexchengfalse();
				applRotation(click, 0, 90, Integer.parseInt(data.cardinfo.cardValue));
				// Removes nowLev, the level this click requested, with the Integer elements
				// unboxed for the comparison; for nogifts [2,4] and nowLev 2 the list becomes [4].
				if (nogifts != null && nogifts.size() > 0) {
					for (int i = 0; i < nogifts.size(); i++) {
						if (nogifts.get(i) == nowLev) {
							nogifts.remove(i);
						}
					}
					if (nogifts.size() > 0) {
						exchange_tv3c.setText("您获得" + nogifts.size() + "次抽牌机会");
						exchange_tv4.setText("再抽" + nogifts.size() + "次");

						// The three-second wait lets the flip finish before message 99 resets
						// every card back and re-enables clicks.
						new Thread() {
							public void run() {
								try {
									sleep(3000);
									handler.sendEmptyMessage(99);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					} else {
						textexchenggifts();
					}
				} else {
					textexchenggifts();
				}
			} else if (data.status == 503) {
				// 该等级已经点过
				textexchenggifts();
				Toast.makeText(ExchangeGiftsDialog.this, "该等级已经翻过", Toast.LENGTH_LONG).show();;

			} else {
				Toast.makeText(ExchangeGiftsDialog.this, "Sorry! service is error", Toast.LENGTH_LONG).show();;
				textexchenggifts();
			}

		} else {
			textexchenggifts();
			Toast.makeText(ExchangeGiftsDialog.this, "Sorry! service is error", Toast.LENGTH_LONG).show();;

		}
	}
	/** 禁用所有卡牌，之后按任意键可退出 */
	public void textexchenggifts() {
		try {
			if (mid_card1 != null) {
				mid_card1.setClickable(false);
				mid_card2.setClickable(false);
				mid_card3.setClickable(false);
				mid_card4.setClickable(false);
				mid_card5.setClickable(false);
			}
			// Focus moves to the panel so key presses no longer land on a card, and areadyfan
			// makes onKeyDown close the screen on the next key.
			exchange_tv4.setText(ExchangeGiftsDialog.this.getString(R.string.anyotherkey));
			canExitByKey = true;
			exchange_layout_father.setFocusable(true);
			exchange_layout_father.setFocusableInTouchMode(true);
			exchange_layout_father.requestFocus();
			exchange_layout_father.requestFocusFromTouch();
			areadyfan = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Called from message 99 to clear the click lock so the next card can be drawn.
	 */
	public void textexcheng(){
		onces =false;
	}
	/**
	 * Sets the click lock; called both when a click starts a request and again when a success
	 * arrives.
	 */
	public void textexchengfalse(){
		onces =true;
		
	}
	

	/**
	 * Maps a level to a title string resource by range: up to 5 gives level_1, 6 to 11 gives
	 * level_2, and so on, and anything above 79 gives level_15. For example, level 30 falls in 30
	 * to 34 and returns level_6; negative levels give level_1.
	 */
	public String getrankename(int rellevel) {
		String rankname = "";
		// 等级头衔
		if (rellevel <= 5) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_1);
		} else if (5 < rellevel && rellevel <= 11) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_2);
		} else if (11 < rellevel && rellevel <= 17) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_3);
		} else if (17 < rellevel && rellevel <= 24) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_4);
		} else if (24 < rellevel && rellevel <= 29) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_5);
		} else if (29 < rellevel && rellevel <= 34) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_6);
		} else if (34 < rellevel && rellevel <= 39) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_7);
		} else if (39 < rellevel && rellevel <= 44) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_8);
		} else if (44 < rellevel && rellevel <= 49) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_9);
		} else if (49 < rellevel && rellevel <= 54) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_10);
		} else if (54 < rellevel && rellevel <= 59) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_11);
		} else if (59 < rellevel && rellevel <= 66) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_12);
		} else if (66 < rellevel && rellevel <= 71) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_13);
		} else if (71 < rellevel && rellevel <= 79) {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_14);
		} else {
			rankname = ExchangeGiftsDialog.this.getString(R.string.level_15);
		}
		return rankname;
	}

	/**
	 * 按键屏蔽
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Until drawing is over this returns false without calling the superclass, so the method
		// consumes no key; afterwards any key finishes the activity.
		if (areadyfan) {
			ExchangeGiftsDialog.this.finish();
			return true;
		} else {
			return false;
		}
	}
	
	//销毁的时候清除所有的子view
	@Override
	public void onDestroy(){
		super.onDestroy();
		destroyed = true;
		// Pending messages are dropped here, but sleeping threads can still send later ones, which
		// the destroyed flag then ignores.
		handler.removeCallbacksAndMessages(null);
		loader.unregisterListener(this);
		father.removeAllViews();
		if(fireworkView!=null&&fireworkView.isRunning()){
			fireworkView.setRunning(false);
		}
		// Bitmaps are recycled only after father has removed its child views.
		if(bitmapFther!=null&&!bitmapFther.isRecycled()){
			bitmapFther.recycle();
		}
		if(cardDefault!=null&&!cardDefault.isRecycled()){
			cardDefault.recycle();
		}
		if(cardDefouces!=null&&!cardDefouces.isRecycled()){
			cardDefouces.recycle();
		}
	}
	
	/**
	 * Starts a thread that sleeps 25 seconds and then sends message 222, which finishes the
	 * activity unless it was already destroyed. An interrupt only cuts the wait short; the message
	 * is still sent.
	 */
	public 	void  	closethiswindow(){//25秒后自动关闭抽牌窗口
	new Thread(){
		@Override
		public void run(){
			try {
				sleep(25000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(222);
		}
	}.start();
	} 
	/**
	 * Levels that already have gifts, from the gifts query; replaced only when the response has a
	 * non-empty levelcount.
	 */
	private List<Integer> listlevel = new ArrayList<Integer>();
	/**
	 * Level sent with the current draw request, which onLoadComplete removes from nogifts on
	 * success. It keeps its previous value if a click finds nogifts empty.
	 */
	private int nowLev;
	/**
	 * Kept in ascending order, because getinfomation adds levels from 1 upward and removal
	 * preserves the order.
	 */
	private List<Integer> nogifts = new ArrayList<Integer>(); //没有礼物的等级

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and may
	 * update views. Codes 99, 88 and 222 are reserved, and every other code is treated as a card
	 * face index.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(destroyed){
				return;
			}
			if(msg.what==99){
				// The network images may be missing, so the bundled drawables are used instead.
				if(cardDefouces==null||cardDefault==null){
					cardDefault=UntilTools.readBitMap(ExchangeGiftsDialog.this, R.drawable.mid_card_default);
					cardDefouces=UntilTools.readBitMap(ExchangeGiftsDialog.this, R.drawable.mid_card_foucs);
				}
				if(mid_card1!=null&&mid_card2!=null&&mid_card3!=null&&mid_card4!=null&&mid_card5!=null&&cardDefault!=null){
					mid_card1.setBackgroundDrawable(new BitmapDrawable(cardDefault));
					mid_card2.setBackgroundDrawable(new BitmapDrawable(cardDefault));
					mid_card3.setBackgroundDrawable(new BitmapDrawable(cardDefault));
					mid_card4.setBackgroundDrawable(new BitmapDrawable(cardDefault));
					mid_card5.setBackgroundDrawable(new BitmapDrawable(cardDefault));												
				}
				textexcheng();
			}else if(msg.what==88){
					exchange_tv3c.setText("您获得" + nogifts.size() + "次抽牌机会");
			}else if(msg.what==222){
				finish();
			}else{
				setalreadfanpai(msg.what);
			}
		}
	};

	/**
	 * Starts a separate SelectGiftesLoader and, on a status 200 response, adds to nogifts every
	 * level from 1 to level that is not in listlevel. For level 4 and levelcount [1,3], nogifts
	 * becomes [2,4]. A failed response leaves nogifts unchanged.
	 */
	private void getinfomation(int level) {
		Log.e("getinfomation", "getinfomation");
		SelectGiftesLoader loader = new SelectGiftesLoader(this);
		loader.setParams(true);
		final int rellevelfinal = level;
		loader.registerListener(0,
				new Loader.OnLoadCompleteListener<XCGiftsData>() {
					@Override
					public void onLoadComplete(
							Loader<XCGiftsData> completedLoader,
							XCGiftsData data) {
						Log.e("getinfomation", data == null ? "NULL"
								: data.toString());
						if (data != null && data.data != null && data.status == 200) {
							// 成功的接口
							if (data.data.activity!=null) {
								if(data.data.activity.levelcount!=null&&data.data.activity.levelcount.size()>0){
								listlevel = data.data.activity.levelcount;
								}
							} 
							Log.e("listlevel",listlevel.size()+"");
							for (int i = 0; i < rellevelfinal; i++) {
								if (iss(i + 1, listlevel)) {
									// 说明该等可点但没有减
									nogifts.add((i + 1));
								}
							}
							// The count text is refreshed through message 88 on handler rather
							// than set directly here.
							new Thread(){
								@Override
								public void run(){
									handler.sendEmptyMessage(88);
								}
							}.start();
							
							Log.e("nogifts", nogifts.size()+"");
							
							
						}
					}
				});
		loader.startLoading();
	}

	/**
	 * Returns true when gettree is absent from t, including when t is empty; iss(2, [1,3]) is true
	 * and iss(3, [1,3]) is false.
	 */
	public boolean iss(int gettree, List<Integer> t) {
		boolean iss = true;
		for (int s : t) {
			if (s == gettree) {
				iss = false;
				break;
			} else {
				continue;
			}
		}
		return iss;
	}

	//卡牌点击：请求翻牌
	View.OnClickListener AllexchangeLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (onces == false ) {
				alreadyclick =1000;
				//只请求没翻过的等级
				if (nogifts != null && nogifts.size() > 0) {
					// Picks the first element that differs from rellevel; an element equal to
					// rellevel is used only when no other follows. Because nogifts is ascending,
					// rellevel 5 with [3,5] requests 3, and [5] alone requests 5. The first
					// argument to setParams is always 1.
					for (int i = 0; i < nogifts.size(); i++) {
						if (nogifts.get(i) != rellevel) {
							nowLev = nogifts.get(i);
							loader.setParams(1, nogifts.get(i));
							break;
						} else {
							nowLev = rellevel;
							loader.setParams(1, nowLev);
						}
					}
				}else{
					// With nothing pending, the current level is requested.
					loader.setParams(1, rellevel);
				}
				if (v.getId() == R.id.mid_card1) {
					click = (ImageButton) findViewById(R.id.mid_card1);
				} else if (v.getId() == R.id.mid_card2) {
					click = (ImageButton) findViewById(R.id.mid_card2);
				} else if (v.getId() == R.id.mid_card3) {
					click = (ImageButton) findViewById(R.id.mid_card3);
				} else if (v.getId() == R.id.mid_card4) {
					click = (ImageButton) findViewById(R.id.mid_card4);
				} else if (v.getId() == R.id.mid_card5) {
					click = (ImageButton) findViewById(R.id.mid_card5);
				}
				// Locking before the request starts stops a second click from overwriting click
				// and the loader parameters.
				textexchengfalse();
				loader.startLoading();
			} else {
				Toast.makeText(ExchangeGiftsDialog.this, "您点的太快了",
						Toast.LENGTH_LONG).show();
			}

		}
	};
// 预加载所有牌面图片
	public void getalreadexcard() {
		// Requests the ten face images excard_0 to excard_9, but only when the icon path is set;
		// here the second argument hashes the path without the host part.
		for (int i = 0; i < 10; i++) {
			if(GlobalConsts.ImageIconsurl!=null){
			allImageLoader.getBitmapLocalityNet("http://data.tvstore.example/tvstore/"+GlobalConsts.ImageIconsurl+"excard_"+ i + ".png"
					, XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL+String.valueOf((GlobalConsts.ImageIconsurl+"excard_"+ i + ".png").hashCode()));
			}
			}
	}
//把点击的牌换成对应的牌面

	public void setalreadfanpai(int i) {
		// Reached through the handler with a face index; fetches that face image and puts it on
		// click, building the second argument from the full-URL hash as init does.
		Bitmap bitmap=allImageLoader.getBitmapLocalityNet("http://data.tvstore.example/tvstore/"+GlobalConsts.ImageIconsurl+"excard_"+ i + ".png"
				,XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL+ String.valueOf(("http://data.tvstore.example/tvstore/"+GlobalConsts.ImageIconsurl+"excard_"+ i + ".png").hashCode()));
		Log.e("bitmap1", bitmap+"");
		click.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
	}
	
	/**
	 * Runs the first half of the flip, turning the card from start to end degrees about its own
	 * center while moving it up to 310 units deeper. When that half ends the face is applied, and
	 * SwapViews turns the card the rest of the way.
	 */
	public void applRotation(ImageButton view, float start, float end,int face) {
		if(GlobalConsts.soundPlayXCGame!=null){
			GlobalConsts.soundPlayXCGame.play(GlobalConsts.FLOP, 0);
		}
		final float centerX = view.getWidth() * 0.5f;
		final float centerY = view.getHeight() * 0.5f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 310.0f, true);
		rotation.setDuration(500);
		// fillAfter keeps the card edge-on at 90 degrees until the second half starts, so the face
		// change is not seen.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//当翻牌结束的时候调用该方法
				Log.e("onAnimationEnd", "onAnimationEnd");
				// A remote face image is used only when the icon path is longer than three
				// characters; otherwise the bundled drawable for the face is set directly. Faces
				// outside 0 to 9 change nothing in either branch, so a cardValue of 12 sends no
				// message.
				if(GlobalConsts.ImageIconsurl!=null&&GlobalConsts.ImageIconsurl.length()>3){
				for (int i = 0; i < 10; i++) {
					if (face == i) {
						  handler.sendEmptyMessage(face);
					}
				}
				}else{
					if(face==0){
						view.setBackgroundResource(R.drawable.excard_0);
					}else if(face==1){
						view.setBackgroundResource(R.drawable.excard_1);
					}else if(face==2){
						view.setBackgroundResource(R.drawable.excard_2);
					}else if(face==3){
						view.setBackgroundResource(R.drawable.excard_3);
					}else if(face==4){
						view.setBackgroundResource(R.drawable.excard_4);
					}else if(face==5){
						view.setBackgroundResource(R.drawable.excard_5);
					}else if(face==6){
						view.setBackgroundResource(R.drawable.excard_6);
					}else if(face==7){
						view.setBackgroundResource(R.drawable.excard_7);
					}else if(face==8){
						view.setBackgroundResource(R.drawable.excard_8);
					}else if(face==9){
						view.setBackgroundResource(R.drawable.excard_9);
					}
				}
				// Posted to the view's queue after the face message sent above, so the second half
				// begins after the face is set.
				view.post(new SwapViews(view));
			}
		});
		view.startAnimation(rotation);
	}

	/**
	 * Second half of the flip: turns the card from 90 to 360 degrees while the depth falls from
	 * 310 back to 0, ending flat with the face showing.
	 */
	private final class SwapViews implements Runnable {
		private ImageButton ss;

		public SwapViews(ImageButton ss) {
			this.ss = ss;
		}

		@Override
		public void run() {
			final float centerX = ss.getWidth() * 0.5f;
			final float centerY = ss.getHeight() * 0.5f;
			Rotate3dAnimation rotation = new Rotate3dAnimation(90, 360,
					centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			ss.startAnimation(rotation);
		}
	}
	/**
	 * Rotates a view about the vertical axis through a given center point, interpolating the angle
	 * linearly and moving the view along z by up to mDepthZ. With reverse true the depth grows
	 * from 0 to mDepthZ; with false it shrinks from mDepthZ to 0.
	 */
	public class Rotate3dAnimation extends Animation {
		/**
		 * 开始角度
		 */
		private final float mFromDegrees;
		/**
		 * 结束角度
		 */
		private final float mToDegrees;
		/**
		 * 内容中心点坐标
		 */
		private final float mCenterX;
		private final float mCenterY;
		/**
		 * 深度
		 */
		private final float mDepthZ;
		/**
		 * 扭转，指翻转动画后，内容的显示方向
		 */
		private final boolean mReverse;
		private Camera mCamera;

		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY, float depthZ, boolean reverse) {
			this.mFromDegrees = fromDegrees;
			this.mToDegrees = toDegrees;
			this.mCenterX = centerX;
			this.mCenterY = centerY;
			this.mDepthZ = depthZ;
			this.mReverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created here, so applyTransformation depends on initialize having run
			// first, which the animation framework does before applying it.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) { // 角度变化
			final float FromDegrees = mFromDegrees;
			// For 90 to 360 at interpolatedTime 0.5, the angle is 90 + 270 * 0.5 = 225 degrees.
			float degrees = FromDegrees
					+ (mToDegrees - mFromDegrees) * interpolatedTime;
			final float centerX = mCenterX; // 中心点坐标
			final float centerY = mCenterY;
			final Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();
			// save and restore leave the camera free of this frame's translation and rotation,
			// since the same Camera is reused on every frame.
			camera.save();
			if (mReverse) { // 扭转
				camera.translate(0, 0, mDepthZ * interpolatedTime);
			} else {
				camera.translate(0, 0, mDepthZ * (1.0f - interpolatedTime));
			}
			camera.rotateY(degrees); // rotate-y^旋转

			// getMatrix writes into the Transformation's own matrix, which is the one the view is
			// drawn with.
			camera.getMatrix(matrix);

			camera.restore();

			// 处理翻转的中心点从左上角变为中心点
			matrix.preTranslate(-centerX, -centerY);
			// preTranslate moves the center to the origin before the rotation, and postTranslate
			// moves it back afterward, so the card turns about its center.
			matrix.postTranslate(centerX, centerY);
		}
	}


}
