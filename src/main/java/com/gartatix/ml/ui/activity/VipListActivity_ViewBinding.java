/*
 * Connects VipListActivity's nine view fields to the views in its layout and sends clicks on the
 * two pay views to onViewClicked with the clicked view, which picks the payment method from its
 * id. unbind nulls the fields and removes both click listeners, and may be called only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class VipListActivity_ViewBinding implements Unbinder {
  private VipListActivity target;

  private View viewWxPay;

  private View viewAliPay;

  /**
   * Looks up ids from the window's decor view, so the whole activity layout is searched.
   */
  public VipListActivity_ViewBinding(VipListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipListActivity_ViewBinding(final VipListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when an id is missing or has the
    // wrong view type, so a layout change breaks binding at once instead of leaving a null field.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.vc_card_rlv, "field 'recycler_view'", RecyclerView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.vc_back_img, "field 'backImg'", ImageView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.vp_avatar_img, "field 'avatarImg'", CircleImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.vc_nickname_tv, "field 'nickNameTv'", TextView.class);
    target.vipZImg = Utils.findRequiredViewAsType(source, R.id.vc_vip_z, "field 'vipZImg'", ImageView.class);
    target.vipBImg = Utils.findRequiredViewAsType(source, R.id.vc_vip_b, "field 'vipBImg'", ImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vc_vip_v, "field 'vipImg'", ImageView.class);
    target.vipRecordTv = Utils.findRequiredViewAsType(source, R.id.vip_record_tv, "field 'vipRecordTv'", TextView.class);
    target.itemGl = Utils.findRequiredViewAsType(source, R.id.vip_item_gl, "field 'itemGl'", GridLayout.class);
    // The pay views get no activity field; they are kept here only so unbind can remove their
    // listeners, and onViewClicked receives the clicked view instead.
    view = Utils.findRequiredView(source, R.id.vc_wx_pay, "method 'onViewClicked'");
    viewWxPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vc_ali_pay, "method 'onViewClicked'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VipListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.backImg = null;
    target.avatarImg = null;
    target.nickNameTv = null;
    target.vipZImg = null;
    target.vipBImg = null;
    target.vipImg = null;
    target.vipRecordTv = null;
    target.itemGl = null;

    // Removing the listeners drops the views' hold on the activity through the click handlers.
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
  }
}
