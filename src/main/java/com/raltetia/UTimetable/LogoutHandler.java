/*
 * Handles logout progress messages for personal_center. what 1 shows a loading dialog; what 2
 * dismisses it, shows a success toast and finishes the page; other codes are ignored.
 */
package com.raltetia.UTimetable;

import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class LogoutHandler extends Handler {
	final personal_center center;

	LogoutHandler(personal_center center) {
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		//弹出加载框
		if (msg.what == 1) {
			LoadingDialog.showLoading(center, "注销中...");
		}
		//取消加载对话框
		if(msg.what == 2) {
			LoadingDialog.dismissLoading();
			//Toast提示
			ToastUtil.show("注销成功！");
			//关闭页面
			center.finish();
		}
	}

}
