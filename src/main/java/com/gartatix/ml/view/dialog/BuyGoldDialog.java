/*
 * Shows a dialog for buying gold coins. builder() inflates the layout, picks the background and
 * buy-button artwork from the theme number, sets up a two-column grid of packages and starts
 * loading those packages from the server. Tapping a package stores its position in select and
 * redraws the grid. Tapping buy opens PayTypeDialog for the selected package; once a pay type is
 * chosen, the package's bonus coin value is posted as a sticky EventBus event and payment info is
 * requested, and PayUtils receives that info. builder() must run before show, setCancelable or
 * setCancelListener, because they use dialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.GoldDialogBean;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.PayUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.VersionUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.MultiItemTypeAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *余额不足 - 购买金币 对话框
 */
public class BuyGoldDialog {

    /**
     * May be null, in which case the constructor and builder() skip all setup.
     */
    private Activity context;
    private Dialog dialog;
    private Display display;
    private LinearLayout lLayout_bg;
    private CommonAdapter<GoldDialogBean> adapter;
    ImageView iv_close, iv_buy;
    ProgressBar progressBar;
    RecyclerView rv;
    /**
     * Index into list of the highlighted package; starting at 0 preselects the first package, and
     * reloading the list does not reset it.
     */
    private int select = 0;


    /**
     * Style 0 has no case in builder()'s switch, so it and any other unlisted value keep the
     * layout's own artwork.
     */
    public static final int DIALOG_STYLE_0 = 0;
    public static final int DIALOG_STYLE_1 = 1; // 没有金币了
    public static final int DIALOG_STYLE_2 = 2;
    public static final int DIALOG_STYLE_3 = 3;
    public static final int DIALOG_STYLE_4 = 4;

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    int mDialogTheme;  //定义实际样式

    /**
     * Shared with the adapter and only changed in place (clear/addAll), so the adapter keeps
     * seeing the same list.
     */
    List<GoldDialogBean> list = new ArrayList<GoldDialogBean>();


    public BuyGoldDialog(Activity context) {
        this.context = context;
        // A null context returns before the display lookup, leaving display null.
        if (context == null) return;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * @param context
     * @param dialogTheme 第几种样式
     */
    public BuyGoldDialog(Activity context, int dialogTheme) {
        this(context);
        this.mDialogTheme = dialogTheme;
    }


    public BuyGoldDialog builder() {
        // With no context this returns a fresh instance whose dialog is never created; of the
        // later calls, only cancel, show and setCanceledOnTouchOutside tolerate that.
        if (context == null) return new BuyGoldDialog(null);
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buygold, null);
        /** dialog样式*/
        ViewGroup gold_charge_container = (ViewGroup) view.findViewById(R.id.gold_charge_container);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_buy = (ImageView) view.findViewById(R.id.iv_buy);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        rv = (RecyclerView) view.findViewById(R.id.rv);

        // Zero means "no override": theme 0 leaves both values at 0, so the if below skips and the
        // layout's defaults stay.
        int bgResource = 0;
        int buyResource=0;
        switch (mDialogTheme) {
            case DIALOG_STYLE_1:
                bgResource = R.drawable.bg_despoit_insufficient;
                buyResource = R.mipmap.btn_gold_charge;
                break;
            case DIALOG_STYLE_2:
                bgResource = R.drawable.bg_dialog_style_2;
                buyResource = R.mipmap.btn_dialog_style2;
                break;
            case DIALOG_STYLE_3:
                bgResource = R.drawable.bg_dialog_style_3;
                buyResource = R.mipmap.btn_dialog_style3;
                break;
            case DIALOG_STYLE_4:
                bgResource = R.drawable.bg_dialog_style_4;
                buyResource = R.mipmap.btn_dialog_style4;
                break;
        }

        if (bgResource != 0) {
            gold_charge_container.setBackgroundResource(bgResource);
            iv_buy.setImageResource(buyResource);
        }
        // initView must come first, because it creates adapter and initData's success callback
        // calls adapter.notifyDataSetChanged.
        initView();
        initData();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Replaces list with the server's packages on success and toasts the server message on
     * failure; onAfter hides the progress bar.
     */
    private void initData() {
        ApiManager.getBuyGoldDialog(new SimpleCallback() {
            @Override
            public void onSuccess(String response) {
                list.clear();
                // The response is parsed as a JSON array of GoldDialogBean.
                list.addAll(GsonUtil.GsonToList(response, GoldDialogBean.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int responseCode, String message) {
                ToastUtils.showToast(context, message);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        // The 8dp gap is converted to pixels for the current screen density.
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(8, context), false));
        adapter = new CommonAdapter<GoldDialogBean>(context, R.layout.item_rv_buygold, list) {
            @Override
            protected void convert(ViewHolder holder, GoldDialogBean bean, int position) {
                // Only the item at select gets the selected background; for example, select = 1
                // highlights the second package and all others show the unselected one.
                holder.setBackgroundRes(R.id.ll_bg, position == select ?
                        R.mipmap.buggold_select : R.mipmap.buggold_noselect);
                holder.setText(R.id.tv_price, bean.getShowPrice());
                holder.setText(R.id.tv_gold, bean.getShowCoin());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                select = position;
                // A full rebind is needed so that both the old and the new highlight are redrawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        iv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards list.get(select) below while packages are not loaded or the load failed.
                if (list == null || list.size() == 0) {
                    ToastUtils.showToast(context, "不可用，请关闭弹框后重试");
                    return;
                }
                // The pay-type dialog shows the selected package's coin text and its price with
                // "元" appended.
                PayTypeDialog dialog = new PayTypeDialog(context).builder().setDesc(
                        list.get(select).getShowCoin())
                        .setPrice(list.get(select).getShowPrice() + "元")
                        .setPayListener(new PayTypeDialog.PayListener() {
                            @Override
                            public void onPay(int type) {
                                //支付
                                EventBus.getDefault().postSticky(list.get(select).getGiveCoin());
                                getPayInfo(type, list.get(select).getCoinId());
                            }

                        });
                dialog.show();
            }
        });
    }

    /**
     * 获取支付页面信息
     *
     * @param payType  支付类型
     * @param productId 产品id
     */
    public void getPayInfo(final int payType, int productId) {
        ApiManager.getPayInfo(payType, 1, productId, VersionUtils.getVersionName(context), 1, 1, new SimpleCallback() {

            @Override
            public void onSuccess(String data) {
                //支付
                PayUtils.getInstance().pay(context, payType, data);
            }

            @Override
            public void onFailed(int responseCode, String message) {
                ToastUtils.showToast(context, message);
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * No null check here, unlike setCanceledOnTouchOutside, so builder() must already have created
     * dialog.
     */
    public BuyGoldDialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }

    public BuyGoldDialog setCanceledOnTouchOutside(boolean isCancel) {
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    /**
     * The listener also fires when the close icon is tapped, because that path calls cancel().
     */
    public BuyGoldDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        // Skips showing when there is no Activity or the Activity is finishing, since Android
        // cannot add a dialog window for a finishing Activity.
        if (!(context instanceof Activity) || context.isFinishing()) return;
        dialog.show();
    }

    /**
     * 取消对话框
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

}
