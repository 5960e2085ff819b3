/*
 * Butter Knife binding for UserInfoFragment: the constructor looks up the required views, stores
 * them in the fragment's fields and attaches click listeners to three of them. The gift row calls
 * onViewClicked(View), the play row calls onViewClicked() and the empty-gift view calls
 * onViewClicked2. unbind nulls the fields and removes those listeners, and it can run only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Keeps the gift-row view so unbind can remove its click listener.
   */
  private View view2131296955;

  /**
   * Keeps the play-row view so unbind can remove its click listener.
   */
  private View view2131296983;

  /**
   * Keeps the empty-gift view so unbind can remove its click listener.
   */
  private View view2131296956;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvMgrade = Utils.findRequiredViewAsType(source, R.id.tv_mgrade, "field 'tvMgrade'", TextView.class);
    target.rvQinmi = Utils.findRequiredViewAsType(source, R.id.rv_qinmi, "field 'rvQinmi'", RecyclerView.class);
    // findRequiredView throws when the id is absent from the layout, so a missing view fails at
    // bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.ll_gift, "field 'llGift' and method 'onViewClicked'");
    target.llGift = Utils.castView(view, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    view2131296955 = view;
    // DebouncingOnClickListener drops a further click arriving right after one it has handled, so
    // a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_play, "field 'llPlay' and method 'onViewClicked'");
    target.llPlay = Utils.castView(view, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    view2131296983 = view;
    // Calls the no-argument overload, which toggles voice playback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift_empty, "field 'llGiftEmpty' and method 'onViewClicked2'");
    target.llGiftEmpty = Utils.castView(view, R.id.ll_gift_empty, "field 'llGiftEmpty'", LinearLayout.class);
    view2131296956 = view;
    // Routes taps on the empty-gift view to onViewClicked2, which sends a gift through the host
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2();
      }
    });
    target.tvCommentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_comment_empty, "field 'tvCommentEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVoice = null;
    target.tvVoice = null;
    target.llVoice = null;
    target.tvId = null;
    target.tvStart = null;
    target.tvMgrade = null;
    target.rvQinmi = null;
    target.llGift = null;
    target.rvGift = null;
    target.rvComment = null;
    target.llPlay = null;
    target.llGiftEmpty = null;
    target.tvCommentEmpty = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners that capture target.
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
  }
}
