/*
 * Binds FindPwdActivity's view fields to views found by id under a source view. It wires the back
 * arrow, get-code and confirm views to target.onViewClicked through DebouncingOnClickListener. The
 * one-argument constructor uses the window's decor view as the source. Each clickable view is kept
 * in its own field so unbind can remove its listener; unbind nulls the target's fields and can
 * succeed only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View view2131296886;

  private View view2131296561;

  private View view2131296562;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Searches from the whole window decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the quoted text names the field in the
    // error message.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and names the field if it is not.
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    // Kept so unbind can clear this view's click listener later.
    view2131296886 = view;
    // The debouncing listener filters rapid repeat clicks before passing the clicked view on;
    // onViewClicked then switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.findpwdEtUsername = Utils.findRequiredViewAsType(source, R.id.findpwd_et_username, "field 'findpwdEtUsername'", EditText.class);
    target.findpwdEtCode = Utils.findRequiredViewAsType(source, R.id.findpwd_et_code, "field 'findpwdEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.findpwd_tv_getcode, "field 'findpwdTvGetcode' and method 'onViewClicked'");
    target.findpwdTvGetcode = Utils.castView(view, R.id.findpwd_tv_getcode, "field 'findpwdTvGetcode'", TextView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.findpwdEtPwd = Utils.findRequiredViewAsType(source, R.id.findpwd_et_pwd, "field 'findpwdEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.findpwd_tv_ok, "field 'findpwdTvOk' and method 'onViewClicked'");
    target.findpwdTvOk = Utils.castView(view, R.id.findpwd_tv_ok, "field 'findpwdTvOk'", TextView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.findpwdEtUsername = null;
    target.findpwdEtCode = null;
    target.findpwdTvGetcode = null;
    target.findpwdEtPwd = null;
    target.findpwdTvOk = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
