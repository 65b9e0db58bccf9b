/*
 * A colored particle: setPace sets its velocity, either directly or pointing away from an axle
 * point, and each setPlace call moves it one step and slows any component above 3 by 2.
 */
package com.ixsario.center.firework;

public class LittleDot {

	public LittleDot(int x,int y,int col){
		this.x = x;
		this.y = y;
		this.color=col;
	}
	int x = 0;
	int y = 0;
	int color;
	int horizontal = 0;// 水平方向的速度
	int plumb = 0;// 垂直方向的速度

	public void setPlace(){
		x += horizontal;
		y += plumb;
		
		if(horizontal>3){
			horizontal-=2;
		}
		
		if(plumb>3){
			plumb-=2;
		}
	}
	public void setPace(int wallop,int axle_x,int axle_y){
		// If the dot sits on the axle, radius is 0, so both ratios are NaN and cast to 0, leaving
		// only the random 0 to 9 part.
		double radius = Math.hypot(Math.abs((y*1.0-axle_y)),Math.abs((x*1.0-axle_x)));//计算半径(粒子位置到对称轴的长度) 
		horizontal = (int) (Math.abs((x * 1.0 - axle_x)) / radius * wallop)+ (int) (Math.random() * 10);// 水平方向的速度
		plumb = (int) (Math.abs((y * 1.0 - axle_y)) / radius * wallop)+ (int) (Math.random() * 10);// 垂直方向的速度
		if (x < axle_x)
			horizontal *= -1;
		if (y < axle_y)
			plumb *= -1;
	}
	public void setPace(int xspeed,int yspeed){
		horizontal=xspeed;
		plumb = yspeed;
	}
	
}
