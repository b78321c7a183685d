package com.gametool.game;

import android.content.Context;

/**
 * Stand-in for the game tool library whose postRequest StartActivity calls on start: it sends
 * nothing.
 */
public class Base {
    public static void postRequest(Context context) {
    }
}
