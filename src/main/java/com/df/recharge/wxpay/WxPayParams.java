/*
 * Holds the fields of a WeChat order as the pay server returns them. fillBundle copies them into a
 * PayReq and serializes it into a Bundle, which WxPayer.pay rebuilds and sends.
 */
package com.df.recharge.wxpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The WeChat order fields that the pay server returns for an order.
 */
public class WxPayParams {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageName;
    public String sign;

    /**
     * Writes the fields as a WeChat pay request, the form WxPayer reads back.
     */
    public void fillBundle(Bundle bundle) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // The request names this field packageValue, so packageName is copied across under that
        // name.
        req.packageValue = packageName;
        req.sign = sign;
        // Writes into the caller's bundle; nothing is returned.
        req.toBundle(bundle);
    }
}
