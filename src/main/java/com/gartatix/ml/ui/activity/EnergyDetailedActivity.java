/*
 * Shows a paged list of detail records for the logged-in user, with the list kind chosen by an int
 * "type" extra. initView reads the type, takes a type-specific adapter from the lazily created
 * DetailedPresent and sets up the list, the back button, endless scrolling and pull-to-refresh.
 * initData hands the type and user id to the same presenter and asks for the first page. The
 * presenter reports back through showContent, showEmpty or showError. Scrolling near the end
 * requests another page unless one is loading, the list has ended or a refresh is showing.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.DetailedContract;
import com.gartatix.ml.presenter.DetailedPresent;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.more.EndlessRecyclerOnScrollListener;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class EnergyDetailedActivity extends MVPBaseActivity<DetailedContract.IView,DetailedPresent> implements DetailedContract.IView {

    /**
     * Puts the type under the "type" key that initView and initData both read back; a launch
     * without the extra gives -1.
     */
    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context,EnergyDetailedActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    /**
     * Created on the first getPresenter call and reused afterwards, so the callbacks and the init
     * methods all talk to one presenter.
     */
    DetailedPresent detailedPresent;
    RecyclerView recycler_view;
    LoadingEmptyLayout loading;
    View layout_topbar_iv_left;
    TextView layout_topbar_tv_title;
    SwipeRefreshLayout srl;

    TextView tv_m_info;

    private int type;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.viewbar).statusBarDarkFont(true)
                .init();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_energy_detail;
    }

    @Override
    public void showError() {
        // The retry handler asks the presenter for the detail list again, going back through the
        // same show callbacks.
        loading.showError("点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().getDetailed();
            }
        });
    }

    @Override
    public void showEmpty() {
        loading.showEmpty();
    }

    @Override
    public void showContent() {
        loading.showContent();
        // The adapter came from the presenter's initAdapter, so the data it shows is changed
        // there; this call only redraws the list and re-applies the type rule.
        adapter.notifyDataSetChanged();
        setType();
    }

    @Override
    protected DetailedPresent getPresenter() {
        if(detailedPresent==null){
            detailedPresent = new DetailedPresent();
        }
        return detailedPresent;
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type",-1);
        getPresenter().setType(type);
        // The stored user id is a string and is parsed here; a non-numeric id throws
        // NumberFormatException.
        getPresenter().setUserId(Integer.parseInt(UserUtils.getUserInfo().getUserId()));
        getPresenter().getDetailed();
    }

    /**
     * Only type 1 shows tv_m_info; -1 (no extra) and every other value hide it and free its space.
     */
    private void setType(){
        if(type==1){
            tv_m_info.setVisibility(View.VISIBLE);
        }else {
            tv_m_info.setVisibility(View.GONE);
        }
    }

    CommonAdapter<Object> adapter;
    @Override
    public void initView() {
        // The type is read here as well as in initData, so the adapter choice does not depend on
        // which of the two runs first.
        type = getIntent().getIntExtra("type",-1);
        setType();
        // The presenter builds the adapter for this type, so the row layout follows the type
        // passed at launch.
        adapter = getPresenter().initAdapter(this,type);
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        layout_topbar_tv_title.setText("明细");
        layout_topbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                Log.e("onLoadNextPage");
                // Loading means a page request is already in flight, and TheEnd means no pages
                // remain; both return early, so no duplicate or extra request is sent.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recycler_view);
                if(state== LoadingFooter.State.Loading){
                    return;
                }
                if(state== LoadingFooter.State.TheEnd){
                    return;
                }
                // No page is requested while the pull-to-refresh spinner is showing.
                if(srl.isRefreshing()){
                    return;
                }
                getPresenter().loadMoreData();
            }
        });
        // Pull-to-refresh reloads nothing: it only hides the spinner at once.
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);
            }
        };
        srl.setOnRefreshListener(onRefreshListener);
    }




}
