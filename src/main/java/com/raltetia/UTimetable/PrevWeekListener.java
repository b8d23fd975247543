/*
 * Moves the shown week back by one, updates the week label and redraws the timetable.
 */
package com.raltetia.UTimetable;

import android.view.View;
import android.widget.TextView;

class PrevWeekListener implements View.OnClickListener {
	final MainActivity activity;

	PrevWeekListener(MainActivity activity) {
		this.activity = activity;}

	@Override
	public void onClick(View v) {
		// The check runs before the decrement, so from 1 the week becomes 0, the lowest reachable
		// value.
		if (activity.currentWeek >0) {
			activity.currentWeek--;
			((TextView) activity.findViewById(R.id.week)).setText("第" + activity.currentWeek + "周");
			activity.renderTimetable(activity.currentWeek);
		}
	}
}
