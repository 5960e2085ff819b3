/*
 * Parallel base to BaseActivity for fragment-hosting screens, without the gift animation helper.
 * onCreate runs status bar, stack registration, binding, initView, initData and then the message
 * helpers in that order. An isShow flag, true only between onResume and onPause, limits message
 * and gift banners to the visible activity. Since the parent registers every instance with
 * EventBus, this keeps background activities from also drawing banners. Teardown mirrors
 * BaseActivity.
 */
package com.gartatix.ml.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftMessage;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.common.MessageNotification;
import com.gartatix.ml.im.MessageHelp.GiftMessageShowUtils;
import com.gartatix.ml.im.MessageHelp.MessageShowUtils;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.StatusBarUtil2;
import com.gartatix.ml.view.dialog.LoadingDialog;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentActivity extends BaseExtActivity {


    protected Context context;
    protected Dialog mLoadingDialog;
    private PopupWindow mRobotWindow;
    protected ImmersionBar mImmersionBar;
    MessageShowUtils messageShowUtils;//全局消息提示
    GiftMessageShowUtils giftMessageShowUtils;
    /**
     * True only between onResume and onPause; checked before any banner is shown.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Here the status bar is set up before binding and initView, which is earlier than in
        // BaseActivity.
        initImmersionBar();
        ActivityStack.registerActivity(this);
        ButterKnife.bind(this);
        initView();
        initData();
        // Runs after initData, so the banner helpers are null during subclass setup; the null
        // checks in the handlers cover events that arrive before this point.
        addMessage();
    }

    private void addMessage() {
        messageShowUtils = new MessageShowUtils();
        messageShowUtils.getView(this);
        giftMessageShowUtils = new GiftMessageShowUtils();
        giftMessageShowUtils.getView(this);
    }


    /**
     * 沉浸式样式设置
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    public void changeStateBarColor() {
        StatusBarUtil2.setColorNoTranslucent(this, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }


    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRobotWindow != null && mRobotWindow.isShowing()) {
            mRobotWindow.dismiss();
        }
        // Cleared before the banner is stopped, so an event arriving after this point is ignored.
        isShow = false;

        messageShowUtils.onstop();
        MobclickAgent.onPause(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already unregistered from EventBus, so no gift event reaches the
        // helper after it is destroyed.
        giftMessageShowUtils.onDestroy();
        ActivityStack.unRegisterActivity(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    public void dismissLoadingDialog() {
        // The reference is dropped only when the dialog was still showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Does nothing while finishing. Back cancels the dialog, but an outside touch does not.
     */
    public void showLoadingDialog(String msg) {
        if (isFinishing()) return;
        mLoadingDialog = LoadingDialog.createLoadingDialog(this, msg);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRecentContact(RecentContact message) {
        //过滤音视频通话通知
        if (message.getMsgType().equals(MsgTypeEnum.avchat)) return;
        MessageNotification.showNotification(message);
    }

    //全局展示消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftMessage(GiftMessage giftMessage) {
        // Both a helper and a visible screen are required; otherwise the message is dropped, not
        // queued.
        if (messageShowUtils != null && isShow) {
            messageShowUtils.setData(giftMessage, new MessageShowUtils.onEvent() {
                @Override
                public void toUserMain(String userId) {
                    ChatActivity.start(BaseFragmentActivity.this, userId);
                }
            });
        }

    }

    //全局展示礼物消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonGiftMessage(SendGiftBean message) {
        if (giftMessageShowUtils != null && isShow) {
            giftMessageShowUtils.setData(message);
        }
    }


}
