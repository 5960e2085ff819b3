/*
 * Holds four feed pages in a ViewPager under a sliding tab strip: three Community2Fragment
 * instances and a CommunityFragment. The ViewPager opens on the second tab. initView creates the
 * pages once into list, and FindAdapter serves them by index, showing a page's fragment when it is
 * instantiated and hiding it rather than destroying it. Selecting one of the first three tabs logs
 * an analytics event. The top bar icons either open a web page with a URL read from SPUtils or
 * post an EventBus event.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UMUtils;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;
import com.gartatix.ml.util.tablayout.listener.OnTabSelectListener;
import com.gartatix.ml.util.x5.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description .社区动态，里面有关注，发现，附近
 */
public class Community3Fragment extends BaseFragment {


    CustomSlidingTabLayout stl;
    ViewPager vpContainer;
    View topbar;
    Unbinder unbinder;
    private Fragment fragment_concern;
    private Fragment fragment_find;
    private Fragment fragment_city;
    private FindAdapter findAdapter;

    /**
     * topbar serves as the status bar placeholder, and the status bar text is set to a dark
     * colour.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(topbar).
                statusBarDarkFont(true).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community3, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void initData() {

    }

    /**
     * Order matches list below: four titles for four pages, so tab index and page index line up.
     */
    private final String[] mTitles = {"关注", "发现", "附近", "视频"};

    private List<Fragment> list = new ArrayList<>();

    @Override
    public void initView() {
        // The types 2, 1 and 3 are the followed, discover and nearby pages, then the video grid, in the
        // same order as mTitles.
        fragment_concern = Community2Fragment.newInstance(2);
        fragment_find = Community2Fragment.newInstance(1);
        fragment_city = Community2Fragment.newInstance(3);
        list.add(fragment_concern);
        list.add(fragment_find);
        list.add(fragment_city);
        list.add(CommunityFragment.getInstance());
        // The publish button shows PublishHintFragment through this fragment's child manager.
        getView().findViewById(R.id.tv_publish).setOnClickListener(v -> PublishHintFragment.start(getChildFragmentManager()));
        findAdapter = new FindAdapter(getChildFragmentManager());
        vpContainer.setAdapter(findAdapter);
        stl.setViewPager(vpContainer, mTitles);
        // Selects index 1, the Community2Fragment made with type 1, as the starting page.
        stl.setCurrentTab(1);

        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only the first three tabs log an event; selecting index 3 records nothing.
                switch (position) {
                    case 0:
                        UMUtils.onEvent(mContext, "community_concern");
                        break;
                    case 1:
                        UMUtils.onEvent(mContext, "community_find");
                        break;
                    case 2:
                        UMUtils.onEvent(mContext, "community_local");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The adapter hands out the four pages created in initView and never builds new ones.
     */
    class FindAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;

        public FindAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        /**
         * super either finds the fragment already added for this position or adds the one from
         * getItem. The show transaction reverses an earlier hide done by destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        /**
         * super is not called, so the fragment stays added with its view and state and is only
         * hidden. The fragment is looked up in list by position rather than taken from object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = list.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * nav_bb_img and nav_game_img read a URL from SPUtils and open it in the web view, using the
     * stored value or the given default. nav_encounter_img leaves url null, so it only posts the
     * integer 2 on the default EventBus and opens no page.
     */
    public void onViewClicked(View view) {
        String url = null;
        switch (view.getId()) {
            case R.id.nav_bb_img:
                url = (String) SPUtils.getParam("xunxunBaby", " ");
                break;
            case R.id.nav_game_img:
                //游戏大厅
                url = (String) SPUtils.getParam("gameHall2", "");
                break;
            case R.id.nav_encounter_img:
                //相遇
                EventBus.getDefault().post(2);
                break;

        }
        if (url != null)
            X5WebViewActivity.start(getActivity(), url);  //打开网页
    }
}
