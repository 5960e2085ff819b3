/*
 * Binds VipVideoActivity's view fields to the views under a root view and routes clicks on six of
 * those views to the activity's onViewClicked. Views that take clicks are also kept in their own
 * fields so unbind can detach their listeners. unbind nulls every bound field and listener, and a
 * second call fails.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.player.CustomView.MyStandardGSYVideoPlayer;
import com.gartatix.ml.view.CircleImageView;

public class VipVideoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private VipVideoActivity target;

    /**
     * This field and the five below hold the six clickable views, so unbind can remove their
     * listeners after the activity's fields are cleared.
     */
    private View view2131296432;

    private View view2131296752;

    private View view2131297024;

    private View view2131296938;

    private View view2131296854;

    private View view2131296886;

    /**
     * Uses the window's decor view as the root, so every id below must exist somewhere in the
     * activity's window.
     */
    public VipVideoActivity_ViewBinding(VipVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing or the view has the
     * wrong type; the quoted text names the field for that error message.
     */
    public VipVideoActivity_ViewBinding(final VipVideoActivity target, View source) {
        this.target = target;

        View view;
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", MyStandardGSYVideoPlayer.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivIconStart = Utils.findRequiredViewAsType(source, R.id.iv_icon_start, "field 'ivIconStart'", ImageView.class);
        // Each clickable view is looked up once, cast into the activity field, kept in a local
        // field, and given a DebouncingOnClickListener that drops rapid repeated clicks.
        view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onViewClicked'");
        target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the same onViewClicked, which tells the views apart
                // by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'onViewClicked'");
        target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
        view2131296752 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that only display data are looked up and cast in one call and get no listener.
        target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
        target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_zan, "field 'llZan' and method 'onViewClicked'");
        target.llZan = Utils.castView(view, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
        view2131297024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClicked'");
        target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        view2131296938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        view2131296854 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        // The back arrow is wired the same way; onViewClicked finishes the activity for it.
        view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
        target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
        view2131296886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VipVideoActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer refers to its views.
        target.videoPlayer = null;
        target.ivPic = null;
        target.ivIconStart = null;
        target.civHeader = null;
        target.ivConcern = null;
        target.ivZan = null;
        target.tvZanNum = null;
        target.llZan = null;
        target.tvComment = null;
        target.llComment = null;
        target.tvCity = null;
        target.tvNickname = null;
        target.ivState = null;
        target.tvState = null;
        target.llState = null;
        target.tvPrice = null;
        target.tvDesc = null;
        target.ivVideo = null;
        target.llBottom = null;
        target.layoutTopbarIvLeft = null;

        // Removes each click listener before dropping the stored view, so a late click cannot
        // reach the unbound activity.
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296752.setOnClickListener(null);
        view2131296752 = null;
        view2131297024.setOnClickListener(null);
        view2131297024 = null;
        view2131296938.setOnClickListener(null);
        view2131296938 = null;
        view2131296854.setOnClickListener(null);
        view2131296854 = null;
        view2131296886.setOnClickListener(null);
        view2131296886 = null;
    }
}
