/*
 * Base activity for the app's screens: before the activity's own creation it configures an
 * ImmersionBar helper for this activity with a chain of bar settings ending in init. On
 * destruction it releases that helper, so subclasses get both steps by calling super.onCreate and
 * super.onDestroy.
 */
package com.raltetia.UTimetable.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.raltetia.UTimetable.R;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created in initStatusBar; it stays null if onCreate never reached that call, which is why
     * onDestroy checks it.
     */
    public ImmersionBar statusBarHelper;

    // 初始化沉浸式状态栏
    protected void initStatusBar() {
        statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.transparentStatusBar();
        statusBarHelper.transparentNavigationBar();
        statusBarHelper.transparentBar();
        statusBarHelper.statusBarAlpha(0.3f);
        statusBarHelper.navigationBarAlpha(0.4f);
        statusBarHelper.barAlpha(0.3f);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.flymeOSStatusBarFontColor(R.color.base_text);
        statusBarHelper.fullScreen(true);
        statusBarHelper.hideBar(BarHide.FLAG_HIDE_BAR);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.navigationBarEnable(true);
        statusBarHelper.removeSupportAllView();
        statusBarHelper.addTag("tag");
        statusBarHelper.getTag("tag");
        statusBarHelper.reset();
        statusBarHelper.keyboardEnable(false);
        statusBarHelper.setOnKeyboardListener(new StatusBarListener(this));
        statusBarHelper.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        statusBarHelper.init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注意顺序啊
        initStatusBar();
        // Runs after initStatusBar, so a subclass that calls super.onCreate before its own
        // setContentView sees the bars already configured.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusBarHelper != null) {
            statusBarHelper.destroy();
        }
    }
}
