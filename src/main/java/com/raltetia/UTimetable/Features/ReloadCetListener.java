/*
 * Clears the WebView cache, disk files included, then loads cetUrl in the same view.
 */
package com.raltetia.UTimetable.Features;

import android.view.View;

class ReloadCetListener implements View.OnClickListener {
    final CET activity;

    ReloadCetListener(CET activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.clearCache(true);
        activity.webView.loadUrl(activity.cetUrl);
    }
}
