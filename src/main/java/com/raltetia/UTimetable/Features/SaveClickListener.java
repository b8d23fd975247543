/*
 * Button listener that forwards every click to the owning input_url activity's saveUrl, which
 * checks and stores the typed address.
 */
package com.raltetia.UTimetable.Features;

import android.view.View;

class SaveClickListener implements View.OnClickListener{
    final input_url activity;

    SaveClickListener(input_url activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveUrl();
    }
}
