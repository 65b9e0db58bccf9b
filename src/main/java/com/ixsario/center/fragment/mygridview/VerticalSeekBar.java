/*
 * Draws a vertical slider from two drawables loaded in the constructor: a background track and a
 * thumb. Callers must set the background and thumb sizes and then call resetData, which derives
 * the thumb's travel length and column. Only after that should they call refresh or setMax, which
 * place the thumb for a progress value, redraw it and notify the listener. Touches are consumed
 * without moving the thumb, so progress changes only through refresh.
 */
package com.ixsario.center.fragment.mygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.android.applicationxc.R;

public class VerticalSeekBar extends View {

	private static final String TAG = "VerticalSeekBar";

	public interface OnVerticalSeekBarChangeListener
	{
		void onProgressChanged(VerticalSeekBar seekBar, int progress);
	}

	private int m_nMax = 100;
	
	private int m_nBackGroudWidth;
	private int m_nBackGroudHeight;
	private int m_nThumbWidth;
	private int m_nThumbHeight;
	private int m_nSeekBarHeight;
	
	private int m_nThumbLeft;
	private int m_nThumbTop;
	private int m_nProgress;
	
	private Drawable mBackGroud;
	private Drawable mThumb;
	private OnVerticalSeekBarChangeListener mListener;
	
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackGroud = context.getResources().getDrawable(R.drawable.progressbar_back);
		mBackGroud.getIntrinsicHeight();
		mBackGroud.getIntrinsicWidth();
		mThumb = context.getResources().getDrawable(R.drawable.progressbar_seek);
	}
	
	/***
	 * 用于对成员变量重新赋值
	 */
	public void resetData()
	{
		Log.i(TAG, "m_nThumbWidth=" + m_nThumbWidth + ",m_nThumbHeight=" + m_nThumbHeight);
		// Travel length for the thumb's top edge. For example, a background of 300 and a thumb of
		// 40 give 260, which keeps the thumb inside the track.
		this.m_nSeekBarHeight = this.m_nBackGroudHeight - this.m_nThumbHeight;
		// Centers the thumb horizontally: a background of 50 and a thumb of 30 give a left edge of
		// 10.
		this.m_nThumbLeft = (int) ((m_nBackGroudWidth - m_nThumbWidth) *0.5);
		mBackGroud.setBounds(0, 0, m_nBackGroudWidth, m_nBackGroudHeight);
	}
	
	public void setBackGroudWidth(int nWidth)
	{
		m_nBackGroudWidth = nWidth;
	}
	
	public void setBackGroudHeight(int nHeight)
	{
		m_nBackGroudHeight = nHeight;
	}
	
	public void setThumbWidth(int nWidth)
	{
		m_nThumbWidth = nWidth;
	}

	public void setThumbHeight(int nHeight)
	{
		m_nThumbHeight = nHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		Log.i(TAG, "width=" + width);
		mBackGroud.draw(canvas);
		mThumb.draw(canvas);
		Log.i(TAG, "调用onDraw ");
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return true;
	}

	public void refresh(int progress)
	{
		// Higher progress moves the thumb up. With max 100 and travel 260, progress 25 gives a top
		// of (100-25)*260/100 = 195, and progress 100 gives 0. m_nMax must be nonzero because it
		// is the divisor.
		m_nThumbTop = (m_nMax - progress) * m_nSeekBarHeight / m_nMax;
		mThumb.setBounds(m_nThumbLeft, m_nThumbTop, m_nThumbLeft + m_nThumbWidth, m_nThumbTop + m_nThumbHeight);
		invalidate();
		if(mListener != null)
		{
			mListener.onProgressChanged(this, progress);
		}
	}
	
	public void setListener(OnVerticalSeekBarChangeListener a_Listen)
	{
		mListener = a_Listen;
	}
	
	public void setMax(int max)
	{
		m_nMax = max;
		// Puts the thumb at the bottom and reports progress 0 to any listener.
		refresh(0);
	}
}
