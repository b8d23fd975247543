/*
 * Opens Editing_schedule for the selected cell on click.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.JWXT.Editing_schedule;

class EditScheduleListener implements View.OnClickListener {
	final MainActivity activity;

	EditScheduleListener(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// 进入编辑课程信息
		activity.pendingIntent = new Intent(activity, Editing_schedule.class);
		// The receiving screen reads these extras by key: text holds the cell text, js the period
		// name and week the weekday name.
		activity.pendingIntent.putExtra("text", activity.selectedCellText);
		activity.pendingIntent.putExtra("js", activity.selectedPeriodName);
		activity.pendingIntent.putExtra("week", activity.selectedWeekdayName);
		activity.startActivity(activity.pendingIntent);
	}
}
