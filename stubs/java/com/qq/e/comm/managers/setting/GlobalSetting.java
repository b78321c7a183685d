/* Stand-in for the GDT (com.qq.e) ad SDK; see README. */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;

    /**
     * Only stored; nothing here reads it.
     */
    public static void setChannel(int value) {
        channel = value;
    }
}
