/*
 * Draws a small group of bubble images that rise from a fixed point (x, y) and fade out. The
 * constructor seeds one bubble. creatView starts a background MyThread that, every 190 to 239 ms,
 * moves, fades, removes and refills the bubbles in the shared Vector. onDraw paints them and at
 * once asks for the next frame. Both sides hold the Vector's lock for a whole pass, and removeView
 * stops the thread by clearing flag.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.GlobalConsts;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * 
 *  重写view
 *  在给定位置绘制不断上升并逐渐变淡的泡泡，
 *  泡泡的位置和透明度由子线程MyThread定时更新。
 *
 */
public class PaoAnimotionView extends View
{
	int alpha = 200;
	public boolean flag = true;
	boolean running = false;
	Random random = new Random();
	Vector<PaoBitmap> list = new Vector< PaoBitmap>();
	Map<Integer,Bitmap> map = new HashMap<Integer,Bitmap>();
	volatile MyThread thread; 	// 当前动画线程
	/**
	 * Images used for refilled bubbles, picked in turn by index; since index starts at 1, refills
	 * go pao_image2, pao_image1, pao_image3, then repeat.
	 */
	int arraylist[] = {R.drawable.pao_image3,R.drawable.pao_image2,R.drawable.pao_image1};
	int index = 1;
	float x;
	float y;
	int height;
	public PaoAnimotionView(Context context,float x,float y) {
		super(context);
		this.x=x;
		this.y=y;
        // Replaces the field's empty Vector with one holding a single bubble at (x, y); nothing
        // moves until creatView starts the thread.
        list = getBitmap();
	}

	/**
	 * MyView重写draw方法，在方法内循环Vector中存放的PaoBitmap对象的集合，来绘制不同位置的泡泡
	 */
    @Override
    protected void onDraw(Canvas canvas) {
    	Paint paint = new Paint();
		synchronized (list) {
	    	for (int i=0;i<list.size();i++) {
	    			paint.setAlpha(list.get(i).getAlpha());
	    	    	// Subtracting half the bitmap's width and height makes (getX, getY) the
	    	    	// bubble's centre rather than its top-left corner.
	    	    	canvas.drawBitmap(list.get(i).getBitmap(), list.get(i).getX()-list.get(i).getBitmap().getWidth()/2, list.get(i).getY()-list.get(i).getBitmap().getHeight()/2, paint);
			}
		}
    	// Invalidating inside onDraw schedules another draw straight away, so the view repaints
    	// continuously whether or not the thread changed anything.
    	invalidate();
    }
    
    /**
     * 获得泡泡的Vector集合，第一个位置初始化一个小泡泡
     */
    private Vector<PaoBitmap> getBitmap(){
    	
    	Vector<PaoBitmap> list = new Vector<PaoBitmap>();
    	list.add(new PaoBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pao_image3),x,y));
    	return list;
    }
	
	class MyThread extends Thread{
		@Override
		public void run(){
			// The loop ends once removeView clears flag, or once creatView has stored a newer
			// thread in the field, so a replaced thread stops after its current tick.
			while(flag && thread == this){
				try {
					sleep(random.nextInt(50)+190);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (list) {
			    	for (int i=0;i<list.size();i++) {
			    		if(list.get(i).getY()>0){
			    			// Example: a bubble at y 100 reaches 0 after four ticks and is removed
			    			// in that fourth tick. Drift follows list position, so a bubble
			    			// changes direction when an earlier one is removed.
			    			list.get(i).setY(list.get(i).getY()-25);
			    			if(i==0){
			    				list.get(i).setX(list.get(i).getX()+1);
			    			}else if(i==1){
			    				list.get(i).setX(list.get(i).getX()-1);
			    			}else{
			    				list.get(i).setX(list.get(i).getX());
			    			}
			    		}
			    		if(list.get(i).getAlpha()<=0){
							list.get(i).setAlpha(0);
						}else{
							list.get(i).setAlpha(list.get(i).getAlpha()-20);
						}
			    		if(list.get(i).getY()<=0||list.get(i).getAlpha()<=0){
			    			// Stepping i back makes the next pass read the element that shifted
			    			// into this slot.
			    			list.remove(i--);
			    		}
					}
			    	 // At most one bubble is added per tick, always starting at the origin point.
			    	 if(list.size()<3){
							if(index>2){
								index=0;
							}
			    		 list.add(new PaoBitmap(BitmapFactory.decodeResource(getResources(), 
			    		 arraylist[index++]),x,y));
			    	 }
				}
			}
		}
	}   
	
	/**
	 * 移除View方法
	 */
	public void removeView(){
		// The thread sees flag on its next loop check; clearing running lets a later creatView
		// start a fresh thread.
		flag = false;
		running = false;
		GlobalConsts.paoTag = true;
	}
	/**
	 * 当其disable时,再次执行该方法，及重新初始化了
	 * 
	 */
	public void creatView(){
		flag = true;
		if(!running){
			thread = new MyThread();
			thread.start();
		}
		running = true;
	}
}
