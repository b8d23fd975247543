/*
 * Opens personal_center on click, storing the intent in the activity's shared pendingIntent field
 * before starting it.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.view.View;

class PersonalCenterListener implements View.OnClickListener {
	final MainActivity activity;

	PersonalCenterListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 进入个人中心
		activity.pendingIntent = new Intent(activity, personal_center.class);
		activity.startActivity(activity.pendingIntent);
	}
}
