/*
 * Horizontal scroll strip that keeps its own position counter next to each real scroll, plus flags
 * that tell whether the last step was clamped at the start or at the end.
 */
package com.ixsario.android.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SelectBarView extends HorizontalScrollView {

	public static final int COUNT=120;
	private boolean isEnd=false;
	private boolean isBefore=true;
	private boolean isFirst=true;
	private int count = COUNT;

	public SelectBarView(Context context) {
		super(context);
		init();
	}

	public SelectBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SelectBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		scrollTo(0, 0);
		count = 120;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Returning false reports the event as not consumed, so the parent still sees it.
		return false;
	}

	public boolean isEnd(){
		return isEnd;
	}
	
	public boolean isBefore(){
		return isBefore;
	}
	
	@Override
	public void scrollBy(int x, int y) {
		if (this.getChildCount() > 0) {
			int rightPos = this.getWidth();
			// Example with width 1000 and count 120: x=-150 gives -30, which is below 150, so
			// isBefore is set and count becomes 150.
			int leftPos=this.count+x;
			 this.isEnd= false;
			this.isBefore=false;
			if(leftPos<Math.abs(x)){
				this.isBefore=true;
				this.count=Math.abs(x);
			}else if (leftPos> rightPos- x) {
				this.isEnd= true;
				this.count =rightPos- Math.abs(x);
			}else{
				this.count=leftPos;
			}
		}
		super.scrollBy(x, y);
	}
}
