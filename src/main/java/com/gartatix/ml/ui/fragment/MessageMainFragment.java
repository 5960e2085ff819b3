/*
 * Hosts the message tab. initView wires the entry rows and the tab switch and attaches
 * ImportantMessageFragment. initData registers for EventBus and for the IM recent-contact
 * observer, and onDestroyView undoes both. Recent contacts reach the list in two ways: the list
 * asks for a full query through fristGetUserMessage or reGetUserMessage, and the observer pushes
 * changes as they happen. Every path checks isAlive first. The system-message badge is refreshed
 * on resume, on unhide, on UpdateMessage events and after each query.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.event.UpdateMessage;
import com.gartatix.ml.im.helper.MessageCountHelper;
import com.gartatix.ml.ui.activity.BroadcastMessageActivity;
import com.gartatix.ml.ui.activity.DynamicMsgsActivity;
import com.gartatix.ml.ui.activity.SystemMessageActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * “消息”tab：顶部官方小助手 / 官方通知 / 动态消息入口，下面是最近会话列表（ImportantMessageFragment）。
 * 负责从 IM 取最近会话、监听会话变化并交给会话列表。
 */
public class MessageMainFragment extends BaseFragment {
    private ImportantMessageFragment importantMessageFragment;
    private TextView tvSystemCount;
    /**
     * Set in onDestroyView before the child views go away, so late IM callbacks and observer
     * events are ignored. It is cleared again when the view is rebuilt.
     */
    private boolean viewDestroyed;

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            // The field is read once into a local so that the same fragment is checked and updated
            // throughout.
            ImportantMessageFragment fragment = importantMessageFragment;
            // Each changed contact is posted to EventBus before the liveness check, so other
            // subscribers get it even when the list is not showing.
            if (contacts != null) for (RecentContact contact : contacts) EventBus.getDefault().post(contact);
            if (contacts == null || !isAlive(fragment)) return;
            for (RecentContact contact : contacts) {
                fragment.updateCustomMessage(contact);
                fragment.updateOfflineMsg(contact);
            }
            // The list is refreshed once after all contacts are applied, not once per contact.
            fragment.setMessageDataChange();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_main, container, false);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        viewDestroyed = false;
        View root = getView();
        tvSystemCount = root.findViewById(R.id.tv_system_count);
        root.findViewById(R.id.ll_system_message).setOnClickListener(v -> SystemMessageActivity.start(mActivity));
        root.findViewById(R.id.ll_broadcast_message).setOnClickListener(v -> BroadcastMessageActivity.start(mActivity));
        root.findViewById(R.id.ll_dynamic_message).setOnClickListener(v -> DynamicMsgsActivity.start(mActivity));
        root.findViewById(R.id.iv_message_more).setOnClickListener(v -> {
            if (isAlive(importantMessageFragment)) importantMessageFragment.selectHandlerMessage(v);
        });
        root.findViewById(R.id.tv_message_tab).setOnClickListener(v -> showChum(false));
        root.findViewById(R.id.tv_chum_tab).setOnClickListener(v -> showChum(true));
        // 会话列表在 initData 里就要用到本页，所以必须先 setMessageMainFragment 再加入
        importantMessageFragment = new ImportantMessageFragment();
        importantMessageFragment.setMessageMainFragment(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_important_message, importantMessageFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 切换“消息”与“亲密好友”（ChumFragment，首次切到时加入）。
     */
    private void showChum(boolean chum) {
        View root = getView();
        if (root == null) return;
        // ChumFragment is created only on the first switch to the friend tab. Later switches just
        // toggle the visibility of the two containers, the entry rows and the more button.
        if (chum && getChildFragmentManager().findFragmentById(R.id.fl_chum) == null)
            getChildFragmentManager().beginTransaction().replace(R.id.fl_chum, new ChumFragment()).commitAllowingStateLoss();
        root.findViewById(R.id.fl_chum).setVisibility(chum ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.fl_important_message).setVisibility(chum ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.ll_message_entries).setVisibility(chum ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.iv_message_more).setVisibility(chum ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        // This registration is paired with the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        // true subscribes the observer; the same call with false in onDestroyView removes it.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        updateSystemCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSystemCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateSystemCount();
            if (isAlive(importantMessageFragment))
                reGetUserMessage(importantMessageFragment);
        }
    }

    private void updateSystemCount() {
        if (tvSystemCount == null) return;
        int count = MessageCountHelper.getInstance().getSystemtMessgae();
        tvSystemCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7"; zero hides the badge.
        tvSystemCount.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * 首次加载会话：交给列表，并处理离线时的 @ 标记。
     */
    public void fristGetUserMessage(final ImportantMessageFragment fragment) {
        queryRecentContacts(fragment, true);
    }

    /**
     * 重新加载会话（下拉刷新、删除、切回本页）。
     */
    public void reGetUserMessage(final ImportantMessageFragment fragment) {
        queryRecentContacts(fragment, false);
    }

    /**
     * 会话列表的视图已绑定（它在 onCreateView 里就会调用 fristGetUserMessage）且还在页面上。
     */
    private boolean isAlive(ImportantMessageFragment fragment) {
        // Requires that the view is not destroyed, that the list is attached to an activity and
        // that its adapter exists.
        return !viewDestroyed && fragment != null && fragment.getActivity() != null && fragment.getAdapter() != null;
    }

    private void queryRecentContacts(final ImportantMessageFragment fragment, final boolean first) {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // The query is asynchronous, so the result is dropped if the view or the list went
                // away in the meantime.
                if (!isAlive(fragment)) return;
                // A failed or null result is reported as failure without touching the list; only
                // success replaces the data.
                boolean success = code == ResponseCode.RES_SUCCESS && result != null;
                List<RecentContact> list = result == null ? new ArrayList<RecentContact>() : result;
                if (success) {
                    fragment.setMessageData(list);
                    // Offline-message handling runs over the whole list only on the first load;
                    // reloads skip it.
                    if (first) for (RecentContact contact : list) fragment.updateOfflineMsg(contact);
                }
                // Called on both outcomes so the list can end its refresh state.
                fragment.onGetUserMessageResult(success);
                updateSystemCount();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMessage event) {
        if (isAlive(importantMessageFragment))
            reGetUserMessage(importantMessageFragment);
        updateSystemCount();
    }

    @Override
    public void onDestroyView() {
        // Marked before super.onDestroyView, so any callback during teardown already sees the view
        // as gone.
        viewDestroyed = true;
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }
}
