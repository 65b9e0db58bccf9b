package com.ixsario.android.recommend;

/*
 *	channel info with its screen position and key code
 */
class XCChannelInfo{
	/**
	 * Position -1 means no position is known, and status 0 means hidden.
	 */
	public XCChannelInfo(){
		channelId=0;
		status=0;
		x=-1;
		y=-1;
		keycode=0;
	}
	public int channelId;
    public int status;//1 show 0 un show
    public int x;//Xdpi
    public int y;//Ydpi
    public int keycode;//key code
    
}
