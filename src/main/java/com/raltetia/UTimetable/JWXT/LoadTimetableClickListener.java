/*
 * Starts the timetable download on a new thread for each click, so the network work stays off the
 * UI thread.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;

class LoadTimetableClickListener implements View.OnClickListener {
    final JWXT_main activity;

    LoadTimetableClickListener(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new Thread(new LoadTimetableTask(this)).start();
    }
}
