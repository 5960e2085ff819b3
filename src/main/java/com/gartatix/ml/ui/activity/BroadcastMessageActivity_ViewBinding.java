/*
 * Attaches BroadcastMessageActivity's list and loading layout, and forwards clicks on the back
 * icon and the clear text to onViewClicked. Each lookup fails at once when an id is missing.
 * unbind may run only once; it clears the fields and removes both listeners.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class BroadcastMessageActivity_ViewBinding implements Unbinder {
    private BroadcastMessageActivity target;

    /**
     * Held only so unbind can remove the listeners from these views.
     */
    private View view2131296839;
    private View view2131297851;

    public BroadcastMessageActivity_ViewBinding(BroadcastMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BroadcastMessageActivity_ViewBinding(final BroadcastMessageActivity target, View source) {
        this.target = target;

        View view;
        target.rcySystemMessage = Utils.findRequiredViewAsType(source, R.id.rcy_system_message, "field 'rcySystemMessage'", RecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyLayout.class);
        // These two views have no field in the activity; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.iv_system_message_back, "method 'onViewClicked'");
        view2131296839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_system_message_clear, "method 'onViewClicked'");
        view2131297851 = view;
        // The debouncing listener suppresses rapid repeated clicks, so one quick double tap does
        // not run the clear twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BroadcastMessageActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.rcySystemMessage = null;
        target.loading = null;

        view2131296839.setOnClickListener(null);
        view2131296839 = null;
        view2131297851.setOnClickListener(null);
        view2131297851 = null;
    }
}
