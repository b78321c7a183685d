/*
 * Recharge service that pays through wx or Alipay using RechargeActivity, and checks orders
 * against the payment server. recharge starts RechargeActivity for result with request code 999
 * and keeps the listener in a static field until onActivityResult reports the outcome. Which
 * channels are offered comes from the "pc" object of Sdk.get().getConfig(). The order id,
 * description and pay type that RechargeActivity keeps in Prefs let checkOrder verify a payment
 * later, even after a restart. sConfig from init must be set before these methods run.
 */
package com.df.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.impl.AdLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WxAlipayRecharge extends Recharge {
    /**
     * Holds one listener at a time: a second recharge before the first result replaces it, and
     * onActivityResult does not clear it.
     */
    protected static OnRechargeListener pendingListener;

    /**
     * Posts the order id and device ids to the verify endpoint. retCode 1 gives (true, "", "");
     * any other code passes the server's retCode and errMsg; a parse or network error passes
     * "netErr". Volley delivers the callback on the main thread by default.
     */
    public static void verifyOrder(Context context, final String orderId, final OrderResultCallback callback) {
        AdLog.d();
        Map<String, String> params = new HashMap<>();

        params.put("oid", orderId);
        params.put("aid", DeviceIds.getAndroidID(context));
        params.put("imei", DeviceIds.getIMEI(context));
        // Reads the static sConfig, so init must have run before RechargeActivity or checkOrder
        // calls this.
        params.put("flavor", (String) sConfig.get("flavor"));

        final RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.pay-service.example/v1/verifyOrder", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    final JSONObject json = new JSONObject(response);
                    int retCode = json.optInt("retCode", 0);
                    if (retCode == 1) {
                        callback.onResult(true, "", "");
                    } else {
                        // retCode is read as a string here, e.g. {"retCode":2} gives "2", and a
                        // missing key gives "".
                        callback.onResult(false, json.optString("retCode", ""), json.optString("errMsg", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false, "netErr", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                AdLog.e("err " + error.getMessage());
                callback.onResult(false, "netErr", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Packs the order into the intent for RechargeActivity; the amount is sent as text, e.g. rmb 6
     * becomes "6".
     */
    protected void startRecharge(Activity activity, int rmb, String desc, OnRechargeListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.setAction("recharge");
        intent.putExtra("orderAmount", "" + rmb);
        intent.putExtra("orderDesc",  desc);
        // orderTime is the local time as a 14-digit yyyyMMddHHmmss string.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        intent.putExtra("orderTime", dateFormat.format(new Date()));
        intent.putExtra("flavor", (String) sConfig.get("flavor"));
        intent.putExtra("appName", (String) sConfig.get("appName"));
        intent.putExtra("app", (String) sConfig.get("lcClassName"));

        final boolean isSupportAlipay = isAlipayEnabled();
        final boolean isSupportWx = isWxEnabled();

        intent.putExtra("enableAlipay", isSupportAlipay);
        intent.putExtra("enableWx", isSupportWx);

        // 999 is the only request code that onActivityResult acts on.
        activity.startActivityForResult(intent, 999);
    }

    /**
     * Returns true when pay type "w" or "a" is stored, after either answering at once or starting
     * verification; the two branches behave identically. Example: type "a" with no order id calls
     * back (false, "") at once. With no type stored it returns false without calling back.
     */
    protected boolean checkPendingOrder(final OnCheckOrderListener callback) {
        if ("w".equals(Prefs.get("pay_sp_pay_type", ""))) {
            if (Prefs.contains("pay_sp_order_id")) {
                verifyOrder(mContext, (String) Prefs.get("pay_sp_order_id", ""), new OrderResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String errCode, String errMsg) {
                        // On success reports the stored order description, otherwise "".
                        callback.onCheckOrderResult(isSuccess, isSuccess ? (String) Prefs.get("pay_sp_order_desc", "") : "");
                    }
                });
            } else {
                callback.onCheckOrderResult(false, "");
            }
            return true;
        } else if ("a".equals(Prefs.get("pay_sp_pay_type", ""))) {
            if (Prefs.contains("pay_sp_order_id")) {
                verifyOrder(mContext, (String) Prefs.get("pay_sp_order_id", ""), new OrderResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String errCode, String errMsg) {
                        callback.onCheckOrderResult(isSuccess, isSuccess ? (String) Prefs.get("pay_sp_order_desc", "") : "");
                    }
                });
            } else {
                callback.onCheckOrderResult(false, "");
            }
            return true;
        }

        return false;
    }


    @Override
    public void checkOrder(final OnCheckOrderListener callback) {
        // When no pay type is stored, the listener is never called.
        if (checkPendingOrder(callback)) return;

    }

    @Override
    public void consumeLostOrder() {
        // Without the order id, later checkOrder calls answer (false, "") instead of verifying
        // again; the pay type stays stored.
        Prefs.remove("pay_sp_order_id");
    }

    protected boolean isWxEnabled() {
        JSONObject config = Sdk.get().getConfig();
        if (config != null) {
            JSONObject sub = config.optJSONObject("pc");
            if (sub != null) {
                // Only "ew" equal to 1 enables wx; a missing config, "pc" object or key counts as
                // disabled.
                int enabled = sub.optInt("ew", 0);
                return (enabled == 1);
            }
        }

        return false;
    }

    protected boolean isAlipayEnabled() {
        JSONObject config = Sdk.get().getConfig();
        if (config != null) {
            JSONObject sub = config.optJSONObject("pc");
            if (sub != null) {
                int enabled = sub.optInt("ea", 0);
                return (enabled == 1);
            }
        }

        return false;
    }

    /**
     * Supported when "ef" or "ew" is 1 in "pc". When "pc" exists but neither flag is set the
     * answer is false; only when "pc" is absent does lcClassName "kom" enable it.
     */
    @Override
    public boolean isSupport() {
        JSONObject config = Sdk.get().getConfig();
        if (config != null) {
            JSONObject sub = config.optJSONObject("pc");
            if (sub != null) {
                int enabled = sub.optInt("ef", 0);
                if (enabled == 1 || sub.optInt("ew", 0) == 1) {
                    AdLog.d("recharge enabled: true");
                    return true;
                }

                AdLog.d("recharge enabled: false");
                return false;
            }
        }

        // Requires "lcClassName" in sConfig; a missing value throws NullPointerException here.
        if (sConfig.get("lcClassName").equals("kom")) {
            return true;
        }

        AdLog.d("recharge not enabled");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999) {
            // The order id is removed for any result, so checkOrder will not verify this order
            // again.
            Prefs.remove("pay_sp_order_id");
            if (pendingListener != null) {
                if (data != null) {
                    boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                    if (isSuccess) {
                        pendingListener.onSuccess();
                    } else {
                        String errCode = data.getStringExtra("errCode");
                        String errMsg = data.getStringExtra("errMsg");
                        pendingListener.onFail(errCode, errMsg);
                    }
                } else {
                    // Data is null when RechargeActivity finishes without finishWithResult, such
                    // as on a back press; the listener then gets "-99".
                    pendingListener.onFail("-99", "unknown");
                }
            }
        }
    }

    @Override
    public void recharge(Activity activity, int rmb, String desc, OnRechargeListener listener) {
        // Only the wx flag decides here; with Alipay alone enabled, recharge shows the unsupported
        // toast.
        final boolean isSupportWx = isWxEnabled();

        if (isSupportWx) {
            startRecharge(activity, rmb, desc, listener);
            // Written right after the launch request; once the user picks a channel, startPay
            // overwrites the pay type with its own "a" or "w".
            Prefs.put("pay_sp_order_desc", desc);
            Prefs.put("pay_sp_pay_type", "w");
        } else {
            // In this branch the listener is never called.
            Toast.makeText(activity, "对不起，该版本暂不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
