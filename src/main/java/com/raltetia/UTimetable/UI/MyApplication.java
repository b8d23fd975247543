/*
 * Application entry point that configures the StatService statistics library and keeps the
 * application context in a static field for code that has no context of its own.
 */
package com.raltetia.UTimetable.UI;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;

public class MyApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        // This is null until onCreate has run, and the widgets' database access depends on it.
        return MyApplication.appContext;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate() {
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        appContext = getApplicationContext();
    }
}
