/*
 * Connects FindNewFragment's list and refresh fields to a view tree for as long as the binding
 * lives. unbind drops both references and the target, so the fragment does not hold views past
 * their lifetime.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

/**
 * Looks up the list and its refresh layout by id. findRequiredViewAsType throws if a view is
 * missing or has the wrong type.
 */
public class FindNewFragment_ViewBinding implements Unbinder {
  private FindNewFragment target;

  public FindNewFragment_ViewBinding(FindNewFragment target, View source) {
    this.target = target;

    target.rvNew = Utils.findRequiredViewAsType(source, R.id.rv_new, "field 'rvNew'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FindNewFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNew = null;
    target.srl = null;
  }
}
