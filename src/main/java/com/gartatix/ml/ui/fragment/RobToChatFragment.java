/*
 * Shows the hotline user list in a two-column grid, four entries at a time, and moves to the next
 * page each time the chronometer has run more than eight seconds past its base. getInfo loads the
 * full list into userInfoBeanList and starts the timer. The tick listener calls getList, which
 * walks through the pages using index and, once past the end, resets index, stops the timer and
 * fetches the list again. The timer is started on resume and when the fragment is shown, and
 * stopped on pause and when it is hidden. Calls placed from the grid pass a VIP check that uses
 * the fetched or locally stored profile.
 */
package com.gartatix.ml.ui.fragment;

import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Chronometer;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.api.ResultGsonListCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.CallPhoneUtils;
import com.gartatix.ml.ui.adapter.VipPhoneAdapter;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢答 fragment
 */
public class RobToChatFragment extends WCBaseFragment {

    /**
     * Page size; with 10 users the pages hold 4, 4 and 2 entries.
     */
    private static  final int    number          = 4;//每页显示的条目数
    private List<UserInfoBean>   userInfoBeanList = new ArrayList<>();
    private VipPhoneAdapter      adapter;
    private UserInfoBean         userInfo;
    /**
     * In milliseconds. The tick check swaps the page once more than 8000 ms have passed since the
     * base, and each swap resets the base.
     */
    private       long           time            = 8 * 1000;
    /**
     * Zero-based page counter, read and advanced only by getList.
     */
    private       int            index           = 0;
    RecyclerView rcyRobtochat;
    Chronometer  chronometer;

    public static RobToChatFragment getInstance() {
        return new RobToChatFragment();
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_robtochat;
    }

    @Override
    public void initData() {
        initVipPhoneAdapter();
        getInfo();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Chronometer ticks arrive about once a second, so the page changes on the first
                // tick after 8 s have passed.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() > RobToChatFragment.this.time) {
                    adapter.setNewData(getList());
                    chronometer.setBase(SystemClock.elapsedRealtime());
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopTime();
        } else {
            // Refreshes the profile used by the VIP check each time the fragment becomes visible
            // again.
            requestUserInfo();
            startTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTime();
    }

    private void startTime() {
        if (chronometer != null)
            chronometer.start();
    }


    private void stopTime() {
        if (chronometer != null)
            chronometer.stop();
    }

    private void initVipPhoneAdapter() {
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(rcyRobtochat.getContext(), 2, GridLayoutManager.VERTICAL, false);
        rcyRobtochat.setLayoutManager(manager);
        adapter = new VipPhoneAdapter(userInfoBeanList) {
            @Override
            public void callPhone(String otherUserId, boolean isVideo, String price) {
                // A non-VIP user (isVip other than 1) is blocked only when price is "0". Every
                // other case places the call.
                if (getUserInfo().getIsVip() != 1 && "0".equals(price)) {
                    TopUpHintFragment.start(RobToChatFragment.this.getFragmentManager(),true,"您当前为非VIP用户，暂时无法接通");
                } else {
                    CallPhoneUtils callPhoneUtils = CallPhoneUtils.Instance();
                    // A voice call is selected when isVideo is false.
                    callPhoneUtils.setCallVoice(!isVideo);
                    callPhoneUtils.getUserInfo(otherUserId, getActivity());

                }
            }
        };
        adapter.openLoadAnimation();
        adapter.openLoadAnimation(5);
        adapter.setEmptyView(EmptyView.getInstance().getView(rcyRobtochat.getContext()));
        rcyRobtochat.setAdapter(adapter);
    }


    /**
     * 获取个人数据信息
     */
    public void requestUserInfo() {
        String userId = (String) SPUtils.getParam("user_id", "");
        OkgoRequest.getUserInfo(userId, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean resultObj) {
                // Replaces the cached profile; until this arrives, getUserInfo falls back to
                // UserUtils.
                userInfo = resultObj;
            }

        });
    }

    private UserInfoBean getUserInfo() {
        if (userInfo == null) {
            // Filled from local storage only while no profile has been fetched from the server.
            userInfo = UserUtils.getUserInfo();
        }
        return userInfo;
    }

    /**
     * 获取热线信息
     */
    private void getInfo() {
        OkgoRequest.getHostline(new ResultGsonListCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(List<UserInfoBean> resultObj) {
                // The list is replaced while index is kept; getList sets index to 0 before any
                // fetch it starts.
                userInfoBeanList = resultObj;
                // An empty list is asked for again at the next tick, not at once and without end.
                if (!resultObj.isEmpty()) adapter.setNewData(getList());
                startTime();
            }
        });
    }


    /**
     * 获取数据
     *
     * @return List<UserInfoBean>
     */
    private List<UserInfoBean> getList() {
        List<UserInfoBean> infoBeanList = new ArrayList<>();
        // With 10 users, index 0 gives items 0..3 and index 1 gives 4..7. Index 2 gives 8..9
        // through the partial branch, and index 3 starts at 12, which triggers a new fetch.
        final int startIndex = index * number;
        int endIndex = number * (index + 1);
        int listSize = userInfoBeanList.size();
        // The empty list returned here clears the grid, so the empty view shows until getInfo's
        // callback sets the first page and restarts the timer.
        if (startIndex >= listSize) {// 起始位置超出列表时重新拉取数据
            index = 0;
            stopTime();
            getInfo();
            return infoBeanList;
        } else if (endIndex > listSize && startIndex < listSize) {
            if (startIndex < listSize) {
                for (int i = startIndex; i < listSize; i++) {
                    infoBeanList.add(userInfoBeanList.get(i));
                }
            }
        } else {
            for (int i = startIndex; i < endIndex; i++) {
                infoBeanList.add(userInfoBeanList.get(i));
            }
        }
        // Reached only when a page was built, so a new fetch leaves index at 0.
        index++;
        return infoBeanList;
    }
}
