/*
 * Shows a two-column grid of VIP videos, but only after the current user's profile has been
 * fetched. The adapter and its VIP flag are built from that response. Playback is allowed for VIP
 * users, and others get a top-up prompt. The adapter also serves as the refresh layout's listener
 * and tells the layout when loading stops and whether more pages remain. Events posted from the
 * player screen patch individual rows in place, so the list is not reloaded.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.event.VipVideoRefreshEvent;
import com.gartatix.ml.ui.adapter.CommunityAdapter;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.view.EmptyView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipVideoListActivity extends WCBaseActivity {
    RecyclerView rcyCommunity;
    EasyRefreshLayout refresh;
    ImageView ivVip;
    private CommunityAdapter adapter;
    /**
     * Launches the screen from any activity; it takes no extras, because all data is loaded after
     * the screen opens.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,VipVideoListActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Applies a change made on the video screen to the cached rows. The adapter is null until user
     * info arrives, and events before then are dropped. The item at the event's position is looked
     * up before the flag is checked, so every branch depends on that position being valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipVideoRefreshEvent videoRefreshEvent){
        //flag 1: 关注状态  2: 点赞  其他: 评论数
        if(adapter==null)return;
        VideoListBean videoListBean = adapter.getItem(videoRefreshEvent.getPos());
        if(videoRefreshEvent.getFlag()==1){
            // Follow state belongs to an author, not a video, so every row by that user is
            // updated. For example, if rows 0 and 3 share the userId, both are refreshed.
            for (int i = 0;i<adapter.getData().size();i++){
                if(adapter.getData().get(i).getUserId()==videoRefreshEvent.getUserId()){
                    adapter.getData().get(i).setUserFollow(videoRefreshEvent.isUserFollow());
                    adapter.notifyItemChanged(i);
                }
            }
        }else if(videoRefreshEvent.getFlag()==2){
            videoListBean.setLove(videoRefreshEvent.getLove());
            videoListBean.setUserLike(videoRefreshEvent.isUserLike());
            adapter.notifyItemChanged(videoRefreshEvent.getPos());

        }else {
            videoListBean.setCommentNum(videoRefreshEvent.getCommentNum());
            adapter.notifyItemChanged(videoRefreshEvent.getPos());
        }
    }
    /**
     * Tints the VIP icon and then starts the profile request, which is what eventually builds the
     * list.
     */
    @Override
    public void initData() {
        ivVip.setColorFilter(Color.parseColor("#FFDC71"));
        getUserInfo();
    }

    /**
     * The user id comes from shared preferences and falls back to an empty string. The adapter is
     * created only in the success callback, so no list exists if the request fails.
     */
    private void getUserInfo() {
        OkgoRequest.getUserInfo((String) SPUtils.getParam("user_id", ""), new ResultGsonCallback<UserInfoBean>
                (UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean bean) {
                // A VIP value of 1 means VIP; any other value is treated as non-VIP. The bean is
                // saved after the adapter is set up.
                initAdapter(rcyCommunity,bean.getIsVip()==1);
                bean.save();
            }
        });
    }

    /**
     * The isVip value is captured when the adapter is built, so a later change in status needs a
     * new adapter.
     */
    private void initAdapter(RecyclerView rcyCommunity, boolean isVip) {
        rcyCommunity.setLayoutManager(new GridLayoutManager(rcyCommunity.getContext(),2,
                GridLayoutManager.VERTICAL,false));
        adapter = new CommunityAdapter(true,new ArrayList<>()) {
            @Override
            public void onItemClick(View v, int position, VideoListBean data) {
                if(isVip){
                    VipVideoActivity.start(VipVideoListActivity.this, data, position);
                }else{
                    TopUpHintFragment.start(getSupportFragmentManager(), true,"您当前为非VIP用户，暂时无法播放");
                }
            }

            // Called by the adapter when a load finishes; it stops both the pull-to-refresh and
            // the load-more indicators, because the layout does not track which one was running.
            @Override
            public void onstop() {
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }

            @Override
            public void isLoading(boolean b) {
                // True keeps load-more enabled; false turns it off once there are no more pages.
                refresh.setLoadMoreModel(b?LoadModel.COMMON_MODEL:LoadModel.NONE);
            }

        };
        adapter.setVip(isVip);
        adapter.setEmptyView(EmptyView.getInstance().getView(rcyCommunity.getContext()));
        rcyCommunity.setAdapter(adapter);
        // Registers the adapter for the layout's refresh and load-more gestures, and then triggers
        // the first load directly.
        refresh.addEasyEvent(adapter);
        adapter.onRefreshing();
    }
    /**
     * Wired to the back icon by the generated binding.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getlayout() {
        return R.layout.activity_vip_video_list;
    }
}
