/*
 * Binds the community post detail screen's views to CommunitySpecificActivity's fields and routes
 * nine clickable views to its single onViewClicked handler. Binding searches under one root view,
 * casts each view to its field's type and keeps the clickable ones in private fields. unbind
 * reverses this: it clears the activity's fields, removes the listeners and drops the stored
 * views. The binder is used once: a second unbind fails fast.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.gartatix.ml.R;
import com.gartatix.ml.view.CommunityView.UserIconListView;
import com.gartatix.ml.view.HeaderView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.MyEditText;
import com.gartatix.ml.view.viewpager.LoopViewPager;

public class CommunitySpecificActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CommunitySpecificActivity target;

  /**
   * Views that carry a click listener are kept here so unbind can detach their listeners,
   * including the three views that have no matching activity field.
   */
  private View ivUserView;
  private View tvSendCommentView;
  private View cbConcernView;
  private View ivZanView;
  private View ivVaSendGiftView;
  private View unReadCommentView;
  private View openChatView;
  private View ivBackView;
  private View ivShareView;

  @UiThread
  public CommunitySpecificActivity_ViewBinding(CommunitySpecificActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunitySpecificActivity_ViewBinding(final CommunitySpecificActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception quoting this description if the layout lacks the id, so
    // a renamed or removed view fails at bind time rather than showing up later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", HeaderView.class);
    ivUserView = view;
    // Every clickable view calls the same onViewClicked, so the activity must tell them apart by
    // the clicked view's id. The debouncing wrapper drops repeat clicks that arrive before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.grideImgageView = Utils.findRequiredViewAsType(source, R.id.gride_imgage_view, "field 'grideImgageView'", NineGridImageView.class);
    target.rcyCommunityComment = Utils.findRequiredViewAsType(source, R.id.rcy_community_comment, "field 'rcyCommunityComment'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'tvSendComment' and method 'onViewClicked'");
    target.tvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    tvSendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_concern, "field 'cbConcern' and method 'onViewClicked'");
    target.cbConcern = Utils.castView(view, R.id.cb_concern, "field 'cbConcern'", CheckBox.class);
    cbConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'ivZan' and method 'onViewClicked'");
    target.ivZan = Utils.castView(view, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    ivZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZanCount = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tvZanCount'", TextView.class);
    target.rcyUser = Utils.findRequiredViewAsType(source, R.id.rcy_user, "field 'rcyUser'", UserIconListView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvSendGitfCount = Utils.findRequiredViewAsType(source, R.id.tv_send_gitf_count, "field 'tvSendGitfCount'", TextView.class);
    target.tvCommentAllCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_all_count, "field 'tvCommentAllCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_va_send_gift, "field 'ivVaSendGift' and method 'onViewClicked'");
    target.ivVaSendGift = Utils.castView(view, R.id.iv_va_send_gift, "field 'ivVaSendGift'", ImageView.class);
    ivVaSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    // Here the field name and the layout id differ: imagesViewPager is read from R.id.viewpager.
    target.imagesViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'imagesViewPager'", LoopViewPager.class);
    view = Utils.findRequiredView(source, R.id.un_read_comment, "field 'un_read_comment' and method 'onViewClicked'");
    target.un_read_comment = Utils.castView(view, R.id.un_read_comment, "field 'un_read_comment'", TextView.class);
    unReadCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_host_level = Utils.findRequiredViewAsType(source, R.id.iv_host_level, "field 'iv_host_level'", ImageView.class);
    target.rcy_tuijian = Utils.findRequiredViewAsType(source, R.id.rcy_tuijian, "field 'rcy_tuijian'", RecyclerView.class);
    target.tv_community_title = Utils.findRequiredViewAsType(source, R.id.tv_community_title, "field 'tv_community_title'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyLayout.class);
    // open_chat, iv_back and iv_share have no activity field; only the listener and the stored
    // view connect them, so unbind can reach them only through these fields.
    view = Utils.findRequiredView(source, R.id.open_chat, "method 'onViewClicked'");
    openChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    ivShareView = view;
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
    CommunitySpecificActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of running on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references lets the views be released once the screen is gone.
    target.ivUser = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.grideImgageView = null;
    target.rcyCommunityComment = null;
    target.etComment = null;
    target.tvSendComment = null;
    target.cbConcern = null;
    target.ivZan = null;
    target.tvZanCount = null;
    target.rcyUser = null;
    target.tvCommentCount = null;
    target.tvSendGitfCount = null;
    target.tvCommentAllCount = null;
    target.ivVaSendGift = null;
    target.ivPlayer = null;
    target.tvVideoTime = null;
    target.imagesViewPager = null;
    target.un_read_comment = null;
    target.iv_host_level = null;
    target.rcy_tuijian = null;
    target.tv_community_title = null;
    target.loading = null;

    // Each listener captures the activity, so the listeners are removed before the stored views
    // are dropped.
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
    cbConcernView.setOnClickListener(null);
    cbConcernView = null;
    ivZanView.setOnClickListener(null);
    ivZanView = null;
    ivVaSendGiftView.setOnClickListener(null);
    ivVaSendGiftView = null;
    unReadCommentView.setOnClickListener(null);
    unReadCommentView = null;
    openChatView.setOnClickListener(null);
    openChatView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
