/*
 * Robolectric tests that drive the signed-in main screen through its views, after seeding the
 * server's store with users, hosts, banners, paid orders and follows. Each test signs a user in
 * with startSignedIn, switches tabs or taps rows with the static helpers below, and then checks
 * the visible fragment, a view's text, a toast, the store or the next started activity. After each
 * click the helpers idle the main looper so that work the click posted has run before the next
 * check. Results that arrive from the server are polled with waitUntil rather than checked at
 * once.
 */
package com.gartatix.ml;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.ui.activity.LoginActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.SettingActivity;
import com.gartatix.ml.ui.fragment.FindFragment;
import com.gartatix.ml.ui.fragment.MessageMainFragment;
import com.gartatix.ml.ui.fragment.Mine4Fragment;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.SearchActivity;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.fragment.AffinityMateFragment;
import com.gartatix.ml.ui.fragment.FindHotFragment;
import com.gartatix.ml.ui.fragment.FindNewFragment;
import com.gartatix.ml.view.banner.UserInfoBanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /** ButterKnife's click debounce is a static flag re-enabled by a posted task, which a previous test may have left pending. */
    static void tap(View v) {
        v.performClick();
        // Idling runs the queued re-enable task and whatever the click posted, so the next tap in
        // the same test is not dropped by the debounce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the menu frame inside the index-th attached child of the tab RecyclerView, so the
     * index counts laid-out item views, not labels. In these tests 2 opens the match page, 3 the
     * messages page and 4 the mine page.
     */
    static void tab(MainActivity m, int index) {
        ((RecyclerView) m.findViewById(R.id.rcy_tab)).getChildAt(index).findViewById(R.id.fl_item_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans only the activity's top-level fragments and returns the first of the type that is
     * added and not hidden, else null. So a tab fragment that is hidden or detached counts as not
     * shown, which is what the tab tests rely on.
     */
    static <T extends Fragment> T shown(MainActivity m, Class<T> cls) {
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.isAdded() && !f.isHidden()) return cls.cast(f);
        return null;
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals text, clicking it and
     * returning performClick's result. A match with no click listener is still clicked but gives
     * false, so the search goes on to later siblings. Once any subtree returns true, no further
     * views are visited. Nothing matching gives false.
     */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void tabsSwitchScreens() {
        MainActivity main = startSignedIn(newUser("13400000001"));
        assertTrue(texts(main.findViewById(R.id.rcy_tab)).containsAll(java.util.Arrays.asList("寻寻", "发现", "消息", "我的")));
        // Right after sign-in the discover page is the visible one.
        assertTrue(shown(main, FindFragment.class) != null);
        tab(main, 4);
        // Switching to the mine tab must also hide the discover fragment, checked on the next
        // line.
        assertTrue(shown(main, Mine4Fragment.class) != null);
        assertTrue(shown(main, FindFragment.class) == null);
        tab(main, 3);
        assertTrue(shown(main, MessageMainFragment.class) != null);
    }

    @Test
    public void encounterOnDiscoverOpensMatchTab() {
        MainActivity main = startSignedIn(newUser("13400000005"));
        // The test leaves the discover tab and returns to it before tapping, so the encounter
        // entry is checked after a tab round trip.
        tab(main, 4);
        tab(main, 1);
        // The "相遇" text lies inside nav_encounter_img. Its click switches tabs through posted
        // work, hence the extra idle before the check.
        assertTrue(clickText(main.findViewById(R.id.nav_encounter_img), "相遇"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, AffinityMateFragment.class) != null);
    }

    @Test
    public void loginStoresTokenAndFetchesUser() {
        String me = newUser("13400000002");
        MainActivity main = startSignedIn(me);
        // The profile arrives from the server after sign-in, so poll until the cached info carries
        // this user's id.
        waitUntil("user info", () -> UserUtils.getUserInfo() != null && me.equals(UserUtils.getUserInfo().getUserId()));
        assertEquals(me, SPUtils.getParam("user_id", ""));
        // The token saved in preferences must map back to the same user in the server's store.
        assertEquals(me, server.getStore().userOfToken((String) SPUtils.getParam("x-auth-token", "")));
        assertEquals(server.getStore().user(me).get("nickName").getAsString(), UserUtils.getUserInfo().getNickName());
    }

    @Test
    public void incomingMessageShowsUnreadBadge() {
        String me = newUser("13400000003"), other = newUser("13400000004");
        MainActivity main = startSignedIn(me);
        // A peer message is injected through the local IM store. The tab bar gaining a "1" among
        // its texts is taken as the unread badge.
        LocalImStore.get().sendAs(other, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "你好"));
        waitUntil("badge", () -> texts(main.findViewById(R.id.rcy_tab)).contains("1"));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = startSignedIn(newUser("13400000005"));
        // The first back press returns false and only shows the hint toast. A second press right
        // after returns true.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void imKickReturnsToLogin() {
        MainActivity main = startSignedIn(newUser("13400000006"));
        // Setting the IM status to KICKOUT brings up the re-login dialog. Confirming it must open
        // login and leave the token empty.
        LocalImStore.get().setStatus(StatusCode.KICKOUT);
        assertTrue(clickText(dialogWith("账号已在其他设备登录,请重新登录").getWindow().getDecorView(), "确定"));
        next(LoginActivity.class);
        assertEquals("", SPUtils.getParam("x-auth-token", ""));
    }

    @Test
    public void settingsLogoutReturnsToLogin() {
        MainActivity main = startSignedIn(newUser("13400000007"));
        tab(main, 4);
        // The me_item_parent7 row of the mine page opens settings.
        click(main, R.id.me_item_parent7);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.tv_logout);
        assertTrue(clickText(dialogWith("是否退出登录").getWindow().getDecorView(), "退出登录"));
        next(LoginActivity.class);
        assertEquals("", SPUtils.getParam("user_id", ""));
    }

    /**
     * Creates a user through newUser, then edits the JsonObject the store returns for that id to
     * mark it as a host with the given nickname. Returns the new user's id.
     */
    static String host(String phone, String name) {
        String id = newUser(phone);
        JsonObject u = server.getStore().user(id);
        u.addProperty("isHost", 1);
        u.addProperty("nickName", name);
        return id;
    }

    static <T extends Fragment> T child(MainActivity m, Class<T> cls) {
        // Searches the child fragment manager of the visible discover page and returns the first
        // child of the type, else null. If the discover page is not shown, shown() gives null and
        // this throws NullPointerException.
        for (Fragment f : shown(m, FindFragment.class).getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /**
     * Returns the first attached row whose texts include text, else null. Rows outside the
     * viewport are not children of the RecyclerView, so they are not seen.
     */
    static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    /** Scrolls the list down (paging as the user would) until a row shows the text. */
    static View find(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // On each poll that misses, the list is scrolled down by half its height. Rows come into
        // view in turn, and reaching the end can start a page load.
        waitUntil(text, () -> {
            if (row(rv, text) != null) return true;
            rv.smoothScrollBy(0, rv.getHeight() / 2);
            return false;
        });
        // A final lookup returns the row that ended the wait.
        return row(rv, text);
    }

    static void coins(String userId) {
        // Creates a coin order at the first coinPrices entry and marks it paid, giving the user a
        // balance. After one such call the mine page is expected to show 60.
        JsonObject order = server.getStore().newOrder(userId, 1, "coin", server.getStore().list("coinPrices").get(0));
        server.getStore().markOrderPaid(order.get("orderId").getAsString());
    }

    @Test
    public void hotListWithBannerOpensProfile() {
        String id = host("13400000010", "热门主播甲");
        // With a banner entry in findBanners, the hot list's first child becomes a UserInfoBanner,
        // which the wait below checks.
        server.getStore().list("findBanners").add(JsonObjectOf("pic", server.getBaseUrl() + "file/banner1.png", "url", server.getBaseUrl() + "page/activity"));
        MainActivity main = startSignedIn(newUser("13400000011"));
        View rv = child(main, FindHotFragment.class).getView().findViewById(R.id.rv_hot);
        waitUntil("banner", () -> ((RecyclerView) rv).getChildAt(0) instanceof UserInfoBanner);
        // find() scrolls past the banner to the host's row, whose click opens that host's profile.
        find(rv, "热门主播甲").performClick();
        assertEquals(id, next(MyInfoActivity.class).getIntent().getStringExtra("userId"));
    }

    /**
     * Builds a JsonObject from alternating key and value strings. An odd count throws
     * ArrayIndexOutOfBoundsException when the last key has no value.
     */
    static JsonObject JsonObjectOf(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void hotListLoadsMore() {
        // Makes 25 hosts with phones 13400000110 through 13400000134 (i=0 gives "134000001"+"10").
        // That is more than the first page of at least 20, so a further page exists.
        for (int i = 0; i < 25; i++) host("134000001" + (10 + i), "翻页主播" + i);
        MainActivity main = startSignedIn(newUser("13400000012"));
        RecyclerView rv = child(main, FindHotFragment.class).getView().findViewById(R.id.rv_hot);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() >= 20);
        int first = rv.getAdapter().getItemCount();
        // Scrolling to the last loaded item is meant to trigger the request for the next page.
        rv.smoothScrollToPosition(first - 1);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() > first);
    }

    @Test
    public void followedUsersRefreshAndOpenProfile() throws Exception {
        String me = newUser("13400000013"), star = host("13400000014", "关注的人乙");
        MainActivity main = startSignedIn(me);
        FindNewFragment follow = child(main, FindNewFragment.class);
        android.support.v4.widget.SwipeRefreshLayout srl = follow.getView().findViewById(R.id.srl);
        // The user pulls the list after its first load has shown, so that load's (empty) answer comes first.
        waitUntil("first load", () -> !srl.isRefreshing());
        // The follow, stored as a "follower>followed" entry, is added only after the first load,
        // so only the refresh can return it.
        server.getStore().follows.add(me + ">" + star);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh stands in for the pull gesture.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        View rv = follow.getView().findViewById(R.id.rv_new);
        waitUntil("followed user", () -> row(rv, "关注的人乙") != null);
        row(rv, "关注的人乙").performClick();
        assertEquals(star, next(MyInfoActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void searchByIdOpensChat() {
        String id = host("13400000015", "搜索主播丙");
        MainActivity main = startSignedIn(newUser("13400000016"));
        // tap() rather than performClick, so the debounce task is run before the search screen's
        // own clicks.
        tap(shown(main, FindFragment.class).getView().findViewById(R.id.iv_search));
        SearchActivity search = next(SearchActivity.class);
        click(search, R.id.iv_search);
        // Searching with an empty field is refused with a toast and makes no request.
        assertEquals("用户ID不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.et_search)).setText(id);
        click(search, R.id.iv_search);
        View rv = search.findViewById(R.id.rv);
        waitUntil("found user", () -> row(rv, "搜索主播丙") != null);
        row(rv, "搜索主播丙").performClick();
        // A search result opens chat with that user, not the profile screen.
        assertEquals(id, next(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void searchByLabelListsUsers() {
        String id = host("13400000017", "标签主播丁");
        JsonArray labels = new JsonArray();
        labels.add("12");
        // The host is tagged with label id "12". The label list is then expected to show "旅行", and
        // picking it must list this host.
        server.getStore().user(id).add("labelIds", labels);
        MainActivity main = startSignedIn(newUser("13400000018"));
        tap(shown(main, FindFragment.class).getView().findViewById(R.id.iv_search));
        SearchActivity search = next(SearchActivity.class);
        waitUntil("labels", () -> texts(search.findViewById(R.id.wwv_label)).contains("旅行"));
        assertTrue(clickText(search.findViewById(R.id.wwv_label), "旅行"));
        waitUntil("label users", () -> row(search.findViewById(R.id.rv), "标签主播丁") != null);
        // A later search by id must replace the label results, not add to them. The wait checks
        // both conditions together.
        String other = host("13400000041", "搜索主播庚");
        ((TextView) search.findViewById(R.id.et_search)).setText(other);
        click(search, R.id.iv_search);
        waitUntil("found user", () -> row(search.findViewById(R.id.rv), "搜索主播庚") != null
                && row(search.findViewById(R.id.rv), "标签主播丁") == null);
    }

    @Test
    public void randomMatchFoundOpensCall() {
        host("13400000019", "匹配主播戊");
        String me = newUser("13400000020");
        coins(me);
        MainActivity main = startSignedIn(me);
        tab(main, 2);
        View page = shown(main, AffinityMateFragment.class).getView();
        // am_voice_tv picks a voice match before starting.
        tap(page.findViewById(R.id.am_voice_tv));
        tap(page.findViewById(R.id.am_start_btn));
        // Right after start, the searching view is visible. The match then opens a call screen
        // whose account is a host, and the start view comes back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.am_mate_ing).getVisibility());
        String account = next(VAChatActivity.class).getIntent().getStringExtra("account");
        assertEquals(1, server.getStore().user(account).get("isHost").getAsInt());
        assertEquals(View.VISIBLE, page.findViewById(R.id.am_mate_start).getVisibility());
    }

    @Test
    public void randomMatchWithoutCoinsFailsWithTopUp() {
        host("13400000021", "匹配主播己");
        MainActivity main = startSignedIn(newUser("13400000022"));
        tab(main, 2);
        View page = shown(main, AffinityMateFragment.class).getView();
        tap(page.findViewById(R.id.am_video_tv));
        tap(page.findViewById(R.id.am_start_btn));
        // Without coins the match fails: the start view returns and the latest dialog offers a
        // top-up.
        waitUntil("match failed", () -> page.findViewById(R.id.am_mate_start).getVisibility() == View.VISIBLE);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("寻币充值"));
    }

    @Test
    public void randomMatchCancel() {
        String me = newUser("13400000023");
        coins(me);
        MainActivity main = startSignedIn(me);
        tab(main, 2);
        View page = shown(main, AffinityMateFragment.class).getView();
        tap(page.findViewById(R.id.am_start_btn));
        tap(page.findViewById(R.id.am_cancel_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.am_mate_start).getVisibility());
        // Five simulated seconds pass after cancelling, and by then no call screen may have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mineShowsProfileAndBalances() {
        String me = newUser("13400000024");
        coins(me);
        MainActivity main = startSignedIn(me);
        tab(main, 4);
        View mine = shown(main, Mine4Fragment.class).getView();
        // 60 is the balance after one coins() order. It is polled because the balances load after
        // the tab opens.
        waitUntil("balances", () -> "60".equals(((TextView) mine.findViewById(R.id.tv_xunbi)).getText().toString()));
        assertEquals(server.getStore().user(me).get("nickName").getAsString(), ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ID:" + me, ((TextView) mine.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("Lv1", ((TextView) mine.findViewById(R.id.tv_level)).getText().toString());
    }

    @Test
    public void mineRowsOpenTheirScreens() {
        MainActivity main = startSignedIn(newUser("13400000025"));
        tab(main, 4);
        // Each entry pairs a view id on the mine page with the simple class name of the activity
        // its tap must start.
        Object[][] rows = {{R.id.civ_header, "EditUserInfoActivity"}, {R.id.ll_xunbi, "MyPurseActivity2"}, {R.id.me_item_parent2, "VipListActivity"},
                {R.id.me_item_parent6, "CarCenterActivity"}, {R.id.me_item_parent7, "SettingActivity"}, {R.id.me_item_parent8, "X5WebViewActivity"},
                {R.id.iv_level, "X5WebViewActivity"}};
        View mine = shown(main, Mine4Fragment.class).getView();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (Object[] r : rows) {
            tap(mine.findViewById((Integer) r[0]));
            shadowOf(Looper.getMainLooper()).idle();
            // The class name is matched by suffix because only simple names are listed.
            assertTrue(r[1].toString(), shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + r[1]));
        }
        tap(mine.findViewById(R.id.me_item_parent3));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Once the phone row shows the user's phone, tapping me_item_parent5 must only report that
        // a phone is already bound.
        waitUntil("phone", () -> "13400000025".equals(((TextView) mine.findViewById(R.id.tv_phone)).getText().toString()));
        tap(mine.findViewById(R.id.me_item_parent5));
        assertEquals("已绑定手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceAndNearbyTabsList() {
        host("13400000026", "语音主播庚");
        MainActivity main = startSignedIn(newUser("13400000027"));
        View find = shown(main, FindFragment.class).getView();
        // The discover strip lists five sub-pages. Positions 3 and 4 are opened below.
        assertTrue(texts(find.findViewById(R.id.stl)).containsAll(java.util.Arrays.asList("关注", "约聊", "热线", "聊场", "附近")));
        android.support.v4.view.ViewPager vp = find.findViewById(R.id.vp_container);
        vp.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Asking the adapter for position 3 yields that page's fragment. Its rv_hot list must hold
        // the host with the per-minute price text.
        View voice = ((Fragment) vp.getAdapter().instantiateItem(vp, 3)).getView().findViewById(R.id.rv_hot);
        assertTrue(texts(find(voice, "语音主播庚")).contains("20寻币/分钟"));
        vp.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        View nearby = ((Fragment) vp.getAdapter().instantiateItem(vp, 4)).getView().findViewById(R.id.rv);
        // The same host must also turn up in the nearby list at position 4.
        find(nearby, "语音主播庚");
    }
}
