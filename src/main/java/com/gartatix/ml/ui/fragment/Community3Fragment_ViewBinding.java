/*
 * Binds vpContainer, stl and topbar from the layout and sends clicks on nav_game_img,
 * nav_encounter_img and nav_bb_img to Community3Fragment.onViewClicked through debounced
 * listeners. The three icons are held only here, not as fields on the fragment.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;

public class Community3Fragment_ViewBinding implements Unbinder {
  private Community3Fragment target;

  private View navGameImgView;

  private View navEncounterImgView;

  private View navBbImgView;

  /**
   * Every lookup is required, so the layout must contain all six ids with matching view types or
   * binding throws.
   */
  public Community3Fragment_ViewBinding(final Community3Fragment target, View source) {
    this.target = target;

    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", CustomSlidingTabLayout.class);
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    View view;
    view = Utils.findRequiredView(source, R.id.nav_game_img, "method 'onViewClicked'");
    navGameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_encounter_img, "method 'onViewClicked'");
    navEncounterImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_bb_img, "method 'onViewClicked'");
    navBbImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Can run once only: target is cleared first, so a second call throws. It nulls the three
   * fragment fields and removes each icon's listener so the views stop referring back to the
   * fragment.
   */
  @Override
  public void unbind() {
    Community3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContainer = null;
    target.stl = null;
    target.topbar = null;

    navGameImgView.setOnClickListener(null);
    navGameImgView = null;
    navEncounterImgView.setOnClickListener(null);
    navEncounterImgView = null;
    navBbImgView.setOnClickListener(null);
    navBbImgView = null;
  }
}
