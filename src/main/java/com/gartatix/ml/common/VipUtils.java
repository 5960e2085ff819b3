/*
 * Chooses and shows a user's badge icon. A host other than the current user gets a star-level icon
 * and a VIP user gets a VIP-level icon; no badge is signalled by -1 and shown by hiding the image
 * view.
 */
package com.gartatix.ml.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.util.UserUtils;

public class VipUtils {

    private static VipUtils vipUtils;

    private VipUtils() {
    }

    public static VipUtils getInstance() {
        if (vipUtils == null)
            vipUtils = new VipUtils();
        return vipUtils;
    }

    /**
     * Returns a drawable resource id or -1. For example, isHost 0, isVip 1 and vipLevel 3 give
     * vip_user_icon3, while vipLevel 0 or 5 matches no case and stays -1.
     */
    public int getUserVipIcon(UserInfoBean userBean) {
        if (userBean == null)
            return -1;
        int icon = -1;
        if (userBean.getIsHost() == 1) {
            String userId = userBean.getUserId();
            String myUserId = UserUtils.getUserInfo().getUserId();
            // A host entry that is the current user gets no badge.
            if (TextUtils.equals(userId, myUserId)) {
                icon = -1;
            } else {
                icon = UserUtils.getStartLevel(userBean.getStar());
            }

        } else {
            if (userBean.getIsVip() == 1) {
                switch (userBean.getVipLevel()) {
                    case 1:
                        icon = R.mipmap.vip_user_icon1;
                        break;
                    case 2:
                        icon = R.mipmap.vip_user_icon2;
                        break;
                    case 3:
                        icon = R.mipmap.vip_user_icon3;
                        break;
                    case 4:
                        icon = R.mipmap.vip_user_icon4;
                        break;
                }
            } else {
                icon = -1;
            }
        }
        return icon;
    }

    public void setVipUtils(ImageView imgView, UserInfoBean userBean) {
        if (imgView == null) {
            return;
        }
        if (userBean == null) {
            return;
        }
        int userVipIcon = getUserVipIcon(userBean);
        // GONE rather than INVISIBLE, so a missing badge takes no layout space.
        if (userVipIcon == -1) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().loadImg(userVipIcon, imgView);
        }
    }

}
