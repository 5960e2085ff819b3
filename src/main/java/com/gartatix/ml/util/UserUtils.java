/*
 * Session helper for the logged-in user: login state comes from two SPUtils keys, and the profile
 * lives in a LitePal table keyed by userId. updateUserInfo fetches the profile through
 * OkgoRequest, stores it with saveUserInfo and reports to a UserInfoListener. getUserInfo and the
 * VIP and level helpers read only the stored copy, so they reflect the last successful fetch.
 * removeUserInfo clears the whole table.
 */
package com.gartatix.ml.util;

import android.text.TextUtils;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.bean.EnergyLevelBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.lzy.okgo.model.Response;

import org.litepal.LitePal;

/**
 * 当前登录用户：id 和 token 在 SPUtils，资料存在 LitePal 的 UserInfoBean 表
 */
public class UserUtils {

    public interface UserInfoListener {
        void onSucess(UserInfoBean infoBean);

        void onFailed(int code, String error);
    }

    public static String getUserId() {
        return (String) SPUtils.getParam("user_id", "");
    }

    public static boolean isUserLogin() {
        // Counts as logged in only when both the user id and the auth token are non-empty.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty((String) SPUtils.getParam("x-auth-token", ""));
    }

    /**
     * 本地保存的当前用户资料；未登录为 null，已登录但还没取到资料时只带用户 id
     */
    public static UserInfoBean getUserInfo() {
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) return null;
        // saveUserInfo keeps one row per id. findLast picks the last row if several exist.
        UserInfoBean bean = LitePal.where("userId = ?", userId).findLast(UserInfoBean.class);
        if (bean == null) {
            // Once logged in, callers always get a bean, never null; before the first fetch it
            // carries only the id and default values.
            bean = new UserInfoBean();
            bean.setUserId(userId);
        }
        return bean;
    }

    /**
     * 当前用户的能量等级，没有时为空对象
     */
    public static EnergyLevelBean getUserLevelInfo() {
        UserInfoBean info = getUserInfo();
        EnergyLevelBean level = info == null ? null : info.getEnergyLevel();
        // Falls back to an empty EnergyLevelBean when logged out or when no level is stored, so
        // callers need no null check.
        return level == null ? new EnergyLevelBean() : level;
    }

    public static boolean isVipUser() {
        return isVipUser(getUserInfo());
    }

    /**
     * VIP、至尊、铂金任一即为会员
     */
    public static boolean isVipUser(UserInfoBean info) {
        // Any one of the three flags equal to 1 counts as a member; null info never does.
        return info != null && (info.getIsVip() == 1 || info.getIsSvip() == 1 || info.getIsPlatinumVip() == 1);
    }

    /**
     * 从服务器取当前用户资料并替换本地的一份
     */
    public static void updateUserInfo(final UserInfoListener listener) {
        // Read before the request so the callback can compare it with the id current at reply
        // time.
        final String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) listener.onFailed(-1, "未登录");
            return;
        }
        OkgoRequest.getUserInfo(userId, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean bean) {
                // 回答到时已退出或换了账号：旧账号的资料不存也不显示
                if (!userId.equals(getUserId())) return;
                // A null body reports failure with code -1 and leaves the stored profile
                // unchanged.
                if (bean == null) {
                    if (listener != null) listener.onFailed(-1, "获取用户信息失败");
                    return;
                }
                saveUserInfo(bean);
                if (listener != null) listener.onSucess(bean);
            }

            @Override
            public void onFail(Response<String> response) {
                // The superclass handler runs first; then the listener gets the HTTP code, or -1
                // when there is no response.
                super.onFail(response);
                if (listener != null) listener.onFailed(response == null ? -1 : response.code(), "获取用户信息失败");
            }
        });
    }

    public static void saveUserInfo(UserInfoBean bean) {
        // A bean without its own id is stored under the current user's id.
        if (TextUtils.isEmpty(bean.getUserId())) bean.setUserId(getUserId());
        // Deleting the existing rows for this id first makes save act as a replace, keeping one
        // row per user.
        LitePal.deleteAll(UserInfoBean.class, "userId = ?", bean.getUserId());
        bean.save();
    }

    public static void removeUserInfo() {
        // Deletes every user's row, not just the current user's.
        LitePal.deleteAll(UserInfoBean.class);
    }

    /**
     * 主播星级图标，0-5 级，超出按边界算
     */
    public static int getStartLevel(int star) {
        // Clamps to 0..5 before matching: -2 gives level_0 and 9 gives level_5.
        switch (Math.max(0, Math.min(5, star))) {
            case 1:
                return R.mipmap.level_1;
            case 2:
                return R.mipmap.level_2;
            case 3:
                return R.mipmap.level_3;
            case 4:
                return R.mipmap.level_4;
            case 5:
                return R.mipmap.level_5;
            default:
                return R.mipmap.level_0;
        }
    }
}
