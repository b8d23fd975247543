/*
 * Runnable that opens MainActivity from the splash activity and then finishes the splash, so back
 * navigation does not return to it.
 */
package com.raltetia.UTimetable.UI;

import android.content.Intent;

import com.raltetia.UTimetable.MainActivity;

class SplashNavigator implements Runnable {

    final SplashActivity activity;

    SplashNavigator(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity,MainActivity.class));
        activity.finish();
    }

}
