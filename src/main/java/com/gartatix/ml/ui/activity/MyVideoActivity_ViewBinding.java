/*
 * Binds MyVideoActivity's top bar, video list, swipe refresh layout and loading/empty layout to
 * its fields through ButterKnife. Only the left image and left text of the top bar get click
 * listeners, and both route to target.onViewClicked. The title and right text are bound as fields
 * only. A missing id or a view of the wrong type makes the constructor throw. unbind clears all
 * eight fields and both listeners, and throws if called twice.
 */
package com.gartatix.ml.ui.activity;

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

public class MyVideoActivity_ViewBinding implements Unbinder {
  private MyVideoActivity target;

  private View view2131296886;

  private View view2131296889;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity.
   */
  public MyVideoActivity_ViewBinding(MyVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyVideoActivity_ViewBinding(final MyVideoActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // The description string is used in the exception message if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    // One lookup feeds both the typed field and the click listener; castView only checks that the
    // view is an ImageView.
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    view2131296886 = view;
    // Debounced, so rapid repeat taps on the back image do not call onViewClicked again before the
    // listener re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft' and method 'onViewClicked'");
    target.layoutTopbarTvLeft = Utils.castView(view, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft'", TextView.class);
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    // The list, refresh layout and empty layout are the views the activity drives for loading,
    // paging and error display.
    target.rvMyvideo = Utils.findRequiredViewAsType(source, R.id.rv_myvideo, "field 'rvMyvideo'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
  }

  @Override
  public void unbind() {
    MyVideoActivity target = this.target;
    // target is nulled by the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.rvMyvideo = null;
    target.srl = null;
    target.emptyLayout = null;

    // The listeners capture the activity, so detaching them keeps the top-bar views from holding
    // it after unbinding.
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
  }
}
