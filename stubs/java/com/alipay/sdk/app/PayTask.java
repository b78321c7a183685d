package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's payment task: payV2 answers unpaid (status 6001, cancelled by the user).
 * Only a test's own call to setPaid makes it answer paid (status 9000).
 */
public class PayTask {
    private static boolean sPaid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Returns at once, unlike Alipay's payV2, which blocks while the payment runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "6001");
        result.put("memo", sPaid ? "" : "用户中途取消");
        result.put("result", sPaid ? orderInfo : "");
        return result;
    }
}
