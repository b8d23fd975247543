/*
 * Waits until the drawer has fully closed before acting on a menu pick. The activity records the
 * chosen item's id in selectedDrawerItemId, and onDrawerClosed maps that id to a screen to start
 * and then clears it. The slide, open and state-change callbacks are left empty.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.raltetia.UTimetable.Features.CET;
import com.raltetia.UTimetable.Features.School_apply;
import com.raltetia.UTimetable.Features.Setting;
import com.raltetia.UTimetable.Features.input_url;
import com.raltetia.UTimetable.JWXT.login_JWXT;
import com.raltetia.UTimetable.UI.about;

class DrawerMenuListener implements DrawerLayout.DrawerListener {
	final MainActivity activity;

	DrawerMenuListener(MainActivity activity) {
		this.activity = activity;}

	@Override
	public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
		// 抽屉滑动时的回调
	}

	@Override
	public void onDrawerOpened(@NonNull View drawerView) {
		// 抽屉打开时的回调
	}

	/**
	 * Runs on every close, so the id is reset to 0 at the end. Because 0 matches no case, closing
	 * the drawer again without a new pick opens nothing.
	 */
	@Override
	public void onDrawerClosed(@NonNull View drawerView) {
		// 抽屉完全关闭时的回调
		switch (activity.selectedDrawerItemId) {
			// Each case except share stores its intent in pendingIntent before starting it, and an
			// id with no case starts nothing.
			case R.id.nav_login:
				activity.pendingIntent = new Intent(activity, login_JWXT.class);
				activity.startActivity(activity.pendingIntent);
				break;
			case R.id.nav_delete_account:
				activity.pendingIntent = new Intent(activity, input_url.class);
				activity.startActivity(activity.pendingIntent);
				break;
			case R.id.nav_check_cet:
				activity.pendingIntent = new Intent(activity, CET.class);
				activity.startActivity(activity.pendingIntent);
				break;
			case R.id.nav_apply_school:
				activity.pendingIntent = new Intent(activity, School_apply.class);
				activity.startActivity(activity.pendingIntent);
				break;
			case R.id.nav_setting:
				activity.pendingIntent = new Intent(activity, Setting.class);
				activity.startActivity(activity.pendingIntent);
				break;
			case R.id.nav_share:
				// Share sends a plain-text ACTION_SEND with empty text through a chooser titled
				// 分享, and leaves pendingIntent unchanged.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				activity.startActivity(Intent.createChooser(intent, "分享"));
				break;
			case R.id.nav_about:
				activity.pendingIntent = new Intent(activity, about.class);
				activity.startActivity(activity.pendingIntent);
				break;
		}

		// 重置选中项 ID
		activity.selectedDrawerItemId = 0;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		// 抽屉状态改变时的回调
	}
}
