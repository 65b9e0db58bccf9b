/*
 * Holds the numeric status codes the server returns. Success spans 200 to 299, with 201 and 202
 * marking the two kinds of order notification. The remaining codes cover user, order, hardware,
 * key, request, server and file errors. STATUS_SERVER_DOWNLOAD_DOUBLE has the same value, 200, as
 * STATUS_OK, so a switch cannot list both as cases.
 */
package com.ixsario.android.recommend.tools;

/**
 * 服务器错误码定义
 */
public class ServerStatus {

	/**
	 * 良好响应
	 */
	public static final int STATUS_OK_START = 200;

	/**
	 * AutoOperate compares the status text with "200" and "604", the same values as this constant
	 * and STATUS_USER_INVALID.
	 */
	public static final int STATUS_OK = STATUS_OK_START;

	/**
	 * Upper bound of the success range that starts at STATUS_OK_START.
	 */
	public static final int STATUS_OK_END = 299;

	/**
	 * 订单相关状态定义
	 */
	// 未使用小C卡绑定的订单, 全面步骤通知2次
	public static final int STATUS_ORDER_STATUS_OK = 201;

	// 使用小C卡绑定的订单, 只通知支付结果1次,全部步骤通知另一次
	public static final int STATUS_ORDER_STATUS_BINDS_SALES_OK = 202;

	/**
	 * 其他错误码定义
	 */
	public static final int STATUS_VALIDATE_ERROR = 1000;
	/**
	 * 用户名不存在
	 */
	public static final int STATUS_USER_INEXISTENCE = 600;

	/**
	 * 用户已经存在
	 */
	public static final int STATUS_USER_EXIST = 602;

	/**
	 * 账户余额不足
	 */
	public static final int STATUS_USER_BALANCE_INSUFFICIENT = 601;

	/**
	 * Update user failure
	 */
	public static final int STATUS_USER_ERROR = 603;

	/**
	 * Lapse of user
	 */
	public static final int STATUS_USER_INVALID = 604;

	/**
	 * 当前订单非本用户订单
	 */
	public static final int STATUS_ORDER_ERROR = 509;

	/**
	 * 银联卡支付错误
	 */
	public static final int STATUS_ORDER_UNIONPAY_ERROR = 510;

	/**
	 * 定单信息校验错误
	 */
	public static final int STATUS_ORDER_STATUS_INVALID = 511;
	/**
	 * 硬件未注册
	 */
	public static final int STATUS_HARDWARE_ERROR = 700;

	/**
	 * 硬件已注册
	 */
	public static final int STATUS_HARDWARE_REGISTERED = 701;

	/**
	 * 请求参数错误
	 */
	public static final int STATUS_BAD_REQUEST = 400;

	/**
	 * 获取不到DES加密的密钥
	 */
	public static final int STATUS_SECREKEY_DECRYPT_ERROR = 900;

	/**
	 * 小C用户唯一几点码验证失败
	 */
	public static final int STATUS_CUSTOMER_PHONE_EXIST = 800;

	/**
	 * 请求超时
	 */
	public static final int STATUS_REQUEST_TIMEOUT = 408;

	/**
	 * 服务器内部错误
	 */
	public static final int STATUS_SERVER_ERROR = 500;

	/**
	 * A server operation error, kept apart from the general 500 code.
	 */
	public static final int STATUS_SERVER_OPERATION_ERROR = 503;

	/**
	 * 服务器维护(不可用)
	 */
	public static final int STATUS_SERVICE_UNAVAILABLE = 508;

	/**
	 * 服务器资源错误
	 */
	public static final int STATUS_SERVER_RESOURCE_ERROR = 507;

	/**
	 * 服务器下载重复
	 */
	public static final int STATUS_SERVER_DOWNLOAD_DOUBLE = 200;

	/**
	 * 服务器下载失败
	 */
	public static final int STATUS_SERVER_DOWNLOAD_ERROR = 501;

	/**
	 * 读取文件错误
	 */
	public static final int STATUS_FILE_READ_ERROR = 1100;

	/**
	 * Write counterpart of the read error 1100 above.
	 */
	public static final int STATUS_FILE_WRITE_ERROR = 1101;

	/**
	 * 登陆用户名已存在
	 */
	public static final int STATUS_USER_NAME_EXIST = 620;

}
