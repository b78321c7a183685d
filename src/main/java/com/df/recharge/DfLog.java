/*
 * Writes debug and error messages under the tag "dfsdk", enabled either by setEnable or by the
 * platform's per-tag log level, and appends the calling site to each message.
 */
package com.df.recharge;

import android.util.Log;

public class DfLog {
    private static boolean sEnable;

    private DfLog() {
    }

    private static boolean isLoggable(int level) {
        if (sEnable) return true;
        if (Log.isLoggable("dfsdk", level)) return true;
        return false;
    }

    public static void d(String msg) {
        if (!isLoggable(Log.DEBUG)) return;
        // Appends the stack frame three levels down, which is the caller of d or e, as " at ...".
        android.util.Log.d("dfsdk", msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
    }

    public static void e(String msg) {
        if (!isLoggable(Log.ERROR)) return;
        android.util.Log.e("dfsdk", msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }
}
