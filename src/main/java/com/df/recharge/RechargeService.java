/*
 * Contract for the object that Recharge.get returns: one-time setup with the application and
 * config, per-activity setup, intent handling, and exit confirmation. recharge, checkOrder and
 * onActivityResult exist only on Recharge, so callers cast to reach them.
 */
package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public interface RechargeService {
    void init(Application context, Map<String, Object> config);
    void onCreate(Activity activity, Map<String, Object> config);
    void handleIntent(Intent intent);

    void exitConfirm(Activity activity, ExitListener listener);
}
