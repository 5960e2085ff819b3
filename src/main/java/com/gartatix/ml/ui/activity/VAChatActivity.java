/*
 * Runs one audio call from ringing to hang-up, and serves as the base that VideoChatActivity
 * extends through the initVideo and onEstablished hooks. The static launchers pack the peer
 * account, call type and launch options into an Intent. initData reads them back, wires the
 * buttons and registers the SDK observers. It then either rings for an incoming call or places or
 * resumes an outgoing one. The state, callee-ack and hang-up observers, the buttons and onDestroy
 * all end in onCallEnd or check the ended flag, so the call is torn down once whichever path fires
 * first.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.helper.CallManager;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.im.VideoChatMsgViewUtil;
import com.gartatix.ml.im.VideoChatObserverImp;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.CallPhone.WaitingCallPhoneView;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 语音通话页（VideoChatActivity 在此基础上加视频画面）。
 * 呼出：等待对方接听 → 通话中计时 → 挂断；对方拒绝/忙/挂断时提示并关闭。呼入：接听或拒绝。
 * 与主播通话结束后进入评价页（CommentImpressionActivity）。通话中可以送礼、静音、免提。
 */
public class VAChatActivity extends WCBaseAVActivity {
    /**
     * Intent extra keys shared with VideoChatActivity's launchers. INCOMING carries the whole
     * AVChatData of a received call, and whether it is present is what marks the page as incoming.
     */
    static final String ACCOUNT = "account";
    static final String TYPE = "type";
    static final String SOURCE = "source";
    static final String CARD_ID = "cardId";
    static final String MATE = "mate";
    static final String INCOMING = "incoming";

    protected String account;
    protected AVChatType chatType;
    private boolean incoming;
    /**
     * established is set only by onCallEstablished and decides whether onCallEnd opens the rating
     * page. ended lets onCallEnd, hangUp and the teardown in onDestroy each act at most once, and
     * stops a late establish event from starting the timer.
     */
    private boolean established;
    private boolean ended;
    /**
     * Filled asynchronously by loadOtherUser. While it is null, the gift dialog gets an empty name
     * and onCallEnd opens no rating page.
     */
    private UserInfoBean otherUser;
    private TextView tvState;
    private Chronometer chronometer;
    private WaitingCallPhoneView waiting;
    /**
     * For incoming calls this is the received data; for new outgoing calls it is set in the
     * CallManager.call callback. It stays null on the path that resumes an already connected
     * matched call.
     */
    private AVChatData chatData;
    /** 接通后的文字消息、话筒、免提、摄像头和挂断浮层 */
    protected final VideoChatMsgViewUtil msgView = new VideoChatMsgViewUtil();

    /**
     * Plain outgoing call: the caller supplies both the call type and the source, and no card id
     * or match flag is set.
     */
    public static void outgoingCall(Context context, String account, int avChatType, int source) {
        start(context, VAChatActivity.class, account, avChatType, source, null, false);
    }

    /**
     * 使用免费匹配卡的语音通话。
     */
    public static void outgoingCall(Context context, String account, String cardId) {
        // Always audio with source 1. In this class the card id is read only to choose the status
        // text in initData.
        start(context, VAChatActivity.class, account, AVChatType.AUDIO.getValue(), 1, cardId, false);
    }

    /**
     * 随机匹配成功后的语音通话。
     */
    public static void outgoingMateCall(Activity activity, String account) {
        // mate=true lets initData adopt a call the matching screen has already connected instead
        // of placing a new one.
        start(activity, VAChatActivity.class, account, AVChatType.AUDIO.getValue(), 1, null, true);
    }

    /**
     * When both a card id and mate are given, initData shows the card text, because a non-empty
     * cardId wins over the mate message.
     */
    public static void outgoingMateCall(Activity activity, String account, String cardId) {
        start(activity, VAChatActivity.class, account, AVChatType.AUDIO.getValue(), 1, cardId, true);
    }

