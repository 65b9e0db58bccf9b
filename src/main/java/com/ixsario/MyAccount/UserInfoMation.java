/*
 * Keeps payment and user values for the whole process in public static fields, each start as null,
 * with static getters and setters around them. ShowPaymentSucess reads the user id, MAC address
 * and server id from here and writes the balance back.
 */
package com.ixsario.MyAccount;

import java.io.Serializable;

public class UserInfoMation implements Serializable {

	/**
	 * All fields are static, so Java serialization writes none of them and an instance carries no
	 * data.
	 */
	private static final long serialVersionUID = 4230112987693603410L;
	public static String pid = null;
	public static String amount = null;
	public static String signtype = null;
	public static String orderNo = null;
	public static String pkgName = null;
	public static String sign = null;
	public static String goodsDes = null;
	public static String macAddress = null;
	/**
	 * Read by getuserid; callers that concatenate it get "null" while it is unset.
	 */
	public static String Userid = null;
	public static String serverId = null;
	/**
	 * Set by ShowPaymentSucess to the decimal string of the parsed userMoney.
	 */
	public static String userbanlance = null;
	public static String userName = null;
	public static String gameName = null;

	public static String getpid() {
		return pid;
	}

	public static void setpid(String pid1) {
		pid = pid1;
	}

	public static String getuserName() {
		return userName;
	}

	public static void setuserName(String userName1) {
		userName = userName1;
	}

	public static String getuserbanlance() {
		return userbanlance;
	}

	public static void setuserbanlance(String userbanlance1) {
		userbanlance = userbanlance1;
	}

	public static String getgameName() {
		return gameName;
	}

	public static void setgameName(String gameName1) {
		gameName = gameName1;
	}

	public static String getserverId() {
		return serverId;
	}

	public static void setserverId(String serverId1) {
		serverId = serverId1;
	}

	public static String getuserid() {
		return Userid;
	}

	public static void setuserid(String userid) {
		Userid = userid;
	}

	public static String getamount() {
		return amount;
	}

	public static void setamount(String amountText) {
		amount = amountText;
	}

	public static String getsigntype() {
		return signtype;
	}

	public static void setsigntype(String signTypeText) {
		signtype = signTypeText;
	}

	public static String getorderNo() {
		return orderNo;
	}

	public static void setorderNo(String orderNoText) {
		orderNo = orderNoText;
	}

	public static void setpkgName(String pkgNaming) {
		pkgName = pkgNaming;
	}

	public static String getpkgName() {
		return pkgName;
	}

	public static void setsign(String signtext) {
		sign = signtext;
	}

	/**
	 * The getter for sign is named getpsign while its setter is setsign.
	 */
	public static String getpsign() {
		return sign;
	}
	
	/**
	 * goodsDes is read through getsproperty and written through setproperty.
	 */
	public static String getsproperty(){
		return goodsDes;	
	}
	
	public static void setproperty(String goodsDestext){
	goodsDes=	goodsDestext;
	}
	
	public static String getmacadress(){
		return macAddress;	
	}
	
	public static void setmacadress(String macadressText){
		macAddress=	macadressText;
		}

}
