/*
 * Sets 30dip left and right margins on the tab layout's indicator children; it is posted to the
 * tab layout so it runs after layout.
 */
package com.raltetia.UTimetable;

/*
等待布局初始化完毕
 */
class TabPaddingRunnable implements Runnable {
    final personal_center activity;

    TabPaddingRunnable(personal_center activity) {
        this.activity = activity;
    }

    /*
    设置tab指示条的padding
     */
    @Override
    public void run() {
        activity.setTabIndicatorPadding(activity.tabLayout,30,30);
    }
}
