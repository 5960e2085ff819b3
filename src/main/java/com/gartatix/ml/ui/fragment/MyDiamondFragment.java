/*
 * Shows the current user's diamond balance. onCreateView inflates the layout, initView binds the
 * balance label and the detail link, and initData asks the server for the user's wallet and writes
 * its beans count into the label. The request is asynchronous, so the label keeps its layout text
 * until a reply arrives.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.ui.activity.EnergyDetailedActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;

/**
 * 钱包“我的钻石”页：钻石余额（钱包 beans），可查看钻石明细。
 */
public class MyDiamondFragment extends BaseFragment {
    private TextView tvDiamond;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_diamond, container, false);
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void initView() {
        View root = getView();
        tvDiamond = root.findViewById(R.id.tv_diamond);
        // The detail link opens EnergyDetailedActivity, passing the hosting activity and the value
        // 1.
        root.findViewById(R.id.tv_diamond_detail).setOnClickListener(v ->
                EnergyDetailedActivity.startActivity(mActivity, 1));
    }

    @Override
    public void initData() {
        // The user id is read from UserUtils when the call is made, so the wallet belongs to
        // whoever is signed in at that moment.
        ApiManager.getUserWallet(UserUtils.getUserInfo().getUserId(), new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String res) {
                UserWalletBean wallet = GsonUtil.GsonToBean(res, UserWalletBean.class);
                // Skips the update when parsing gives null or the label is not bound yet. Beans
                // are shown as a plain decimal, so 120 reads "120".
                if (wallet != null && tvDiamond != null) tvDiamond.setText(String.valueOf(wallet.getBeans()));
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure only the server message is shown as a toast, and the label keeps its
                // previous text.
                showToast(msg);
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
