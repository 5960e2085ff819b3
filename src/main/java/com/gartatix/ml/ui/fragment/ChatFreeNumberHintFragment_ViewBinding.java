/*
 * Attaches debounced click listeners to four views of ChatFreeNumberHintFragment's layout, all
 * calling onViewClicked. It keeps those views so unbind can detach the listeners. No fragment
 * fields are written, because each lookup is bound only to a method.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ChatFreeNumberHintFragment_ViewBinding implements Unbinder {
  private ChatFreeNumberHintFragment target;

  /**
   * Held only for unbind; nothing else reads them.
   */
  private View tvDeleteView;
  private View btLeftView;
  private View btRightView;
  private View llOpenLockedView;

  @UiThread
  public ChatFreeNumberHintFragment_ViewBinding(final ChatFreeNumberHintFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws at bind time when the layout lacks the id, and names the method in
    // the message.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    tvDeleteView = view;
    // Debouncing drops repeat taps that arrive before the first is handled, so bt_left does not
    // open the VIP center twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_left, "method 'onViewClicked'");
    btLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right, "method 'onViewClicked'");
    btRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_locked, "method 'onViewClicked'");
    llOpenLockedView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw before it reaches the already nulled view
    // fields.
    target = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    btLeftView.setOnClickListener(null);
    btLeftView = null;
    btRightView.setOnClickListener(null);
    btRightView = null;
    llOpenLockedView.setOnClickListener(null);
    llOpenLockedView = null;
  }
}
