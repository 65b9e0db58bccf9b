package com.ixsario.android.recommend;

/*
 *	key info with its screen position and key code
 */
class XCKeyInfo{
	/**
	 * Position -1 means no position is known, and status 0 means hidden.
	 */
	public XCKeyInfo(){
		status=0;
		x=-1;
		y=-1;
		keycode=0;
	}
    public int status;//1 show 0 un show
    public int x;//Xdpi
    public int y;//Ydpi
    public int keycode;//key code
    
}
