/*
 * Binds the three views DynamicMsgsActivity uses by finding them under a root view and casting
 * them, and clears them again on unbind. There are no click listeners, so unbind only nulls
 * fields. A second call throws because target is cleared first.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class DynamicMsgsActivity_ViewBinding implements Unbinder {
  private DynamicMsgsActivity target;

  @UiThread
  public DynamicMsgsActivity_ViewBinding(DynamicMsgsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicMsgsActivity_ViewBinding(DynamicMsgsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyLayout.class);
    target.layout_topbar_tv_title = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layout_topbar_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMsgsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loading = null;
    target.layout_topbar_tv_title = null;
  }
}
