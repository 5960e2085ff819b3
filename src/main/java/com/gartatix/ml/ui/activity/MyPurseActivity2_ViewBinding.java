/*
 * Wires a MyPurseActivity2 screen's top-bar views to its fields and click handler through
 * ButterKnife, and undoes that wiring in unbind. The constructor looks up the title and right-hand
 * text views. It sets debounced listeners on the right text and the left image, and both listeners
 * call target.onViewClicked. unbind clears the two fields, detaches both listeners and may be
 * called only once.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MyPurseActivity2_ViewBinding implements Unbinder {
  private MyPurseActivity2 target;

  private View view2131296890;

  private View view2131296886;

  /**
   * Uses the activity window's decor view as the root for every lookup, so the activity's layout
   * must already be in place when this runs.
   */
  public MyPurseActivity2_ViewBinding(MyPurseActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPurseActivity2_ViewBinding(final MyPurseActivity2 target, View source) {
    this.target = target;

    View view;
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    // The left image further down gets a listener but no field, so its view is kept only in the
    // listener-holder field for unbind.
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight' and method 'onViewClicked'");
    target.layoutTopbarTvRight = Utils.castView(view, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "method 'onViewClicked'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPurseActivity2 target = this.target;
    // The first unbind nulls target, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;

    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
  }
}
