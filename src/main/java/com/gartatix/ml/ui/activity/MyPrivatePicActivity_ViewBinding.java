/*
 * Connects MyPrivatePicActivity's view fields to the views in its layout and sends taps on the
 * left icon and the left text to the activity's onViewClicked. Views are looked up by id from the
 * given root through ButterKnife's Utils, which throw on a missing or wrongly typed view, so the
 * layout must contain all six ids. The two clickable views are also kept here, so unbind can clear
 * their listeners after the target's fields are set to null. unbind may be called only once.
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

public class MyPrivatePicActivity_ViewBinding implements Unbinder {
  private MyPrivatePicActivity target;

  /**
   * Only these two views get click listeners; the title, right text, grid and empty layout are
   * plain field bindings.
   */
  private View layoutTopbarIvLeftView;
  private View layoutTopbarTvLeftView;

  public MyPrivatePicActivity_ViewBinding(MyPrivatePicActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyPrivatePicActivity_ViewBinding(final MyPrivatePicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // Both left views go to the same onViewClicked, which finishes the activity for either id;
    // debouncing drops a repeated tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft' and method 'onViewClicked'");
    target.layoutTopbarTvLeft = Utils.castView(view, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft'", TextView.class);
    layoutTopbarTvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
  }

  @Override
  public void unbind() {
    MyPrivatePicActivity target = this.target;
    // A repeated unbind throws here rather than calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.rvPics = null;
    target.emptyLayout = null;

    // Removing the listeners drops the anonymous classes' reference to the target, so the views
    // stop calling into a finished activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarTvLeftView.setOnClickListener(null);
    layoutTopbarTvLeftView = null;
  }
}
