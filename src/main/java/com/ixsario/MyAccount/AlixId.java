/*
 * Holds int request identifiers, each offset from BASE_ID, so the codes stay distinct.
 */
package com.ixsario.MyAccount;

/**
 *  ALIX支付包：
 *  1.RQF_PAY
 *  2.RQF_INSTALL_CHECK
 */
public final class AlixId {
	public final static int BASE_ID = 0;

	/*支付包*/
	public final static int RQF_PAY = BASE_ID + 1;
	
	/*安全支付服务安装*/
	public final static int RQF_INSTALL_CHECK = BASE_ID + 2;

	
}
