// Stand-in for the Tencent X5 web engine (not served here): a FrameLayout around an android.webkit.WebView that
// does the work, with the X5 client types handed on to it.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
        setWebViewClient(new WebViewClient());
    }

    public View getView() { return web; }
    /**
     * Always null in this stub; the real X5 WebView gives an extension object when the X5 core is
     * loaded.
     */
    public Object getX5WebViewExtension() { return null; }
    public WebSettings getSettings() { return settings; }

    public void setWebViewClient(final WebViewClient client) {
        // Only these four page callbacks are handed on to the X5 client; every other
        // android.webkit callback keeps the platform default, whereas the real X5 WebView forwards
        // all its client's callbacks.
        web.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView v, int code, String description, String failingUrl) {
                client.onReceivedError(WebView.this, code, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress and title reach the X5 chrome client here; other chrome callbacks, such as
        // file choosers or JavaScript dialogs, keep the platform default.
        web.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) { web.addJavascriptInterface(object, name); }
    public void removeJavascriptInterface(String name) { web.removeJavascriptInterface(name); }
    public void loadUrl(String url) { web.loadUrl(url); }
    public void loadUrl(String url, Map<String, String> headers) { web.loadUrl(url, headers); }
    public void loadData(String data, String mimeType, String encoding) { web.loadData(data, mimeType, encoding); }
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        web.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
    public String getUrl() { return web.getUrl(); }
    public String getTitle() { return web.getTitle(); }
    public int getProgress() { return web.getProgress(); }
    public boolean canGoBack() { return web.canGoBack(); }
    public void goBack() { web.goBack(); }
    public boolean canGoForward() { return web.canGoForward(); }
    public void goForward() { web.goForward(); }
    public void reload() { web.reload(); }
    public void stopLoading() { web.stopLoading(); }
    public void clearHistory() { web.clearHistory(); }
    public void clearCache(boolean includeDiskFiles) { web.clearCache(includeDiskFiles); }
    public void onResume() { web.onResume(); }
    public void onPause() { web.onPause(); }
    public void destroy() {
        removeView(web);
        web.destroy();
    }
}
