/*
 * Requests a prize exchange from the store server through Request and turns the reply into order
 * data. setParameters sends a fixed type code, the download path given at construction and pay
 * type 1, under the method name held in mFace. parseResponse gives null when the reply is empty or
 * malformed, has no data, or lacks a required order field. It gives a ResponseHead with status and
 * message when the status is not 200, and otherwise a RequestParams from parserData, so handlers
 * must check the result's type.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.epay.RequestParams;
import com.ixsario.android.recommend.tools.ResponseHead;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品兑换（gold 1,gc 2,积分券 3,信誉积分 4）
 *
 */
public class RequestExchangeCentre extends Request {

    /** 提交的type */
    private static final String SERVICE_REQUEST_CODE = "21001";
    /** 提交的type */
    private static final String OTHER_REQUEST_CODE = "11001";
    /**
     * Same value as SERVICE_REQUEST_CODE; this is the code setParameters sends as type.
     */
    private static final String BESTV_REQUEST_CODE = "21001";

    /** 提交的method */
    private static final String METHOD = "exchangeCentre";

    /** 支付种类：1是Gold，2是GC币，3是积分券，4是信誉积分 */
    private static final String BESTV_PAY_TYPE = "1";
    /**
     * Pay-type codes as listed above. setParameters sends only the value 1.
     */
    private static final String PAY_GOLD = "1";
    private static final String PAY_GAME_CURRENCY = "2";
    private static final String PAY_POINT_COUPONS = "3";
    private static final String PAY_CREDITS = "4";

    /** 参数 */
    private static final String TYPE = "type";
    private static final String PAY_TYPE = "payType";
    private static final String DOWNLOAD_PATH = "downloadPath";
    private String downloadPath;

    public RequestExchangeCentre(IResponseHandler respHandler, Context ctx, String downloadPath) {

        super(respHandler, ctx);
        mFace = METHOD;
        this.downloadPath = downloadPath;
    }


    @Override
    protected void setParameters(HashMap<String, Object> parameter) throws IOException {
        parameter.put(TYPE, BESTV_REQUEST_CODE);
        parameter.put(DOWNLOAD_PATH, downloadPath);
        parameter.put(PAY_TYPE, BESTV_PAY_TYPE);
    }

    /**
     * 解析兑换奖品，得到订单相关数据
     */
    @Override
    protected Object parseResponse(Request req, String resp) throws IOException {
        RequestParams params = null;

        ResponseHead head = new ResponseHead();
        try {
            if (resp == null || resp.equals("")) {
                Log.e(TAG, "resp is null");
                return params;
            }
            JSONObject obj = new JSONObject(resp);
            if (obj.has("message")) {
                String message = obj.getString("message");
                Log.e(TAG, "message : " + message);
                head.setMessage(message);
            }

            // Status defaults to 0, so a reply without one is returned as a ResponseHead. For
            // example, {"message":"busy"} yields a head with that message and no status set.
            int status = 0;
            if (obj.has("status")) {
                status = obj.getInt("status");
                Log.e(TAG, "status : " + status);
                head.setStatus(status);
            }

            // Only 200 goes on to order parsing. Any other code returns the head early.
            if (status != 200) {
                return head;
            }

            if (!obj.has("data")) {
                Log.e(TAG, "data is null");
                return params;
            }
            JSONObject objData = obj.getJSONObject("data");
            params = parserData(objData);

        } catch (JSONException e) {
            // A status that is not an integer, or a data field that is not an object, lands here,
            // and the method returns null.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 解析兑换奖品，得到订单相关数据中的data
     */
    private RequestParams parserData(JSONObject data) throws JSONException {

        // orderNumber, time, description and price are required and are checked in that order. The
        // first one missing logs and returns null, which discards fields already read. notifyUrl,
        // phoneNumber and custName are optional and stay unset when absent.
        RequestParams params = new RequestParams();
        if (data.has("orderNumber")) {
            params.orderCode = data.getString("orderNumber");

        } else {
            Log.e(TAG, "orderCode is null");
            return null;
        }

        if (data.has("time")) {
            // time is epoch milliseconds, formatted as 14 digits from year to second in the
            // device's default time zone.
            long time = data.getLong("time");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(time);
            params.orderDate = sdf.format(date);
        } else {
            Log.e(TAG, "time is null");
            return null;
        }

        if (data.has("description")) {
            params.orderDesc = data.getString("description");
        } else {
            Log.e(TAG, "description is null");
            return null;
        }

        if (data.has("price")) {
            String price = data.getString("price");
            params.orderAmt = price;
            params.orderAmt = "1";
        } else {
            Log.e(TAG, "price is null");
            return null;
        }

        if (data.has("notifyUrl")) {
            params.notifyUrl = data.getString("notifyUrl");
        }

        if (data.has("phoneNumber")) {
            params.phoneNumber = data.getString("phoneNumber");
        }

        if (data.has("custName")) {
            params.custName = data.getString("custName");
        }

        Log.i(TAG, "orderCode=" + params.orderCode);
        Log.i(TAG, "orderDate=" + params.orderDate);
        Log.i(TAG, "orderDesc=" + params.orderDesc);
        Log.i(TAG, "orderAmt=" + params.orderAmt);
        Log.i(TAG, "notify url=" + params.notifyUrl);
        Log.i(TAG, "nphoneNumber=" + params.phoneNumber);
        Log.i(TAG, "custName=" + params.custName);

        return params;
    }

}
