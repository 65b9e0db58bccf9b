/*
 * Integer status codes from server replies, grouped by hundreds: success, request and server
 * errors, then user, hardware, customer phone, secret key, validation and file errors.
 */
package com.ixsario.android.launcher.tools;

/**
 * 协议接口返回状态码
 *
 */
public class ServerStatus {

	/**
	 * Inclusive success range; for example, 201 and 202 fall inside it, while 400 does not.
	 */
	public final static int STATUS_OK_START = 200;
	public final static int STATUS_OK_END = 299;

	/**
	 * Shares the value 200 with STATUS_OK, so a switch cannot list both as case labels; only one
	 * of them can be compared in a single switch.
	 */
	public final static int STATUS_SERVER_DOWNLOAD_DOUBLE = 200;
	public final static int STATUS_ORDER_STATUS_OK = 201;
	public final static int STATUS_ORDER_STATUS_BINDS_SALES_OK = 202;

	public final static int STATUS_BAD_REQUEST = 400;
	public final static int STATUS_REQUEST_TIMEOUT = 408;
	public final static int STATUS_SERVER_ERROR = 500;
	public final static int STATUS_SERVER_DOWNLOAD_ERROR = 501;
	public final static int STATUS_SERVER_OPERATION_ERROR = 503;
	public final static int STATUS_SERVER_RESOURCE_ERROR = 507;
	public final static int STATUS_SERVICE_UNAVAILABLE = 508;
	public final static int STATUS_ORDER_ERROR = 509; // 订单错误
	public final static int STATUS_ORDER_UNIONPAY_ERROR = 510; // 银联验证错误
	public final static int STATUS_ORDER_STATUS_INVALID = 511; // 无效的订单
	
	public final static int STATUS_OK = 200;

	public final static int STATUS_HARDWARE_ERROR = 700;
	public final static int STATUS_HARDWARE_REGISTERED = 701;
	
	public final static int STATUS_USER_INEXISTENCE = 600;
	public final static int STATUS_USER_BALANCE_INSUFFICIENT = 601;
	public final static int STATUS_USER_EXIST = 602;
	public final static int STATUS_USER_ERROR = 603;
	public final static int STATUS_USER_INVALID = 604; // 无效用户
	public final static int STATUS_USER_NAME_EXIST = 620;

	public final static int STATUS_CUSTOMER_PHONE_EXIST = 800;
	public final static int STATUS_SECREKEY_DECRYPT_ERROR = 900;
	public final static int STATUS_VALIDATE_ERROR = 1000;
	
	public final static int STATUS_FILE_READ_ERROR = 1100;
	public final static int STATUS_FILE_WRITE_ERROR = 1101;

}
