/*
 * Shows a logout confirmation dialog on tap. Only the second button, wired to
 * ConfirmLogoutListener, goes on with logout; the first has no listener.
 */
package com.raltetia.UTimetable;

import android.view.View;

import com.raltetia.UTimetable.UI.CustomDialog;

class LogoutButtonListener implements View.OnClickListener {
    final personal_center activity;

    LogoutButtonListener(personal_center activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //弹出自定义对话框
        CustomDialog dialog = new CustomDialog(activity);
        dialog.build();
        dialog.reset();
        dialog.setTitle("注销");
        dialog.setMessage("注销后部分数据将会被清空！下次登录将会重新加载！");
        dialog.setSecondButton("注销", R.color.redLight, new ConfirmLogoutListener(this));
        dialog.setFirstButton("取消", R.color.redLight, null);
        dialog.show();
    }
}
