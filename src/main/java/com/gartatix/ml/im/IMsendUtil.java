/*
 * Builds outgoing NIM peer-to-peer messages, adds this app's extension fields and hands them to
 * MsgService. Each builder creates the message, fills a map that starts from newExtension, and
 * passes both to send, which writes the map into the message, parses it into a row marked as
 * sending, and reports the final result through the caller's IMMessageCase on the main thread. The
 * robot fields set through setRobotType are shared state on the single instance and go on every
 * message built afterwards. Receipts are sent separately, by looking up the newest message from
 * the other account.
 */
package com.gartatix.ml.im;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.Recorder;
import com.gartatix.ml.util.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送IM消息（文字、语音、图片、视频、礼物）和已读回执。
 * getXxx 方法立即返回"发送中"的 ChatInfo 供列表显示，发送结果通过 IMMessageCase 回调。
 * 扩展字段与 IMDataParseUtils.parseChatInfo 读取的一致：
 * imagetype(1 普通 / 2 付费)、voicetype("1" 普通 / "2" 悄悄话)、shortVideoType("1" 已解锁 / "2" 付费)、
 * type="gift" 的礼物消息带 imageurl、imagename、giftnumber、giftId、effect、appearanceStyle；type="red" 的红包消息见 getRedPacketChatInfoTo。
 */
public class IMsendUtil {

    /**
     * Created on first Instance call and reused afterwards, so the robot fields below are shared
     * by every sender.
     */
    private static IMsendUtil sendUtil;
    // 与机器人聊天时带给对方的机器人类型和话术ID
    private int robotType;
    private String customMsgId;
    /**
     * Bound to the main looper so send results reach callers on the UI thread whatever thread the
     * SDK calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IMsendUtil() {
    }

    public static IMsendUtil Instance() {
        if (sendUtil == null) {
            sendUtil = new IMsendUtil();
        }
        return sendUtil;
    }

    /**
     * Remembered from the robot's latest message and attached to every later outgoing message
     * while robotType is not 0.
     */
    public void setRobotType(int robotType, String customMsgId) {
        // Passing robotType 0 stops the extra fields; customMsgId may be null, in which case only
        // robotType is attached.
        this.robotType = robotType;
        this.customMsgId = customMsgId;
    }

    //文字消息
    public ChatInfo getChatText(String content, String toAccount, IMMessageCase messageCase) {
        IMMessage message = MessageBuilder.createTextMessage(toAccount, SessionTypeEnum.P2P, content);
        return send(message, newExtension(), messageCase);
    }

    /**
     * @param isPillowTalk true 为悄悄话（对方付费收听）
     */
    public ChatInfo getChatVoice(Recorder recorder, boolean isPillowTalk, String toAccount, IMMessageCase messageCase) {
        File file = new File(recorder.getFilePathString());
        // The recorder's length is in milliseconds (ChatActivity checks it against 5 * 1000), which
        // is what the audio message takes.
        IMMessage message = MessageBuilder.createAudioMessage(toAccount, SessionTypeEnum.P2P, file, recorder.getDurationMs());
        Map<String, Object> ext = newExtension();
        ext.put("voicetype", isPillowTalk ? "2" : "1");
        return send(message, ext, messageCase);
    }

    /**
     * @param isNormal true 为普通图片，false 为付费（需解锁）图片
     */
    public ChatInfo getImageChatInfoTo(String toAccount, File file, boolean isNormal, IMMessageCase messageCase) {
        // The file's own name becomes the image's display name.
        IMMessage message = MessageBuilder.createImageMessage(toAccount, SessionTypeEnum.P2P, file, file.getName());
        Map<String, Object> ext = newExtension();
        // imagetype goes in as an Integer 1 or 2, while voicetype and shortVideoType are the
        // strings "1" and "2"; keep each type as it is.
        ext.put("imagetype", isNormal ? 1 : 2);
        return send(message, ext, messageCase);
    }

    public ChatInfo getImageChatInfoTo(String toAccount, String path, boolean isNormal, IMMessageCase messageCase) {
        return getImageChatInfoTo(toAccount, new File(path), isNormal, messageCase);
    }

    /**
     * 礼物消息（自定义消息，type=gift）
     */
    public ChatInfo getgiftChatInfoTo(String toAccount, String effect, String icon, String giftName, String number,
                                      String giftId, Object appearanceStyle, IMMessageCase messageCase) {
        // A null effects list means the luckEffects key is left out entirely.
        return getgiftChatInfoTo(null, toAccount, effect, icon, giftName, number, giftId, appearanceStyle, messageCase);
    }

