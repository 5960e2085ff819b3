/*
 * Connects RedPacketFragment's view fields to the dialog layout using ButterKnife. The constructor
 * looks up each view by id in source and assigns it to the fragment's package-private fields,
 * failing if a view is missing or has another type. unbind nulls those fields again and may run
 * only once.
 */
package com.gartatix.ml.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class RedPacketFragment_ViewBinding implements Unbinder {
    private RedPacketFragment target;

    public RedPacketFragment_ViewBinding(RedPacketFragment target, View source) {
        this.target = target;

        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
        target.ivRedPacketClose = Utils.findRequiredViewAsType(source, R.id.iv_red_packet_close, "field 'ivRedPacketClose'", ImageView.class);
        target.tvRedPacketReceiver = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_receiver, "field 'tvRedPacketReceiver'", TextView.class);
        target.etRedPacketNumber = Utils.findRequiredViewAsType(source, R.id.et_red_packet_number, "field 'etRedPacketNumber'", EditText.class);
        target.btSendRedPacket = Utils.findRequiredViewAsType(source, R.id.bt_send_red_packet, "field 'btSendRedPacket'", Button.class);
        target.flRedPacket = Utils.findRequiredViewAsType(source, R.id.fl_red_packet, "field 'flRedPacket'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RedPacketFragment target = this.target;
        // Because target is cleared below, a repeated unbind throws here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserIcon = null;
        target.ivRedPacketClose = null;
        target.tvRedPacketReceiver = null;
        target.etRedPacketNumber = null;
        target.btSendRedPacket = null;
        target.flRedPacket = null;
    }
}
