/*
 * Shows one post: the author, the text, the images or video, likes, follows, gifts and a paged
 * comment list. The view fields are not assigned in this class and must be set before initData
 * runs. initData sets up the comment list and calls loadDetail, which parses the post into detail
 * and, only if that works, calls showDetail and then loads comments page 1. Every action reads
 * detail, so onViewClicked ignores all but the back button until detail exists. Like, follow,
 * comment and gift change detail and the counters locally after the server call or the send,
 * instead of loading the post again.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.ChatHostCommunityBean;
import com.gartatix.ml.bean.DynamicListBean;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.ui.fragment.ReportFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.CommunityView.UserIconListView;
import com.gartatix.ml.view.HeaderView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.MyEditText;
import com.gartatix.ml.view.viewpager.LoopViewPager;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情：发布者、文字、图片/视频、点赞、关注、评论列表与发表评论、送礼、私聊、举报或删除自己的动态。
 */
public class CommunitySpecificActivity extends WCBaseActivity {
    private static final String FIND_ID = "findId";
    private static final int PAGE_SIZE = 20;

    /**
     * Package-private and never assigned here; they are expected to be set before initData runs.
     */
    HeaderView ivUser;
    TextView tvUserName;
    TextView tvContent;
    NineGridImageView grideImgageView;
    RecyclerView rcyCommunityComment;
    MyEditText etComment;
    TextView tvSendComment;
    CheckBox cbConcern;
    ImageView ivZan;
    TextView tvZanCount;
    UserIconListView rcyUser;
    TextView tvCommentCount;
    TextView tvSendGitfCount;
    TextView tvCommentAllCount;
    ImageView ivVaSendGift;
    ImageView ivPlayer;
    TextView tvVideoTime;
    LoopViewPager imagesViewPager;
    TextView un_read_comment;
    ImageView iv_host_level;
    RecyclerView rcy_tuijian;
    TextView tv_community_title;
    LoadingEmptyLayout loading;

    private String findId;
    /**
     * Null until loadDetail succeeds; every action method reads it without its own null check.
     */
    private DynamicListBean.ListBean detail;
    private BaseQuickAdapter<CommentBean, BaseViewHolder> commentAdapter;
    /**
     * The last comment page that loaded; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Set in showDetail; decides whether the share button deletes or reports.
     */
    private boolean isMe;

    public static void start(Activity activity, String findId) {
        Intent intent = new Intent(activity, CommunitySpecificActivity.class);
        intent.putExtra(FIND_ID, findId);
        activity.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_community_specific;
    }

