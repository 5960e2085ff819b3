/*
 * Renders a one-to-one chat as a two-layout list: rows of type 0 use the left layout and rows of
 * type 1 use the right layout, and each row shows one content block chosen from the message's
 * fields. convert first sets the avatar and the time divider, then hides every content block and
 * turns on one of them through the bind helpers. Each helper returns the view that gets the
 * long-press handler. The page supplies all click behaviour through the abstract methods and feeds
 * send results and read receipts back through updataMessgae and updataMessgaeRead. The field uuid
 * is shared between those updates and convert, and it decides which row shows the read label.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.im.PlayVoiceUtils;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.CommandBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.ui.activity.PlayerVideoActivity;
import com.gartatix.ml.util.UserUtils;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Iterator;
import java.util.List;

/**
 * 聊天消息列表。item type 0 为对方的消息（左），1 为自己的消息（右）。
 * 一行按消息内容显示：文字、图片/收费私照、短视频、语音/收费悄悄话、礼物、红包、通话记录、官方指令。
 * 所有点击交给页面实现的抽象方法处理。
 */
public abstract class ChatAdapter extends BaseMultiItemQuickAdapter<ChatInfo, BaseViewHolder> {
    /** 两条消息相隔超过 5 分钟才显示时间 */
    private static final long TIME_GAP = 5 * 60 * 1000;
    /**
     * Kept so a video tap can start PlayerVideoActivity from it.
     */
    private final Activity activity;
    private final String otherUserId;
    private boolean isHost;
    private boolean isRobot;
    private boolean isVipUser;
    /**
     * Avatar for rows of type 0; rows of type 1 use the logged-in user's icon instead.
     */
    private String otherUserImgUrl;
    /** 自己最后一条消息的 uuid，只有它显示已读/未读 */
    private String uuid;

    /**
     * Type 0 and type 1 must match the values ChatInfo.getItemType returns, otherwise the library
     * has no layout for the row.
     */
    public ChatAdapter(Activity activity, String otherUserId, List<ChatInfo> data) {
        super(data);
        this.activity = activity;
        this.otherUserId = otherUserId;
        addItemType(0, R.layout.item_chat_left);
        addItemType(1, R.layout.item_chat_right);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatInfo item) {
        // This can be -1 (RecyclerView.NO_POSITION) while the row is detached; the time check
        // below then treats the row as having no previous message.
        final int position = helper.getAdapterPosition();
        final boolean mine = item.getItemType() == 1;
        String icon = mine ? UserUtils.getUserInfo().getIcon() : otherUserImgUrl;
        ImageView header = helper.getView(R.id.civ_header);
        GlideUtils.getInstance().loadImg(icon, header);
        header.setOnClickListener(v -> openUserMain(position, item));

        long time = getTime(item);
        // The previous row's time is 0 for the first row, so any timestamped first message shows
        // its time. For example, with the previous message at 10:00 and this one at 10:06, the gap
        // of 360000 ms exceeds 300000 ms and the time is shown.
        long preTime = position > 0 && position - 1 < getData().size() ? getTime(getData().get(position - 1)) : 0;
        helper.setGone(R.id.tv_chat_time, time > 0 && time - preTime > TIME_GAP);
        helper.setText(R.id.tv_chat_time, SystemMessageAdapter.formatTime(time));

        // Rows are recycled, so every optional block is hidden first; otherwise a row that showed
        // a gift could keep showing it after being rebound to a text message.
        for (int id : new int[]{R.id.tv_chat_content, R.id.fl_chat_image, R.id.ll_chat_voice, R.id.ll_chat_gift,
                R.id.ll_chat_red, R.id.tv_chat_command}) {
            helper.setGone(id, false);
        }
        MsgTypeEnum type = item.getMsgTypeEnum();
        View longClickView;
        // The order of this chain sets priority: an official command wins over a gift flag, a gift
        // over a red packet, and so on down to plain text.
        if (item.command != null) {
            longClickView = bindCommand(helper, item.command);
        } else if (item.gift == 1) {
            helper.setGone(R.id.ll_chat_gift, true);
            GlideUtils.getInstance().loadImg(item.giftimageurl, (ImageView) helper.getView(R.id.iv_chat_gift));
            helper.setText(R.id.tv_chat_gift, (mine ? "送出 " : "收到 ") + item.giftimagename + " x" + item.giftnumber);
            longClickView = helper.getView(R.id.ll_chat_gift);
            // 收到礼物时可以点击回赠
            longClickView.setOnClickListener(mine ? null : (View.OnClickListener) v -> sendGfit());
        } else if (item.red == 1) {
            helper.setGone(R.id.ll_chat_red, true);
            String content = item.getRedPacketContent();
            // An empty or missing greeting falls back to the default text, and the amount goes on
            // a second line only when redprice is set.
            helper.setText(R.id.tv_chat_red, (content == null || content.isEmpty() ? "恭喜发财，大吉大利" : content)
                    + (item.redprice == null ? "" : "\n" + item.redprice));
            longClickView = helper.getView(R.id.ll_chat_red);
        } else if (item.image == 1 || MsgTypeEnum.image.equals(type)) {
            longClickView = bindImage(helper, item, position, mine, true);
        } else if (MsgTypeEnum.video.equals(type)) {
            longClickView = bindImage(helper, item, position, mine, false);
        } else if (MsgTypeEnum.audio.equals(type)) {
            longClickView = bindVoice(helper, item, position, mine);
        } else if (MsgTypeEnum.avchat.equals(type)) {
            // A missing attachment is treated as a video call, so the label and the callback both
            // default to video.
            boolean video = item.getAvChatAttachment() == null || item.getAvChatAttachment().getType() == AVChatType.VIDEO;
            final String text = video ? "视频通话" : "语音通话";
            helper.setGone(R.id.tv_chat_content, true);
            helper.setText(R.id.tv_chat_content, text);
            longClickView = helper.getView(R.id.tv_chat_content);
            longClickView.setOnClickListener(v -> callBack(text, video));
        } else {
            helper.setGone(R.id.tv_chat_content, true);
            helper.setText(R.id.tv_chat_content, item.content == null ? "" : item.content);
            longClickView = helper.getView(R.id.tv_chat_content);
            // Clears a click handler the recycled view may hold from an avatar-call or command
            // binding.
            longClickView.setOnClickListener(null);
        }
        // 长按菜单（复制/收藏/删除）读取的是文字框，只给文字类消息
        longClickView.setOnLongClickListener(!(longClickView instanceof android.widget.EditText) ? null : v -> {
            if (item.getImMessage() != null) onLongClickeItem(v, item.getImMessage(), position);
            return true;
        });

        // Only rows on the right carry the fail icon and the read label.
        if (mine) {
            boolean fail = item.getMsgStatusEnum() == MsgStatusEnum.fail;
            helper.setGone(R.id.iv_chat_fail, fail);
            // Only the row whose uuid equals the stored uuid shows read or unread, and only when
            // it did not fail and is not a call record.
            boolean showRead = !fail && uuid != null && uuid.equals(item.getUuid())
                    && !MsgTypeEnum.avchat.equals(type);
            helper.setGone(R.id.tv_chat_read, showRead);
            helper.setText(R.id.tv_chat_read, item.isRemoteRead() ? "已读" : "未读");
        }
    }

