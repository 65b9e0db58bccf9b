/*
 * Shows one device in a cell: an image on a left pane, an icon, a label, a score line, and four
 * progress bars, each paired with a change value and an arrow image. init looks up all the
 * children once from the inner layout, and callers fill them through the setters. When layout
 * params with explicit pixel sizes are set, resize sizes and spaces each child as a fraction of
 * the cell's width or height, so the proportions follow the cell. getBackground gives a different
 * drawable for the focused and unfocused states.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public class MoreHelp_DeviceView extends BaseNoBigLayout {
	ImageView dev_icon,deviceImg;
	RelativeLayout left_device,right_device,container_outdevice,soceRightTop;
	/**
	 * Stored before init, which reads it for the background drawable; setfendevice reads it for
	 * the string lookup, and setContext can replace it.
	 */
	Context context;
	int backG;
	public static final int MODE_RECOMMEND = 1;
	public static final int MODE_NEW = 2;
	TextView bottomTextview,fendevice,socre,socre1,socre2,socre3,socreplass,socreplass1,socreplass2,socreplass3;
	LinearLayout devlayout2,devlayout3,devlayout4,devlayout5;
	ProgressBar tgtyBar,tgtyBar1,tgtyBar2,tgtyBar3;
	/**
	 * Each arrow image pairs with the socreplass view of the same suffix; setdownTextandColor
	 * picks the pair by a number from 1 to 4.
	 */
	ImageView up_downimg,up_downimg1,up_downimg2,up_downimg3;
	public MoreHelp_DeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public MoreHelp_DeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public MoreHelp_DeviceView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	@Override
	protected int getViewLayout() {
		return R.layout.item_more_device_view;
	}
	public ImageView getImagView(){
		return deviceImg;
	}
	public ImageView getImagView_icon(){
		return dev_icon;
	}
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// FILL_PARENT (-1) and WRAP_CONTENT (-2) are not pixel sizes. Scaling children from them
		// would give negative sizes, so only explicit sizes resize.
		if (params.width >= 0
				&& params.height >= 0) {
			resize(params);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Reads innerView, so it must run after the superclass constructor has set it up; a missing
	 * R.id.container_device would make the next line throw.
	 */
	private void init() {
		
		container_outdevice=(RelativeLayout) innerView.findViewById(R.id.container_device);
		container_outdevice.setBackgroundDrawable(GetBitmapUtils.getDrawable(context, R.drawable.bg_device_default,4));
		left_device=(RelativeLayout) innerView.findViewById(R.id.left_device);	
		right_device=(RelativeLayout) innerView.findViewById(R.id.right_device);

		dev_icon=(ImageView) innerView.findViewById(R.id.dev_icon);
		deviceImg= (ImageView) innerView.findViewById(R.id.deviceImg);
		bottomTextview=(TextView) innerView.findViewById(R.id.bottomTextview);
		
		devlayout2=(LinearLayout) innerView.findViewById(R.id.devlayout2);
		devlayout3=(LinearLayout) innerView.findViewById(R.id.devlayout3);
		devlayout4=(LinearLayout) innerView.findViewById(R.id.devlayout4);
		devlayout5=(LinearLayout) innerView.findViewById(R.id.devlayout5);

		
		soceRightTop=(RelativeLayout) innerView.findViewById(R.id.soceRightTop);
		
		tgtyBar=(ProgressBar) innerView.findViewById(R.id.tgtyBar);
		tgtyBar1=(ProgressBar) innerView.findViewById(R.id.tgtyBar1);
		tgtyBar2=(ProgressBar) innerView.findViewById(R.id.tgtyBar2);
		tgtyBar3=(ProgressBar) innerView.findViewById(R.id.tgtyBar3);
		
		up_downimg=(ImageView) innerView.findViewById(R.id.up_downimg);
		up_downimg1=(ImageView) innerView.findViewById(R.id.up_downimg1);
		up_downimg2=(ImageView) innerView.findViewById(R.id.up_downimg2);
		up_downimg3=(ImageView) innerView.findViewById(R.id.up_downimg3);
		
		socre=(TextView) innerView.findViewById(R.id.socre);
		socre1=(TextView) innerView.findViewById(R.id.socre1);
		socre2=(TextView) innerView.findViewById(R.id.socre2);
		socre3=(TextView) innerView.findViewById(R.id.socre3);
		
		socreplass=(TextView) innerView.findViewById(R.id.socreplass);
		socreplass1=(TextView) innerView.findViewById(R.id.socreplass1);
		socreplass2=(TextView) innerView.findViewById(R.id.socreplass2);
		socreplass3=(TextView) innerView.findViewById(R.id.socreplass3);
		fendevice=(TextView) innerView.findViewById(R.id.fendevice);
	}

	private void resize(ViewGroup.LayoutParams params) {
	
		// All sizes are fractions of the pixel size passed to setLayoutParams, truncated by the
		// int cast; the examples below use a 700 x 350 cell.
		int realWidth = params.width;
		int realHeight = params.height;
		
		UIUtils.setViewSizeX(left_device, (int) (realWidth * 0.286));// 左边屏幕
		// The right pane takes the rest of the width rather than its own fraction, so the two
		// panes always add up to realWidth: 200 + 500 for width 700.
		UIUtils.setViewSizeX(right_device, realWidth-(int) (realWidth * 0.286));// 右边屏幕
		
		// For 700 x 350 the device image is (int)179.9 = 179 wide and (int)297.5 = 297 tall.
		UIUtils.setViewSizeX(deviceImg, (int) (realWidth * 0.257));
		UIUtils.setViewSizeY(deviceImg, (int) (realHeight * 0.850));
		
		UIUtils.setViewSizeX(soceRightTop, (int) (realWidth * 0.170));
		// Both sides come from realWidth, so this area stays square: 119 x 119 for width 700.
		UIUtils.setViewSizeY(soceRightTop, (int) (realWidth * 0.170));
		
		// Each bar is (int)278.6 = 278 px wide and (int)28.0 = 28 px tall for a 700 x 350 cell.
		UIUtils.setViewSizeX(tgtyBar, (int) (realWidth * 0.398));
		UIUtils.setViewSizeX(tgtyBar1, (int) (realWidth * 0.398));
		UIUtils.setViewSizeX(tgtyBar2, (int) (realWidth * 0.398));
		UIUtils.setViewSizeX(tgtyBar3, (int) (realWidth * 0.398));
		
		UIUtils.setViewSizeY(tgtyBar, (int) (realHeight * 0.08));
		UIUtils.setViewSizeY(tgtyBar1, (int) (realHeight * 0.08));
		UIUtils.setViewSizeY(tgtyBar2, (int) (realHeight * 0.08));
		UIUtils.setViewSizeY(tgtyBar3, (int) (realHeight * 0.08));
		UIUtils.setViewSizeX(up_downimg, (int) (realWidth * 0.050));
		UIUtils.setViewSizeY(up_downimg, (int) (realHeight * 0.080));
		UIUtils.setViewSizeX(up_downimg1, (int) (realWidth * 0.050));
		UIUtils.setViewSizeY(up_downimg1, (int) (realHeight * 0.080));
		UIUtils.setViewSizeX(up_downimg2, (int) (realWidth * 0.050));
		UIUtils.setViewSizeY(up_downimg2, (int) (realHeight * 0.080));
		UIUtils.setViewSizeX(up_downimg3, (int) (realWidth * 0.050));
		UIUtils.setViewSizeY(up_downimg3, (int) (realHeight * 0.080));
		// 修改分数界面的字体标签
		DirectoryUtils.setTextSize(socreplass, 32);
		DirectoryUtils.setTextSize(socreplass1, 32);
		DirectoryUtils.setTextSize(socreplass2, 32);
		DirectoryUtils.setTextSize(socreplass3, 32);
		// If a margin call throws, the rest of the margins are skipped and the stack trace is
		// printed, while the sizes already applied stay.
		try {	
			UIUtils.setViewMarginSize(deviceImg, 0, UIUtils.dipToPx(5), 0, 0);
			// Only the first devlayout gets a top margin, 14% of the height, and each of the four
			// gets a 5% bottom margin: 49 px and (int)17.5 = 17 px for height 350.
			UIUtils.setViewMarginSize(devlayout2,  0, (int) (realHeight * 0.14), 0,(int) (realHeight * 0.05));
			UIUtils.setViewMarginSize(devlayout3,  0, 0, 0, (int) (realHeight * 0.05));
			UIUtils.setViewMarginSize(devlayout4,  0, 0, 0, (int) (realHeight * 0.05));
			UIUtils.setViewMarginSize(devlayout5,  0, 0, 0, (int) (realHeight * 0.05));
			UIUtils.setViewMarginSize(tgtyBar,  UIUtils.dipToPx(8), 0, 0, 0);
			UIUtils.setViewMarginSize(tgtyBar1,  UIUtils.dipToPx(8), 0, 0, 0);
			UIUtils.setViewMarginSize(tgtyBar2,  UIUtils.dipToPx(8), 0, 0, 0);
			UIUtils.setViewMarginSize(tgtyBar3,  UIUtils.dipToPx(8), 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setBackgruodDevcies(int device){
		UntilTools.setImageViewBitMap(mContext, deviceImg, device);
	}
	public void setfendevice(int socres){
		// Appends the moneyfen string to the number, so 85 shows as "85" followed by that string.
		fendevice.setText(socres+context.getString(R.string.moneyfen));
	}
	public void setbottomTextview(CharSequence  text){
		bottomTextview.setText(text);
	}
	public void setdev_icon(int drawble){
		dev_icon.setBackgroundResource(drawble);
		UntilTools.setImageViewBitMap(mContext, dev_icon, drawble);
	}
	public void settgtyBar(int scores){
		// ProgressBar clamps the value to its range, whose maximum is 100 unless the layout sets
		// another.
		tgtyBar.setProgress(scores);
	}
	public void settgtyBar1(int scores){
		tgtyBar1.setProgress(scores);
	}
	public void settgtyBar2(int scores){
		tgtyBar2.setProgress(scores);
	}
	public void settgtyBar3(int scores){
		tgtyBar3.setProgress(scores);
	}
	/**
	 * which from 1 to 4 picks socreplass to socreplass3 with the matching arrow; any other value
	 * changes nothing. A negative ch is shown as its magnitude in red with the down icon, so -7
	 * shows "7"; zero or more only sets the text, so 5 shows "5".
	 */
	public void setdownTextandColor(int which,int ch){
		if (which==1) {
			if (ch<0) {
				ch=ch*(-1);
				socreplass.setText(""+ch);
				up_downimg.setBackgroundResource(R.drawable.icon_down);
				socreplass.setTextColor(Color.RED);
			}else{
				socreplass.setText(""+ch);
			}
		}else if (which==2) {
			if (ch<0) {
				ch=ch*(-1);
				socreplass1.setText(""+ch);
				up_downimg1.setBackgroundResource(R.drawable.icon_down);
				socreplass1.setTextColor(Color.RED);
			}else{
				socreplass1.setText(""+ch);
			}
		}else if (which==3) {
			if (ch<0) {
				ch=ch*(-1);
				socreplass2.setText(ch+"");
				up_downimg2.setBackgroundResource(R.drawable.icon_down);
				socreplass2.setTextColor(Color.RED);
			}else{
				socreplass2.setText(ch+"");
			}
		}else if (which==4) {
			if (ch<0) {
				ch=ch*(-1);
				socreplass3.setText(ch+"");
				up_downimg3.setBackgroundResource(R.drawable.icon_down);
				socreplass3.setTextColor(Color.RED);
			}else{
				socreplass3.setText(ch+"");
			}
		}
		
	
	}
	@Override
	protected int getBackground(boolean hasFocus) {
		// Returns the focus drawable when hasFocus is true, else the same default drawable that
		// init sets.
		return hasFocus ? R.drawable.bg_device_focus : R.drawable.bg_device_default;
	}
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
}
}
