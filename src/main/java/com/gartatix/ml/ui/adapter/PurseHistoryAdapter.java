/*
 * Shows one wallet history row per bean: the remark, the creation time formatted by
 * SystemMessageAdapter.formatTime, and the amount with a sign. HistoryBean is filled from server
 * JSON and only has getters.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.List;

/**
 * 钱包明细：说明、时间、金额（收入为正，支出为负）。
 */
public class PurseHistoryAdapter extends CommonAdapter<PurseHistoryAdapter.HistoryBean> {

    public PurseHistoryAdapter(Context context, List<HistoryBean> datas) {
        super(context, R.layout.item_rv_purse_history, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HistoryBean bean, int position) {
        holder.setText(R.id.tv_history_title, bean.getRemark() == null ? "" : bean.getRemark());
        holder.setText(R.id.tv_history_time, SystemMessageAdapter.formatTime(bean.getCreateTime()));
        // Only positive amounts get a "+" prefix. Negatives already carry "-" from the
        // int-to-string conversion, so 50 shows "+50", -30 shows "-30" and 0 shows "0".
        holder.setText(R.id.tv_history_amount, (bean.getAmount() > 0 ? "+" : "") + bean.getAmount());
    }

    /**
     * 一条钱包流水（服务器 JSON 的字段名）。
     */
    public static class HistoryBean {
        private String remark;
        private int amount;
        private long createTime;

        public String getRemark() {
            return remark;
        }

        public int getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
