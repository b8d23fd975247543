package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for the pull-to-refresh layout 1.x (com.scwang.smartrefresh.layout), which no registry
 * serves: the refresh layout as its listeners see it (shrunk name a.e). SmartRefreshLayout
 * implements it and passes itself to the listener; the app calls no members on it.
 */
public interface e {
}
