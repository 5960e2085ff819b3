/*
 * Binds the views of the cover screen layout to MyCoverActivity's fields with ButterKnife's Utils
 * lookups, and makes the left top-bar icon call onViewClicked. Each lookup fails with an exception
 * naming the field if its id is missing or of the wrong type. unbind clears the fields and the
 * click listener, and may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class MyCoverActivity_ViewBinding implements Unbinder {
  private MyCoverActivity target;

  /**
   * Kept separately from the target's field so unbind can still remove the click listener after
   * the target's fields are nulled.
   */
  private View layoutTopbarIvLeftView;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content is in
   * reach.
   */
  public MyCoverActivity_ViewBinding(MyCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCoverActivity_ViewBinding(final MyCoverActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // Looked up untyped first so the same view can be both stored as an ImageView and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked, which finishes
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarIvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight'", ImageView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
  }

  @Override
  public void unbind() {
    MyCoverActivity target = this.target;
    // A second unbind throws instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvRight = null;
    target.layoutTopbarTvRight = null;
    target.rv = null;
    target.emptyLayout = null;

    // Removing the listener also drops the listener's reference to the activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
  }
}
