/*
 * Checks the login_JWXT form and starts the login. An empty student number or password only shows
 * a toast. With loginMode 1 it shows a loading dialog, copies both inputs into jwxt and runs login
 * on a new thread. Any other mode shows the login notice plus a network warning toast.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class LoginClickListener implements View.OnClickListener
{
    final login_JWXT jwxt;

    LoginClickListener(login_JWXT jwxt)
    {
        this.jwxt = jwxt;
    }

    @Override
    public void onClick(View v)
    {
        if (jwxt.stuNumInput.getText().toString().isEmpty())
        {
            ToastUtil.show("请输入学号！");
        }
        else
        {
            if (jwxt.passwordInput.getText().toString().isEmpty())
            {
                ToastUtil.show("请输入密码！");
            }
            else if (jwxt.loginMode == 1)
            {
                LoadingDialog.showLoading(jwxt, "玩命登录中...");
                // Set before the thread starts, so login() reads these values.
                jwxt.stuNum=jwxt.stuNumInput.getText().toString();
                jwxt.password=jwxt.passwordInput.getText().toString();
                (new Thread(new LoginRunnable(this))).start();

            }
            else
            {
                jwxt.showLoginNotice();
                ToastUtil.show("当前网络无法登录！如有内网限制请先连接校园网后再登录！");
            }

        }
    }
}
