/*
 * Opens the AddCourse screen on click.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.JWXT.AddCourse;

class AddCourseListener implements View.OnClickListener {
	final MainActivity activity;

	AddCourseListener(MainActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View v) {
		// The intent is kept in the activity's pendingIntent field, which other listeners also
		// overwrite, before it is started.
		activity.pendingIntent = new Intent(activity, AddCourse.class);
		activity.startActivity(activity.pendingIntent);
	}
}
