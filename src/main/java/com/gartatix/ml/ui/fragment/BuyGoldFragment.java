/*
 * Dialog for buying coins. On open it fetches the coin price list, shows at most the first four
 * entries in a two-column grid and preselects the second. Tapping the Alipay or WeChat frame
 * requests payment info for the selected price and hands the returned data to PayUtils with the
 * same pay type. start turns StatusUtils pushes off and onDestroy turns them back on, so the two
 * calls bracket the dialog's life.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.GoldPriceBean;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.ui.adapter.BuyGoldAdapter;
import com.gartatix.ml.util.PayUtils;
import com.gartatix.ml.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币充值
 */
public class BuyGoldFragment extends WCShowFragment {
    /**
     * Package-private so BuyGoldFragment_ViewBinding can assign them and route clicks to
     * onViewClicked.
     */
    RecyclerView rcyBuyGold;
    FrameLayout flZfb;
    FrameLayout flWx;
    ImageView ivVipClose;

    private BuyGoldAdapter buyGoldAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets only the layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor
                (getActivity(), android.R.color.transparent)));
        return dialog;
    }

    public static void start(FragmentManager fragmentManager) {
        // Paired with onDestroy, which sets this back to true.
        StatusUtils.Instance().setCanPush(false);
        FragmentUtils.showStart(new BuyGoldFragment(), fragmentManager);
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_buygold;
    }

    @Override
    public void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,
                GridLayoutManager.VERTICAL, false);
        rcyBuyGold.setLayoutManager(gridLayoutManager);
        // Starts with an empty list so the grid can be drawn before the price request returns.
        buyGoldAdapter = new BuyGoldAdapter(new ArrayList<GoldPriceBean>());
        rcyBuyGold.setAdapter(buyGoldAdapter);
        getCoinprice();
    }

    private void getCoinprice() {
        OkgoRequest.getCoinprice(new ResultCallback() {
            @Override
            public void onResult(String result) {
                List<GoldPriceBean> list = null;

                Gson gson = new Gson();

                // A body that fails to parse leaves list null, and the method returns with the
                // grid still empty.
                try {
                    list = gson.fromJson(result,
                            new TypeToken<List<GoldPriceBean>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (list == null) {
                    return;
                }
                List<GoldPriceBean> shown = new ArrayList<>();
                // Caps the shown prices at four: six prices show the first four, and two prices
                // show both.
                for (int i = 0; i < 4 && i < list.size(); i++) {
                    shown.add(list.get(i));
                }

                buyGoldAdapter.setNewData(shown);
                // Preselects position 1, the second shown price.
                buyGoldAdapter.selected(1);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_zfb:
                getPayInfo(PayUtils.PAY_ALIPAY);
                break;
            case R.id.fl_wx:
                getPayInfo(PayUtils.PAY_WECHAT);
                break;
            case R.id.iv_vip_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Reads the adapter's current selection; with none, it prompts the user and sends no request.
     */
    public void getPayInfo(final int payType) {
        GoldPriceBean bean = buyGoldAdapter.getSelected();
        if (bean == null) {
            showInfo("请选择充值金额");
            return;
        }
        showLoading();
        ApiManager.getPayInfo(
                payType,
                1,
                bean.getCoinId(),
                VersionUtils.getVersionName(getActivity()),
                1,
                1,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        PayUtils.getInstance().pay(getActivity(), payType, data);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        // Skipped once the view is gone, so no message is shown for a closed
                        // dialog.
                        if (getView() != null) {
                            showInfo(errorMsg);
                        }
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {
                        // Closes the spinner opened by showLoading before the request.
                        closeLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores pushes after super.onDestroy, matching the call in start.
        StatusUtils.Instance().setCanPush(true);
    }
}
