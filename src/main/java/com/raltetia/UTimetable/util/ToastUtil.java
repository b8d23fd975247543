/*
 * Posts a short toast to the main looper, so worker threads can call it. The toast appears after
 * the current main-thread work finishes, not during the call.
 */
package com.raltetia.UTimetable.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raltetia.UTimetable.UI.MyApplication;

/**
 * 短Toast提示；可在任意线程调用，显示统一转到主线程。
 */
public class ToastUtil {

    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
