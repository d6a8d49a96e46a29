/*
 * WebViewClient that, after each page finish, tells its BridgeWebView to run its queued scripts;
 * later finishes find the queue already empty.
 */
package com.valdato.jslibrary;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面加载完成后把排队的消息发给 js
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onPageLoaded();
        }
    }
}
