/*
 * Builds a logout confirmation dialog, stores it on the activity as its message dialog and shows
 * it. Only the second button acts. It receives this listener so the logout path can reach the
 * activity; the first button has no listener.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.CustomDialog;

class LogoutDialogListener implements View.OnClickListener {
    final JWXT_main activity;

    LogoutDialogListener(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.messageDialog = new CustomDialog(activity);
        activity.messageDialog.build();
        activity.messageDialog.reset();
        activity.messageDialog.setTitle("注销");
        activity.messageDialog.setMessage("注销后部分数据将会被清空！下次登录将会重新加载！");
        activity.messageDialog.setSecondButton("注销", R.drawable.round_button_beige, new LogoutClickListener(this));
        activity.messageDialog.setFirstButton("取消", R.drawable.round_button_beige, null);
        activity.messageDialog.show();
    }
}
