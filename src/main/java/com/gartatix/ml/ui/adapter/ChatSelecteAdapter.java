/*
 * Holds the fixed set of chat tool labels and maps each label to its icon. getList gives the page
 * a fresh copy of the labels to pass in as data, and convert finds a label's icon by its index in
 * TITLES, so both arrays must keep the same length and order.
 */
package com.gartatix.ml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天页“+”工具面板。标签文字即 ChatActivity 里分发点击的 key，不能改。
 */
public class ChatSelecteAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private static final String[] TITLES = {"照片", "视频通话", "语音通话", "礼物", "红包", "收费私照", "收费短视频", "收费悄悄话"};
    private static final int[] ICONS = {R.mipmap.chat_tool_photo, R.mipmap.chat_tool_video, R.mipmap.chat_tool_voice,
            R.mipmap.chat_tool_gift, R.mipmap.chat_tool_red, R.mipmap.chat_tool_price_photo,
            R.mipmap.chat_tool_price_video, R.mipmap.chat_tool_whisper};

    public ChatSelecteAdapter(List<String> data) {
        super(R.layout.item_chat_selecte, data);
    }

    public List<String> getList() {
        // Returns a new ArrayList so the adapter can add to or remove from its data without
        // touching TITLES.
        return new ArrayList<>(Arrays.asList(TITLES));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_selecte, item);
        int index = Arrays.asList(TITLES).indexOf(item);
        // A label not in TITLES gets no icon assignment.
        if (index >= 0) helper.setImageResource(R.id.iv_selecte, ICONS[index]);
    }
}
