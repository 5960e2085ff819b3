/*
 * Shows the recommended hosts from the launching intent in a three-column grid, all preselected,
 * and lets the user toggle each one. The selected user ids live in one set that the cell binder
 * reads and the click handler edits, so checkbox state follows the data when cells are reused.
 * Greeting sends one request per selected id and counts the replies in pending. The last reply,
 * success or failure, opens the main screen, as do skip and the back key.
 */
package com.gartatix.ml.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.helper.HttpCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新用户引导最后一步：推荐的主播（默认全选），一键打招呼后进入首页，也可跳过。
 * 由 FindNearbyActivity 启动，extras：guide_host_list（主播），guide_lable_list（用户选的标签）。
 */
public class HostRecommendActivity extends WCBaseActivity {
    /**
     * User ids currently ticked; initData fills it with every host id before the adapter exists,
     * so each cell starts checked.
     */
    private final Set<String> selected = new HashSet<>();
    private BaseQuickAdapter<HostItemBean, BaseViewHolder> adapter;
    /**
     * Greeting replies still outstanding; above zero only while a batch is in flight.
     */
    private int pending;

    @Override
    public int getlayout() {
        return R.layout.activity_host_recommend;
    }

    @Override
    public void initData() {
        ArrayList<HostItemBean> hosts = getIntent().getParcelableArrayListExtra("guide_host_list");
        // A missing extra becomes an empty list so the adapter and id loop still work; greeting
        // then only shows the choose-someone hint.
        if (hosts == null) hosts = new ArrayList<>();
        for (HostItemBean host : hosts) selected.add(host.getUserId());
        ArrayList<String> labels = getIntent().getStringArrayListExtra("guide_lable_list");
        TextView tvLabels = findViewById(R.id.tv_labels);
        tvLabels.setText(labels == null || labels.isEmpty() ? "为你推荐" : "根据你喜欢的：" + TextUtils.join("、", labels));

        RecyclerView rv = findViewById(R.id.rv_host);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<HostItemBean, BaseViewHolder>(R.layout.item_host_recommend, hosts) {
            @Override
            protected void convert(BaseViewHolder helper, HostItemBean item) {
                GlideUtils.getInstance().loadImg(item.getIcon(), (ImageView) helper.getView(R.id.civ_header));
                helper.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
                helper.setChecked(R.id.cb_select, selected.contains(item.getUserId()));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            String id = adapter.getItem(position).getUserId();
            // remove returns false when the id was not ticked, so this one line toggles: a ticked
            // id is dropped, an unticked one added.
            if (!selected.remove(id)) selected.add(id);
            adapter.notifyItemChanged(position);
        });
        rv.setAdapter(adapter);
        findViewById(R.id.bt_greet).setOnClickListener(v -> greet());
        findViewById(R.id.tv_skip).setOnClickListener(v -> toMain());
    }

    /**
     * 向选中的主播逐个打招呼，全部返回后进入首页。
     */
    private void greet() {
        List<String> ids = new ArrayList<>(selected);
        if (ids.isEmpty()) {
            showInfo("请选择要打招呼的人");
            return;
        }
        // A second tap while replies are outstanding is ignored, so pending is never reset
        // mid-batch.
        if (pending > 0) return;
        pending = ids.size();
        showLoadingDialog("打招呼中");
        for (String id : ids) {
            ApiManager.greetHi(id, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    done();
                }

                @Override
                public void onFailed(int code, String msg) {
                    done();
                }
            });
        }
    }

    private void done() {
        // With three ids the first two replies return here; only the third, reaching zero, closes
        // the dialog and leaves.
        if (--pending > 0) return;
        dismissLoadingDialog();
        showInfo("打招呼成功，请静候佳音");
        toMain();
    }

    private void toMain() {
        MainActivity.start(this);
        finish();
    }

    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        toMain();
        return true;
    }
}
