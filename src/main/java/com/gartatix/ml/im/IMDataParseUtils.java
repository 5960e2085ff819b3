/*
 * Turns IM SDK messages into app data and events. parseRobotVideo acts on the first custom message
 * in a batch and may open RobotMessageActivity from it; parseChatInfo converts one message into a
 * ChatInfo for the chat list, filling fields by message type and direction; parseGiftMessage and
 * parseRedPacketMessage read a custom message's remote extension and pass one parsed number to a
 * SendMessageEvent. All working data comes from the arguments; the class holds only its lazily
 * created instance.
 */
package com.gartatix.ml.im;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.CommandBean;
import com.gartatix.ml.bean.IMmessageInfo;
import com.gartatix.ml.bean.Recorder;
import com.gartatix.ml.bean.RobotvideoInfo;
import com.gartatix.ml.bean.RobotvideoInfo2;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.event.SendMessageEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.ui.activity.RobotMessageActivity;
import com.gartatix.ml.ui.adapter.ChatAdapter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.SPUtils;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMDataParseUtils {

    public static IMDataParseUtils parseUtils;

    private IMDataParseUtils() {

    }

    public static IMDataParseUtils Instance() {
        if (parseUtils == null) {
            parseUtils = new IMDataParseUtils();
        }
        return parseUtils;
    }

    /**
     * Only the first custom message in the list is acted on: the method returns after handling it
     * whatever the outcome, and non-custom messages before it are skipped.
     */
    public void parseRobotVideo(FragmentManager fragmentManager, List<IMMessage> imMessages) {
        if (imMessages == null || imMessages.size() == 0) return;
        for (int i = 0; i < imMessages.size(); i++) {
            IMMessage message = imMessages.get(i);
            Map<String, Object> map = message.getRemoteExtension();
            if (message.getMsgType().equals(MsgTypeEnum.custom)) {
                String imageurl = null;
                String videotype = null;
                boolean isHung = false;
                Gson gson = new Gson();
                try {
                    // Round-trips the SDK message through Gson into IMmessageInfo, then parses its
                    // q and n fields as JSON: videotype comes from q and the image URL from n's
                    // msg. A failure at any step leaves imageurl null, which blocks the launch
                    // below.
                    IMmessageInfo imMessageInfo = gson.fromJson(gson.toJson(message), IMmessageInfo.class);
                    String q = imMessageInfo.getQ();
                    RobotvideoInfo2 videotype2 = gson.fromJson(q, RobotvideoInfo2.class);
                    videotype = videotype2.getVideotype();
                    String n = imMessageInfo.getN();
                    RobotvideoInfo robotvideoInfo = gson.fromJson(n, RobotvideoInfo.class);
                    imageurl = robotvideoInfo.getMsg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String userId = message.getFromAccount();
                // A message sent by the logged-in user, whose id is stored under user_id, ends the
                // scan with no action.
                if (userId.equals((String) SPUtils.getParam("user_id", ""))) {
                    return;
                }
                // Launching needs StatusUtils to allow pushes and a non-null image URL. The
                // hang-up flag is stored as true only for videotype "3", and false otherwise,
                // including a missing videotype.
                if (StatusUtils.Instance().isCanPush() && imageurl != null) {
                    if (videotype != null) {
                        isHung = videotype.equals("3");
                        StatusUtils.Instance().putHungUp(isHung);
                    } else {
                        StatusUtils.Instance().putHungUp(false);
                    }

                    // Goes on to the launch when videotype is null, "1" or "3"; any other value
                    // returns, e.g. "2" returns while "3" sets isHung and launches.
                    if (videotype != null && (videotype == null || !videotype.equals("1")) && !isHung) {
                        return;
                    }
                    Object robotTypeOb = map.get("robotType");
                    // A missing robotType extension defaults to 1; a present value is cast to int,
                    // so it must be stored as an Integer.
                    int robotType = robotTypeOb == null ? 1 : (int) robotTypeOb;
                    RobotMessageActivity.start(imageurl, userId, message.getUuid(), robotType);
                }
                return;
            }
        }
    }


    /**
     * Copies the common fields, then branches on message type; account is the current user's id
     * and sets fromOrTo at the end, and adapter, when given, receives the uuid of each outgoing
     * message that is not avchat.
     */
    public ChatInfo parseChatInfo(IMMessage message, String account, ChatAdapter adapter) {
        AppLog.printDebug("attachMsg__" + message.getAttachStr());
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setUuid(message.getUuid());
        chatInfo.time = message.getTime();
        chatInfo.content = message.getContent();
        chatInfo.fromAccount = message.getFromAccount();
        MsgTypeEnum type = message.getMsgType();
        MsgStatusEnum msgStatusEnum = message.getStatus();
        chatInfo.setMsgTypeEnum(type);
        chatInfo.setMsgStatusEnum(msgStatusEnum);
        chatInfo.setRemoteRead(message.isRemoteRead());
        Map map = message.getRemoteExtension();
        Map<String, Object> localExtension = message.getLocalExtension();
        chatInfo.setImMessage(message);
        chatInfo.setRemoteExtension(map);
        // For images, own messages prefer the imageurl remote extension over the attachment URL,
        // but only when a local extension exists; imagetype comes from the local extension if
        // present, else from the remote one, else defaults to 1.
        if (type.equals(MsgTypeEnum.image)) {
            chatInfo.image = 1;
            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
            if (localExtension != null) {
                if (message.getFromAccount().equals(account)) {
                    if (map.get("imageurl") != null) {
                        chatInfo.imageurl = (String) map.get("imageurl");
                    } else {
                        chatInfo.imageurl = imageAttachment.getUrl();
                    }
                } else {
                    chatInfo.imageurl = imageAttachment.getUrl();
                }
                chatInfo.imagetype = (int) localExtension.get("imagetype");
            } else {
                chatInfo.imageurl = imageAttachment.getUrl();
                if (map != null) {
                    chatInfo.imagetype = (int) map.get("imagetype");
                } else {
                    chatInfo.imagetype = 1;
                }

            }
        } else if (type.equals(MsgTypeEnum.audio)) {
            AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
            chatInfo.recorder = new Recorder(audioAttachment.getDuration(), audioAttachment.getPathForSave());
            // time is overwritten with the audio duration, so for audio messages it no longer
            // holds the message time.
            chatInfo.time = audioAttachment.getDuration();
            String voiceType = "";
            // The local voicetype wins over the remote one; "2" sets the flag true, any other
            // non-null value sets it false, and null leaves it unchanged.
            if (localExtension != null) {
                voiceType = (String) localExtension.get("voicetype");
            } else if (map != null) {
                voiceType = (String) map.get("voicetype");
            }
            if (voiceType != null) {
                chatInfo.setVoicetype(voiceType.equals("2"));
            }
        } else if (type.equals(MsgTypeEnum.avchat)) {
            chatInfo.setAvChatAttachment((AVChatAttachment) message.getAttachment());
        } else if (type.equals(MsgTypeEnum.video)) {
            chatInfo.setImMessage(message);
            if (localExtension != null) {
                String videType = (String) localExtension.get("shortVideoType");
                // A short video gets imagetype 1 only when the local shortVideoType is "1"; any
                // other value, null included, gives 2, and without a local extension imagetype is
                // not set.
                chatInfo.imagetype = "1".equals(videType) ? 1 : 2;
            }
        } else if (type.equals(MsgTypeEnum.custom)) {
            chatInfo.setRemoteExtension(map);
            if (map != null) {
                // String.valueOf turns a missing type into the text "null", so the comparisons
                // below fail instead of throwing.
                String customType = String.valueOf(map.get("type"));
                AppLog.printDebug("custom type__" + customType);
                if (customType.equals("gift")) {
                    // A gift is marked only when imageurl is non-empty; the imageurl key must be
                    // present, since equals is called on its value.
                    if (!map.get("imageurl").equals("")) {
                        chatInfo.giftimageurl = (String) map.get("imageurl");
                        chatInfo.gift = 1;
                        chatInfo.giftimagename = (String) map.get("imagename");
                        chatInfo.giftnumber = (String) map.get("giftnumber");
                    }
                } else if (customType.equals("red")) {
                    chatInfo.chattonikename = (String) map.get("rednick");   //红包发送方
                    chatInfo.red = 1;
                    chatInfo.redprice = (String) map.get("redprice");     //给主播的金额
                    chatInfo.coinPrice = (String) map.get("coinPrice");
                    chatInfo.setRedPacketContent((String) map.get("redpacket_content"));
                } else if (customType.equals("4")) {      //视频通话
                    chatInfo.content = "视频通话";
                }
            }
            // Separately from the extension, the raw attachment JSON is parsed; only a type of 100
            // with non-empty data yields a CommandBean, and a JSONException is printed and
            // ignored.
            String attachStr = message.getAttachStr();
            if (!TextUtils.isEmpty(attachStr)) {
                try {
                    JSONObject attachObj = new JSONObject(attachStr);
                    int cmd_type = attachObj.optInt("type");
                    if (cmd_type == 100) {           //command message
                        String tipsStr = attachObj.optString("data");
                        if (!TextUtils.isEmpty(tipsStr)) {
                            chatInfo.command = GsonUtil.GsonToBean(tipsStr, CommandBean.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // 0 from ， 1 to
        if (message.getFromAccount().equals(account)) {
            chatInfo.fromOrTo = 1;
            if (!type.equals(MsgTypeEnum.avchat) && adapter != null) {
                adapter.setUuid(message.getUuid());
            }
        } else {
            chatInfo.fromOrTo = 0;
        }
        return chatInfo;
    }

    /**
     * Only custom messages whose extension type is "gift" fire onGiftMessage; a missing or
     * non-numeric giftId is reported as -1, e.g. "12" gives 12 and "abc" gives -1.
     */
    public void parseGiftMessage(IMMessage message, SendMessageEvent sendMessageEvent) {
        MsgTypeEnum type = message.getMsgType();
        if (MsgTypeEnum.custom.equals(type)) {
            Map map = message.getRemoteExtension();
            if (map == null) return;
            String customType = String.valueOf(map.get("type"));
            if (customType.equals("gift")) {
                String giftIdStr = (String) map.get("giftId");
                int giftId = -1;
                try {
                    giftId = Integer.parseInt(giftIdStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessageEvent.onGiftMessage(giftId);
            }
        }
    }

    /**
     * Same pattern for red packets: coinPrice is parsed to an int and falls back to 1 when it is
     * missing or not a number, so onRedPacketMessage still fires with 1 after a parse failure.
     */
    public void parseRedPacketMessage(IMMessage message, SendMessageEvent sendMessageEvent) {
        MsgTypeEnum type = message.getMsgType();
        if (MsgTypeEnum.custom.equals(type)) {
            Map map = message.getRemoteExtension();
            if (map == null) return;
            String customType = String.valueOf(map.get("type"));
            if (customType.equals("red")) {                         //红包消息
                String coinPriceStr = (String) map.get("coinPrice");
                int coinPrice = 1;
                try {
                    coinPrice = Integer.valueOf(coinPriceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessageEvent.onRedPacketMessage(coinPrice);
            }
        }
    }
}
