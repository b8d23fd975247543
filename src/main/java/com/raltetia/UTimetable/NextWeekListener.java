/*
 * Advances the shown week by one, updates the week label and redraws the timetable.
 */
package com.raltetia.UTimetable;

import android.view.View;
import android.widget.TextView;

class NextWeekListener implements View.OnClickListener {
	final MainActivity activity;

	NextWeekListener(MainActivity activity) {
		this.activity = activity;}

	@Override
	public void onClick(View v) {
		// The check runs before the increment, so from 20 the week becomes 21, the highest
		// reachable value.
		if (activity.currentWeek <=20) {
			activity.currentWeek++;
			((TextView) activity.findViewById(R.id.week)).setText("第" + activity.currentWeek + "周");
			activity.renderTimetable(activity.currentWeek);
		}
	}
}
