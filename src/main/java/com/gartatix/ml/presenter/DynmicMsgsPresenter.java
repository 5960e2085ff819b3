package com.gartatix.ml.presenter;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.DynamicChatInfo;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.DynmicMsgsContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.DynamicMsgsActivity;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 动态消息：从云信各会话里找出带 "dynamic_id"（动态）/"commentId"（评论）扩展字段的收到的消息，
 * 按时间倒序列出（点赞、评论通知）。
 */
public class DynmicMsgsPresenter extends BasePresenter<DynmicMsgsContract.IView> {

    private static final int QUERY_LIMIT = 100;

    private final List<DynamicChatInfo> data = new ArrayList<>();
    private String userId;
    //页面在 attachView 之前就会调用 loadData，此时用 initAdapter 传入的页面
    private DynamicMsgsActivity activity;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<DynamicChatInfo> getData() {
        return data;
    }

    private DynmicMsgsContract.IView view() {
        DynmicMsgsContract.IView v = getView();
        return v != null ? v : activity;
    }

    public void loadData(boolean isRefresh) {
        final List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        final List<DynamicChatInfo> found = new ArrayList<>();
        if (TextUtils.isEmpty(userId) || contacts == null || contacts.isEmpty()) {
            show(found);
            return;
        }
        final int[] pending = {contacts.size()};
        for (RecentContact contact : contacts) {
            IMMessage anchor = MessageBuilder.createEmptyMessage(contact.getContactId(), SessionTypeEnum.P2P, System.currentTimeMillis() + 1);
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, QUERY_LIMIT, false)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                            if (messages != null) {
                                for (IMMessage m : messages) {
                                    DynamicChatInfo info = parse(m);
                                    if (info != null) found.add(info);
                                }
                            }
                            if (--pending[0] == 0) show(found);
                        }
                    });
        }
    }

    private DynamicChatInfo parse(IMMessage m) {
        if (userId.equals(m.getFromAccount())) return null;
        Map<String, Object> ext = m.getRemoteExtension();
        if (ext == null || !(ext.containsKey("dynamic_id") || ext.containsKey("commentId"))) return null;
        DynamicChatInfo info = new DynamicChatInfo();
        info.setDynamic_id(toInt(ext.get("dynamic_id"), -1));
        info.setCommentId(toInt(ext.get("commentId"), 0));
        info.setImMessage(m);
        return info;
    }

    private static int toInt(Object o, int def) {
        if (o == null) return def;
        try {
            return (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void show(List<DynamicChatInfo> found) {
        Collections.sort(found, new Comparator<DynamicChatInfo>() {
            @Override
            public int compare(DynamicChatInfo a, DynamicChatInfo b) {
                return Long.compare(b.getImMessage().getTime(), a.getImMessage().getTime());
            }
        });
        data.clear();
        data.addAll(found);
        DynmicMsgsContract.IView v = view();
        if (v == null) return;
        if (data.isEmpty()) v.showEmpty();
        else v.showContent();
    }

    public CommonAdapter<DynamicChatInfo> initAdapter(List<DynamicChatInfo> list, int layoutRes, DynamicMsgsActivity activity) {
        this.activity = activity;
        return new CommonAdapter<DynamicChatInfo>(activity, layoutRes, list) {
            @Override
            protected void convert(ViewHolder holder, final DynamicChatInfo info, final int position) {
                IMMessage m = info.getImMessage();
                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(m.getFromAccount());
                String name = user != null && !TextUtils.isEmpty(user.getName()) ? user.getName()
                        : TextUtils.isEmpty(m.getFromNick()) ? m.getFromAccount() : m.getFromNick();
                GlideUtils.getInstance().loadImg(user == null ? null : user.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.civ_header));
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_content, m.getContent() == null ? "" : m.getContent());
                holder.setText(R.id.tv_time, DateFormat.format("MM-dd HH:mm", m.getTime()).toString());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DynmicMsgsContract.IView view = view();
                        if (view != null) view.onItemClickListener(v, info, holder.getAdapterPosition());
                    }
                });
                holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DynmicMsgsContract.IView view = view();
                        if (view != null) view.onDeleteClickListener(v, info, holder.getAdapterPosition());
                    }
                });
            }
        };
    }
}
