/*
 * Loads the data for the "Mine" tab. It refreshes the user profile and then shows the phone, the
 * wallet and liked hosts, and separately fetches two server config values (the official-account
 * and QQ-group entries). The fetched strings are cached in fields that the getters return. Each
 * request is independent, and every callback checks for a view before using it.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.AppKeyBean;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.Mine4Contract;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;

import java.util.List;

/**
 * 我的：用户资料、钱包、绑定的手机号、公众号/QQ群（服务端配置项）以及喜欢我的主播
 */
public class Mine4Presenter extends BasePresenter<Mine4Contract.IView> {

    //服务端配置项的键
    public static final String KEY_WX = "gongzhonghao";
    public static final String KEY_QQ = "qqGroup";

    private final Activity activity;
    /**
     * Stay "" until the matching request succeeds, so the getters never return null.
     */
    private String wx = "";
    private String qq = "";
    private String phone = "";

    public Mine4Presenter(Activity activity) {
        // No view is attached here; all view updates below are null-checked.
        this.activity = activity;
    }

    public String getWx() {
        return wx;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 取公众号和QQ群
     */
    public void getKey() {
        // The two keys are fetched in parallel and may return in either order; each one updates
        // only its own field and view.
        ApiManager.getAppKey1(KEY_WX, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                AppKeyBean bean = GsonUtil.GsonToBean(data, AppKeyBean.class);
                // A missing bean or a missing value is stored as "", so showWx always gets a
                // non-null string.
                wx = bean == null || bean.getValue() == null ? "" : bean.getValue();
                if (getView() != null) getView().showWx(wx);
            }
        });
        ApiManager.getAppKey1(KEY_QQ, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                AppKeyBean bean = GsonUtil.GsonToBean(data, AppKeyBean.class);
                qq = bean == null || bean.getValue() == null ? "" : bean.getValue();
                if (getView() != null) getView().showQQ(qq);
            }
        });
    }

    /**
     * 刷新本地保存的用户资料，再显示资料、手机号、钱包和喜欢我的主播
     */
    public void getUserInfo() {
        // Nothing is requested when no user is logged in, so the view keeps its current contents.
        if (!UserUtils.isUserLogin()) return;
        UserUtils.updateUserInfo(new UserUtils.UserInfoListener() {
            @Override
            public void onSucess(UserInfoBean infoBean) {
                // phone is cached before the view check, so getPhone is up to date even if the
                // page has been detached.
                phone = infoBean.getPhone() == null ? "" : infoBean.getPhone();
                Mine4Contract.IView view = getView();
                if (view == null) return;
                view.showUserInfo();
                view.showPhone(phone);
                UserWalletBean wallet = infoBean.getUserWallet();
                // The wallet embedded in the profile is used when present; only when it is absent
                // is a separate wallet request made for that user id.
                if (wallet != null) view.showPurse(wallet);
                else getWallet(infoBean.getUserId());
                // Liked hosts are requested only after a successful profile refresh.
                getLikeHost();
            }

            @Override
            public void onFailed(int code, String error) {
                // A failed refresh only closes the loading dialog; the values shown earlier stay.
                if (getView() != null) getView().hideLoadingDialog();
            }
        });
    }

    private void getWallet(String userId) {
        ApiManager.getUserWallet(userId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                UserWalletBean wallet = GsonUtil.GsonToBean(data, UserWalletBean.class);
                if (wallet != null && getView() != null) getView().showPurse(wallet);
            }
        });
    }

    private void getLikeHost() {
        // A null parse result is ignored, so the liked-hosts section keeps its previous contents.
        ApiManager.getRandomLikeHost(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                List<HostItemBean> hosts = GsonUtil.GsonToList(data, HostItemBean.class);
                if (hosts != null && getView() != null) getView().showLikeHost(hosts);
            }
        });
    }
}
