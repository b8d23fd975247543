/*
 * Shows and closes a single app-wide modal loading dialog kept in static fields. showLoading
 * inflates the loading layout, sets the message text and shows a full-size dialog that cannot be
 * cancelled. It then starts the indicator and installs LoadingKeyListener. Each call replaces the
 * static references, so dismissLoading reaches only the most recent dialog and needs showLoading
 * to have run first.
 */
package com.raltetia.UTimetable.UI;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetia.UTimetable.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog {

    /**
     * Package-private so that LoadingKeyListener can hide this same dialog.
     */
    static Dialog loadingDialog;                        //载入动画窗口

    private static View loadingView;                    //加载动画控件

    private static TextView messageView;                //加载进度文本

    private static AVLoadingIndicatorView indicatorView;   //加载环形动画

    public static void dismissLoading(){
        loadingDialog.cancel();
    }

    public static void showLoading(Context context, String message){
        //加载框膨胀
        loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        messageView = loadingView.findViewById(R.id.loading_message);
        indicatorView = loadingView.findViewById(R.id.loading_indicator);
        messageView.setText(message);
        loadingDialog = new Dialog(context,R.style.Loading_Dialog);
        // Back presses and outside touches do not cancel the dialog; the back key is handled by
        // LoadingKeyListener instead.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(loadingView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
        indicatorView.show(); //开始环形动画
        //设置按键监听
        loadingDialog.setOnKeyListener(new LoadingKeyListener());
    }
}
