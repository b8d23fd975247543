/*
 * Runnable that, when run, calls initViews on the about activity it was built with.
 */
package com.raltetia.UTimetable.UI;

class AboutDismissTask implements Runnable {
    final about activity;

    AboutDismissTask(about activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initViews();
    }
}
