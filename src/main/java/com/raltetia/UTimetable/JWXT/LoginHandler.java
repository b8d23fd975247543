/*
 * Updates login_JWXT from message codes. 291 sets msg.obj as the captcha bitmap, 1 closes loading
 * with a success toast, and 2 and 3 show and dismiss loading while setting resultCode to 1 and 0.
 * 4 shows the login notice.
 */
package com.raltetia.UTimetable.JWXT;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class LoginHandler extends Handler //处理登录消息
{
    final login_JWXT jwxt;

    LoginHandler(login_JWXT jwxt)
    {
        this.jwxt = jwxt;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The checks are separate ifs, and any code not listed does nothing.
        if (msg.what == 291)//设置验证码
        {
            jwxt.captchaImage.setImageBitmap((Bitmap) msg.obj);
        }

        if (msg.what == 1)//成功消息
        {
            LoadingDialog.dismissLoading();
            ToastUtil.show("教务系统登录成功!");
        }

        if (msg.what == 2)//开始加载
        {
            LoadingDialog.showLoading(jwxt, "数据加载中,请耐心等待...");
            jwxt.resultCode=1;
        }

        if (msg.what == 3)//加载完毕
        {
            LoadingDialog.dismissLoading();
            jwxt.resultCode=0;
            ToastUtil.show("数据加载完成!");
        }
        if (msg.what==4)
        {
            jwxt.showLoginNotice();
        }
    }
}
