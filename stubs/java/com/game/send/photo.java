package com.game.send;

import android.content.Context;

/**
 * Stand-in for a library that StartActivity starts with r(context): it does nothing.
 */
public class photo {
    public static void r(Context context) {
    }
}