    private static long getTime(ChatInfo info) {
        // 语音消息的 time 是时长，发送时间取 IM 消息本身
        if (info.getImMessage() != null) return info.getImMessage().getTime();
        return info.time;
    }

    /**
     * Shared by photos (isImg true) and short videos (false). A received item with imagetype 2 is
     * locked until paid. A locked image, and every video thumbnail, shows the placeholder instead
     * of loading the url.
     */
    private View bindImage(BaseViewHolder helper, final ChatInfo item, final int position, boolean mine, final boolean isImg) {
        helper.setGone(R.id.fl_chat_image, true);
        final boolean locked = !mine && item.imagetype == 2;
        ImageView image = helper.getView(R.id.iv_chat_image);
        final String url = isImg ? item.imageurl : getFileUrl(item.getImMessage());
        if (isImg && !locked) GlideUtils.getInstance().loadImg(url, image);
        else image.setImageResource(R.mipmap.default_error);
        // The lock badge depends only on imagetype, so your own priced items show it too, but they
        // stay tappable as normal.
        helper.setGone(R.id.iv_chat_lock, item.imagetype == 2);
        helper.setGone(R.id.iv_chat_play, !isImg && !locked);
        // A tap either asks the page to unlock the item by message uuid, opens the photo viewer,
        // or plays the video url in PlayerVideoActivity.
        image.setOnClickListener(v -> {
            if (locked) OPenLockedImg(isImg, position, item.getUuid());
            else if (isImg) OPenImg(position, url);
            else PlayerVideoActivity.start(activity, null, url);
        });
        return image;
    }

    /**
     * Returns null when there is no IM message or its attachment is not a file, for example for a
     * photo that exists only as ChatInfo fields.
     */
    private static String getFileUrl(IMMessage message) {
        if (message != null && message.getAttachment() instanceof FileAttachment)
            return ((FileAttachment) message.getAttachment()).getUrl();
        return null;
    }

