/*
 * Callback for loading the next page, given the view that reached its end.
 */
package com.gartatix.ml.util.adapter.more;

import android.view.View;

/**
 * 列表滑到底部时加载下一页
 */
public interface OnListLoadNextPageListener {

    void onLoadNextPage(View view);
}
