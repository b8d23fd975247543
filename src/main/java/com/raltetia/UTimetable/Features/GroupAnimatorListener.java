/*
 * Shows a sub-button's group when its animator starts and, after a collapse, hides every group.
 */
package com.raltetia.UTimetable.Features;

import android.animation.Animator;
import android.support.constraint.Group;
import android.view.View;

class GroupAnimatorListener extends CET.EmptyAnimatorListener {
    final CET activity;
    final Group group;
    final boolean isExit;

    GroupAnimatorListener(CET activity, Group group, boolean isExit) {
        activity.super();
        this.activity = activity;
        this.group = group;
        this.isExit = isExit;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only the print collapse ends the reverse sequence, so hiding on its end waits until all
        // three buttons have shrunk.
        if (group == activity.groupPrint && isExit) {
            activity.setGroupsVisible(false);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        group.setVisibility(View.VISIBLE);
    }
}
