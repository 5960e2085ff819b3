/*
 * Lazily created singleton around one Handler, which the private constructor creates and so binds
 * to the Looper of the thread that first calls getInstance. Delayed runnables are recorded so
 * removeAllMsg can cancel them in one pass; runnables given to post are not recorded and are left
 * alone by it.
 */
package com.gartatix.ml.helper;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class HandlerManager {

    private static HandlerManager manager;
    private Handler mHandler;
    private List<Runnable> mRunalbes;

    private HandlerManager() {
        mHandler = new Handler();
    }

    public static HandlerManager getInstance() {
        if (manager == null) {
            synchronized (HandlerManager.class) {
                if (manager == null) {
                    manager = new HandlerManager();
                }
            }
        }
        return manager;
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
        if (mRunalbes == null) {
            mRunalbes = new ArrayList<>();
        }
        // Each delayed runnable stays in the list until removeAllMsg clears it; removeRunable
        // cancels the callback but keeps the list entry.
        mRunalbes.add(runnable);
    }

    public void post(Runnable runable) {
        mHandler.post(runable);
    }

    public void removeRunable(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    public void removeAllMsg() {
        if (mRunalbes == null || mRunalbes.size() == 0) return;
        for (Runnable runable : mRunalbes) {
            mHandler.removeCallbacks(runable);
        }
        mRunalbes.clear();
    }
}
