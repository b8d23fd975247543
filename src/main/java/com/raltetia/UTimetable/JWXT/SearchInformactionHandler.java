/*
 * Maps message codes onto the grade screen: 1 loads the grades, 2 shows the loading dialog, 3
 * dismisses it, and 4 and 5 dismiss it and toast a network or display error.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class SearchInformactionHandler extends Handler {
    final SearchInformaction activity;

    SearchInformactionHandler(SearchInformaction seInformaction) {
        this.activity = seInformaction;
    }

    /**
     * Each code is tested with its own if rather than else-if, and any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadGrades();
        }

        if (msg.what == 2) {
            LoadingDialog.showLoading(activity, "成绩信息查询中...");
        }

        if (msg.what == 3) {
            LoadingDialog.dismissLoading();
        }

        if (msg.what == 4) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("请检查网络！重新查询！");
        }

        if (msg.what == 5) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("数据显示出错！请联系开发者！");
        }
    }
}
