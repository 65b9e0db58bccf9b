/*
 * Plain record for one account history entry; every field is public and the class has no
 * behaviour.
 */
package com.ixsario.android.recommend.myaccount;

public class History {

	public String name;
	public String type;
	public double moneynum;
	public String context;
	public long datenum;
	public String status;
	public String way;
	public String ordernum;

}
