/*
 * Shows a web page in a centred dialog sized from the display. builder() creates the WebView
 * settings, starts loading url and builds the Dialog, so the page starts loading before show().
 * Every way of closing the dialog (the icon, back, or a tap outside when allowed) ends in the
 * dismiss listener, which stops any page that is still loading.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gartatix.ml.R;

/**
 * 居中显示一个网页（如新手帮助）的对话框，右上角关闭。
 */
public class WebViewDialog {
    private Context context;
    private String url;
    private Dialog dialog;
    private WebView webView;

    public WebViewDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public WebViewDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        webView = (WebView) view.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the dialog instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The WebView is only stopped, not destroyed. A later show() reuses the same
                // WebView without loading url again.
                webView.stopLoading();
            }
        });
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 1080×1920 screen the panel is (int)(1080 * 0.85) = 918 by (int)(1920 * 0.7) = 1344
        // pixels. This size is fixed and does not wrap the page.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85), (int) (dm.heightPixels * 0.7)));
        // A null url leaves the WebView empty; the dialog is still built and can be shown.
        if (url != null) webView.loadUrl(url);
        return this;
    }

    public WebViewDialog setCanceledOnTouchOutside(boolean cancel) {
        // This needs builder() first. dismiss() below checks for null, so it works even if the
        // dialog was never built.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
