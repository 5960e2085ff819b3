/*
 * Fills CharmValueFragment's seven view fields from the inflated layout by id, and clears them in
 * unbind. No listeners are attached, so it keeps no view references of its own.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class CharmValueFragment_ViewBinding implements Unbinder {
  private CharmValueFragment target;

  @UiThread
  public CharmValueFragment_ViewBinding(CharmValueFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type, and names the field
    // in the message.
    target.rcyCharmValue = Utils.findRequiredViewAsType(source, R.id.rcy_charm_value, "field 'rcyCharmValue'", RecyclerView.class);
    target.sbCharmValue = Utils.findRequiredViewAsType(source, R.id.sb_charm_value, "field 'sbCharmValue'", SeekBar.class);
    target.tvNowGrade = Utils.findRequiredViewAsType(source, R.id.tv_now_grade, "field 'tvNowGrade'", TextView.class);
    target.tvLableGrade = Utils.findRequiredViewAsType(source, R.id.tv_lable_grade, "field 'tvLableGrade'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvShowValue = Utils.findRequiredViewAsType(source, R.id.tv_show_value, "field 'tvShowValue'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharmValueFragment target = this.target;
    // A null target marks the bindings as already cleared, so unbind works once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its old views after unbind.
    target.rcyCharmValue = null;
    target.sbCharmValue = null;
    target.tvNowGrade = null;
    target.tvLableGrade = null;
    target.tvHint = null;
    target.tvShowValue = null;
    target.ivUserIcon = null;
  }
}
