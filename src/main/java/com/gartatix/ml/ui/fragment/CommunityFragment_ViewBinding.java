/*
 * Binds the three views CommunityFragment uses, failing fast if any id is missing or of the wrong
 * type, and clears them again in unbind.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent from the layout, so no field is left
    // null after construction.
    target.rcyCommunity = Utils.findRequiredViewAsType(source, R.id.rcy_community, "field 'rcyCommunity'", RecyclerView.class);
    target.addVideo = Utils.findRequiredViewAsType(source, R.id.add_video, "field 'addVideo'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", EasyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyCommunity = null;
    target.addVideo = null;
    target.refresh = null;
  }
}
