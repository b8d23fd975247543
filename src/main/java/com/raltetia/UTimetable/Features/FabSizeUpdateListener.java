/*
 * Resizes one sub-button on every animation frame, scaling its width, height and
 * circular-constraint radius by the animated fraction against fabWidth and expandedRadius.
 */
package com.raltetia.UTimetable.Features;

import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;

class FabSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CET activity;
    final FloatingActionButton fab;

    FabSizeUpdateListener(CET activity, FloatingActionButton fab) {
        this.activity = activity;
        this.fab = fab;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because createToggleAnimator builds its animators with ofFloat.
        float value = (float) valueAnimator.getAnimatedValue();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fab.getLayoutParams();
        // For example, value 0.5 with fabWidth 160 gives an 80 by 80 button at half of
        // expandedRadius. Value 0 shrinks it to nothing.
        lp.circleRadius = (int) (activity.expandedRadius * value);
        lp.width = (int) (activity.fabWidth * value);
        lp.height = (int) (activity.fabWidth * value);
        // Setting the params back requests a new layout, which puts the new size and radius on
        // screen.
        fab.setLayoutParams(lp);
    }
}
