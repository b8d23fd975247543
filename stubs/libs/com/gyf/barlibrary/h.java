package com.gyf.barlibrary;

import android.os.Build;

/**
 * Stand-in for the status-bar library 2.x (com.gyf.barlibrary), which no registry serves: the
 * device check the app calls under the shrunk name h.c().
 */
public class h {
    /** Whether the status-bar font can be made dark (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, API 23+). */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
