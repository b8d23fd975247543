/*
 * Keyboard callback that BaseActivity registers with ImmersionBar; it holds the activity but takes
 * no action when the keyboard changes.
 */
package com.raltetia.UTimetable.UI;

import com.gyf.barlibrary.OnKeyboardListener;

class StatusBarListener implements OnKeyboardListener {
    final BaseActivity activity;

    StatusBarListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
    }
}
