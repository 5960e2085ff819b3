/*
 * Binds LoginActivity's views by resource id and fills the activity's package-private view fields.
 * It also resolves lightColor from resources and attaches debounced click listeners that call
 * onViewClicked or onViewClicked1. Each clickable view is kept in a field so that unbind can
 * detach its listener and drop the reference. Every lookup is required, so the layout must already
 * be inflated, and unbind may be called only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds null and throws.
     */
    private LoginActivity target;

    private View youkeView;
    private View phoneView;
    private View wchatView;
    private View qqView;
    private View closeView;
    private View registerView;
    private View agreement1View;
    private View agreement2View;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The quoted string only names the field or method in the error raised when this id is
        // missing from the layout.
        target.thirdPartyContainer = Utils.findRequiredViewAsType(source, R.id.login_thirdparty, "field 'thirdPartyContainer'", LinearLayout.class);
        // The guest-login view is both stored as okeyLogin, cast to ImageView, and used as a click
        // source; a view with this id that is not an ImageView fails the cast.
        view = Utils.findRequiredView(source, R.id.login_ll_youke, "field 'okeyLogin' and method 'onViewClicked'");
        target.okeyLogin = Utils.castView(view, R.id.login_ll_youke, "field 'okeyLogin'", ImageView.class);
        youkeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.wayContainer = Utils.findRequiredViewAsType(source, R.id.login_way_container, "field 'wayContainer'", ViewGroup.class);
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.login_phone_text, "field 'phoneText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_ll_phone, "method 'onViewClicked'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_ll_wchat, "method 'onViewClicked'");
        wchatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_ll_qq, "method 'onViewClicked'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The agreement links route to onViewClicked1, not onViewClicked, whose switch has no case
        // for these ids.
        view = Utils.findRequiredView(source, R.id.tv_agreement1, "method 'onViewClicked1'");
        agreement1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement2, "method 'onViewClicked1'");
        agreement2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked1(p0);
            }
        });

        // lightColor is set here from a color resource rather than a view; LoginActivity's policy
        // dialogs use it as the link color.
        target.lightColor = ContextCompat.getColor(source.getContext(), R.color.c_52aae8);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thirdPartyContainer = null;
        target.okeyLogin = null;
        target.wayContainer = null;
        target.phoneText = null;

        // Listeners are removed before the references are dropped, because each listener captures
        // the activity and would keep it reachable through the view.
        youkeView.setOnClickListener(null);
        youkeView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        wchatView.setOnClickListener(null);
        wchatView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        agreement1View.setOnClickListener(null);
        agreement1View = null;
        agreement2View.setOnClickListener(null);
        agreement2View = null;
    }
}
