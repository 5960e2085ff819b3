/*
 * Lists system messages with a relative timestamp and their content. formatTime is package-private
 * and static and is also used by PurseHistoryAdapter, so changing its output changes both lists.
 */
package com.gartatix.ml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 官方小助手消息列表
 */
public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {

    public SystemMessageAdapter(List<SystemMessage> data) {
        super(R.layout.item_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        helper.setText(R.id.tv_message_time, formatTime(item.getTime()));
        helper.setText(R.id.tv_message_content, item.getContent() == null ? "" : item.getContent());
    }

    /**
     * 今天的显示 HH:mm，今年的显示 MM-dd HH:mm，更早的显示 yyyy-MM-dd。
     */
    static String formatTime(long time) {
        // Zero or negative timestamps are treated as missing and render as empty text.
        if (time <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared before the day-of-year because the same day number recurs every
        // year. A timestamp from the same calendar date last year therefore gets the full
        // yyyy-MM-dd form rather than HH:mm.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
