// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * One call at a time, no media. call2 succeeds and the simulated callee answers with
 * {@link #setCalleeAnswer} (agree by default): the callee-ack observers get the answer and, on
 * agree, the state observers get onUserJoined + onCallEstablished. An incoming call is started by
 * {@link #incomingCall}; accept2 connects it; {@link #peerHangUp} ends a call from the other side.
 * Ending a call stores its record message (MsgTypeEnum.avchat) from caller to callee and copies a
 * connected call to the app's server.
 * Speaker, mute, video and preview are flags.
 */
public class AVChatManager {
    public static final String INCOMING_CALL = "avIncoming", CALLEE_ACK = "avCalleeAck", HANG_UP = "avHangUp";

    private static AVChatManager instance;

    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private AVChatData chat;
    private boolean outgoing, connected;
    private long connectedAt, nextId = 1;
    private boolean rtc, speaker, muted, video, preview;
    private AVChatEventType calleeAnswer = AVChatEventType.CALLEE_ACK_AGREE;
    private AVChatCameraCapturer capturer;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) instance = new AVChatManager();
        return instance;
    }

    // ---------------------------------------------------------------- stand-in entry points

    /** How the simulated callee answers the next calls (CALLEE_ACK_AGREE, _REJECT or _BUSY). */
    public void setCalleeAnswer(AVChatEventType answer) {
        calleeAnswer = answer;
    }

    /** fromAccount calls the current account; the incoming-call observers get the data. Null when busy. */
    public synchronized AVChatData incomingCall(String fromAccount, AVChatType type, String extra) {
        if (chat != null) return null;
        chat = new AVChatData(nextId++, fromAccount, type, extra, System.currentTimeMillis());
        outgoing = false;
        connected = false;
        LocalImStore.get().fire(INCOMING_CALL, chat);
        return chat;
    }

    /** The other side hangs up: hang-up observers and onUserLeave, then the call ends. */
    public synchronized void peerHangUp() {
        if (chat == null) return;
        final String peer = chat.getAccount();
        LocalImStore.get().fire(HANG_UP, new AVChatCommonEvent(chat.getChatId(), peer, AVChatEventType.PEER_HANG_UP));
        eachState(new StateCall() {
            @Override
            public void on(AVChatStateObserver o) {
                o.onUserLeave(peer, 0);
            }
        });
        end(connected ? AVChatRecordState.Success : outgoing ? AVChatRecordState.Canceled : AVChatRecordState.Missed);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Ends any call silently and forgets observers and flags (LocalImStore.reset calls it). */
    public synchronized void reset() {
        stateObservers.clear();
        chat = null;
        outgoing = connected = rtc = speaker = muted = video = preview = false;
        calleeAnswer = AVChatEventType.CALLEE_ACK_AGREE;
        capturer = null;
    }

    // ---------------------------------------------------------------- calls

    public boolean enableRtc() {
        // Only sets a flag and always returns true, unlike the real SDK, which starts its RTC
        // engine here.
        rtc = true;
        return true;
    }

    public boolean disableRtc() {
        rtc = false;
        return true;
    }

    public synchronized void call2(String account, AVChatType type, AVChatNotifyOption option, final AVChatCallback<AVChatData> callback) {
        if (chat != null) {
            post(callback, null, 9);
            return;
        }
        final AVChatData data = new AVChatData(nextId++, account, type, option == null ? null : option.extendMessage, System.currentTimeMillis());
        chat = data;
        outgoing = true;
        connected = false;
        post(callback, data, ResponseCode.RES_SUCCESS);
        final AVChatEventType answer = calleeAnswer;
        LocalImStore.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AVChatManager.this) {
                    if (chat != data) return;
                    LocalImStore.get().fire(CALLEE_ACK, new AVChatCalleeAckEvent(data.getChatId(), data.getAccount(), answer));
                    if (answer == AVChatEventType.CALLEE_ACK_AGREE) establish();
                    else end(AVChatRecordState.Rejected);
                }
            }
        });
    }

    public synchronized void accept2(long chatId, AVChatCallback<Void> callback) {
        if (chat == null || outgoing || chat.getChatId() != chatId) {
            post(callback, null, ResponseCode.RES_ENONEXIST);
            return;
        }
        post(callback, null, ResponseCode.RES_SUCCESS);
        establish();
    }

    /** Ends the current call (chatId 0: whatever call is going on). */
    public synchronized void hangUp2(long chatId, AVChatCallback<Void> callback) {
        if (chat == null || (chatId != 0 && chat.getChatId() != chatId)) {
            post(callback, null, ResponseCode.RES_ENONEXIST);
            return;
        }
        end(connected ? AVChatRecordState.Success : outgoing ? AVChatRecordState.Canceled : AVChatRecordState.Rejected);
        eachState(new StateCall() {
            @Override
            public void on(AVChatStateObserver o) {
                o.onLeaveChannel();
            }
        });
        post(callback, null, ResponseCode.RES_SUCCESS);
    }

    public synchronized long getCurrentChatId() {
        return chat == null ? 0 : chat.getChatId();
    }

    private void establish() {
        connected = true;
        connectedAt = System.currentTimeMillis();
        final String peer = chat.getAccount();
        eachState(new StateCall() {
            @Override
            public void on(AVChatStateObserver o) {
                o.onJoinedChannel(ResponseCode.RES_SUCCESS, null, null, 0);
                o.onUserJoined(peer);
                o.onCallEstablished();
            }
        });
    }

    private void end(AVChatRecordState state) {
        String me = LocalImStore.get().account();
        int seconds = connected ? (int) ((System.currentTimeMillis() - connectedAt) / 1000) : 0;
        if (me != null) {
            String peer = chat.getAccount();
            LocalImStore.get().saveCallRecord(outgoing ? me : peer, outgoing ? peer : me, new AVChatAttachment(chat.getChatType(), state, seconds));
            if (connected) copyToServer("chatId=" + chat.getChatId() + "&callerId=" + (outgoing ? me : peer) + "&calleeId=" + (outgoing ? peer : me)
                    + "&type=" + chat.getChatType().getValue() + "&duration=" + seconds);
        }
        chat = null;
        connected = false;
        speaker = false;
        muted = false;
        video = false;
        preview = false;
    }

    /** As the NIM cloud does, a connected call's record is copied to the app's server (ml.server, path nim/avchat). */
    private static void copyToServer(final String query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                            System.getProperty("ml.server", "http://127.0.0.1:18080/") + "nim/avchat?" + query).openConnection();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    private interface StateCall {
        void on(AVChatStateObserver o);
    }

    private void eachState(final StateCall call) {
        LocalImStore.post(new Runnable() {
            @Override
            public void run() {
                List<AVChatStateObserver> list;
                synchronized (AVChatManager.this) {
                    list = new ArrayList<>(stateObservers);
                }
                for (AVChatStateObserver o : list) call.on(o);
            }
        });
    }

    private static <T> void post(final AVChatCallback<T> callback, final T value, final int code) {
        if (callback == null) return;
        LocalImStore.post(new Runnable() {
            @Override
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(value);
                else callback.onFailed(code);
            }
        });
    }

    // ---------------------------------------------------------------- media flags

    public boolean speakerEnabled() {
        return speaker;
    }

    public void setSpeaker(boolean enable) {
        speaker = enable;
    }

    public boolean muteLocalAudio(boolean mute) {
        muted = mute;
        return true;
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    public boolean enableVideo() {
        video = true;
        return true;
    }

    public boolean disableVideo() {
        video = false;
        return true;
    }

    public boolean isVideoEnabled() {
        return video;
    }

    /**
     * Only a flag: no camera is opened, unlike the real SDK, which starts capturing and previewing
     * here.
     */
    public boolean startVideoPreview() {
        preview = true;
        return true;
    }

    public boolean stopVideoPreview() {
        preview = false;
        return true;
    }

    /**
     * The capturer is only kept and no frames are taken from it, unlike the real SDK, which drives
     * it during video calls.
     */
    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * Ignores its arguments and always returns true: nothing is attached, unlike the real SDK,
     * which draws local video into the renderer.
     */
    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    /**
     * Ignores its arguments and always returns true: nothing is attached, unlike the real SDK,
     * which draws the account's video into the renderer.
     */
    public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    // ---------------------------------------------------------------- observers

    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (!register) stateObservers.remove(observer);
        else if (!stateObservers.contains(observer)) stateObservers.add(observer);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        LocalImStore.get().observe(INCOMING_CALL, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        LocalImStore.get().observe(CALLEE_ACK, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        LocalImStore.get().observe(HANG_UP, observer, register);
    }
}
