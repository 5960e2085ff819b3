/*
 * A view-only contract for a banner plus a FollowBean list. setNewData replaces the rows and
 * addData appends a page. The three loadMore calls report how that page load ended.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FollowBean;

import java.util.List;

/**
 * 发现-我关注的人
 */
public interface FindNewContract {

    interface IView {
        void updateImageSlider(List<FindBannerBean> list);

        void showError();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void loadMoreEnd(boolean gone);

        void loadMoreComplete();

        void loadMoreFail();

        void setNewData(List<FollowBean> datas);

        void addData(List<FollowBean> datas);
    }
}
