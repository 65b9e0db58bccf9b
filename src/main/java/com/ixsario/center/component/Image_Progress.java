/*
 * An ImageView whose width follows either a progress value or a maximum, chosen by flag. It keeps
 * its own reference to its layout params and refreshes it whenever params are set or read with a
 * non-null result. setProgress writes the width only when flag is true, and setMax only when flag
 * is false. Neither one requests a layout, so a change shows after the next layout pass.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Image_Progress extends ImageView{
	
	private float progress;
	private int max;
	private boolean flag;
	/**
	 * Until real params are set or read, width writes land only on this private default.
	 */
	private ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
	public Image_Progress(Context context){
		super(context); 
		 
	}
	public Image_Progress(Context context, float progress,int max){
		super(context);
		this.progress=progress;
		this.max=max;
	 
	}
	public Image_Progress(Context context, AttributeSet attrs){
		super(context, attrs);
		
	}

	public Image_Progress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	@Override
    @ViewDebug.ExportedProperty(deepExport = true, prefix = "layout_")
    public ViewGroup.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams params = super.getLayoutParams();
		if (params != null) {
			// Keeps lp pointing at the params the view actually uses, so later width writes reach
			// them.
			lp = params;
		}
		return params;
	}
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		lp = params;
		super.setLayoutParams(params);
	}
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
		if (flag) {
			// The cast truncates, so a progress of 45.8 gives a width of 45 pixels.
			lp.width = (int)progress;
		}
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
		if (!flag) {
			lp.width = max;
		}
	}
}
