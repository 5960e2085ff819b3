/*
 * Handles @ mentions in team chats: isAitMessage decides from a message's text or remote extension
 * whether it mentions an account, and setRecentContactAited saves the uuids of such messages into
 * the recent contact's extension under KEY_AIT through MsgService.
 */
package com.gartatix.ml.im;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群聊 @ 提醒：判断消息是否 @ 了自己，并在最近会话上记下被 @ 的消息。
 */
public class TeamMemberAitHelper {

    /**
     * 最近会话扩展字段中保存被@消息uuid列表的键
     */
    public static final String KEY_AIT = "ait";

    /**
     * True for a team text message from someone else whose text holds "@所有人" or "@" + account,
     * or whose remote extension lists account under KEY_AIT.
     */
    public static boolean isAitMessage(IMMessage message, String account) {
        if (message == null || TextUtils.isEmpty(account)) return false;
        if (message.getSessionType() != SessionTypeEnum.Team || message.getMsgType() != MsgTypeEnum.text) {
            return false;
        }
        // A user's own messages never count, even when they mention that user.
        if (account.equals(message.getFromAccount())) return false;
        String content = message.getContent();
        // Text is matched by substring, so for account 12 the text @123 also counts.
        if (content != null && (content.contains("@所有人") || content.contains("@" + account))) {
            return true;
        }
        Map<String, Object> ext = message.getRemoteExtension();
        Object ait = ext == null ? null : ext.get(KEY_AIT);
        // List.contains uses equals, so the list must hold the account as a String; a list holding
        // the number 12 does not match account "12".
        return ait instanceof List && ((List<?>) ait).contains(account);
    }

    /**
     * Stores the uuids of the @ messages in the recent contact's extension and saves it.
     */
    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> aitMessages) {
        // An empty set leaves any stored list untouched rather than clearing it.
        if (recent == null || aitMessages == null || aitMessages.isEmpty()) return;
        // A copy is edited, so the contact's current extension map changes only through
        // setExtension.
        Map<String, Object> ext = recent.getExtension() == null
                ? new HashMap<String, Object>() : new HashMap<>(recent.getExtension());
        List<String> uuids = new ArrayList<>();
        for (IMMessage msg : aitMessages) {
            uuids.add(msg.getUuid());
        }
        // Replaces any earlier list instead of merging, so only the uuids from this call remain.
        ext.put(KEY_AIT, uuids);
        recent.setExtension(ext);
        NIMClient.getService(MsgService.class).updateRecent(recent);
    }
}
