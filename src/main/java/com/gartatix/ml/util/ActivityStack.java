/*
 * Keeps a static list of live activities in registration order: index 0 is the oldest and the last
 * entry is the top. Every public method that reads or changes the list locks on the class; indexOf
 * and finish do not lock and rely on being called from those methods. Bulk closes loop over copies
 * of the list, because finish removes entries while the loop runs.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartatix.ml.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：按打开顺序登记（最后一个在最上面）
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void registerActivity(Activity activity) {
        // A duplicate registration is ignored, so registering again does not move an activity to
        // the top.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static synchronized void unRegisterActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized List<Activity> getActivities() {
        // Callers get a snapshot copy and cannot change the stack through it.
        return new ArrayList<>(activities);
    }

    public static synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Matches on exact class, so subclasses do not count. With last true it returns the last
     * match, otherwise the first; it returns -1 if there is none. For [A, B, A], A gives 2 or 0.
     */
    private static int indexOf(Class<?> cls, boolean last) {
        int found = -1;
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getClass() == cls) {
                found = i;
                if (!last) break;
            }
        }
        return found;
    }

    /**
     * 关闭 cls 之上的所有界面，使它回到最上面
     */
    public static synchronized void moveFirst(Class<? extends Activity> cls) {
        int index = indexOf(cls, true);
        if (index < 0) return;
        // Uses the topmost instance of cls. For [Main, X, Y], moveFirst(Main) finishes X and then
        // Y.
        for (Activity a : new ArrayList<>(activities.subList(index + 1, activities.size()))) finish(a);
    }

    /**
     * 关闭 cls 之下的所有界面
     */
    public static synchronized void moveBefore(Class<? extends Activity> cls) {
        int index = indexOf(cls, false);
        if (index < 0) return;
        // Uses the lowest instance of cls. For [Login, Main, X], moveBefore(Main) finishes only
        // Login.
        for (Activity a : new ArrayList<>(activities.subList(0, index))) finish(a);
    }

    public static synchronized void finishAll() {
        for (Activity a : new ArrayList<>(activities)) finish(a);
    }

    private static void finish(Activity a) {
        activities.remove(a);
        // The entry is removed first, and finish is skipped for an activity that is already
        // finishing.
        if (!a.isFinishing()) a.finish();
    }

    /**
     * 关闭全部界面并回到登录页
     */
    public static void returnToLogin(Context context) {
        finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the page, and CLEAR_TASK clears whatever is
        // left of the task beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
