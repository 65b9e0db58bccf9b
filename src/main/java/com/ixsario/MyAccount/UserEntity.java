/*
 * Holds one user's account figures, filled through setters and read through getters; every numeric
 * field starts at 0 and username starts at "".
 */
package com.ixsario.MyAccount;

public class UserEntity {
	
	private String username = "";
	private Integer level = 0;
	private Integer gameMoney = 0;
	private Integer userMoney = 0;
	private Integer coupon = 0;
	private Integer userPoints = 0;
	/**
	 * Unlike the other fields it has no default, so getMedal returns null until setMedal is
	 * called.
	 */
	private String medal;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getUserMoney() {
		return userMoney;
	}
	public void setUserMoney(Integer userMoney) {
		this.userMoney = userMoney;
	}
	public Integer getGameMoney() {
		return gameMoney;
	}
	public void setGameMoney(Integer gameMoney) {
		this.gameMoney = gameMoney;
	}	

	
	public Integer getCoupon() {
		return coupon;
	}
	public void setCoupon(Integer coupon) {
		this.coupon = coupon;
	}
	public Integer getUserPoints() {
		return userPoints;
	}
	public void setUserPoints(Integer userPoints) {
		this.userPoints = userPoints;
	}
	public String getMedal() {
		return medal;
	}
	public void setMedal(String medal) {
		this.medal = medal;
	}
	
	
	
}
