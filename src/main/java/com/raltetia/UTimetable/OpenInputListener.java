/*
 * Opens the input_url screen on click with a fresh intent, leaving the activity's pendingIntent
 * field unchanged.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.Features.input_url;

class OpenInputListener implements View.OnClickListener {
	final MainActivity activity;

	OpenInputListener(MainActivity activity) {
		this.activity = activity;}

	@Override
	public void onClick(View v) {
		// 打开输入URL页面
		Intent intent = new Intent(activity,input_url.class);
		activity.startActivity(intent);
	}
}
