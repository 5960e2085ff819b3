/*
 * Connects AffinityMateFragment's view fields to the views in its inflated layout by id. It also
 * sends clicks on five of those views to onViewClicked. The constructor fills the fields and
 * attaches debouncing listeners, which drop rapid repeat clicks. unbind() reverses all of this.
 * The fragment must call unbind() before its views go away, and must call it only once.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AffinityMateFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null here means the bindings are already gone.
   */
  private AffinityMateFragment target;

  /**
   * The five clickable views are kept so that unbind() can detach their listeners.
   */
  private View amVideoClickView;
  private View amVoiceClickView;
  private View startBtnClickView;
  private View cancelBtnClickView;
  private View freeCardClickView;

  public AffinityMateFragment_ViewBinding(final AffinityMateFragment target, View source) {
    this.target = target;

    // findRequiredView throws with the quoted description if the layout lacks the id. castView and
    // findRequiredViewAsType also throw when the view has the wrong type.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.webTitleTv = Utils.findRequiredViewAsType(source, R.id.web_title_tv, "field 'webTitleTv'", TextView.class);
    View view;
    // Each clickable view is both assigned to its field and given a listener that forwards the
    // clicked view, so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.am_video_tv, "field 'amVideoTv' and method 'onViewClicked'");
    target.amVideoTv = Utils.castView(view, R.id.am_video_tv, "field 'amVideoTv'", TextView.class);
    amVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.am_voice_tv, "field 'amVoiceTv' and method 'onViewClicked'");
    target.amVoiceTv = Utils.castView(view, R.id.am_voice_tv, "field 'amVoiceTv'", TextView.class);
    amVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.amMateStart = Utils.findRequiredViewAsType(source, R.id.am_mate_start, "field 'amMateStart'", FrameLayout.class);
    target.amMateIng = Utils.findRequiredViewAsType(source, R.id.am_mate_ing, "field 'amMateIng'", FrameLayout.class);
    target.amCallIng = Utils.findRequiredViewAsType(source, R.id.am_call_ing, "field 'amCallIng'", FrameLayout.class);
    target.meImg = Utils.findRequiredViewAsType(source, R.id.am_me_img, "field 'meImg'", CircleImageView.class);
    target.otherImg = Utils.findRequiredViewAsType(source, R.id.am_other_img, "field 'otherImg'", CircleImageView.class);
    target.fitnessTv = Utils.findRequiredViewAsType(source, R.id.am_fitness_tv, "field 'fitnessTv'", TextView.class);
    target.mathImg = Utils.findRequiredViewAsType(source, R.id.am_math_img, "field 'mathImg'", CircleImageView.class);
    target.mathSignTv = Utils.findRequiredViewAsType(source, R.id.am_math_sign, "field 'mathSignTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.am_math_status, "field 'statusTv'", ImageView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.am_tag_layout, "field 'mTagLayout'", TagFlowLayout.class);
    target.fitNumTv = Utils.findRequiredViewAsType(source, R.id.am_fitnum_tv, "field 'fitNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.am_start_btn, "field 'startBtn' and method 'onViewClicked'");
    target.startBtn = Utils.castView(view, R.id.am_start_btn, "field 'startBtn'", SVGAImageView.class);
    startBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.am_cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.am_cancel_btn, "field 'cancelBtn'", SVGAImageView.class);
    cancelBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lightSG = Utils.findRequiredViewAsType(source, R.id.am_lighting, "field 'lightSG'", SVGAImageView.class);
    // The freeCard field is bound to the am_audio_tip view, so this click reaches the am_audio_tip
    // case of onViewClicked.
    view = Utils.findRequiredView(source, R.id.am_audio_tip, "field 'freeCard' and method 'onViewClicked'");
    target.freeCard = Utils.castView(view, R.id.am_audio_tip, "field 'freeCard'", ImageView.class);
    freeCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AffinityMateFragment target = this.target;
    // A second call to unbind() fails here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so this binding no longer holds the fragment.
    this.target = null;

    target.topbar = null;
    target.webTitleTv = null;
    target.amVideoTv = null;
    target.amVoiceTv = null;
    target.amMateStart = null;
    target.amMateIng = null;
    target.amCallIng = null;
    target.meImg = null;
    target.otherImg = null;
    target.fitnessTv = null;
    target.mathImg = null;
    target.mathSignTv = null;
    target.statusTv = null;
    target.mTagLayout = null;
    target.fitNumTv = null;
    target.startBtn = null;
    target.cancelBtn = null;
    target.lightSG = null;
    target.freeCard = null;

    // Removing the listeners stops the views from reaching the fragment through their click
    // callbacks after unbinding.
    amVideoClickView.setOnClickListener(null);
    amVideoClickView = null;
    amVoiceClickView.setOnClickListener(null);
    amVoiceClickView = null;
    startBtnClickView.setOnClickListener(null);
    startBtnClickView = null;
    cancelBtnClickView.setOnClickListener(null);
    cancelBtnClickView = null;
    freeCardClickView.setOnClickListener(null);
    freeCardClickView = null;
  }
}
