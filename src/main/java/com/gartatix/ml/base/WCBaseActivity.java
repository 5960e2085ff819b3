/*
 * Base activity that builds each screen in a fixed order during onCreate: a subclass may stop
 * early through onTofront; otherwise the layout from getlayout is set, ButterKnife binds the
 * views, initData runs, and three display helpers are created and attached. The helpers show
 * message banners, gift banners and SVGA gift animations. Methods marked for EventBus delivery on
 * the main thread feed those helpers and raise notifications for recent contacts. It also
 * implements WCBaseViews with one loading dialog held in mLoadingDialog, plus readers for the
 * launching Intent's extras, and lifecycle callbacks release the helpers, the dialog and the
 * ImmersionBar state.
 */
package com.gartatix.ml.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.bean.GiftMessage;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.common.InfoData;
import com.gartatix.ml.common.MessageNotification;
import com.gartatix.ml.common.SVGAUtils;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.im.MessageHelp.GiftMessageShowUtils;
import com.gartatix.ml.im.MessageHelp.MessageShowUtils;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.base.BaseExtActivity;
import com.gartatix.ml.view.dialog.LoadingDialog;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简述:BaseActivity
 */
public abstract class WCBaseActivity extends BaseExtActivity implements WCBaseViews {

    /**
     * At most one loading dialog is kept; it is set back to null after dismissal so the next
     * showLoadingDialog builds a fresh one.
     */
    private Dialog mLoadingDialog;
    /**
     * Created in addMessage; it stays null when onTofront returns true, because onCreate then
     * returns before addMessage.
     */
    private MessageShowUtils messageShowUtils;
    private SVGAUtils svgaUtils;
    private GiftMessageShowUtils giftMessageShowUtils;

