/*
 * Connects SaveVoiceActivity's annotated fields and its click handler to views in the inflated
 * layout. The constructor looks up each required view by id and assigns it to the activity. For
 * six clickable ids it also installs a listener that forwards to onViewClicked, and it keeps its
 * own reference to each of those views so unbind can detach the listeners later. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.audio.EditVoiceAudioRecorderButton;

public class SaveVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private SaveVoiceActivity target;

  /**
   * These six view references are kept only so that unbind can remove their click listeners.
   */
  private View layoutTopbarIvLeftView;

  private View layoutTopbarTvLeftView;

  private View layoutTopbarTvRightView;

  private View ivVoiceplayView;

  private View tvVoicetimeView;

  private View tvDeleteView;

  public SaveVoiceActivity_ViewBinding(SaveVoiceActivity target) {
    // Uses the window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SaveVoiceActivity_ViewBinding(final SaveVoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field in that
    // error.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView before assigning it.
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft' and method 'onViewClicked'");
    target.layoutTopbarTvLeft = Utils.castView(view, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft'", TextView.class);
    layoutTopbarTvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title gets no listener, so no separate view reference is kept for it.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight' and method 'onViewClicked'");
    target.layoutTopbarTvRight = Utils.castView(view, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    layoutTopbarTvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voiceplay, "field 'ivVoiceplay' and method 'onViewClicked'");
    target.ivVoiceplay = Utils.castView(view, R.id.iv_voiceplay, "field 'ivVoiceplay'", ImageView.class);
    ivVoiceplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voicetime, "field 'tvVoicetime' and method 'onViewClicked'");
    target.tvVoicetime = Utils.castView(view, R.id.tv_voicetime, "field 'tvVoicetime'", TextView.class);
    tvVoicetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The recorder button is only assigned; its own listener is set later in initView.
    target.audioRecorderButton = Utils.findRequiredViewAsType(source, R.id.btn_longpress, "field 'audioRecorderButton'", EditVoiceAudioRecorderButton.class);
  }

  @Override
  public void unbind() {
    SaveVoiceActivity target = this.target;
    // Guards against a second unbind, because the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the views.
    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.ivVoiceplay = null;
    target.tvVoicetime = null;
    target.tvDelete = null;
    target.audioRecorderButton = null;

    // Detaching each listener drops the anonymous listener that still references the activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarTvLeftView.setOnClickListener(null);
    layoutTopbarTvLeftView = null;
    layoutTopbarTvRightView.setOnClickListener(null);
    layoutTopbarTvRightView = null;
    ivVoiceplayView.setOnClickListener(null);
    ivVoiceplayView = null;
    tvVoicetimeView.setOnClickListener(null);
    tvVoicetimeView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
