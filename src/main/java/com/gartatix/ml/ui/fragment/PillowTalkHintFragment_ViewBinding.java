/*
 * Binds PillowTalkHintFragment's two buttons, its outer frame and its hint text by id, and fails
 * at once when a view is missing or has another type. unbind nulls the same four fields and throws
 * if called twice; after that, the fragment's async callback finds tvHintContent null.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class PillowTalkHintFragment_ViewBinding implements Unbinder {
  private PillowTalkHintFragment target;

  public PillowTalkHintFragment_ViewBinding(PillowTalkHintFragment target, View source) {
    this.target = target;

    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PillowTalkHintFragment target = this.target;
    // Guards against a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
    target.tvHintContent = null;
  }
}
