/*
 * Gives the Robolectric tests one StubServer shared by the whole JVM, plus a reset before each
 * test and a teardown after it. freshStatics() clears process-wide singletons and routes RxJava
 * onto thread pools that this test owns. settle() waits for those pools and the three HTTP clients
 * to go quiet, then removes leftover windows. Between the two, tests drive the app with launch(),
 * next(), waitUntil() and the dialog and text helpers, which advance the main looper themselves.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.telephony.TelephonyManager;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.helper.MAcitvityManager;
import com.gartatix.ml.presenter.LoginPresenter;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.SplashAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.lzy.okgo.OkGo;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver;
import com.netease.nimlib.sdk.LocalImStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared helpers: the server stand-in (one per test JVM), the app's start and waiting for its work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started once, when the class is loaded, so every test in the JVM shares its store of
     * accounts and tokens.
     */
    protected static final StubServer server;

    static {
        // The port comes from the ml.port system property and is 0 when that property is absent.
        // ml.seed is passed as it is and may be null. The server's base URL is then published as
        // ml.server before any test method runs.
        server = StubServer.start(Integer.getInteger("ml.port", 0), System.getProperty("ml.seed"));
        System.setProperty("ml.server", server.getBaseUrl());
    }

    /** Each test starts with a fresh event bus, IM store and click guards: all are process-wide statics. */
    @Before
    public void freshStatics() throws Exception {
        // With EventBus.defaultInstance set to null, the next getDefault() creates a new bus.
        // Subscribers registered by an earlier test's activities then miss this test's events.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LocalImStore.get().reset();
        // ButterKnife's click debounce is a static flag that a previous test may leave switched off.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // The app's fast-double-click guard keeps a static time stamp, while the clock restarts with each test.
        java.lang.reflect.Field last = com.gartatix.ml.util.TimeCommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Long.MIN_VALUE / 2 lies far in the past but leaves room for subtraction. A current time
        // of 1,000 minus it is about 4.6e18, which is below Long.MAX_VALUE. 1,000 minus
        // Long.MIN_VALUE would overflow to a negative number.
        last.set(null, Long.MIN_VALUE / 2);
        // Singletons that keep an earlier test's activity, player, pending payment or call state start afresh.
        for (String f : new String[]{"com.gartatix.ml.util.LocationUtils.instance", "com.gartatix.ml.util.BrocastMsgUtil.instance",
                "com.gartatix.ml.common.CallPhoneUtils.callPhoneUtils", "com.gartatix.ml.common.CallPhoneUtils2.callPhoneUtils",
                "com.gartatix.ml.common.VoicePlayUtils.playUtils", "com.gartatix.ml.im.IMsendUtil.sendUtil",
                "com.gartatix.ml.helper.HandlerManager.manager", "com.gartatix.ml.util.audio.MediaManager.mediaPlayer",
                "com.gartatix.ml.util.ToastUtils.toast", "com.gartatix.ml.view.CusttomToast.mToast",
                "com.lzx.musiclibrary.manager.MusicManager.instance", "com.lqr.emoji.LQREmotionKit.context"})
            setStatic(f, null);
        setStatic("com.alipay.sdk.app.PayTask.payNext", false);
        java.lang.reflect.Field stack = com.gartatix.ml.util.ActivityStack.class.getDeclaredField("activities");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        MAcitvityManager.getInstance().setCurrentActivity(null);
        AVChatProfile.getInstance().setAVChatting(false);
        PhoneCallStateObserver.getInstance().onCallStateChanged(TelephonyManager.EXTRA_STATE_IDLE);
        AVChatSoundPlayer.instance().stop();
        // Background work of this test runs on its own pools, so that it can be waited for when the test ends.
        work = Executors.newCachedThreadPool();
        timers = Executors.newScheduledThreadPool(1);
        // The io and newThread schedulers both map onto the cached pool. The computation scheduler
        // maps onto the single scheduled thread, so timed Rx work shares one thread that settle()
        // cancels with shutdownNow.
        io.reactivex.Scheduler io = Schedulers.from(work), computation = Schedulers.from(timers);
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> io);
        RxJavaPlugins.setComputationSchedulerHandler(s -> computation);
    }

    /**
     * Set in freshStatics and read in settle. JUnit creates a new instance for each test, so each
     * test has its own pair.
     */
    private ExecutorService work;
    private ScheduledExecutorService timers;

    private static void setStatic(String classAndField, Object value) throws Exception {
        // Example: "com.gartatix.ml.util.ToastUtils.toast" splits into the class
        // com.gartatix.ml.util.ToastUtils and the field toast.
        int dot = classAndField.lastIndexOf('.');
        java.lang.reflect.Field f = Class.forName(classAndField.substring(0, dot)).getDeclaredField(classAndField.substring(dot + 1));
        f.setAccessible(true);
        // A null target works only because the field is static. For an instance field, Field.set
        // throws NullPointerException.
        f.set(null, value);
    }

    /**
     * Lets the test's server calls and background tasks finish (and stops its timers) before Robolectric empties the main
     * looper, so that no late answer is delivered into a later test, to screens and presenters it never opened.
     */
    @After
    public void settle() throws Exception {
        // shutdownNow cancels pending timers at once. work.shutdown only refuses new tasks, so
        // running tasks can finish in the loop below.
        timers.shutdownNow();
        work.shutdown();
        // OssManager's client field is read through reflection so that its dispatcher can be
        // watched alongside OkGo's and ApiManager's.
        java.lang.reflect.Field oss = com.gartatix.ml.util.OssManager.class.getDeclaredField("client");
        oss.setAccessible(true);
        List<okhttp3.Dispatcher> http = new ArrayList<>();
        for (okhttp3.OkHttpClient c : new okhttp3.OkHttpClient[]{OkGo.getInstance().getOkHttpClient(), ApiManager.getClient(),
                (okhttp3.OkHttpClient) oss.get(com.gartatix.ml.util.OssManager.getInstance())})
            http.add(c.dispatcher());
        // Waits at most 10 seconds. Each round waits up to 10 ms for the pool to end and then
        // checks that none of the three dispatchers is running a call. When the deadline passes,
        // the method moves on without failing.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !(work.awaitTermination(10, TimeUnit.MILLISECONDS)
                && http.stream().allMatch(d -> d.runningCallsCount() == 0)))
            Thread.sleep(10);
        // The Rx hooks are reset only after the wait, so work that arrives late during the wait
        // still lands on this test's pools.
        RxJavaPlugins.reset();
        // The test's windows go too: a late answer on a thread that is not the test's (the image loader's, say) then
        // lays out no view of this test once Robolectric has let go of the application.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        // Passing true as removeView's immediate flag detaches each root view at once, not on a
        // later looper pass.
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, while server calls finish. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is 15 seconds. Each round advances the main looper's clock by 100 ms, runs the
        // tasks that are due, then checks the condition. It sleeps 10 ms between rounds so
        // background threads can deliver their answers. A condition that is already true still
        // costs one 100 ms step.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked so that callers need not declare it.
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the app starts an activity of the given class, then creates and shows it. */
    protected static <T extends Activity> T next(Class<T> cls) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            Intent i;
            // Started intents are drained in order. Intents for other activities are consumed and
            // lost here, so a later next() for one of them will not find it.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // setup() takes the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Starts the app as the launcher does. */
    protected static SplashAdActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashAdActivity.class.getName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        waitUntil("permission request", () -> shadowOf(splash).getLastRequestedPermission() != null);
        // The user grants what the splash asks for.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // Called directly, as the platform would call it after the user answers the request.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return splash;
    }

    /** A new account on the server stand-in; returns its user id. */
    protected static String newUser(String phone) {
        // Creates the account in the server's store with fixed arguments and reads userId from the
        // returned object.
        return server.getStore().newUser(phone, "abc12345", 2).get("userId").getAsString();
    }

    /** Saves a signed-in user as the app's login does, then starts the app, which opens the main screen. */
    protected static MainActivity startSignedIn(String userId) {
        try {
            // The token is issued by the server's store, so the token the app sends is one the
            // server knows. The JSON is built by concatenation, so userId must not contain quote
            // characters.
            LoginPresenter.saveLogin("{\"token\":\"" + server.getStore().issueToken(userId) + "\",\"userId\":\"" + userId + "\"}", 3);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        launch();
        // A saved user is present, so this waits for MainActivity instead of LoginActivity.
        return next(MainActivity.class);
    }

    /** The texts shown in a view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // text never reaches the list.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out. Buttons and EditTexts are TextViews, so they count. The
        // walk is depth-first, in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Waits for a showing dialog that holds the text (other dialogs, such as greetings, may open after it). */
    protected static android.app.Dialog dialogWith(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitUntil("dialog " + text, () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The same for a dialog that holds the view. */
    protected static android.app.Dialog dialogWith(int id) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitUntil("dialog", () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view fails the test with the id's resource entry name.
        assertNotNull("view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        // idle() runs tasks that are already due, such as ones the click posted, but does not
        // advance the clock, so delayed tasks still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertScreen(Class<?> expected, Activity actual) {
        // Compares exact classes, so a subclass of expected fails the check.
        assertEquals(expected, actual.getClass());
    }
}
