package com.gartatix.ml.im.helper;

import com.gartatix.ml.bean.SystemMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import org.litepal.LitePal;

import java.util.List;

/**
 * 未读消息数：IM 会话未读 + 本地未读的系统消息（官方小助手）。
 */
public class MessageCountHelper {

    private static MessageCountHelper instance;

    private MessageCountHelper() {
    }

    public static MessageCountHelper getInstance() {
        if (instance == null) {
            instance = new MessageCountHelper();
        }
        return instance;
    }

    /**
     * Badge text for the message tab: null when there is nothing unread, "99+" above 99.
     */
    public String getMessageCount() {
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount() + getSystemtMessgae();
        if (count <= 0) return null;
        if (count > 99) return "99+";
        return String.valueOf(count);
    }

    /**
     * 未读系统消息数（readtype 不为 1 的 SystemMessage）
     */
    public int getSystemtMessgae() {
        List<SystemMessage> list = LitePal.findAll(SystemMessage.class);
        if (list == null) return 0;
        int count = 0;
        for (SystemMessage message : list) {
            if (message.getReadtype() != 1) count++;
        }
        return count;
    }
}
