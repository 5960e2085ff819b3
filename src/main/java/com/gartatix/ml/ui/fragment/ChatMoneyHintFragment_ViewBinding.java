/*
 * Connects the four clickable views of the ChatMoneyHintFragment layout to its onViewClicked
 * method, and later disconnects them. The constructor looks up each view in source, keeps it in a
 * field and attaches a debouncing listener that forwards the clicked view. unbind clears the
 * target and every listener, so neither the fragment nor the views stay referenced.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ChatMoneyHintFragment_ViewBinding implements Unbinder {
  private ChatMoneyHintFragment target;

  private View view2131297730;

  private View view2131296371;

  private View view2131296374;

  private View view2131296981;

  /**
   * Each lookup uses findRequiredView, which throws with a message naming the method if the id is
   * absent from source, so all four ids must exist in the layout.
   */
  public ChatMoneyHintFragment_ViewBinding(final ChatMoneyHintFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    view2131297730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_left, "method 'onViewClicked'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right, "method 'onViewClicked'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_locked, "method 'onViewClicked'");
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297730.setOnClickListener(null);
    view2131297730 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
  }
}