    /**
     * 收到来电：按通话类型打开视频或语音通话页。
     */
    public static void incomingCall(Context context, AVChatData data) {
        // Chooses the page from the call type, so a video call opens the subclass. NEW_TASK is
        // always added because the caller may not be an Activity. SOURCE, CARD_ID and MATE are not
        // set, so they read as defaults.
        Intent intent = new Intent(context, data.getChatType() == AVChatType.VIDEO ? VideoChatActivity.class : VAChatActivity.class);
        intent.putExtra(ACCOUNT, data.getAccount());
        intent.putExtra(TYPE, data.getChatType().getValue());
        intent.putExtra(INCOMING, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shared by both pages' launchers; it silently does nothing without a context or account.
     * NEW_TASK is added only for non-Activity contexts, which Android requires when starting an
     * activity outside an existing task.
     */
    static void start(Context context, Class<?> cls, String account, int type, int source, String cardId, boolean mate) {
        if (context == null || TextUtils.isEmpty(account)) return;
        Intent intent = new Intent(context, cls);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(TYPE, type);
        intent.putExtra(SOURCE, source);
        intent.putExtra(CARD_ID, cardId);
        intent.putExtra(MATE, mate);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_va_chat;
    }

    @Override
    public String getFromAccount() {
        return account;
    }

    @Override
    public void initData() {
        account = getStringValue(ACCOUNT);
        // The type falls back to audio when the extra is missing; typeOfValue turns the stored int
        // back into the enum.
        chatType = AVChatType.typeOfValue(getIntent().getIntExtra(TYPE, AVChatType.AUDIO.getValue()));
        AVChatData incomingData = (AVChatData) getIntent().getSerializableExtra(INCOMING);
        // The only test for the incoming case is whether the INCOMING extra carried call data.
        incoming = incomingData != null;
        tvState = findViewById(R.id.tv_va_state);
        chronometer = findViewById(R.id.chronometer);
        findViewById(R.id.ll_va_hangup).setOnClickListener(v -> hangUp());
        findViewById(R.id.ll_va_mute).setOnClickListener(v -> {
            // Toggles from the SDK's current mute state rather than a local flag, and mirrors the
            // new state in the button's selected look; the speaker button below works the same
            // way.
            boolean mute = !AVChatManager.getInstance().isLocalAudioMuted();
            AVChatManager.getInstance().muteLocalAudio(mute);
            v.setSelected(mute);
        });
        findViewById(R.id.ll_va_speaker).setOnClickListener(v -> {
            boolean speaker = !AVChatManager.getInstance().speakerEnabled();
            AVChatManager.getInstance().setSpeaker(speaker);
            v.setSelected(speaker);
        });
        findViewById(R.id.iv_va_gift).setOnClickListener(v -> sendGift());
        waiting = findViewById(R.id.waiting_view);
        waiting.setOnClick(incoming, v -> hangUp(), v -> accept());
        if (incoming) waiting.setCalling(false);
        // msgView is told 1 for a video call and 0 otherwise.
        msgView.init(this, chatType == AVChatType.VIDEO ? 1 : 0);
        msgView.setReceiverId(account);
        msgView.initData(this);
        // Set before the call starts and cleared in onDestroy, so the chatting flag spans the
        // page's whole life.
        AVChatProfile.getInstance().setAVChatting(true);
        loadOtherUser();
        // Observers are registered before the call is placed or accepted, so no establish, reject
        // or hang-up event is missed. The matching unregister happens in onDestroy.
        registerObservers(true);
        // Hook for the video page; it runs after the observers are up and before any call is
        // placed or accepted.
        initVideo();

        if (incoming) {
            chatData = incomingData;
            // chatId must be set here because accept passes it to the SDK and the observers filter
            // events by it.
            chatId = incomingData.getChatId();
            tvState.setText(chatType == AVChatType.VIDEO ? "邀请你视频通话" : "邀请你语音通话");
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        } else {
            boolean mate = getBooleanValue(MATE);
            String cardId = getStringValue(CARD_ID);
            // A non-empty card id always wins. With no card, the mate flag picks between the match
            // text and the waiting text. For example, cardId "" with mate true gives the match
            // message.
            tvState.setText(TextUtils.isEmpty(cardId) ? (mate ? "匹配成功，正在接通..." : "正在等待对方接受邀请...")
                    : "使用免费匹配卡，正在接通...");
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
            // A non-zero current chat id means the call is already connected. The page takes that
            // id and runs onCallEstablished itself instead of waiting for the state observer.
            if (mate && AVChatManager.getInstance().getCurrentChatId() != 0) {
                // 匹配页已经接通了这通电话，这里接着它
                chatId = AVChatManager.getInstance().getCurrentChatId();
                stateObserver.onCallEstablished();
            } else CallManager.call(this, mate, account, chatType, data -> {
                chatData = data;
                chatId = data.getChatId();
            });
        }
    }

    /**
     * 视频通话页在这里准备摄像头和画面。
     */
    protected void initVideo() {
    }

    /**
     * 通话接通后（视频通话页在这里挂上双方画面）。
     */
    protected void onEstablished() {
    }

    /**
     * Fetches the peer profile asynchronously. A reply after the page started finishing is
     * dropped, and a null user leaves otherUser unset.
     */
    private void loadOtherUser() {
        OkgoRequest.getUserInfo(account, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean user) {
                if (user == null || isFinishing()) return;
                otherUser = user;
                msgView.setChatUser(user);
                GlideUtils.getInstance().loadImg(user.getIcon(), (ImageView) findViewById(R.id.iv_va_user_icon));
                ((TextView) findViewById(R.id.tv_va_name)).setText(user.getNickName());
            }
        });
    }

