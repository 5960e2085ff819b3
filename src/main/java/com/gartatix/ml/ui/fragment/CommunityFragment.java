/*
 * Shows a two-column grid of community videos and keeps it in step with changes made on the video
 * screens. Setup starts in initData, which fetches the current user's profile. Only when that
 * profile arrives is the adapter built and wired to the bound refresh layout, and the upload
 * button shown or hidden by the host flag. VipVideoRefreshEvent messages posted on the EventBus
 * then update single items in place, so list state is shared between this fragment and the screens
 * that post those events.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.event.VipVideoRefreshEvent;
import com.gartatix.ml.ui.activity.PostVideosActivity;
import com.gartatix.ml.ui.activity.VipVideoActivity;
import com.gartatix.ml.ui.activity.VipVideoListActivity;
import com.gartatix.ml.ui.adapter.CommunityAdapter;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.EmptyView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends WCBaseFragment {

    public static CommunityFragment getInstance(){
        return new CommunityFragment();
    }
    /**
     * Set by CommunityFragment_ViewBinding together with refresh; they are null before binding and
     * after unbind.
     */
    RecyclerView rcyCommunity;
    ImageView addVideo;

    @Override
    public int setLayout() {
        return R.layout.fragment_community;
    }
    private CommunityAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread, so changing adapter data and calling notifyItemChanged is allowed
     * here. Events that arrive before the profile request completes are dropped because adapter is
     * still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipVideoRefreshEvent event){
        if(adapter == null)
            return;
        VideoListBean bean = adapter.getItem(event.getPos());

        if(event.getFlag() == 1){//刷新关注状态
            // Flag 1 touches every row by the same user, not just the one at event.getPos(): if a
            // user has three videos in the list, all three rows are updated and redrawn.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if(adapter.getData().get(i).getUserId() == event.getUserId()){
                    adapter.getData().get(i).setUserFollow(event.isUserFollow());
                    adapter.notifyItemChanged(i);
                }
            }

        }else if(event.getFlag() == 2){//刷新点赞数量
            bean.setLove(event.getLove());
            bean.setUserLike(event.isUserLike());
            adapter.notifyItemChanged(event.getPos());
        }else{//刷新评论数量
            bean.setCommentNum(event.getCommentNum());
            adapter.notifyItemChanged(event.getPos());
        }
    }


    @Override
    public void initData() {


        getUserInfo();
    }

    EasyRefreshLayout refresh;

    private void getUserInfo()
    {
        // The user id is read from shared preferences with an empty default; adapter creation
        // waits for this response, so the grid stays unset until the profile loads.
        OkgoRequest.getUserInfo((String) SPUtils.getParam("user_id",""), new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean userInfoBean) {
                initAdapter(rcyCommunity);
                initHost(userInfoBean.getIsHost() == 1);
                userInfoBean.save();

            }
        });
    }

    /**
     * Needs the refresh field already bound, since addEasyEvent and the adapter's callbacks call
     * into it.
     */
    private void initAdapter(RecyclerView rcyCommunity) {
        rcyCommunity.setLayoutManager(new GridLayoutManager(rcyCommunity.getContext(),2,GridLayoutManager.VERTICAL,false));
        adapter = new CommunityAdapter(false,new ArrayList()) {

            @Override
            public void onItemClick(View view, int position, VideoListBean bean) {
                // Position 0 never opens the player; clicks there are ignored.
                if(position == 0)
                    return;

                VipVideoActivity.start(getActivity(), bean,position);
            }

            @Override
            public void onstop() {

                // Both states are ended together, so the spinner stops whichever gesture started
                // the request.
                refresh.refreshComplete();
                refresh.loadMoreComplete();

            }

            @Override
            public void isLoading(boolean b) {
                // true enables load-more with the common model; false turns it off with NONE.
                refresh.setLoadMoreModel(b?LoadModel.COMMON_MODEL:LoadModel.NONE);
            }

            @Override
            public void toVipListVideo() {
                // Non-VIP users get the top-up hint dialog instead of the VIP list.
                if(UserUtils.getUserInfo().getIsVip() == 1)
                    VipVideoListActivity.start(getActivity());
                else
                {
                    TopUpHintFragment.start(getFragmentManager(),true,"您当前为非VIP用户，暂时无法播放");
                }
            }
        };

        adapter.setEmptyView(EmptyView.getInstance().getView(rcyCommunity.getContext()));
        rcyCommunity.setAdapter(adapter);



        // The layout's refresh and load-more gestures are delivered to the adapter, and
        // onRefreshing is called once only after the adapter is attached to the list.
        refresh.addEasyEvent(adapter);
        adapter.onRefreshing();

    }

    public void onViewClicked() {
        Activity act = getActivity();
        // Guards against a click that arrives after the fragment is detached or while its activity
        // is closing.
        if(act == null || act.isFinishing())
            return;

        PostVideosActivity.start(act);
    }

    /**
     * Only hosts see the upload button; for others it is GONE and no click listener is set here.
     */
    private void initHost(boolean host)
    {
        if (host) {
            addVideo.setVisibility(View.VISIBLE);
            addVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClicked();
                }
            });
        }else{
            addVideo.setVisibility(View.GONE);
        }
    }


}
