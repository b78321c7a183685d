package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's game analytics: records the calls it is given, as "init", "onPause" or
 * "onResume" followed by the context's class name.
 */
public class UMGameAgent {
    public static final List<String> CALLS = new ArrayList<>();

    /**
     * Only records the call; nothing is initialized or reported.
     */
    public static void init(Context context) {
        CALLS.add("init " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        CALLS.add("onResume " + context.getClass().getSimpleName());
    }
}
