/*
 * Drives the profile sub-screens end to end under Robolectric against the stub server from
 * AppTestBase. Each test makes a fresh user and seeds the server's store directly. It then reaches
 * a screen through profile, row and next, acts on real views, and asserts against the store. Image
 * flows chain addFromAlbum, inDialog and pick so real files pass through the real picker, and idle
 * drains the main looper so posted work lands before the next check. The store and the main looper
 * are shared by all helpers, and dialog and toast checks read the latest one shown, so the steps
 * must run in the order written.
 */
package com.gartatix.ml;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.ui.activity.CertificationActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyCoverActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPicVideoActivity;
import com.gartatix.ml.ui.activity.MyPrivatePicActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity;
import com.gartatix.ml.ui.activity.MyVideoActivity;
import com.gartatix.ml.ui.activity.PostVideosActivity;
import com.gartatix.ml.ui.activity.UploadPicActivity;
import com.gartatix.ml.ui.activity.UserPrivatePicActivity;
import com.gartatix.ml.ui.activity.VideoPlayerActivity;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.adapter.MultiItemTypeAdapter;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

/** My album, videos and private photos, another user's private photos, covers, charm level and certification. */
public class ProfileMoreTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    private static JsonObject user(String id) {
        // Looks a user up in the stub server's store by id; several tests add properties to the
        // result before opening the screen that shows them.
        return server.getStore().user(id);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted by a click (dialogs, adapter
        // updates) has happened before the next lookup or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first visible TextView, buttons included, whose text equals the
     * string exactly, or null if there is none. A parent that is not VISIBLE prunes its whole
     * subtree, so labels inside hidden containers never match.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for a dialog showing the text, then taps it (or just checks it when tap is null). */
    private static void inDialog(String shown, String tap) {
        // When tap is null this only confirms the dialog; otherwise a label that find cannot see
        // yields null, and the click throws and fails the test at this step.
        View d = dialogWith(shown).getWindow().getDecorView();
        if (tap == null) return;
        find(d, tap).performClick();
        idle();
    }

    private static void toast(String text) {
        // Only the most recent toast is compared, so the wait passes as soon as the latest toast
        // has this text.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void grant() {
        // Grants at the shadow application level so the screens' permission checks pass; it must
        // run before the flow that checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a 4×4 ARGB PNG so the picker and upload code get a real, decodable image; the parent
     * directory is created first because it may not exist yet.
     */
    private static void png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Puts n pictures in the phone's album, picks them in the image picker the caller opened, and hands the choice back. */
    private static void pick(Activity caller, int n) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // System.nanoTime gives repeated calls in one test distinct file names, so earlier
        // pictures are not overwritten.
        for (int i = 0; i < n; i++) png(new File(dir, "p" + System.nanoTime() + ".png"));
        MultiImageSelectorActivity sel = next(MultiImageSelectorActivity.class);
        RecyclerView rv = sel.findViewById(R.id.rv_images);
        // The picker may finish by itself after a tap; the loop guard and the commit check below
        // both skip further clicks once it is finishing. Positions 0 to n-1 are assumed to hold
        // pictures that can be chosen.
        for (int i = 0; i < n && !sel.isFinishing(); i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
        if (!sel.isFinishing()) sel.findViewById(R.id.btn_commit).performClick();
        // Results between activities are not passed back on their own here, so the picker's
        // recorded result code and intent are handed to the caller, matched by the intent that
        // started the picker.
        shadowOf(caller).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        idle();
    }

    /** Taps the add tile (granted), chooses "从相册选择" and picks n pictures. */
    private static void addFromAlbum(Activity a, int n) throws Exception {
        // The tile may be missing or hidden until the screen's data arrives, so the test polls for
        // it before clicking.
        waitUntil("add tile", () -> a.findViewById(R.id.rl_add) != null && a.findViewById(R.id.rl_add).isShown());
        a.findViewById(R.id.rl_add).performClick();
        idle();
        inDialog("从相册选择", "从相册选择");
        pick(a, n);
    }

    private static View item(RecyclerView rv, int pos) {
        // View holders exist only after the list has been laid out and bound, so the test polls
        // until the row is there.
        waitUntil("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void paid(String me, String kind, String list) {
        // Creates an order for the first entry of the named price list and marks it paid. With
        // "vip"/"vipInfos" this gives the user VIP; with "coin"/"coinPrices" it gives the user
        // coins, before any screen opens.
        JsonObject order = server.getStore().newOrder(me, 2, kind, server.getStore().list(list).get(0));
        server.getStore().markOrderPaid(s(order, "orderId"));
    }

    private static JsonObject pic(String owner, int type) {
        // Adds a private-picture row at the front of the list, so it is row 0 on screen. Price 20
        // is what the buy test expects in its dialog text and in the deposit drop. Type 2 is what
        // the host's private upload stores, and type 1 what a plain upload stores.
        JsonObject p = o("privateId", server.getStore().newId(), "userId", owner, "picUrl", server.getBaseUrl() + "file/header1.png",
                "type", type, "price", 20, "createTime", System.currentTimeMillis());
        server.getStore().list("privatePics").add(0, p);
        return p;
    }

    private static List<JsonObject> filter(List<JsonObject> l, String owner) {
        // The store's list holds every user's pictures, so the assertions keep only the owner's
        // rows.
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject p : l) if (s(p, "userId").equals(owner)) out.add(p);
        return out;
    }

    /** Opens a user's profile as the app does (a list, a chat avatar) and waits for its 资料 tab. */
    private static MyInfoActivity profile(String me, String userId) {
        // Starts signed in, opens the profile through the activity's own start helper, and treats
        // the info part's presence as the sign that the tab content is in place.
        MainActivity main = startSignedIn(me);
        MyInfoActivity.start(userId, main);
        MyInfoActivity info = next(MyInfoActivity.class);
        waitUntil("profile tab", () -> info.findViewById(R.id.profile_user_info) != null);
        return info;
    }

    private static <T extends Activity> T row(MyInfoActivity info, int id, Class<T> cls) {
        // Asserting the row is shown first makes a row hidden for this kind of user fail here, not
        // as a click on a hidden view.
        assertTrue(info.findViewById(id).isShown());
        info.findViewById(id).performClick();
        return next(cls);
    }

    private static UploadPicActivity uploadScreen(String me) {
        // MyPicVideoActivity serves both the album and the video rows; the title check confirms
        // album mode before the top-bar icon opens the upload screen.
        MyPicVideoActivity album = row(profile(me, me), R.id.profile_my_album, MyPicVideoActivity.class);
        assertEquals("我的相册", ((TextView) album.findViewById(R.id.layout_topbar_tv_title)).getText().toString());
        click(album, R.id.layout_topbar_iv_right);
        return next(UploadPicActivity.class);
    }

    // ---------------------------------------------------------------- covers, album upload, private toggle

    @Test
    public void vipUploadsCover() throws Exception {
        grant();
        String me = newUser("1375000001");
        // Covers need VIP, so the order is paid before the profile loads.
        paid(me, "vip", "vipInfos");
        MyInfoActivity info = profile(me, me);
        click(info, R.id.iv_editpic);
        MyCoverActivity cover = next(MyCoverActivity.class);
        addFromAlbum(cover, 1);
        // The store gets one cover URL; the adapter shows 2 items, the new cover plus the add
        // tile.
        waitUntil("cover stored", () -> user(me).getAsJsonArray("userCoverUrlList").size() == 1);
        waitUntil("cover shown", () -> ((RecyclerView) cover.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void uploadPhotosToMyAlbum() throws Exception {
        grant();
        String me = newUser("1375000011");
        UploadPicActivity up = uploadScreen(me);
        click(up, R.id.tv_submit);
        // Submitting with no pictures gives this toast and leaves the screen open.
        toast("请添加图片");
        addFromAlbum(up, 2);
        click(up, R.id.tv_submit);
        waitUntil("uploaded", up::isFinishing);
        List<JsonObject> pics = filter(server.getStore().list("privatePics"), me);
        assertEquals(2, pics.size());
        // With the private toggle untouched the upload is stored as type 1.
        assertEquals(1, n(pics.get(0), "type"));
    }

    @Test
    public void privateToggleSendsNonHostToCertification() {
        // A fresh user is neither host nor certified, so the toggle prompts for certification
        // instead of switching.
        UploadPicActivity up = uploadScreen(newUser("1375000021"));
        click(up, R.id.iv_slider);
        inDialog("认证过后才能进行私密设置", "去认证");
        next(CertificationActivity.class);
    }

    @Test
    public void hostUploadsPrivatePhoto() throws Exception {
        grant();
        String me = newUser("1375000031");
        // isHost 1 lets the toggle switch to private without certification, so the upload below is
        // stored as type 2.
        user(me).addProperty("isHost", 1);
        UploadPicActivity up = uploadScreen(me);
        click(up, R.id.iv_slider);
        addFromAlbum(up, 1);
        click(up, R.id.tv_submit);
        waitUntil("uploaded", up::isFinishing);
        // The picture is the owner's only row, so get(0) is the one just uploaded.
        assertEquals(2, n(filter(server.getStore().list("privatePics"), me).get(0), "type"));
    }

    // ---------------------------------------------------------------- viewing images and videos

    @Test
    public void viewOwnPhotoFullScreenAndDeleteIt() {
        String me = newUser("1375000041");
        paid(me, "vip", "vipInfos");
        JsonObject p = pic(me, 2);
        MyPicVideoActivity album = row(profile(me, me), R.id.profile_my_album, MyPicVideoActivity.class);
        item(album.findViewById(R.id.rv), 0).performClick();
        ImageViewerActivity viewer = next(ImageViewerActivity.class);
        // The delete icon is shown because the photo belongs to the viewer; the pager has 1 page
        // because the album holds 1 photo.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Turned, the viewer is made again from its saved state and still shows the photo.
        ImageViewerActivity turned = Robolectric.buildActivity(ImageViewerActivity.class, viewer.getIntent()).setup().recreate().get();
        assertFalse(turned.isFinishing());
        assertEquals(1, ((android.support.v4.view.ViewPager) turned.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(viewer, R.id.iv_delete);
        inDialog("确定删除这张照片？", "确定");
        // Confirming the delete finishes the viewer, and the store no longer lists the photo.
        waitUntil("deleted", viewer::isFinishing);
        assertTrue(filter(server.getStore().list("privatePics"), me).isEmpty());
    }

    @Test
    public void playMyVideoFullScreenAndDeleteIt() {
        String me = newUser("1375000051");
        server.getStore().list("videos").add(o("videoId", server.getStore().newId(), "userId", me, "vidUrl", server.getBaseUrl() + "file/v1.mp4",
                "coverUrl", server.getBaseUrl() + "file/header1.png", "love", 0));
        // The shadow player needs media info for a source before it can prepare; this provider
        // answers every source with a 4000 ms duration and no preparation delay, so playback can
        // reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        MyVideoActivity wall = row(profile(me, me), R.id.profile_video_wall, MyVideoActivity.class);
        item(wall.findViewById(R.id.rv_myvideo), 0).performClick();
        VideoPlayerActivity player = next(VideoPlayerActivity.class);
        StandardGSYVideoPlayer video = player.findViewById(R.id.video_player);
        // The player is given the seeded vidUrl unchanged.
        assertEquals(server.getBaseUrl() + "file/v1.mp4", video.getUrl());
        waitUntil("playing", () -> video.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        click(player, R.id.iv_delete);
        inDialog("你确定要删除此视频？", "删除");
        toast("删除成功");
        assertTrue(filter(server.getStore().list("videos"), me).isEmpty());
    }

    @Test
    public void myVideosOpenVideoUpload() {
        String me = newUser("1375000061");
        // The same activity class opened from the video row shows the video title, and its top-bar
        // icon leads to video upload.
        MyPicVideoActivity videos = row(profile(me, me), R.id.profile_my_video, MyPicVideoActivity.class);
        assertEquals("我的视频", ((TextView) videos.findViewById(R.id.layout_topbar_tv_title)).getText().toString());
        click(videos, R.id.layout_topbar_iv_right);
        next(PostVideosActivity.class);
    }

    // ---------------------------------------------------------------- charm level, 资料 tab

    @Test
    public void charmLevelOnMyProfile() {
        String me = newUser("1375000071");
        MyInfoActivity info = profile(me, me);
        // texts gathers the strings under the charm view; both the label and the progress text
        // must be present.
        waitUntil("charm", () -> texts(info.findViewById(R.id.profile_charm)).containsAll(java.util.Arrays.asList("当前魅力等级", "0/100")));
        RecyclerView grades = info.findViewById(R.id.rcy_charm_value);
        // The table gets one row per entry in the store's grades list.
        waitUntil("grade table", () -> grades.getAdapter() != null && grades.getAdapter().getItemCount() == server.getStore().list("grades").size());
    }

    @Test
    public void userInfoPartShowsStarCharmAndSendsGift() {
        String other = newUser("1375000082");
        // star and mGrade are set before the profile opens so the info part renders them in its
        // full-width-colon labels.
        user(other).addProperty("star", 3);
        user(other).addProperty("mGrade", 4);
        MyInfoActivity info = profile(newUser("1375000081"), other);
        View part = info.findViewById(R.id.profile_user_info);
        waitUntil("user info", () -> texts(part).containsAll(java.util.Arrays.asList("ID：" + other, "星级评定：3级", "魅力等级：4")));
        // The empty-gift tile opens SendGiftFragment; the test polls the fragment manager until it
        // is attached.
        part.findViewById(R.id.ll_gift_empty).performClick();
        waitUntil("gift panel", () -> {
            for (android.support.v4.app.Fragment f : info.getSupportFragmentManager().getFragments())
                if (f instanceof SendGiftFragment) return true;
            return false;
        });
    }

    // ---------------------------------------------------------------- private photos

    @Test
    public void hostManagesPrivatePhotos() throws Exception {
        grant();
        String me = newUser("1375000091");
        // Only a host sees the private-photo library row.
        user(me).addProperty("isHost", 1);
        MyPrivatePicActivity lib = row(profile(me, me), R.id.profile_private_pic, MyPrivatePicActivity.class);
        assertEquals("私照库", ((TextView) lib.findViewById(R.id.layout_topbar_tv_title)).getText().toString());
        addFromAlbum(lib, 1);
        waitUntil("stored", () -> filter(server.getStore().list("privatePics"), me).size() == 1);
        // Deleting uses the icon inside row 0, not a tap on the row itself.
        item(lib.findViewById(R.id.rv_pics), 0).findViewById(R.id.iv_delete).performClick();
        inDialog("确定删除该照片？", "确定删除");
        waitUntil("deleted", () -> filter(server.getStore().list("privatePics"), me).isEmpty());
    }

    @Test
    public void buyAnotherUsersPrivatePhoto() {
        String me = newUser("1375000101"), other = newUser("1375000102");
        pic(other, 2);
        // Buying coins first lets the purchase go through instead of the recharge prompt.
        paid(me, "coin", "coinPrices");
        int before = server.getStore().deposit(me);
        UserPrivatePicActivity pics = row(profile(me, other), R.id.profile_user_pics, UserPrivatePicActivity.class);
        RecyclerView rv = pics.findViewById(R.id.rv_myvideo);
        item(rv, 0).performClick();
        inDialog("(你将消耗20寻币)", "确定");
        // The deposit drops by exactly the picture's price of 20, and the adapter's own data flips
        // isBuy to 1 for row 0.
        waitUntil("bought", () -> server.getStore().deposit(me) == before - 20
                && ((PrivatePicBean) ((MultiItemTypeAdapter<?>) rv.getAdapter()).getDatas().get(0)).getIsBuy() == 1);
        // A bought picture opens straight into the viewer with its picUrl, with no confirm dialog.
        item(rv, 0).performClick();
        assertEquals(server.getBaseUrl() + "file/header1.png",
                next(ImageViewerActivity.class).getIntent().getStringArrayListExtra(ImageViewerActivity.EXTRA_IMAGE_PATHS).get(0));
    }

    @Test
    public void privatePhotoWithoutCoinsAsksToRecharge() {
        String other = newUser("1375000112");
        pic(other, 2);
        UserPrivatePicActivity pics = row(profile(newUser("1375000111"), other), R.id.profile_user_pics, UserPrivatePicActivity.class);
        // With no coins, the confirm dialog leads to a second dialog whose action opens the purse
        // screen.
        item(pics.findViewById(R.id.rv_myvideo), 0).performClick();
        inDialog("你确定要看私照吗？", "确定");
        inDialog("寻币不足请充值", "充值");
        next(MyPurseActivity.class);
    }

    // ---------------------------------------------------------------- certification

    @Test
    public void certificationInFourSteps() throws Exception {
        String me = newUser("1375000121");
        UploadPicActivity up = uploadScreen(me);
        // The private toggle is the route into certification for a user who is not certified.
        click(up, R.id.iv_slider);
        inDialog("认证过后才能进行私密设置", "去认证");
        CertificationActivity cert = next(CertificationActivity.class);
        click(cert, R.id.bt_certification_start);
        View photos = cert.findViewById(R.id.view_post_img);
        assertTrue(photos.isShown());
        photos.findViewById(R.id.bt_certification_next).performClick();
        // Read directly with no wait, because the next button shows this toast at once while fewer
        // than 3 photos are chosen.
        assertEquals("请上传3张图片", ShadowToast.getTextOfLatestToast());
        // the add tile asks for the camera and storage; the user allows it and the picker opens
        item(photos.findViewById(R.id.rcy_img), 0).findViewById(R.id.fl_add_img).performClick();
        // The add tile asks for permissions rather than opening the picker; the test grants them
        // and answers the recorded request itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(cert).getLastRequestedPermission();
        grant();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission reads as allowed.
        cert.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        pick(cert, 3);
        // The count is 4: the 3 chosen photos plus the add tile.
        waitUntil("3 photos", () -> ((RecyclerView) photos.findViewById(R.id.rcy_img)).getAdapter().getItemCount() == 4);
        photos.findViewById(R.id.bt_certification_next).performClick();
        View record = cert.findViewById(R.id.view_record);
        waitUntil("record step", record::isShown);

        View btn = record.findViewById(R.id.audio_record);
        btn.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The button is held for 12 seconds of looper time before release; the stored audioTime is
        // later checked to be at least 10.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        btn.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        toast("保存成功");
        record.findViewById(R.id.bt_certification_next).performClick();
        View selfie = cert.findViewById(R.id.view_selfie);
        assertTrue(selfie.isShown());
        selfie.findViewById(R.id.bt_certification_complete).performClick();
        // Completing without a selfie gives this toast and stays on the step.
        assertEquals("请上传自拍照", ShadowToast.getTextOfLatestToast());

        // the camera: a stand-in app answers the capture intent, writing the photo where the app asked
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.standin";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registers MediaScanner under the MediaStore authority so the app's conversion of the
        // target file to a content URI gets an answer.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        selfie.findViewById(R.id.fl_add_img).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(cert).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The app saves the capture target path in default shared preferences under this key
        // before starting the camera; the test writes a PNG there so the result handler finds a
        // real file.
        png(new File(PreferenceManager.getDefaultSharedPreferences(cert).getString("pl.aprilapps.easyphotopicker.last_photo", null)));
        // RESULT_OK with null data: the photo is read from the saved path, not from the result
        // intent.
        shadowOf(cert).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitUntil("selfie uploaded", () -> {
            // Complete is clicked again on each poll until the selfie upload has finished and the
            // success toast replaces the earlier one.
            selfie.findViewById(R.id.bt_certification_complete).performClick();
            return "上传认证完成".equals(ShadowToast.getTextOfLatestToast());
        });
        JsonObject c = server.getStore().find("certifications", "userId", me);
        assertEquals(3, c.getAsJsonArray("imgUrls").size());
        assertTrue(Integer.parseInt(s(c, "audioTime")) >= 10);
        assertTrue(s(c, "selfieUrl").startsWith(server.getBaseUrl()));
        // After the last step the server record holds the 3 images, the recording length and the
        // selfie URL, and the user is marked certified.
        assertEquals(1, n(user(me), "certification"));
    }

    /** The phone's media scanner, which the platform asks to turn the camera's file:// target into a content:// one. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + System.nanoTime()));
            return out;
        }

        /**
         * Returns true so the provider counts as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations return null or 0, since the capture flow only goes through
         * call.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
