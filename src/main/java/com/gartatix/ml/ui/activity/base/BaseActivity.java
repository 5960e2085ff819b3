/*
 * Base activity that fixes the setup order for subclasses: content view, stack registration, view
 * binding, status bar, initView, initData, and finally the overlay helpers for messages, gift
 * banners and gift animations. The parent registers with EventBus, so the subscriber methods here
 * show global notifications, message banners and gift banners on whichever activity is alive.
 * Lifecycle hooks report to analytics, pause the message banner and release the gift helper and
 * status-bar state. The class also offers a shared loading dialog and toasts.
 */
package com.gartatix.ml.ui.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftMessage;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.common.MessageNotification;
import com.gartatix.ml.common.SVGAUtils;
import com.gartatix.ml.im.MessageHelp.GiftMessageShowUtils;
import com.gartatix.ml.im.MessageHelp.MessageShowUtils;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.StatusBarUtil2;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.view.dialog.LoadingDialog;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BaseExtActivity {
    protected Dialog mLoadingDialog;

    protected ImmersionBar mImmersionBar;
    private MessageShowUtils messageShowUtils;//全局消息提示
    private GiftMessageShowUtils giftMessageShowUtils;//消息礼物提示
    private SVGAUtils svgaUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass supplies the layout id; binding and initView must run after this, or the
        // views do not exist yet.
        setContentView(setLayoutId());
        ActivityStack.registerActivity(this);
        ButterKnife.bind(this);
        initImmersionBar();
        initView();
        initData();
        // The helpers are created after initData, so they are null while subclass setup runs;
        // showGift checks for this.
        addMessage();
    }

    private void addMessage() {
        messageShowUtils = new MessageShowUtils();
         messageShowUtils.getView(this);
        giftMessageShowUtils = new GiftMessageShowUtils();
        giftMessageShowUtils.getView(this);
        svgaUtils = new SVGAUtils();
        svgaUtils.getView(this);
    }
    //展示礼物动画
    public void showGift(int giftId,String uuid){
        if(svgaUtils==null)return;
        svgaUtils.showGift(this,giftId,uuid);
    }
    /**
     * 沉浸式样式设置
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Layout resource to inflate in onCreate.
     */
    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    public void changeStateBarColor() {
        StatusBarUtil2.setColorNoTranslucent(this, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause is paired with the resume in onResume, so session time is counted per
        // activity.
        MobclickAgent.onPause(this);
        messageShowUtils.onstop();

    }

    @Override
    protected void onDestroy() {
        // The parent unregisters from EventBus here, before the helpers are torn down, so no gift
        // event reaches a destroyed helper.
        super.onDestroy();
        giftMessageShowUtils.onDestroy();
        ActivityStack.unRegisterActivity(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * The dialog reference is cleared only when the dialog was still showing.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Skipped while finishing, because showing a dialog on a finishing activity can fail. Back can
     * dismiss it, but an outside touch cannot. Each call replaces the stored reference.
     */
    public void showLoadingDialog(String msg) {
        if (isFinishing()) return;
        mLoadingDialog = LoadingDialog.createLoadingDialog(this, msg);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }


    public void showToast(String toast) {
        ToastUtils.showToast(this, toast);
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
        // Tapping the banner opens a chat with the sender's id.
        messageShowUtils.setData(giftMessage, new MessageShowUtils.onEvent() {
            @Override
            public void toUserMain(String userId) {
                ChatActivity.start(BaseActivity.this,userId);
            }
        });

    }
    //全局展示礼物消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonGiftMessage(SendGiftBean message) {
        giftMessageShowUtils.setData(message);
    }
}
