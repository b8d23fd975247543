/*
 * Sends the alltalk_update broadcast and shows a success toast. It changes no data itself and does
 * not wait for any receiver.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.util.ToastUtil;

class UpdateClickListener implements View.OnClickListener {
	final MainActivity activity;

	UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//发送课表更新广播
		activity.sendBroadcast(new Intent("alltalk_update"));
		//Toast提示
		ToastUtil.show("课表更新成功！");
	}
}
