/*
 * Shows a post-call rating screen for a user. It reads the user id, name, avatar URL and chat id
 * from the launching Intent and shows the name and avatar. After a 3-second delay it fetches the
 * chat's duration and spend, and replaces a loading spinner with either a result panel or a
 * failure panel. A RatingBar reveals the label grid and the submit button once the rating reaches
 * 1. The label list is fetched from the server and, when non-empty, fills a two-column grid.
 * Submitting sends the rating and the selected label ids, then finishes. The screen also finishes
 * itself on back or when stopped.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.ChatSpend;
import com.gartatix.ml.bean.LabelBean;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.adapter.LabelListAdapter;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.view.CircleImageView;
import com.vector.update_app.utils.DrawableUtil;

import java.util.List;

public class CommentImpressionActivity extends WCBaseActivity {

    /**
     * Extra keys shared by start(), which writes the Intent, and getIntentData(), which reads it
     * back.
     */
    public static final String USERID = "userId";
    public static final String USERNAME = "username";
    public static final String IMGURL = "imgUrl";
    public static final String SEX = "sex";
    public static final String CHATID = "chatId";
    public static final String TIME = "time";
    public static final String MONEY = "money";

    /**
     * runnable holds the delayed chat-spend request so onDestroy can cancel it. handler is created
     * while the activity is constructed, so the request runs on that thread's looper.
     */
    Runnable runnable;
    Handler handler = new Handler();
    /*******************数据相关************************/
    String userId;


    /*******************UI相关************************/
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.lable_rlv)
    RecyclerView labelRlv;

    @BindView(R.id.bt_commit)
    Button btCommitComment;
    @BindView(R.id.tv_name)
    TextView tvCommentName;

    @BindView(R.id.tv_call_duration)
    TextView tvCallDuration;
    @BindView(R.id.tv_call_money)
    TextView tvCallMoney;

    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.ll_loading)
    View ll_loading;
    @BindView(R.id.ll_result)
    View ll_result;
    @BindView(R.id.ll_fail)
    View ll_fail;
    @BindView(R.id.tv_start_info)
    View tv_start_info;


    /*******************Adapter************************/
    private LabelListAdapter mLableAdapter;

    /**
     * chatId is written as a long extra; getIntentData reads it back with a default of 0, and a 0
     * value later suppresses the spend request.
     */
    public static void start(Context context, String userId, String userName, String imgUrl, int sex, long chatId, String time, int money) {
        Intent intent = new Intent(context, CommentImpressionActivity.class);
        intent.putExtra(USERID, userId);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(IMGURL, imgUrl);
        intent.putExtra(CHATID, chatId);
        intent.putExtra(SEX, sex);
        intent.putExtra(TIME, time);
        intent.putExtra(MONEY, money);
        context.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_commentimpression;
    }

    /**
     * Back always closes the screen without submitting anything, and returns true.
     */
    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImmersionBar.with(this).titleBar(R.id.fl_top).statusBarDarkFont(true).init();
    }

    /**
     * Finishing on stop means that leaving the app or covering this screen discards it, together
     * with any rating not yet submitted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Cancels the pending 3-second fetch so it cannot run after destroy; nulling runnable makes a
     * repeat of this check do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Order matters here. getIntentData sets the userId the submit button reads, and
     * initSubmitButton styles the button before updateLabelList hands it to the adapter.
     */
    @Override
    public void initData() {
        getIntentData();
        initSubmitButton();
        updateLabelList();
        // The listener only toggles visibility. A rating of 0 hides the labels and the submit
        // button, while any value of 1 or more (for example 3.0) shows them.
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            AppLog.printDebug("current rating__" + rating);
            if (rating >= 1) {
                labelRlv.setVisibility(View.VISIBLE);
                btCommitComment.setVisibility(View.VISIBLE);
            } else {
                labelRlv.setVisibility(View.GONE);
                btCommitComment.setVisibility(View.GONE);
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no Intent, userId stays null, so the submit button just closes the screen; no spend
        // request is scheduled and the loading animation is never started.
        if (intent == null) return;
        userId = intent.getStringExtra(USERID);
        String userName = intent.getStringExtra(USERNAME);
        String userImgUrl = intent.getStringExtra(IMGURL);
        long chatId = intent.getLongExtra(CHATID, 0);

        tvCommentName.setText(userName == null ? "" : userName);
        Glide.with(this).load(userImgUrl).into(ivUserIcon);

        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
        iv_loading.setAnimation(loadAnimation);
        iv_loading.startAnimation(loadAnimation);

        // The fetch is deferred 3000 ms while the spinner runs. chatId is captured from the
        // Intent, and a missing extra (0) makes getChatSpend return at once, leaving the loading
        // panel on screen.
        runnable = () -> {
            getChatSpend(chatId);
        };
        handler.postDelayed(runnable, 3000);
        // Tapping the start info opens EnergyDetailedActivity with the argument 2.
        tv_start_info.setOnClickListener(v -> EnergyDetailedActivity.startActivity(this, 2));
        tvCommentName.setText(userName == null ? "" : userName);
    }

    private void getChatSpend(long chatId) {
        // 0 is the default value when the extra is absent, and it is treated as having no chat to
        // look up.
        if (chatId == 0) return;
        ApiManager.getChatSend("" + chatId, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                // Skips the UI update when the response arrives after the screen has started
                // finishing.
                if (isFinishing()) return;
                ChatSpend chatSpend = GsonUtil.GsonToBean(result, ChatSpend.class);
                // A body that parses to null still shows the result panel, because setchatData
                // falls back to "00:00" and "0".
                setchatData(chatSpend);
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the loading panel is swapped for the failure panel instead of the
                // result panel.
                ll_loading.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter() {
                iv_loading.clearAnimation();
            }

            @Override
            public void onBefore() {
            }
        });
    }

    /**
     * Builds the display strings from the result. For example, callTime "12:30" with spend "40"
     * gives "通话时长 12:30" and "40 寻币".
     */
    private void setchatData(ChatSpend result) {
        if (result == null) {
            result = new ChatSpend();
            result.setCallTime("00:00");
            result.setSpend("0");
        }
        ll_loading.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        tvCallDuration.setText(new StringBuilder(50).append("通话时长 ").append(result.getCallTime()).toString());
        tvCallMoney.setText(new StringBuilder(50).append(result.getSpend()).append(" 寻币").toString());
    }

    /**
     * Builds a rounded background whose radius is 20dp converted to pixels, using the primary
     * colour when enabled and grey otherwise. The empty state set must come after state_enabled,
     * because StateListDrawable uses the first entry that matches.
     */
    private void initSubmitButton() {
        int radius = DensityUtil.dip2px(20, this);
        int enableColor = getResources().getColor(R.color.colorPrimary);
        int disabkbleColor = getResources().getColor(R.color.gray);
        int txtOffColor = getResources().getColor(R.color.gray_33);
        GradientDrawable enableDrawable = DrawableUtil.getSolidRectDrawable(radius, enableColor);
        GradientDrawable disableDrawable = DrawableUtil.getSolidRectDrawable(radius, disabkbleColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
        drawable.addState(new int[]{}, disableDrawable);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        };
        // The text colours pair with the states by index: enabled gets gray_33, and every other
        // state gets white.
        int[] colors = new int[]{
                txtOffColor, Color.WHITE
        };
        ColorStateList stateList = new ColorStateList(states, colors);
        btCommitComment.setTextColor(stateList);
        btCommitComment.setBackground(drawable);
        // Without a userId the click only closes the screen. Otherwise it sends the labels and
        // finishes at once, without waiting for a reply.
        btCommitComment.setOnClickListener(v -> {
            if (userId == null) {
                finish();
                return;
            }
            submitHostLabel(userId);
            finish();
        });
    }

    /**
     * Sends nothing when the label list never loaded or came back empty, so in that case the
     * rating itself is not submitted either.
     */
    private void submitHostLabel(String userId) {
        // the label list may not have loaded, leaving no adapter
        if (mLableAdapter == null) return;
        List<LabelBean> dataList = mLableAdapter.getItems();
        if (dataList == null || dataList.size() == 0) return;
        StringBuilder labelIds = new StringBuilder();
        // Joins the ids of selected, non-null items with commas. For example, selected ids 3 and 7
        // build "3,7,", and the trailing comma is removed below; with nothing selected the string
        // stays empty.
        for (int i = 0; i < dataList.size(); i++) {
            LabelBean item = dataList.get(i);
            if (item != null && item.isSelected()) {
                labelIds.append(item.getLabelId());
                labelIds.append(",");
            }
        }
        if (labelIds.length() > 0)
            labelIds.deleteCharAt(labelIds.length() - 1);
        // The float rating is cast to int, which truncates it toward zero, so 3.5 is sent as 3.
        ApiManager.submitLabel(userId, (int) mRatingBar.getRating(), labelIds.toString());
    }

    /**
     * Each non-empty response sets a fresh layout manager and adapter. An empty or unparsable list
     * leaves mLableAdapter null, which submitHostLabel treats as nothing to send.
     */
    private void updateLabelList() {

        ApiManager.getHostLabelList(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<LabelBean> labelList = GsonUtil.GsonToList(result, LabelBean.class);
                if (labelList != null && labelList.size() > 0) {
                    labelRlv.setLayoutManager(new GridLayoutManager(CommentImpressionActivity.this, 2));
                    mLableAdapter = new LabelListAdapter(CommentImpressionActivity.this, labelList);
                    // Hands the adapter the submit button, whose enabled and disabled styling
                    // initSubmitButton has already set up.
                    mLableAdapter.setButton(btCommitComment);
                    labelRlv.setAdapter(mLableAdapter);
                }
            }
        });

    }

}
