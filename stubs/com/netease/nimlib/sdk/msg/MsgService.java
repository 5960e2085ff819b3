// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Messages, conversations, unread counts and receipts of the current account (see LocalImStore). */
public interface MsgService {
    /** setChattingAccount value: in the conversation list, no conversation open. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** setChattingAccount value: outside any chat screen. */
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    /** Sends as the current account; the message becomes the peer's incoming message. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores a message in its session without sending it; notify fires the receive observers. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Up to limit messages of the anchor's session next to the anchor; asc gives oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    void updateIMMessage(IMMessage message);

    void updateIMMessageStatus(IMMessage message);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /** Marks the peer's messages up to message.getTime() as read; the peer gets a MessageReceipt. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    /** Messages from the chatting account do not add to the unread count. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    List<RecentContact> queryRecentContactsBlock();

    void updateRecent(RecentContact recent);

    void deleteRecentContact(RecentContact recent);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void clearAllUnreadCount();

    int getTotalUnreadCount();
}
