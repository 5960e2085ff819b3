/*
 * Binds RobToChatFragment's grid and chronometer fields to views in source by id using
 * ButterKnife, failing if either view is missing or has another type. unbind nulls both fields and
 * throws IllegalStateException if called a second time.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class RobToChatFragment_ViewBinding implements Unbinder {
    private RobToChatFragment target;

    public RobToChatFragment_ViewBinding(RobToChatFragment target, View source) {
        this.target = target;

        target.rcyRobtochat = Utils.findRequiredViewAsType(source, R.id.rcy_robtochat, "field 'rcyRobtochat'", RecyclerView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    }

    @Override
    public void unbind() {
        RobToChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind throw.
        this.target = null;

        target.rcyRobtochat = null;
        target.chronometer = null;
    }
}
