/*
 * Shows a bottom sheet with a description, a price and two payment rows. Tapping a row passes
 * PAY_ALI or PAY_WX to the PayListener and closes the sheet; the close icon only dismisses it.
 * builder() must run before setDesc, setPrice and show(), because those use the views and the
 * Dialog it creates. setPayListener may be called at any time before a tap, since pay() reads the
 * field when the tap happens.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * 选择支付方式的底部对话框：显示商品说明和价格，点支付宝或微信后回调 PayListener.onPay 并关闭。
 */
public class PayTypeDialog {
    /**
     * 支付方式：1 支付宝，2 微信（与 PayUtils/ApiManager.getPayInfo 的 payType 一致）
     */
    public static final int PAY_ALI = 1;
    public static final int PAY_WX = 2;

    private Context context;
    private Dialog dialog;
    private TextView tv_desc;
    private TextView tv_price;
    /**
     * This field may be null; a row tap then just closes the sheet.
     */
    private PayListener payListener;

    public PayTypeDialog(Context context) {
        this.context = context;
    }

    public PayTypeDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type, null);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        view.findViewById(R.id.fl_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(PAY_ALI);
            }
        });
        view.findViewById(R.id.fl_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(PAY_WX);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        // getWindow() can return null, so gravity and width are changed only when a window exists.
        // Otherwise the sheet keeps whatever placement the BottomDialog style gives it.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // BOTTOM gravity together with a MATCH_PARENT width pins the sheet to the bottom edge
            // across the full width of the window.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    private void pay(int type) {
        // The listener runs first, so any payment flow it starts begins while the sheet is still
        // showing; dismiss follows.
        if (payListener != null) payListener.onPay(type);
        dialog.dismiss();
    }

    public PayTypeDialog setDesc(String desc) {
        tv_desc.setText(desc == null ? "" : desc);
        return this;
    }

    public PayTypeDialog setPrice(String price) {
        tv_price.setText(price == null ? "" : price);
        return this;
    }

    public PayTypeDialog setPayListener(PayListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public void show() {
        // As in the confirm dialog, show() does nothing when the Activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog.show();
    }

    public interface PayListener {
        void onPay(int type);
    }
}
