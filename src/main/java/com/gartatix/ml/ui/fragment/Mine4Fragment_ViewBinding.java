/*
 * Connects the mine fragment's view fields to fragment_mine4 and sends clicks from thirteen views
 * to onViewClicked(View), which tells them apart by id. Each clickable view is held in its own
 * field so unbind can remove its listener later. The constructor must run with the inflated layout
 * before the fragment reads any bound field. unbind may run only once, and afterwards all bound
 * fields on the fragment are null.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

/**
 * Binds the "mine" tab's @BindView fields and routes every @OnClick id to onViewClicked(View).
 * Every view is required: an id missing from fragment_mine4 makes construction throw.
 */
public class Mine4Fragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the binding is already
   * released.
   */
  private Mine4Fragment target;

  /**
   * Kept only so unbind can detach the click listeners; these are not fields of the fragment.
   */
  private View civHeaderView;
  private View ivLevelView;
  private View meItemParent1View;
  private View meItemParent2View;
  private View meItemParent8View;
  private View llXunbiView;
  private View llXundouView;
  private View meItemParent3View;
  private View meItemParent4View;
  private View meItemParent5View;
  private View meItemParent6View;
  private View meItemParent7View;
  private View meItemParent9View;

  public Mine4Fragment_ViewBinding(final Mine4Fragment target, View source) {
    this.target = target;

    // Reused local that holds each clickable view while its field is cast and its listener
    // attached.
    View view;
    // Plain display fields are fetched and type-checked in one call. The quoted name appears in
    // the exception if the id is missing or the view has another type.
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    // Views that are both a field and a click target are looked up once as View and then cast for
    // the field, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onViewClicked'");
    target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    civHeaderView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Receives the clicked view. onViewClicked must branch on its id, since all thirteen views
        // share this entry point.
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_level, "field 'ivLevel' and method 'onViewClicked'");
    target.ivLevel = Utils.castView(view, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    ivLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvGongzhong = Utils.findRequiredViewAsType(source, R.id.tv_gongzhong, "field 'tvGongzhong'", TextView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    target.tvXunbi = Utils.findRequiredViewAsType(source, R.id.tv_xunbi, "field 'tvXunbi'", TextView.class);
    target.tvXundou = Utils.findRequiredViewAsType(source, R.id.tv_xundou, "field 'tvXundou'", TextView.class);
    // Field names and ids do not always match, for example noleStroke to iv_nole_stroke and
    // likeRLV to like_rv; the id is what the layout must contain.
    target.noleStroke = Utils.findRequiredViewAsType(source, R.id.iv_nole_stroke, "field 'noleStroke'", ImageView.class);
    target.likeEmptyLLt = Utils.findRequiredViewAsType(source, R.id.like_empty_llt, "field 'likeEmptyLLt'", LinearLayout.class);
    target.likeRLV = Utils.findRequiredViewAsType(source, R.id.like_rv, "field 'likeRLV'", RecyclerView.class);
    target.itemVipTv = Utils.findRequiredViewAsType(source, R.id.item_vip_tv, "field 'itemVipTv'", TextView.class);
    target.itemNoleTv = Utils.findRequiredViewAsType(source, R.id.item_nole_tv, "field 'itemNoleTv'", TextView.class);
    // me_item_parent1, 2 and 8 are cast to ViewGroup, so those ids must be ViewGroup subclasses in
    // the layout or castView throws.
    view = Utils.findRequiredView(source, R.id.me_item_parent1, "field 'noleGetItem' and method 'onViewClicked'");
    target.noleGetItem = Utils.castView(view, R.id.me_item_parent1, "field 'noleGetItem'", ViewGroup.class);
    meItemParent1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_parent2, "field 'vipItem' and method 'onViewClicked'");
    target.vipItem = Utils.castView(view, R.id.me_item_parent2, "field 'vipItem'", ViewGroup.class);
    meItemParent2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // me_item_parent8 backs the xbbItem field, unlike parents 3 to 7 and 9, which only get
    // listeners.
    view = Utils.findRequiredView(source, R.id.me_item_parent8, "field 'xbbItem' and method 'onViewClicked'");
    target.xbbItem = Utils.castView(view, R.id.me_item_parent8, "field 'xbbItem'", ViewGroup.class);
    meItemParent8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.likeNumTv = Utils.findRequiredViewAsType(source, R.id.item_like_number, "field 'likeNumTv'", TextView.class);
    // inviteActView is looked up as a ViewGroup but gets no listener.
    target.inviteActView = Utils.findRequiredViewAsType(source, R.id.me_item_invite_act, "field 'inviteActView'", ViewGroup.class);
    // From here on, views only receive the click listener and have no field on the fragment, but
    // they must still exist in the layout.
    view = Utils.findRequiredView(source, R.id.ll_xunbi, "method 'onViewClicked'");
    llXunbiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xundou, "method 'onViewClicked'");
    llXundouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_parent3, "method 'onViewClicked'");
    meItemParent3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_parent4, "method 'onViewClicked'");
    meItemParent4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_parent5, "method 'onViewClicked'");
    meItemParent5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_parent6, "method 'onViewClicked'");
    meItemParent6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_parent7, "method 'onViewClicked'");
    meItemParent7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // me_item_parent9 is the last required view. A missing id anywhere above aborts construction
    // before the later listeners are attached.
    view = Utils.findRequiredView(source, R.id.me_item_parent9, "method 'onViewClicked'");
    meItemParent9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Mine4Fragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the fragment outlive its view without keeping the old
    // view tree reachable.
    target.tvCar = null;
    target.civHeader = null;
    target.tvName = null;
    target.tvId = null;
    target.ivLevel = null;
    target.tvLevel = null;
    target.tvPhone = null;
    target.tvGongzhong = null;
    target.tvQq = null;
    target.tvXunbi = null;
    target.tvXundou = null;
    target.noleStroke = null;
    target.likeEmptyLLt = null;
    target.likeRLV = null;
    target.itemVipTv = null;
    target.itemNoleTv = null;
    target.noleGetItem = null;
    target.vipItem = null;
    target.xbbItem = null;
    target.likeNumTv = null;
    target.inviteActView = null;

    // Listeners are removed before the references are dropped, so the old views no longer call
    // back into the fragment.
    civHeaderView.setOnClickListener(null);
    civHeaderView = null;
    ivLevelView.setOnClickListener(null);
    ivLevelView = null;
    meItemParent1View.setOnClickListener(null);
    meItemParent1View = null;
    meItemParent2View.setOnClickListener(null);
    meItemParent2View = null;
    meItemParent8View.setOnClickListener(null);
    meItemParent8View = null;
    llXunbiView.setOnClickListener(null);
    llXunbiView = null;
    llXundouView.setOnClickListener(null);
    llXundouView = null;
    meItemParent3View.setOnClickListener(null);
    meItemParent3View = null;
    meItemParent4View.setOnClickListener(null);
    meItemParent4View = null;
    meItemParent5View.setOnClickListener(null);
    meItemParent5View = null;
    meItemParent6View.setOnClickListener(null);
    meItemParent6View = null;
    meItemParent7View.setOnClickListener(null);
    meItemParent7View = null;
    meItemParent9View.setOnClickListener(null);
    meItemParent9View = null;
  }
}
