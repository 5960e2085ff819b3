package com.gartatix.ml;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gartatix.ml.ui.activity.EnergyDetailedActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.MyXunDouActivity;
import com.gartatix.ml.ui.activity.PurseHistoryActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.activity.VipListActivity;
import com.gartatix.ml.ui.activity.VipVideoActivity;
import com.gartatix.ml.ui.activity.VipVideoListActivity;
import com.gartatix.ml.ui.adapter.CommunityAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    // ---- purse (寻币)

    @Test
    public void purseShowsBalanceAndCoinPrices() {
        MyPurseActivity2 purse = purse(startSignedIn(newUser("15800000001")));
        List<String> t = texts(purse.getWindow().getDecorView());
        assertTrue(t.toString(), t.containsAll(Arrays.asList("我的寻币", "寻币余额", "0", "60寻币", "6", "5980寻币", "598", "元")));
    }

    @Test
    public void unpaidWechatAndAlipayOrdersShowTheCodesMessages() {
        String me = newUser("15800000002");
        MyPurseActivity2 purse = purse(startSignedIn(me));
        clickItem(purse.findViewById(R.id.rv_gold), 1);
        click(purse, R.id.iv_wx);
        toast("请先安装微信");
        JsonObject wx = order(me);
        assertEquals(2, Store.n(wx, "payType"));
        assertEquals(2, Store.n(wx.getAsJsonObject("product"), "coinId"));
        click(purse, R.id.iv_ali);
        toast("支付取消");
        JsonObject ali = order(me);
        assertEquals(1, Store.n(ali, "payType"));
        assertFalse(ali.get("paid").getAsBoolean() || wx.get("paid").getAsBoolean());
        assertEquals(0, server.getStore().deposit(me));
    }

    @Test
    public void testPaidOrderCreditsCoinsThatThePurseShows() {
        String me = newUser("15800000003");
        MainActivity main = startSignedIn(me);
        MyPurseActivity2 purse = purse(main);
        payNextByAlipay(purse, R.id.iv_ali, me);
        toast("支付成功");
        assertEquals(60, server.getStore().deposit(me));
        // The 我的 tab's dialog names the package's bonus (none here), and the bonus count switches no tab.
        View done = dialogWith("恭喜您成功获得贵族权益！").getWindow().getDecorView();
        assertTrue(texts(done).contains("并且成功获赠0寻币！"));
        assertTrue(main.findViewById(R.id.ll_xunbi).isShown());
        tap(done, "前去查看");
        next(MyPurseActivity2.class);
        MyPurseActivity2 again = purse(main);
        waitUntil("balance", () -> "60".equals(text(again, R.id.tv_mygold)));
    }

    @Test
    public void coinDetailsPageThroughTheServersRecords() {
        String me = newUser("15800000004");
        records("purseRecords", me, 25, "私信消费");
        MyPurseActivity2 purse = purse(startSignedIn(me));
        click(purse, R.id.layout_topbar_tv_right);
        EnergyDetailedActivity detail = next(EnergyDetailedActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 20);
        assertTrue(texts(rv).containsAll(Arrays.asList("私信消费 25", "-1寻币")));
        rv.smoothScrollToPosition(19);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() == 25);
    }

    @Test
    public void beansScreenShowsBeansDetailsAndVipEntry() {
        String me = newUser("15800000005");
        records("beanRecords", me, 3, "签到奖励");
        MainActivity main = startSignedIn(me);
        mine(main);
        click(main, R.id.ll_xundou);
        MyXunDouActivity beans = next(MyXunDouActivity.class);
        assertTrue(texts(beans.getWindow().getDecorView()).containsAll(Arrays.asList("我的寻豆", "用户" + me, "0")));
        click(beans, R.id.layout_topbar_tv_right);
        EnergyDetailedActivity detail = next(EnergyDetailedActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        waitUntil("bean records", () -> rv.getAdapter().getItemCount() == 3);
        assertTrue(texts(rv).containsAll(Arrays.asList("签到奖励 3", "-1寻豆")));
        click(beans, R.id.tv_start_vip);
        next(VipListActivity.class);
    }

    /** MyPurseActivity is started only by UserPrivatePicActivity, which nothing opens: started here as that code does. */
    @Test
    public void walletTabsShowDiamondsAndPagedHistory() {
        String me = newUser("15800000006");
        records("purseRecords", me, 12, "礼物消费");
        MainActivity main = startSignedIn(me);
        MyPurseActivity.start(main);
        MyPurseActivity wallet = next(MyPurseActivity.class);
        waitUntil("tabs", () -> texts(wallet.findViewById(R.id.stl)).containsAll(Arrays.asList("我的金币", "我的钻石")));
        ((android.support.v4.view.ViewPager) wallet.findViewById(R.id.vp_container)).setCurrentItem(1);
        waitUntil("diamonds", () -> "0".equals(text(wallet, R.id.tv_diamond)));
        click(wallet, R.id.layout_topbar_tv_right);
        PurseHistoryActivity history = next(PurseHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.rv_history);
        waitUntil("first page", () -> texts(rv).contains("礼物消费 12"));
        assertTrue(rv.getAdapter().getItemCount() < 12);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() >= 12);
    }

    // ---- VIP

    @Test
    public void vipPlansAndUnpaidPayment() {
        String me = newUser("15800000007");
        VipListActivity vip = vipList(startSignedIn(me));
        List<String> t = texts(vip.getWindow().getDecorView());
        assertTrue(t.toString(), t.containsAll(Arrays.asList("用户" + me, "VIP会员30天(剩余30天)", "至尊会员90天(剩余90天)", "198", "微信支付", "支付宝支付")));
        click(vip, R.id.vc_wx_pay);
        toast("请先安装微信");
        JsonObject ord = order(me);
        assertEquals(3, Store.n(ord.getAsJsonObject("product"), "vipId"));
        assertFalse(ord.get("paid").getAsBoolean());
        assertFalse(server.getStore().isVip(me));
    }

    @Test
    public void nonVipGetsTopUpPromptForVipVideosThenVipCenter() {
        String me = newUser("15800000008");
        vipEntry(startSignedIn(me));
        waitUntil("prompt", () -> ShadowDialog.getLatestDialog() != null && texts(dialogView()).contains("您当前为非VIP用户，暂时无法播放"));
        tap(dialogView(), "开通VIP");
        VipCenterActivity center = next(VipCenterActivity.class);
        waitUntil("plans", () -> texts(center.getWindow().getDecorView()).containsAll(Arrays.asList("VIP会员30天", "30")));
        click(center, R.id.fl_ali_pay);
        toast("支付取消");
        assertFalse(order(me).get("paid").getAsBoolean());
    }

    @Test
    public void testPaidVipSeesRecordAndWatchesVipVideo() {
        String me = newUser("15800000010"), owner = newUser("15800000011");
        int videoId = vipVideo(owner);
        MainActivity main = startSignedIn(me);
        buyVip(main, me);
        VipListActivity vip = vipList(main);
        waitUntil("record", () -> text(vip, R.id.vip_record_tv).equals("用户" + me + "已购买至尊会员90天"));
        VipVideoActivity video = openVipVideo(main);
        assertTrue(texts(video.getWindow().getDecorView()).containsAll(Arrays.asList("用户" + owner, "VIP视频", "30寻币/分钟")));
        click(video, R.id.iv_concern);
        toast("关注成功");
        assertTrue(server.getStore().follows(me, owner));
        click(video, R.id.ll_zan);
        toast("点赞成功");
        assertEquals("1", text(video, R.id.tv_zan_num));
        click(video, R.id.ll_comment);
        waitUntil("comments", () -> ShadowDialog.getLatestDialog() != null && dialogView().findViewById(R.id.tv_send) != null);
        View comments = dialogView();
        comments.findViewById(R.id.tv_send).performClick();
        toast("请输入评论内容");
        ((TextView) comments.findViewById(R.id.et_comment)).setText("好看");
        comments.findViewById(R.id.tv_send).performClick();
        waitUntil("comment count", () -> "1".equals(text(video, R.id.tv_comment)));
        assertEquals(String.valueOf(videoId), Store.s(server.getStore().list("videoComments").get(0), "videoId"));
        click(video, R.id.civ_header);
        next(MyInfoActivity.class);
    }

    @Test
    public void buyCoinsFromTheTopUpDialogOfAVideoCall() {
        String me = newUser("15800000012");
        vipVideo(newUser("15800000013"));
        MainActivity main = startSignedIn(me);
        buyVip(main, me);
        VipVideoActivity video = openVipVideo(main);
        click(video, R.id.iv_video);
        waitUntil("top-up dialog", () -> ShadowDialog.getLatestDialog() != null && texts(dialogView()).contains("寻币充值"));
        RecyclerView rv = dialogView().findViewById(R.id.rv);
        waitUntil("prices", () -> rv.getChildCount() == 5);
        clickItem(rv, 2);
        dialogView().findViewById(R.id.iv_buy).performClick();
        idle();
        assertTrue(texts(dialogView()).containsAll(Arrays.asList("980寻币", "98元")));
        tap(dialogView(), "支付宝支付");
        waitUntil("order", () -> order(me) != null && "coin".equals(Store.s(order(me), "kind")));
        assertEquals(3, Store.n(order(me).getAsJsonObject("product"), "coinId"));
        assertFalse(order(me).get("paid").getAsBoolean());
    }

    // ---- helpers

    private static MyPurseActivity2 purse(MainActivity main) {
        mine(main);
        click(main, R.id.ll_xunbi);
        MyPurseActivity2 purse = next(MyPurseActivity2.class);
        RecyclerView rv = purse.findViewById(R.id.rv_gold);
        waitUntil("prices", () -> rv.getChildCount() == 5);
        return purse;
    }

    private static VipListActivity vipList(MainActivity main) {
        mine(main);
        click(main, R.id.me_item_parent2);
        VipListActivity vip = next(VipListActivity.class);
        RecyclerView rv = vip.findViewById(R.id.vc_card_rlv);
        waitUntil("cards", () -> rv.getChildCount() == 4 && rv.getChildAt(2).isSelected());
        return vip;
    }

    /** Alipay answers paid for the next order (a test's call), and the server credits it when the test marks it paid. */
    private static void payNextByAlipay(Activity a, int button, String me) {
        JsonObject before = order(me);
        PayTask.markPaid(null);
        click(a, button);
        waitUntil("order", () -> order(me) != null && order(me) != before);
        server.getStore().markOrderPaid(Store.s(order(me), "orderId"));
    }

    private static void buyVip(MainActivity main, String me) {
        VipListActivity vip = vipList(main);
        payNextByAlipay(vip, R.id.vc_ali_pay, me);
        assertTrue(server.getStore().isVip(me));
        assertTrue(texts(dialogWith("恭喜您成功获得贵族权益！").getWindow().getDecorView()).contains("并且成功获赠300寻币！"));
    }

    /** The 发现 tab, its 视频 page, then the grid's "VIP视频" entry. */
    private static void vipEntry(MainActivity main) {
        tab(main, "发现");
        waitUntil("video page title", () -> find(main.getWindow().getDecorView(), "视频") != null);
        tap(main.getWindow().getDecorView(), "视频");
        waitUntil("video grid", () -> main.findViewById(R.id.rcy_community) != null && texts(main.findViewById(R.id.rcy_community)).contains("VIP视频"));
        tap(main.findViewById(R.id.rcy_community), "VIP视频");
    }

    private static VipVideoActivity openVipVideo(MainActivity main) {
        vipEntry(main);
        VipVideoListActivity grid = next(VipVideoListActivity.class);
        RecyclerView rv = grid.findViewById(R.id.rcy_community);
        waitUntil("grid", () -> rv.getAdapter() instanceof CommunityAdapter && ((CommunityAdapter) rv.getAdapter()).getData().size() > 0);
        rv.getChildAt(0).performClick();
        return next(VipVideoActivity.class);
    }

    private static int vipVideo(String owner) {
        int id = server.getStore().newId();
        server.getStore().list("videos").add(0, Store.o("videoId", id, "userId", owner, "isVip", 1, "city", "上海", "videoPrice", "30",
                "describe", "VIP视频", "coverUrl", server.getBaseUrl() + "file/banner1.png", "vidUrl", server.getBaseUrl() + "file/v.mp4",
                "love", 0, "commentNum", 0, "createTime", System.currentTimeMillis()));
        return id;
    }

    /** Server records of the user (as a seed gives them), newest first: "title n" spending 1 each. */
    private static void records(String list, String me, int n, String title) {
        for (int i = 1; i <= n; i++)
            server.getStore().list(list).add(0, Store.o("id", server.getStore().newId(), "userId", me, "num", -1, "type", 2,
                    "title", title + " " + i, "createTime", System.currentTimeMillis()));
    }

    private static JsonObject order(String me) {
        JsonObject last = null;
        for (JsonObject o : server.getStore().orders.values()) if (me.equals(Store.s(o, "userId"))) last = o;
        return last;
    }

    private static void tab(MainActivity main, String title) {
        RecyclerView tabs = main.findViewById(R.id.rcy_tab);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (texts(tabs.getChildAt(i)).contains(title)) tabs.getChildAt(i).findViewById(R.id.fl_item_menu).performClick();
        idle();
    }

    private static void mine(MainActivity main) {
        tab(main, "我的");
        waitUntil("mine tab", () -> main.findViewById(R.id.ll_xunbi) != null && main.findViewById(R.id.ll_xunbi).isShown());
    }

    private static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    private static void clickItem(RecyclerView rv, int pos) {
        rv.getChildAt(pos).performClick();
        idle();
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
