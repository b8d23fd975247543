/*
 * Toggles the floating sub-button menu by building a fresh three-step AnimatorSet on each click
 * and storing it in menuAnimator.
 */
package com.raltetia.UTimetable.Features;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

class FabMenuToggleListener implements View.OnClickListener {
    final CET activity;

    FabMenuToggleListener(CET activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks during a running sequence are dropped so expand and collapse animations cannot
        // overlap.
        if (activity.menuAnimator != null && activity.menuAnimator.isRunning()) {
            return;
        }
        // groupPrint visibility decides the direction: hidden means expand, shown means collapse.
        if (activity.groupPrint.getVisibility() != View.VISIBLE) {
            activity.menuAnimator = new AnimatorSet();
            ValueAnimator printAnim = activity.createToggleAnimator(activity.fabPrint, false,activity.groupPrint,  0);
            ValueAnimator chsiAnim = activity.createToggleAnimator(activity.fabChsi, false,activity.groupChsi, 45);
            ValueAnimator cetAnim = activity.createToggleAnimator(activity.fabCet, false,activity.groupCet, 90);
            // Expands print, then chsi, then cet, each for 300 ms, so 900 ms in all.
            activity.menuAnimator.playSequentially(printAnim, chsiAnim, cetAnim);
            activity.menuAnimator.start();
        } else {
            activity.menuAnimator = new AnimatorSet();
            ValueAnimator printAnim = activity.createToggleAnimator(activity.fabPrint, true,activity.groupPrint, 0);
            ValueAnimator chsiAnim = activity.createToggleAnimator(activity.fabChsi, true,activity.groupChsi, 45);
            ValueAnimator cetAnim = activity.createToggleAnimator(activity.fabCet, true,activity.groupCet, 90);
            // Collapse runs in reverse so print shrinks last; its end is what hides all groups in
            // GroupAnimatorListener.
            activity.menuAnimator.playSequentially(cetAnim, chsiAnim, printAnim);
            activity.menuAnimator.start();
        }
    }
}
