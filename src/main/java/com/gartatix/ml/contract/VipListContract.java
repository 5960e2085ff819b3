/*
 * Pairs the VIP purchase view and presenter. Unlike the other contracts, the presenter builds the
 * list adapter itself through initAdapter for the given activity. The view receives purchase
 * records through showVipRecord, along with loading, toast and state calls.
 */
package com.gartatix.ml.contract;

import android.app.Activity;

import com.gartatix.ml.bean.VipInfoBean;
import com.gartatix.ml.bean.VipRecord;
import com.gartatix.ml.util.adapter.CommonAdapter;

import java.util.List;

/**
 * 开通VIP页面
 */
public interface VipListContract {

    interface IView {
        void showLoadingDialog();

        void dissmissLoading();

        void showToast(String msg);

        void showContent();

        void showEmpty();

        void showError();

        void showVipRecord(List<VipRecord> recordList);
    }

    interface IPresenter {
        void getVipInfo();

        CommonAdapter<VipInfoBean> initAdapter(Activity activity);
    }
}
