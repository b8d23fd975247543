package com.gyf.barlibrary;

/**
 * Stand-in for the status-bar library 2.x (com.gyf.barlibrary), which no registry serves: the
 * callback ImmersionBar calls when the soft keyboard shows or hides.
 */
public interface OnKeyboardListener {
    /** isPopup is true when the keyboard has appeared; keyboardHeight is its height in pixels. */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
