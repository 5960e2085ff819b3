/*
 * Assigns the four view fields of CommonHintFragment from the inflated source, and clears them
 * again on unbind.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class CommonHintFragment_ViewBinding implements Unbinder {
  private CommonHintFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view is not of the given class, and
   * names the field in its message.
   */
  public CommonHintFragment_ViewBinding(CommonHintFragment target, View source) {
    this.target = target;

    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonHintFragment target = this.target;
    // Only one unbind is allowed. No listeners are set here, so clearing the fields is all that
    // unbind undoes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
    target.tvHintContent = null;
  }
}
