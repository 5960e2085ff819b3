/*
 * Binds the views of the profile screen layout to MyInfoActivity's fields with ButterKnife's Utils
 * lookups and routes taps on fifteen of them to the single method onViewClicked(View). Each tap
 * listener passes the tapped view, so that one method serves every button. A lookup fails with an
 * exception naming the field when its id is absent or of the wrong type. unbind nulls all bound
 * fields, removes all fifteen listeners and refuses a second call.
 */
package com.gartatix.ml.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;
import com.gartatix.ml.view.HeaderView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.UserInfo2Banner;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  /**
   * Each private view field keeps the view that received a click listener, so unbind can detach it
   * even where the activity has no field for that view.
   */
  private View ivCloseView;

  private View ivMoreView;

  private View llVoiceView;

  private View ivConcernView;

  private View ivEditpicView;

  private View ivEditView;

  private View hiToastImgView;

  private View videoImgBigView;

  private View voiceImgBigView;

  private View exprImgView;

  private View voiceImgView;

  private View hiImgView;

  private View videoImgView;

  private View chatImgView;

  private View giftImgView;

  /**
   * Searches the whole decor view of the activity's window, so any id inside its content view can
   * be found.
   */
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run after the activity's layout is set, because every lookup below is required and throws
   * when its id is not in the source view.
   */
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up untyped, then cast for the target's field,
    // then given the listener.
    View view;
    // Views that are only stored, with no click handling, are looked up and type-checked in one
    // call.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", UserInfo2Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingtoolbarlayout = Utils.findRequiredViewAsType(source, R.id.collapsingtoolbarlayout, "field 'collapsingtoolbarlayout'", CollapsingToolbarLayout.class);
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", CustomSlidingTabLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    // The close icon is stored both as the typed target field and in ivCloseView for the later
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which is how onViewClicked tells the buttons apart.
        target.onViewClicked(p0);
      }
    });
    target.tvBarName = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'tvBarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBarInfo = Utils.findRequiredViewAsType(source, R.id.ll_bar_info, "field 'llBarInfo'", LinearLayout.class);
    // Stored as a plain View, so no cast is needed for this field.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVocie = Utils.findRequiredViewAsType(source, R.id.tv_vocie, "field 'tvVocie'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
    // The voice row is a LinearLayout, yet it shares the same onViewClicked handler as the image
    // buttons.
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    llVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field is the lowercase emptylayout of MyInfoActivity, not the emptyLayout of
    // MyCoverActivity.
    target.emptylayout = Utils.findRequiredViewAsType(source, R.id.emptylayout, "field 'emptylayout'", LoadingEmptyLayout.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'onViewClicked'");
    target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    ivConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_editpic, "field 'ivEditpic' and method 'onViewClicked'");
    target.ivEditpic = Utils.castView(view, R.id.iv_editpic, "field 'ivEditpic'", ImageView.class);
    ivEditpicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.barHeaderview = Utils.findRequiredViewAsType(source, R.id.bar_headerview, "field 'barHeaderview'", HeaderView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.ivBarLevel = Utils.findRequiredViewAsType(source, R.id.iv_bar_level, "field 'ivBarLevel'", ImageView.class);
    // The hi toast image is both stored in a field and clickable, like the earlier icons.
    view = Utils.findRequiredView(source, R.id.info_hi_toast, "field 'hiToastImg' and method 'onViewClicked'");
    target.hiToastImg = Utils.castView(view, R.id.info_hi_toast, "field 'hiToastImg'", ImageView.class);
    hiToastImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The big and small containers are stored as plain ViewGroups; only the images inside them get
    // listeners.
    target.vvBigContainer = Utils.findRequiredViewAsType(source, R.id.info_vv_big, "field 'vvBigContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.info_video_img1, "field 'videoImgBig' and method 'onViewClicked'");
    target.videoImgBig = Utils.castView(view, R.id.info_video_img1, "field 'videoImgBig'", ImageView.class);
    videoImgBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_voice_img1, "field 'voiceImgBig' and method 'onViewClicked'");
    target.voiceImgBig = Utils.castView(view, R.id.info_voice_img1, "field 'voiceImgBig'", ImageView.class);
    voiceImgBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vvSmallContainer = Utils.findRequiredViewAsType(source, R.id.info_vv_small, "field 'vvSmallContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.info_expr_img, "field 'exprImg' and method 'onViewClicked'");
    target.exprImg = Utils.castView(view, R.id.info_expr_img, "field 'exprImg'", ImageView.class);
    exprImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.info_avatar_img, "field 'avatarImg'", ImageView.class);
    target.videoPriceTv = Utils.findRequiredViewAsType(source, R.id.info_video_price, "field 'videoPriceTv'", TextView.class);
    target.idContainer = Utils.findRequiredViewAsType(source, R.id.info_id_container, "field 'idContainer'", ViewGroup.class);
    // From here on the views are clickable but have no target field, so they live only in this
    // class's private fields.
    view = Utils.findRequiredView(source, R.id.info_voice_img, "method 'onViewClicked'");
    voiceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_hi_img, "method 'onViewClicked'");
    hiImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_video_img, "method 'onViewClicked'");
    videoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_chat_img, "method 'onViewClicked'");
    chatImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The gift image is the last of the fifteen click bindings; each of them calls the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.info_gift_img, "method 'onViewClicked'");
    giftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fields first and then the listeners; the listener views are held here, so their
   * order does not depend on the target's fields.
   */
  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // Throws when bindings were already cleared, so the cleanup runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    // Nulls all thirty-four view fields that the constructor filled, so the activity no longer
    // holds its views.
    target.banner = null;
    target.toolbar = null;
    target.collapsingtoolbarlayout = null;
    target.stl = null;
    target.appbar = null;
    target.vpContainer = null;
    target.ivClose = null;
    target.tvBarName = null;
    target.ivMore = null;
    target.llBarInfo = null;
    target.line = null;
    target.tvName = null;
    target.tvVocie = null;
    target.tvId = null;
    target.llHost = null;
    target.llVoice = null;
    target.emptylayout = null;
    target.ivVoice = null;
    target.ivConcern = null;
    target.ivEditpic = null;
    target.ivEdit = null;
    target.barHeaderview = null;
    target.ivState = null;
    target.ivLevel = null;
    target.ivBarLevel = null;
    target.hiToastImg = null;
    target.vvBigContainer = null;
    target.videoImgBig = null;
    target.voiceImgBig = null;
    target.vvSmallContainer = null;
    target.exprImg = null;
    target.avatarImg = null;
    target.videoPriceTv = null;
    target.idContainer = null;

    // Removes each of the fifteen listeners, each of which holds the target, then drops this
    // class's own reference to the view.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    llVoiceView.setOnClickListener(null);
    llVoiceView = null;
    ivConcernView.setOnClickListener(null);
    ivConcernView = null;
    ivEditpicView.setOnClickListener(null);
    ivEditpicView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    hiToastImgView.setOnClickListener(null);
    hiToastImgView = null;
    videoImgBigView.setOnClickListener(null);
    videoImgBigView = null;
    voiceImgBigView.setOnClickListener(null);
    voiceImgBigView = null;
    exprImgView.setOnClickListener(null);
    exprImgView = null;
    voiceImgView.setOnClickListener(null);
    voiceImgView = null;
    hiImgView.setOnClickListener(null);
    hiImgView = null;
    videoImgView.setOnClickListener(null);
    videoImgView = null;
    chatImgView.setOnClickListener(null);
    chatImgView = null;
    giftImgView.setOnClickListener(null);
    // After this line no reference from this object reaches the activity or its views.
    giftImgView = null;
  }
}