    /**
     * Only the establish event is handled here; the ended check keeps a late event from hiding the
     * end state and starting the timer. The chronometer base is reset to now, so the shown time
     * counts from connection. onCallEnd later reads that text as the call length.
     */
    private final AVChatStateObserver stateObserver = new VideoChatObserverImp() {
        @Override
        public void onCallEstablished() {
            if (ended) return;
            established = true;
            AVChatSoundPlayer.instance().stop();
            waiting.setVisibility(View.GONE);
            msgView.onCalling(chatData);
            tvState.setText("通话中");
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            onEstablished();
        }
    };

    /**
     * Once chatId is known, acks for other chats are ignored. Only reject and busy end the call;
     * any other ack is left to the state observer, which switches the page when the call connects.
     */
    private final Observer<AVChatCalleeAckEvent> calleeAckObserver = event -> {
        if (event.getChatId() != chatId && chatId != 0) return;
        if (event.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
            showInfo("对方拒绝了你的通话请求");
            onCallEnd();
        } else if (event.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
            showInfo("对方正忙，请稍后再试");
            onCallEnd();
        }
    };

    /**
     * Uses the same chat filter as the ack observer; any hang-up that passes it ends the call on
     * this side.
     */
    private final Observer<AVChatCommonEvent> hangUpObserver = event -> {
        if (chatId != 0 && event.getChatId() != chatId) return;
        showInfo("对方已挂断");
        onCallEnd();
    };

    /**
     * One method serves both directions, so the same three observer instances are added in
     * initData and removed in onDestroy.
     */
    private void registerObservers(boolean register) {
        AVChatManager manager = AVChatManager.getInstance();
        manager.observeAVChatState(stateObserver, register);
        manager.observeCalleeAckNotification(calleeAckObserver, register);
        manager.observeHangUpNotification(hangUpObserver, register);
    }

    private void accept() {
        // Success needs no action because the state observer's establish event updates the page.
        // Failure shows a message and closes the page; an exception closes it silently.
        AVChatManager.getInstance().accept2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code) {
                showInfo("接听失败");
                onCallEnd();
            }

            @Override
            public void onException(Throwable exception) {
                onCallEnd();
            }
        });
    }

    private void hangUp() {
        // The ended check stops a second tap, the back key or cancelCallPhone from hanging up
        // twice. The hang-up is sent before onCallEnd finishes the page, and its result is
        // ignored.
        if (ended) return;
        AVChatManager.getInstance().hangUp2(chatId, null);
        onCallEnd();
    }

    @Override
    public void cancelCallPhone() {
        hangUp();
    }

    /**
     * 通话结束：停止铃声和计时；和主播通过话的普通用户进入评价页。
     */
    private void onCallEnd() {
        if (ended) return;
        // ended is set first, so a second observer event or onDestroy arriving afterwards does
        // nothing.
        ended = true;
        AVChatSoundPlayer.instance().stop();
        chronometer.stop();
        // Example: the call connected, the peer's isHost is 1 and the local user's is 0, so the
        // rating page opens with the chronometer text, say 03:25, as the duration. If the call
        // never connected or the profile never loaded, the page just finishes.
        if (established && otherUser != null && otherUser.getIsHost() == 1 && UserUtils.getUserInfo().getIsHost() != 1) {
            CommentImpressionActivity.start(this, account, otherUser.getNickName(), otherUser.getIcon(), otherUser.getSex(),
                    chatId, chronometer.getText().toString(), 0);
        }
        finish();
    }

    private void sendGift() {
        // The name falls back to an empty string until the profile loads. Each send goes out as an
        // IM gift message to account. The callback passes the gift id and the message uuid to
        // showGift without checking isSuccess.
        String name = otherUser == null ? "" : otherUser.getNickName();
        SendGiftFragment.start(getSupportFragmentManager(), account, name, new SendGiftFragment.SendGifInfo() {
            @Override
            public void sendGift(GiftListInfo info, int count) {
                IMsendUtil.Instance().getgiftChatInfoTo(account, info.getEffect(), info.getIcon(), info.getGiftName(),
                        String.valueOf(count), String.valueOf(info.getGiftId()), info.getAppearanceStyle(),
                        (message, isSuccess) -> showGift(info.getGiftId(), message.getUuid()));
            }

            @Override
            public void onCloseRedPakcet() {
            }

            @Override
            public void onShowRedPakcet() {
            }
        });
    }

    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        // Back hangs up rather than leaving the page while the call keeps running.
        hangUp();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Observers are removed first, so no event reaches a page that is going away. If the page
        // is closed before onCallEnd ever ran, ringing stops and the call is hung up here; ended
        // is set so nothing repeats.
        registerObservers(false);
        msgView.onDestroy();
        AVChatProfile.getInstance().setAVChatting(false);
        if (!ended) {
            ended = true;
            AVChatSoundPlayer.instance().stop();
            AVChatManager.getInstance().hangUp2(chatId, null);
        }
        super.onDestroy();
    }
}
