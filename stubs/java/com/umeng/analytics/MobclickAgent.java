package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics: records each event it is given in EVENTS, as {id, value}, where
 * value is null, a String or a Map.
 */
public class MobclickAgent {
    public static final List<Object[]> EVENTS = new ArrayList<>();
    public static PageMode pageMode;

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * Nothing is sent; each onEvent only appends to EVENTS, which the real agent lacks.
     */
    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Object[]{eventId, null});
    }

    public static void onEvent(Context context, String eventId, String value) {
        EVENTS.add(new Object[]{eventId, value});
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> map) {
        EVENTS.add(new Object[]{eventId, map});
    }
}
