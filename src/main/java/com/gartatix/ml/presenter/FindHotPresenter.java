/*
 * Backs the hot-hosts grid on the Find page: it fetches hosts page by page, keeps them in one
 * shared list that the adapter draws, and splices a single ad cell into that list. loadData(false)
 * reloads page 1 and the banner, and loadData(true) appends the next page. The list is replaced or
 * extended only inside onSuccess, and every list change ends with placeAd. setHotAd can arrive
 * before or after the list and still puts the ad in the same slot. The loading flag, cleared in
 * onAfter, stops load-more calls from overlapping.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.ActiveConfBean;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.FindHotContract;
import com.gartatix.ml.helper.ApiHelper;
import com.gartatix.ml.ui.fragment.FindHotFragment;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-热门：按页加载在线优先的主播（media_type "video" 可视频、"voice" 可语音），
 * 有广告时第4格（下标3）显示广告。
 */
public class FindHotPresenter extends StatusUpdatePresenter<FindHotContract.IView> {

    /**
     * Rows asked for per request; a reply shorter than this is taken as the last page and shows
     * the end footer.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Index the ad cell is inserted at, so it becomes the fourth cell of the grid.
     */
    private static final int AD_POSITION = 3;

    private final Activity activity;
    private FindHotFragment curFragment;
    private final List<HostItemBean> hosts = new ArrayList<>();
    /**
     * A blank bean used only as a marker for the ad cell. convert recognises it by identity, not
     * by its contents, and placeAd always removes it before re-adding it, so the list never holds
     * two copies.
     */
    private final HostItemBean adItem = new HostItemBean();
    private ActiveConfBean adBean;
    private int type;
    /**
     * Chooses both the list endpoint's media type and which price convert shows; "video" until
     * initExtra supplies another value.
     */
    private String mediaType = "video";
    private int page = 1;
    /**
     * Set when a request starts and cleared in onAfter, whether the request succeeds or fails.
     */
    private boolean loading;

    public FindHotPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setCurFragment(FindHotFragment fragment) {
        curFragment = fragment;
    }

    public void initExtra(Bundle bundle) {
        if (bundle == null) return;
        // A missing "type" keeps the current value, and a missing "media_type" keeps mediaType
        // unchanged.
        type = bundle.getInt("type", type);
        String media = bundle.getString("media_type");
        if (media != null) mediaType = media;
    }

    public int getType() {
        return type;
    }

    public ActiveConfBean getAdBean() {
        return adBean;
    }

    /**
     * 发现页取到的热门广告；列表已加载时立即插入
     */
    public void setHotAd(ActiveConfBean bean) {
        adBean = bean;
        // Repositions the ad at once, so an ad that arrives after the list has loaded still lands
        // at index 3. A full notify follows because every later row shifts by one.
        placeAd();
        if (getView() != null) getView().notifyData();
    }

    private void placeAd() {
        hosts.remove(adItem);
        // The ad goes in only when at least 3 hosts precede it. With 2 hosts there is no ad; with
        // exactly 3 it is appended as the fourth item.
        if (adBean != null && hosts.size() >= AD_POSITION) hosts.add(AD_POSITION, adItem);
    }

    public HostItemBean getFindHotBean(int position) {
        return hosts.get(position);
    }

    public CommonAdapter<HostItemBean> initAdapter() {
        // Without an Activity the context comes from curFragment, so setCurFragment must be called
        // before this in that case.
        return new CommonAdapter<HostItemBean>(activity != null ? activity : curFragment.getActivity(), R.layout.item_rv_find_hot, hosts) {
            @Override
            protected void convert(ViewHolder holder, HostItemBean item, int position) {
                ImageView cover = (ImageView) holder.itemView.findViewById(R.id.iv_cover);
                ImageView state = (ImageView) holder.itemView.findViewById(R.id.iv_state);
                // The ad cell shows only the ad image: both texts are blanked and the online-state
                // icon is hidden. The next branch makes the icon visible again for host rows,
                // because the holder may be reused.
                if (item == adItem) {
                    GlideUtils.getInstance().loadImg(adBean.getDisplayResources(), cover);
                    holder.setText(R.id.tv_name, "");
                    holder.setText(R.id.tv_sign, "");
                    state.setVisibility(android.view.View.GONE);
                    return;
                }
                state.setVisibility(android.view.View.VISIBLE);
                GlideUtils.getInstance().loadImg(item.getIcon(), cover);
                holder.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
                // In "voice" mode the chat price is shown, and in any other mode the video price;
                // a null price leaves the line empty.
                String price = "voice".equals(mediaType) ? item.getChatPrice() : item.getVideoPrice();
                holder.setText(R.id.tv_sign, price == null ? "" : price + "寻币/分钟");
                ApiHelper.showStatus(state, item.getIsLine(), item.getNickName());
            }
        };
    }

    /**
     * @param isMore false 第一页（连同轮播图），true 下一页
     */
    public void loadData(final boolean isMore) {
        // Only load-more is dropped while a request is running. A refresh always goes through, so
        // a pull-to-refresh is never swallowed.
        if (loading && isMore) return;
        loading = true;
        // page changes only in onSuccess, so a failed load-more leaves page unchanged and the next
        // attempt asks for the same page again.
        final int target = isMore ? page + 1 : 1;
        if (!isMore) loadBanner();
        ApiManager.getFindHotList(mediaType, target, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                List<HostItemBean> list = GsonUtil.GsonToList(data, HostItemBean.class);
                if (list == null) list = new ArrayList<>();
                page = target;
                FindHotContract.IView view = getView();
                if (target == 1) {
                    hosts.clear();
                    hosts.addAll(list);
                    // The list was just replaced, which also removed the ad marker, so the ad is
                    // placed again against the new rows.
                    placeAd();
                    if (view == null) return;
                    view.notifyData();
                    if (hosts.isEmpty()) {
                        view.showEmpty();
                        return;
                    }
                    view.showContent();
                } else {
                    // start counts the ad cell if it is present, so it is the adapter index where
                    // the new rows begin.
                    int start = hosts.size();
                    hosts.addAll(list);
                    placeAd();
                    if (view == null) return;
                    // A range insert is used only when the size grew by exactly the page length.
                    // If the first page had fewer than 3 hosts and this page brings the ad in, the
                    // size grows by list.size()+1 and a full refresh is needed instead.
                    if (hosts.size() - start == list.size()) view.notifyItemRangeInserted(start, list.size());
                    else view.notifyData();
                }
                // Reached for both page 1 and later pages. For example, 20 rows keeps load-more
                // open and 7 rows shows the end footer.
                if (list.size() < PAGE_SIZE) view.showFooterEndView();
                else view.removeFooterView();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                // A failed first page switches to the error state. A failed later page only drops
                // the loading footer and keeps the rows already shown.
                if (target == 1) getView().showError();
                else getView().removeFooterView();
            }

            @Override
            public void onAfter() {
                // Clearing the flag here, after both success and failure, is what allows the next
                // load-more.
                loading = false;
                if (getView() != null) getView().hideLoading();
            }
        });
    }

    private void loadBanner() {
        ApiManager.getFindBanner(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                List<FindBannerBean> list = GsonUtil.GsonToList(data, FindBannerBean.class);
                if (getView() != null) getView().updateImageSlider(list);
            }
        });
    }

    public void loadMoreData() {
        if (getView() != null) getView().showFooterLoadingView();
        loadData(true);
    }

    public void onRefresh() {
        loadData(false);
    }
}
