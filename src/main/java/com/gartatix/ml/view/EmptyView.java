/*
 * Hands out one shared EmptyView, created on the first getInstance() call. Its only job is to
 * inflate a fresh empty-list layout for whatever context the caller passes.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gartatix.ml.R;

/**
 * 列表空数据视图，给 BaseQuickAdapter.setEmptyView 使用。
 */
public class EmptyView {

    private static EmptyView emptyView;

    private EmptyView() {
    }

    public static EmptyView getInstance() {
        if (emptyView == null) {
            emptyView = new EmptyView();
        }
        return emptyView;
    }

    /**
     * A new view on every call, since one view can sit in only one adapter.
     */
    public View getView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null, false);
    }
}
