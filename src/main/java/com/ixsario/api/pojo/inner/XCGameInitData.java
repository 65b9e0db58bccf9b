/*
 * Copies a user's account and game profile out of a JSON object into public fields, with one
 * has-guarded read per key. An absent key leaves its field at the Java default: 0, 0L, false or
 * null. A present key of the wrong type is not caught, so the JSONException from getInt, getLong,
 * getBoolean or getString propagates and the partly filled object is discarded.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

public class XCGameInitData implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -6016448080275979915L;

	public int gameTime;// 游戏时长
	public int totalRecharge; // 用户总充值
	public int serverId; // 游戏id
	public int userPoints;// 用户积分
	public String baby;// 宝宝
	public int id;// 用户id
	public int gameMoney; // 游戏币
	public int userMoney;// 余额
	/**
	 * Read with getLong, as are the two ban times and onlineTime; the other numeric fields use
	 * getInt, so their values must fit in an int.
	 */
	public long registerTime;// 注册时间
	public String mobile;// 手机号码
	public String address;// 地址
	public String card;
	public String description;// 描述
	public int coupon;
	/**
	 * The three boolean fields are read with getBoolean and stay false when their keys are absent.
	 */
	public boolean quitFlag;
	public int userStatus;// 用户状态
	public int experience; // 用户经验
	public int level; // 用户等级
	public int levelProgress; // 等级进度
	public String feel;// 感觉
	public boolean copyright;
	public String outAccount; // 外部账号
	/**
	 * Both ban times are stored as raw longs; nothing here compares them with the current time.
	 */
	public long banAccountStartTime; // 封禁开始时间
	public long banAccountOverTime;// 解封时间
	public long onlineTime;
	public String medal; // 勋章
	public String userName; // 用户名
	public int type;// 用户类型
	public String registerIP;// 注册IP
	public boolean showhelp;
	
	public static XCGameInitData fromJson(JSONObject json) throws Exception {
		XCGameInitData data = new XCGameInitData();

		if (json.has("showhelp")) {
			data.showhelp = json.getBoolean("showhelp");
		}
		
		if (json.has("type")) {
			data.type = json.getInt("type");
		}

		if (json.has("outAccount")) {
			data.outAccount = json.getString("outAccount");
		}

		if (json.has("registerTime")) {
			data.registerTime = json.getLong("registerTime");
		}

		if (json.has("id")) {
			data.id = json.getInt("id");
		}
		if (json.has("level")) {
			data.level = json.getInt("level");
		}
		if (json.has("quitFlag")) {
			data.quitFlag = json.getBoolean("quitFlag");
		}
		if (json.has("description")) {
			data.description = json.getString("description");
		}
		if (json.has("userName")) {
			data.userName = json.getString("userName");
		}
		if (json.has("card")) {
			data.card = json.getString("card");
		}

		if (json.has("totalRecharge")) {
			data.totalRecharge = json.getInt("totalRecharge");
		}
		if (json.has("experience")) {
			data.experience = json.getInt("experience");
		}

		if (json.has("baby")) {
			data.baby = json.getString("baby");
		}
		if (json.has("serverId")) {
			data.serverId = json.getInt("serverId");
		}
		if (json.has("coupon")) {
			data.coupon = json.getInt("coupon");
		}
		if (json.has("feel")) {
			data.feel = json.getString("feel");
		}
		if (json.has("gameMoney")) {
			data.gameMoney = json.getInt("gameMoney");
		}
		if (json.has("banAccountOverTime")) {
			data.banAccountOverTime = json.getLong("banAccountOverTime");
		}
		if (json.has("copyright")) {
			data.copyright = json.getBoolean("copyright");
		}
		if (json.has("gameTime")) {
			data.gameTime = json.getInt("gameTime");
		}

		if (json.has("registerIP")) {
			data.registerIP = json.getString("registerIP");
		}

		if (json.has("userMoney")) {
			data.userMoney = json.getInt("userMoney");
		}
		if (json.has("banAccountStartTime")) {
			data.banAccountStartTime = json.getLong("banAccountStartTime");
		}
		if (json.has("levelProgress")) {
			data.levelProgress = json.getInt("levelProgress");
		}
		if (json.has("onlineTime")) {
			data.onlineTime = json.getLong("onlineTime");
		}

		if (json.has("address")) {
			data.address = json.getString("address");
		}
		if (json.has("userStatus")) {
			data.userStatus = json.getInt("userStatus");
		}
		if (json.has("medal")) {
			data.medal = json.getString("medal");
		}
		if (json.has("userPoints")) {
			data.userPoints = json.getInt("userPoints");
		}

		if (json.has("mobile")) {
			data.mobile = json.getString("mobile");
		}

		return data;
	}
}
