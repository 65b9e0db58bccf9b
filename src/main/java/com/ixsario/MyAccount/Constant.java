/*
 * Shared constants: the order endpoint and its method name, a payment service address,
 * payment-kind codes (1 and 2), and integer codes for coin log entry types (100 recharge, 101
 * registration gift, 200 spend, 201–203 app spending and bind sales).
 */
package com.ixsario.MyAccount;

public class Constant {
	public static final String BASE_URL_XC = "http://data.appstore.example:8080/tvstore/faces.do" ;
	public static final String mFace = "createOrder";
	public static final String  server_url = "https://msp.alipay.com/x.htm" ; // 支付宝服务接口
    public static final int ZFB = 1 ; //支付宝支付
    public static final int CTCHARG = 2 ; //电信充值
	
	public static final Integer CIONLOG_TYPE_REGISTER_GIFT = 101;
	public static final Integer CIONLOG_TYPE_RECHARGE = 100;
	public static final Integer CIONLOG_TYPE_SPEND= 200;

	public static final Integer CIONLOG_TYPE_APP_SPEND= 201;
	public static final Integer CIONLOG_TYPE_APP_SPEND_APK= 203;
	public static final Integer CIONLOG_TYPE_BINDS_SALES= 202;
	

}
