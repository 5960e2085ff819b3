/*
 * Binds LoginPhoneActivity's view fields from a root view and routes clicks back to the activity.
 * The constructor looks up each required id, casts it to the field's type and stores it on the
 * target; for clickable views it also keeps its own reference so unbind can remove the listener
 * later. The get-code button calls the no-argument onViewClicked, while the others pass the
 * clicked view so the activity can tell them apart by id. unbind clears everything and may run
 * only once.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

/**
 * ButterKnife binder for LoginPhoneActivity. The topbar buttons, forget-password, login and
 * register go to onViewClicked(View); the get-code button goes to the no-argument onViewClicked().
 */
public class LoginPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private LoginPhoneActivity target;

    /**
     * Clickable views are held here, apart from the target's fields, so their listeners can still
     * be removed after those fields are nulled.
     */
    private View leftView;
    private View rightView;
    private View forgetView;
    private View loginView;
    private View registerView;
    private View getCodeView;

    public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
        // Uses the window's decor view as root, so ids are looked up in the activity's whole view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is absent from the layout,
        // naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
        target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
        leftView = view;
        // DebouncingOnClickListener shares one enabled flag across all such listeners and
        // re-enables it on the next main-thread pass, so a rapid double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight' and method 'onViewClicked'");
        target.layoutTopbarTvRight = Utils.castView(view, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        target.loginphoneEtUsername = Utils.findRequiredViewAsType(source, R.id.loginphone_et_username, "field 'loginphoneEtUsername'", EditText.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.loginphoneEtPwd = Utils.findRequiredViewAsType(source, R.id.loginphone_et_pwd, "field 'loginphoneEtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.loginphone_tv_forgetpwd, "field 'loginphoneTvForgetpwd' and method 'onViewClicked'");
        target.loginphoneTvForgetpwd = Utils.castView(view, R.id.loginphone_tv_forgetpwd, "field 'loginphoneTvForgetpwd'", TextView.class);
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginphone_tv_login, "field 'loginphoneTvLogin' and method 'onViewClicked'");
        target.loginphoneTvLogin = Utils.castView(view, R.id.loginphone_tv_login, "field 'loginphoneTvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginphone_tv_register, "field 'loginphoneTvRegister' and method 'onViewClicked'");
        target.loginphoneTvRegister = Utils.castView(view, R.id.loginphone_tv_register, "field 'loginphoneTvRegister'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv_getcode, "field 'loginTvGetcode' and method 'onViewClicked'");
        target.loginTvGetcode = Utils.castView(view, R.id.login_tv_getcode, "field 'loginTvGetcode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other five handlers, this one calls the overload that takes no
                // arguments.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LoginPhoneActivity target = this.target;
        // A second unbind throws, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the activity object lives on.
        target.layoutTopbarIvLeft = null;
        target.layoutTopbarTvRight = null;
        target.layoutTopbarTvTitle = null;
        target.tvTitle1 = null;
        target.loginphoneEtUsername = null;
        target.tvTitle2 = null;
        target.loginphoneEtPwd = null;
        target.loginphoneTvForgetpwd = null;
        target.loginphoneTvLogin = null;
        target.loginphoneTvRegister = null;
        target.loginTvGetcode = null;

        // Removing listeners drops the anonymous handlers' references to the activity.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
    }
}
