/*
 * Narrows the XRefreshView listener to two callbacks: a pull-down refresh calls onRefreshing and a
 * load-more calls onLoadMore, whatever their boolean flag, while the other listener methods
 * default to doing nothing.
 */
package com.gartatix.ml.event;

import com.andview.refreshview.XRefreshView;

public interface RefreshViewListener extends XRefreshView.XRefreshViewListener {
    void onRefreshing();
    void onLoadMore();

    @Override
    default void onRelease(float direction) {

    }

    @Override
    default void onHeaderMove(double headerMovePercent, int offsetY) {
    }

    @Override
    default void onRefresh() {

    }

    @Override
    default void onRefresh(boolean isPullDown){
        onRefreshing();
    }
    @Override
    default void onLoadMore(boolean isSilence){
        onLoadMore();
    }
}
