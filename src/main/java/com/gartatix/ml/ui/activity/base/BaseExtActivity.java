/*
 * Root activity for the app's screens. It registers with EventBus for the whole lifetime from
 * onCreate to onDestroy, and it marks the window secure so its contents stay out of screenshots
 * and recordings. It shows global gift pop-ups, and it shows lucky-gift pop-ups only when a
 * subclass sets isShowLuck. It closes the lucky-gift window and clears pending handler messages
 * when the activity is destroyed.
 */
package com.gartatix.ml.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gartatix.ml.bean.GloabalGfitMessage;
import com.gartatix.ml.bean.LuckGiftBean;
import com.gartatix.ml.helper.HandlerManager;
import com.gartatix.ml.helper.PopManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseExtActivity extends AppCompatActivity {
    protected boolean isRobotU;

    private PopupWindow mRobotWindow;
    private PopupWindow mWindow;
    /**
     * Set by subclasses to accept lucky-gift pop-ups; when false they are ignored.
     */
    protected boolean isShowLuck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//防止录屏
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRobotWindow != null && mRobotWindow.isShowing()) {
            mRobotWindow.dismiss();
        }
    }

    /**
     * With the default thread mode, each of these handlers runs on the thread that posted the
     * event.
     */
    @Subscribe
    public void showRobootRecWindow(Boolean iscall) {
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are cleared only if a lucky-gift window was ever shown.
        if (mWindow != null) {
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
            HandlerManager.getInstance().removeAllMsg();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void showGlobalGift(GloabalGfitMessage message) {
        PopManager.showGift(this, message);
    }

    @Subscribe
    public void showLuckGift(LuckGiftBean message) {
        if (isShowLuck) {
            // Only the latest window is kept, so onDestroy can dismiss only that one.
            mWindow = PopManager.showLuckGift(this, message);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