    /**
     * 幸运礼物：effects 为按顺序播放的动画地址（键 0..n-1），放在扩展字段 luckEffects 中。
     */
    public ChatInfo getgiftChatInfoTo(SparseArray<String> effects, String toAccount, String effect, String icon, String giftName,
                                      String number, String giftId, Object appearanceStyle, IMMessageCase messageCase) {
        // The bracketed text is the message content and the attachment is null, so every gift
        // detail travels in the extension map.
        IMMessage message = MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.P2P, "[礼物]", null);
        Map<String, Object> ext = newExtension();
        ext.put("type", "gift");
        // Icon, name and effect fall back to empty strings, but number and giftId are stored as
        // given and may be null.
        ext.put("imageurl", icon == null ? "" : icon);
        ext.put("imagename", giftName == null ? "" : giftName);
        ext.put("giftnumber", number);
        ext.put("giftId", giftId);
        ext.put("effect", effect == null ? "" : effect);
        // String.valueOf turns a null style into the text null and any other object into its
        // toString.
        ext.put("appearanceStyle", String.valueOf(appearanceStyle));
        if (effects != null) {
            List<String> list = new ArrayList<>();
            // SparseArray.get(i) looks up key i, not position i, so keys must run 0..size-1; with
            // keys 0, 1 and 3, size is 3, the list gets the values for 0, 1 and null, and key 3 is
            // dropped.
            for (int i = 0; i < effects.size(); i++) {
                list.add(effects.get(i));
            }
            ext.put("luckEffects", list);
        }
        return send(message, ext, messageCase);
    }

    /**
     * 红包消息（自定义消息，type=red）：rednick 发送方昵称，coinPrice 金币数，redprice 对方收到的金额，与 IMDataParseUtils 读取的一致。
     */
    public ChatInfo getRedPacketChatInfoTo(String toAccount, String nickName, int coinPrice, String redprice, IMMessageCase messageCase) {
        IMMessage message = MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.P2P, "[红包]", null);
        Map<String, Object> ext = newExtension();
        ext.put("type", "red");
        ext.put("rednick", nickName == null ? "" : nickName);
        // coinPrice is sent as its decimal string, so 50 becomes "50".
        ext.put("coinPrice", String.valueOf(coinPrice));
        ext.put("redprice", redprice);
        ext.put("redpacket_content", "恭喜发财，大吉大利");
        return send(message, ext, messageCase);
    }

    /**
     * 短视频消息。发送完成后才回调，列表由调用方在回调里添加。
     *
     * @param isPay true 为付费短视频（对方需解锁）
     */
    public void sendVideoMessage(boolean isPay, String toAccount, String path, IMMessageCase messageCase) {
        File file = new File(path);
        // Defaults used when the file cannot be read or a metadata key is missing.
        long duration = 0;
        int width = 0, height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Android reports duration in milliseconds, so a 12-second clip gives 12000.
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            // Unknown metadata is sent as 0.
        } finally {
            // Release runs even when setDataSource throws; its own failure is ignored so it cannot
            // stop the send.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        IMMessage message = MessageBuilder.createVideoMessage(toAccount, SessionTypeEnum.P2P, file, duration, width, height, file.getName());
        Map<String, Object> ext = newExtension();
        ext.put("shortVideoType", isPay ? "2" : "1");
        // The ChatInfo built by send is discarded here.
        send(message, ext, messageCase);
    }

    /**
     * 给 account 会话里最新收到的一条消息发送已读回执
     */
    public void sendReceipt(final String account) {
        // An empty message stamped with the current time anchors the query, so QUERY_OLD with
        // limit 20 returns up to the 20 newest stored messages of this session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        sendReceipt(param, account);
                    }

                    // A failed or thrown query sends no receipt and reports nothing.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * Sends one read receipt for the newest message in the list that account sent; nothing is sent
     * when there is none.
     */
    public void sendReceipt(List<IMMessage> messages, String account) {
        if (messages == null || account == null) return;
        IMMessage latest = null;
        for (IMMessage message : messages) {
            // Messages from other accounts, this user's own included, are skipped; with >= a tie
            // in time goes to the later one in the list, so two at time 1000 pick the second.
            if (message != null && account.equals(message.getFromAccount())
                    && (latest == null || message.getTime() >= latest.getTime())) {
                latest = message;
            }
        }
        if (latest != null) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(account, latest);
        }
    }

    /**
     * A fresh map on each call; it stays empty unless a robot type is set.
     */
    private Map<String, Object> newExtension() {
        Map<String, Object> ext = new HashMap<>();
        if (robotType != 0) {
            ext.put("robotType", robotType);
            if (customMsgId != null) ext.put("customMsgId", customMsgId);
        }
        return ext;
    }

    /**
     * The extension goes out as the remote extension and is kept as the local one too. The
     * returned row is the message in its sending state.
     */
    private ChatInfo send(final IMMessage message, Map<String, Object> ext, final IMMessageCase messageCase) {
        message.setRemoteExtension(ext);
        // The local extension gets its own copy, so later edits to one map do not change the
        // other.
        message.setLocalExtension(new HashMap<>(ext));
        // The stored user id, or an empty string when none is stored, is passed to the parser as
        // this user's account.
        String myAccount = (String) SPUtils.getParam("user_id", "");
        // Parsed before sending so the row exists before any result arrives.
        ChatInfo chatInfo = IMDataParseUtils.Instance().parseChatInfo(message, myAccount, null);
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        // The false argument marks this as a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                report(message, true, messageCase);
            }

            @Override
            public void onFailed(int code) {
                report(message, false, messageCase);
            }

            @Override
            public void onException(Throwable exception) {
                report(message, false, messageCase);
            }
        });
        return chatInfo;
    }

    /**
     * Always reported on a later main-loop turn, so callers have added the returned row to their
     * list before the result for it arrives.
     */
    private void report(final IMMessage message, final boolean isOk, final IMMessageCase messageCase) {
        // With no callback the result is dropped.
        if (messageCase == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                messageCase.onSendResult(message, isOk);
            }
        });
    }

    /**
     * Null or non-numeric metadata reads as 0.
     */
    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 发送结果回调
     */
    public interface IMMessageCase {
        /**
         * isSendOk is never null here, since report passes a primitive boolean.
         */
        void onSendResult(IMMessage message, Boolean isSendOk);
    }
}
