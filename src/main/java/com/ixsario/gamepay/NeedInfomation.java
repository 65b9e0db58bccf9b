package com.ixsario.gamepay;

public class NeedInfomation {
	public String Userid;
	public String hardware;
	public String severid;
	public String money;

	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}

	/**
	 * @param money
	 *            the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return Userid;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserid(String userid) {
		Userid = userid;
	}

	/**
	 * @return the hardware
	 */
	public String getHardware() {
		return hardware;
	}

	/**
	 * @param hardware
	 *            the hardware to set
	 */
	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	/**
	 * @return the severid
	 */
	public String getSeverid() {
		return severid;
	}

	/**
	 * @param severid
	 *            the severid to set
	 */
	public void setSeverid(String severid) {
		this.severid = severid;
	}

}
