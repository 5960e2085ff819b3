/*
 * Connects RegisterActivity's view fields and click handling to its layout. The constructor looks
 * up each view by id and writes it into the activity's fields. It also routes clicks on the back
 * icon, the get-code view and the next view to onViewClicked. unbind later clears those fields and
 * listeners and may run only once per binding.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * These are the views that carry click listeners; they are kept so unbind can remove the
   * listeners after the activity's fields are cleared.
   */
  private View layoutTopbarIvLeftView;

  private View registerTvGetcodeView;

  private View registerTvNextView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw an exception naming the field when the id is missing from
    // the layout, instead of leaving the field null.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls onViewClicked with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerEtUsername = Utils.findRequiredViewAsType(source, R.id.register_et_username, "field 'registerEtUsername'", EditText.class);
    target.registerEtCode = Utils.findRequiredViewAsType(source, R.id.register_et_code, "field 'registerEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_tv_getcode, "field 'registerTvGetcode' and method 'onViewClicked'");
    target.registerTvGetcode = Utils.castView(view, R.id.register_tv_getcode, "field 'registerTvGetcode'", TextView.class);
    registerTvGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv_next, "field 'registerTvNext' and method 'onViewClicked'");
    target.registerTvNext = Utils.castView(view, R.id.register_tv_next, "field 'registerTvNext'", TextView.class);
    registerTvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvLeft = null;
    target.registerEtUsername = null;
    target.registerEtCode = null;
    target.registerTvGetcode = null;
    target.registerTvNext = null;

    // Removing the listeners releases the anonymous listeners, each of which holds a reference to
    // the activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    registerTvGetcodeView.setOnClickListener(null);
    registerTvGetcodeView = null;
    registerTvNextView.setOnClickListener(null);
    registerTvNextView = null;
  }
}
