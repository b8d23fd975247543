/*
 * Hands each click to the activity's showClearDialog and does nothing else.
 */
package com.raltetia.UTimetable;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showClearDialog();
	}
}
