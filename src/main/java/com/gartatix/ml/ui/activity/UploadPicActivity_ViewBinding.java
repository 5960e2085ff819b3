/*
 * Binds UploadPicActivity's views with ButterKnife. The constructor looks up each required view
 * under the given root, stores it in the activity's field, and routes clicks on the close, submit
 * and slider views to onViewClicked. unbind reverses this by clearing the fields and listeners,
 * and it may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class UploadPicActivity_ViewBinding implements Unbinder {
  private UploadPicActivity target;

  /**
   * Clickable views are kept here so that unbind can still remove their listeners after the
   * activity's fields are cleared.
   */
  private View ivCloseView;
  private View tvCloseView;
  private View tvSubmitView;
  private View ivSliderView;

  @UiThread
  public UploadPicActivity_ViewBinding(UploadPicActivity target) {
    // With only an activity given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPicActivity_ViewBinding(final UploadPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled. It then passes the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTopbarRl = Utils.findRequiredViewAsType(source, R.id.layout_topbar_rl, "field 'layoutTopbarRl'", RelativeLayout.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_slider, "field 'ivSlider' and method 'onViewClicked'");
    target.ivSlider = Utils.castView(view, R.id.iv_slider, "field 'ivSlider'", ImageView.class);
    ivSliderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPicActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvClose = null;
    target.tvSubmit = null;
    target.layoutTopbarRl = null;
    target.rvPics = null;
    target.ivSlider = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivSliderView.setOnClickListener(null);
    ivSliderView = null;
  }
}
