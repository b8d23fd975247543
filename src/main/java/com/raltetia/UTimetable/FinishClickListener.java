/*
 * Finishes the profile activity when the back button is tapped.
 */
package com.raltetia.UTimetable;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final personal_center activity;

    FinishClickListener(personal_center activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