    private View bindVoice(BaseViewHolder helper, final ChatInfo item, final int position, boolean mine) {
        helper.setGone(R.id.ll_chat_voice, true);
        // Rounds to the nearest second: 2500 ms becomes 2.5 and then 3, shown as 3''.
        long seconds = item.recorder == null ? 0 : Math.round(item.recorder.getDurationMs() / 1000.0);
        helper.setText(R.id.tv_voice_time, seconds + "''");
        // 收到的收费悄悄话在解锁前显示锁
        helper.setGone(R.id.iv_voice_lock, !mine && item.isVoicetype());
        final ImageView voice = helper.getView(R.id.iv_chat_voice);
        // Tells playVoice which side's animation frames to use for the icon.
        final int play = mine ? PlayVoiceUtils.TYPE_SEND : PlayVoiceUtils.TYPE_RECEIVE;
        View view = helper.getView(R.id.ll_chat_voice);
        view.setOnClickListener(v -> playVoice(play, item, voice, position));
        return view;
    }

    /**
     * Shows the command text in the normal text box plus an action button whose label and action
     * depend on the type: 1 sends a private photo, 2 starts a video call, and any other value
     * starts a voice call.
     */
    private View bindCommand(BaseViewHolder helper, final CommandBean command) {
        helper.setGone(R.id.tv_chat_content, true);
        helper.setText(R.id.tv_chat_content, command.getContent() == null ? "" : command.getContent());
        helper.setGone(R.id.tv_chat_command, true);
        final int type = command.getType();
        helper.setText(R.id.tv_chat_command, type == 1 ? "发送私照" : type == 2 ? "视频通话" : "语音通话");
        helper.getView(R.id.tv_chat_command).setOnClickListener(v -> {
            if (type == 1) sendPriceImg(command.getUserId());
            else if (type == 2) callVideo(command.getUserId());
            else callPhone(command.getUserId());
        });
        // The text box, not the button, is returned for the long-press handler.
        return helper.getView(R.id.tv_chat_content);
    }

    /**
     * 发送结果回来后更新对应消息的状态。
     */
    public void updataMessgae(IMMessage message, Boolean isSuccess) {
        // Delegates with removeOnSuccess false, so the row stays in the list and only its status
        // changes.
        updataMessgae(message, isSuccess, false);
    }

    /**
     * removeOnSuccess 为 true 时，发送成功的待发消息从列表里去掉（页面随后会把解析好的消息加进来）。
     */
    public void updataMessgae(IMMessage message, Boolean isSuccess, boolean removeOnSuccess) {
        if (message == null) return;
        // A null result counts as failure.
        boolean ok = isSuccess != null && isSuccess;
        Iterator<ChatInfo> it = getData().iterator();
        while (it.hasNext()) {
            ChatInfo info = it.next();
            // Matching is by IM uuid; only the first match is changed, and a message with no uuid
            // matches nothing.
            if (message.getUuid() != null && message.getUuid().equals(info.getUuid())) {
                if (ok && removeOnSuccess) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over the adapter's own list.
                    it.remove();
                } else {
                    info.setImMessage(message);
                    info.setMsgStatusEnum(ok ? MsgStatusEnum.success : MsgStatusEnum.fail);
                }
                break;
            }
        }
        // Moves the read label to the latest successfully sent message; call records never take
        // it, and a failed send leaves it on the earlier message.
        if (ok && message.getMsgType() != MsgTypeEnum.avchat) uuid = message.getUuid();
        // Runs even when no row matched, because the read label may have moved.
        notifyDataSetChanged();
    }

    /**
     * 对方已读回执：自己发出的消息全部标记已读。
     */
    public void updataMessgaeRead() {
        for (ChatInfo info : getData()) {
            // Marks every own row, not just the newest, so older rows also show read if they get
            // the label later.
            if (info.getItemType() == 1) info.setRemoteRead(true);
        }
        notifyDataSetChanged();
    }

    public void setUuid(String uuid) {
        // No redraw is triggered, so callers set it before the list is first drawn or refresh
        // afterwards.
        this.uuid = uuid;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setIsVipUser(boolean vipUser) {
        isVipUser = vipUser;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public void setOtherUserImgUrl(String url) {
        otherUserImgUrl = url;
        // Redraws every row because all left-hand avatars read this field.
        notifyDataSetChanged();
    }

    public abstract void openUserMain(int position, ChatInfo chatInfo);

    public abstract void OPenImg(int position, String attach);

    /**
     * 解锁收费私照(isImg true)或收费短视频(false)，uuid 为该条消息。
     */
    public abstract void OPenLockedImg(boolean isImg, int position, String uuid);

    public abstract void playVoice(int play, ChatInfo chatInfo, ImageView view, int position);

    /**
     * 点击通话记录回拨：isVideo 为 true 是视频通话。
     */
    public abstract void callBack(String content, boolean isVideo);

    public abstract void sendPriceImg(String toUserId);

    public abstract void callVideo(String userId);

    public abstract void callPhone(String userId);

    public abstract void sendGfit();

    /**
     * Receives the IM message so the page can copy, collect or delete it.
     */
    public abstract void onLongClickeItem(View view, IMMessage message, int position);
}
