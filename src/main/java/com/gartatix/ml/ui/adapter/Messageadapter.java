/*
 * Lists recent IM conversations newest first. setNewData and updateContact both re-sort by last
 * message time. Each row shows the cached IM name and avatar, a short preview of the last message,
 * the time and an unread badge, and taps on the content or the delete button are passed to the
 * abstract methods. clearAllData also deletes the conversations and their chat history in the IM
 * service.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 最近会话列表：头像、昵称、最后一条消息、时间、未读数，右侧删除按钮。
 * 列表按最后消息时间倒序。
 */
public abstract class Messageadapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    /**
     * -1 means the delete button keeps its layout color, so an opaque white passed as -1 is never
     * applied.
     */
    private int deleteBackgroundColor = -1;

    public Messageadapter(Vector<RecentContact> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecentContact item) {
        UserInfo user = NIMClient.getService(UserService.class).getUserInfo(item.getContactId());
        String name = user != null && user.getName() != null ? user.getName() : item.getContactId();
        helper.setText(R.id.tv_name, name);
        GlideUtils.getInstance().loadImg(user == null ? null : user.getAvatar(), (ImageView) helper.getView(R.id.civ_header));
        helper.setText(R.id.tv_content, getContent(item));
        helper.setText(R.id.tv_time, SystemMessageAdapter.formatTime(item.getTime()));
        int unread = item.getUnreadCount();
        helper.setVisible(R.id.tv_unread, unread > 0);
        // Counts above 99 are shown as 99+.
        helper.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
        if (deleteBackgroundColor != -1) helper.setBackgroundColor(R.id.tv_delete, deleteBackgroundColor);
        helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the tap happens because sorting can move the item
                // after it was bound; a conversation no longer in the list is ignored.
                int pos = getData().indexOf(item);
                if (pos >= 0) selectedMessage(pos, item);
            }
        });
        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getData().indexOf(item);
                if (pos >= 0) deleteMessage(pos, item);
            }
        });
    }

    private static String getContent(RecentContact item) {
        MsgTypeEnum type = item.getMsgType();
        if (type == MsgTypeEnum.image) return "[图片]";
        if (type == MsgTypeEnum.audio) return "[语音]";
        if (type == MsgTypeEnum.video) return "[视频]";
        if (type == MsgTypeEnum.avchat) return "[通话]";
        // Custom messages with no text are shown as a gift.
        if (type == MsgTypeEnum.custom) return item.getContent() == null || item.getContent().isEmpty() ? "[礼物]" : item.getContent();
        return item.getContent() == null ? "" : item.getContent();
    }

    public void setDeleteBackgroundColor(int color) {
        deleteBackgroundColor = color;
    }

    /**
     * 所有会话的未读数之和。
     */
    public int getUnreadCount() {
        int count = 0;
        for (RecentContact contact : getData()) count += contact.getUnreadCount();
        return count;
    }

    @Override
    public void setNewData(List<RecentContact> data) {
        // Copies into a Vector and sorts that copy, so the caller's list is not reordered; a null
        // list becomes empty.
        List<RecentContact> list = new Vector<>(data == null ? new ArrayList<RecentContact>() : data);
        sort(list);
        super.setNewData(list);
    }

    /**
     * 清空全部会话：删除最近联系人和本地聊天记录。
     */
    public void clearAllData() {
        MsgService service = NIMClient.getService(MsgService.class);
        // Loops over a copy so the adapter's own list is not changed while the IM service is
        // called for each contact.
        for (RecentContact contact : new ArrayList<>(getData())) {
            service.deleteRecentContact(contact);
            service.clearChattingHistory(contact.getContactId(), contact.getSessionType());
        }
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * 用新的会话替换同一联系人的旧会话（没有则加入），并重新排序。
     */
    public void updateContact(RecentContact contact) {
        if (contact == null) return;
        List<RecentContact> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getContactId().equals(contact.getContactId())) {
                // Drops the old entry for the same contact, so the contact is never listed twice.
                data.remove(i);
                break;
            }
        }
        data.add(contact);
        sort(data);
        notifyDataSetChanged();
    }

    private static void sort(List<RecentContact> list) {
        // Sorts newest first: times 200 and 100 compare as b before a, giving 200, 100.
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
    }

    public abstract void deleteMessage(int position, RecentContact recent);

    public abstract void selectedMessage(int position, RecentContact recent);
}
