/*
 * Mutable holder for user id, hardware, server and money strings, each reachable both as a public
 * field and through a plain getter and setter.
 */
package com.ixsario.MyAccount;

public class NeedInfomation {
	
	
	public String  Userid;    //用户id
	public String hardware;
	public String severid;
	
	public String getSeverid() {
		return severid;
	}

	public void setSeverid(String severid) {
		this.severid = severid;
	}

	public String money;
	
	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUserid() {
		return Userid;
	}

	public void setUserid(String userid) {
		Userid = userid;
	}

	public String getHardware() {
		return hardware;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

}
