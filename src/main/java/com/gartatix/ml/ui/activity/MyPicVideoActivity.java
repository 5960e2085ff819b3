/*
 * Shows either the user's picture album or video list on one screen, chosen by the integer "type"
 * extra that start() puts on the Intent. initView reads that extra, sets the title, shows the
 * upload icon in the top bar and adds a PicFragment or VideoFragment for the current user to the
 * container. onViewClicked is wired by the binding class and uses the same type field to either
 * close the screen or open the matching upload screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.ui.fragment.PicFragment;
import com.gartatix.ml.ui.fragment.VideoFragment;
import com.gartatix.ml.util.UserUtils;

/**
 * @ClassName MyPicVideoActivity
 * @Description 我的相册 / 我的视频
 */

public class MyPicVideoActivity extends BaseActivity {
    /**
     * Filled in by MyPicVideoActivity_ViewBinding; these stay null before binding and after
     * unbind.
     */
    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    ImageView layoutTopbarIvRight;
    FrameLayout container;

    // 1: pictures, 2: videos
    private int type = 1;


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Values other than 1 and 2 add no fragment and leave the title unset, because the switch in
     * initView has no default case.
     */
    public static void start(int type, Activity activity) {
        Intent intent = new Intent(activity, MyPicVideoActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_pic_video;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A missing extra falls back to 1, the picture album.
        type = getIntent().getIntExtra("type", 1);

        layoutTopbarIvRight.setVisibility(View.VISIBLE);
        layoutTopbarIvRight.setImageResource(R.mipmap.upload);
        switch (type) {
            case 1:
                layoutTopbarTvTitle.setText("我的相册");


                // After the activity is recreated, the fragment manager restores the old fragment
                // into the container, so this check keeps a second copy from being stacked on top
                // of it.
                if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
                    getSupportFragmentManager().beginTransaction().add(R.id.container, PicFragment.newInstance(UserUtils.getUserInfo().getUserId(), false)).commit();
                break;
            case 2:
                layoutTopbarTvTitle.setText("我的视频");
                if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
                    getSupportFragmentManager().beginTransaction().add(R.id.container, VideoFragment.newInstance(UserUtils.getUserInfo().getUserId(), false)).commit();

                break;
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_iv_right:
                // Any type other than 1, not only 2, goes to the video upload screen.
                if (type == 1) {
                    UploadPicActivity.start(this);
                } else {
                    PostVideosActivity.start(this);
                }

                break;
        }
    }
}
