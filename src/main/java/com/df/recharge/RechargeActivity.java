/*
 * Runs one payment as a separate activity that WxAlipayRecharge.startRecharge starts for result.
 * It reads the order and the enabled-channel flags from the launching intent, and lets the user
 * choose when both channels are enabled. It posts the order to the payment server and hands the
 * reply either to Alipay's PayTask on a background thread or to WxPayer. The outcome returns
 * through finishWithResult; for wx the order is instead verified in onResume once the activity
 * comes back after payment started. Prefs carries the order id, description and pay type to later
 * verification.
 */
package com.df.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.df.recharge.wxpay.WxPayParams;
import com.df.recharge.wxpay.WxPayer;

import df.pay.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends Activity {
    /**
     * Set after the server accepted an order on the wx path; onResume verifies only when this and
     * mPaused are both true.
     */
    boolean mPayStarted = false;
    /**
     * Becomes true at the first onPause, so onResume can tell a return from the payment screen
     * apart from the first resume after onCreate.
     */
    boolean mPaused = false;

    private void init() {
        final ViewGroup layoutPay = findViewById(R.id.layout_full_pay);
        final ProgressBar loading = findViewById(R.id.loading);

        //支持微信与支付宝
        final boolean isSupportAlipay = getIntent().getBooleanExtra("enableAlipay", false);
        final boolean isSupportWx = getIntent().getBooleanExtra("enableWx", false);
        // The choice screen appears only when both channels are enabled; otherwise payment starts
        // immediately.
        if (isSupportWx && isSupportAlipay) {
            layoutPay.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);

            final RadioButton opWx = findViewById(R.id.btn_wx);
            final RadioButton opAlipay = findViewById(R.id.btn_alipay);

            // Each listener unchecks the other button, so at most one channel stays selected.
            opWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) opAlipay.setChecked(false);
                }
            });
            opAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) opWx.setChecked(false);
                }
            });

            // wx is preselected, so pressing pay without a choice uses wx.
            opWx.setChecked(true);
            findViewById(R.id.layout_alipay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opAlipay.setChecked(true);
                }
            });

            findViewById(R.id.layout_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opWx.setChecked(true);
                }
            });

            Button btnPay = findViewById(R.id.btn_pay);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Swaps the choice screen for the spinner while the order request runs.
                    layoutPay.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);

                    Intent intent = getIntent();
                    if (intent == null) {
                        return;
                    }

                    startPay(RechargeActivity.this, intent, opAlipay.isChecked());
                }
            });

        } else {
            layoutPay.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);

            Intent intent = getIntent();
            if (intent == null) {
                return;
            }

            // Example: enableAlipay=true, enableWx=false pays with Alipay; if neither flag is set,
            // isAlipay is false and the order goes to wx.
            startPay(RechargeActivity.this, intent, isSupportAlipay);
        }


    }

    protected void startPay(final Context context, final Intent intent, final boolean isAlipay) {
        // Stored before the request, so the pay type stays recorded even when creating the order
        // fails.
        Prefs.put("pay_sp_pay_type", isAlipay ? "a" : "w");
        final String orderDesc = intent.getStringExtra("orderDesc");

        // Form fields for the create-order request; the order fields are copied from the extras
        // startRecharge put in the intent.
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("orderAmount", intent.getStringExtra("orderAmount"));
        params.put("orderDesc", orderDesc);
        params.put("orderTime", intent.getStringExtra("orderTime"));
        params.put("flavor", intent.getStringExtra("flavor"));
        params.put("app", intent.getStringExtra("app"));
        params.put("appName", intent.getStringExtra("appName"));
        params.put("payChannel", isAlipay ? "alipay" : "wx");
        // Both device ids are "" when unavailable, never null.
        params.put("aid", DeviceIds.getAndroidID(context));
        params.put("imei", DeviceIds.getIMEI(context));

        // A new request queue is created on every call and stopped once its request is answered.
        final RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.pay-service.example/v1/createOrder", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    final JSONObject json = new JSONObject(response);
                    // Only retCode 1 counts as accepted; a missing retCode reads as 0 and goes to
                    // the error branch.
                    int retCode = json.optInt("retCode", 0);
                    if (retCode == 1) {

                        // the server decides which channel the order is paid through
                        if (json.optBoolean("isAlipay", false)) {
                            // payV2 is called on a new thread; finishWithResult posts back to the
                            // main looper, so it can be called from here.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    try {

                                        // PayTask is looked up by name, so if the class is absent
                                        // the failure lands in the catch below instead of at class
                                        // load.
                                        Class<?> clazz = Class.forName("com.alipay.sdk.app.PayTask");
                                        Constructor<?> constructor = clazz.getConstructor(Activity.class);
                                        Object instance = constructor.newInstance(RechargeActivity.this);

                                        // Saved before paying so checkPendingOrder can later
                                        // verify this order from Prefs.
                                        Prefs.put("pay_sp_order_id", json.optString("orderId"));
                                        Prefs.put("pay_sp_order_desc", orderDesc);

                                        Method pay = clazz.getMethod("payV2", String.class, boolean.class);
                                        Map<String, String> result = (Map<String, String>) pay.invoke(instance, json.optString("orderInfo", ""), true);


                                        // Only the status string "9000" leads to server
                                        // verification; any other status finishes as failed, with
                                        // resultStatus as errCode and memo as errMsg.
                                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                                            WxAlipayRecharge.verifyOrder(RechargeActivity.this, json.optString("orderId"), new OrderResultCallback() {
                                                @Override
                                                public void onResult(boolean isSuccess, String errCode, String errMsg) {
                                                    finishWithResult(isSuccess, errCode, errMsg);
                                                }
                                            });
                                        } else {
                                            finishWithResult(false, result.get("resultStatus"), result.get("memo"));
                                        }

                                    } catch (Exception e) {
                                        DfLog.e(e.toString());
                                    } catch (Error e) {
                                        DfLog.e(e.toString());
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // Returns before mPayStarted is set, so onResume never verifies an
                            // Alipay order; the background thread produces the result.
                            return;

                        } else {

                            // wx path: copies the server's order fields into WxPayParams, keeps
                            // the app id in Prefs, and launches the payment through WxPayer.
                            String appId = json.optString("appId");

                            Prefs.put("pay_sp_wx_appid", appId);
                            WxPayParams wxPayParams = new WxPayParams();
                            wxPayParams.appId = appId;
                            wxPayParams.partnerId = json.optString("partnerId");
                            wxPayParams.prepayId = json.optString("prepayId");
                            wxPayParams.nonceStr = json.optString("nonceStr");
                            wxPayParams.timeStamp = json.optString("timeStamp");
                            wxPayParams.packageName = json.optString("package");
                            wxPayParams.sign = json.optString("sign");

                            DfLog.d("start wx pay");
                            WxPayer wx = new WxPayer();
                            Bundle data = new Bundle();
                            wxPayParams.fillBundle(data);
                            boolean isSuccess = wx.pay(context, data);
                            if (!isSuccess) {
                                Toast.makeText(context, "支付发起失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            } else {
                                // The order id and description are stored only when pay returned
                                // true; onResume needs the id to verify the order.
                                Prefs.put("pay_sp_order_id", json.optString("orderId"));
                                Prefs.put("pay_sp_order_desc", orderDesc);
                            }
                        }

                        // Marks the wx payment as started, so the next onResume after a pause runs
                        // verification.
                        mPayStarted = true;
                    } else {
                        String msg = json.optString("errMsg", "");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // The server's code is passed as text, e.g. retCode 3 gives errCode "3".
                        finishWithResult(false, "" + json.optInt("retCode", 0), json.optString("errMsg", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a body that is not JSON, finishes with errCode
                    // "jsonErr".
                    finishWithResult(false, "jsonErr", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                DfLog.e("err " + error.toString());
                Toast.makeText(context, "服务器网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                // Network and HTTP errors finish with errCode "-404".
                finishWithResult(false, "-404", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs as the form-encoded POST body.
                return params;
            }
        };

        queue.add(request);
    }

    /**
     * Callable from any thread because it posts to the main looper.
     * WxAlipayRecharge.onActivityResult reads the three extras and checks only its own request
     * code 999, not result code 888.
     */
    protected void finishWithResult(final boolean isSuccess, final String errCode, final String errMsg) {
        Handler h = new Handler(getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent();
                result.putExtra("isSuccess", isSuccess);
                result.putExtra("errCode", errCode);
                result.putExtra("errMsg", errMsg);
                setResult(888, result);
                finish();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Both flags start false, so the first onResume after creation returns early.
        mPayStarted = false;
        mPaused = false;
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after onCreate mPaused is false, so this returns; the wx payment screen then
        // triggers onPause, and the next onResume with mPayStarted true goes on to verify.
        if (!mPaused || !mPayStarted) {
            DfLog.e("onResume return ");
            return;
        }

        // Verifies the order id kept in Prefs and finishes with the server's answer.
        if (mPayStarted && Prefs.contains("pay_sp_order_id")) {
             WxAlipayRecharge.verifyOrder(this, (String) Prefs.get("pay_sp_order_id", ""), new OrderResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String errCode, String errMsg) {
                    finishWithResult(isSuccess, errCode, errMsg);
                }
            });
        }
    }
}