    /**
     * Called by onKeyDown for the first back press only; by default it finishes the activity and
     * returns true so the key counts as handled. Subclasses override it to change back behaviour.
     */
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        finish();
        return true;
    }


    /**
     * Hands ImmersionBar the view that fills the status bar area, so content sits below the system
     * bar.
     */
    public void statusBarView(View view) {
        ImmersionBar.with(this).statusBarView(view).init();
    }

    public void statusBarView(int id) {
        ImmersionBar.with(this).statusBarView(findViewById(id)).init();
    }

    /**
     * Same as statusBarView, but also asks ImmersionBar for dark status bar icons and text, for
     * light backgrounds.
     */
    public void statusBarDarkFont(View view) {
        ImmersionBar.with(this).statusBarView(view).statusBarDarkFont(true).init();
    }

    public void statusBarDarkFont(int id) {
        ImmersionBar.with(this).statusBarView(findViewById(id)).statusBarDarkFont(true).init();
    }


    /**
     * The order matters: initData runs after ButterKnife.bind so bound fields are ready, and the
     * helpers are attached last. An early return from onTofront skips all of it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onTofront()) return;
        setContentView(getlayout());
        ButterKnife.bind(this);
        initData();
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

    /**
     * 礼物展示
     *
     * @param giftId 礼物ID
     * @param uuid   礼物消息的uuid
     */
    public void showGift(int giftId, String uuid) {
        // Guards the case where onTofront stopped onCreate and no helper was created.
        if (svgaUtils == null) return;
        svgaUtils.showGift(this, giftId, uuid);
    }

    /**
     * 礼物展示
     *
     * @param giftUrl 礼物地址
     */
    public void showGift(String giftUrl) {
        if (svgaUtils == null) return;
        svgaUtils.showGift(this, giftUrl);
    }

    /**
     * 展示红包地址
     *
     * @param giftId
     */
    public void showRedPacket(int giftId) {
        // Looks up the red packet image address for the id in InfoData, then plays it through the
        // URL overload of showGift.
        showGift(InfoData.Instance().getRedPacketImg(giftId));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the message banner helper whenever the screen leaves the foreground.
        if (messageShowUtils != null)
            messageShowUtils.onstop();
    }

    /**
     * The loading dialog is dismissed before super.onDestroy; the gift banner helper and the
     * ImmersionBar state for this activity are then released.
     */
    @Override
    protected void onDestroy() {
        //关闭dialog
        dismissLoadingDialog();
        super.onDestroy();
        if (giftMessageShowUtils != null)
            giftMessageShowUtils.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    public abstract int getlayout();

    public abstract void initData();

    /**
     * Only shows a fragment already added to the manager, using the open transition; a null
     * fragment is ignored.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment == null) return;
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.show(fragment).commit();
    }


    /**
     * Starts the target screen with the optional extras, then finishes this one, so back does not
     * return here; a null class does nothing.
     */
    protected void toActivity(Class<?> tClass, Bundle bundle) {
        if (tClass == null) return;
        Intent it = new Intent(this, tClass);
        if (bundle != null)
            it.putExtras(bundle);
        startActivity(it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a KEYCODE_BACK with repeat count 0 goes to onKeyBACK; repeats from a held key and
        // all other keys fall through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0)
                    return onKeyBACK(keyCode, event);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取数值
     *
     * @param key
     * @return
     */
    public int getIntValue(String key) {
        // Returns -1 both when there is no Intent and when the key is absent, so callers cannot
        // tell those cases apart from a stored -1.
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra(key, -1);
        }
        return -1;
    }

    /**
     * Returns "" when there is no Intent, but null when the Intent lacks the key, so callers must
     * handle both.
     */
    public String getStringValue(String key) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra(key);
        }
        return "";
    }

    public boolean getBooleanValue(String key) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra(key, false);
        }
        return false;
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment) {
        dialogFragment.setShowsDialog(true);
        // The tag is the class's toString, e.g. "class com.example.FooDialog", so two instances of
        // one class share a tag.
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().toString());
    }


    @Override
    public void showInfo(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // WCBaseViews loading calls map onto the single dialog below with a fixed label.
        showLoadingDialog("加载中...");
    }

    @Override
    public void closeLoading() {
        dismissLoadingDialog();
    }

    /**
     * 显示进度框
     *
     * @param loading 提示文字
     */
    public void showLoadingDialog(String loading) {
        // Skipped while finishing or while a dialog is already up, so repeated calls never stack
        // dialogs. The dialog can be cancelled with back but not by touching outside.
        if (isFinishing()) return;
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            return;
        mLoadingDialog = LoadingDialog.createLoadingDialog(this, loading);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * 取消进度框
     */
    public void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and its reference cleared; a dialog that is not
        // showing keeps its reference.
        if (isFinishing()) return;
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //暂停全部请求
        Glide.with(this).pauseRequests();
    }

    /**
     * Posts a notification when the contact's sender differs from getFromAccount and the message
     * is not avchat. With the default null every sender is notified; a screen returning "u1" hides
     * notifications from "u1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRecentContact(RecentContact recentContact) {
        String fromAccount = getFromAccount();
        if (fromAccount == null || !fromAccount.equals(recentContact.getFromAccount())) {
            if (!recentContact.getMsgType().equals(MsgTypeEnum.avchat))
                MessageNotification.showNotification(recentContact);
        }
    }

    /**
     * Hook for screens that show one conversation; the default null means no sender is filtered
     * out.
     */
    public String getFromAccount() {
        return null;
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hideSoftInputView(EditText view) {
        // First hides input through the given view's window token. Then, if the window's
        // softInputMode is not SOFT_INPUT_STATE_HIDDEN and a view has focus, hides again with the
        // focused view's token and HIDE_NOT_ALWAYS.
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.RESULT_SHOWN);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftMessage(GiftMessage giftMessage) {
        // Gifts whose user id equals StatusUtils' other user id are ignored; the rest go to the
        // banner, and tapping one opens ChatActivity for that user unless isClick says no.
        if (giftMessage.getUserId().equals(StatusUtils.Instance().getOtherUserId())) return;
        messageShowUtils.setData(giftMessage, new MessageShowUtils.onEvent() {
            @Override
            public void toUserMain(String userId) {
                if (isClick())
                    ChatActivity.start(WCBaseActivity.this, userId);
            }
        });
    }

    private boolean isClick() {
        // Taps on gift banners do nothing in WCBaseAVActivity subclasses and open chat everywhere
        // else.
        if (this instanceof WCBaseAVActivity)
            return false;
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonGiftMessage(SendGiftBean sendGiftBean) {
        // Every SendGiftBean event is passed straight to the gift banner helper.
        giftMessageShowUtils.setData(sendGiftBean);
    }

    /**
     * 是否中断页面初始化
     *
     * @return true--中断，false--正常初始化
     */
    public boolean onTofront() {
        return false;
    }


}
