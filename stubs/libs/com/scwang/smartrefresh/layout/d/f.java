package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.e;

/**
 * Stand-in for the pull-to-refresh layout 1.x (com.scwang.smartrefresh.layout), which no registry
 * serves: the listener SmartRefreshLayout.a(f) registers (shrunk name d.f). Both callbacks do
 * nothing unless overridden.
 */
public class f {
    /** While the finger pulls down: the drag fraction of the header height and the offset in px. */
    public void a(e refreshLayout, float percent, int offset, int height, int maxDragHeight) {
    }

    /** While the released content springs back: the same values, down to offset 0. */
    public void b(e refreshLayout, float percent, int offset, int height, int maxDragHeight) {
    }
}
