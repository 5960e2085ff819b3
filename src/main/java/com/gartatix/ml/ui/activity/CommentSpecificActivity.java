/*
 * Shows one comment and its replies, lets the user post a reply, and links to the comment's author
 * and to the post it belongs to. The comment id passes through the Intent extra from start to
 * initData. loadComment fetches the comment with its replies, fills the header views, and replaces
 * the reply list, whose rows are drawn by the shared bindComment of CommunitySpecificActivity. A
 * successful reply clears the input and loads the comment again to show the new reply.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.ArrayList;

/**
 * 评论详情：一条评论和它的回复，可以回复，也可以打开评论所在的动态。
 */
public class CommentSpecificActivity extends WCBaseActivity {
    /**
     * The key is used by both start and initData, so the two must agree.
     */
    private static final String COMMENT_ID = "commentId";
    private String commentId;
    private CommunitySpecificActivity.CommentBean comment;
    private BaseQuickAdapter<CommunitySpecificActivity.CommentBean, BaseViewHolder> replyAdapter;
    private LoadingEmptyLayout loading;
    private EditText etReply;

    public static void start(Activity activity, String commentId) {
        Intent intent = new Intent(activity, CommentSpecificActivity.class);
        intent.putExtra(COMMENT_ID, commentId);
        activity.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_comment_specific;
    }

    @Override
    public void initData() {
        // Read before any view setup because loadComment, called at the end, needs it.
        commentId = getStringValue(COMMENT_ID);
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText("评论详情");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(v -> finish());
        loading = findViewById(R.id.loading);
        etReply = findViewById(R.id.et_reply);
        RecyclerView rv = findViewById(R.id.rcy_reply);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Replies use the same bean and row binder as the post's comment list, so both screens
        // draw comments the same way.
        replyAdapter = new BaseQuickAdapter<CommunitySpecificActivity.CommentBean, BaseViewHolder>(R.layout.item_community_comment, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommunitySpecificActivity.CommentBean item) {
                CommunitySpecificActivity.bindComment(helper, item);
            }
        };
        rv.setAdapter(replyAdapter);
        findViewById(R.id.tv_send_reply).setOnClickListener(v -> reply());
        findViewById(R.id.tv_open_dynamic).setOnClickListener(v -> {
            // comment is null until the first load succeeds, so these clicks do nothing before
            // then.
            if (comment != null) CommunitySpecificActivity.start(this, String.valueOf(comment.getFindId()));
        });
        findViewById(R.id.civ_comment_header).setOnClickListener(v -> {
            if (comment != null) MyInfoActivity.start(comment.getUserId(), this);
        });
        loadComment();
    }

    private void loadComment() {
        // Runs on every load, including the reload after a reply, so the content is briefly
        // replaced by the loading view.
        loading.showLoading();
        ApiManager.getCommentDetail(commentId, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                // A null parse result shows the empty state, and the header views are left
                // untouched.
                comment = GsonUtil.GsonToBean(data, CommunitySpecificActivity.CommentBean.class);
                if (comment == null) {
                    loading.showEmpty();
                    return;
                }
                loading.showContent();
                GlideUtils.getInstance().loadImg(comment.getIcon(), (ImageView) findViewById(R.id.civ_comment_header));
                ((TextView) findViewById(R.id.tv_comment_name)).setText(comment.getNickName());
                ((TextView) findViewById(R.id.tv_comment_content)).setText(comment.getContent());
                ((TextView) findViewById(R.id.tv_comment_time)).setText(comment.getCreateTime());
                // A missing reply list becomes an empty one so setNewData always gets a list.
                replyAdapter.setNewData(comment.getReplyList() == null ? new ArrayList<>() : comment.getReplyList());
            }

            @Override
            public void onFailed(int code, String msg) {
                // The error view's retry calls this method again, with the same commentId.
                loading.showError(msg, v -> loadComment());
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void reply() {
        // Trimmed first, so input made only of spaces counts as empty and sends nothing.
        String content = etReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showInfo("请输入回复内容");
            return;
        }
        ApiManager.replyComment(commentId, content, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                etReply.setText("");
                hideSoftInputView(etReply);
                // The whole comment is reloaded instead of appending the reply locally, so the
                // list shows the server's order and fields.
                loadComment();
            }

            @Override
            public void onFailed(int code, String msg) {
                showInfo(msg);
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
