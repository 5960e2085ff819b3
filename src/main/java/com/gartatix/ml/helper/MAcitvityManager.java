/*
 * Eagerly created singleton that remembers the current Activity through a WeakReference, so
 * holding it does not keep a finished Activity alive. Reads and writes share one lock object;
 * getCurrentActivity returns null before any setCurrentActivity call or once the Activity has been
 * garbage-collected.
 */
package com.gartatix.ml.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MAcitvityManager {

    private static MAcitvityManager sInstance = new MAcitvityManager();

    private WeakReference<Activity> sCurrentActivityWeakRef;

    private Object activityUpdateLock = new Object();

    private MAcitvityManager() {

    }

    public static MAcitvityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        synchronized (activityUpdateLock) {
            if (sCurrentActivityWeakRef != null) {
                currentActivity = sCurrentActivityWeakRef.get();
            }
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        synchronized (activityUpdateLock) {
            sCurrentActivityWeakRef = new WeakReference<>(activity);
        }
    }

}
