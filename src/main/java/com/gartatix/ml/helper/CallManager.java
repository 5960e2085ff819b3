/*
 * Wraps the nimlib AVChat SDK for placing and ending calls. call enables RTC, then dials with a
 * JSON extension built by getAVChatNotifyOption and reports success through CallListener; on
 * failure or exception it only logs and shows a toast, so the listener is not called. hangUp ends
 * a chat by id and reports each outcome through HangUpListener.
 */
package com.gartatix.ml.helper;

import android.app.Activity;

import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.VersionUtils;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

public class CallManager {

    public static void call(final Activity context, final boolean isAutoChat, String userId , AVChatType type , final CallListener listener) {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().call2(userId, type, getAVChatNotifyOption(context, userId, isAutoChat), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                if (listener != null) {
                    listener.onCallSuccess(data);
                }
            }

            @Override
            public void onFailed(int code) {
                AppLog.printDebug("failed__code_" + code);
                // Code 9 gets its own fixed toast text; any other code is appended to a generic
                // failure text, e.g. code 408 shows that text followed by 408.
                ToastUtils.showToast(context, code == 9 ? "正忙" : "请求通话失败" + code);
            }

            @Override
            public void onException(Throwable exception) {
                AppLog.printDebug("exception:" + exception);
                ToastUtils.showToast(context, "请求通话错误");
            }
        });
    }

    /**
     * Builds extendMessage as a JSON object through String.format with positional arguments:
     * userId, the app channel name, the version name, a fixed phoneSystem of "1", and autoChat "1"
     * when isAutoChat is true or "2" otherwise.
     */
    private static AVChatNotifyOption getAVChatNotifyOption(Activity activity, String userId, boolean isAutoChat) {
        AVChatNotifyOption notifyOption = new AVChatNotifyOption();
        String isAutoChatStr = isAutoChat ? "1" : "2";
        notifyOption.extendMessage = String.format("{\n" +
                "\t\"userId\": \"%1$s\",\n" +
                "\t\"channelId\": \"%2$s\",\n" +
                "\t\"versionNum\": \"%3$s\",\n" +
                "\t\"phoneSystem\": \"%4$s\",\n" +
                "\t\"autoChat\": \"%5$s\"\n" +
                "}", userId, CommonUtil.getChannelName(activity), VersionUtils.getVersionName(activity), "1", isAutoChatStr);
        notifyOption.forceKeepCalling = false;
        return notifyOption;
    }


    /**
     * 结束通话/拒绝
     */
    public static void hangUp(AVChatData chatData, final HangUpListener listener) {
        try {
            // A null chatData falls back to chat id 0 instead of throwing.
            long chatId = chatData != null ? chatData.getChatId() : 0;
            // 发送挂断通话请求。
            AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {

                // All three outcomes pass isDisConnected as true; only the code tells them apart:
                // 0 on success, the SDK code on failure, -1 on exception.
                @Override
                public void onSuccess(Void aVoid) {
                    if (listener != null) {
                        listener.onHangupResult(true, 0);
                    }
                }

                @Override
                public void onFailed(int code) {
                    if (listener != null) {
                        listener.onHangupResult(true, code);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    exception.printStackTrace();
                    if (listener != null) {
                        listener.onHangupResult(true, -1);
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Receives the SDK's AVChatData only after the call request succeeds.
     */
    public interface CallListener {
        void onCallSuccess(AVChatData avChatData);
    }


    public interface HangUpListener {
        void onHangupResult(boolean isDisConnected, int code);
    }
}
