/*
 * Opens the personal center screen on click and keeps the intent in the activity's shared field.
 * The current activity is not finished, so it stays open behind it.
 */
package com.raltetia.UTimetable.JWXT;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.personal_center;

class PersonalCenterListener implements View.OnClickListener {
    final JWXT_main activity;

    PersonalCenterListener(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.intent = new Intent(activity, personal_center.class);
        activity.startActivity(activity.intent);
    }
}
