/*
 * Row model for the multi-type chat list. The parser writes the public fields directly, and the
 * private ones go through accessors. The IMMessage the row came from is kept next to the copied
 * fields. getItemType returns fromOrTo, so the sender direction alone picks the row layout, and
 * picture, gift and red-packet rows are told apart inside that layout by their own flags.
 */
package com.gartatix.ml.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * A chat row built from an IM message (IMDataParseUtils) and posted to the chat screen.
 * fromOrTo 1 = sent by the signed-in user, 0 = received; it is also the row type of the chat list.
 * image / gift / red are 1 for picture, gift and red packet rows; for voice rows time holds the length.
 */
public class ChatInfo implements MultiItemEntity {

    public long time;
    public String content;
    public String fromAccount;
    /**
     * Defaults to 0, so a row whose direction is never set is shown as a received message.
     */
    public int fromOrTo;
    public int image;
    public String imageurl;
    public int imagetype;
    public Recorder recorder;
    public int gift;
    public String giftimageurl;
    public String giftimagename;
    public String giftnumber;
    public int red;
    public String chattonikename;
    public String redprice;
    public String coinPrice;
    public CommandBean command;

    private String uuid;
    private MsgTypeEnum msgTypeEnum;
    private MsgStatusEnum msgStatusEnum;
    private boolean remoteRead;
    private IMMessage imMessage;
    /**
     * The values are typed Object, so a reader must cast each entry to the type it expects.
     */
    private Map<String, Object> remoteExtension;
    private boolean voicetype;
    private AVChatAttachment avChatAttachment;
    private String redPacketContent;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MsgTypeEnum getMsgTypeEnum() {
        return msgTypeEnum;
    }

    public void setMsgTypeEnum(MsgTypeEnum msgTypeEnum) {
        this.msgTypeEnum = msgTypeEnum;
    }

    public MsgStatusEnum getMsgStatusEnum() {
        return msgStatusEnum;
    }

    public void setMsgStatusEnum(MsgStatusEnum msgStatusEnum) {
        this.msgStatusEnum = msgStatusEnum;
    }

    public boolean isRemoteRead() {
        return remoteRead;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public boolean isVoicetype() {
        return voicetype;
    }

    public void setVoicetype(boolean voicetype) {
        this.voicetype = voicetype;
    }

    public AVChatAttachment getAvChatAttachment() {
        return avChatAttachment;
    }

    public void setAvChatAttachment(AVChatAttachment avChatAttachment) {
        this.avChatAttachment = avChatAttachment;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }

    public void setRedPacketContent(String redPacketContent) {
        this.redPacketContent = redPacketContent;
    }

    /**
     * Only 0 and 1 are produced. A multi-item adapter needs a layout registered for every value
     * returned here, so any new fromOrTo value also needs its own layout.
     */
    @Override
    public int getItemType() {
        return fromOrTo;
    }
}
