/*
 * Binds the edit-user-info screen's views into fields of an EditUserInfoActivity and sends clicks
 * on nine of them to its single onViewClicked method. The constructor looks up every view under a
 * root view, stores it on the target, and keeps each clickable view in a private field as well.
 * Those private fields let unbind detach the listeners later, after it has nulled every target
 * field. unbind may run only once: it clears the target reference, so a second call throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a repeated unbind is detected and rejected.
     */
    private EditUserInfoActivity target;

    /**
     * These nine fields hold only the views that got a click listener, so unbind can remove each
     * one; one of them, the top-bar right view, has no matching field on the activity.
     */
    private View view2131296886;
    private View view2131296979;
    private View view2131296958;
    private View view2131296920;
    private View view2131296909;
    private View view2131297019;
    private View view2131296994;
    private View view2131296992;
    private View view2131296890;

    /**
     * Searches the whole window through its decor view, so the activity's content view must
     * already be set, or the required lookups fail.
     */
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: a missing id throws at once, and the description string names
     * the field or method in that error.
     */
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
        // The same view is cast and stored on the target, and is also kept privately below for
        // unbind.
        target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
        view2131296886 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // debounced, which keeps double taps from firing onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this class calls the same onViewClicked with the clicked view,
                // so that method must tell the rows apart from the view it receives, for example
                // by its id.
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are only looked up, cast to the given type and stored; no
        // private copy is kept for them.
        target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
        target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_header, "field 'llHeader' and method 'onViewClicked'");
        target.llHeader = Utils.castView(view, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        view2131296958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onViewClicked'");
        target.llNickname = Utils.castView(view, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
        view2131296979 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
        target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
        view2131296992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onViewClicked'");
        target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
        view2131296920 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_adress, "field 'llAdress' and method 'onViewClicked'");
        target.llAdress = Utils.castView(view, R.id.ll_adress, "field 'llAdress'", LinearLayout.class);
        view2131296909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
        target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
        view2131296994 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
        // tVoice is bound next to tvVoiceTime, but only the enclosing llVoice row gets a click
        // listener.
        target.tVoice = Utils.findRequiredViewAsType(source, R.id.t_voice, "field 'tVoice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
        target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
        view2131297019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
        // The two divider views are bound as plain View, with no cast.
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
        // This view is looked up only for its click, so no activity field receives it; the private
        // field is its only reference here.
        view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "method 'onViewClicked'");
        view2131296890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled; a second unbind then finds
        // null and throws instead of clearing twice.
        EditUserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer holds the views after unbinding.
        target.layoutTopbarIvLeft = null;
        target.layoutTopbarTvTitle = null;
        target.rvPics = null;
        target.ivHeader = null;
        target.llHeader = null;
        target.tvNickname = null;
        target.llNickname = null;
        target.tvSex = null;
        target.llSex = null;
        target.tvBirthday = null;
        target.llBirthday = null;
        target.tvAddress = null;
        target.llAdress = null;
        target.tvSign = null;
        target.llSign = null;
        target.tvVoiceTime = null;
        target.tVoice = null;
        target.llVoice = null;
        target.ivAddress = null;
        target.line2 = null;
        target.line1 = null;

        // Each anonymous listener captures the activity, so removing it drops the view's reference
        // back to the activity; the private field is then cleared too.
        view2131296886.setOnClickListener(null);
        view2131296886 = null;
        view2131296958.setOnClickListener(null);
        view2131296958 = null;
        view2131296979.setOnClickListener(null);
        view2131296979 = null;
        view2131296992.setOnClickListener(null);
        view2131296992 = null;
        view2131296920.setOnClickListener(null);
        view2131296920 = null;
        view2131296909.setOnClickListener(null);
        view2131296909 = null;
        view2131296994.setOnClickListener(null);
        view2131296994 = null;
        view2131297019.setOnClickListener(null);
        view2131297019 = null;
        view2131296890.setOnClickListener(null);
        view2131296890 = null;
    }
}
