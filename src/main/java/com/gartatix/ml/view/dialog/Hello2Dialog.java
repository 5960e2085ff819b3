/*
 * Shows a greeting dialog that lists users, fetched from the server by type, in a three-column
 * grid. builder() inflates the views, runs initView() to attach click handlers and create the
 * adapter, then runs initData() to start the request, and wraps everything in a Dialog 80% of the
 * screen width wide. The response fills the shared list and the remaining-count field times. The
 * text and image actions check times and pass the id of every listed user to the Listener.
 * builder() must run before the setters or show().
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.bean.HelloBean2;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.HeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的打招呼话术选择框
 */
public class Hello2Dialog {
    private RecyclerView rv;
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private ImageView iv_close, iv_img, iv_change;
    private TextView tv_title;
    TextView tv_msg;
    private Display display;
    private LinearLayout ll_empty,ll_w;
    private FragmentManager fm;
    /**
     * Passed unchanged to ApiManager.getHelloList on every request, including refreshes from the
     * change button.
     */
    private int type = 1;
    /**
     * The remaining greeting count from the last successful response. It stays 0 until a response
     * arrives, so both send actions are refused until then.
     */
    private int times = 0;

    public Hello2Dialog(Context context, FragmentManager fm, int type) {
        this.type = type;
        this.fm = fm;
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private BaseQuickAdapter<HelloBean2.DataBean, BaseViewHolder> adapter;
    /**
     * The same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged redraws the grid.
     */
    List<HelloBean2.DataBean> list = new ArrayList<>();

    public Hello2Dialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hello2, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        iv_close = view.findViewById(R.id.iv_close);
        iv_change = view.findViewById(R.id.iv_change);
        iv_img = view.findViewById(R.id.iv_img);
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_w = view.findViewById(R.id.ll_w);
        rv = view.findViewById(R.id.rv);
        // initView must come before initData, because initView creates the adapter that the
        // response handler notifies.
        initView();
        initData();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void initData() {
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks can update views directly.
        ApiManager.getHelloList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        HelloBean2 bean = GsonUtil.GsonToBean(data, HelloBean2.class);

                        // times and the title update even when the data list is empty. A
                        // callNumber of 5, for example, shows 5 inside the coloured span.
                        times = bean.getCallNumber();
                        tv_title.setText(Html.fromHtml("打招呼（剩余次数：<font color='#F72A81'>"+bean.getCallNumber()+"</font>）"));
                        // A null or empty data list switches to the empty state, which hides the
                        // grid, the ll_w row and the change button. Otherwise the list contents
                        // are replaced in full, not appended.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            ll_empty.setVisibility(View.GONE);
                            ll_w.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.VISIBLE);
                            iv_change.setVisibility(View.VISIBLE);
                            list.clear();
                            list.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            ll_w.setVisibility(View.GONE);
                            rv.setVisibility(View.GONE);
                            iv_change.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onFailed(int code, String errmsg) {
                        // A failure only shows errmsg in a toast, and times and the visible state
                        // keep their previous values.
                        ToastUtils.showToast(context, errmsg);
                    }

                    @Override
                    public void onBefore(Disposable d) {

                    }

                    @Override
                    public void onAfter() {

                    }
                }));


    }


    private void initView() {
        iv_close.setOnClickListener(view -> cancel());
        // The change button repeats the request, swapping in whatever batch the server returns
        // next.
        iv_change.setOnClickListener(view -> initData());

        tv_msg.setOnClickListener(view -> {
            // A text greeting needs at least one remaining greeting; otherwise only a toast is
            // shown.
            if (times > 0) {

                InputDialogFragment inputDialogFragment = new InputDialogFragment();


                inputDialogFragment.setDataCallback(new InputDialogFragment.DialogFragmentDataCallback() {
                    @Override
                    public void setCommentText(String str) {
                        // The fragment reports the comment text here, and this dialog only hides
                        // the keyboard through KeyboardUtils.
                        KeyboardUtils.hideKeyboard(tv_msg);
                    }

                    @Override
                    public void sendSuccess(String msg) {

                        // The ids are collected when the message is sent, from the list as it
                        // stands then, so a refresh in between changes who is greeted. Each
                        // getUserId value is converted with String.valueOf.
                        if (helloListener != null) {
                            List<String> userIds = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                userIds.add(String.valueOf(list.get(i).getUserId()));
                            }
                            helloListener.sayHello(userIds, msg);
                        }

                    }

                    @Override
                    public String getCommentText() {
                        return "";
                    }
                });

                // The fragment is shown through the FragmentManager passed to the constructor,
                // under this tag.
                inputDialogFragment.show(fm, "CommentInputDialogFragment");
            } else {
                ToastUtils.showToast(context, "打招呼次数不足");
            }
        });
        // The image action uses the same count check and id collection as the text path but calls
        // helloPic, which takes no message.
        iv_img.setOnClickListener(view -> {
            if (times > 0) {
                if (helloListener != null) {
                    List<String> userIds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        userIds.add(String.valueOf(list.get(i).getUserId()));
                    }
                    helloListener.helloPic(userIds);
                }
            } else {
                ToastUtils.showToast(context, "打招呼次数不足");
            }

        });

        adapter = new BaseQuickAdapter<HelloBean2.DataBean, BaseViewHolder>(R.layout.item_rv_hello2, list) {
            @Override
            protected void convert(BaseViewHolder helper, HelloBean2.DataBean item) {
                HeaderView headerView = helper.getView(R.id.header);
                headerView.setHeader(item.getIcon());
                // The level badge is shown only for non-host VIP users. For example, isHost 0,
                // isVip 1 and vipLevel 3 give 3, while isHost 1 gives 0 whatever the VIP fields
                // hold.
                headerView.setLevel(item.getIsHost() != 1 && item.getIsVip() == 1 ? item.getVipLevel() : 0);
                helper.setText(R.id.tv_name, item.getNickName());
            }
        };
        // Three columns, with 12 dp of spacing converted to pixels by DensityUtil.dip2px.
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(12, context), false));
        rv.setAdapter(adapter);

    }

    public Hello2Dialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public Hello2Dialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Hello2Dialog setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        // show() is skipped while the hosting Activity is finishing, which keeps a dialog window
        // off an Activity that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void cancel() {
        // With the null check, calling cancel() before builder() does nothing. Both the close icon
        // and any caller go through here, so a listener set with setCancelListener fires in either
        // case.
        if (dialog != null)
            dialog.cancel();
    }

    public Listener helloListener;

    public interface Listener {
        void sayHello(List<String> userIds, String msg);

        void helloPic(List<String> userIds);
    }

    /**
     * Setting a new listener replaces the old one. The send actions read this field when tapped,
     * so it can be set after builder().
     */
    public Hello2Dialog setListener(Listener helloListener) {
        this.helloListener = helloListener;
        return this;
    }

}
