/*
 * Clears the WebView cache, disk files included, and loads printTicketUrl so that page is fetched
 * anew.
 */
package com.raltetia.UTimetable.Features;

import android.view.View;

class PrintTicketListener implements View.OnClickListener {
    final CET activity;

    PrintTicketListener(CET activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.clearCache(true);
        activity.webView.loadUrl(activity.printTicketUrl);
    }
}
