/*
 * Binds ImportantMessageFragment's list, swipe-refresh layout and loading layout into its fields,
 * and clears them again on unbind.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class ImportantMessageFragment_ViewBinding implements Unbinder {
  private ImportantMessageFragment target;

  @UiThread
  public ImportantMessageFragment_ViewBinding(ImportantMessageFragment target, View source) {
    this.target = target;

    target.rcyMessage = Utils.findRequiredViewAsType(source, R.id.rcy_message, "field 'rcyMessage'", RecyclerView.class);
    target.srlMessage = Utils.findRequiredViewAsType(source, R.id.srl_message, "field 'srlMessage'", SwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target first; a second unbind finds it null and throws.
    ImportantMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding these views once they are unbound.
    target.rcyMessage = null;
    target.srlMessage = null;
    target.loading = null;
  }
}
