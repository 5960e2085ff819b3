/*
 * Wallet data, bound phone, WeChat and QQ values, and a HostItemBean list are pushed into the
 * view. The view also offers a loading dialog.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.bean.UserWalletBean;

import java.util.List;

/**
 * 我的
 */
public interface Mine4Contract {

    interface IView {
        //资料已存到本地，界面从UserUtils读取
        void showUserInfo();

        void showPurse(UserWalletBean bean);

        void showPhone(String phone);

        void showWx(String wx);

        void showQQ(String qq);

        void showLoadingDialog();

        void hideLoadingDialog();

        //喜欢我的主播
        void showLikeHost(List<HostItemBean> hostItems);
    }
}
