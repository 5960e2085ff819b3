/*
 * Binds SystemMessageActivity's list, loading layout and title fields, and sends clicks from the
 * back and clear views to onViewClicked. unbind clears those fields and removes both listeners.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  private View ivSystemMessageBackView;

  private View tvSystemMessageClearView;

  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemMessageActivity_ViewBinding(final SystemMessageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent, so a layout missing any of these views
    // fails when binding.
    target.rcySystemMessage = Utils.findRequiredViewAsType(source, R.id.rcy_system_message, "field 'rcySystemMessage'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // This view and the clear view get no field in the activity. They are kept here only so unbind
    // can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_system_message_back, "method 'onViewClicked'");
    ivSystemMessageBackView = view;
    // The debouncing listener ignores rapid repeat taps, so a fast double tap does not run onBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_system_message_clear, "method 'onViewClicked'");
    tvSystemMessageClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemMessageActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcySystemMessage = null;
    target.loading = null;
    target.tv_title = null;

    // Detaching the listeners drops their references to the activity.
    ivSystemMessageBackView.setOnClickListener(null);
    ivSystemMessageBackView = null;
    tvSystemMessageClearView.setOnClickListener(null);
    tvSystemMessageClearView = null;
  }
}
