// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Builds messages from the current account to sessionId. */
public class MessageBuilder {
    private static long now() {
        return System.currentTimeMillis();
    }

    /** A bare message used as a query anchor at the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new LocalImStore.Msg(sessionId, sessionType, MsgTypeEnum.undef, null, null, time);
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new LocalImStore.Msg(sessionId, sessionType, MsgTypeEnum.text, text, null, now());
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return createImageMessage(sessionId, sessionType, file, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment a = new ImageAttachment(file.getAbsolutePath());
        if (displayName != null) a.setDisplayName(displayName);
        return new LocalImStore.Msg(sessionId, sessionType, MsgTypeEnum.image, null, a, now());
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new LocalImStore.Msg(sessionId, sessionType, MsgTypeEnum.audio, null, new AudioAttachment(file.getAbsolutePath(), duration), now());
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName) {
        VideoAttachment a = new VideoAttachment(file.getAbsolutePath(), duration, width, height);
        if (displayName != null) a.setDisplayName(displayName);
        return new LocalImStore.Msg(sessionId, sessionType, MsgTypeEnum.video, null, a, now());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return new LocalImStore.Msg(sessionId, sessionType, MsgTypeEnum.custom, content, attachment, now());
    }
}
