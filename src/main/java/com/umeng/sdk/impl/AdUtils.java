/*
 * Static helpers for comparing calendar days and converting dp to pixels.
 */
package com.umeng.sdk.impl;

import android.content.Context;

import java.util.Calendar;

public class AdUtils {

    /**
     * Compares the year and day of year in the default time zone, so two instants minutes apart
     * across local midnight count as different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * With no display metrics it assumes density 3 and skips the +0.5 rounding, so 10 dp gives 30.
     */
    public static float dipToPx(Context context, float dpValue) {
        if (context == null
                || context.getResources() == null
                || context.getResources().getDisplayMetrics() == null) {
            return dpValue * 3;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

}
