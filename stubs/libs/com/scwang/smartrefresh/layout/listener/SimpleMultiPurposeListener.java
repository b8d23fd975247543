package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for the pull-to-refresh layout 1.x (com.scwang.smartrefresh.layout), which no registry
 * serves: the listener SmartRefreshLayout.setOnMultiPurposeListener registers. Both callbacks do
 * nothing unless overridden.
 */
public class SimpleMultiPurposeListener {
    /** While the finger pulls down: the drag fraction of the header height and the offset in px. */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** While the released content springs back: the same values, down to offset 0. */
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
