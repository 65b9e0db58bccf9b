/*
 * An abstract focusable RelativeLayout that inflates a subclass layout and registers itself as its
 * own touch and click listener. Taps reach a ViewClickListener through the same shared 500 ms gate
 * in onTouch and onClick. On each focus change it re-reads setSwitchScale to choose a grow or
 * shrink effect, and sets the background for the new state. Positive resource ids other than the
 * white color are loaded through GetBitmapUtils.getDrawable. Any other id goes to
 * setBackgroundResource. A FocusCallback then receives this view, the focus state and its id.
 */
package com.ixsario.center.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.fensadex.devlib.R;
import com.fensadex.utils.AnimateUtils;
import com.ixsario.center.utils.GetBitmapUtils;

public abstract class BaseScaleLayout extends RelativeLayout implements
		View.OnTouchListener, View.OnClickListener {

	protected View innerView;
	public int itemId = 0;

	public interface FocusCallback {
		/**
		 * Unlike the no-scale variant, this callback also receives the view itself.
		 */
		void onFocusChanged(View v, boolean gainFocus, int id);
	}

	protected abstract int getViewLayout();

	protected abstract int getBackground(boolean focused);

	FocusCallback callback = null;
	private int imageId;

	public void setFocusCallback(FocusCallback callback) {
		this.callback = callback;
	}

	public interface ViewClickListener {
		void onViewClick(View v);
	}

	ViewClickListener listener;

	public void setOnViewClickListener(ViewClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Pairs by suffix: saBigN animates from 1.0 to scaleFactorN, and saSmallN animates from
	 * scaleFactorN back to 1.0. Both use intervalFactorN. For suffix 1 that is 1.0 to 1.14 with
	 * 180.
	 */
	private ScaleAnimation saBig,saBig1,saBig2,saBig3;
	private ScaleAnimation saSmall,saSmall1,saSmall2,saSmall3;
	private int intervalFactor = 80;
	private int intervalFactor1 = 180;
	private int intervalFactor2 = 200;

	private int intervalFactor3 = 130;
	private float scaleFactor = 1.08f;
	private float scaleFactor1 = 1.14f;
	private float scaleFactor2 = 1.15f;
	private float scaleFactor3 = 1.06f;
	/**
	 * Starts at -1 and is overwritten from setSwitchScale at the start of every focus change.
	 */
	private int swictScale = -1;


	long lastEventTime = 0;
	long newEventTime = 0;

	public BaseScaleLayout(Context context) {
		super(context);
		init();
	}

	public BaseScaleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseScaleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Field initializers run before this, so the animations are built from the values declared
	 * above. Changing those fields later does not affect animations that are already built.
	 */
	private void init() {

		innerView = inflate(getContext(), getViewLayout(), null);
		innerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		addView(innerView);
		this.setFocusable(true);
		this.setOnClickListener(this);
		// In touch mode, the first tap on an unfocused view only takes focus and skips onClick.
		// onTouch still sees its ACTION_UP and reports the tap.
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		this.setOnTouchListener(this);

		saBig = AnimateUtils.getScaleAnimation(1.0f, scaleFactor,
				intervalFactor, true);
		saBig1 = AnimateUtils.getScaleAnimation(1.0f, scaleFactor1,
				intervalFactor1, true);
		saBig2 = AnimateUtils.getScaleAnimation(1.0f, scaleFactor2,
				intervalFactor2, true);
		saBig3 = AnimateUtils.getScaleAnimation(1.0f, scaleFactor3,
				intervalFactor3, true);
		saSmall = AnimateUtils.getScaleAnimation(scaleFactor, 1.0f,
				intervalFactor, true);
		saSmall1 = AnimateUtils.getScaleAnimation(scaleFactor1, 1.0f,
				intervalFactor1, true);
		saSmall2 = AnimateUtils.getScaleAnimation(scaleFactor2, 1.0f,
				intervalFactor2, true);
		saSmall3 = AnimateUtils.getScaleAnimation(scaleFactor3, 1.0f,
				intervalFactor3, true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			newEventTime = System.currentTimeMillis();
			// The first accepted event sets the time. Later events only pass if more than 500 ms
			// have gone by since then.
			if (lastEventTime == 0
					|| newEventTime - lastEventTime > 500) {
				lastEventTime = newEventTime;
				if (listener != null) {
					listener.onViewClick(v);
				}
			}
			break;
		}
		// Leaves the event unconsumed so focus and click handling still run.
		return false;
	}

	@Override
	public void onClick(View v) {
		newEventTime = System.currentTimeMillis();
		if (lastEventTime == 0
				|| newEventTime - lastEventTime > 500) {
			lastEventTime = newEventTime;
			if (listener != null) {
				listener.onViewClick(v);
			}
		}
	}

	/**
	 * Zero styles this layout itself; otherwise the id must resolve inside it, as findViewById is
	 * not null-checked.
	 */
	protected int getBackgroundResId() {
		return 0;
	}

	/**
	 * Hook for the focus effect: 0 to 3 pick the matching saBig/saSmall pair, 4 uses property
	 * animators, and any other value, including this default -1, falls to pair 0.
	 */
	protected int setSwitchScale(){
		return -1;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		swictScale = setSwitchScale();
		Log.e("setSwitchScale", "setSwitchScale---"+swictScale);
		if (gainFocus) {
			this.bringToFront();
			// 设置背景的图片

			if (getBackgroundResId() == 0) {
				imageId = getBackground(true);
				// In the else path getBackground(true) is called a second time, so any side effect
				// in an override runs twice.
				if (imageId > 0&&imageId!=R.color.white) {
					setBackgroundDrawable(GetBitmapUtils.getDrawable(getContext(), imageId,3));
				} else {
					this.setBackgroundResource(getBackground(true));
				}
			} else {
				imageId = getBackground(true);
				if (imageId > 0&&imageId!=R.color.white) {
					findViewById(getBackgroundResId()).setBackgroundDrawable(GetBitmapUtils.getDrawable(getContext(), imageId,3));
				} else {
					findViewById(getBackgroundResId()).setBackgroundResource(
							getBackground(true));
				}
			}
			// 设置动画缩放
			switch (swictScale){
			case 0:
				startAnimation(saBig);
				break;
			case 1:
				startAnimation(saBig1);
				break;
			case 2:
				startAnimation(saBig2);
				break;
			case 3:
				Log.e("放大", "3");
				startAnimation(saBig3);
				break;
			case 4:   				
				// Property animators change scaleX and scaleY for real, and the values stay after
				// the animation ends. The loss branch sets them back to 1.0.
				AnimatorSet animSet=new AnimatorSet();
				ObjectAnimator oa1=ObjectAnimator.ofFloat(this, "scaleX", 1.14f);
				ObjectAnimator oa2=ObjectAnimator.ofFloat(this, "scaleY", 1.14f);
				animSet.play(oa1).with(oa2);        
				// Duration in milliseconds for both animators of the grow step.
				animSet.setDuration(180);  
				animSet.start();
				break;
			default:
				startAnimation(saBig);
				break;
			}
		} else {

			if (getBackgroundResId() == 0) {
				imageId = getBackground(false);
				if (imageId > 0&&imageId!=R.color.white) {
					setBackgroundDrawable(GetBitmapUtils.getDrawable(getContext(), imageId,3));
				} else {
					this.setBackgroundResource(getBackground(false));
				}
			} else {
				imageId = getBackground(false);
				if (imageId > 0&&imageId!=R.color.white) {
					findViewById(getBackgroundResId()).setBackgroundDrawable(GetBitmapUtils.getDrawable(getContext(), imageId,3));
				} else {
					findViewById(getBackgroundResId()).setBackgroundResource(
							getBackground(false));
				}
			}
			// 设置动画缩放
			
			switch (swictScale){
			case 0:
				startAnimation(saSmall);
				break;
			case 1:
				startAnimation(saSmall1);
				break;
			case 2:
				startAnimation(saSmall2);
				break;
			case 3:
				Log.e("缩小", "3");
				startAnimation(saSmall3);
				break;
			case 4:
				// No duration is set here, so the shrink takes ValueAnimator's default of 300 ms,
				// not the 180 ms of the grow step.
				AnimatorSet animSet2=new AnimatorSet();
				ObjectAnimator oa1=ObjectAnimator.ofFloat(this, "scaleX", 1.00f);
				ObjectAnimator oa2=ObjectAnimator.ofFloat(this, "scaleY", 1.00f);
				animSet2.play(oa1).with(oa2); 
				animSet2.start();
				break;
			default:
				startAnimation(saSmall);
				break;
			}
		}

		// Runs after the background and animation have been started, on both gain and loss.
		if (callback != null) {
			callback.onFocusChanged(this, gainFocus, this.getId());
		}
	}

}
