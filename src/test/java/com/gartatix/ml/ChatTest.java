/*
 * Exercises the messages tab and the chat screen: LocalImStore holds the message history, and the
 * test server's store holds users, counters, follows, blocks and posts. Each test seeds state with
 * say, sendAs or store fields. It then opens a screen through messagesTab or chat and polls with
 * waitUntil, because loads and IM events land only after looper work. Popups and dialogs are
 * separate windows, so windows, windowTexts and tap reach them through WindowManagerGlobal, newest
 * last. find and clickUp locate a visible view by its exact text and click the nearest ancestor
 * that has a click listener.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.bean.CollectMessage;
import com.gartatix.ml.ui.activity.BroadcastMessageActivity;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.CommunitySpecificActivity;
import com.gartatix.ml.ui.activity.DynamicMsgsActivity;
import com.gartatix.ml.ui.activity.RobotMessageActivity;
import com.gartatix.ml.ui.activity.SystemMessageActivity;
import com.gartatix.ml.util.BrocastMsgUtil;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.fragment.MessageMainFragment;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages tab and one-to-one chat over the IM stand-in, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h760dp")
public class ChatTest extends AppTestBase {
    /**
     * One LocalImStore instance shared by every test and helper, for history, unread counts and
     * sending as another user.
     */
    private static final LocalImStore im = LocalImStore.get();

    // ---------------------------------------------------------------- messages tab

    @Test
    public void conversationShowsUnreadAndOpensChatWithReceipt() {
        String me = newUser("13705000001"), peer = newUser("13705000002");
        say(peer, me, "在吗");
        say(peer, me, "你好呀");
        View tab = messagesTab(me).getView();
        // Two messages from the peer give the row the latest text and an unread count of 2.
        waitUntil("row", () -> texts(tab).contains("你好呀") && texts(tab).contains("2"));
        tab.findViewById(R.id.ll_content).performClick();
        ChatActivity chat = next(ChatActivity.class);
        waitUntil("history", () -> shows(chat, "在吗") && shows(chat, "你好呀"));
        // Opening the chat clears the unread count. The receipt check reads index 1, the newer of
        // the two messages in the peer's history.
        assertEquals(0, im.recentOf(me, peer).getUnreadCount());
        waitUntil("receipt", () -> im.history(peer, me).get(1).isRemoteRead());
    }

    @Test
    public void deleteConversation() {
        String me = newUser("13705000011"), peer = newUser("13705000012");
        say(peer, me, "删掉我");
        View tab = messagesTab(me).getView();
        waitUntil("row", () -> texts(tab).contains("删掉我"));
        // The row's delete control removes the conversation, so recentOf returns null afterwards.
        tab.findViewById(R.id.tv_delete).performClick();
        waitUntil("gone", () -> !texts(tab).contains("删掉我"));
        assertNull(im.recentOf(me, peer));
    }

    @Test
    public void markAllReadThenClearAll() {
        String me = newUser("13705000021"), a = newUser("13705000022"), b = newUser("13705000023");
        say(a, me, "一");
        say(b, me, "二");
        View tab = messagesTab(me).getView();
        waitUntil("rows", () -> texts(tab).contains("一") && texts(tab).contains("二"));
        // The more button opens a popup in its own window, so tap searches all windows rather than
        // the tab's views.
        tab.findViewById(R.id.iv_message_more).performClick();
        tap("标记已读");
        // The sum of the two unread counts must reach 0, meaning both conversations were marked
        // read.
        waitUntil("read", () -> im.recentOf(me, a).getUnreadCount() + im.recentOf(me, b).getUnreadCount() == 0);
        tab.findViewById(R.id.iv_message_more).performClick();
        tap("清空全部");
        waitUntil("cleared", () -> !texts(tab).contains("一") && !texts(tab).contains("二"));
        assertNull(im.recentOf(me, a));
        // Clearing all removes the conversations but keeps the history: a's single message is
        // still stored.
        assertTrue(im.history(a, me).size() == 1);
    }

    @Test
    public void intimacyList() {
        String me = newUser("13705000031"), peer = newUser("13705000032");
        // Records intimacy 30 from peer to me. The chum tab must then list the peer with that
        // value.
        server.getStore().addIntimacy(peer, me, 30);
        View tab = messagesTab(me).getView();
        tab.findViewById(R.id.tv_chum_tab).performClick();
        waitUntil("chum", () -> texts(tab).contains("用户" + peer) && texts(tab).contains("亲密度 30"));
    }

    // ---------------------------------------------------------------- chat

    @Test
    public void historyAndOlderPageOnPull() throws Exception {
        String me = newUser("13705000041"), peer = newUser("13705000042");
        // 25 messages against a first page of 20, so the older page adds the remaining 5, for a
        // total of 25.
        for (int i = 0; i < 25; i++) say(peer, me, "m" + i);
        ChatActivity chat = chat(me, peer);
        RecyclerView list = chat.findViewById(R.id.rcy_chat);
        waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        SwipeRefreshLayout srl = chat.findViewById(R.id.srl_chat);
        // SwipeRefreshLayout has no public way to fire its listener. The private mListener field
        // is therefore read by reflection and onRefresh is called on it directly.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        waitUntil("older page", () -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void receiveLiveAndReadReceipt() {
        String me = newUser("13705000051"), peer = newUser("13705000052");
        ChatActivity chat = chat(me, peer);
        // A message that arrives while the chat is open must show live, and the peer's copy must
        // be marked remote-read.
        say(peer, me, "刚到");
        waitUntil("live", () -> shows(chat, "刚到"));
        waitUntil("receipt to peer", () -> im.history(peer, me).get(0).isRemoteRead());
        sendText(chat, "好的");
        waitUntil("unread mark", () -> shows(chat, "未读"));
        // Long.MAX_VALUE makes the peer read everything, which turns the unread mark into the read
        // mark.
        im.readAs(peer, me, Long.MAX_VALUE);
        waitUntil("read mark", () -> shows(chat, "已读"));
    }

    @Test
    public void sendTextUsesFreeMessagesThenAsksForVip() {
        String me = newUser("13705000061"), peer = newUser("13705000062");
        ChatActivity chat = chat(me, peer);
        sendText(chat, "你好");
        waitUntil("stored", () -> lastText(me, peer).equals("你好"));
        // One send uses one free chat. count then moves the counter, so the next send shows the
        // VIP prompt instead of being stored, and the last text stays the first one.
        assertEquals(1, server.getStore().counter(me, "freeChats"));
        server.getStore().count(me, "freeChats", 4);
        sendText(chat, "再聊聊");
        waitUntil("vip prompt", () -> windowTexts().contains("华丽变身"));
        assertEquals("你好", lastText(me, peer));
    }

    @Test
    public void cannotSendWhenPeerBlockedMe() {
        String me = newUser("13705000191"), peer = newUser("13705000192");
        // The key is written peer, then me: the direction this test treats as the peer blocking
        // me. Sending must then show the failure text and store nothing.
        server.getStore().blacks.add(peer + ">" + me);
        ChatActivity chat = chat(me, peer);
        sendText(chat, "还在吗");
        waitUntil("refused", () -> windowTexts().contains("消息发送失败"));
        assertTrue(im.history(me, peer).isEmpty());
    }

    @Test
    public void sendEmoji() {
        String me = newUser("13705000071"), peer = newUser("13705000072");
        ChatActivity chat = chat(me, peer);
        click(chat, R.id.iv_chat_emo);
        View panel = chat.findViewById(R.id.elEmotion);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The exact text an emoji inserts is not assumed: it is read back from the input and
        // expected as the sent content.
        clickText(panel, "😄");
        String typed = ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString();
        assertFalse(typed.isEmpty());
        click(chat, R.id.bt_send_message);
        waitUntil("emoji sent", () -> lastText(me, peer).equals(typed));
    }

    @Test
    public void recordAndSendVoice() {
        String me = newUser("13705000081"), peer = newUser("13705000082");
        ChatActivity chat = chat(me, peer);
        // Granted before the voice button is used, so that pressing it can start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.iv_chat_voice);
        View button = chat.findViewById(R.id.bt_chat_voice);
        assertEquals(View.VISIBLE, button.getVisibility());
        // A down event, 3 seconds of main-looper time, then an up event make a 3-second clip that
        // the chat shows as 3''. The obtain arguments are downTime 0, eventTime now, x 1, y 1,
        // meta 0.
        button.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        button.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil("voice sent", () -> !im.history(me, peer).isEmpty());
        assertEquals(MsgTypeEnum.audio, im.history(me, peer).get(0).getMsgType());
        waitUntil("length shown", () -> shows(chat, "3''"));
    }

    @Test
    public void sendPhotoFromAlbum() throws Exception {
        String me = server.getStore().newUser("13705000091", "abc12345", 1).get("userId").getAsString();
        String peer = newUser("13705000092");
        server.getStore().follows.add(peer + ">" + me);
        ChatActivity chat = chat(me, peer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "照片");
        waitUntil("source sheet", () -> windowTexts().contains("从相册选择"));
        tap("从相册选择");
        // The album pick is started for a result. The test answers it with RESULT_OK and a
        // select_result list holding one written file, which must be sent as an image.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(file("a.png").getPath()));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitUntil("image sent", () -> !im.history(me, peer).isEmpty());
        assertEquals(MsgTypeEnum.image, im.history(me, peer).get(0).getMsgType());
    }

    @Test
    public void copyCollectQuickReplyAndDelete() {
        String me = newUser("13705000101"), peer = newUser("13705000102");
        say(peer, me, "留着");
        say(peer, me, "收藏这句");
        ChatActivity chat = chat(me, peer);
        waitUntil("shown", () -> shows(chat, "收藏这句"));
        // Each action needs its own long press, because every menu choice closes the menu.
        longPress(chat, "收藏这句");
        tap("复制");
        ClipboardManager cm = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("收藏这句", cm.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, "收藏这句");
        tap("收藏");
        // Collecting writes a CollectMessage row to LitePal holding that content.
        assertEquals(1, LitePal.where("content = ?", "收藏这句").count(CollectMessage.class));
        // The quick-reply list shows collected texts, and picking one fills the input field.
        click(chat, R.id.tv_revert);
        clickText(chat.findViewById(R.id.rcy_revert), "收藏这句");
        assertEquals("收藏这句", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        longPress(chat, "收藏这句");
        tap("删除");
        // Deleting removes only the long-pressed message; the earlier one stays.
        waitUntil("deleted", () -> !texts(chat.findViewById(R.id.rcy_chat)).contains("收藏这句"));
        assertTrue(shows(chat, "留着"));
    }

    @Test
    public void blockUnblockAndReport() {
        String me = newUser("13705000111"), peer = newUser("13705000112");
        ChatActivity chat = chat(me, peer);
        click(chat, R.id.iv_other_more);
        tap("拉黑");
        waitUntil("blocked", () -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // A block is recorded both in the store and in the IM black list. Only the store side is
        // checked after the unblock.
        assertTrue(server.getStore().blocked(me, peer));
        assertTrue(im.isInBlackList(peer));
        click(chat, R.id.iv_other_more);
        tap("取消拉黑");
        waitUntil("unblocked", () -> "取消拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.getStore().blocked(me, peer));
        click(chat, R.id.iv_other_more);
        tap("举报");
        // Report offers a contact-support entry, and tapping it closes that popup.
        assertTrue(windowTexts().contains("联系客服"));
        tap("联系客服");
        assertFalse(windowTexts().contains("联系客服"));
    }

    @Test
    public void peerStatusAndDistance() {
        String me = newUser("13705000121"), peer = newUser("13705000122");
        // The peer is at 31.2300 and the device at 31.2400 with the same longitude. 0.01° of
        // latitude is about 1.11 km, so the screen must show 1.1km.
        server.getStore().user(peer).addProperty("latitude", "31.2300");
        server.getStore().user(peer).addProperty("longitude", "121.4800");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2400);
        here.setLongitude(121.4800);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled and the last known location set before the chat opens, so that
        // the screen finds them when it starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ChatActivity chat = chat(me, peer);
        waitUntil("distance", () -> "1.1km".equals(((TextView) chat.findViewById(R.id.chat_distance_tv)).getText().toString()));
        assertEquals("在线", ((TextView) chat.findViewById(R.id.tv_line_info)).getText().toString());
    }

    @Test
    public void lockedImageAndVoiceAskForCoins() throws Exception {
        String me = newUser("13705000131"), peer = newUser("13705000132");
        IMMessage img = MessageBuilder.createImageMessage(me, SessionTypeEnum.P2P, file("b.png"), "b.png");
        // With these extensions, imagetype 2 as a number and voicetype "2" as a string, the test
        // expects tapping the media to ask for coins.
        img.setRemoteExtension(ext("imagetype", 2));
        im.sendAs(peer, img);
        // The duration of 6000 ms is shown as 6'', the label clicked further down.
        IMMessage voice = MessageBuilder.createAudioMessage(me, SessionTypeEnum.P2P, file("c.amr"), 6000);
        voice.setRemoteExtension(ext("voicetype", "2"));
        im.sendAs(peer, voice);
        ChatActivity chat = chat(me, peer);
        RecyclerView list = chat.findViewById(R.id.rcy_chat);
        waitUntil("two rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.iv_chat_image).performClick();
        waitUntil("unlock image", () -> windowTexts().contains("你确定要看收费蜜照吗？"));
        tap("确定");
        waitUntil("buy coins", () -> windowTexts().contains("寻币充值"));
        // The recharge dialog is dismissed so that the next click reaches the chat list.
        ShadowDialog.getLatestDialog().dismiss();
        clickText(list, "6''");
        waitUntil("whisper price", () -> windowTexts().contains("悄悄话10金币/条，是否偷听？"));
        tap("偷听");
        waitUntil("buy coins again", () -> windowTexts().contains("寻币充值"));
    }

    @Test
    public void robotPeerAsksNonVipToBecomeVip() {
        String me = newUser("13705000141"), peer = newUser("13705000142");
        // Gives the peer an isRobot 1 extension. The chat's isRobot flag must become true, and the
        // voice button must then ask for VIP.
        im.putUserInfo(peer, "机器人", null, ext("isRobot", 1));
        ChatActivity chat = chat(me, peer);
        waitUntil("robot", () -> chat.isRobot);
        click(chat, R.id.iv_chat_voice);
        waitUntil("to vip", () -> windowTexts().stream().anyMatch(t -> t.contains("VIP")));
    }

    @Test
    public void whisperShowsHintFirstTime() {
        String me = newUser("13705000151"), peer = newUser("13705000152");
        ChatActivity chat = chat(me, peer);
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "收费悄悄话");
        waitUntil("hint", () -> windowTexts().contains("对方收听后可获得10钻石/条"));
    }

    // ---------------------------------------------------------------- notices, system, dynamic and robot screens

    @Test
    public void broadcastNoticeNotifiesAndIsListedThenCleared() {
        String me = newUser("13705000161");
        View tab = messagesTab(me).getView();
        // A broadcast with BrocastMsgUtil.ACTION plus title and content extras. The idle delivers
        // it before the notification is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BrocastMsgUtil.ACTION).putExtra("title", "通知").putExtra("content", "今晚维护"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("今晚维护", shadowOf(n).getContentText().toString());
        // The saved intent behind the notification's contentIntent is used to build
        // SystemMessageActivity directly.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
        assertTrue(shows(system, "官方小助手"));
        tab.findViewById(R.id.ll_broadcast_message).performClick();
        BroadcastMessageActivity notices = next(BroadcastMessageActivity.class);
        waitUntil("notice", () -> shows(notices, "今晚维护"));
        click(notices, R.id.tv_system_message_clear);
        assertFalse(shows(notices, "今晚维护"));
        // Clearing must empty both the screen and BrocastMsgUtil's stored list.
        assertTrue(BrocastMsgUtil.getInstance(notices).getAllMsg().isEmpty());
    }

    @Test
    public void dynamicMessagesListAndDelete() {
        String me = newUser("13705000171"), peer = newUser("13705000172");
        IMMessage like = MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "赞了你的动态");
        // dynamic_id on one message and commentId on the other make them the like and comment rows
        // listed on the dynamic screen.
        like.setRemoteExtension(ext("dynamic_id", 7));
        im.sendAs(peer, like);
        IMMessage comment = MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "评论了你的动态");
        comment.setRemoteExtension(ext("commentId", 9));
        im.sendAs(peer, comment);
        View tab = messagesTab(me).getView();
        tab.findViewById(R.id.ll_dynamic_message).performClick();
        DynamicMsgsActivity dyn = next(DynamicMsgsActivity.class);
        RecyclerView rows = dyn.findViewById(R.id.recycler_view);
        waitUntil("dynamic", () -> shows(dyn, "赞了你的动态") && shows(dyn, "评论了你的动态"));
        // The lower row goes, and only it, also when the list is opened again.
        View lower = rows.getChildAt(1);
        // Row order is not assumed: the text in the second child decides which message is deleted
        // and which is kept.
        String gone = ((TextView) lower.findViewById(R.id.tv_content)).getText().toString(), kept = gone.startsWith("赞") ? "评论了你的动态" : "赞了你的动态";
        lower.findViewById(R.id.tv_delete).performClick();
        waitUntil("deleted", () -> !shows(dyn, gone) && shows(dyn, kept) && rows.getChildCount() == 1);
        dyn.finish();
        tab.findViewById(R.id.ll_dynamic_message).performClick();
        DynamicMsgsActivity again = next(DynamicMsgsActivity.class);
        waitUntil("reopened", () -> shows(again, kept));
        assertFalse(shows(again, gone));
    }

    @Test
    public void chatHeaderOpensPeersImagePost() {
        String me = newUser("13705000191"), peer = newUser("13705000192");
        // A type 2 post with one image source served from the test server, placed at index 0 of
        // dynamics so that it comes first.
        com.google.gson.JsonObject post = stubserver.Store.o("findId", server.getStore().newId(), "userId", peer, "findTextContent", "my trip", "type", 2);
        com.google.gson.JsonArray src = new com.google.gson.JsonArray();
        src.add(stubserver.Store.o("findSourceUrl", server.getBaseUrl() + "file/header1.png", "videoImgUrl", ""));
        post.add("findSourceList", src);
        server.getStore().list("dynamics").add(0, post);
        ChatActivity chat = chat(me, peer);
        RecyclerView posts = chat.findViewById(R.id.recy_dt);
        waitUntil("post", () -> posts.getChildCount() == 1);
        // A post is open to all: no lock, and a tap opens it.
        assertFalse(posts.getChildAt(0).findViewById(R.id.iv_lock).isShown());
        posts.getChildAt(0).findViewById(R.id.iv_image).performClick();
        assertEquals(post.get("findId").getAsString(), next(CommunitySpecificActivity.class).getIntent().getStringExtra("findId"));
    }

    @Test
    public void robotVideoMessageOpensRobotCallWhichAsksForCoins() {
        String me = newUser("13705000181"), peer = newUser("13705000182");
        startSignedIn(me);
        // The attachment serializes to JSON whose msg field is a video URL on the test server.
        // With videotype "1", receiving the message opens RobotMessageActivity with no tap from
        // the test.
        IMMessage call = MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, "", (MsgAttachment) send -> "{\"msg\":\"" + server.getBaseUrl() + "file/v.mp4\"}");
        call.setRemoteExtension(ext("videotype", "1"));
        im.sendAs(peer, call);
        RobotMessageActivity robot = next(RobotMessageActivity.class);
        waitUntil("caller", () -> shows(robot, "用户" + peer));
        clickText(robot.getWindow().getDecorView(), "接听");
        waitUntil("buy coins", () -> windowTexts().contains("寻币充值"));
    }

    // ---------------------------------------------------------------- helpers

    private static void say(String from, String to, String text) {
        // MessageBuilder's first argument is the recipient, so the text goes from from to to.
        im.sendAs(from, MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text));
    }

    /**
     * Walks the history backwards to the newest message sent by from. It returns "" when there is
     * none, and String.valueOf turns null content into "null", so equals inside waitUntil never
     * throws.
     */
    private static String lastText(String from, String to) {
        List<IMMessage> h = im.history(from, to);
        for (int i = h.size() - 1; i >= 0; i--) if (from.equals(h.get(i).getFromAccount())) return String.valueOf(h.get(i).getContent());
        return "";
    }

    /**
     * A one-entry mutable map, used for remote extensions and user info.
     */
    private static Map<String, Object> ext(String k, Object v) {
        Map<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    /**
     * Writes 3 bytes to a file in the cache dir, overwriting any file of the same name. The
     * content only has to exist.
     */
    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    /**
     * The one-element array lets the lambda hand the fragment out. The loop keeps the last
     * MessageMainFragment whose view has been created.
     */
    private static MessageMainFragment messagesTab(String me) {
        MainActivity main = startSignedIn(me);
        main.onViewClicked("消息");
        MessageMainFragment[] tab = new MessageMainFragment[1];
        waitUntil("messages tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MessageMainFragment && f.getView() != null) tab[0] = (MessageMainFragment) f;
            return tab[0] != null;
        });
        return tab[0];
    }

    private static ChatActivity chat(String me, String peer) {
        ChatActivity.start(startSignedIn(me), peer);
        ChatActivity chat = next(ChatActivity.class);
        // Waits for either the peer label or the typing text, since the title may show either one.
        waitUntil("chat title", () -> shows(chat, "用户" + peer) || shows(chat, "对方正在输入..."));
        return chat;
    }

    private static void sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        click(chat, R.id.bt_send_message);
    }

    /**
     * Exact match against any text in the activity's decor view.
     */
    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    private static void longPress(ChatActivity chat, String text) {
        // Waits until the text shows in the chat list, then long-presses it. The idle lays out the
        // menu popup before tap looks for it.
        waitUntil(text, () -> find(chat.findViewById(R.id.rcy_chat), text) != null);
        find(chat.findViewById(R.id.rcy_chat), text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Object g = c.getMethod("getInstance").invoke(null);
            return new ArrayList<>((List<View>) c.getMethod("getWindowViews").invoke(g));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> windowTexts() {
        // Idles first so that pending dialogs and popups are attached before their texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (View w : windows()) out.addAll(texts(w));
        return out;
    }

    /** Clicks the newest window's view showing text (or its clickable parent). */
    private static void tap(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> ws = windows();
        // Searching from the last window backwards means that a popup on top wins over the same
        // text underneath. On failure the error lists every visible text.
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), text);
            if (v != null) {
                clickUp(v);
                return;
            }
        }
        throw new AssertionError("no view shows " + text + " in " + windowTexts());
    }

    private static void clickText(View root, String text) {
        waitUntil(text, () -> find(root, text) != null);
        clickUp(find(root, text));
    }

    private static void clickUp(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Visibility is checked on every view, so anything under a GONE or INVISIBLE parent is
        // skipped. The first exact match found depth-first is returned.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
