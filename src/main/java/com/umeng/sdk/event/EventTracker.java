/*
 * Sends tracked events to a collector as JSON POST requests through a Volley queue. The server URL
 * is static and set apart from init, which stores the app key and creates the queue; both must be
 * done before track, or events are dropped with a log line. Each body wraps the event with the
 * channel, app key and the device uuid from SdkApplication.
 */
package com.umeng.sdk.event;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.sdk.impl.AdLog;
import com.umeng.sdk.impl.SdkApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts events to the collector at the server URL as JSON: the channel, the app key, the device
 * uuid and the event itself. Events tracked before init or before a server URL is set are dropped.
 */
public class EventTracker {
    private static EventTracker sInstance;
    /**
     * Static and independent of init, so it can be set before or after the instance exists.
     */
    private static String sServerUrl;

    /**
     * Null until init, which track checks for.
     */
    private RequestQueue queue;
    private String appKey;

    public static synchronized EventTracker getInstance() {
        if (sInstance == null) {
            sInstance = new EventTracker();
        }
        return sInstance;
    }

    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
        // Built on the application context, so the queue is not tied to the activity passed in.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void track(String channel, String json) {
        if (queue == null || sServerUrl == null) {
            AdLog.e("event dropped, tracker not set up: " + json);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("channel", channel);
            body.put("appKey", appKey);
            // The uuid comes from Prefs, so Prefs must be set up before the first event.
            body.put("uuid", SdkApplication.getUUID());
            // The event must be a JSON object, e.g. {"a":1}; a string like "[1]" throws
            // JSONException, and the event is logged and dropped.
            body.put("event", new JSONObject(json));
        } catch (JSONException e) {
            AdLog.e(e.toString());
            return;
        }
        // Fire and forget: the response is ignored, and a failure is only logged, never retried.
        queue.add(new JsonObjectRequest(Request.Method.POST, sServerUrl, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdLog.e("event post failed: " + error);
            }
        }));
    }
}
