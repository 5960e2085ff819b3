/*
 * Bottom sheet that lists one video's comments page by page and lets the user post a new one.
 * onViewCreated reads the video id, wires the views and the adapter and asks for page 1. The
 * adapter's load-more hook asks for page + 1. load() moves page forward only after a reply
 * arrives, so after a failure the same page is requested again. send() posts the text, then puts
 * the comment from the reply at the top of the list. showCount keeps the count text and the empty
 * label in step with the adapter's data.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.event.VideoComentNumEvent;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.util.DateUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 小视频的评论（底部弹出）：评论列表（最新在前，滑到底加载下一页），底部输入框发表评论。
 * 发表成功后把新的评论总数以 VideoComentNumEvent 发出，视频页据此更新评论数。
 */
public class CommentDialogFragment extends BottomSheetDialogFragment {
    /**
     * Bundle keys under which getInstance stores its arguments.
     */
    private static final String VIDEO_ID = "videoId";
    private static final String TYPE = "type";
    /**
     * Number of comments asked for per request; a reply with fewer than this counts as the last
     * page.
     */
    private static final int PAGE_SIZE = 20;

    private int videoId;
    /**
     * Last page that loaded successfully, counting from 1.
     */
    private int page = 1;
    private TextView tvCount;
    private TextView tvEmpty;
    private EditText etComment;
    private RecyclerView rvComment;
    private BaseQuickAdapter<CommentBean, BaseViewHolder> adapter;

    /**
     * @param videoId 小视频 id
     * @param type    评论对象类型，0 小视频
     */
    public static CommentDialogFragment getInstance(int videoId, int type) {
        // The arguments go into a Bundle, so they survive when the system recreates the fragment.
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(VIDEO_ID, videoId);
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 输入框随键盘上移
        if (dialog.getWindow() != null) dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to video id 0.
        videoId = getArguments() == null ? 0 : getArguments().getInt(VIDEO_ID);
        tvCount = view.findViewById(R.id.tv_comment_count);
        tvEmpty = view.findViewById(R.id.tv_comment_empty);
        etComment = view.findViewById(R.id.et_comment);
        rvComment = view.findViewById(R.id.rv_comment);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_send).setOnClickListener(v -> send());
        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_video_comment, new ArrayList<CommentBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean item) {
                GlideUtils.getInstance().loadImg(item.icon, (ImageView) helper.getView(R.id.civ_comment_header));
                helper.setText(R.id.tv_comment_name, item.nickName == null ? "" : item.nickName);
                helper.setText(R.id.tv_comment_content, item.content == null ? "" : item.content);
                // createTime is read as epoch milliseconds. Zero or a negative value shows no
                // time.
                helper.setText(R.id.tv_comment_time, item.createTime <= 0 ? "" : DateUtil.formatDate(new Date(item.createTime), "MM-dd HH:mm"));
                helper.getView(R.id.civ_comment_header).setOnClickListener(v -> {
                    // The profile opens only while the fragment is attached to an Activity and the
                    // comment has a user id.
                    if (getActivity() != null && item.userId != null) MyInfoActivity.start(item.userId, getActivity());
                });
            }
        };
        adapter.setOnLoadMoreListener(() -> load(page + 1), rvComment);
        rvComment.setAdapter(adapter);
        // Shows a count of 0 and the empty label until the first page arrives.
        showCount(0);
        load(1);
    }

    private void load(final int toPage) {
        ApiManager.getVideoCommentList(videoId, toPage, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // A reply that arrives after the view is gone is dropped.
                if (adapter == null || getView() == null) return;
                List<CommentBean> list = null;
                int total = 0;
                try {
                    JSONObject o = new JSONObject(data);
                    total = o.optInt("total");
                    list = GsonUtil.GsonToList(o.optString("data", "[]"), CommentBean.class);
                } catch (Exception ignored) {
                }
                if (list == null) list = new ArrayList<>();
                page = toPage;
                // Page 1 replaces the whole list; later pages are appended.
                if (toPage == 1) adapter.setNewData(list);
                else adapter.addData(list);
                // Example: with 20 per page, a reply of 7 ends loading more. A reply of exactly 20
                // keeps it open, even if the next page turns out empty. loadMoreEnd(true) hides
                // the end footer.
                if (list.size() < PAGE_SIZE) adapter.loadMoreEnd(true);
                else adapter.loadMoreComplete();
                // Shows the server's total rather than the number of rows loaded so far.
                showCount(total);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (adapter == null) return;
                // A failed later page marks load-more as failed, so the adapter can offer another
                // try; a failed first page only shows the message.
                if (toPage > 1) adapter.loadMoreFail();
                else ToastUtils.showToast(getContext(), msg);
            }
        });
    }

    private void send() {
        final String content = etComment.getText().toString().trim();
        // Text that is blank after trimming stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext(), "请输入评论内容");
            return;
        }
        // The input stays disabled while the request is running, so the same text cannot be sent
        // twice. onAfter enables it again.
        etComment.setEnabled(false);
        ApiManager.addVideoComment(videoId, content, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                int num;
                CommentBean comment;
                try {
                    JSONObject o = new JSONObject(data);
                    num = o.optInt("commentNum");
                    comment = GsonUtil.GsonToBean(o.optString("comment"), CommentBean.class);
                } catch (Exception e) {
                    // A reply that cannot be parsed leaves the list, the count and the input
                    // unchanged, and no event is posted.
                    return;
                }
                // Posted before the view check, so listeners get the new count even if the sheet
                // was closed meanwhile.
                EventBus.getDefault().post(new VideoComentNumEvent(num));
                if (adapter == null || getView() == null) return;
                etComment.setText("");
                KeyboardUtils.hideKeyboard(etComment);
                if (comment != null) {
                    // Inserted at position 0 and scrolled to, matching the newest-first order of
                    // the pages.
                    adapter.addData(0, comment);
                    rvComment.scrollToPosition(0);
                }
                showCount(num);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(getContext(), msg);
            }

            @Override
            public void onAfter() {
                if (etComment != null) etComment.setEnabled(true);
            }
        });
    }

    private void showCount(int total) {
        tvCount.setText(total + "条评论");
        // The empty label follows the loaded rows, not the total, so it hides as soon as any
        // comment is in the list.
        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 一条评论
     */
    public static class CommentBean {
        /**
         * The adapter reads these private fields directly, which Java allows because the adapter
         * is inside the enclosing class.
         */
        private String userId;
        private String nickName;
        private String icon;
        private String content;
        private long createTime;
    }
}
