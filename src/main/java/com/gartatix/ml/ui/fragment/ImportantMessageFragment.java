/*
 * Shows the user's recent conversations from the NIM messaging SDK in a swipe-to-refresh list and
 * handles opening, deleting, marking read and clearing them. Loading is delegated to the
 * MessageMainFragment passed to setMessageMainFragment, which must be set before initData runs; it
 * reports back through setMessageData, updateCustomMessage, updateOfflineMsg and
 * onGetUserMessageResult. Opening a conversation with unread messages clears its count and sends a
 * read receipt for its latest message before ChatActivity starts. Unread totals go to the app
 * badge through CornerMarkUtils and to other screens as a MessageCountEvent on EventBus.
 */
package com.gartatix.ml.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.event.MessageCountEvent;
import com.gartatix.ml.im.CornerMarkUtils;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.im.TeamMemberAitHelper;
import com.gartatix.ml.im.helper.MessageCountHelper;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.adapter.Messageadapter;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.popupwindow.SelectedPopupWindow;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class ImportantMessageFragment extends WCBaseFragment {
    @BindView(R.id.rcy_message)
    RecyclerView rcyMessage;
    @BindView(R.id.srl_message)
    SwipeRefreshLayout srlMessage;
    @BindView(R.id.loading)
    LoadingEmptyLayout loading;

    ImmersionBar immersionBar;

    private Messageadapter messageadapter;

    /**
     * Starts at 0 and is added to the adapter's unread count in getMessageCount.
     */
    private int systemUnreadCount = 0;
    /**
     * False until the first setMessageData call, which flips it and asks for one extra reload.
     */
    boolean isFirst;
    /**
     * Supplies all data loading; initData, the refresh listener and the adapter callbacks all
     * dereference it, so it must be set before initData.
     */
    MessageMainFragment messageMainFragment;

    public void setMessageMainFragment(MessageMainFragment messageMainFragment) {
        this.messageMainFragment = messageMainFragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_important_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        initAdapter();
        srlMessage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the loader calls onGetUserMessageResult.
                srlMessage.setRefreshing(true);
                messageMainFragment.reGetUserMessage(ImportantMessageFragment.this);

            }
        });
        messageMainFragment.fristGetUserMessage(this);

    }


    /**
     * 选择处理
     */
    public void selectHandlerMessage(View view) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showInfo("网络异常");
            return;
        }
        // Dims with chang(0.7f); onDismiss undoes it with chang(1f) however the popup closes.
        chang(0.7f);
        // The first option marks every conversation read; the second clears the whole list.
        SelectedPopupWindow.showTipPopupWindow(view, R.mipmap.stamp, "标记已读", R.mipmap.clear_delete, "清空全部", new SelectedPopupWindow.onPopSelected() {
            @Override
            public void onseleted(View view) {
                // Clears unread counts in every session at once; 800 ms later the badge is set to
                // 0 outright rather than recomputed, and the list reloads so unread marks
                // disappear.
                NIMClient.getService(MsgService.class).clearAllUnreadCount();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CornerMarkUtils.Instance().setCount(getActivity(), 0);
                        messageMainFragment.reGetUserMessage(ImportantMessageFragment.this);
                    }
                }, 800);
            }

            @Override
            public void onseleted2(View view) {
                // Empties the adapter locally first, and the reload follows 500 ms later.
                messageadapter.clearAllData();
                rcyMessage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageMainFragment.reGetUserMessage(ImportantMessageFragment.this);
                    }
                }, 500);
                // Only system messages are left to count. With 3 of them the event carries "3" and
                // the badge shows 3; this path has no 99+ cap.
                int systemtMessgae = MessageCountHelper.getInstance().getSystemtMessgae();
                EventBus.getDefault().post(new MessageCountEvent(String.valueOf(systemtMessgae)));
                CornerMarkUtils.Instance().setCount(getActivity(), systemtMessgae);
            }

            @Override
            public void onDismiss() {
                chang(1f);
            }
        });

    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {

        Context context = rcyMessage.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        rcyMessage.setLayoutManager(linearLayoutManager);
        // The adapter starts on an empty Vector until the first setMessageData supplies rows.
        messageadapter = new Messageadapter(new Vector<>()) {
            @Override
            public void deleteMessage(int pos, RecentContact recent) {
                if (!NetworkUtil.isNetAvailable(getActivity())) {
                    showInfo("网络异常");
                    return;
                }
                // Removes the contact and its local chat history in the SDK before the row is
                // removed here.
                NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
                // pos may no longer be in range if the list changed after the row was drawn, so
                // removal is skipped then.
                if (pos < messageadapter.getData().size()) {
                    messageadapter.remove(pos);
                }
                // Recomputes the badge from the remaining rows, then reloads from the SDK.
                getMessageCount();
                messageMainFragment.reGetUserMessage(ImportantMessageFragment.this);
            }

            @Override
            public void selectedMessage(int position, RecentContact data) {
                if (!NetworkUtil.isNetAvailable(getActivity())) {
                    showInfo("网络异常");
                    return;
                }
                int unreadCount = data.getUnreadCount();
                String contactId = data.getContactId();
                // Only conversations with unread messages are cleared and sent a receipt. The
                // session type is always P2P here, whatever type the contact has.
                if (unreadCount >= 1) {
                    NIMClient.getService(MsgService.class).clearUnreadCount(contactId, SessionTypeEnum.P2P);
                    sendReceipt(data.getContactId());
                }
                toChatActivity(contactId);

            }
        };
        // White by default; getDeleteBackgroundColor is public, so a subclass can override the
        // colour.
        messageadapter.setDeleteBackgroundColor(getDeleteBackgroundColor());
        rcyMessage.setAdapter(messageadapter);
    }

    /**
     * 发送已读回执
     *
     * @param account
     */
    private void sendReceipt(String account) {
        // An empty message stamped with the current time serves as the anchor, so querying older
        // messages with a limit of 1 returns the latest stored message in that P2P session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, false).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                // With no stored message, no receipt is sent.
                if (param == null || param.size() == 0) {
                    return;
                }
                IMsendUtil.Instance().sendReceipt(param, param.get(0).getFromAccount());
            }

            // On failure or exception the unread count stays cleared locally, but no receipt is
            // sent.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 处理离线@
     *
     * @param recent
     */
    private void updateOfflineContactAited(RecentContact recent) {
        // Only team sessions with at least one unread message are checked for mentions.
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        if (recent.getUnreadCount() <= 0) {
            return;
        }

        // 锚点
        List<String> uuid = new ArrayList<>(1);
        // The conversation's latest message id is looked up synchronously to use as the anchor.
        uuid.add(recent.getRecentMessageId());
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuid);

        if (messages == null || messages.size() < 1) {
            return;
        }
        final IMMessage anchor = messages.get(0);

        // Fetches unread-1 older messages so that, with the anchor, every unread message is
        // covered; with 5 unread that is the anchor plus 4.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, recent.getUnreadCount() - 1, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (code != ResponseCode.RES_SUCCESS || result == null) {
                    return;
                }

                // The anchor is put at the front so the newest message is checked for a mention as
                // well.
                result.add(0, anchor);

                // Created only when a mention is found; staying null means the contact is left
                // unmarked.
                Set<IMMessage> aited = null;
                String account = UserUtils.getUserInfo().getUserId();
                for (IMMessage msg : result) {
                    // Checks each message for a mention of the current user's id.
                    if (TeamMemberAitHelper.isAitMessage(msg, account)) {
                        if (aited == null) {
                            aited = new HashSet<>();
                        }
                        aited.add(msg);
                    }
                }

                if (aited == null) {
                    return;
                }

                // 设置@标记
                TeamMemberAitHelper.setRecentContactAited(recent, aited);
                // Redraws the whole list so the new mark shows.
                messageadapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.destroy();
    }

    /**
     * 聊天界面
     *
     * @param userId
     */
    public void toChatActivity(String userId) {

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);

    }

    /**
     * 放到全局播放一次总数
     */
    private void getMessageCount() {
        // The badge gets the raw total and the event gets display text: 42 gives "42", 120 gives
        // "99+", and 0 or less leaves the text null.
        int messageCount = messageadapter.getUnreadCount() + systemUnreadCount;
        String countText = null;
        if (messageCount > 0 && messageCount < 100) {
            countText = String.valueOf(messageCount);
        } else if (messageCount > 99) {
            countText = "99+";
        }
        CornerMarkUtils.Instance().setCount(getActivity(), messageCount);
        EventBus.getDefault().post(new MessageCountEvent(countText));
    }

    /**
     * 获取到总数据
     *
     * @param data
     */
    public void setMessageData(List<RecentContact> data) {

        // Chooses between the empty view and the content before the new rows are handed to the
        // adapter.
        if (data.size() == 0) {
            loading.showEmpty();
        } else {
            loading.showContent();
        }
        // Only the first delivery triggers this extra reload; later deliveries just replace the
        // data.
        if (!isFirst) {
            isFirst = true;
            messageMainFragment.reGetUserMessage(this);
        }
        messageadapter.setNewData(data);
    }


    public void setMessageDataChange() {
        // Decides from the adapter's current rows, for use after the loader has changed them in
        // place.
        if (getAdapter().getData().size() == 0) {
            loading.showEmpty();
        } else {
            loading.showContent();
        }
    }

    public void updateCustomMessage(RecentContact data) {
        // Replaces or refreshes one conversation row through the adapter.
        messageadapter.updateContact(data);
    }


    public void onGetUserMessageResult(boolean success) {
        // The result flag is ignored. The null check covers a call that arrives after the views
        // are unbound.
        if (srlMessage != null) {
            srlMessage.setRefreshing(false);
        }
    }

    public void updateOfflineMsg(RecentContact data) {
        // Entry point for the loader to flag team conversations where the user was mentioned while
        // offline.
        updateOfflineContactAited(data);
    }

    public Messageadapter getAdapter() {
        return messageadapter;
    }

    public int getDeleteBackgroundColor() {
        return Color.WHITE;
    }
}
