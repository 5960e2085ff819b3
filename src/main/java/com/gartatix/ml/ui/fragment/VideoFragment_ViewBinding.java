/*
 * Connects VideoFragment's view fields and its VIP button to the inflated layout, and undoes that
 * connection in unbind. The constructor looks up each view by id and assigns it directly to the
 * fragment's package-visible fields. unbind sets those fields to null and removes the button's
 * click listener.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View infoVipBtnView;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.info_vip_layout, "field 'vipLayout'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_vip_tv, "field 'infoTv'", TextView.class);
    infoVipBtnView = Utils.findRequiredView(source, R.id.info_vip_btn, "method 'onViewClicked'");
    // The debouncing listener ignores a second tap that arrives right after the first, so the VIP
    // screen is not opened twice.
    infoVipBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLayout = null;
    target.rv = null;
    target.srl = null;
    target.infoTv = null;

    // Removing the listener drops the button's reference to the fragment.
    infoVipBtnView.setOnClickListener(null);
    infoVipBtnView = null;
  }
}
