package com.gyf.barlibrary;

/**
 * Stand-in for the status-bar library 2.x (com.gyf.barlibrary), which no registry serves: which
 * system bars ImmersionBar.hideBar hides. Only the value the app uses.
 */
public enum BarHide {
    /** Hides both the status bar and the navigation bar. */
    FLAG_HIDE_BAR
}
