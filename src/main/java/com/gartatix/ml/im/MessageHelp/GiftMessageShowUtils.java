/*
 * Runs a queue of gift broadcasts on one banner view placed over the activity's content. getView
 * must run first, since setData and showNext rely on the view it creates. setData queues an item
 * and starts the chain when the banner is hidden; showNext shows one item, schedules itself again
 * after SHOW_TIME, and hides the banner once the queue is empty.
 */
package com.gartatix.ml.im.MessageHelp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.SendGiftBean;

import java.util.LinkedList;

/**
 * 全站送礼播报：页面顶部依次显示"A 送给 B 礼物×N"，每条 SHOW_TIME 毫秒，后来的排队。
 */
public class GiftMessageShowUtils {

    private static final long SHOW_TIME = 4000;

    private View view;
    private ImageView ivUserIcon;
    private ImageView ivGiftIcon;
    private TextView tvContent;
    private final LinkedList<SendGiftBean> queue = new LinkedList<>();

    /**
     * One shared Runnable so removeCallbacks can find and cancel the pending step.
     */
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public void getView(Activity activity) {
        if (activity == null) return;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null) return;
        view = View.inflate(activity, R.layout.layout_gift_message_show, null);
        ivUserIcon = (ImageView) view.findViewById(R.id.iv_gift_user_icon);
        ivGiftIcon = (ImageView) view.findViewById(R.id.iv_gift_icon);
        tvContent = (TextView) view.findViewById(R.id.tv_gift_message);
        view.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 80 dp in pixels; at density 2.0 that is a 160-pixel top margin.
        lp.topMargin = (int) (80 * activity.getResources().getDisplayMetrics().density);
        content.addView(view, lp);
    }

    public void setData(SendGiftBean bean) {
        // Items arriving before getView, or after it found no content view, are dropped.
        if (view == null || bean == null) return;
        queue.add(bean);
        // Only the first queued item starts the chain; the rest wait for nextRunnable.
        if (view.getVisibility() != View.VISIBLE) showNext();
    }

    private void showNext() {
        // Removes any pending step first so two timers never run at once.
        view.removeCallbacks(nextRunnable);
        SendGiftBean bean = queue.poll();
        // An empty queue ends the chain by hiding the banner, which lets the next setData restart
        // it.
        if (bean == null) {
            view.setVisibility(View.GONE);
            return;
        }
        String text = nonNull(bean.getNickName()) + " 送给 " + nonNull(bean.getToNickName()) + " "
                + nonNull(bean.getGiftName()) + " ×" + bean.getNumber();
        tvContent.setText(text);
        load(bean.getIcon(), ivUserIcon);
        load(bean.getGiftIcon(), ivGiftIcon);
        view.setVisibility(View.VISIBLE);
        // Keeps the banner above views added to the content after it.
        view.bringToFront();
        view.postDelayed(nextRunnable, SHOW_TIME);
    }

    private void load(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        // The application context is used, so the load is not tied to the activity's lifecycle.
        Glide.with(view.getContext().getApplicationContext()).load(url).into(imageView);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Clears pending items and stops the chain; the view stays attached to the layout, only
     * hidden.
     */
    public void onDestroy() {
        queue.clear();
        if (view != null) {
            view.removeCallbacks(nextRunnable);
            view.setVisibility(View.GONE);
        }
    }
}
