// Stand-in for the Tencent X5 web engine (not served here): browser-chrome callbacks, handed on from android.webkit.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }

    public void onReceivedTitle(WebView view, String title) { }
}
