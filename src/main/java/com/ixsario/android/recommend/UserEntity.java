/*
 * Holds one user's profile values behind plain getters and setters that do no validation.
 */
package com.ixsario.android.recommend;

public class UserEntity {

	/**
	 * Starts as an empty string rather than null.
	 */
	private String username = "";

	/**
	 * The numeric values are boxed Integers starting at 0; the setters accept null, so the getters
	 * may return null.
	 */
	private Integer level = 0;
	private Integer gameMoney = 0;// 礼券
	private Integer userMoney = 0;// 爱玩
	private Integer coupon = 0;// 游戏券
	private Integer userPoints = 0;
	/**
	 * Unlike the other fields, medal has no initial value and is null until set.
	 */
	private String medal;

	public UserEntity() {
	}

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
