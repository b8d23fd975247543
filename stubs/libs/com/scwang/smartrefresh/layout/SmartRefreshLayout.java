// Stand-in for the pull-to-refresh layout 1.x, which no registry serves: see the class comment.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Stand-in for the pull-to-refresh layout 1.x (com.scwang.smartrefresh.layout), which no registry
 * serves. It refreshes nothing: a downward drag that starts where the content cannot scroll up
 * moves the content down by the drag offset (at most 250dp) and reports the offset to the
 * listener, onHeaderPulling while pulling and onHeaderReleasing while it springs back after
 * release.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshHeader {

    private final int touchSlop;
    private final int headerHeight = DensityUtil.dp2px(100);
    private final int maxDragHeight = DensityUtil.dp2px(250);
    private SimpleMultiPurposeListener listener;
    private float downX;
    private float downY;
    private boolean dragging;
    private ValueAnimator springBack;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Registers the listener told about the drag offset. */
    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Takes over a gesture that drags down past the touch slop where the content is at its top. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canScrollUp(this, downX, downY)) {
                    startDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Moves the content with the finger and springs it back on release. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    // The content moves one pixel for each pixel of drag, capped at maxDragHeight,
                    // while the library damps the drag so the content trails the finger.
                    int offset = (int) Math.min(Math.max(ev.getY() - downY, 0), maxDragHeight);
                    moveTo(offset);
                    if (listener != null) {
                        listener.onHeaderPulling(this, offset / (float) headerHeight, offset, headerHeight, maxDragHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    // Starts following the finger; the offset counts from where the drag was recognised.
    private void startDrag(float y) {
        dragging = true;
        downY = y - currentOffset();
        if (springBack != null) {
            springBack.cancel();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    // Animates the content back to offset 0, telling the listener each step.
    private void release() {
        // This stub springs back to 0 from any offset, while the library stops at the header
        // height and starts a refresh when released past it.
        springBack = ValueAnimator.ofInt(currentOffset(), 0);
        springBack.setDuration(250);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                moveTo(offset);
                if (listener != null) {
                    listener.onHeaderReleasing(SmartRefreshLayout.this, offset / (float) headerHeight, offset, headerHeight, maxDragHeight);
                }
            }
        });
        springBack.start();
    }

    private int currentOffset() {
        return getChildCount() > 0 ? (int) getChildAt(0).getTranslationY() : 0;
    }

    private void moveTo(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    // Whether the view under (x, y) can still scroll up, or an app bar on the way to it is collapsed
    // and can still expand, so the drag belongs to the content.
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof AppBarLayout && child.getTop() < 0) {
                return true;
            }
            float cx = x + group.getScrollX() - child.getLeft();
            float cy = y + group.getScrollY() - child.getTop();
            if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight() && canScrollUp(child, cx, cy)) {
                return true;
            }
        }
        return false;
    }
}
