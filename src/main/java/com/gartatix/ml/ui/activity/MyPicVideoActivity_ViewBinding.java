/*
 * Connects MyPicVideoActivity's view fields to the views in its layout and sends taps on the two
 * top-bar icons to its onViewClicked. The constructor finds each view by id through ButterKnife's
 * Utils, which throw when a view is missing or has the wrong type. It also keeps the two clickable
 * views so that unbind can detach their listeners after the target's fields are cleared. unbind
 * may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MyPicVideoActivity_ViewBinding implements Unbinder {
  private MyPicVideoActivity target;

  /**
   * Held separately from the target's fields, so the listeners can still be removed after those
   * fields are set to null.
   */
  private View layoutTopbarIvLeftView;
  private View layoutTopbarIvRightView;

  public MyPicVideoActivity_ViewBinding(MyPicVideoActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyPicVideoActivity_ViewBinding(final MyPicVideoActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap opens the upload screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight' and method 'onViewClicked'");
    target.layoutTopbarIvRight = Utils.castView(view, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight'", ImageView.class);
    layoutTopbarIvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyPicVideoActivity target = this.target;
    // A second unbind throws here instead of failing later on the listener fields, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvRight = null;
    target.container = null;

    // Clearing the listeners drops the anonymous classes' reference to the target, so the views no
    // longer call into a finished activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarIvRightView.setOnClickListener(null);
    layoutTopbarIvRightView = null;
  }
}
