/*
 * Subclass of BridgeWebViewClient that adds nothing and only passes the bridge WebView to its
 * parent.
 */
package com.valdato.realtimebus.util;

import com.valdato.jslibrary.BridgeWebView;
import com.valdato.jslibrary.BridgeWebViewClient;

public class MyWebViewClient extends BridgeWebViewClient {
    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
