/*
 * Binds MainActivity's tab container, tab list, message popup views, affinity tab and red packet
 * image from a root view, and sends clicks on kownwx_img to onButterKnifeClick. Only that view
 * gets a listener, so it alone is kept in kownwxView for unbind to detach; the others are only
 * stored on the activity's fields.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

/**
 * ButterKnife binder for MainActivity: the tab container and tab bar, the new-message popup, the
 * affinity tab image, the invite red packet, and the click on kownwx_img.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View kownwxView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Decor view as lookup root, so ids anywhere in the activity's window are found.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mainFlContainer = Utils.findRequiredViewAsType(source, R.id.main_fl_container, "field 'mainFlContainer'", FrameLayout.class);
        target.rcyTab = Utils.findRequiredViewAsType(source, R.id.rcy_tab, "field 'rcyTab'", RecyclerView.class);
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
        target.msgNameTv = Utils.findRequiredViewAsType(source, R.id.msg_name_tv, "field 'msgNameTv'", TextView.class);
        target.affinityTab = Utils.findRequiredViewAsType(source, R.id.affinity_tab, "field 'affinityTab'", ImageView.class);
        target.msgActWindow = Utils.findRequiredViewAsType(source, R.id.msg_act_window, "field 'msgActWindow'", ViewGroup.class);
        target.redPkgImg = Utils.findRequiredViewAsType(source, R.id.red_pkg_img, "field 'redPkgImg'", ImageView.class);
        // Looked up with findRequiredView because no field on the activity holds it; only the
        // listener uses it.
        view = Utils.findRequiredView(source, R.id.kownwx_img, "method 'onButterKnifeClick'");
        kownwxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButterKnifeClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // unbind is single use; a null target means it already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the activity object lives on.
        target.mainFlContainer = null;
        target.rcyTab = null;
        target.avatarImg = null;
        target.msgNameTv = null;
        target.affinityTab = null;
        target.msgActWindow = null;
        target.redPkgImg = null;

        // Detaching the listener drops the handler's reference to the activity.
        kownwxView.setOnClickListener(null);
        kownwxView = null;
    }
}
