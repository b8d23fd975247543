/*
 * Mirrors WebView page-load progress, 0 to 100, on the activity's progressBar, hiding the bar once
 * a load reports 100.
 */
package com.raltetia.UTimetable.Features;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CetWebChromeClient extends WebChromeClient {
    final CET activity;

    CetWebChromeClient(CET activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Any value below 100, including 0, shows the bar again, so every new load brings it back.
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            activity.progressBar.setProgress(progress);//设置进度值
        }
    }
}