    @Override
    public void initData() {
        findId = getStringValue(FIND_ID);
        tv_community_title.setText("动态详情");
        // The layout has sections this screen does not use, so they are hidden at start.
        rcy_tuijian.setVisibility(View.GONE);
        grideImgageView.setVisibility(View.GONE);
        un_read_comment.setVisibility(View.GONE);
        rcyUser.instatnce();
        rcyCommunityComment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_community_comment, new ArrayList<CommentBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean item) {
                bindComment(helper, item);
            }
        };
        // Opens the comment's own detail screen, keyed by its numeric commentId.
        commentAdapter.setOnItemClickListener((adapter, view, position) ->
                CommentSpecificActivity.start(this, String.valueOf(commentAdapter.getItem(position).getCommentId())));
        // Load-more always asks for the page after the last one that succeeded.
        commentAdapter.setOnLoadMoreListener(() -> loadComments(page + 1), rcyCommunityComment);
        rcyCommunityComment.setAdapter(commentAdapter);
        loadDetail();
    }

    /**
     * 评论行（动态详情和评论详情共用）。
     */
    static void bindComment(BaseViewHolder helper, CommentBean item) {
        GlideUtils.getInstance().loadImg(item.getIcon(), (ImageView) helper.getView(R.id.civ_header));
        helper.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
        helper.setText(R.id.tv_comment, item.getContent() == null ? "" : item.getContent());
        helper.setText(R.id.tv_time, item.getCreateTime() == null ? "" : item.getCreateTime());
    }

    private void loadDetail() {
        loading.showLoading();
        ApiManager.getDynamicDetail(findId, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                // A null parse result shows the empty state and skips the comment load.
                detail = GsonUtil.GsonToBean(data, DynamicListBean.ListBean.class);
                if (detail == null) {
                    loading.showEmpty();
                    return;
                }
                loading.showContent();
                showDetail();
                // Comments are loaded only after detail exists, so a failed detail load never
                // leaves a comment list without its post.
                loadComments(1);
            }

            @Override
            public void onFailed(int code, String msg) {
                loading.showError(msg, v -> loadDetail());
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void showDetail() {
        ivUser.setHeader(detail.getIcon());
        ivUser.setHost(detail.getIsHost());
        tvUserName.setText(detail.getNickName());
        tvContent.setText(detail.getFindTextContent());
        String levelPic = detail.getHostUserGradePic();
        // The level badge is hidden when there is no picture, yet the image load is still made.
        iv_host_level.setVisibility(TextUtils.isEmpty(levelPic) ? View.GONE : View.VISIBLE);
        GlideUtils.getInstance().loadImg(levelPic, iv_host_level);
        // Compared with the signed-in user's id; a post with a null userId counts as someone
        // else's.
        isMe = detail.getUserId() != null && detail.getUserId().equals(UserUtils.getUserInfo().getUserId());
        cbConcern.setVisibility(isMe ? View.GONE : View.VISIBLE);
        // Only isFollow == 1 shows as followed.
        cbConcern.setChecked(detail.getIsFollow() == 1);
        showLike();
        tvCommentCount.setText(String.valueOf(detail.getCommentNumber()));
        tvCommentAllCount.setText("全部评论(" + detail.getCommentNumber() + ")");
        tvSendGitfCount.setText(String.valueOf(detail.getGiftNumber()));

        // A sourceType of 2 means video; any other value is handled as images.
        final boolean isVideo = detail.getSourceType() == 2;
        final List<ChatHostCommunityBean.SourceBean> sources = detail.getSourceList() == null
                ? new ArrayList<ChatHostCommunityBean.SourceBean>() : detail.getSourceList();
        imagesViewPager.setVisibility(sources.isEmpty() ? View.GONE : View.VISIBLE);
        // The play icon needs both video type and at least one source, but the duration shows for
        // any video post.
        ivPlayer.setVisibility(isVideo && !sources.isEmpty() ? View.VISIBLE : View.GONE);
        tvVideoTime.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        tvVideoTime.setText(detail.getVideoTime() + "s");
        imagesViewPager.builder(new LoopViewPager.ViewPagerItemBuilder() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_community_image;
            }

            @Override
            public void initItemView(View view, Object viewData, int position) {
                ChatHostCommunityBean.SourceBean source = (ChatHostCommunityBean.SourceBean) viewData;
                ImageView image = view.findViewById(R.id.iv_image);
                // A video cell shows its cover image; an image cell shows the image itself.
                GlideUtils.getInstance().loadImg(isVideo ? source.getVideoImgUrl() : source.getFindSourceUrl(), image);
                image.setOnClickListener(v -> {
                    if (isVideo) {
                        PlayerVideoActivity.start(CommunitySpecificActivity.this, source.getVideoImgUrl(), source.getFindSourceUrl());
                    } else {
                        ArrayList<String> urls = new ArrayList<>();
                        // The viewer gets every image address and opens at the tapped position, so
                        // swiping works across all images.
                        for (ChatHostCommunityBean.SourceBean s : sources) urls.add(s.getFindSourceUrl());
                        com.gartatix.ml.util.bigpicture.ImageViewerActivity.start(CommunitySpecificActivity.this, urls, position);
                    }
                });
            }

            @Override
            public List<?> getDatas() {
                return sources;
            }
        });
    }

    private void showLike() {
        // isLike == 1 shows the liked icon; every other value shows the unliked one.
        ivZan.setImageResource(detail.getIsLike() == 1 ? R.mipmap.zan1 : R.mipmap.zan2);
        tvZanCount.setText(String.valueOf(detail.getLikeNumber()));
        rcyUser.setData(detail.getLikeUserIcons() == null ? new ArrayList<String>() : detail.getLikeUserIcons());
    }

    private void loadComments(final int toPage) {
        ApiManager.getDynamicComments(findId, toPage, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                // A null parse result becomes an empty page, so the list is still set and paging
                // still ends.
                List<CommentBean> list = GsonUtil.GsonToList(data, CommentBean.class);
                if (list == null) list = new ArrayList<>();
                // page moves only on success, so a failed load-more asks for the same page again.
                page = toPage;
                if (toPage == 1) commentAdapter.setNewData(list);
                else commentAdapter.addData(list);
                // A short page ends paging: 7 of 20 ends it, while exactly 20 asks for one more
                // page that may come back empty.
                if (list.size() < PAGE_SIZE) commentAdapter.loadMoreEnd(true);
                else commentAdapter.loadMoreComplete();
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed first page leaves the list as it was; only later pages mark load-more
                // as failed.
                if (toPage > 1) commentAdapter.loadMoreFail();
            }

            @Override
            public void onAfter() {
            }
        });
    }

    public void onViewClicked(View view) {
        // Back is handled before the detail check so the screen can be closed while the post is
        // still loading.
        if (view.getId() == R.id.iv_back) {
            hideSoftInputView(etComment);
            finish();
            return;
        }
        // Every other action needs detail and is ignored until the post has loaded.
        if (detail == null) return;
        switch (view.getId()) {
            case R.id.iv_user:
                MyInfoActivity.start(detail.getUserId(), this);
                break;
            case R.id.tv_send_comment:
                sendComment();
                break;
            case R.id.cb_concern:
                concern(cbConcern.isChecked());
                break;
            case R.id.iv_zan:
                like();
                break;
            case R.id.iv_va_send_gift:
                sendGift();
                break;
            case R.id.un_read_comment:
                DynamicMsgsActivity.start(this);
                break;
            case R.id.open_chat:
                ChatActivity.start(this, detail.getUserId());
                break;
            case R.id.iv_share:
                // 自己的动态可删除（删除后关闭详情），别人的动态可举报
                if (isMe) ReportFragment.start(getSupportFragmentManager(), findId, true, v -> finish());
                else ReportFragment.start(getSupportFragmentManager(), findId);
                break;
        }
    }

    private void sendComment() {
        // Trimmed, so blank input is rejected before any request is sent.
        final String content = etComment.getText() == null ? "" : etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showInfo("请输入评论内容");
            return;
        }
        ApiManager.addDynamicComment(findId, content, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                etComment.setText("");
                hideSoftInputView(etComment);
                // The counters go up locally, then page 1 is reloaded so the new comment appears.
                detail.setCommentNumber(detail.getCommentNumber() + 1);
                tvCommentCount.setText(String.valueOf(detail.getCommentNumber()));
                tvCommentAllCount.setText("全部评论(" + detail.getCommentNumber() + ")");
                loadComments(1);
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

    /**
     * follow is the checkbox state after the tap; on failure the box is set back to !follow.
     */
    private void concern(final boolean follow) {
        String me = UserUtils.getUserInfo().getUserId();
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                detail.setIsFollow(follow ? 1 : 0);
                showInfo(follow ? "关注成功" : "已取消关注");
            }

            @Override
            public void onFailed(int code, String msg) {
                cbConcern.setChecked(!follow);
                showInfo(msg);
            }

            @Override
            public void onAfter() {
            }
        };
        if (follow) ApiManager.addConcern(me, detail.getUserId(), callback);
        else ApiManager.deleteConcern(me, detail.getUserId(), callback);
    }

    private void like() {
        // The requested state is the opposite of the current one: 1 becomes 0 and 0 becomes 1.
        final int isLike = detail.getIsLike() == 1 ? 0 : 1;
        ApiManager.communityLike(detail.getFindId(), isLike, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                detail.setIsLike(isLike);
                // Clamped at 0 so un-liking can never give a negative count.
                detail.setLikeNumber(Math.max(0, detail.getLikeNumber() + (isLike == 1 ? 1 : -1)));
                // Works on a copy and stores it back with setLikeUserIcons; remove drops only the
                // first matching icon.
                List<String> icons = detail.getLikeUserIcons() == null ? new ArrayList<String>() : new ArrayList<>(detail.getLikeUserIcons());
                String myIcon = UserUtils.getUserInfo().getIcon();
                if (isLike == 1) icons.add(0, myIcon);
                else icons.remove(myIcon);
                detail.setLikeUserIcons(icons);
                showLike();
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

    private void sendGift() {
        SendGiftFragment.start(getSupportFragmentManager(), detail.getUserId(), detail.getNickName(), new SendGiftFragment.SendGifInfo() {
            @Override
            public void sendGift(GiftListInfo info, int count) {
                // The IM send result is handed to showGift with the gift id and the message uuid.
                IMsendUtil.Instance().getgiftChatInfoTo(detail.getUserId(), info.getEffect(), info.getIcon(), info.getGiftName(),
                        String.valueOf(count), String.valueOf(info.getGiftId()), info.getAppearanceStyle(),
                        (message, isSuccess) -> showGift(info.getGiftId(), message.getUuid()));
                // The gift counter and the success toast come right after the send is started, not
                // after the IM callback.
                detail.setGiftNumber(detail.getGiftNumber() + count);
                tvSendGitfCount.setText(String.valueOf(detail.getGiftNumber()));
                showInfo("赠送成功");
            }

            @Override
            public void onCloseRedPakcet() {
            }

            @Override
            public void onShowRedPakcet() {
            }
        });
    }

    /**
     * 一条动态评论（服务器 JSON 字段名），评论详情里的回复也是同样结构。
     */
    public static class CommentBean {
        private int commentId;
        private int findId;
        private String userId;
        private String nickName;
        private String icon;
        private String content;
        private String createTime;
        private List<CommentBean> replyList;

        public int getCommentId() {
            return commentId;
        }

        public int getFindId() {
            return findId;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<CommentBean> getReplyList() {
            return replyList;
        }
    }
}
