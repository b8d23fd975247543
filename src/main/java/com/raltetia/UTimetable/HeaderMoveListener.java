/*
 * While the refresh header is pulled or released, stores half the pull offset in
 * activity.headerOffset and moves the header image by that amount. The background therefore slides
 * at half the content's speed.
 */
package com.raltetia.UTimetable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

class HeaderMoveListener extends SimpleMultiPurposeListener {
    final personal_center activity;

    HeaderMoveListener(personal_center activity) {
        this.activity = activity;
    }

    /*
     头部背景随着布局移动
     */

    @Override
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
        // Integer division truncates, so an offset of 45 moves the image 22px.
        activity.headerOffset = offset/2;
        activity.headerImage.setTranslationY(activity.headerOffset);
    }

    @Override
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
        activity.headerOffset = offset/2;
        activity.headerImage.setTranslationY(activity.headerOffset);
    }

}
