/*
 * Pairs the community feed view and presenter. The presenter refreshes, pages, shuffles, likes and
 * follows. The view takes a full list through setNewData and a further page through addData, with
 * loadMoreComplete, loadMoreEnd and loadMoreFail for each page. It toggles the location prompt and
 * the empty-follow header apart from the list states.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.DynamicListBean;
import com.gartatix.ml.bean.FindHotBean;

import java.util.List;

/**
 * 社区动态列表（type 1 发现，2 关注，3 附近）。
 */
public interface CommunityContract {

    interface IView {

        void showError();

        void showEmpty();

        //关注页没有动态时显示推荐关注的头布局
        void showConcernEmpty();

        void hideConcernEmpty();

        void setNewHeaderData(List<FindHotBean> newData);

        void noLocation();

        void hasLocation();

        void showLoading();

        void hideLoading();

        void loadMoreEnd(boolean gone);

        void loadMoreComplete();

        void loadMoreFail();

        void setNewData(List<DynamicListBean.ListBean> newData);

        void addData(List<DynamicListBean.ListBean> newData);

        //likeState 为点赞前的状态（1 已赞）
        void notifyDataSetChanged(int position, int likeState);

        void showToast(String msg);
    }

    interface IPresenter {

        void onRefresh();

        void loadMoreData();

        void randomGet();

        /**
         * findId identifies the post and position the row, so the view's notifyDataSetChanged can
         * target that row.
         */
        void communityLike(int findId, int isLike, int position);

        void addConcern(String userId);

        void deleteConcern(String userId);
    }
}
