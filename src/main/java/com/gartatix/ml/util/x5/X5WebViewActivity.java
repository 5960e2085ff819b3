/*
 * Loads one URL in a Tencent X5 WebView that is built in code and placed in fl_web, under a title
 * bar. The bar shows either the caller's fixed title or the page's own title. start checks the URL
 * and packs the url, showTitle and title extras; onCreate reads them, sets up the settings and
 * clients, then loads the page. The back key steps through web history before closing, and the
 * WebView is paused, resumed and destroyed along with the activity.
 */
package com.gartatix.ml.util.x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.util.ToastUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页界面：标题栏 + X5 WebView
 */
public class X5WebViewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_TITLE = "showTitle";
    public static final String EXTRA_TITLE = "title";

    private WebView webView;
    private TextView tvTitle;
    private ProgressBar progressBar;
    /**
     * True when the caller passed a non-empty title; page titles from onReceivedTitle and
     * onPageFinished are then ignored.
     */
    private boolean fixedTitle;

    public static void start(Context context, String url) {
        // Default: the title bar is shown and its text comes from the page.
        start(context, url, true, null);
    }

    /**
     * @param showTitle false 时不显示标题栏（页面自带标题）
     */
    public static void start(Context context, String url, boolean showTitle) {
        start(context, url, showTitle, null);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, true, title);
    }

    /**
     * All public overloads end here; a null context returns silently, and an empty URL shows a
     * toast without launching.
     */
    private static void start(Context context, String url, boolean showTitle, String title) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "链接无效");
            return;
        }
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_TITLE, title);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        tvTitle = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.pb_progress);
        // The title bar stays visible when the extra is absent.
        findViewById(R.id.rl_title).setVisibility(intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        fixedTitle = !TextUtils.isEmpty(title);
        tvTitle.setText(fixedTitle ? title : "");

        webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.fl_web)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on; wide viewport with overview mode fits the page width
        // to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                // Because true is always returned, the WebView never navigates by itself, so http
                // and https links are loaded again explicitly here.
                if (u.startsWith("http://") || u.startsWith("https://")) {
                    view.loadUrl(u);
                } else {
                    // 其它协议（支付、打开应用）交给系统
                    try {
                        // Any other scheme goes to whichever installed app handles it; if none
                        // does, startActivity throws and the toast is shown instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
                    } catch (Exception e) {
                        ToastUtils.showToast(X5WebViewActivity.this, "无法打开该链接");
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String u) {
                // Hides the progress bar when loading ends, even if progress never reported 100.
                progressBar.setVisibility(View.GONE);
                if (!fixedTitle && !TextUtils.isEmpty(view.getTitle())) tvTitle.setText(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is visible while progress is below 100 and hidden at 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (!fixedTitle && !TextUtils.isEmpty(t)) tvTitle.setText(t);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Returns the URL the screen was started with, not the page currently shown after navigation.
     */
    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is history; otherwise the default
        // handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause and resumed after the activity's
        // resume.
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy, and the field is cleared so the null
        // checks in the other callbacks skip it afterward.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
