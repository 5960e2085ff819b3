/*
 * Shows the user's gold-coin balance, profile header and a two-column grid of coin price packages,
 * and starts a WeChat or Alipay payment for the selected package. initData reads robotType from
 * the arguments and calls getGoldPrice, which fills the header from the stored user info and then
 * getPrice loads the packages into priceBeanList, the same list the adapter displays. onResume
 * reloads the balance, and a tap on a pay icon requests pay info for the selected package, which
 * PayUtils turns into a payment. The PayResultEvent subscriber reloads prices and, on success, the
 * balance; EventBus registration in onCreateView is paired with unregistration in onDestroyView.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.GoldPriceBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.adapter.GoldPriceAdapter2;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.PayUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.VersionUtils;
import com.gartatix.ml.util.adapter.MultiItemTypeAdapter;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGoldFragment1 extends BaseFragment {
    /**
     * View fields are filled by MyGoldFragment1_ViewBinding and set back to null when the unbinder
     * runs.
     */
    RecyclerView rvGold;
    LoadingEmptyLayout emptyLayout;
    Unbinder unbinder;
    private GoldPriceAdapter2 goldPriceAdapter;
    /**
     * This one list instance is handed to the adapter in initView, so getPrice refills it in place
     * instead of replacing it.
     */
    private List<GoldPriceBean> priceBeanList = new ArrayList<>();
    /**
     * Overwritten by each pay icon click before getPayInfo runs.
     */
    private int payType = PayUtils.PAY_ALIPAY;//支付方式 1:支付宝  2:微信
    /**
     * Stays 1 when there are no arguments or the key is missing; it is sent with every pay info
     * request.
     */
    private int robotType = 1;

    TextView tvMygold;
    CircleImageView civHeader;
    TextView tvName;
    ImageView ivWx;
    ImageView ivAli;
    ImageView ivVip;
    ImageView ivSvip;
    ImageView ivSsvip;

    /**
     * robotType goes into the arguments Bundle so it survives fragment recreation and is read back
     * in initData.
     */
    public static MyGoldFragment1 newInstance(int robotType) {
        Bundle bundle = new Bundle();
        MyGoldFragment1 fragment = new MyGoldFragment1();
        bundle.putInt("robotType", robotType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_gold2, container, false);
        // Fills rvGold, emptyLayout and the other view fields and wires the icon clicks; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Registers for PayResultEvent; must be matched by the unregister in onDestroyView or the
        // fragment keeps receiving events.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            robotType = bundle.getInt("robotType", 1);
        }
        getGoldPrice();
    }

    @Override
    public void initView() {
        // The adapter reads priceBeanList directly, so later changes to the list only need a
        // notify call.
        goldPriceAdapter = new GoldPriceAdapter2(mContext, R.layout.item_rv_gold, priceBeanList);
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        rvGold.setNestedScrollingEnabled(false);
        rvGold.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvGold.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(10, mContext), false));
        rvGold.setAdapter(goldPriceAdapter);
        goldPriceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The chosen position is kept in the adapter, and onViewClicked reads it back
                // through getPos to pick the package to pay for.
                goldPriceAdapter.setPos(position);
                // A full refresh redraws both the newly selected cell and the one that was
                // selected before.
                goldPriceAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

    private void getUserWallet() {
        ApiManager.getUserWallet(UserUtils.getUserInfo().getUserId(), new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String res) {
                UserWalletBean walletBean = GsonUtil.GsonToBean(res, UserWalletBean.class);
                // A negative deposit is shown as "0": a deposit of -5 shows "0", while 120 shows
                // "120".
                tvMygold.setText(walletBean.getDeposit() >= 0 ? walletBean.getDeposit() + "" : "0");
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAfter() {
                // Runs after both success and failure, closing the dialog opened by onEvent.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is fetched again on every resume, such as when returning from a payment
        // screen.
        getUserWallet();
    }


    // 支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Prices are reloaded whether the payment succeeded or failed.
        getPrice();
        if (event.isSuccess()) {
            showToast("支付成功");
            // This dialog is closed by getUserWallet's onAfter.
            showLoadingDialog("加载中");
            getUserWallet();
        } else {
            Log.e(event.getMsg());
            showToast(event.getMsg());
        }
        KeyboardUtils.hideKeyboard(tvMygold);
    }

    public void getGoldPrice() {
        // The loading state stays until getPrice either shows content or shows the error view.
        emptyLayout.showLoading();

        UserInfoBean userInfoBean = UserUtils.getUserInfo();
        // Without stored user info the header views keep their previous contents.
        if (userInfoBean != null) {
            GlideUtil.loadUserHeaderImage(userInfoBean.getIcon(), mContext, civHeader);
            tvName.setText(userInfoBean.getNickName());
            // A flag of 1 selects the coloured icon and any other value the grey one.
            ivVip.setImageResource(userInfoBean.getIsVip() == 1 ? R.mipmap.vip : R.mipmap.vip_gray);
            ivSsvip.setImageResource(userInfoBean.getIsSvip() == 1 ? R.mipmap.vip_z : R.mipmap.vip_z_gray);
            ivSvip.setImageResource(userInfoBean.getIsPlatinumVip() == 1 ? R.mipmap.vip_b : R.mipmap.vip_b_gray);
        }

        getPrice();
    }

    private void getPrice() {
        ApiManager.getGoldPrice(new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String res) {
                // An empty response returns early, leaving the list unchanged and emptyLayout
                // still in its loading state.
                if (TextUtil.isNull(res))
                    return;
                List<GoldPriceBean> goldPriceBeans = GsonUtil.GsonToList(res, GoldPriceBean.class);
                priceBeanList.clear();
                // Clearing and refilling the shared list keeps the adapter pointed at the same
                // data.
                priceBeanList.addAll(goldPriceBeans);
                goldPriceAdapter.notifyDataSetChanged();
                emptyLayout.showContent();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
                // The retry action calls getGoldPrice, which shows loading again and refreshes the
                // header before fetching prices.
                emptyLayout.showError("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getGoldPrice();
                    }
                });
            }

            @Override
            public void onAfter() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView.
        EventBus.getDefault().unregister(this);
        // Nulls the bound view fields and removes the icon click listeners.
        unbinder.unbind();
    }


    //payway  支付方式 1:支付宝  2:微信
    //coinId 金币id
    public void getPayInfo(int payWay, int coinId) {

        // The app version name is sent along with the pay info request.
        String versionName = VersionUtils.getVersionName(mActivity);

        // payWay and coinId come from the caller, robotType from the fragment arguments.
        ApiManager.getPayInfo(payWay, 1, coinId, versionName, robotType, 1, new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String res) {
                // The raw response string and payWay are passed to PayUtils, which starts the
                // payment for that channel.
                PayUtils.getInstance().pay(mActivity, payWay, res);
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAfter() {
                // Closes the loading dialog that onViewClicked showed before the request.
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Called through the binding for the iv_wx and iv_ali icons; the package is the one at the
     * adapter's selected position.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wx:
                payType = PayUtils.PAY_WECHAT;
                showLoadingDialog("加载中");
                // posts the selected package's getGiveCoin value as a sticky event, so subscribers
                // that register later still receive the latest value.
                EventBus.getDefault().postSticky(priceBeanList.get(goldPriceAdapter.getPos()).getGiveCoin());
                getPayInfo(payType, priceBeanList.get(goldPriceAdapter.getPos()).getCoinId());
                break;
            case R.id.iv_ali:
                payType = PayUtils.PAY_ALIPAY;
                showLoadingDialog("加载中");
                EventBus.getDefault().postSticky(priceBeanList.get(goldPriceAdapter.getPos()).getGiveCoin());
                getPayInfo(payType, priceBeanList.get(goldPriceAdapter.getPos()).getCoinId());
                break;
        }
    }

    /**
     * Both iv_svip and iv_vip open the VIP center; iv_ssvip has no click handler bound.
     */
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.iv_svip:
            case R.id.iv_vip:
                VipCenterActivity.start(mActivity);
                break;
        }
    }


}
