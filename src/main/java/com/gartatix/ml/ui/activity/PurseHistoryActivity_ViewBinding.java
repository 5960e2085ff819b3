/*
 * Connects PurseHistoryActivity's annotated fields to views found under a source view. A tap on
 * the top bar's left icon goes to onViewClicked. unbind() clears every field and removes that
 * single click listener; calling it a second time throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class PurseHistoryActivity_ViewBinding implements Unbinder {
  private PurseHistoryActivity target;

  /**
   * Only the back icon is clickable, so it is the only view kept for removing its listener in
   * unbind.
   */
  private View layoutTopbarIvLeftView;

  @UiThread
  public PurseHistoryActivity_ViewBinding(PurseHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurseHistoryActivity_ViewBinding(final PurseHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // ButterKnife's debouncing listener forwards the tap to onViewClicked, which finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, list, empty layout and refresh view are looked up and cast to their field types;
    // a missing id makes binding fail straight away.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling the target makes any later unbind call hit the exception.
    PurseHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.rvHistory = null;
    target.emptyLayout = null;
    target.srl = null;

    // Detaching the listener drops its reference to the activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
  }
}
