/*
 * Binds six views of EnergyDetailedActivity's layout into its fields by id and casts them where a
 * type is given. unbind nulls the same fields once. No click listeners are attached, so nothing
 * else needs clearing.
 */
package com.gartatix.ml.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class EnergyDetailedActivity_ViewBinding implements Unbinder {
  private EnergyDetailedActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must be set first.
   */
  public EnergyDetailedActivity_ViewBinding(EnergyDetailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnergyDetailedActivity_ViewBinding(EnergyDetailedActivity target, View source) {
    this.target = target;

    // Each lookup is required and throws, naming the field, if the id is absent.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyLayout.class);
    target.layout_topbar_iv_left = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layout_topbar_iv_left'");
    target.layout_topbar_tv_title = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layout_topbar_tv_title'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.tv_m_info = Utils.findRequiredViewAsType(source, R.id.tv_m_info, "field 'tv_m_info'", TextView.class);
  }

  @Override
  public void unbind() {
    EnergyDetailedActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.loading = null;
    target.layout_topbar_iv_left = null;
    target.layout_topbar_tv_title = null;
    target.srl = null;
    target.tv_m_info = null;
  }
}
