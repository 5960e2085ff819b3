/*
 * Builds a confirm dialog in three phases. builder() inflates the layout and hides every part. The
 * setters fill their views and record in the show* flags which parts were used. show() turns those
 * flags into visibility and then displays the dialog. Views and the Dialog are protected fields,
 * so a subclass can adjust them after super.builder(). Each button wraps the caller's listener so
 * that the dialog closes after it has run.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * 确认对话框：标题、内容（可带图片）、取消和确定两个按钮。
 * 用法：new MyConfirmDialog(ctx).builder().setTitle(..).setMsg(..).setNegative(..).setPositive(..).show()
 */
public class MyConfirmDialog {
    protected Context context;
    protected Dialog dialog;
    protected LinearLayout lLayout_bg;
    protected TextView txt_title;
    protected TextView txt_msg;
    protected ImageView iv_img;
    protected TextView btn_neg;
    protected TextView btn_pos;
    protected View img_line;
    /**
     * The four flags are read only in setLayout(), so visibility is decided once, at show time,
     * and not by each setter. The image is the exception: setImg makes it visible at once.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public MyConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * A subclass overrides this to inflate another layout. That layout must hold every id that
     * builder() looks up, or the setVisibility calls below throw NullPointerException.
     */
    protected int getLayoutId() {
        return R.layout.view_confirm_dialog;
    }

    /**
     * Must run before any setter or show(): they all use the views and the dialog created here.
     */
    public MyConfirmDialog builder() {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        img_line = view.findViewById(R.id.img_line);
        // Everything starts hidden so that a part that is never set, such as an unused title,
        // takes no space. setLayout() reveals the parts that were set.
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        iv_img.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 对话框宽度为屏幕的 80%
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyConfirmDialog setTitle(String title) {
        showTitle = true;
        // Null becomes empty text, but showTitle is still set, so the title row is shown blank.
        txt_title.setText(title == null ? "" : title);
        return this;
    }

    public MyConfirmDialog setMsg(CharSequence msg) {
        showMsg = true;
        // The same holds for msg: null shows an empty message line that is still visible.
        txt_msg.setText(msg == null ? "" : msg);
        return this;
    }

    /**
     * @param clickable true makes ClickableSpans inside msg respond to taps (agreement links)
     */
    public MyConfirmDialog setMsg(CharSequence msg, boolean clickable) {
        setMsg(msg);
        if (clickable) {
            // Without LinkMovementMethod, taps on ClickableSpans in the text are not delivered to
            // them. The transparent highlight stops the tapped span from being painted over.
            txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
            txt_msg.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }
        return this;
    }

    public MyConfirmDialog setImg(int resId) {
        iv_img.setImageResource(resId);
        iv_img.setVisibility(View.VISIBLE);
        return this;
    }

    public MyConfirmDialog setCancelable(boolean cancel) {
        // These go straight to the Dialog made in builder(), so they too need builder() to have
        // run first.
        dialog.setCancelable(cancel);
        return this;
    }

    public MyConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The dialog closes on click; a null listener only closes it.
     */
    public MyConfirmDialog setPositive(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it can still read the dialog's views.
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MyConfirmDialog setNegative(String text, final View.OnClickListener listener) {
        // Calling this twice replaces the earlier label and listener; the flag just stays true.
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Without any button a single "确定" that only closes the dialog is shown. The line between
     * the buttons shows only when both are present.
     */
    private void setLayout() {
        if (showTitle) txt_title.setVisibility(View.VISIBLE);
        if (showMsg) txt_msg.setVisibility(View.VISIBLE);
        // Example: a dialog with only setTitle and setMsg reaches this point with both button
        // flags false. setPositive then installs a "确定" button that only closes the dialog and
        // sets showPosBtn, which the next line reads.
        if (!showPosBtn && !showNegBtn) {
            setPositive("确定", null);
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider needs both flags, so after setPositive alone it stays GONE.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // Showing a dialog on a finishing Activity can fail with a window-token error, so show()
        // returns without displaying anything. Contexts that are not Activities skip this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // setLayout runs on every show(), and the flags are never reset, so a dialog shown again
        // keeps the same parts and buttons.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        // dismiss() and isShowing() check dialog for null, so they also work when builder() was
        // never called.
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
