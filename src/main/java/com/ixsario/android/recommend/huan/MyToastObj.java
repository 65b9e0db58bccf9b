/*
 * Plain holder pairing a display name with an integer id.
 */
package com.ixsario.android.recommend.huan;

public class MyToastObj {
    public String name;
    public int R_id;
    public MyToastObj(String name,int R_id) {
    	this.name=name;
    	this.R_id=R_id;
    }
}
