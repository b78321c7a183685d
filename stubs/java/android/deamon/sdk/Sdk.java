package android.deamon.sdk;

import android.content.Context;

/**
 * Stand-in for the keep-alive daemon library that GameApplication starts: it starts nothing.
 */
public class Sdk {
    public static void init(Context context) {
    }
}
