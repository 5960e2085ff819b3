/*
 * Connects PicFragment's view fields to the inflated layout and routes the VIP button to
 * onViewClicked. The constructor looks up each view by id and fails if a view is missing or has
 * the wrong type. unbind reverses every assignment and removes the click listener, and it may run
 * only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class PicFragment_ViewBinding implements Unbinder {
  private PicFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View view2131296682;

  public PicFragment_ViewBinding(final PicFragment target, View source) {
    this.target = target;

    View view;
    target.vipLockLayout = Utils.findRequiredViewAsType(source, R.id.info_vip_layout, "field 'vipLockLayout'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_vip_tv, "field 'infoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_vip_btn, "method 'onViewClicked'");
    view2131296682 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap opens
    // the VIP list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PicFragment target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLockLayout = null;
    target.rv = null;
    target.srl = null;
    target.infoTv = null;

    view2131296682.setOnClickListener(null);
    view2131296682 = null;
  }
}
