/*
 * Shows a fixed notice dialog. builder() inflates the layout, sets the notice text and a
 * tap-to-close handler, then wraps the view in a Dialog three quarters of the screen width wide.
 * The setters and show() use the Dialog created by builder(), so builder() must be called first;
 * cancel() alone copes with a missing dialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;

import java.util.List;

/**
 * 自定义的打招呼话术选择框
 */
public class Hello1Dialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    TextView title;
    TextView tv;
    private Display display;

    public Hello1Dialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is kept only so builder() can size the dialog from its width.
        display = windowManager.getDefaultDisplay();
    }

    public Hello1Dialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hello1, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tv = (TextView) view.findViewById(R.id.tv);
        title = (TextView) view.findViewById(R.id.title);
        initView();
        initData();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    private void initView() {
        String titleStr = "宝贝！<font color='#ff0000'>1星级及以上</font>才能一键打招呼哦，魅力等级越高，可打招呼的次数越多！参与星级评审，请加官方微信号wx_example01，开启寻蜜之旅！";

        // Html.fromHtml turns the font tag into a coloured span, so part of the notice appears in
        // a different colour.
        title.setText(Html.fromHtml(titleStr));
        // Tapping this text cancels the dialog, which also fires any listener set through
        // setCancelListener.
        tv.setOnClickListener(view -> cancel());
    }


    private void initData() {


    }

    public Hello1Dialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public Hello1Dialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Hello1Dialog setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        // show() is skipped while the hosting Activity is finishing, because Android refuses to
        // add a dialog window to an Activity that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void cancel() {
        // With the null check, a call to cancel() made before builder() has no effect.
        if (dialog != null)
            dialog.cancel();
    }
    public Listener helloListener;

    public interface Listener {
        void sayHello(List<String> userIds);
    }

    public Hello1Dialog setListener(Listener helloListener) {
        this.helloListener = helloListener;
        return this;
    }

}
