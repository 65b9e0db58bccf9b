/*
 * A plain holder for one payment order, whose public fields start from the constants. MerchantPay
 * reads the fields to build its request and signature, so a caller normally sets only the
 * order-specific fields, such as custName, orderCode, orderDate and orderAmt.
 */
package com.ixsario.android.recommend.epay;

public class RequestParams {
	// 交易提交方版本号,固定为：1.0.0
	public static final String VERSION = "1.0.0";

	//TV点播服务商唯一标识
	public static final String MERCHANT_CODE = "600637";

	// 平台名称
	public static final String PLATFORM_CODE = "OTT";

	// 应用编号
	public static final String APP_CODE = "30000001";

	//货币类型(人民币：156,美元：840,欧元：978)
	public static final String CURRENCY = "156";

	//可用支付渠道模式
	public static final String CHL_MODEL = "ChinaTVPay|BesTVPay|Alipay_TV|ChinaPay|YeePay|MsgPay|ChinaTVPay_WEB|ChinaTVPay_IVR|YeePay_CardPro|Alipay_Direct";

	// 加密签名方式
	public static final String SIGN_TYPE_MD5="MD5";
	public static final String SIGN_TYPE_RSA="RSA";

	/**
	 * These defaults go into the request unchanged unless reassigned. merchantCode, platformCode
	 * and appCode are also part of the signed string.
	 */
	public String version = VERSION;
	public String merchantCode = MERCHANT_CODE;
	public String platformCode = PLATFORM_CODE;
	public String appCode = APP_CODE;
	public String orderCur = CURRENCY;
	public String chlModel = CHL_MODEL;

	// 加密签名
	public String sign;
	// 加密签名方式
	public String signType = SIGN_TYPE_MD5;

	// 响应通知地址
	public String notifyUrl;
	// TV网厅手机号码
	public String phoneNumber;
	// 网厅内计费用户ID
	public String custName;


	// 订单标题或描述
	public String orderDesc;

	// K值(终端设备的硬件唯一标识)
	public String remark1;
	// Mac地址（终端设备的硬件mac地址）
	public String remark2;


	// 订单号
	public String orderCode;
	// 订单时间
	public String orderDate;
	//订单金额,单位为元
	public String orderAmt;
}
