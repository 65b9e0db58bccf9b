/*
 * Mutable holder for a user's account values: name, medal, level, game money, user money, coupon
 * and points, with plain getters and setters and no checks. Numeric fields start at 0 and username
 * at an empty string, but medal starts null. Each setter accepts null, so unboxing a getter result
 * after a null was set throws NullPointerException.
 */
package com.ixsario.android.recommend.myaccount;

public class UserEntity {
	private String username ="";
	private String medal;
	private Integer level = 0;
	private Integer gameMoney = 0;
	private Integer userMoney = 0;
	private Integer coupon = 0;
	private Integer userPoints = 0;
	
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
