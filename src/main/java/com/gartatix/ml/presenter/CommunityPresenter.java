package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.DynamicListBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.CommunityContract;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态列表：type 1 发现，2 关注（没有动态时推荐主播去关注），3 附近（要有定位）。每页 10 条。
 */
public class CommunityPresenter extends BasePresenter<CommunityContract.IView> implements CommunityContract.IPresenter {

    private static final int PAGE_SIZE = 10;
    private static final int HEADER_SIZE = 6;
    private final Activity activity;
    private int rawType = 1;
    private int page = 1;
    private int pages = 1;

    public CommunityPresenter(Activity activity) {
        this.activity = activity;
    }

    public void initExtra(Bundle args) {
        if (args != null) rawType = args.getInt("type", 1);
    }

    public int getRawType() {
        return rawType;
    }

    public BaseQuickAdapter<DynamicListBean.ListBean, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<DynamicListBean.ListBean, BaseViewHolder>(R.layout.item_community, new ArrayList<DynamicListBean.ListBean>()) {
            @Override
            protected void convert(BaseViewHolder holder, DynamicListBean.ListBean item) {
                holder.setText(R.id.tv_content, item.getFindTextContent() == null ? "" : item.getFindTextContent());
                holder.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
                holder.setText(R.id.tv_num, String.valueOf(item.getLikeNumber()));
                holder.setImageResource(R.id.iv_icon, item.getIsLike() == 1 ? R.mipmap.zan1 : R.mipmap.zan2);
                holder.setGone(R.id.iv_cover, !TextUtils.isEmpty(item.getCoverUrl()));
                if (!TextUtils.isEmpty(item.getCoverUrl())) GlideUtils.getInstance().loadImg(item.getCoverUrl(), (ImageView) holder.getView(R.id.iv_cover));
                GlideUtil.loadUserHeaderImage(item.getIcon(), activity, (ImageView) holder.getView(R.id.iv_header));
                holder.addOnClickListener(R.id.iv_icon, R.id.tv_num);
            }
        };
    }

    /** 推荐关注的主播（3 列），点 iv_concern 关注/取消 */
    public BaseQuickAdapter<FindHotBean, BaseViewHolder> initHeaderAdapter() {
        return new BaseQuickAdapter<FindHotBean, BaseViewHolder>(R.layout.item_community_header, new ArrayList<FindHotBean>()) {
            @Override
            protected void convert(BaseViewHolder holder, FindHotBean item) {
                GlideUtil.loadUserHeaderImage(item.getIcon(), activity, (ImageView) holder.getView(R.id.iv_header));
                holder.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
                holder.setImageResource(R.id.iv_concern, item.getIsFollow() == 1 ? R.mipmap.header_concern3 : R.mipmap.header_concern1);
                holder.addOnClickListener(R.id.iv_concern);
            }
        };
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void loadMoreData() {
        if (page >= pages) {
            if (getView() != null) getView().loadMoreEnd(false);
            return;
        }
        load(page + 1);
    }

    private void load(final int p) {
        ApiManager.getDynamicList(rawType, p, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                DynamicListBean bean = GsonUtil.GsonToBean(data, DynamicListBean.class);
                List<DynamicListBean.ListBean> list = bean == null || bean.getList() == null ? new ArrayList<DynamicListBean.ListBean>() : bean.getList();
                page = p;
                pages = bean == null ? 1 : bean.getPages();
                CommunityContract.IView view = getView();
                if (view == null) return;
                if (p > 1) {
                    view.addData(list);
                    if (page >= pages) view.loadMoreEnd(false);
                    else view.loadMoreComplete();
                    return;
                }
                view.hideLoading();
                if (rawType == 3) {
                    if (bean != null && bean.isNoLocation()) view.noLocation();
                    else view.hasLocation();
                }
                if (list.isEmpty() && rawType == 2) {
                    // 还没有关注的人发动态：清空列表，显示推荐关注
                    view.setNewData(list);
                    view.showConcernEmpty();
                    randomGet();
                    view.loadMoreEnd(true);
                    return;
                }
                if (rawType == 2) view.hideConcernEmpty();
                if (list.isEmpty()) {
                    view.showEmpty();
                    return;
                }
                view.setNewData(list);
                if (page >= pages) view.loadMoreEnd(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                if (p > 1) {
                    getView().loadMoreFail();
                    return;
                }
                getView().hideLoading();
                getView().showError();
            }
        });
    }

    /** 换一批推荐主播 */
    @Override
    public void randomGet() {
        ApiManager.getRandomLikeHost(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                List<FindHotBean> hosts = GsonUtil.GsonToList(data, FindHotBean.class);
                if (hosts.size() > HEADER_SIZE) hosts = new ArrayList<>(hosts.subList(0, HEADER_SIZE));
                if (getView() != null) getView().setNewHeaderData(hosts);
            }
        });
    }

    /**
     * 点赞或取消；isLike 为点之前的状态，结果以服务器为准。
     */
    @Override
    public void communityLike(int findId, int isLike, final int position) {
        ApiManager.dynamicLike(findId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                int nowLike = GsonUtil.GsonToBean(data, DynamicListBean.ListBean.class).getIsLike();
                if (getView() != null) getView().notifyDataSetChanged(position, nowLike == 1 ? 2 : 1);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    @Override
    public void addConcern(String userId) {
        ApiManager.addConcern(UserUtils.getUserId(), userId, toastOnFail());
    }

    @Override
    public void deleteConcern(String userId) {
        ApiManager.deleteConcern(UserUtils.getUserId(), userId, toastOnFail());
    }

    private SimpleCallback toastOnFail() {
        return new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        };
    }
}
