/*
 * Drives the horizontal strip of recent IM conversations on the chat page. getUserMessage loads
 * the list once, and onRecentContactChanged merges later updates. Both paths pull out the contact
 * matching otherUser and hand it to setFirstData instead of listing it, so the current chat
 * partner never appears in the strip. Names and avatars come from the IM user cache each time a
 * row is drawn.
 */
package com.gartatix.ml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.GlideUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页顶部横向的最近会话条（不含当前聊天对象），当前对象通过 setFirstData 交给页面显示。
 */
public abstract class ChatMessageAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    /**
     * May be null; then otherId is null, no contact matches it, and every contact goes into the
     * list.
     */
    private final UserInfoBean otherUser;

    public ChatMessageAdapter(UserInfoBean otherUser, List<RecentContact> data) {
        super(R.layout.item_chat_message, data);
        this.otherUser = otherUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        // Reads the locally cached IM profile; when it is missing, the row shows no avatar and the
        // contact id stands in for the name.
        UserInfo user = NIMClient.getService(UserService.class).getUserInfo(item.getContactId());
        GlideUtils.getInstance().loadImg(user == null ? null : user.getAvatar(), (ImageView) helper.getView(R.id.civ_header));
        helper.setText(R.id.tv_name, user != null && user.getName() != null ? user.getName() : item.getContactId());
        helper.setVisible(R.id.tv_unread, item.getUnreadCount() > 0);
        helper.setText(R.id.tv_unread, String.valueOf(item.getUnreadCount()));
    }

    private String otherId() {
        return otherUser == null ? null : otherUser.getUserId();
    }

    /**
     * 从 IM 取最近会话并渲染。
     */
    public void getUserMessage() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null) result = new ArrayList<>();
                RecentContact first = null;
                List<RecentContact> list = new ArrayList<>();
                for (RecentContact contact : result) {
                    if (contact.getContactId().equals(otherId())) first = contact;
                    else list.add(contact);
                }
                // Called even when no contact matched, so the page receives null and can clear its
                // header.
                setFirstData(first);
                setNewData(list);
            }
        });
    }

    /**
     * 最近会话有变化：同一联系人替换并移到最前，新联系人插到最前。
     */
    public void onRecentContactChanged(List<RecentContact> changed) {
        if (changed == null) return;
        for (RecentContact contact : changed) {
            if (contact.getContactId().equals(otherId())) {
                setFirstData(contact);
                continue;
            }
            List<RecentContact> data = getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getContactId().equals(contact.getContactId())) {
                    // The old entry is removed first so that a contact never appears twice.
                    data.remove(i);
                    break;
                }
            }
            data.add(0, contact);
        }
        notifyDataSetChanged();
    }

    public abstract void setFirstData(RecentContact message);
}
