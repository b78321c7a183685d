/*
 * Sends ad lifecycle events to two analytics sinks at once. Each public report builds a flat map
 * of the ad's type, sdk, name and pid and passes it to MobclickAgent.onEvent, which is looked up
 * by reflection. It also tracks a JSON string with the same fields plus the event name and ad id
 * through EventTracker under the tag "ad". init must run first, because it stores the context used
 * by every reflective call and sets up EventTracker with the app key. Failures on the reflective
 * path are caught and logged rather than thrown to the caller.
 */
package com.umeng.sdk.impl;

import android.content.Context;

import com.umeng.sdk.event.EventTracker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdEventReporter {

    /**
     * Set only by init. It is null until then and is passed as-is to every reflective onEvent
     * call.
     */
    private static Context mContext;

    /**
     * Must run before any report so that mContext and the EventTracker app key are in place.
     */
    public static void init(Context context) {
        mContext = context;
        EventTracker.getInstance().init(context, SdkConfig.getAppKey());
        EventTracker.setServerUrl("https://collector.example/event_v1");
    }

    /**
     * Feeds the reflective event. It holds the same four fields as buildEventParams but no event
     * name or ad id.
     */
    private static Map buildBaseParams(AdConfig adConfig) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", adConfig.typeName);
        params.put("sdk", adConfig.sdkName);
        params.put("name", adConfig.name);
        params.put("pid", adConfig.placementId);
        return params;
    }

    /**
     * ad_id is added only when adData is non-null, so reportLoadFail's JSON has no ad_id key. Key
     * order follows the HashMap and is not fixed.
     */
    private static String buildEventParams(final String event, AdConfig adConfig, AdData adData) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("type", adConfig.typeName);
        params.put("sdk", adConfig.sdkName);
        params.put("name", adConfig.name);
        params.put("pid", adConfig.placementId);
        if (adData != null) {
            params.put("ad_id", adData.getAdId());
        }
        return new JSONObject(params).toString();
    }

    /**
     * reportShow, reportOnShow, reportOnLoad and reportLoad all take the same three steps: a debug
     * log line, the reflective event with the base map, then the tracked JSON. A null adData only
     * drops ad_id.
     */
    public static void reportShow(AdConfig adConfig, AdData adData) {
        AdLog.d(adConfig.toString() + " show");
        sendEventWithMap("adShow", buildBaseParams(adConfig));
        EventTracker.getInstance().track("ad", buildEventParams("adShow", adConfig, adData));
    }

    public static void reportOnShow(AdConfig adConfig, AdData adData) {
        AdLog.d(adConfig.toString() + " onShow");
        sendEventWithMap("adOnShow", buildBaseParams(adConfig));
        EventTracker.getInstance().track("ad", buildEventParams("adOnShow", adConfig, adData));
    }

    public static void reportOnLoad(AdConfig adConfig, AdData adData) {
        AdLog.d(adConfig.toString() + " onLoad");
        sendEventWithMap("adOnLoad", buildBaseParams(adConfig));
        EventTracker.getInstance().track("ad", buildEventParams("adOnLoad", adConfig, adData));
    }

    public static void reportLoad(AdConfig adConfig, AdData adData) {
        AdLog.d(adConfig.toString() + " load");
        sendEventWithMap("adLoad", buildBaseParams(adConfig));
        EventTracker.getInstance().track("ad", buildEventParams("adLoad", adConfig, adData));
    }

    /**
     * The reason reaches only the debug log; neither event carries it.
     */
    public static void reportLoadFail(AdConfig adConfig, String reason) {
        AdLog.d(adConfig.toString() + " loadFail, reason: " + reason);
        sendEventWithMap("adLoadFail", buildBaseParams(adConfig));
        EventTracker.getInstance().track("ad", buildEventParams("adLoadFail", adConfig, null));
    }

    /**
     * The config comes from adData, so adData must be non-null. Unlike the load and show reports,
     * it writes no debug log.
     */
    public static void reportInstall(AdData adData) {
        sendEventWithMap("adInstall", buildBaseParams(adData.getAdConfig()));
        EventTracker.getInstance().track("ad", buildEventParams("adInstall", adData.getAdConfig(), adData));
    }

    public static void reportDownload(AdConfig adConfig, AdData adData) {
        // Both events use adData's config rather than adConfig, so adData must be non-null.
        sendEventWithMap("adDownload", buildBaseParams(adData.getAdConfig()));
        EventTracker.getInstance().track("ad", buildEventParams("adDownload", adData.getAdConfig(), adData));
    }

    /**
     * Writes no debug log, and a null adData only drops ad_id.
     */
    public static void reportClick(AdConfig adConfig, AdData adData) {
        sendEventWithMap("adClick", buildBaseParams(adConfig));
        EventTracker.getInstance().track("ad", buildEventParams("adClick", adConfig, adData));
    }

    /**
     * The class and method are looked up on every call, so the app can run without the analytics
     * library: a missing class, or an onEvent without exactly these parameter types, lands in the
     * catch and is only logged. Catching Error as well covers linkage errors such as
     * NoClassDefFoundError.
     */
    private static void sendEventWithMap(String eventId, Map map) {
        try {
            Class<?> clz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clz.getDeclaredMethod("onEvent",
                    new Class[]{Context.class, String.class, Map.class});
            method.invoke(null, mContext, eventId, map);
        } catch (Exception e) {
            AdLog.e(e.toString());
        } catch (Error e) {
            AdLog.e(e.toString());
        }
    }

    /**
     * Same reflective pattern, using the two-argument onEvent overload.
     */
    private static void sendPlainEvent(String eventId) {
        try {
            Class<?> clz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clz.getDeclaredMethod("onEvent",
                    new Class[]{Context.class, String.class});
            method.invoke(null, mContext, eventId);
        } catch (Exception e) {
            AdLog.e(e.toString());
        } catch (Error e) {
            AdLog.e(e.toString());
        }
    }

    /**
     * Same reflective pattern, using the overload that takes a String value.
     */
    private static void sendStringEvent(String eventId, String value) {
        try {
            Class<?> clz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clz.getDeclaredMethod("onEvent",
                    new Class[]{Context.class, String.class, String.class});
            method.invoke(null, mContext, eventId, value);
        } catch (Exception e) {
            AdLog.e(e.toString());
        } catch (Error e) {
            AdLog.e(e.toString());
        }
    }

    public static void reportStartGt() {
        AdLog.d("startGt");
        sendPlainEvent("startGt");
    }

    public static void reportStartSt() {
        AdLog.d("startSt");
        sendPlainEvent("startSt");
    }

    /**
     * The tag is used directly as the event id, and no debug log is written.
     */
    public static void reportStringEvent(String tag, String value) {
        sendStringEvent(tag, value);
    }
}
