/*
 * Sends a WeChat pay request rebuilt from a Bundle: it reads the PayReq back, then creates and
 * registers an API object for the order's app id.
 */
package com.df.recharge.wxpay;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayer {
    /**
     * Hands the order that WxPayParams.fillBundle wrote to WeChat. Returns whether it was sent;
     * false when WeChat is not installed.
     */
    public boolean pay(Context context, Bundle data) {
        PayReq req = new PayReq();
        req.fromBundle(data);
        // The app id comes from the bundle itself, so the API is made and registered for the
        // order's own app on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        return api.sendReq(req);
    }
}
