/*
 * Connects MyXunDouActivity's views to its fields and its single onClick handler through
 * ButterKnife. It binds eight fields: the title, the right top-bar control, the name, the avatar,
 * the bean count and the three badge images. It also attaches debounced listeners to six views,
 * and each calls target.onClick, which then switches on the view id. Those six are the right
 * top-bar control, both game entries, the left top-bar image, the start-VIP text and the VIP row.
 * A missing id or wrong view type throws during construction. unbind clears the fields, detaches
 * all six listeners and refuses a second call.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MyXunDouActivity_ViewBinding implements Unbinder {
  private MyXunDouActivity target;

  /**
   * One holder field per clickable view, kept only so unbind can remove its listener; the names
   * are used as they stand.
   */
  private View view2131296890;

  private View view2131296579;

  private View view2131296580;

  private View view2131296886;

  private View view2131297844;

  private View view2131297015;

  public MyXunDouActivity_ViewBinding(MyXunDouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyXunDouActivity_ViewBinding(final MyXunDouActivity target, View source) {
    this.target = target;

    View view;
    target.layout_topbar_tv_title = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layout_topbar_tv_title'", TextView.class);
    // This view serves as both a field and a click source, so one lookup provides both.
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "field 'layout_topbar_tv_right' and method 'onClick'");
    // The field is typed as plain View, so no castView type check is needed here.
    target.layout_topbar_tv_right = view;
    view2131296890 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.civ_header = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civ_header'", ImageView.class);
    target.tv_xunDou_num = Utils.findRequiredViewAsType(source, R.id.tv_xunDou_num, "field 'tv_xunDou_num'", TextView.class);
    // The three badge fields are named differently from their ids (vip from iv_vip, svip from
    // iv_svip, ivSsvip from iv_ssvip); renaming either side means changing this line.
    target.vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'vip'", ImageView.class);
    target.svip = Utils.findRequiredViewAsType(source, R.id.iv_svip, "field 'svip'", ImageView.class);
    target.ivSsvip = Utils.findRequiredViewAsType(source, R.id.iv_ssvip, "field 'ivSsvip'", ImageView.class);
    // Views bound only for clicks get no activity field; the holder field is their only reference
    // here and exists for unbind.
    view = Utils.findRequiredView(source, R.id.fl_game_1, "method 'onClick'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_game_2, "method 'onClick'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "method 'onClick'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_vip, "method 'onClick'");
    view2131297844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "method 'onClick'");
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyXunDouActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_topbar_tv_title = null;
    target.layout_topbar_tv_right = null;
    target.tv_name = null;
    target.civ_header = null;
    target.tv_xunDou_num = null;
    target.vip = null;
    target.svip = null;
    target.ivSsvip = null;

    // Each listener captures the activity through target; removing all six keeps the views from
    // holding it after unbinding.
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131297844.setOnClickListener(null);
    view2131297844 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
  }
}
