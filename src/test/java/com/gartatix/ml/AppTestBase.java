package com.gartatix.ml;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.presenter.LoginPresenter;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.SplashAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.netease.nimlib.sdk.LocalImStore;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared helpers: the server stand-in (one per test JVM), the app's start and waiting for its work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;

    static {
        server = StubServer.start(Integer.getInteger("ml.port", 0), System.getProperty("ml.seed"));
        System.setProperty("ml.server", server.getBaseUrl());
    }

    /** Each test starts with a fresh event bus, IM store and click guards: all are process-wide statics. */
    @Before
    public void freshStatics() throws Exception {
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
        last.set(null, Long.MIN_VALUE / 2);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, while server calls finish. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the app starts an activity of the given class, then creates and shows it. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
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
        int[] granted = new int[asked.requestedPermissions.length];
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return splash;
    }

    /** A new account on the server stand-in; returns its user id. */
    protected static String newUser(String phone) {
        return server.getStore().newUser(phone, "abc12345", 2).get("userId").getAsString();
    }

    /** Saves a signed-in user as the app's login does, then starts the app, which opens the main screen. */
    protected static MainActivity startSignedIn(String userId) {
        try {
            LoginPresenter.saveLogin("{\"token\":\"" + server.getStore().issueToken(userId) + "\",\"userId\":\"" + userId + "\"}", 3);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        launch();
        return next(MainActivity.class);
    }

    /** The texts shown in a view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertScreen(Class<?> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
