/*
 * Launch screen: after BaseActivity's setup it runs SplashNavigator on a new thread, so onCreate
 * returns without waiting for it.
 */
package com.raltetia.UTimetable.UI;

import android.os.Bundle;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new SplashNavigator(this)).start();
    }
}
