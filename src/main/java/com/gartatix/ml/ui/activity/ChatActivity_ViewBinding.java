/*
 * Binds ChatActivity's view fields and click handlers to a layout tree, and later releases them.
 * The constructor looks up each required view by id under a source view and casts it to the
 * field's type. It stores each view on the target activity. For clickable ids it also keeps its
 * own reference and installs a debouncing listener that forwards the click to the single
 * target.onViewClicked method. unbind() reverses all of this: it clears the target's fields,
 * detaches every listener and drops the held views, and it may run only once per instance.
 */
package com.gartatix.ml.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.ShadowLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.lqr.emoji.EmotionLayout;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Implements butterknife's Unbinder so the owner can release the bindings later; one instance
 * serves exactly one target activity.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value is how unbind() detects that the
   * bindings were already cleared.
   */
  private ChatActivity target;

  /**
   * Clickable views are kept here as well as on the target so unbind() can still remove their
   * listeners. The views bound for clicks only have no target field at all, so these fields are
   * the only way to reach them.
   */
  private View view7f0901fc;

  private View view7f0901fa;

  private View view7f0901f9;

  private View view7f090265;

  private View view7f0901ea;

  private View view7f0901e6;

  private View view7f0901e7;

  private View view7f0900b7;

  private View view7f0904b3;

  private View view7f0904f7;

  private View view7f0904fb;

  private View view7f0903d9;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set; a required lookup that finds nothing throws.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source in a fixed order. The description string passed with each id
   * appears only in the error raised when that id is missing or its view has the wrong type.
   */
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // giftContentIV is bound from the id gift_contend_img; the field and id names differ, so
    // search by the id when tracing layout changes.
    target.giftContentIV = Utils.findRequiredViewAsType(source, R.id.gift_contend_img, "field 'giftContentIV'", ImageView.class);
    target.tvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'tvChatTitle'", TextView.class);
    target.rcyChat = Utils.findRequiredViewAsType(source, R.id.rcy_chat, "field 'rcyChat'", RecyclerView.class);
    // Clickable views are first fetched untyped so the same View can be cast for the field, kept
    // for unbind(), and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_chat_voice, "field 'ivChatVoice' and method 'onViewClicked'");
    target.ivChatVoice = Utils.castView(view, R.id.iv_chat_voice, "field 'ivChatVoice'", ImageView.class);
    view7f0901fc = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then calls the shared handler with the clicked view. Because every button uses the same
    // handler, it can tell them apart only by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_emo, "field 'ivChatEmo' and method 'onViewClicked'");
    target.ivChatEmo = Utils.castView(view, R.id.iv_chat_emo, "field 'ivChatEmo'", ImageView.class);
    view7f0901fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_add, "field 'ivChatAdd' and method 'onViewClicked'");
    target.ivChatAdd = Utils.castView(view, R.id.iv_chat_add, "field 'ivChatAdd'", ImageView.class);
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etChatInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'etChatInput'", EditText.class);
    target.rcyChatSelecte = Utils.findRequiredViewAsType(source, R.id.rcy_chat_selecte, "field 'rcyChatSelecte'", RecyclerView.class);
    // btChatVoice and btChatRecord are both ChatAudioRecorderButton views, bound from two
    // different ids.
    target.btChatVoice = Utils.findRequiredViewAsType(source, R.id.bt_chat_voice, "field 'btChatVoice'", ChatAudioRecorderButton.class);
    target.elEmotion = Utils.findRequiredViewAsType(source, R.id.elEmotion, "field 'elEmotion'", EmotionLayout.class);
    target.llInputContent = Utils.findRequiredViewAsType(source, R.id.ll_input_content, "field 'llInputContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_send_message, "field 'btSendMessage' and method 'onViewClicked'");
    target.btSendMessage = Utils.castView(view, R.id.bt_send_message, "field 'btSendMessage'", Button.class);
    view7f090265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.srlChat = Utils.findRequiredViewAsType(source, R.id.srl_chat, "field 'srlChat'", SwipeRefreshLayout.class);
    target.flPillowTalk = Utils.findRequiredViewAsType(source, R.id.fl_pillow_talk, "field 'flPillowTalk'", FrameLayout.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.btChatRecord = Utils.findRequiredViewAsType(source, R.id.bt_chat_record, "field 'btChatRecord'", ChatAudioRecorderButton.class);
    target.rcyMessage = Utils.findRequiredViewAsType(source, R.id.rcy_message, "field 'rcyMessage'", RecyclerView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.rcyRevert = Utils.findRequiredViewAsType(source, R.id.rcy_revert, "field 'rcyRevert'", RecyclerView.class);
    target.flRevert = Utils.findRequiredViewAsType(source, R.id.fl_revert, "field 'flRevert'", FrameLayout.class);
    target.llInputPool = Utils.findRequiredViewAsType(source, R.id.ll_input_pool, "field 'llInputPool'", LinearLayout.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", SVGAImageView.class);
    target.tvGiftNumber = Utils.findRequiredViewAsType(source, R.id.tv_gift_number, "field 'tvGiftNumber'", TextView.class);
    // llGift is typed FrameLayout despite its prefix; the cast follows the class argument, so the
    // layout's view for this id must be a FrameLayout or binding throws.
    target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", FrameLayout.class);
    target.cmGift = Utils.findRequiredViewAsType(source, R.id.cm_gift, "field 'cmGift'", Chronometer.class);
    target.iv_host_level = Utils.findRequiredViewAsType(source, R.id.iv_host_level, "field 'iv_host_level'", ImageView.class);
    target.recy_dt = Utils.findRequiredViewAsType(source, R.id.recy_dt, "field 'recy_dt'", RecyclerView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_down_or_up_str = Utils.findRequiredViewAsType(source, R.id.tv_down_or_up_str, "field 'tv_down_or_up_str'", TextView.class);
    target.tv_down_or_up = Utils.findRequiredViewAsType(source, R.id.tv_down_or_up, "field 'tv_down_or_up'", TextView.class);
    // Bound as a plain View with no cast, so any view type is accepted for this id;
    // constantContainer below is bound the same way.
    target.ll_up_or_down = Utils.findRequiredView(source, R.id.ll_up_or_down, "field 'll_up_or_down'");
    target.tv_line_info = Utils.findRequiredViewAsType(source, R.id.tv_line_info, "field 'tv_line_info'", TextView.class);
    target.loading_tr = Utils.findRequiredViewAsType(source, R.id.loading_tr, "field 'loading_tr'", LoadingEmptyLayout.class);
    target.mShadow = Utils.findRequiredViewAsType(source, R.id.chat_shadow_container, "field 'mShadow'", ShadowLayout.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.chat_distance_tv, "field 'distanceTv'", TextView.class);
    target.luckSVG = Utils.findRequiredViewAsType(source, R.id.chat_luck_svg, "field 'luckSVG'", SVGAImageView.class);
    target.constantContainer = Utils.findRequiredView(source, R.id.chat_constant_llt, "field 'constantContainer'");
    view = Utils.findRequiredView(source, R.id.chat_voice_img, "field 'voiceImg' and method 'onViewClicked'");
    target.voiceImg = Utils.castView(view, R.id.chat_voice_img, "field 'voiceImg'", ImageView.class);
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from chat_wlook_img through iv_start_gift are bound for clicks only. The target
    // gets no field for them, so the held field and the listener are their only references here.
    view = Utils.findRequiredView(source, R.id.chat_wlook_img, "method 'onViewClicked'");
    view7f0901e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_qlook_img, "method 'onViewClicked'");
    view7f0901e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_prompt_close, "method 'onViewClicked'");
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_back, "method 'onViewClicked'");
    view7f0904b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other_more, "method 'onViewClicked'");
    view7f0904f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_revert, "method 'onViewClicked'");
    view7f0904fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_gift, "method 'onViewClicked'");
    view7f0903d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called only once, from the owner's teardown. target is nulled before anything else, so
   * any later call trips the guard and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the view tree so the views can be
    // collected. Any ChatActivity code that runs after unbind() will see these fields as null.
    target.giftContentIV = null;
    target.tvChatTitle = null;
    target.rcyChat = null;
    target.ivChatVoice = null;
    target.ivChatEmo = null;
    target.ivChatAdd = null;
    target.etChatInput = null;
    target.rcyChatSelecte = null;
    target.btChatVoice = null;
    target.elEmotion = null;
    target.llInputContent = null;
    target.btSendMessage = null;
    target.srlChat = null;
    target.flPillowTalk = null;
    target.chronometer = null;
    target.btChatRecord = null;
    target.rcyMessage = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.llMessage = null;
    target.rcyRevert = null;
    target.flRevert = null;
    target.llInputPool = null;
    target.tvLine = null;
    target.ivGift = null;
    target.tvGiftNumber = null;
    target.llGift = null;
    target.cmGift = null;
    target.iv_host_level = null;
    target.recy_dt = null;
    target.tv_city = null;
    target.tv_down_or_up_str = null;
    target.tv_down_or_up = null;
    target.ll_up_or_down = null;
    target.tv_line_info = null;
    target.loading_tr = null;
    target.mShadow = null;
    target.distanceTv = null;
    target.luckSVG = null;
    target.constantContainer = null;
    target.voiceImg = null;

    // Listeners are removed from the held views because clearing the target fields alone would not
    // reach the click-only views. Each listener also references the activity through target, so
    // detaching it breaks that link as well.
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f090265.setOnClickListener(null);
    view7f090265 = null;
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
    view7f0901e6.setOnClickListener(null);
    view7f0901e6 = null;
    view7f0901e7.setOnClickListener(null);
    view7f0901e7 = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f0904b3.setOnClickListener(null);
    view7f0904b3 = null;
    view7f0904f7.setOnClickListener(null);
    view7f0904f7 = null;
    view7f0904fb.setOnClickListener(null);
    view7f0904fb = null;
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
  }
}
