/*
 * Robolectric tests cover the community area: the followed, discover, nearby and video pages in
 * Community3Fragment's pager, post detail with comments and replies, the dynamic notices, and the
 * picture and video publish screens. Each test seeds users, posts or videos straight into the test
 * server's store lists. It then drives the app through its views and waits on shown texts or store
 * contents, because server answers arrive asynchronously. Helpers find pages and rows by text,
 * idle the main looper after taps, trigger refresh listeners and permission results directly,
 * register a file picker with media metadata, and hand picked results back to the activity that
 * asked.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatix.ml.bean.DynamicListBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.CommentSpecificActivity;
import com.gartatix.ml.ui.activity.CommunitySpecificActivity;
import com.gartatix.ml.ui.activity.DynamicMsgsActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.PostVideosActivity;
import com.gartatix.ml.ui.activity.PublishCommunityActivity;
import com.gartatix.ml.ui.activity.VipVideoActivity;
import com.gartatix.ml.ui.adapter.CommunityAdapter;
import com.gartatix.ml.ui.fragment.Community3Fragment;
import com.gartatix.ml.ui.fragment.PublishHintFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubserver.Store;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTestBase {
    /**
     * Shared by every test in the class and never reset. user() pre-increments it, so numbers run
     * 13600000001, 13600000002 and so on. pickableVideo also uses it in file names.
     */
    private static int phone = 0;

    private static String user(boolean host) {
        String id = newUser("1360000" + String.format("%04d", ++phone));
        // Only when asked, the stored record gets isHost 1, which the followed page's host
        // recommendations and the video upload button depend on.
        if (host) server.getStore().user(id).addProperty("isHost", 1);
        return id;
    }

    private static int seedPost(String userId, String text) {
        // Each post gets a fresh store id and type 1. It starts with an empty findSourceList, so a
        // test can add image entries to it afterwards.
        JsonObject d = Store.o("findId", server.getStore().newId(), "userId", userId, "findTextContent", text, "type", 1);
        d.add("findSourceList", new JsonArray());
        // Inserted at index 0, so the store keeps posts newest-first. openPostWithImagesFromFeed
        // relies on this when it reads entry 0.
        server.getStore().list("dynamics").add(0, d);
        return d.get("findId").getAsInt();
    }

    /** Opens the community tab and shows its page (0 followed, 1 discover, 2 nearby, 3 videos). */
    private static Fragment page(MainActivity main, int index) {
        // Switches the main screen to the community tab. Idling lets the fragment attach before it
        // is searched for.
        main.onViewClicked("发现");
        shadowIdle();
        ViewPager vp = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Community3Fragment)
                .findFirst().get().getView().findViewById(R.id.vp_container);
        // Jumps without animation, so the page is selected at once.
        vp.setCurrentItem(index, false);
        // The wait on this fragment's view only ends if getItem returns the instance the pager
        // actually attached.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
        waitUntil("page " + index, () -> f.getView() != null);
        return f;
    }

    private static void shadowIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv);
    }

    private static void pullToRefresh(Fragment f) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by reflection and calls onRefresh
        // directly. This reloads as a pull would, with no touch gesture. The call throws if the
        // support library has no field of that name.
        Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(f.getView().findViewById(R.id.srl))).onRefresh();
    }

    private static int count(RecyclerView rv) {
        // An absent adapter counts as 0 items, so the value can be polled before the list is set
        // up.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, String text) {
        // Waits until the text shows anywhere in the list. It then returns the first direct child
        // holding it, and fails if only deeper or unbound content held the text.
        waitUntil(text, () -> texts(rv).contains(text));
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text);
    }

    private static DynamicListBean.ListBean bean(RecyclerView rv, int findId) {
        // Searches the adapter's whole data, not just the bound rows, and casts every item to a
        // post bean. It returns null when the id is absent, so callers can poll.
        for (Object d : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData())
            if (((DynamicListBean.ListBean) d).getFindId() == findId) return (DynamicListBean.ListBean) d;
        return null;
    }

    /** The feed and the detail page show a like as zan1, as the feed does after a tap. */
    private static int likeIcon(RecyclerView rv) {
        return icon(row(rv, "like me"), R.id.iv_icon);
    }

    private static int icon(View parent, int id) {
        // Reports the resource id that the ImageView's drawable was created from, so tests can
        // compare icons by R.mipmap id.
        return shadowOf(((android.widget.ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View v) {
        v.performClick();
        // Idling after each click lets posted work run before the next step.
        shadowIdle();
    }

    /** Taps 换一批 and waits until the recommended hosts show the new batch. */
    private static void shuffle(RecyclerView header, View change) {
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) header.getAdapter();
        // Keeps the current list object itself. The wait below only ends once the adapter holds a
        // different list object, so a list refreshed in place would never satisfy it.
        Object batch = a.getData();
        tap(change);
        // The new batch must be non-empty, and every nickname in it must show in the header.
        waitUntil("new batch", () -> a.getData() != batch && !a.getData().isEmpty() && texts(header).containsAll(
                a.getData().stream().map(h -> ((FindHotBean) h).getNickName()).collect(java.util.stream.Collectors.toList())));
    }

    private static boolean likes(String userId, int findId) {
        // True when any stored like pairs this user with this post.
        return server.getStore().list("dynamicLikes").stream().anyMatch(l -> Store.s(l, "userId").equals(userId) && Store.n(l, "findId") == findId);
    }

    /** Signs in, opens the discover feed and the post with this text. */
    private static CommunitySpecificActivity openPost(String me, String text) {
        // The discover page (index 1) is where the seeded posts are looked up.
        tap(row(list(page(startSignedIn(me), 1)), text));
        CommunitySpecificActivity detail = next(CommunitySpecificActivity.class);
        waitUntil("detail", () -> texts(detail.getWindow().getDecorView()).contains(text));
        return detail;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user grants what the screen asks for. */
    private static void grant(Activity a) {
        // Grants exactly the permissions the activity last asked for, both in the shadow
        // application and by calling its result callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowIdle();
    }

    private static boolean clickText(View v, String text) {
        // Depth-first search for a shown TextView with exactly this text. It keeps searching past
        // matches whose click no listener handled.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static File file(String name) throws Exception {
        // Written into the app's cache directory. The content only needs to make the file
        // non-empty, and an existing file of the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), ("bytes of " + name).getBytes());
        return f;
    }

    /** A file picker app that answers ACTION_GET_CONTENT for videos; the test hands back its pick. */
    private static File pickableVideo() throws Exception {
        ComponentName picker = new ComponentName("com.example.files", "com.example.files.Picker");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(picker, filter);
        File video = file("clip" + phone + ".mp4");
        // Metadata is keyed by path: 64 by 48 pixels, 4000 ms long.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // The frame time is in microseconds, so 2000000 puts the cover frame at 2 s, halfway
        // through the 4 s clip.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 2000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // Every source reports 4000 ms with no preparation delay. publishPostWithVideo narrows
        // this to the picked file only.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        return video;
    }

    /** Hands the picked result back to the screen that asked for it. */
    private static void pickResult(Activity a, Intent data) {
        // Answers the next activity the screen started for a result with RESULT_OK and the given
        // data, then idles so the result is handled.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
        shadowIdle();
    }

    private static boolean stored(String url) {
        // The URL must sit under the server base and its last path segment must be a stored file
        // name. For example, base + "file/a.jpg" checks for the key "a.jpg".
        return url.startsWith(server.getBaseUrl()) && server.getStore().files.containsKey(url.substring(url.lastIndexOf('/') + 1));
    }

    private static JsonObject lastPostOf(String me) {
        // Returns the first post in list order that belongs to the user, or null. With the
        // newest-first order seedPost keeps, that is the latest one.
        return server.getStore().list("dynamics").stream().filter(d -> Store.s(d, "userId").equals(me)).findFirst().orElse(null);
    }

    private static PublishCommunityActivity openPublish(String me, int kind) {
        MainActivity main = startSignedIn(me);
        page(main, 1);
        // The publish button lives on the main screen, above the community page opened just
        // before.
        tap(main.findViewById(R.id.tv_publish));
        // The sheet itself: the main screen's notice dialog, which has an iv_img too, may open over it.
        Fragment community = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Community3Fragment).findFirst().get();
        // The sheet is looked up by its class name as tag in the community fragment's child
        // manager.
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) community.getChildFragmentManager()
                .findFragmentByTag(PublishHintFragment.class.getName());
        // kind is a view id inside the sheet: R.id.iv_img leads to picture publishing,
        // R.id.iv_video to video.
        tap(sheet.getDialog().findViewById(kind));
        return next(PublishCommunityActivity.class);
    }

    /** Opens the image publish screen and picks two pictures from the album; the grid then shows them and the add tile. */
    private static PublishCommunityActivity openPublishWithPictures(String me, String first, String second) throws Exception {
        PublishCommunityActivity pub = openPublish(me, R.id.iv_img);
        click(pub, R.id.iv_add);
        // Adding asks for permissions first, and the album choice dialog only follows once they
        // are granted.
        grant(pub);
        assertTrue(clickText(dialogWith("从相册选择").getWindow().getDecorView(), "从相册选择"));
        // The album result carries the chosen paths in the "select_result" list extra.
        pickResult(pub, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(file(first).getPath(), file(second).getPath()))));
        // Three grid items means the two pictures plus the add tile.
        waitUntil("picked images", () -> count(pub.findViewById(R.id.rcy_add_img)) == 3);
        return pub;
    }

    private static void seedVideo(String userId, String describe) {
        // A video with no cover, a file URL on the server, zero likes and comments, and isVip 0,
        // so it plays without membership.
        server.getStore().list("videos").add(0, Store.o("videoId", server.getStore().newId(), "userId", userId, "describe", describe,
                "coverUrl", "", "vidUrl", server.getBaseUrl() + "file/v.mp4", "love", 0, "commentNum", 0, "isVip", 0));
    }

    private static VideoListBean gridItem(RecyclerView grid, String userId) {
        for (Object o : ((CommunityAdapter) grid.getAdapter()).getData())
            if (String.valueOf(((VideoListBean) o).getUserId()).equals(userId)) return (VideoListBean) o;
        throw new AssertionError(userId);
    }

    @Test
    public void discoverFeedRefreshesAndLoadsMore() throws Exception {
        String author = user(false);
        // Twelve posts go in newest-first, so "feed post 11" heads the feed and "feed post 0"
        // comes last.
        for (int i = 0; i < 12; i++) seedPost(author, "feed post " + i);
        Fragment discover = page(startSignedIn(user(false)), 1);
        RecyclerView rv = list(discover);
        waitUntil("first page", () -> texts(rv).contains("feed post 11"));
        // Scrolling to the last row triggers loading the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Adapter data is checked instead of views, since the post loaded last may be off-screen.
        waitUntil("second page", () -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream()
                .anyMatch(d -> "feed post 0".equals(((DynamicListBean.ListBean) d).getFindTextContent())));
        // Seeded after both pages have loaded, so only the refresh can bring it in.
        seedPost(author, "fresh post");
        pullToRefresh(discover);
        // The newest post is at the top, so the list is scrolled back there for its row to bind.
        rv.scrollToPosition(0);
        waitUntil("refreshed", () -> texts(rv).contains("fresh post"));
    }

    @Test
    public void likeAndUnlikeInFeed() throws Exception {
        int post = seedPost(user(false), "like me");
        String me = user(false);
        Fragment discover = page(startSignedIn(me), 1);
        RecyclerView rv = list(discover);
        tap(row(rv, "like me").findViewById(R.id.iv_icon));
        // The like must reach the store, the row's count must read 1, and the icon must switch to
        // zan1.
        waitUntil("liked", () -> likes(me, post) && texts(row(rv, "like me")).contains("1") && likeIcon(rv) == R.mipmap.zan1);
        // A reload shows the like with the same icon.
        Object before = bean(rv, post);
        pullToRefresh(discover);
        waitUntil("reloaded", () -> bean(rv, post) != null && bean(rv, post) != before && bean(rv, post).getIsLike() == 1);
        assertEquals(R.mipmap.zan1, likeIcon(rv));
        // The unlike goes through the count text tv_num rather than the icon. The count must drop
        // back to 0.
        tap(row(rv, "like me").findViewById(R.id.tv_num));
        waitUntil("unliked", () -> !likes(me, post) && texts(row(rv, "like me")).contains("0"));
    }

    @Test
    public void followedFeedRecommendsHostsToFollowUnfollowAndShuffle() throws Exception {
        String host = user(true), me = user(false);
        String hostName = Store.s(server.getStore().user(host), "nickName");
        seedPost(host, "host post");
        Fragment followed = page(startSignedIn(me), 0);
        RecyclerView rv = list(followed);
        // The followed page's first row is a header holding its own host list plus "换一批". The
        // header's list must have bound children before it is used.
        waitUntil("recommended hosts", () -> texts(rv).contains("换一批") && ((RecyclerView) rv.getChildAt(0).findViewById(R.id.rv)).getChildCount() > 0);
        RecyclerView header = rv.getChildAt(0).findViewById(R.id.rv);
        // Other tests' hosts are recommended too: the user shuffles until this one shows.
        for (int i = 0; i < 300 && !texts(header).contains(hostName); i++) shuffle(header, rv.getChildAt(0).findViewById(R.id.tv_change));
        // The same iv_concern control toggles: the first tap follows, the second unfollows.
        tap(row(header, hostName).findViewById(R.id.iv_concern));
        waitUntil("followed", () -> server.getStore().follows(me, host));
        tap(row(header, hostName).findViewById(R.id.iv_concern));
        waitUntil("unfollowed", () -> !server.getStore().follows(me, host));
        shuffle(header, rv.getChildAt(0).findViewById(R.id.tv_change));
        // After a shuffle, every shown recommendation must be the nickname of some stored host.
        // The first text in each row is taken as that name.
        for (int i = 0; i < header.getChildCount(); i++) {
            String name = texts(header.getChildAt(i)).get(0);
            assertTrue(name, server.getStore().usersWhere(u -> Store.n(u, "isHost") == 1 && Store.s(u, "nickName").equals(name)).size() > 0);
        }
        for (int i = 0; i < 300 && !texts(header).contains(hostName); i++) shuffle(header, rv.getChildAt(0).findViewById(R.id.tv_change));
        tap(row(header, hostName).findViewById(R.id.iv_concern));
        waitUntil("followed again", () -> server.getStore().follows(me, host));
        // Once the user follows a host, a refresh of the followed page shows that host's post
        // instead of the recommendation header.
        pullToRefresh(followed);
        waitUntil("followed user's post", () -> texts(rv).contains("host post") && !texts(rv).contains("换一批"));
    }

    @Test
    public void nearbyFeedShowsLocatedUsersPosts() {
        String near = user(false), unlocated = user(false), me = user(false);
        for (String id : new String[]{near, me}) {
            // The author and the viewer share coordinates, while the third user has none. The
            // nearby page must show only the located author's post.
            server.getStore().user(id).addProperty("latitude", "39.91");
            server.getStore().user(id).addProperty("longitude", "116.40");
        }
        seedPost(unlocated, "somewhere post");
        seedPost(near, "nearby post");
        Fragment nearby = page(startSignedIn(me), 2);
        waitUntil("nearby post", () -> texts(list(nearby)).contains("nearby post"));
        assertFalse(texts(list(nearby)).contains("somewhere post"));
        // ll_local is expected hidden here, since the viewer has a location.
        assertFalse(nearby.getView().findViewById(R.id.ll_local).isShown());
    }

    @Test
    public void openPostWithImagesFromFeed() {
        String author = user(false);
        int post = seedPost(author, "open me");
        // The post just seeded is entry 0 because seedPost inserts at the front. Two image entries
        // are added to its source list after seeding.
        JsonObject d = server.getStore().list("dynamics").get(0);
        for (String img : new String[]{"p1.jpg", "p2.jpg"}) d.getAsJsonArray("findSourceList").add(Store.o("findSourceUrl", server.getBaseUrl() + "file/" + img));
        server.getStore().list("dynamicComments").add(Store.o("commentId", server.getStore().newId(), "findId", post, "userId", author,
                "content", "seen it", "createTime", System.currentTimeMillis()));
        MainActivity main = startSignedIn(user(false));
        tap(row(list(page(main, 1)), "open me"));
        CommunitySpecificActivity detail = next(CommunitySpecificActivity.class);
        waitUntil("detail", () -> texts(detail.getWindow().getDecorView()).contains("open me"));
        waitUntil("comments", () -> texts(detail.findViewById(R.id.rcy_community_comment)).contains("seen it"));
    }

    @Test
    public void commentOnPost() {
        int post = seedPost(user(false), "comment here");
        String me = user(false);
        CommunitySpecificActivity detail = openPost(me, "comment here");
        click(detail, R.id.tv_send_comment);
        // The empty-comment toast is checked without waiting, so the refusal happens at once, on
        // the main thread.
        assertEquals("请输入评论内容", toast());
        ((TextView) detail.findViewById(R.id.et_comment)).setText("nice post");
        click(detail, R.id.tv_send_comment);
        // Besides the new row, the header must count it as "全部评论(1)".
        waitUntil("comment shown", () -> texts(detail.findViewById(R.id.rcy_community_comment)).contains("nice post")
                && texts(detail.getWindow().getDecorView()).contains("全部评论(1)"));
        assertTrue(server.getStore().list("dynamicComments").stream().anyMatch(c -> Store.n(c, "findId") == post
                && Store.s(c, "userId").equals(me) && Store.s(c, "content").equals("nice post")));
    }

    @Test
    public void replyToComment() {
        String me = user(false);
        seedPost(user(false), "reply here");
        CommunitySpecificActivity detail = openPost(me, "reply here");
        ((TextView) detail.findViewById(R.id.et_comment)).setText("first");
        click(detail, R.id.tv_send_comment);
        // Sends a first comment, then opens its row, which waits until the comment shows.
        tap(row(detail.findViewById(R.id.rcy_community_comment), "first"));
        CommentSpecificActivity comment = next(CommentSpecificActivity.class);
        waitUntil("comment detail", () -> texts(comment.getWindow().getDecorView()).contains("first"));
        ((TextView) comment.findViewById(R.id.et_reply)).setText("second");
        click(comment, R.id.tv_send_reply);
        waitUntil("reply shown", () -> texts(comment.findViewById(R.id.rcy_reply)).contains("second"));
        assertTrue(server.getStore().list("dynamicReplies").stream().anyMatch(r -> Store.s(r, "userId").equals(me) && Store.s(r, "content").equals("second")));
    }

    @Test
    public void likeAndFollowOnPost() {
        String author = user(false), me = user(false);
        int post = seedPost(author, "like detail");
        CommunitySpecificActivity detail = openPost(me, "like detail");
        TextView count = detail.findViewById(R.id.tv_zan_count);
        click(detail, R.id.iv_zan);
        // A like must update the store, the count and the icon together, and an unlike must return
        // the icon to zan2.
        waitUntil("liked", () -> likes(me, post) && count.getText().toString().equals("1") && icon(detail.getWindow().getDecorView(), R.id.iv_zan) == R.mipmap.zan1);
        click(detail, R.id.iv_zan);
        waitUntil("unliked", () -> !likes(me, post) && count.getText().toString().equals("0") && icon(detail.getWindow().getDecorView(), R.id.iv_zan) == R.mipmap.zan2);
        click(detail, R.id.cb_concern);
        // Follow and unfollow are one checkbox, and each tap is confirmed by its toast.
        waitUntil("followed", () -> server.getStore().follows(me, author) && "关注成功".equals(toast()));
        click(detail, R.id.cb_concern);
        waitUntil("unfollowed", () -> !server.getStore().follows(me, author) && "已取消关注".equals(toast()));
    }

    /** Another user's phone: a call to the server stand-in under that user's token. */
    private static void fromOtherPhone(String userId, String path, String form) throws Exception {
        // Posts a form body to the given server path with a token the store issues for that user,
        // then closes the response. The reply itself is not checked.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.getBaseUrl() + path)
                .header("x-auth-token", server.getStore().issueToken(userId))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute().close();
    }

    @Test
    public void authorFindsLikeAndCommentInDynamicMessages() throws Exception {
        String author = user(false), other = user(false);
        int post = seedPost(author, "notice me");
        MainActivity main = startSignedIn(author);
        // The like and the comment come from another user while the author is signed in, so they
        // arrive as notices.
        fromOtherPhone(other, "dynamic/like", "findId=" + post);
        fromOtherPhone(other, "dynamic/comment", "findId=" + post + "&content=lovely");
        // The notices list sits under the "消息" tab's dynamic-message entry.
        main.onViewClicked("消息");
        shadowIdle();
        tap(main.findViewById(R.id.ll_dynamic_message));
        RecyclerView rows = next(DynamicMsgsActivity.class).findViewById(R.id.recycler_view);
        waitUntil("notices", () -> texts(rows).containsAll(Arrays.asList("赞了你的动态", "评论了你的动态：lovely")));
        tap(row(rows, "赞了你的动态"));
        // Tapping a notice opens the post detail with the post id passed as a string extra.
        assertEquals(String.valueOf(post), next(CommunitySpecificActivity.class).getIntent().getStringExtra("findId"));
    }

    @Test
    public void giftFromPostAsksForCoins() {
        seedPost(user(false), "gift me");
        CommunitySpecificActivity detail = openPost(user(false), "gift me");
        click(detail, R.id.iv_va_send_gift);
        Dialog panel = dialogWith(R.id.rcy_gift);
        RecyclerView gifts = panel.findViewById(R.id.rcy_gift);
        waitUntil("gifts", () -> gifts.getChildCount() > 0);
        // The first gift in the panel is picked before sending.
        tap(gifts.getChildAt(0).findViewById(R.id.ll_gift));
        tap(panel.findViewById(R.id.bt_send_gift));
        // The test ends by requiring the recharge dialog, since this viewer bought no coins.
        dialogWith(R.id.gold_charge_container);
    }

    @Test
    public void chatFromPost() {
        String author = user(false);
        seedPost(author, "chat me");
        click(openPost(user(false), "chat me"), R.id.open_chat);
        assertEquals(author, next(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void reportPost() {
        int post = seedPost(user(false), "report me");
        String me = user(false);
        click(openPost(me, "report me"), R.id.iv_share);
        // On another user's post, the share menu's tv_report offers "举报".
        TextView report = dialogWith(R.id.tv_report).findViewById(R.id.tv_report);
        assertEquals("举报", report.getText().toString());
        tap(report);
        waitUntil("reported", () -> "举报成功".equals(toast()));
        assertTrue(server.getStore().list("reports").stream().anyMatch(r -> Store.n(r, "findId") == post && Store.s(r, "userId").equals(me)));
    }

    @Test
    public void deleteOwnPost() {
        String me = user(false);
        int post = seedPost(me, "delete me");
        CommunitySpecificActivity detail = openPost(me, "delete me");
        // On the user's own post, the follow checkbox is hidden and the same menu entry offers
        // deletion.
        assertEquals(View.GONE, detail.findViewById(R.id.cb_concern).getVisibility());
        click(detail, R.id.iv_share);
        TextView delete = dialogWith(R.id.tv_report).findViewById(R.id.tv_report);
        assertEquals("删除此条动态", delete.getText().toString());
        tap(delete);
        // Deletion both toasts and closes the detail screen.
        waitUntil("deleted", () -> "删除成功".equals(toast()) && detail.isFinishing());
        assertTrue(server.getStore().list("dynamics").stream().noneMatch(d -> Store.n(d, "findId") == post));
    }

    @Test
    public void publishPostWithTextAndImages() throws Exception {
        String me = user(false);
        PublishCommunityActivity pub = openPublishWithPictures(me, "a.jpg", "b.jpg");
        RecyclerView grid = pub.findViewById(R.id.rcy_add_img);
        ((TextView) pub.findViewById(R.id.et_input_content)).setText("my pictures");
        click(pub, R.id.tv_publish);
        waitUntil("published", () -> "发布成功".equals(toast()) && pub.isFinishing());
        JsonObject post = lastPostOf(me);
        assertEquals("my pictures", Store.s(post, "findTextContent"));
        JsonArray src = post.getAsJsonArray("findSourceList");
        assertEquals(2, src.size());
        // Both pictures must have been uploaded to the server before the post was stored.
        for (int i = 0; i < 2; i++) assertTrue(stored(Store.s(src.get(i).getAsJsonObject(), "findSourceUrl")));
    }

    @Test
    public void publishAgainAfterAFailedUpload() throws Exception {
        String me = user(false);
        PublishCommunityActivity pub = openPublishWithPictures(me, "c.jpg", "d.jpg");
        RecyclerView grid = pub.findViewById(R.id.rcy_add_img);
        // The second picture is gone before it is uploaded, so the upload fails; the user drops it.
        new File((String) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(1)).delete();
        ((TextView) pub.findViewById(R.id.et_input_content)).setText("second try");
        click(pub, R.id.tv_publish);
        // The wait ends once the latest dialog, shown while publishing, has closed.
        waitUntil("failed upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed picture is removed from the grid at position 1.
        tap(grid.getChildAt(1).findViewById(R.id.iv_delete_img));
        waitUntil("rows", () -> grid.getChildCount() == count(grid));
        // Two items are left: one picture and the add tile.
        assertEquals(2, count(grid));
        // The add tile is still there, and the picker offers what is left of the nine.
        tap(grid.getChildAt(1).findViewById(R.id.fl_add_img));
        assertTrue(clickText(dialogWith("从相册选择").getWindow().getDecorView(), "从相册选择"));
        // The picker may take 8 more: nine at most, minus the one picture still in the grid.
        assertEquals(8, shadowOf(pub).getNextStartedActivityForResult().intent.getIntExtra("max_select_count", 0));
        click(pub, R.id.tv_publish);
        waitUntil("published", () -> "发布成功".equals(toast()) && pub.isFinishing());
        // The second publish stores only the remaining picture.
        assertEquals(1, lastPostOf(me).getAsJsonArray("findSourceList").size());
    }

    @Test
    public void publishNeedsTextAndImages() {
        String me = user(false);
        PublishCommunityActivity pub = openPublish(me, R.id.iv_img);
        click(pub, R.id.tv_publish);
        // Text is checked before pictures: with neither present, the text toast shows first.
        assertEquals("请输入内容", toast());
        ((TextView) pub.findViewById(R.id.et_input_content)).setText("no pictures");
        click(pub, R.id.tv_publish);
        assertEquals("请添加图片", toast());
        // Neither refusal may have stored a post.
        assertEquals(null, lastPostOf(me));
    }

    @Test
    public void publishPostWithVideo() throws Exception {
        String me = user(false);
        PublishCommunityActivity pub = openPublish(me, R.id.iv_video);
        // The picker and metadata are set up after the publish screen opens, but before the add
        // tile asks for a file.
        File video = pickableVideo();
        // The length is read from the picked file; the server's copy is not fetched on the main thread.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(video.getPath()))
                ? new ShadowMediaPlayer.MediaInfo(4000, 0) : null);
        click(pub, R.id.iv_add);
        grant(pub);
        pickResult(pub, new Intent().setData(Uri.fromFile(video)));
        // Two items show once the video's cover has been made from the picked file.
        waitUntil("video cover", () -> count(pub.findViewById(R.id.rcy_add_img)) == 2);
        ((TextView) pub.findViewById(R.id.et_input_content)).setText("my video");
        click(pub, R.id.tv_publish);
        waitUntil("published", () -> "发布成功".equals(toast()) && pub.isFinishing());
        JsonObject post = lastPostOf(me);
        assertEquals("my video", Store.s(post, "findTextContent"));
        // 4000 ms is stored as videoTime 4, in seconds.
        assertEquals(4, Store.n(post, "videoTime"));
        // Both the video and its cover image must be stored on the server.
        assertTrue(stored(Store.s(post, "videoUrl")) && stored(Store.s(post, "videoImgUrl")));
    }

    @Test
    public void videoGridSyncsLikesFollowsAndComments() {
        String author = user(true), me = user(false);
        String name = Store.s(server.getStore().user(author), "nickName");
        seedVideo(author, "grid video");
        RecyclerView grid = page(startSignedIn(me), 3).getView().findViewById(R.id.rcy_community);
        // The grid row for the author's video is found by the author's nickname, and tapping it
        // opens the player.
        tap(row(grid, name));
        VipVideoActivity player = next(VipVideoActivity.class);
        click(player, R.id.ll_zan);
        // The like in the player must show in the grid row's count, its bean and its icon while
        // the player is still open.
        waitUntil("like synced", () -> "点赞成功".equals(toast()) && texts(row(grid, name)).contains("1") && gridItem(grid, author).isUserLike()
                && icon(row(grid, name), R.id.iv_love) == R.mipmap.zan1);
        click(player, R.id.iv_concern);
        waitUntil("follow synced", () -> server.getStore().follows(me, author) && gridItem(grid, author).isUserFollow());
        click(player, R.id.ll_comment);
        Dialog comments = dialogWith(R.id.tv_send);
        ((TextView) comments.findViewById(R.id.et_comment)).setText("great video");
        tap(comments.findViewById(R.id.tv_send));
        // A comment sent in the player's comment dialog must raise the grid bean's comment count
        // to 1.
        waitUntil("comment synced", () -> gridItem(grid, author).getCommentNum() == 1
                && texts(comments.findViewById(R.id.rv_comment)).contains("great video"));
        assertTrue(server.getStore().list("videoComments").stream().anyMatch(c -> Store.s(c, "userId").equals(me)
                && Store.s(c, "content").equals("great video")));
    }

    @Test
    public void vipVideosEntryAsksNonVipToJoin() {
        RecyclerView grid = page(startSignedIn(user(false)), 3).getView().findViewById(R.id.rcy_community);
        // A plain user opening the "VIP视频" entry gets the non-VIP dialog instead of a player.
        tap(row(grid, "VIP视频"));
        waitUntil("VIP prompt", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您当前为非VIP用户，暂时无法播放"));
    }

    @Test
    public void hostUploadsVideoToGrid() throws Exception {
        String me = user(true);
        View add = page(startSignedIn(me), 3).getView().findViewById(R.id.add_video);
        // The add_video button only shows for hosts, so the test waits until it is shown.
        waitUntil("upload button", add::isShown);
        tap(add);
        PostVideosActivity post = next(PostVideosActivity.class);
        File video = pickableVideo();
        click(post, R.id.iv_video_cover);
        grant(post);
        pickResult(post, new Intent().setData(Uri.fromFile(video)));
        ((TextView) post.findViewById(R.id.et_video_desc)).setText("my clip");
        // The top bar's right text submits the upload.
        click(post, R.id.layout_topbar_tv_right);
        waitUntil("uploaded", () -> "上传成功".equals(toast()) && post.isFinishing());
        // Entry 0 of the videos list is expected to be the new upload.
        JsonObject v = server.getStore().list("videos").get(0);
        assertEquals(me, Store.s(v, "userId"));
        assertEquals("my clip", Store.s(v, "describe"));
        assertTrue(stored(Store.s(v, "vidUrl")) && stored(Store.s(v, "coverUrl")));
    }
}
