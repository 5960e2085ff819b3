/*
 * Wallet screen with two swipeable pages, gold and then diamonds, under a sliding tab strip whose
 * titles come from mTitles. initView fills the fragment list, hands it to PurseAdapter through the
 * ViewPager and links the tab strip to the pager. PurseAdapter reads that same list both for the
 * pages and for their count, so the titles and the list must match in length and order. The top
 * bar closes the screen, or opens the purse history through the right-hand text.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.ui.fragment.MyDiamondFragment;
import com.gartatix.ml.ui.fragment.MyGoldFragment1;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MyPurseActivity
 */
public class MyPurseActivity extends BaseActivity {

    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvLeft;
    TextView layoutTopbarTvTitle;
    TextView layoutTopbarTvRight;
    CustomSlidingTabLayout stl;
    ViewPager vpContainer;
    private PurseAdapter purseAdapter;
    /**
     * Index i is the title of page i in list, so this order must follow the order in which
     * initView adds the fragments.
     */
    private final String[] mTitles = {"我的金币", "我的钻石"};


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
     * Shared with PurseAdapter, whose getItem returns these exact instances.
     */
    private List<Fragment> list = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyPurseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("我的钱包");
        layoutTopbarTvRight.setText("明细");
        layoutTopbarTvRight.setVisibility(View.VISIBLE);
        // Clearing first stops a repeated initView from appending a second pair of pages.
        list.clear();
        list.add(new MyGoldFragment1());
        list.add(new MyDiamondFragment());
        purseAdapter = new PurseAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(purseAdapter);
        // The titles are given to the tab strip together with the pager, so the adapter supplies
        // no page titles.
        stl.setViewPager(vpContainer, mTitles);

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                PurseHistoryActivity.start(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class PurseAdapter extends FragmentPagerAdapter {
        /**
         * Kept so the adapter can run its own show and hide transactions alongside the base
         * class's handling.
         */
        private FragmentManager fm;

        public PurseAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class attaches the page's fragment; showing it afterwards undoes any
            // earlier hide from destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        // pages are only hidden, not destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Because super is not called, the fragment is only hidden, never detached, so its
            // view and state survive when the user swipes away; it is looked up in list by
            // position.
            Fragment fragment = list.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            // After initView this is 2, since exactly two fragments are added.
            return list == null ? 0 : list.size();
        }
    }
}
