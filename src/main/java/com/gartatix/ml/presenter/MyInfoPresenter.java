/*
 * Drives a user's profile page: it resolves which user is shown, then loads that user's profile,
 * the signed-in user's wallet and, for other users only, the blacklist relation, and it also runs
 * the follow, blacklist and cover-upload actions. Every server reply arrives in a callback that
 * checks getView() again, because the page may have detached by then. The userInfoBean,
 * userWalletBean and isLaHei fields are the state these callbacks fill and the page reads back
 * through the getters. initExtra must run before getUserAllInfo, because the latter compares
 * userId.
 */
package com.gartatix.ml.presenter;

import android.content.Context;
import android.content.Intent;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.PeUserInfoBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.MyInfoContract;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.OssManager;
import com.gartatix.ml.util.UserUtils;

import java.util.Collections;

/**
 * 用户主页：资料（PeUserInfoBean）、自己的钱包、关注、拉黑、上传主页背景。
 * 页面在 initView/initData 里就调用，所以构造时先绑定页面。
 */
public class MyInfoPresenter extends BasePresenter<MyInfoContract.IView> implements MyInfoContract.IPresenter {

    /**
     * Null when the view is not a Context; it is only handed to the OSS uploader in uploadPic.
     */
    private final Context context;
    private String userId;
    private UserInfoBean userInfoBean;
    /**
     * Starts as an empty bean so getUserWalletBean never returns null before the wallet reply
     * arrives; a reply that does not parse keeps the previous value.
     */
    private UserWalletBean userWalletBean = new UserWalletBean();
    /**
     * Filled from the blacklist relation of another user and from successful setLaHei calls; it
     * stays false on one's own page because no relation request is sent there.
     */
    private boolean isLaHei;

    public MyInfoPresenter(MyInfoContract.IView view) {
        context = view instanceof Context ? (Context) view : null;
        attachView(view);
    }

    @Override
    public void initExtra(Intent intent) {
        // Falls back to the signed-in user's id when the intent is null or has no "userId" extra,
        // so the page shows one's own profile by default.
        userId = intent == null ? null : intent.getStringExtra("userId");
        if (userId == null) userId = UserUtils.getUserId();
    }

    public String getUserId() {
        return userId;
    }

    /** 取到资料后为 PeUserInfoBean */
    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public UserWalletBean getUserWalletBean() {
        return userWalletBean;
    }

    public boolean isLaHei() {
        return isLaHei;
    }

    @Override
    public void getUserAllInfo() {
        // true marks the first load, so a reply that does not parse shows the empty state and a
        // failed request shows the error state, never just a toast.
        loadUser(true);
        // The wallet is always fetched for the signed-in user, not for userId, and its result only
        // updates the field without notifying the page.
        ApiManager.getUserWallet(UserUtils.getUserId(), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                UserWalletBean wallet = GsonUtil.GsonToBean(data, UserWalletBean.class);
                if (wallet != null) userWalletBean = wallet;
            }
        });
        // The relation is queried only when another user is shown.
        if (!userId.equals(UserUtils.getUserId())) {
            ApiManager.request(ApiManager.getService().getBlackRelation(userId), new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    // Any reply other than the exact string "blacklistUser" counts as not
                    // blacklisted.
                    isLaHei = "blacklistUser".equals(data);
                }
            });
        }
    }

    @Override
    public void refreshUserInfo() {
        // false makes a success call refreshInfo instead of switching the page state; uploadPic
        // uses this path after a new cover.
        loadUser(false);
    }

    /**
     * Shared by the first load and by refreshes; first picks which view methods report the
     * outcome.
     */
    private void loadUser(final boolean first) {
        ApiManager.getUserInfo(userId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                PeUserInfoBean bean = GsonUtil.GsonToBean(data, PeUserInfoBean.class);
                if (getView() == null) return;
                if (bean == null) {
                    if (first) getView().showEmpty();
                    return;
                }
                // The stored bean is a PeUserInfoBean, which is what getUserInfoBean hands out
                // after the first success.
                userInfoBean = bean;
                if (first) {
                    getView().showContent();
                    getView().updateUserInfo();
                } else {
                    getView().refreshInfo();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                // A failed refresh while older data exists only shows a toast and keeps the shown
                // profile; with no data yet the page switches to the error state.
                if (first || userInfoBean == null) getView().showError();
                else getView().showToast(msg);
            }
        });
    }

    /**
     * 先从服务器更新自己的资料，再告诉页面自己是不是会员。
     */
    @Override
    public void getIsVip(final boolean isCall) {
        // On success the freshly fetched bean decides VIP status; on failure the no-argument
        // UserUtils.isVipUser() is used instead, and isCall is passed through unchanged either
        // way.
        UserUtils.updateUserInfo(new UserUtils.UserInfoListener() {
            @Override
            public void onSucess(UserInfoBean infoBean) {
                if (getView() != null) getView().isVip(UserUtils.isVipUser(infoBean), isCall);
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() != null) getView().isVip(UserUtils.isVipUser(), isCall);
            }
        });
    }

    /**
     * type 1 拉黑，2 取消拉黑。
     */
    @Override
    public void setLaHei(String userId, final int type) {
        // The userId parameter shadows the field, so the target comes from the caller and not from
        // initExtra.
        ApiManager.setLaHei(userId, type, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Only a success changes isLaHei: type 1 sets it, any other type clears it, and a
                // failure leaves it as it was.
                isLaHei = type == 1;
                if (getView() != null) getView().showToast(type == 1 ? "已拉黑" : "已取消拉黑");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    @Override
    public void addConcern() {
        // Both follow and unfollow send the signed-in user as the follower and the shown userId as
        // the target.
        ApiManager.addConcern(UserUtils.getUserId(), userId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                setFollow(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    @Override
    public void deleteConcern() {
        ApiManager.deleteConcern(UserUtils.getUserId(), userId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                setFollow(false);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    /**
     * Keeps the cached profile's isFollow flag (1 or 0) in step with the page's button, so later
     * reads of getUserInfoBean agree with what is shown.
     */
    private void setFollow(boolean follow) {
        if (userInfoBean != null) userInfoBean.setIsFollow(follow ? 1 : 0);
        if (getView() != null) getView().setConcern(follow);
    }

    /**
     * 上传（已压缩的）图片并设为主页背景（第一张封面）；页面的“正在保存”对话框在结束时关闭。
     */
    @Override
    public void uploadPic(String path) {
        // Two steps: the file is uploaded under the "miliao/img/" prefix first, and only the URL
        // it returns is registered as a cover; onFinish is left empty, so completion is handled in
        // onSuccess and onFailed.
        OssManager.getInstance().upload(context, "miliao/img/", path, new OssManager.UploadListener() {
            @Override
            public void onSuccess(final String url) {
                // The single URL is sent with the flag true, and this call's onAfter closes the
                // dialog whether it succeeds or fails.
                ApiManager.addCovers(Collections.singletonList(url), true, new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (getView() == null) return;
                        getView().setBackPic(url);
                        // Reloads the profile through the refresh path so the cached bean also
                        // holds the new cover.
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) getView().showToast(msg);
                    }

                    @Override
                    public void onAfter() {
                        if (getView() != null) getView().dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailed() {
                // A failed upload never reaches addCovers, so the dialog has to be dismissed here.
                if (getView() == null) return;
                getView().dismissLoadingDialog();
                getView().showToast("封面设置失败，请重试");
            }

            @Override
            public void onFinish(String url) {
            }
        });
    }
}
