// Stand-in for the status-bar library 2.x, which no registry serves: see the class comment.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the status-bar library 2.x (com.gyf.barlibrary), which no registry serves: only the
 * members the app calls. The setters record settings; init() applies them to the activity's window
 * (API 21+).
 */
public class ImmersionBar {

    // The settings init() applies; addTag/getTag/reset save, restore and reset them.
    private static class Params implements Cloneable {
        int statusBarColor = Color.TRANSPARENT;
        int navigationBarColor = Color.BLACK;
        float statusBarAlpha;
        float navigationBarAlpha;
        boolean darkFont;
        boolean fullScreen;
        BarHide barHide;
        boolean fitsSystemWindows;
        boolean navigationBarEnable = true;
        boolean keyboardEnable;
        int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        Params copy() {
            try {
                return (Params) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final Activity activity;
    private Params params = new Params();
    private final Map<String, Params> tags = new HashMap<>();
    private OnKeyboardListener keyboardListener;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** Binds a new helper to the activity's window. */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Transparent status bar. */
    public ImmersionBar transparentStatusBar() {
        params.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Transparent navigation bar; the layout then reaches under it. */
    public ImmersionBar transparentNavigationBar() {
        params.navigationBarColor = Color.TRANSPARENT;
        params.fullScreen = true;
        return this;
    }

    /** Transparent status and navigation bars. */
    public ImmersionBar transparentBar() {
        transparentStatusBar();
        return transparentNavigationBar();
    }

    /** Status-bar alpha: how far (0..1) its colour is darkened toward black. */
    public ImmersionBar statusBarAlpha(float alpha) {
        params.statusBarAlpha = alpha;
        return this;
    }

    /** Navigation-bar alpha: how far (0..1) its colour is darkened toward black. */
    public ImmersionBar navigationBarAlpha(float alpha) {
        params.navigationBarAlpha = alpha;
        return this;
    }

    /** Status-bar and navigation-bar alpha together. */
    public ImmersionBar barAlpha(float alpha) {
        params.statusBarAlpha = alpha;
        params.navigationBarAlpha = alpha;
        return this;
    }

    /** Dark (true) or light status-bar font and icons. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        params.darkFont = dark;
        return this;
    }

    /** Status-bar font colour (a colour resource) for Flyme OS; stock Android has no such setting. */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        // The colour resource is ignored here and nothing changes, whereas the library itself
        // applies this font colour on Flyme devices.
        return this;
    }

    /** Full screen: the layout also reaches under the navigation bar. */
    public ImmersionBar fullScreen(boolean fullScreen) {
        params.fullScreen = fullScreen;
        return this;
    }

    /** Hides the status bar, the navigation bar or both. */
    public ImmersionBar hideBar(BarHide barHide) {
        params.barHide = barHide;
        return this;
    }

    /** Lets the content view keep clear of the system bars (fitsSystemWindows on its root). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        params.fitsSystemWindows = fits;
        return this;
    }

    /** Whether the navigation-bar colour may be changed. */
    public ImmersionBar navigationBarEnable(boolean enable) {
        params.navigationBarEnable = enable;
        return this;
    }

    /** Drops every view registered to follow the status-bar colour; this stand-in registers none. */
    public ImmersionBar removeSupportAllView() {
        return this;
    }

    /** Saves the current settings under a tag. */
    public ImmersionBar addTag(String tag) {
        tags.put(tag, params.copy());
        return this;
    }

    /** Restores the settings saved under a tag, if any. */
    public ImmersionBar getTag(String tag) {
        Params saved = tags.get(tag);
        if (saved != null) {
            params = saved.copy();
        }
        return this;
    }

    /** Resets every setting to its default. */
    public ImmersionBar reset() {
        params = new Params();
        return this;
    }

    /** Soft keyboard handling: the window takes the soft input mode of keyboardMode. The app turns it off. */
    public ImmersionBar keyboardEnable(boolean enable) {
        params.keyboardEnable = enable;
        return this;
    }

    /** The listener for the soft keyboard; with keyboard handling off, as the app sets it, it is only kept. */
    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    /** Soft input mode used while keyboard handling is on (WindowManager.LayoutParams.SOFT_INPUT_*). */
    public ImmersionBar keyboardMode(int mode) {
        params.keyboardMode = mode;
        return this;
    }

    /** Title bar: adds the status-bar height to the view's top padding (and to a fixed height). */
    public ImmersionBar titleBar(View titleBar) {
        // Below API 21 the view is left untouched in this stub, whereas the library already pads
        // title bars from API 19 on.
        if (Build.VERSION.SDK_INT < 21) {
            return this;
        }
        int statusBarHeight = statusBarHeight();
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        return this;
    }

    /** Applies the settings to the window: bar colours, font, layout flags, keyboard handling. */
    public void init() {
        // Below API 21 this stub changes nothing, whereas the library also works on API 19 by
        // making the bars translucent there.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(params.statusBarColor, params.statusBarAlpha));
        if (params.navigationBarEnable) {
            window.setNavigationBarColor(darken(params.navigationBarColor, params.navigationBarAlpha));
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (params.fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (params.darkFont && isSupportStatusBarDarkFont()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (params.barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(flags);
        if (params.fitsSystemWindows) {
            ViewGroup content = decor.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
        if (params.keyboardEnable) {
            window.setSoftInputMode(params.keyboardMode);
        }
    }

    /** Drops the keyboard listener. */
    public void destroy() {
        keyboardListener = null;
    }

    /** Whether the status-bar font can be made dark (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, API 23+). */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= 23;
    }

    // The status bar's height in pixels, from the system dimension.
    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    // Mixes the colour toward opaque black by alpha (0 keeps it, 1 gives black).
    private static int darken(int color, float alpha) {
        float keep = 1 - alpha;
        return Color.argb((int) (Color.alpha(color) + (255 - Color.alpha(color)) * alpha),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
