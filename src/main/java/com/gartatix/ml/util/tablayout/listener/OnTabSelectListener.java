/*
 * Callbacks fired by CustomSlidingTabLayout when the user clicks either a new tab or the tab
 * already current.
 */
package com.gartatix.ml.util.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    /** 点击已选中的标签 */
    void onTabReselect(int position);
}
