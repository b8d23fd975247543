/*
 * Routes every link navigation back into the same WebView.
 */
package com.raltetia.UTimetable.Features;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CetWebViewClient extends WebViewClient {
    final CET activity;

    CetWebViewClient(CET activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
        view.loadUrl(url);
        // Returning true tells the WebView the URL is handled, so it does not load it a second
        // time.
        return true;
    }
}
