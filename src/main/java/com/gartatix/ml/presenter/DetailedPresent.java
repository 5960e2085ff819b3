package com.gartatix.ml.presenter;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.DetailedContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.EnergyDetailedActivity;
import com.gartatix.ml.ui.adapter.PurseHistoryAdapter;
import com.gartatix.ml.util.DateUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 明细：type 1 寻豆，2 寻币，按页向服务器取（每页 20 条），新的在前。
 */
public class DetailedPresent extends BasePresenter<DetailedContract.IView> implements DetailedContract.IPresenter {

    private static final int PAGE_SIZE = 20;
    private final List<Object> records = new ArrayList<>();
    private int type = 2;
    private int userId;
    private int page = 1;
    private int pages = 1;
    private boolean loading;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public CommonAdapter<Object> initAdapter(EnergyDetailedActivity activity, final int type) {
        final String unit = type == 1 ? "寻豆" : "寻币";
        return new CommonAdapter<Object>(activity, R.layout.item_rv_purse_history, records) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                PurseHistoryAdapter.HistoryBean bean = (PurseHistoryAdapter.HistoryBean) o;
                holder.setText(R.id.tv_history_title, bean.getRemark() == null ? "" : bean.getRemark());
                holder.setText(R.id.tv_history_time, bean.getCreateTime() > 0 ? DateUtil.formatDate(new Date(bean.getCreateTime()), "yyyy-MM-dd HH:mm") : "");
                holder.setText(R.id.tv_history_amount, (bean.getAmount() > 0 ? "+" : "") + bean.getAmount() + unit);
            }
        };
    }

    @Override
    public void getDetailed() {
        load(1);
    }

    @Override
    public void loadMoreData() {
        if (page < pages) load(page + 1);
    }

    private void load(final int p) {
        if (loading) return;
        loading = true;
        ApiManager.getWalletRecords(type, p, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                page = p;
                pages = o.get("pages").getAsInt();
                if (p == 1) records.clear();
                records.addAll(GsonUtil.GsonToList(o.get("data").toString(), PurseHistoryAdapter.HistoryBean.class));
                if (getView() == null) return;
                if (records.isEmpty()) getView().showEmpty();
                else getView().showContent();
            }

            @Override
            public void onFailed(int code, String msg) {
                // 翻页失败时保留已有的数据
                if (getView() != null && p == 1) getView().showError();
            }

            @Override
            public void onAfter() {
                loading = false;
            }
        });
    }
}
