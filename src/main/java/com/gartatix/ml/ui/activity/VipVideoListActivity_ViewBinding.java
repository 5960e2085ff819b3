/*
 * Binds VipVideoListActivity's views by id and routes back-icon clicks to its onViewClicked.
 * unbind releases every reference it set, and it can run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class VipVideoListActivity_ViewBinding implements Unbinder {
    private VipVideoListActivity target;

    private View iconBackView;

    /**
     * Uses the window's decor view as the root for all id lookups.
     */
    public VipVideoListActivity_ViewBinding(VipVideoListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VipVideoListActivity_ViewBinding(final VipVideoListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
        // field in that error.
        target.rcyCommunity = Utils.findRequiredViewAsType(source, R.id.rcy_community, "field 'rcyCommunity'",
                RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source,R.id.refresh, "field 'refresh'", EasyRefreshLayout.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        iconBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
       // The debouncing listener drops extra taps that arrive in quick succession, so finish runs
       // once per burst.
       iconBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VipVideoListActivity target = this.target;
        // A second call fails because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyCommunity = null;
        target.refresh = null;
        target.ivVip = null;

        // Removes the listener before dropping the view, so the click handler no longer holds the
        // activity.
        iconBackView.setOnClickListener(null);
        iconBackView = null;
    }
}
