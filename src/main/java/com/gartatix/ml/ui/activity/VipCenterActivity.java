/*
 * Lists VIP plans and buys the selected one. initData sets the top bar and an empty adapter, wires
 * the two pay buttons and loads the plans; the first plan is preselected once they arrive. pay
 * maps the plan's classification to an order type, gets payment data from the server and hands it
 * to PayUtils. The result comes back as a PayResultEvent, which refreshes the user info and closes
 * the page on success.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.VipInfo;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.ui.adapter.VipCenterAdapter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.PayUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.VersionUtils;
import com.gartatix.ml.view.LoadingEmptyLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 中心：VIP 套餐卡片（单选，默认第一张），微信 / 支付宝开通。
 */
public class VipCenterActivity extends WCBaseActivity {
    private VipCenterAdapter adapter;
    private LoadingEmptyLayout loading;

    public static void start(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }

    @Override
    public int getlayout() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText("VIP中心");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(v -> finish());
        loading = findViewById(R.id.loading);
        RecyclerView rv = findViewById(R.id.rcy_vip);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, so the list exists before the plans load.
        adapter = new VipCenterAdapter(new ArrayList<VipInfo>());
        rv.setAdapter(adapter);
        // payType 1 支付宝，2 微信
        findViewById(R.id.fl_ali_pay).setOnClickListener(v -> pay(PayUtils.PAY_ALIPAY));
        findViewById(R.id.fl_wx_pay).setOnClickListener(v -> pay(PayUtils.PAY_WECHAT));
        loadVipInfos();
    }

    private void loadVipInfos() {
        // The layout moves from loading to empty, content or error; the error view's retry calls
        // this method again.
        loading.showLoading();
        ApiManager.getVipInfos(new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                List<VipInfo> list = GsonUtil.GsonToList(data, VipInfo.class);
                // A null or empty list shows the empty state and leaves the adapter untouched.
                if (list == null || list.isEmpty()) {
                    loading.showEmpty();
                    return;
                }
                loading.showContent();
                adapter.setNewData(list);
                // Preselects the first plan, so a pay tap works without picking one.
                adapter.selected(0);
            }

            @Override
            public void onFailed(int code, String msg) {
                loading.showError(msg, v -> loadVipInfos());
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void pay(final int payType) {
        VipInfo vipInfo = adapter.getSelected();
        // Null when no plan is selected, for example when the list never loaded.
        if (vipInfo == null) {
            showInfo("请选择VIP套餐");
            return;
        }
        // 套餐分类 1、2、其他 对应下单类型 2、3、4
        // The bonus is posted before paying, for the 我的 tab's payment dialog (Mine4Fragment.updateGivieCorn).
        EventBus.getDefault().postSticky(vipInfo.getPayGiveBeans());
        int classification = vipInfo.getVipClassification();
        // Example: classification 1 gives 2, 2 gives 3, and any other value, such as 0 or 5, gives
        // 4.
        int vipClass = classification == 1 ? 2 : classification == 2 ? 3 : 4;
        showLoadingDialog("加载中");
        ApiManager.getPayInfo(payType, vipClass, 1, vipInfo.getVipId(), VersionUtils.getVersionName(this), 1, 1, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                // The server response goes to PayUtils unchanged, together with the chosen pay
                // type.
                PayUtils.getInstance().pay(VipCenterActivity.this, payType, data);
            }

            @Override
            public void onFailed(int code, String msg) {
                showInfo(msg);
            }

            @Override
            public void onAfter() {
                // The loading dialog closes after success or failure alike.
                dismissLoadingDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        showInfo(event.isSuccess() ? "开通成功" : event.getMsg());
        if (event.isSuccess()) {
            UserUtils.updateUserInfo(null);
            finish();
        }
    }
}
