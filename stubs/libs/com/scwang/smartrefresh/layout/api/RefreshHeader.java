package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the pull-to-refresh layout 1.x (com.scwang.smartrefresh.layout), which no registry
 * serves: the pulled header as its listeners see it. This stand-in has no header view of its own:
 * SmartRefreshLayout, which moves with the drag, implements it and passes itself to the listener;
 * the app calls no members on it.
 */
public interface RefreshHeader {
}
