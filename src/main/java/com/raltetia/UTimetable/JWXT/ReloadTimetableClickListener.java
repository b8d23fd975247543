/*
 * Starts the timetable reload on a new thread for each click, keeping the download and database
 * work off the UI thread.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;

class ReloadTimetableClickListener implements View.OnClickListener {
    final JWXT_main activity;

    ReloadTimetableClickListener(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new Thread(new ReloadTimetableTask(this)).start();
    }
}
