/*
 * A search screen that finds users in two ways: by a typed user ID, which fetches one user, or by
 * a label chip, which fetches every user under that label. initData loads the label chips from the
 * server. If the screen was opened with id and name extras, it then runs the label search for that
 * id. A chip click, the start extras and the retry button all lead to getLabelList, which reads
 * the shared labelId field and stores the request's Disposable so the close button can cancel it.
 * Results, empty views and error views all appear in the one SquareAdapter list.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.bean.Label;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.ui.adapter.SquareAdapter;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.RandomUtil;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.WordWrapView;
import com.gartatix.ml.view.dialog.MyConfirm2Dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.wwv_label)
    WordWrapView wwvLabel;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.loading)
    LoadingEmptyLayout loading;
    /**
     * Set only in getLabelList's onBefore. The close button disposes it to drop a label search
     * that is still running.
     */
    private Disposable disposable;
    /**
     * Label chips from the server, each given a background from bgs before it is added.
     * updateLabel rebuilds the chip row from this list.
     */
    private List<Label> labelList = new ArrayList<>();
    /**
     * Chip backgrounds. searchLabel always uses the first entry, because a label opened from the
     * extras gets no random pick.
     */
    private int[] bgs = {
            R.drawable.shape_corner30_solid_search1,
            R.drawable.shape_corner30_solid_search2,
            R.drawable.shape_corner30_solid_search3,
            R.drawable.shape_corner30_solid_search1,
    };
    private View emptyView;
    private View errorView;
    /**
     * Shared by both searches: the ID search shows a one-item list and the label search shows the
     * whole response.
     */
    private BaseQuickAdapter<FindHotBean, BaseViewHolder> findAdapter;
    private List<FindHotBean> findList = new ArrayList<>();
    /**
     * The label id that getLabelList sends. A chip click or searchLabel overwrites it before each
     * request, so the retry button repeats the last label chosen.
     */
    private String labelId = "3";
    private String id;
    private String name;

    /**
     * Opens the screen with no extras, so initData only loads the chips.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * Opens the screen set to one label: initData reads these two extras and then calls
     * searchLabel.
     */
    public static void start(Activity activity, String id, String name) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // statusBarView with the top bar's id lets ImmersionBar pad the top bar below the
        // transparent status bar, and statusBarDarkFont(true) requests dark status bar icons.
        mImmersionBar.transparentStatusBar().statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        // Both extras stay null when the screen was opened through start(Activity), and then the
        // preset label search is skipped.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        ApiManager.getLabelList(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onBefore(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // This local list hides the field of the same name, so the code reaches
                        // the field through SearchActivity.this.
                        List<Label> labelList = GsonUtil.GsonToList(response, Label.class);
                        for (int i = 0; i < labelList.size(); i++) {
                            // Each label gets a background chosen by RandomUtil with bounds 0 and
                            // bgs.length - 1, which is 3 for the four entries.
                            labelList.get(i).setBgSrc(bgs[RandomUtil.getRandomNumInRange(0, bgs.length - 1)]);
                        }
                        SearchActivity.this.labelList.addAll(labelList);
                        updateLabel();
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        wwvLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAfter() {
                        // The preset label search starts from onAfter, not from onSuccess.
                        // searchLabel needs only the id and name, not labelList, so it works even
                        // when no chips were loaded.
                        if (TextUtil.notNull(id)) {
                            searchLabel(id, name);
                        }
                    }
                }));
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("搜索");
        // Four spacing values in dp, converted to pixels for this screen's density, set the chip
        // row's layout.
        wwvLabel.setParams(DensityUtil.dip2px(14, this),DensityUtil.dip2px(2, this),DensityUtil.dip2px(26, this),DensityUtil.dip2px(19, this));
        rv.setLayoutManager(new LinearLayoutManager(this));
        findAdapter = new SquareAdapter(R.layout.item_rv_square, findList,9);
        rv.setAdapter(findAdapter);
        // Both views are inflated with the list's parent only as the source of layout params
        // (attach is false). showEmpty and showError later install them as the adapter's empty
        // view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        // Retry reruns the label search with the current labelId.
        errorView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getLabelList();
            }
        });
        findAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items whose isHost is 1 open a chat. Tapping any other item does nothing.
                if (findAdapter.getItem(position).getIsHost() != 1) {
                    return;
                }
                ChatActivity.start(SearchActivity.this, findAdapter.getItem(position).getUserId());
            }
        });
        // Pull to refresh reruns the ID search on the text box, not the label search. The spinner
        // is turned off at once because testHasUser shows no progress of its own.
        srl.setOnRefreshListener(() -> {
            findAdapter.setEnableLoadMore(false);
            testHasUser();
            srl.setRefreshing(false);
        });
        // The keyboard's search action starts the ID search. Returning false for any other action
        // leaves it to the default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                switch (i) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        testHasUser();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * One handler for three views; SearchActivity_ViewBinding forwards their clicks here.
     */
    @OnClick({R.id.layout_topbar_iv_left, R.id.iv_search, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                KeyboardUtils.hideKeyboard(etSearch);
                finish();
                break;
            case R.id.iv_search:
                testHasUser();
                KeyboardUtils.hideKeyboard(etSearch);
                break;
            // Leaves label mode: it stops the spinner, cancels the pending label request, empties
            // the list and shows the chip row again.
            case R.id.iv_close:
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                srl.setVisibility(View.GONE);
                setNewData(null);
                llLabel.setVisibility(View.GONE);
                wwvLabel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Looks up one user by the ID typed in the box and shows that user as the only list item.
     * Input that is empty or only whitespace stops here with a toast, before any request is made.
     */
    private void testHasUser() {
        String id = etSearch.getText().toString().trim();
        if (TextUtil.isNull(id)) {
            showToast("用户ID不能为空");
            return;
        }
        ApiManager.getUserInfo(id, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                FindHotBean findHotBean = GsonUtil.GsonToBean(response, FindHotBean.class);
                // findList is reused, and clearing it first keeps the list at exactly one user
                // after each successful lookup.
                findList.clear();
                findList.add(findHotBean);
                // showContent replaces the empty state that an earlier failed lookup may have left
                // on the loading layout.
                loading.showContent();
                setNewData(findList);
                KeyboardUtils.hideKeyboard(etSearch);
                srl.setVisibility(View.VISIBLE);
                Intent intent = new Intent(SearchActivity.this, ChatActivity.class);
                intent.putExtra("userId", id);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(code);
                Log.e(msg);
                // Codes 500 and 10001, and every code other than 20013, end in the same empty
                // state and not-found toast. Code 20013 opens MyConfirm2Dialog instead.
                if (code == 500||code==10001) {
                    showToast("用户不存在");
                    loading.showEmpty();
                } else if (code == 20013) {
                    new MyConfirm2Dialog(SearchActivity.this).builder().show();
                } else {
                    loading.showEmpty();
                    showToast("用户不存在");
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Rebuilds the chip row from labelList and hides the row when the list is empty. Each chip is
     * a TextView that enters label mode when clicked.
     */
    private void updateLabel() {
        if (labelList.size() <= 0) {
            wwvLabel.setVisibility(View.GONE);
            return;
        }
        wwvLabel.setVisibility(View.VISIBLE);
        wwvLabel.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            // A final copy of the index, so each click listener reads its own label.
            final int finalI = i;
            TextView tv = new TextView(getApplicationContext());
            tv.setBackground(ContextCompat.getDrawable(this, labelList.get(i).getBgSrc()));
            tv.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setText(labelList.get(i).getLabelName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does the same steps as searchLabel, but takes its background from the chip
                    // clicked instead of bgs[0].
                    labelId = (String.valueOf(labelList.get(finalI).getLabelId()));
                    llLabel.setVisibility(View.VISIBLE);
                    wwvLabel.setVisibility(View.GONE);
                    llLabel.setBackground(ContextCompat.getDrawable(SearchActivity.this, labelList.get(finalI).getBgSrc()));
                    tvLabel.setText(labelList.get(finalI).getLabelName());
                    srl.setVisibility(View.VISIBLE);
                    srl.setRefreshing(true);
                    getLabelList();
                }
            });
            wwvLabel.addView(tv);
        }
    }

    /**
     * Enters label mode for a label given by id and name, without needing a chip for it.
     */
    private void searchLabel(String id, String name) {
        labelId = id;
        llLabel.setVisibility(View.VISIBLE);
        wwvLabel.setVisibility(View.GONE);
        llLabel.setBackground(ContextCompat.getDrawable(SearchActivity.this, bgs[0]));
        tvLabel.setText(name);
        srl.setVisibility(View.VISIBLE);
        srl.setRefreshing(true);
        getLabelList();
    }

    /**
     * Fetches the users for the current labelId. onBefore stores the Disposable for the close
     * button, and onAfter stops the spinner and turns load-more back on.
     */
    private void getLabelList() {
        ApiManager.searchLabelList(labelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onBefore(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(String response) {
                        List<FindHotBean> findBeans = GsonUtil.GsonToList(response, FindHotBean.class);
                        for (int i = 0; i < findBeans.size(); i++) {
                            // For each user with a non-empty cover list, a random cover becomes
                            // the displayed cover. Users whose list is null or empty keep the
                            // cover they already have.
                            if (findBeans.get(i).getUserCoverUrlList() != null && findBeans.get(i).getUserCoverUrlList().size() > 0) {
                                findBeans.get(i).setUserCoverUrl(findBeans.get(i).getUserCoverUrlList().get(RandomUtil.getRandomNumInRange(0, findBeans.get(i).getUserCoverUrlList().size() - 1)).getCoverUrl());
                            }
                        }
                        Log.e(findBeans.size());
                        // An empty response shows the empty view instead of a blank list.
                        if (findBeans.size() == 0) {
                            showEmpty();
                            return;
                        }
                        setNewData(findBeans);
                        // The whole result comes in one response, so load-more is ended at once.
                        // Passing false keeps BaseQuickAdapter's end-of-list footer visible.
                        loadMoreEnd(false);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        showError();
                        showToast(error);
                    }

                    @Override
                    public void onAfter() {
                        hideLoading();
                    }
                }));
    }

    /**
     * Clearing the data lets the adapter show errorView, whose retry button reruns getLabelList.
     */
    public void showError() {
        setNewData(null);
        findAdapter.setEmptyView(errorView);
    }

    public void showEmpty() {
        setNewData(null);
        findAdapter.setEmptyView(emptyView);
    }

    /**
     * Paired with hideLoading: load-more is switched off while a request runs and switched back on
     * when it ends.
     */
    public void showLoading() {
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
        findAdapter.setEnableLoadMore(false);
    }

    public void hideLoading() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        findAdapter.setEnableLoadMore(true);
    }

    public void loadMoreEnd(boolean gone) {
        findAdapter.loadMoreEnd(gone);
    }

    public void loadMoreComplete() {
        findAdapter.loadMoreComplete();
    }

    public void loadMoreFail() {
        findAdapter.loadMoreFail();
    }

    /**
     * showError, showEmpty and the close button pass null here to empty the list.
     */
    public void setNewData(List<FindHotBean> data) {
        findAdapter.setNewData(data);
    }

    public void addData(List<FindHotBean> data) {
        findAdapter.addData(data);
    }
}
