/*
 * Lists fixed reasons for closing an account. Tapping any reason opens a confirmation dialog, and
 * confirming calls the account removal API. On success the screen shows a toast and posts a
 * UserLogoutEvent on EventBus for its subscribers. On failure it shows the server message when
 * there is one. The views and lineHeight are filled by URegisterReasonActivity_ViewBinding.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.event.UserLogoutEvent;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class URegisterReasonActivity extends BaseActivity {

    /**
     * The array order is the order shown in the list.
     */
    private static final String[] REASONS = {"我要重新开始", "我暂时不想用了", "出现问题", "没有意思，换平台了", "已经见面奔现", "其他"};
    TextView layoutTopbarTvTitle;
    ImageView layoutTopbarIvLeft;
    RecyclerView reason_rlv;

    private MyConfirmDialog mConfirmDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, URegisterReasonActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_uregister_reason;
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("注销原因");
        layoutTopbarIvLeft.setOnClickListener((view -> finish()));
        reason_rlv.setLayoutManager(new LinearLayoutManager(this));

        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E8E8E8"));
        linePaint.setStrokeWidth(1);

        // 在相邻条目之间绘制分割线
        reason_rlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

                int childCount = parent.getChildCount();
                // Stopping at childCount - 1 draws lines only between rows, so none appears under
                // the last visible row.
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    // The y positions assume every row has the same height. With a row height of
                    // 100 and lineHeight 1, the first line runs from (paddingLeft, 99) to (width,
                    // 100).
                    c.drawLine(view.getPaddingLeft(), view.getMeasuredHeight() * (i + 1) - lineHeight, view.getMeasuredWidth(), view.getMeasuredHeight() * (i + 1), linePaint);
                }

            }
        });
        ReasonListAdapter adapter = new ReasonListAdapter(R.layout.item_unregister_reason, Arrays.asList(REASONS));
        // Every item opens the same dialog.
        adapter.setOnItemClickListener((adapter1, view, i) -> showUnRegisterDialog());
        reason_rlv.setAdapter(adapter);
    }

    /**
     * Divider thickness in pixels, set by the binding from a dimension resource. It stays 0 until
     * the binding runs.
     */
    int lineHeight;

    private void showUnRegisterDialog() {
        // The dialog is built once and then reused, so its texts and listeners are set only before
        // the first show.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MyConfirmDialog(this);
            mConfirmDialog.builder();
            mConfirmDialog.setTitle("确认账号注销操作");
            mConfirmDialog.setMsg("账号注销后，您的信息将会被清除，\n且无法找回，是否确认注销？");
            mConfirmDialog.setNegative("再想想", null);
            mConfirmDialog.setPositive("确认注销", (v) -> {

                ApiManager.unRegisterAccount(new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showToast(URegisterReasonActivity.this, "注销成功！！！");
                        EventBus.getDefault().post(new UserLogoutEvent(true));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A null or empty message shows no toast.
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.showToast(URegisterReasonActivity.this, msg);
                    }
                });
            });
        }
        mConfirmDialog.show();
    }

    /**
     * Binds each reason string into item_reason_tv of an item_unregister_reason row.
     */
    class ReasonListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ReasonListAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            baseViewHolder.setText(R.id.item_reason_tv, s);
        }
    }

}
