/*
 * Pairs a user home page view with a presenter that reads its target from the launching Intent in
 * initExtra. getUserAllInfo and refreshUserInfo fetch the profile, and follow changes return
 * through setConcern. getIsVip passes its isCall flag back through isVip, so the view knows which
 * request is being answered. uploadPic ends in setBackPic with the new URL.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

/**
 * 用户主页：资料、关注、拉黑、通话前的会员检查。
 */
public interface MyInfoContract {

    interface IView {

        //新封面已设置
        void setBackPic(String url);

        void showError();

        void showContent();

        void showEmpty();

        //首次取到资料
        void updateUserInfo();

        //再次取到资料（回到页面时）
        void refreshInfo();

        void setConcern(boolean isConcern);

        void call(String userId);

        void video(String userId);

        void isVip(boolean isVip, boolean isCall);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {

        void initExtra(Intent intent);

        void getUserAllInfo();

        void refreshUserInfo();

        void getIsVip(boolean isCall);

        void setLaHei(String userId, int type);

        void addConcern();

        void deleteConcern();

        void uploadPic(String path);
    }
}
