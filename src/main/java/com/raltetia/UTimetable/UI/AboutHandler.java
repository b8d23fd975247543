/*
 * Reacts to messages posted to the about screen's handler. Message 1 opens a fixed chat URI when
 * the about.isQqInstalled check passes, and otherwise shows a toast. Messages 2 and 3 close the
 * loading dialog and then show an update dialog. The three checks are independent ifs, but the
 * what values differ, so each message runs at most one branch.
 */
package com.raltetia.UTimetable.UI;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.util.ToastUtil;

class AboutHandler extends Handler{
    final about activity;

    AboutHandler(about activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (about.isQqInstalled(activity)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
                activity.startActivity(intent);
            } else {
                ToastUtil.show("请安装QQ客户端");
            }
        }
        if (msg.what == 2) {
            // Needs LoadingDialog.showLoading to have run earlier, because dismissLoading cancels
            // the static dialog that showLoading created.
            LoadingDialog.dismissLoading();
            CustomDialog customDialog = new CustomDialog(activity);
            customDialog.build();
            customDialog.reset();
            customDialog.setTitle("关于更新");
            // The message text is read from activity.title, so that field must be set before
            // message 2 is sent.
            customDialog.setMessage(activity.title);
            customDialog.setSecondButton("更新", R.color.windowBackground, new DialogClickListener(this));
            customDialog.setFirstButton("算了", R.color.windowBackground, null);
            customDialog.show();
        }
        if (msg.what == 3) {
            LoadingDialog.dismissLoading();
            CustomDialog customDialog = new CustomDialog(activity);
            customDialog.build();
            customDialog.reset();
            customDialog.setTitle("关于更新");
            customDialog.setMessage("已是最新版本！");
            customDialog.setFirstButton("朕已阅", R.color.windowBackground, null);
            customDialog.show();
        }

    }
}
