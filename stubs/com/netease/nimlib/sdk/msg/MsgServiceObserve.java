// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Observers for the current account; they are called on the main thread. */
public interface MsgServiceObserve {
    /** Messages that another account sent to the current account. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Read receipts for messages the current account sent. */
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    /** Conversations of the current account that changed (new message, unread count). */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);

    /** Status changes of messages the current account sent. */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /** Site-wide notices from the app's server to every online account. */
    void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register);
}
