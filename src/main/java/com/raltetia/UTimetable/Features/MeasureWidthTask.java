/*
 * Copies fabMenu's measured width into fabWidth when it runs after layout.
 */
package com.raltetia.UTimetable.Features;

class MeasureWidthTask implements Runnable {
    final CET activity;

    MeasureWidthTask(CET activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fabWidth = activity.fabMenu.getMeasuredWidth();
    }
}
