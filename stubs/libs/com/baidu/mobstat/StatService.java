package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu analytics SDK (com.baidu.mobstat), which no registry serves: the static
 * calls MyApplication makes, all doing nothing. Nothing is recorded or sent.
 */
public class StatService {

    /** Debug logging switch; ignored. */
    public static void setDebugOn(boolean on) {
    }

    /** The analytics app key; ignored. */
    public static void setAppKey(String appKey) {
    }

    /** Whether to count app starts; ignored. */
    public static void setStartType(boolean countStarts) {
    }

    /** Automatic page tracking for the application; ignored. */
    public static void autoTrace(Context context) {
    }
}
