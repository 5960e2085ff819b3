/*
 * Connects SettingActivity to its layout: the constructor finds each view by id in a root view,
 * stores it in the matching activity field and, for tappable rows, attaches a debounced listener
 * that forwards the tap to one of the two onViewClicked overloads. Tappable views are also kept in
 * this object's own fields so unbind can later detach their listeners. unbind must be called at
 * most once; it clears the activity's fields and every listener, and a second call throws. The
 * ll_purse row calls the no-argument overload, and ll_unregister is bound for clicks only, with no
 * activity field.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private SettingActivity target;

  /**
   * Each of these holds a tapped view only so that unbind can remove its listener; views that only
   * display data get no such field.
   */
  private View layoutTopbarIvLeftView;

  private View tvLogoutView;

  private View llCacheView;

  private View llVocieView;

  private View llVibrateView;

  private View llSuggestView;

  private View llBindView;

  private View llDownloadView;

  private View llPurseView;

  private View arg1LltView;

  private View arg2LltView;

  private View unregisterView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Defaults the search root to the window's decor view, so every id must exist in the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so a layout without the
    // view fails here at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    // castView checks the found view against ImageView, so a layout that uses another widget type
    // for this id throws here with the field name in the message.
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // The debouncing listener drops a repeat tap that arrives before its reset runs on the main
    // thread, so a fast double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onViewClicked'");
    target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    llCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vocie, "field 'llVocie' and method 'onViewClicked'");
    target.llVocie = Utils.castView(view, R.id.ll_vocie, "field 'llVocie'", LinearLayout.class);
    llVocieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vibrate, "field 'llVibrate' and method 'onViewClicked'");
    target.llVibrate = Utils.castView(view, R.id.ll_vibrate, "field 'llVibrate'", LinearLayout.class);
    llVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivVocie = Utils.findRequiredViewAsType(source, R.id.iv_vocie, "field 'ivVocie'", ImageView.class);
    target.ivVibrate = Utils.findRequiredViewAsType(source, R.id.iv_vibrate, "field 'ivVibrate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'onViewClicked'");
    target.llSuggest = Utils.castView(view, R.id.ll_suggest, "field 'llSuggest'", LinearLayout.class);
    llSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind, "field 'llBind' and method 'onViewClicked'");
    target.llBind = Utils.castView(view, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
    llBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
    target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    llDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersionShow = Utils.findRequiredViewAsType(source, R.id.tv_version_show, "field 'tvVersionShow'", TextView.class);
    // llVersion gets no listener here; SettingActivity.setTvVersion attaches its own and controls
    // whether it is enabled.
    target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", FrameLayout.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_purse, "field 'llPurse' and method 'onViewClicked'");
    target.llPurse = Utils.castView(view, R.id.ll_purse, "field 'llPurse'", LinearLayout.class);
    llPurseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other rows this calls the no-argument onViewClicked, which opens url_vip
        // instead of going through the id switch.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_argument1, "field 'arg1Llt' and method 'onViewClicked'");
    target.arg1Llt = Utils.castView(view, R.id.ll_argument1, "field 'arg1Llt'", LinearLayout.class);
    arg1LltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_argument2, "field 'arg2Llt' and method 'onViewClicked'");
    target.arg2Llt = Utils.castView(view, R.id.ll_argument2, "field 'arg2Llt'", LinearLayout.class);
    arg2LltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row has no activity field, so only its listener is attached and only unregisterView
    // remembers the view for unbind.
    view = Utils.findRequiredView(source, R.id.ll_unregister, "method 'onViewClicked'");
    unregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local first lets the field be cleared before the activity's fields
    // are nulled.
    SettingActivity target = this.target;
    // Makes a second unbind fail loudly instead of calling setOnClickListener on views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means any access after unbind gets null rather than a view
    // from the old layout.
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.tvLogout = null;
    target.tvCache = null;
    target.llCache = null;
    target.llVocie = null;
    target.llVibrate = null;
    target.tvVersion = null;
    target.ivVocie = null;
    target.ivVibrate = null;
    target.llSuggest = null;
    target.llBind = null;
    target.ivDownload = null;
    target.llDownload = null;
    target.tvVersionShow = null;
    target.llVersion = null;
    target.tvWx = null;
    target.llPurse = null;
    target.arg1Llt = null;
    target.arg2Llt = null;

    // Removing the listeners ends their hold on the target, whose listeners capture it as final,
    // and the view fields are then dropped.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    llCacheView.setOnClickListener(null);
    llCacheView = null;
    llVocieView.setOnClickListener(null);
    llVocieView = null;
    llVibrateView.setOnClickListener(null);
    llVibrateView = null;
    llSuggestView.setOnClickListener(null);
    llSuggestView = null;
    llBindView.setOnClickListener(null);
    llBindView = null;
    llDownloadView.setOnClickListener(null);
    llDownloadView = null;
    llPurseView.setOnClickListener(null);
    llPurseView = null;
    arg1LltView.setOnClickListener(null);
    arg1LltView = null;
    arg2LltView.setOnClickListener(null);
    arg2LltView = null;
    unregisterView.setOnClickListener(null);
    unregisterView = null;
  }
}
