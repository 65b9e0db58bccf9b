/*
 * Sends a signed payment request to the TV wallet pay service and reacts to its reply.
 * sendPayRequestParams copies a RequestParams into a BesTVpayRequest, signs it with calcSign and
 * hands it to BestvWalletPay.tvPay together with onCallBackListener. The service's reply arrives
 * in getResult, which stores it in mResponse and posts a message to mHandler. The handler checks
 * the reply's signature, calls the subclass's payDownload only for a successful transaction, and
 * then tears down the service connection.
 */
package com.ixsario.android.recommend.epay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bestv.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.bestv.ott.epay.pay.BestvWalletPay;
import com.bestv.ott.epay.service.BesTVpayRequest;
import com.bestv.ott.epay.service.BesTVpayResult;
import com.bestv.util.Md5Util;

public abstract class MerchantPay {
	private static final String TAG = "MerchantPay";

	private static final String PAY_PKG_NAME = "com.bestv.epay.view";

	private static final int PAY_RESPONSE = 1;

	private Context mContext;
	private BestvWalletPay mBestvWalletPay;

	private BesTVpayRequest mRequest;
	private BesTVpayResult mResponse;
	
	/**
	 * Holds what the last tvPay call returned, and is set back to false once a reply has been
	 * handled.
	 */
	private boolean isConnectSuccess;

	/**
	 * 接收支付中心返回的支付结果，并转交给主线程处理
	 */
	private IBesTVWalletServiceCallBackListener onCallBackListener = new IBesTVWalletServiceCallBackListener() {
		@Override
		public void getResult(BesTVpayResult result) {
			// mResponse is written before the message is posted so that the handler reads this
			// reply; a second reply arriving before the first is handled would overwrite it.
			mResponse = result;

			Message message = Message.obtain();
			message.what = PAY_RESPONSE;
			mHandler.sendMessage(message);
		}
	};
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs MerchantPay, so
	 * replies and payDownload run on that thread, and construction must happen on a thread that
	 * has a Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String str = null;

			switch (msg.what) {
			case PAY_RESPONSE:
				// 验证返回结果的签名
				if (!VerifySign.verifySign(mResponse)) {
					Log.e(TAG, "verify sign failed, sign invalid!!!");
					if (null != mBestvWalletPay || isConnectSuccess) {						
						mBestvWalletPay.disconnectService();
						isConnectSuccess = false;
					}		
					return;
				}

				str = mResponse.getResult();

				// An empty result means an unknown error. Result "0" means the operation ran, and
				// transState then decides: null, empty or "0" counts as paid, and any other value
				// is a failure whose reason is getTransMsg.
				if (str == null || str.equals("")) {
					Log.e(TAG, "Operation failed! An unknown error!!!");
				}else if (str.equals("0")) {
					str = mResponse.getTransState();
					if (null == str || str.equals("") || str.equals("0")) {
						Log.e(TAG, "transaction successful, transaction amount : " + mResponse.getOrderAmt());
						
						payDownload();
					} else {						
						Log.e(TAG, "transaction failed! Reasons : " + mResponse.getTransMsg());
					}					
				} else {					 
					Log.e(TAG, "Operation failed! Reasons : " + mResponse.getTransMsg());
				}
				
				if (null != mBestvWalletPay || isConnectSuccess) {
					mBestvWalletPay.unregisterCallback(PAY_PKG_NAME, onCallBackListener);
					mBestvWalletPay.disconnectService();
					isConnectSuccess = false;
				}

				break;				
			}
		}
	};

	public MerchantPay(Context c) {
		mContext = c;
		mBestvWalletPay = new BestvWalletPay();
		isConnectSuccess = false;
	}
	
	public void sendPayRequestParams(RequestParams rp) {
		if(rp == null) {
			return;
		}
		
		this.mRequest = new BesTVpayRequest();
		mRequest.setVersion(rp.version);
		mRequest.setMerchantCode(rp.merchantCode);
		mRequest.setPlatformCode(rp.platformCode);
		mRequest.setAppCode(rp.appCode);
		mRequest.setOrderCode(rp.orderCode);
		mRequest.setOrderDate(rp.orderDate);
		mRequest.setOrderDesc(rp.orderDesc);
		mRequest.setOrderAmt(rp.orderAmt);
		mRequest.setOrderCur(rp.orderCur);		
		mRequest.setNotifyUrl(rp.notifyUrl);
		mRequest.setPhoneNumber(rp.phoneNumber);
		mRequest.setCustName(rp.custName);
		mRequest.setChlModel(rp.chlModel);
		
		// The signature is computed here from rp, so rp.sign is never read; remark1 and remark2
		// are not copied either.
		String sign = calcSign(rp);

		mRequest.setSign(sign);
		mRequest.setSignType(rp.signType);
		
		// tvPay's boolean return is kept, and a false value is logged as the pay center being
		// absent.
		isConnectSuccess = mBestvWalletPay.tvPay(PAY_PKG_NAME, onCallBackListener, this.mRequest, mContext);
		
		Log.i(TAG, "pay center isConnectSuccess=" + isConnectSuccess);
		if (!isConnectSuccess) { // 启动支付服务失败
			Log.e(TAG, "uninstall pay center");
		}
	}
	
	/**
	 * Joins custName, merchantCode, platformCode, appCode, orderCode, orderAmt and orderDate with
	 * "|", appends the key last and MD5-encodes the result. For example, custName "u1" with the
	 * defaults gives a string starting "u1|600637|OTT|30000001|". A null field is appended as
	 * "null".
	 */
	private String calcSign(RequestParams rp) {	
		StringBuilder signOriginal = new StringBuilder();
		signOriginal.append(rp.custName);
		signOriginal.append("|");
		signOriginal.append(rp.merchantCode);
		signOriginal.append("|");
		signOriginal.append(rp.platformCode);
		signOriginal.append("|");
		signOriginal.append(rp.appCode);
		signOriginal.append("|");
		signOriginal.append(rp.orderCode);
		signOriginal.append("|");
		signOriginal.append(rp.orderAmt);
		signOriginal.append("|");
		signOriginal.append(rp.orderDate);
		signOriginal.append("|"); 
		signOriginal.append("YOUR_MD5_KEY"); // 商户MD5密钥
		
		String sign = Md5Util.encode(signOriginal.toString());
		
		return sign;
	}
	
	/**
	 * Runs on the handler's thread, and only after the signature has been verified and the
	 * transaction has succeeded.
	 */
	public abstract void payDownload();
}
