/*
 * Connects RobotMessageActivity's eight view fields to its layout by id. The constructor fills
 * them from the window's decor view or from a given root view, and unbind clears them once. No
 * click listeners are set here; the activity attaches its own in initData.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.PlayerView.PlayerVideoView;

public class RobotMessageActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null target means the bindings were already cleared.
   */
  private RobotMessageActivity target;

  @UiThread
  public RobotMessageActivity_ViewBinding(RobotMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotMessageActivity_ViewBinding(RobotMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or has a different type, so after
    // binding none of these fields is null.
    target.videoPlayerRobot = Utils.findRequiredViewAsType(source, R.id.video_player_robot, "field 'videoPlayerRobot'", PlayerVideoView.class);
    target.ivVaUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_va_user_icon, "field 'ivVaUserIcon'", CircleImageView.class);
    target.tvVaName = Utils.findRequiredViewAsType(source, R.id.tv_va_name, "field 'tvVaName'", TextView.class);
    target.tvVideoChatWaitReceived = Utils.findRequiredViewAsType(source, R.id.tv_video_chat_wait_received, "field 'tvVideoChatWaitReceived'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.llVaReject = Utils.findRequiredViewAsType(source, R.id.ll_va_reject, "field 'llVaReject'", LinearLayout.class);
    target.llVaAnswer = Utils.findRequiredViewAsType(source, R.id.ll_va_answer, "field 'llVaAnswer'", LinearLayout.class);
    target.llVaCallOut = Utils.findRequiredViewAsType(source, R.id.ll_va_call_out, "field 'llVaCallOut'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RobotMessageActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.videoPlayerRobot = null;
    target.ivVaUserIcon = null;
    target.tvVaName = null;
    target.tvVideoChatWaitReceived = null;
    target.linearLayout = null;
    target.llVaReject = null;
    target.llVaAnswer = null;
    target.llVaCallOut = null;
  }
}
