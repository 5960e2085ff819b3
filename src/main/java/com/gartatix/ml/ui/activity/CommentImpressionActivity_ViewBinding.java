/*
 * Looks up every view the comment-impression screen needs and stores it in the activity's fields,
 * then clears those fields again on unbind. Each lookup throws at bind time when the id is missing
 * from the layout or the view has the wrong class, so a layout change shows up as soon as the
 * screen opens. Four of the fields are read as plain Views, with no type check. bind and unbind
 * are paired, and a second unbind is refused.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

/**
 * Binds fields only; the screen wires its clicks (submit, tv_start_info) by hand in initData. Each
 * lookup throws if the id is missing or the view has the wrong type.
 */
public class CommentImpressionActivity_ViewBinding implements Unbinder {
  private CommentImpressionActivity target;

  public CommentImpressionActivity_ViewBinding(CommentImpressionActivity target) {
    // Uses the window's decor view as the root, so this must run after setContentView or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CommentImpressionActivity_ViewBinding(CommentImpressionActivity target, View source) {
    this.target = target;

    // The quoted field text is used only in the error message when a lookup fails.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    target.labelRlv = Utils.findRequiredViewAsType(source, R.id.lable_rlv, "field 'labelRlv'", RecyclerView.class);
    target.btCommitComment = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'btCommitComment'", Button.class);
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvCommentName'", TextView.class);
    target.tvCallDuration = Utils.findRequiredViewAsType(source, R.id.tv_call_duration, "field 'tvCallDuration'", TextView.class);
    target.tvCallMoney = Utils.findRequiredViewAsType(source, R.id.tv_call_money, "field 'tvCallMoney'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // Plain findRequiredView: the field's declared type is not checked here.
    target.ll_loading = Utils.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_result = Utils.findRequiredView(source, R.id.ll_result, "field 'll_result'");
    target.ll_fail = Utils.findRequiredView(source, R.id.ll_fail, "field 'll_fail'");
    target.tv_start_info = Utils.findRequiredView(source, R.id.tv_start_info, "field 'tv_start_info'");
  }

  @Override
  public void unbind() {
    CommentImpressionActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which is what makes a second unbind throw.
    this.target = null;

    // Nulling every field keeps the activity from holding its views after unbind.
    target.ivUserIcon = null;
    target.mRatingBar = null;
    target.labelRlv = null;
    target.btCommitComment = null;
    target.tvCommentName = null;
    target.tvCallDuration = null;
    target.tvCallMoney = null;
    target.iv_loading = null;
    target.ll_loading = null;
    target.ll_result = null;
    target.ll_fail = null;
    target.tv_start_info = null;
  }
}
