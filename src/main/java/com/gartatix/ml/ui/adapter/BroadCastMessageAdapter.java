/*
 * Binds locally stored broadcast messages into the system-message row, using
 * SystemMessageAdapter.formatTime for the time.
 */
package com.gartatix.ml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.util.BrocastMsgUtil;

import java.util.List;

/**
 * 官方通知列表（本地保存的广播消息），与系统消息同一行布局。
 */
public class BroadCastMessageAdapter extends BaseQuickAdapter<BrocastMsgUtil.MyBroadcastMessage, BaseViewHolder> {

    public BroadCastMessageAdapter(List<BrocastMsgUtil.MyBroadcastMessage> data) {
        super(R.layout.item_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrocastMsgUtil.MyBroadcastMessage item) {
        helper.setText(R.id.tv_message_time, SystemMessageAdapter.formatTime(item.getTime()));
        // A null content is shown as an empty text.
        helper.setText(R.id.tv_message_content, item.getContent() == null ? "" : item.getContent());
    }
}
