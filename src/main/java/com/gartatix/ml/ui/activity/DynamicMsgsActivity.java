/*
 * Lists dynamic-feed messages received through the IM service, opens the related post or comment
 * on tap, and deletes messages on request. initData gives the presenter the current user's id and
 * asks it to load. initView builds the adapter over the presenter's own data list, so the
 * presenter and the screen share that list. The presenter then reports back through showContent,
 * showEmpty or showError, which switch the LoadingEmptyLayout. Item taps and deletes arrive
 * through the IView callbacks at the end.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.DynamicChatInfo;
import com.gartatix.ml.contract.DynmicMsgsContract;
import com.gartatix.ml.presenter.DynmicMsgsPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class DynamicMsgsActivity extends MVPBaseActivity<DynmicMsgsContract.IView, DynmicMsgsPresenter> implements DynmicMsgsContract.IView{


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    LoadingEmptyLayout loading;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layout_topbar_tv_title;

    /**
     * Created on first use by getPresenter, so every caller gets the same instance whichever one
     * asks first.
     */
    DynmicMsgsPresenter presenter;

    CommonAdapter<DynamicChatInfo> recentAdapter;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_dynamic_msg_layout;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DynamicMsgsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected DynmicMsgsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynmicMsgsPresenter();
        }
        return presenter;
    }

    @Override
    public void initData() {
        // The user id is set before the first load is requested.
        getPresenter().setUserId(UserUtils.getUserInfo().getUserId());
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        layout_topbar_tv_title.setText("动态消息");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The adapter wraps the presenter's getData list and uses this activity as its listener,
        // so showContent only needs a notify call after the presenter fills the list.
        recentAdapter = getPresenter().initAdapter(getPresenter().getData(),R.layout.dynmic_msg_item,this);
        recyclerView.setAdapter(recentAdapter);
        loading.showLoading();
    }


    @Override
    public void showError() {
        loading.showError("获取消息错误",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void showEmpty() {
        loading.showEmpty();
        loading.setEmptyMsg("暂无任何动态消息！");
    }

    @Override
    public void showContent() {
        loading.showContent();
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(View view, DynamicChatInfo dynamicChatInfo,int pos) {
        // Dynamic ids of -1 or 0 mean there is nothing to open. Otherwise a positive commentId
        // opens the comment page and anything else opens the post page: dynamic_id 57 with
        // commentId 0 opens post 57. A read receipt for the IM message is sent in every case.
        if(dynamicChatInfo.getDynamic_id()!=-1&&dynamicChatInfo.getDynamic_id()!=0){
            if(dynamicChatInfo.getCommentId()<=0){
                CommunitySpecificActivity.start(this,dynamicChatInfo.getDynamic_id() + "");
            }else{
                CommentSpecificActivity.start(this,dynamicChatInfo.getCommentId()+"");
            }
        }
        //消息回执
        NIMClient.getService(MsgService.class).sendMessageReceipt(dynamicChatInfo.getImMessage().getFromAccount(),dynamicChatInfo.getImMessage());
    }

    @Override
    public void onDeleteClickListener(View view, DynamicChatInfo dynamicChatInfo,int pos) {
        // Removes the message from the IM history first, then removes the same object from the
        // adapter's list.
        NIMClient.getService(MsgService.class).deleteChattingHistory(dynamicChatInfo.getImMessage());
        recentAdapter.getDatas().remove(dynamicChatInfo);
        // Position 0 falls back to a full refresh, while any later position animates a single
        // removal.
        if(pos>0){
            recentAdapter.notifyItemRemoved(pos);
        }else{
            recentAdapter.notifyDataSetChanged();
        }
    }
}
