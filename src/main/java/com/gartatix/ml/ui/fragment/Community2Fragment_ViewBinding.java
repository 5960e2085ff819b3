/*
 * Looks up Community2Fragment's views by id and routes clicks on tv_local to its onViewClicked
 * through a debounced listener. ButterKnife.bind in onCreateView builds this object and returns it
 * as the fragment's unbinder. Every lookup is required, so a missing id or a view of the wrong
 * type throws while binding.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class Community2Fragment_ViewBinding implements Unbinder {
  private Community2Fragment target;

  /**
   * Kept so that unbind can remove the listener.
   */
  private View tvLocalClickView;

  public Community2Fragment_ViewBinding(final Community2Fragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_local, "field 'tvLocal' and method 'onViewClicked'");
    target.tvLocal = Utils.castView(view, R.id.tv_local, "field 'tvLocal'", TextView.class);
    tvLocalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLocal = Utils.findRequiredViewAsType(source, R.id.ll_local, "field 'llLocal'", RelativeLayout.class);
  }

  /**
   * Can run once only: target is cleared first, so a second call throws. It nulls the four view
   * fields and removes the click listener so the view no longer refers back to the fragment.
   */
  @Override
  public void unbind() {
    Community2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.srl = null;
    target.tvLocal = null;
    target.llLocal = null;

    tvLocalClickView.setOnClickListener(null);
    tvLocalClickView = null;
  }
}
