package com.raltetia.UTimetable;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.d.f;

class HeaderMoveListener extends f {
    final personal_center activity;

    HeaderMoveListener(personal_center activity) {
        this.activity = activity;
    }

    /*
     头部背景随着布局移动
     */

    @Override
    public void a(e refreshLayout, float percent, int offset, int height, int maxDragHeight) {
        // The header moves half the drag distance. Integer division truncates, so an offset of 101
        // gives 50. Both callbacks apply the same rule.
        activity.headerOffset = offset/2;
        activity.headerImage.setTranslationY(activity.headerOffset);
    }

    @Override
    public void b(e refreshLayout, float percent, int offset, int height, int maxDragHeight) {
        activity.headerOffset = offset/2;
        activity.headerImage.setTranslationY(activity.headerOffset);
    }

}
