/*
 * Butter Knife binding for TopUpHintFragment: the constructor looks up four required views in the
 * inflated layout and stores them in the fragment's fields, and unbind nulls them again.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class TopUpHintFragment_ViewBinding implements Unbinder {
  private TopUpHintFragment target;

  public TopUpHintFragment_ViewBinding(TopUpHintFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TopUpHintFragment target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
    target.tvHintContent = null;
  }
}
