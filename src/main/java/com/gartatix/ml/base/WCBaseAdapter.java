/*
 * Base list adapter on BaseQuickAdapter that binds items of T to BaseViewHolder and receives
 * EasyRefreshLayout refresh and load-more events. Subclasses supply the loading callbacks and use
 * page, starting at 1, with a fixed pageSize of 20.
 */
package com.gartatix.ml.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.MyApplication;

import java.util.List;

public abstract class WCBaseAdapter<T, K> extends BaseQuickAdapter<T, BaseViewHolder> implements EasyRefreshLayout.EasyEvent {

    protected int page = 1;
    protected final int pageSize = 20;


    public WCBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public abstract void isLoading(boolean loading);

    public abstract void stopLoading();

    public void showInfo(String message) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
