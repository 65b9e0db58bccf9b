/*
 * Draws a vertical level bar: a tube filled from the bottom by a cropped slice of the experience
 * image, with level and percent labels and a gift icon. The fill can only be built after a layout
 * pass, when onGlobalLayout has turned the tube's height into the vertical scale. setExpPercent
 * starts a thread that waits for that scale, then hands back to a Handler on the calling thread to
 * apply the image. getXpoint and getYpoint give a point on the bar that other code can use for
 * placement.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.classes.PaoAnimotionView;
import com.ixsario.center.utils.GetBitmapUtils;

public class XCLevelBar extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener{

	private ImageView imgGift;
	private RelativeLayout layTube, layProgress, RelayLevelBar, layFrame;
	private View innerView;
	private TextView tvPercent;
	private TextView tvLevel;
    TextView pao;
	
	private Drawable 
			lb_frame,
			lb_ruler,
			lb_back,	// 管子
			lb_exp;	// 蒙版
   
	private Bitmap 
			lb_gift;	// 礼品

	public XCLevelBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public XCLevelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCLevelBar(Context context) {
		super(context);
		init();
	}
	
	
	private int edgeLeft;
	private int edgeRight;
	private int edgeTop;
	private int edgeBottom;
	
	// read by the waiting thread in setExpPercentT
	private volatile float scale = 0 ;
	private int proheight = 0 ;
	private void init() {
		lb_gift = GetBitmapUtils.readBitMap(getContext(), R.drawable.lb_gift, null, 1);

		lb_exp = GetBitmapUtils.readDrawable(getContext(), R.drawable.lb_exp, null, 1);

		lb_back = GetBitmapUtils.readDrawable(getContext(), R.drawable.lb_back, null, 1);

		lb_frame = GetBitmapUtils.readDrawable(getContext(), R.drawable.lb_frame, null, 1);

		innerView = inflate(getContext(), R.layout.comp_level_bar, null);
		innerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(innerView);

        pao = (TextView) innerView.findViewById(R.id.pao);
		layProgress = (RelativeLayout) innerView.findViewById(R.id.layProgress);
		RelayLevelBar = (RelativeLayout) innerView.findViewById(R.id.RelayLevelBar);
		
		tvPercent = (TextView) innerView.findViewById(R.id.tvPercent);
		tvLevel = (TextView) innerView.findViewById(R.id.tvLevel);
		layTube = (RelativeLayout) innerView.findViewById(R.id.layTube);
		layFrame = (RelativeLayout) innerView.findViewById(R.id.layFrame);
		imgGift = (ImageView) innerView.findViewById(R.id.imgGift);
		
		imgGift.setImageBitmap(lb_gift);
		layTube.setBackgroundDrawable(lb_back);
		layProgress.setBackgroundDrawable(lb_exp);
		layFrame.setBackgroundDrawable(lb_frame);
		
		// Size comes from UIUtils: width 1920 and height 1080 give 106 by 961 after integer
		// division.
		LayoutParams layout  = new LayoutParams(UIUtils.getWidth()/18, UIUtils.getHeight()*89/100);
		RelayLevelBar.setLayoutParams(layout);
		
		// Fires on every layout pass, refreshing scale and the edge values each time.
		layTube.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	/**
	 * 获取图片的x坐标
	 */
	public Integer getXpoint(){
		// Horizontal centre of the gift icon in its parent's coordinates: left 10 and right 50
		// give 30.
		return imgGift.getLeft()+ (int)( (imgGift.getRight()-imgGift.getLeft())*0.5);
	}
	/**
	 * 图片的y坐标
	 */
	public Integer getYpoint() {
		// Span from the tube's top to the progress layer's bottom, filled to
		// GlobalConsts.levelProgress percent. With span 800, progress 25 and tube top 40, the
		// result is 800 - 200 + 5 + 40 = 645.
		int Allght = layProgress.getBottom()-layTube.getTop();
		
		int haha = Allght-(int)( GlobalConsts.levelProgress*Allght*0.01);
		int relPonit = haha+5+layTube.getTop();
	 
		return relPonit;

	}
	public Integer getTopheight() {
		return layTube.getTop();

	}
	
	
	private PaoAnimotionView pao2;
	
	public void startAnimotionPao(int x ,int y){
	}

	public void stopAnimotionPao(){
		// When pao2 is null the view is left alone, but GlobalConsts.paoTag is cleared either way.
		if(pao2 != null){
			pao2.removeView();
			RelayLevelBar.removeView(pao2);
			pao2 = null;
		}
		GlobalConsts.paoTag = false;
	}

	
	public void setLevel(int level) {
		// Level 5 shows Lv5.
		tvLevel.setText(String.format("Lv%d", level));

	}

	/**
	 * Must be called on a thread with a Looper, which the Handler binds to. proheight is assigned
	 * after the thread starts, but that Handler runs only after this method returns, so it sees
	 * the new value. Percent 42 shows 42%.
	 */
	public void setExpPercent(int percent) {
		setExpPercentT(percent);
		proheight = percent;
		tvPercent.setText(String.format("%d%%", percent));
	}
	
	private void setExpPercentT(final int percent){
		
		final Handler hPer = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				if(msg.what == 1){

					// A newer setExpPercent call changes proheight, so older results are dropped
					// and only the latest percent is drawn; negative values draw nothing.
					if(percent<0 || percent != proheight){
						return;
					}
					layProgress.setBackgroundDrawable(getProgressImage(percent));
					
				}
				super.handleMessage(msg);
			}
			
		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Loops until onGlobalLayout sets a nonzero scale, which happens once the tube has
				// been laid out with some height.
				while(true){
					
					if(scale == 0){
						
					}else{
						break;
					}
				}
				hPer.sendEmptyMessage(1);
				
			}
		}).start();
		
	}

	/**
	 * Takes the bottom h rows of lb_exp, with h being percent of its height: height 400 at 37
	 * gives rows 252 to 399. Width is scaled by density and height by scale. A zero result becomes
	 * one row, and anything above 100 returns null.
	 */
	private Drawable getProgressImage(int percent) {
		Bitmap proc = BitmapFactory.decodeResource(getResources(), R.drawable.lb_exp);
		// 获得图片的宽高
		int width = proc.getWidth();
		int height = proc.getHeight();
		// 取得想要缩放的matrix参数
		Matrix m = new Matrix();
		m.postScale(UIUtils.getDensity(), scale);
		// 得到新的图片
		
		int h = (int) (height * percent *0.01);
		if (h == 0) {
			h = 1;
		}
		BitmapDrawable drawable = null;
		// Returns null unless 0 < h <= height.
		if (height - h >= 0 && width > 0 && h > 0) {
			Bitmap newBmp = Bitmap.createBitmap(proc, 0, height - h, width, h, m, false);

			drawable = new BitmapDrawable(newBmp);
		}

		return drawable;
	}
	
	@Override
	public void onGlobalLayout() {
		int h = layTube.getHeight();
		// A tube 747 px high gives 747 × 0.001339 ≈ 1.0002.
		scale = (float) (h * 0.001339);
		edgeLeft = layTube.getLeft();
		edgeRight = layTube.getRight();
		edgeTop = layTube.getTop();
		edgeBottom = layTube.getBottom();
	} 
	
	 class ExplosionView extends ImageView{

	    	public ExplosionView(Context context) {
	    		super(context);
	    	}
	    	
	    	
	    }
}
