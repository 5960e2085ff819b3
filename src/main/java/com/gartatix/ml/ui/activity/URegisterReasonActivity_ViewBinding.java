/*
 * Fills URegisterReasonActivity's title, back icon and reason list fields from the layout. It also
 * reads the divider thickness from a dimension resource into lineHeight. No click listeners are
 * set here because the activity attaches its own.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class URegisterReasonActivity_ViewBinding implements Unbinder {
  private URegisterReasonActivity target;

  public URegisterReasonActivity_ViewBinding(URegisterReasonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public URegisterReasonActivity_ViewBinding(URegisterReasonActivity target, View source) {
    this.target = target;

    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarIvLeft = Utils.findRequiredViewAsType(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    // The required lookups throw if an id is absent, so a layout missing any of these views fails
    // at bind time.
    target.reason_rlv = Utils.findRequiredViewAsType(source, R.id.urreaseon_rlv, "field 'reason_rlv'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize turns the dimension into whole pixels, which suits the divider
    // drawing.
    target.lineHeight = res.getDimensionPixelSize(R.dimen.s_1);
  }

  @Override
  public void unbind() {
    URegisterReasonActivity target = this.target;
    // A repeated unbind throws. lineHeight is left as it is because it holds no view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvLeft = null;
    target.reason_rlv = null;
  }
}
