/*
 * Connects MyGoldFragment1's view fields to the views of its inflated layout and routes clicks on
 * four icons to the fragment's handlers. The constructor looks each view up by id, casts it to the
 * field's type, and keeps the four clickable views so unbind can detach their listeners. unbind
 * nulls every fragment field and listener, and a second call throws.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class MyGoldFragment1_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private MyGoldFragment1 target;

  /**
   * Each of these fields keeps one clickable view so its listener can be removed in unbind.
   */
  private View view2131296870;

  private View view2131296725;

  private View view2131296858;

  private View view2131296837;

  public MyGoldFragment1_ViewBinding(final MyGoldFragment1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has a
    // different type.
    target.rvGold = Utils.findRequiredViewAsType(source, R.id.rv_gold, "field 'rvGold'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    target.tvMygold = Utils.findRequiredViewAsType(source, R.id.tv_mygold, "field 'tvMygold'", TextView.class);
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    view2131296870 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ali, "field 'ivAli' and method 'onViewClicked'");
    target.ivAli = Utils.castView(view, R.id.iv_ali, "field 'ivAli'", ImageView.class);
    view2131296725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_vip and iv_svip go to onViewClicked2, unlike the two pay icons that go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVip' and method 'onViewClicked2'");
    target.ivVip = Utils.castView(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_svip, "field 'ivSvip' and method 'onViewClicked2'");
    target.ivSvip = Utils.castView(view, R.id.iv_svip, "field 'ivSvip'", ImageView.class);
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    // iv_ssvip is only looked up, with no click listener.
    target.ivSsvip = Utils.findRequiredViewAsType(source, R.id.iv_ssvip, "field 'ivSsvip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyGoldFragment1 target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGold = null;
    target.emptyLayout = null;
    target.tvMygold = null;
    target.civHeader = null;
    target.tvName = null;
    target.ivWx = null;
    target.ivAli = null;
    target.ivVip = null;
    target.ivSvip = null;
    target.ivSsvip = null;

    // Detaching the listeners stops the views from holding references to the fragment.
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
  }
}
