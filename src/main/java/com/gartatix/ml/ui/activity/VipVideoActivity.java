/*
 * Shows one video entry passed in through the intent. It plays the clip in a looping player with
 * its cover as the thumbnail, and fills in the owner's city, nickname, online state, per-minute
 * price, description, like count and comment count. Follow and call controls are hidden when the
 * viewer owns the video, and depending on follow and online state. Follow and like requests that
 * succeed, and comment-count events received over EventBus, update the screen and then post a
 * VipVideoRefreshEvent carrying the position given to start, so a listener elsewhere can update
 * its own copy of the entry. The view fields are filled by VipVideoActivity_ViewBinding, which
 * also routes clicks to onViewClicked.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.common.CallPhoneUtils2;
import com.gartatix.ml.event.VideoComentNumEvent;
import com.gartatix.ml.event.VipVideoRefreshEvent;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.player.CustomView.MyStandardGSYVideoPlayer;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.CommentDialogFragment;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VipVideoActivity extends BaseActivity {

    /**
     * View fields below are assigned by VipVideoActivity_ViewBinding and set back to null by its
     * unbind.
     */
    MyStandardGSYVideoPlayer videoPlayer;
    ImageView ivIconStart;
    ImageView ivPic;
    CircleImageView civHeader;
    ImageView ivConcern;
    ImageView ivZan;
    TextView tvZanNum;
    LinearLayout llZan;
    TextView tvComment;
    LinearLayout llComment;
    TextView tvCity;
    TextView tvNickname;
    ImageView ivState;
    TextView tvState;
    LinearLayout llState;
    TextView tvPrice;
    TextView tvDesc;
    ImageView ivVideo;
    LinearLayout llBottom;
    ImageView layoutTopbarIvLeft;
    /**
     * Read from the intent in initView; every label and every action on this screen uses it.
     */
    private VideoListBean videoListBean;
    /**
     * Index passed in by the caller, defaulting to 0 when the extra is absent; it is echoed back
     * in each VipVideoRefreshEvent so the receiver knows which entry changed.
     */
    private int position;

    /**
     * The extra keys "videoListBean" and "pos" must match the keys read in initView.
     */
    public static void start(Activity activity, VideoListBean videoListBean, int pos) {
        Intent intent = new Intent(activity, VipVideoActivity.class);
        intent.putExtra("videoListBean", videoListBean);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        // The transparent status bar lets the video draw under it; keyboardEnable(true) is turned
        // off again in onViewClicked before the comment dialog opens.
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .keyboardEnable(true)
                .init();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_vip_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        // Callers must supply the bean, because the rest of initView dereferences it without a
        // null check.
        videoListBean = getIntent().getParcelableExtra("videoListBean");
        position = getIntent().getIntExtra("pos", 0);

        //封面展示
        ImageView imageView = new ImageView(this);
        // The cover is loaded into an ImageView built in code and handed to the player as its
        // thumbnail; thumbnail(0.05f) first shows a copy at 5% size while the full image loads.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //Glide 加载图片简单用法
        Glide.with(this).load(videoListBean.getCoverUrl()).
                thumbnail(0.05f)
                .dontAnimate()
                .into(imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setHideKey(true);
        videoPlayer.setLooping(true);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setIsTouchWiget(false);

        // The second argument enables caching while playing, and the title is left empty.
        videoPlayer.setUp(videoListBean.getVidUrl(), true, "");

        // Only onPrepared acts: it hides the start-icon overlay once playback is ready. All other
        // callbacks are empty.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                ivIconStart.setVisibility(View.GONE);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });

        tvCity.setText(videoListBean.getCity());
        tvNickname.setText(videoListBean.getNickName());

        String state;
        // lineStatus 0 gives a red icon and "offline", 1 gives a green icon and "online", and any
        // other value, such as 2, gives a grey icon and "do not disturb".
        if (videoListBean.getLineStatus() == 0) {
            ivState.setImageResource(R.mipmap.statered);
            state = "离线";
        } else if (videoListBean.getLineStatus() == 1) {
            ivState.setImageResource(R.mipmap.stategreen);
            state = "在线";
        } else {
            ivState.setImageResource(R.mipmap.stategrey);
            state = "勿扰";
        }
        tvState.setText(state);

        tvPrice.setText(videoListBean.getVideoPrice() + "寻币/分钟");
        tvDesc.setText(videoListBean.getDescribe());
        GlideUtil.loadUserHeaderImage(videoListBean.getIcon(), this, civHeader);

        // The like count is stored as text, and addZan later parses this text back to compute the
        // new count.
        tvZanNum.setText(videoListBean.getLove() + "");
        tvComment.setText(videoListBean.getCommentNum() + "");
        ivZan.setImageResource(videoListBean.isUserLike() ? R.mipmap.zan_click : R.mipmap.zan_noclick);

        // The viewer's id is compared as a string with the owner's numeric id. When it is null,
        // neither ivVideo nor ivConcern is changed, so both keep their layout visibility.
        String myUserId = UserUtils.getUserInfo().getUserId();

        // The call icon shows only when the viewer is not the owner and the owner's lineStatus is
        // 1.
        if (myUserId != null) {
            if (myUserId.equals(String.valueOf(videoListBean.getUserId()))) {
                ivVideo.setVisibility(View.GONE);
            } else {
                if (videoListBean.getLineStatus() == 1) {
                    ivVideo.setVisibility(View.VISIBLE);
                } else {
                    ivVideo.setVisibility(View.GONE);
                }

            }
        }

        if (myUserId != null) {
            if (myUserId.equals(String.valueOf(videoListBean.getUserId()))) {
                ivConcern.setVisibility(View.GONE);
            } else {
                // The follow icon hides once the viewer already follows the owner; addConcern also
                // hides it after a successful follow.
                ivConcern.setVisibility(videoListBean.isUserFollow() ? View.GONE : View.VISIBLE);
            }
        }

        if (videoListBean.getLineStatus() == 1) {
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setVisibility(View.GONE);
        }

        if (videoListBean.getLineStatus() == 1) {
            // The state row is visible only when lineStatus is 1.
            llState.setVisibility(View.VISIBLE);
        } else {
            llState.setVisibility(View.GONE);
        }

        // Starts playback using the URL given to setUp above.
        videoPlayer.startPlayLogic();

    }

    @Override
    public void initData() {

    }


    /**
     * Single click handler for all six views wired in VipVideoActivity_ViewBinding; it dispatches
     * on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.civ_header:
                MyInfoActivity.start(String.valueOf(videoListBean.getUserId()), this);
                break;
            case R.id.iv_concern:
                addConcern(String.valueOf(videoListBean.getUserId()));
                break;
            case R.id.ll_zan:
                addZan(videoListBean.getVideoId());
                break;
            case R.id.ll_comment:
                try {
                    // Turns off the bar's keyboard adjustment before showing the comment dialog.
                    // Any exception from this or from showing the dialog is only logged.
                    mImmersionBar.keyboardEnable(false).init();
                    CommentDialogFragment.getInstance(videoListBean.getVideoId(), 0).
                            show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    Log.e(e.getMessage());
                }
                break;
            case R.id.iv_video:
                // The call button goes straight to CallPhoneUtils2, without the state and balance
                // checks in loadWallet.
                CallPhoneUtils2.Instance().callPhone(VipVideoActivity.this, String.valueOf(videoListBean.getUserId()), false, null);
                break;
        }
    }

    /**
     * 关注
     *
     * @param userId
     */
    public void addConcern(String userId) {

        // On success, hides the follow icon and posts a type-1 refresh event with the follow flag,
        // the owner id and the position. On failure, shows the server message.
        ApiManager.addConcern(UserUtils.getUserInfo().getUserId(), userId, new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onSuccess(String result) {
                showToast("关注成功");
                ivConcern.setVisibility(View.GONE);
                VipVideoRefreshEvent vipVideoRefreshEvent = new VipVideoRefreshEvent(1);
                vipVideoRefreshEvent.setUserFollow(true);
                vipVideoRefreshEvent.setUserId(videoListBean.getUserId());
                vipVideoRefreshEvent.setPos(position);
                EventBus.getDefault().post(vipVideoRefreshEvent);
            }

            @Override
            public void onFailed(int status, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 视频点赞
     */
    public void addZan(int videoId) {

        // The server toggles the like. A "missage" value of "add" means the video is now liked;
        // any other value means the like was removed. A null result, a missing key or invalid JSON
        // skips the early return and shows the server-error toast. Failures are not reported.
        ApiManager.addZan(videoId, new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("missage")) {
                            if ("add".equals(jsonObject.getString("missage"))) {
                                // Works from the displayed count rather than the bean. Example:
                                // the label shows "12" and the response is "add", so the count
                                // becomes 13, the icon turns to the clicked image, and a type-2
                                // event carries 13.
                                int num = Integer.parseInt(tvZanNum.getText().toString().trim());
                                ivZan.setImageResource(R.mipmap.zan_click);

                                num++;
                                tvZanNum.setText(""+num);
                                showToast("点赞成功");

                                VipVideoRefreshEvent vipVideoRefreshEvent = new VipVideoRefreshEvent(2);
                                vipVideoRefreshEvent.setUserLike(true);
                                vipVideoRefreshEvent.setLove(num);
                                vipVideoRefreshEvent.setPos(position);
                                EventBus.getDefault().post(vipVideoRefreshEvent);
                            } else {
                                int num = Integer.parseInt(tvZanNum.getText().toString().trim());
                                ivZan.setImageResource(R.mipmap.zan_noclick);
                                // Removing a like never takes the count below zero: "0" stays 0,
                                // while "12" becomes 11.
                                if (num > 0) {
                                    num--;
                                }
                                tvZanNum.setText("" + num);


                                showToast("取消点赞");
                                VipVideoRefreshEvent vipVideoRefreshEvent = new VipVideoRefreshEvent(2);
                                vipVideoRefreshEvent.setUserLike(false);
                                vipVideoRefreshEvent.setLove(num);
                                vipVideoRefreshEvent.setPos(position);
                                EventBus.getDefault().post(vipVideoRefreshEvent);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showToast("服务器异常");
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }

    /**
     * Runs on the main thread when a VideoComentNumEvent is delivered. It updates both the label
     * and the bean, then forwards the count as a type-3 refresh event with this screen's position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoComentNumEvent v) {
        tvComment.setText(v.getCommentNum() + "");
        videoListBean.setCommentNum(v.getCommentNum());

        VipVideoRefreshEvent vipVideoRefreshEvent = new VipVideoRefreshEvent(3);
        vipVideoRefreshEvent.setCommentNum(v.getCommentNum());
        vipVideoRefreshEvent.setPos(position);
        EventBus.getDefault().post(vipVideoRefreshEvent);
    }

    /**
     * 检查余额，如果余额不足，跳出充值框，余额足够直接打视频电话
     */
    public void loadWallet(String userId) {

        ApiManager.getUserState(userId, new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onSuccess(String result) {

                if (TextUtil.isNull(result)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("receiveVideo") && jsonObject.has("lineStatus")) {
                        boolean receiveVideo = jsonObject.getBoolean("receiveVideo");
                        int lineStatus = jsonObject.getInt("lineStatus");

                        if (receiveVideo && (lineStatus == 1)) {
                            //判断寻币余额
                            ApiManager.getUserWallet(UserUtils.getUserInfo().getUserId(), new SimpleCallback() {
                                @Override
                                public void onBefore() {

                                }

                                @Override
                                public void onAfter() {

                                }

                                @Override
                                public void onSuccess(String result) {

                                    UserWalletBean walletBean = GsonUtil.GsonToBean(result, UserWalletBean.class);
                                    // Compares the deposit with the price parsed as an int.
                                    // Example: a deposit of 50 and a price of "30" give true and
                                    // start the call; a deposit of 20 opens the top-up prompt.
                                    boolean hasEnoughBalance = walletBean.getDeposit() >= Integer.parseInt(videoListBean.getVideoPrice());
                                    startVideo(hasEnoughBalance);
                                }

                                @Override
                                public void onFailed(int status, String msg) {
                                    showToast(msg);
                                }
                            });
                        } else if (!receiveVideo) {
                            showToast("对方拒绝接受视频");
                        } else if (lineStatus == 2) {
                            showToast("对方状态繁忙");
                        } else if (lineStatus == 0) {
                            showToast("对方已经离线");
                        } else {
                            showToast("对方拒绝接受视频");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int status, String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * With enough balance, starts an outgoing video call to the owner. Otherwise it asks whether
     * to top up now.
     */
    public void startVideo(boolean hasEnoughBalance) {
        if (hasEnoughBalance) {
            //发起视频呼叫
            VideoChatActivity.outgoingCall(this, String.valueOf(videoListBean.getUserId()), AVChatType.VIDEO.getValue(), 1);
        } else {
            // The negative button has no listener, so it only dismisses. The positive button opens
            // the purchase dialog, which cannot be closed by touching outside it.
            new MyConfirmDialog(VipVideoActivity.this).builder()
                    .setTitle("您的寻币余额不足")
                    .setNegative("稍后充值", null)
                    .setPositive("充值金币", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new BuyGoldDialog(VipVideoActivity.this).builder().setCanceledOnTouchOutside(false).show();
                        }
                    }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player when the screen leaves the foreground, and onResume resumes it.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Exposes the bar so other code can change the keyboard setting that onViewClicked turns off.
     */
    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by GSYVideoManager, including this screen's player.
        GSYVideoManager.releaseAllVideos();
    }
}
