/*
 * Holds one household account's profile, credentials, balances and ban window as plain fields that
 * are filled through setters. It offers two flattened views: get() copies a subset of the fields
 * into a string-keyed map, and toString() builds a tab-separated text dump. Nothing is validated,
 * and no state is shared between instances.
 */
package tv.ixsario.appstore.model;

import java.util.HashMap;

/**
 * @说明： 家庭对象数据类
 * 
 */

public class HomeInfo {
	private int id;// 家庭编号
	/**
	 * ticket has a getter and a setter but appears in neither get() nor toString().
	 */
	private String ticket;
	private String homeName;// 家庭姓名
	private String pwd;// 密码
	private String userName;// 用户名
	/**
	 * get() exposes this value under the key "payPwd" rather than under the field name.
	 */
	private String payPassWord;// 支付密码
	/**
	 * The Integer fields are boxed, so an unset value stays null and is put into the map or
	 * printed as null.
	 */
	private Integer userStatus;// 用户状态
	private Integer userPoints; // 用户积分
	private Integer level; // 级别
	private Integer userMoney; // 用户余额
	private Integer totalRecharge; // 用户总充值
	private int onlineTime;// 在线时间
	/**
	 * The ban window is stored as primitive longs, so an unset start or end reads as 0 in both
	 * get() and toString().
	 */
	private long banAccountStartTime;// 禁止用户开始时间
	private long banAccountOverTime; // 禁止用户结束时间
	private long registerTime; // 注册时间
	private String registerIP; // 注册时IP地址
	private String hardwareSecret; // 硬件加密信息
	/**
	 * get() exposes this value under the key "address".
	 */
	private String registerAddress;// 注册地址
	private String description; // 用户描述信息

	/**
	 * 获得所有数据，转为HashMap存储
	 * 
	 * @return
	 */
	public HashMap<String, Object> get() {
		// A new map is built on each call, so callers may change it freely. registerTime,
		// registerIP, hardwareSecret and ticket are not copied into it.
		HashMap<String, Object> s = new HashMap<String, Object>();
		s.put("homeName", homeName);
		s.put("userName", userName);
		s.put("pwd", pwd);
		s.put("payPwd", payPassWord);
		s.put("address", registerAddress);
		s.put("description", description);
		s.put("id", id);
		s.put("userMoney", userMoney);
		s.put("onlineTime", onlineTime);
		// The key is the literal "totalRechange", so anyone reading this map must use that exact
		// spelling.
		s.put("totalRechange", totalRecharge);
		s.put("level", level);
		s.put("userPoints", userPoints);
		s.put("userStatus", userStatus);
		s.put("description", description);
		// These longs are autoboxed to Long values inside the map.
		s.put("banAccountStartTime", banAccountStartTime);
		s.put("banAccountOverTime", banAccountOverTime);
		return s;
	}

	public String toString() {
		// Starts with a header line, then joins label:value pairs with tab characters.
		// registerTime is read through its getter, and id, userName, ticket, hardwareSecret and
		// description are left out.
		return "Home Infos:\n" + "HomeName:" + homeName + "	" + "Passwd:"
				+ pwd + "	" + "payPasswd:" + payPassWord + "	"
				+ "userStatues:" + userStatus + "	" + "userPoint:"
				+ userPoints + "	" + "level:" + level + "	" + "userMoney:"
				+ userMoney + "	" + "totalRecharge:" + totalRecharge + "	"
				+ "onLinetime:" + onlineTime + "	" + "Addreess:"
				+ registerAddress + "	" + "registerIP:" + registerIP + "	"
				+ "RegisterTime:" + getRegisterTime() + "	" + "CountStartTime:"
				+ banAccountStartTime + "	" + "CountOverTime:"
				+ banAccountOverTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPayPassWord() {
		return payPassWord;
	}

	public void setPayPassWord(String payPassWord) {
		this.payPassWord = payPassWord;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public Integer getUserPoints() {
		return userPoints;
	}

	public void setUserPoints(Integer userPoints) {
		this.userPoints = userPoints;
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

	public Integer getTotalRecharge() {
		return totalRecharge;
	}

	public void setTotalRecharge(Integer totalRecharge) {
		this.totalRecharge = totalRecharge;
	}

	public int getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	public long getBanAccountStartTime() {
		return banAccountStartTime;
	}

	public void setBanAccountStartTime(long banAccountStartTime) {
		this.banAccountStartTime = banAccountStartTime;
	}

	public long getBanAccountOverTime() {
		return banAccountOverTime;
	}

	public void setBanAccountOverTime(long banAccountOverTime) {
		this.banAccountOverTime = banAccountOverTime;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public String getRegisterIP() {
		return registerIP;
	}

	public void setRegisterIP(String registerIP) {
		this.registerIP = registerIP;
	}

	public String getHardwareSecret() {
		return hardwareSecret;
	}

	public void setHardwareSecret(String hardwareSecret) {
		this.hardwareSecret = hardwareSecret;
	}

	public String getRegisterAddress() {
		return registerAddress;
	}

	public void setRegisterAddress(String registerAddress) {
		this.registerAddress = registerAddress;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
