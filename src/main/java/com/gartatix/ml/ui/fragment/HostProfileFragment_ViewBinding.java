/*
 * Binds the views of a host profile layout into the fields of a HostProfileFragment and routes
 * four clickable views to its single onViewClicked handler. The constructor looks each view up by
 * id under the given source view and casts it to the field's type. It keeps the four clicked views
 * in its own fields so that unbind can detach their listeners and then null every bound field.
 * unbind may run only once, because the second call finds target already cleared and throws.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HostProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; it is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private HostProfileFragment target;

  /**
   * Holds the wx look view only so unbind can remove its click listener; the other three view
   * fields do the same for their own clicked views.
   */
  private View view2131297186;

  private View view2131297177;

  private View view2131297174;

  private View view2131297169;

  @UiThread
  public HostProfileFragment_ViewBinding(final HostProfileFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view's error says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.profile_wx_look, "field 'wxLookImg' and method 'onViewClicked'");
    target.wxLookImg = Utils.castView(view, R.id.profile_wx_look, "field 'wxLookImg'", ImageView.class);
    view2131297186 = view;
    // The debouncing listener drops a click that arrives in quick succession after another, so a
    // fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same onViewClicked with the clicked view, so the
        // fragment has to tell them apart from that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_qq_look, "field 'qqLookImg' and method 'onViewClicked'");
    target.qqLookImg = Utils.castView(view, R.id.profile_qq_look, "field 'qqLookImg'", ImageView.class);
    view2131297177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handling use findRequiredViewAsType, which does the lookup and the
    // cast in one step.
    target.profileAgeTv = Utils.findRequiredViewAsType(source, R.id.profile_age_tv, "field 'profileAgeTv'", TextView.class);
    target.profileHeightTv = Utils.findRequiredViewAsType(source, R.id.profile_height_tv, "field 'profileHeightTv'", TextView.class);
    target.profileOccupationTv = Utils.findRequiredViewAsType(source, R.id.profile_occupation_tv, "field 'profileOccupationTv'", TextView.class);
    target.profileLocationTv = Utils.findRequiredViewAsType(source, R.id.profile_location_tv, "field 'profileLocationTv'", TextView.class);
    target.profileConstellationTv = Utils.findRequiredViewAsType(source, R.id.profile_constellation_tv, "field 'profileConstellationTv'", TextView.class);
    target.profileWeightTv = Utils.findRequiredViewAsType(source, R.id.profile_weight_tv, "field 'profileWeightTv'", TextView.class);
    target.profileMarriageTv = Utils.findRequiredViewAsType(source, R.id.profile_marriage_tv, "field 'profileMarriageTv'", TextView.class);
    target.profileDateTv = Utils.findRequiredViewAsType(source, R.id.profile_date_tv, "field 'profileDateTv'", TextView.class);
    target.profileGiftRlv = Utils.findRequiredViewAsType(source, R.id.profile_gift_rlv, "field 'profileGiftRlv'", RecyclerView.class);
    target.profileGiftEmpty = Utils.findRequiredViewAsType(source, R.id.profile_gift_empty, "field 'profileGiftEmpty'", TextView.class);
    target.profileTaglayout = Utils.findRequiredViewAsType(source, R.id.profile_taglayout, "field 'profileTaglayout'", TagFlowLayout.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.profile_sign_tv, "field 'signTv'", TextView.class);
    target.signTitleTv = Utils.findRequiredViewAsType(source, R.id.profile_sign_title, "field 'signTitleTv'", TextView.class);
    target.intimateRlv = Utils.findRequiredViewAsType(source, R.id.profile_intimate_rlv, "field 'intimateRlv'", RecyclerView.class);
    target.intimateEmpty = Utils.findRequiredViewAsType(source, R.id.profile_intimate_empty, "field 'intimateEmpty'", TextView.class);
    // titleView is kept as a plain View, so no cast is applied to it.
    target.titleView = Utils.findRequiredView(source, R.id.profile_title2, "field 'titleView'");
    target.hostAvatarImg = Utils.findRequiredViewAsType(source, R.id.profile_avatar_host, "field 'hostAvatarImg'", ImageView.class);
    target.hostMeImg = Utils.findRequiredViewAsType(source, R.id.profile_avatar_me, "field 'hostMeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_mark_tv, "field 'markTv' and method 'onViewClicked'");
    target.markTv = Utils.castView(view, R.id.profile_mark_tv, "field 'markTv'", TextView.class);
    view2131297174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.intimacyTimeTv = Utils.findRequiredViewAsType(source, R.id.profile_acquaintance_time, "field 'intimacyTimeTv'", TextView.class);
    target.intimacyDayTv = Utils.findRequiredViewAsType(source, R.id.profile_companion_day, "field 'intimacyDayTv'", TextView.class);
    target.intimacyTv = Utils.findRequiredViewAsType(source, R.id.profile_intimacy_tv, "field 'intimacyTv'", TextView.class);
    // The intimacy container is bound only for its click and has no field on the fragment;
    // view2131297169 is the only reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.profile_intimacy_container, "method 'onViewClicked'");
    view2131297169 = view;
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
    // A local copy lets the fields below be cleared after this.target has already been set to
    // null.
    HostProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its layout is gone.
    target.wxLookImg = null;
    target.qqLookImg = null;
    target.profileAgeTv = null;
    target.profileHeightTv = null;
    target.profileOccupationTv = null;
    target.profileLocationTv = null;
    target.profileConstellationTv = null;
    target.profileWeightTv = null;
    target.profileMarriageTv = null;
    target.profileDateTv = null;
    target.profileGiftRlv = null;
    target.profileGiftEmpty = null;
    target.profileTaglayout = null;
    target.signTv = null;
    target.signTitleTv = null;
    target.intimateRlv = null;
    target.intimateEmpty = null;
    target.titleView = null;
    target.hostAvatarImg = null;
    target.hostMeImg = null;
    target.markTv = null;
    target.intimacyTimeTv = null;
    target.intimacyDayTv = null;
    target.intimacyTv = null;

    // Removing the listeners drops the link from each view to its anonymous listener, which holds
    // the fragment.
    view2131297186.setOnClickListener(null);
    view2131297186 = null;
    view2131297177.setOnClickListener(null);
    view2131297177 = null;
    view2131297174.setOnClickListener(null);
    view2131297174 = null;
    view2131297169.setOnClickListener(null);
    view2131297169 = null;
  }
}
