/*
 * Single-page wallet screen: initView puts a MyGoldFragment1, built from the robotType extra, into
 * the container and sets the title and a "detail" button on the right. start and start2 both put a
 * type extra, and only start2 adds robotType. The right button opens EnergyDetailedActivity, while
 * the left icon and the back key finish the screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.ui.fragment.MyGoldFragment1;

/**
 * @ClassName MyPurseActivity2
 */
public class MyPurseActivity2 extends BaseActivity {


    TextView layoutTopbarTvRight;
    TextView layoutTopbarTvTitle;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    public static void start(int type,Activity activity) {
        Intent intent = new Intent(activity, MyPurseActivity2.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * This is the only starter that passes robotType; when it is absent, initView uses 1.
     */
    public static void start2(int type, int robotType, Activity activity) {
        Intent intent = new Intent(activity, MyPurseActivity2.class);
        intent.putExtra("type", type);
        intent.putExtra("robotType", robotType);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_purse2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        int robotType = getIntent().getIntExtra("robotType", 1);

        layoutTopbarTvRight.setVisibility(View.VISIBLE);
        layoutTopbarTvRight.setText("明细");
        layoutTopbarTvTitle.setText("我的寻币");
        // After the activity is recreated, the fragment manager restores the old fragment, so this
        // check keeps a second copy from being added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, MyGoldFragment1.newInstance(robotType)).commit();
        }


    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                EnergyDetailedActivity.startActivity(this, 2);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
