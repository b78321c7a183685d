/*
 * Provides the process-wide recharge service and a fallback implementation that supports nothing.
 * get loads RechargeManager by reflection, caches the result, and falls back to a plain Recharge.
 * init stores the application and config in static fields that subclasses read later.
 */
package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Map;

public class Recharge implements RechargeService {
    /**
     * Time of the last exit prompt, shared by all instances; it starts at 0.
     */
    private static long mLastTime;
    private static RechargeService sRecharge;

    /**
     * The first call tries RechargeManager.get() by name; any reflection failure is logged and the
     * default instance is used instead, and later calls return the cached object.
     */
    public static RechargeService get() {
        if (sRecharge != null) return sRecharge;

        try {
            Class clz = Class.forName("com.df.recharge.RechargeManager");
            Method getRecharge = clz.getMethod("get");
            sRecharge = (RechargeService) getRecharge.invoke(null);
        } catch (Exception e) {
            DfLog.e("no recharge impl!");
        }

        if (sRecharge == null) {
            DfLog.e("use default recharge impl");
            sRecharge = new Recharge();
        }

        return sRecharge;
    }

    protected static Application mContext;
    /**
     * Filled by init; WxAlipayRecharge reads "flavor", "appName" and "lcClassName" from it, so
     * init must run before those methods.
     */
    protected static Map<String, Object> sConfig;

    @Override
    public void init(Application context, Map<String, Object> config) {
        sConfig = config;
        mContext = context;
        // init needs a Boolean under "debuggable": unboxing a missing value throws
        // NullPointerException.
        DfLog.setEnable((Boolean) sConfig.get("debuggable"));

        Prefs.setPackageName(context, (String) sConfig.get("packageName"));
    }

    @Override
    public void onCreate(Activity activity, Map<String, Object> config) {
    }

    public void onRestart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public boolean isSupport() {
        return false;
    }
    /**
     * Fallback: shows an unsupported-version toast and reports failure code "-1".
     */
    public void recharge(Activity activity, int rmb, String desc, OnRechargeListener listener) {
        Toast.makeText(activity, "对不起，该版本暂不支持", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onFail("-1", "notSupport");
        }
    }

    @Override
    public void exitConfirm(Activity activity, ExitListener listener) {
        long time = System.currentTimeMillis();

        // Example: a call at t=10000 shows the toast and stores 10000; a call at 12500 is 2500 ms
        // later, under 3000, so it exits; a call at 13000 would only show the toast again.
        if (time - mLastTime < 3000) {
            listener.onExitGame();
            return;
        }

        Toast.makeText(activity, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
        mLastTime = time;
    }

    public void checkOrder(OnCheckOrderListener listener) {
        // Fallback reports that there is no pending order.
        if (listener != null) listener.onCheckOrderResult(false, "");
    }

    public void consumeLostOrder() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

}
