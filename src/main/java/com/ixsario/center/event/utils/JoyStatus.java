/*
 * Keeps a joystick's x, y and scale, set by the constructor or filled from comma-separated text by
 * ParseJoyStatus.
 */
package com.ixsario.center.event.utils;

/**
 * Joy Stick status Class
 * keeps the config data for the joystick
 */
public class JoyStatus {
	public int x;  //position X
	public int y;	//position Y
	public float scale; //the scale value
	
	public JoyStatus(int x,int y,float data){
		this.x = x;
		this.y = y;
		this.scale = data;
	}
	
	public float GetScale(){
		return this.scale;
	}
	
	public int GetCertX(){
		return this.x;
	}
	
	public int GetCertY(){
		return this.y;
	}
	
	/**
	 * Text before the first comma sets x, each later segment sets y, and the last segment loses
	 * its first and last chars before becoming scale; "10,20,[1.5]" gives 10, 20, 1.5. Null
	 * changes nothing, and the result is always 0.
	 */
	public int ParseJoyStatus(String src){
		if(src != null){
			String temp = src.trim();
			int length,indexStart = 0,indexEnd = 0;
			length = temp.length();
			for(int i = 0;i <= length;i ++){			
				if(i == length){
					scale = Float.parseFloat(temp.substring(indexStart + 1, length -1));
				}else if(temp.charAt(i) == ','){
					indexEnd = i;
					if(indexStart == 0){
						x = Integer.parseInt(temp.substring(indexStart, indexEnd));
					}else{
						y = Integer.parseInt(temp.substring(indexStart, indexEnd));
					}
					indexStart = i + 1;
				}
			}
		}	
		return 0;
	}
}
