/*
 * Connects BuyGoldFragment to its inflated layout. The constructor looks up four views by id,
 * writes them into the fragment's fields and attaches debounced click listeners to the three
 * tappable ones, each calling onViewClicked. unbind undoes this once, clearing the fields and the
 * listeners; a second call throws.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class BuyGoldFragment_ViewBinding implements Unbinder {
  private BuyGoldFragment target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View flZfbView;
  private View flWxView;
  private View ivVipCloseView;

  @UiThread
  public BuyGoldFragment_ViewBinding(final BuyGoldFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is missing or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.rcyBuyGold = Utils.findRequiredViewAsType(source, R.id.rcy_buy_gold, "field 'rcyBuyGold'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_zfb, "field 'flZfb' and method 'onViewClicked'");
    target.flZfb = Utils.castView(view, R.id.fl_zfb, "field 'flZfb'", FrameLayout.class);
    flZfbView = view;
    // Debounced so a quick double tap does not start two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_wx, "field 'flWx' and method 'onViewClicked'");
    target.flWx = Utils.castView(view, R.id.fl_wx, "field 'flWx'", FrameLayout.class);
    flWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_close, "field 'ivVipClose' and method 'onViewClicked'");
    target.ivVipClose = Utils.castView(view, R.id.iv_vip_close, "field 'ivVipClose'", ImageView.class);
    ivVipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyGoldFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyBuyGold = null;
    target.flZfb = null;
    target.flWx = null;
    target.ivVipClose = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the fragment.
    flZfbView.setOnClickListener(null);
    flZfbView = null;
    flWxView.setOnClickListener(null);
    flWxView = null;
    ivVipCloseView.setOnClickListener(null);
    ivVipCloseView = null;
  }
}
