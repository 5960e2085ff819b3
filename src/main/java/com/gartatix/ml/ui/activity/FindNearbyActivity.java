/*
 * Runs a short random-match screen. It shows the user's avatar over a ripple animation on a map
 * background and asks the server for random hosts. Up to five of those hosts are pinned as avatar
 * markers at fixed map positions. Once the request succeeds or fails, a three-second timer starts;
 * when it fires, the screen opens HostRecommendActivity with the host list and closes itself. A
 * back press opens MainActivity, and onDestroy cancels the pending timer.
 */
package com.gartatix.ml.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.common.SVGANormalUtils;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.activity.base.BaseExtActivity;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 随机匹配
 */
public class FindNearbyActivity extends BaseExtActivity {
    /**
     * Stays null when the request fails or parsing yields nothing, and in that case the next
     * screen gets a null list.
     */
    ArrayList<HostItemBean> items;

    FrameLayout container;
    /** The three-second timer; disposed when the screen goes, so it opens nothing after a back press. */
    Disposable timerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_nearby);

        // Markers are added to the window's decor view, so their margins are measured from the
        // window's top-left corner and they sit above the inflated layout.
        container = (FrameLayout) getWindow().getDecorView();
        container.setBackground(getResources().getDrawable(R.mipmap.bg_nearby_map));

        CircleImageView avatarImg = findViewById(R.id.fn_avatar_img);
        SVGAImageView svgaImg = findViewById(R.id.fn_svg_img);
        // Plays the ripple animation from the app's assets behind the user's avatar.
        SVGANormalUtils.getInstance().loadAssetsFile("ripple.svga", svgaImg);

        GlideUtil.loadImage(UserUtils.getUserInfo().getIcon(), this, avatarImg);

        //获取随机匹配用户，最多显示五个
        ApiManager.getRandomLikeHost(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                items = (ArrayList<HostItemBean>) GsonUtil.GsonToList(response, HostItemBean.class);
                if (items != null && items.size() > 0) {
                    // At most five markers are drawn: with 8 hosts only indices 0 to 4 are shown,
                    // and with 3 hosts all three are; the full list still goes to the next screen.
                    List<HostItemBean> childItems = items.size() >= 5 ? items.subList(0, 5) : items;
                    addMarkViews(childItems);
                }
                // The timer starts even when no markers were added, so an empty result still moves
                // on after three seconds.
                startTimer();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                startTimer();
            }
        });
    }

    /**
     * Each marker is a 50x62 dp pin with 5 dp padding on three sides and 20 dp at the bottom, so
     * the round avatar filling it sits above the pin's tip.
     */
    private void addMarkViews(List<HostItemBean> items) {
        int width = DensityUtil.dip2px(50.f, this);
        int height = DensityUtil.dip2px(62.f, this);
        int padding = DensityUtil.dip2px(5.f, this);
        int padding2 = DensityUtil.dip2px(20.f, this);

        for (int i = 0; i < items.size(); i++) {
            FrameLayout markView = new FrameLayout(this);
            CircleImageView imageView = new CircleImageView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            int left = 0 , top = 0;
            // Positions are fixed per index in dp; an index above 4 would fall through to 0,0, but
            // the caller passes at most five hosts.
            switch (i) {
                case 0:
                    left = 238;
                    top = 146;
                    break;

                case 1:
                    left = 39;
                    top = 289;
                    break;

                case 2:
                    left = 60;
                    top = 67;
                    break;

                case 3:
                    left = 271;
                    top = 437;
                    break;

                case 4:
                    left = 94;
                    top = 506;
                    break;
            }
            // For example, index 0 is placed 238 dp from the left and 146 dp from the top,
            // converted to pixels for this screen's density.
            params.leftMargin = DensityUtil.dip2px(left, this);
            params.topMargin = DensityUtil.dip2px(top, this);
            markView.setLayoutParams(params);
            markView.setBackground(getResources().getDrawable(R.mipmap.ic_mark_orange));
            markView.setPadding(padding, padding, padding, padding2);

            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GlideUtil.loadImage(items.get(i).getIcon(), this, imageView);

            markView.addView(imageView);
            container.addView(markView);
        }
    }

    private void startTimer() {
        // The server may answer after the user has left: that screen starts no timer.
        if (isFinishing()) {
            return;
        }
        // The timer emits one value after three seconds on a background scheduler; observeOn moves
        // that value to the main thread before the activity is started.
        Observable
                .timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the timer before it fires.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Reuses the intent that launched this screen, so its extras carry over to
                        // HostRecommendActivity along with the host list.
                        Intent intent = getIntent();
                        intent.setClass(FindNearbyActivity.this, HostRecommendActivity.class);
                        intent.putParcelableArrayListExtra("guide_host_list", items);
                        startActivity(intent);
                        // Finishing here means going back from the next screen does not return to
                        // this one.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity before this screen closes, instead of simply returning to the
        // previous screen.
        MainActivity.start(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no timer was started, for example when the screen is destroyed before the
        // server answers.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

}
