/*
 * Keeps the profile screen's header in step with the collapsing app bar. The header image follows
 * the bar's vertical offset. When the bar is fully collapsed, the toolbar, status-bar font and
 * button icons switch to a dark-on-white style; at any other offset they switch back to the light
 * style. The statusBarDark/statusBarLight pair records which style is in force, so the status bar
 * is reinitialised only when the style actually changes.
 */
package com.raltetia.UTimetable;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final personal_center activity;

    AppBarOffsetListener(personal_center activity) {
        this.activity = activity;
    }

    /*
     appbar滚动时头部背景也跟着滚动
    */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        activity.headerImage.setTranslationY(verticalOffset);
        //根据偏移量修改折叠后的toolbar样式
        if(Math.abs(verticalOffset)==DensityUtil.dp2px(200.0F)-activity.toolbar.getHeight()){
            // Dark font is applied only when the light style is current and the device supports
            // dark status-bar text. Otherwise both flags stay as they are.
            if(activity.statusBarLight&& ImmersionBar.isSupportStatusBarDarkFont()){
                activity.statusBarHelper.statusBarDarkFont(true);
                activity.statusBarHelper.init();
                activity.statusBarDark=true;
                activity.statusBarLight=false;
            }
            activity.collapsedBar.setVisibility(View.VISIBLE);
            activity.collapsingToolbar.setContentScrimResource(R.color.white);
            activity.backButton.setBackgroundResource(R.drawable.back_dark);
            activity.logoutButton.setBackgroundResource(R.drawable.logout_dark);
        }else{
            if(activity.statusBarDark){
                activity.statusBarHelper.statusBarDarkFont(false);
                activity.statusBarHelper.init();
                activity.statusBarDark=false;
                activity.statusBarLight=true;
            }
            activity.collapsedBar.setVisibility(View.INVISIBLE);
            activity.collapsingToolbar.setContentScrimResource(R.color.textPrimary);
            activity.backButton.setBackgroundResource(R.drawable.back_light);
            activity.logoutButton.setBackgroundResource(R.drawable.logout_light);
        }
    }


}
