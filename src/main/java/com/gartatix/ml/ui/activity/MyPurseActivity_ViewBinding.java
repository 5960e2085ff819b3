/*
 * Binds MyPurseActivity's top bar, view pager and sliding tab layout to its fields through
 * ButterKnife. It routes clicks on the top bar's left image, left text and right text to
 * target.onViewClicked. Every lookup goes through Utils' required-view helpers, so a missing id or
 * a view of the wrong type makes construction throw instead of leaving a null field. unbind
 * reverses the work: it clears the seven target fields, detaches the three listeners and throws if
 * called a second time.
 */
package com.gartatix.ml.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;

public class MyPurseActivity_ViewBinding implements Unbinder {
  private MyPurseActivity target;

  /**
   * Each of these view fields keeps a view that received a click listener, so unbind can detach it
   * later; the names are used as they stand.
   */
  private View view2131296889;

  private View view2131296886;

  private View view2131296890;

  public MyPurseActivity_ViewBinding(MyPurseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPurseActivity_ViewBinding(final MyPurseActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // The description names both the field and the method, so the exception from a failed lookup
    // says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    // castView reuses the view already found and only checks its type, so one lookup serves both
    // the field and the listener.
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    view2131296886 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
    // double tap does not reach onViewClicked twice in a row.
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
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight' and method 'onViewClicked'");
    target.layoutTopbarTvRight = Utils.castView(view, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", CustomSlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    MyPurseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields means any later unbind call hits the check above.
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.vpContainer = null;
    target.stl = null;

    // Each anonymous listener captures the final target, so removing the listeners keeps the views
    // from holding on to the activity after unbinding.
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
  }
}
