/*
 * Avatar view that loads a user image into a circular image view and marks VIP users with an
 * orange border and a VIP badge on top. Loading the image and setting the VIP state are separate
 * calls and do not depend on each other's order.
 */
package com.gartatix.ml.view.userview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.view.CircleImageView;

public class VipUserIconView extends FrameLayout {


    private CircleImageView iv_user_icon;

    private ImageView iv_vip_icon;

    public VipUserIconView(Context context) {
        this(context, null);
    }

    public VipUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_vip_usericon_view, this);
        initView();
    }

    private void initView() {
        iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
        iv_vip_icon = (ImageView) findViewById(R.id.iv_vip_icon);
    }

    public void setImgUrl(String imgUrl) {
        // A null or empty URL is ignored, so whatever image was loaded before stays in place.
        if (iv_user_icon != null && !TextUtils.isEmpty(imgUrl)) {
            GlideUtils.getInstance().loadImg(imgUrl, iv_user_icon);
        }
    }

    public void setVip(boolean isVip) {
        if (iv_user_icon != null && iv_vip_icon != null) {
            if (isVip) {
                iv_user_icon.setBorderColor(ContextCompat.getColor(iv_user_icon.getContext(), R.color.orange));
                iv_user_icon.setBorderWidth(4);
                iv_vip_icon.setVisibility(VISIBLE);
            } else {
                // Only the border width is reset here; the orange color set for a VIP is left on
                // the view.
                iv_user_icon.setBorderWidth(0);
                iv_vip_icon.setVisibility(GONE);
            }
        }
    }
}
