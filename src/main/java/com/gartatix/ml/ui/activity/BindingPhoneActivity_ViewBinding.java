/*
 * Connects BindingPhoneActivity's view fields to the views in its layout and routes clicks on the
 * back, get-code and submit views to onViewClicked. The constructor looks up each view by id and
 * fails if one is missing. It keeps the three clickable views so unbind can detach their
 * listeners. unbind clears the activity's fields and may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
    private BindingPhoneActivity target;

    /**
     * Held only so unbind can remove the listeners from the same view objects they were set on.
     */
    private View view2131296738;
    private View view2131296369;
    private View view2131296367;

    public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout. The string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_chat_back, "field 'ivChatBack' and method 'onViewClicked'");
        target.ivChatBack = Utils.castView(view, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
        view2131296738 = view;
        // A debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
        // fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etBindingPhone = Utils.findRequiredViewAsType(source, R.id.et_binding_phone, "field 'etBindingPhone'", EditText.class);
        target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_get_verification_code, "field 'btGetVerificationCode' and method 'onViewClicked'");
        target.btGetVerificationCode = Utils.castView(view, R.id.bt_get_verification_code, "field 'btGetVerificationCode'", Button.class);
        view2131296369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_commint_binding, "field 'btCommintBinding' and method 'onViewClicked'");
        target.btCommintBinding = Utils.castView(view, R.id.bt_commint_binding, "field 'btCommintBinding'", Button.class);
        view2131296367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BindingPhoneActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.ivChatBack = null;
        target.etBindingPhone = null;
        target.etVerificationCode = null;
        target.btGetVerificationCode = null;
        target.btCommintBinding = null;
        target.chronometer = null;
        target.llTime = null;

        // Removing the listeners releases the references the anonymous listeners hold to the
        // activity.
        view2131296738.setOnClickListener(null);
        view2131296738 = null;
        view2131296369.setOnClickListener(null);
        view2131296369 = null;
        view2131296367.setOnClickListener(null);
        view2131296367 = null;
    }
}
