package com.raltetia.UTimetable.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.raltetia.UTimetable.R;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Null until initStatusBar runs; onDestroy checks for that.
     */
    public ImmersionBar statusBarHelper;

    // 初始化沉浸式状态栏
    protected void initStatusBar() {
        // Bound to this activity; the whole chain runs before super.onCreate in onCreate.
        statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.h();
        statusBarHelper.g();
        statusBarHelper.f();
        statusBarHelper.c(0.3f);
        statusBarHelper.b(0.4f);
        statusBarHelper.a(0.3f);
        statusBarHelper.d(true);
        statusBarHelper.a(R.color.base_text);
        statusBarHelper.b(true);
        statusBarHelper.hideBar(BarHide.FLAG_HIDE_BAR);
        statusBarHelper.a(true);
        statusBarHelper.e(true);
        statusBarHelper.d();
        statusBarHelper.a("tag");
        statusBarHelper.b("tag");
        statusBarHelper.e();
        statusBarHelper.c(false);
        statusBarHelper.setOnKeyboardListener(new StatusBarListener(this));
        statusBarHelper.b(16);
        statusBarHelper.b();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注意顺序啊
        initStatusBar();
        // Subclasses call super.onCreate first, so their status bar is set up before their own
        // views.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusBarHelper != null) {
            // Skipped when initStatusBar never ran.
            statusBarHelper.a();
        }
    }
}
