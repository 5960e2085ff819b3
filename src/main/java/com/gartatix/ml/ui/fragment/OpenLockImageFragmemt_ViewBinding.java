/*
 * Binds OpenLockImageFragmemt's five view fields to views of its layout by id and casts each to
 * the field's type; it wires no click listeners, since the fragment sets its own in initData.
 * unbind nulls those fields, and a second call throws.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class OpenLockImageFragmemt_ViewBinding implements Unbinder {
  private OpenLockImageFragmemt target;

  public OpenLockImageFragmemt_ViewBinding(OpenLockImageFragmemt target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has a different type.
    target.tvOpenLockedMoney = Utils.findRequiredViewAsType(source, R.id.tv_open_locked_money, "field 'tvOpenLockedMoney'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenLockImageFragmemt target = this.target;
    // A null target means unbind already ran, so the call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenLockedMoney = null;
    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
    target.tvTitle = null;
  }
}
