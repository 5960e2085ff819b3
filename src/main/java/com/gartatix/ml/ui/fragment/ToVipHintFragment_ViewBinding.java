/*
 * Binds ToVipHintFragment's two buttons, outer frame and hint text to views in source by id using
 * ButterKnife. Each lookup fails if the id is missing or the view has another type, and it writes
 * straight into the fragment's package-private fields. unbind nulls all four fields and clears
 * target, so a second call throws IllegalStateException.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ToVipHintFragment_ViewBinding implements Unbinder {
    private ToVipHintFragment target;

    public ToVipHintFragment_ViewBinding(ToVipHintFragment target, View source) {
        this.target = target;

        target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
        target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
        // The id must resolve to a FrameLayout, matching the type of the llOpenLocked field.
        target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
        target.tvHintVip = Utils.findRequiredViewAsType(source, R.id.tv_hint_vip, "field 'tvHintVip'", TextView.class);
    }

    @Override
    public void unbind() {
        ToVipHintFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btCancel = null;
        target.btCommint = null;
        target.llOpenLocked = null;
        target.tvHintVip = null;
    }
}
