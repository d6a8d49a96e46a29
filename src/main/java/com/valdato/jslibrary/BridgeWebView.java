/*
 * WebView that exchanges named string messages with page scripts in both directions. Calls from
 * the page arrive in send or respond and are reposted to the main thread before touching handlers
 * or callbacks. Outgoing messages become script strings passed to runScript, which queues them
 * until BridgeWebViewClient reports a finished page through onPageLoaded.
 */
package com.valdato.jslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与页面 js 互发消息的 WebView（X5 内核的 WebView）。
 * js 调 AndroidBridge.send(名称, 数据, 回调号) 交给注册的 handler，回复经 window.AndroidBridgeResponse(回调号, 数据)；
 * callHandler 调 window.AndroidBridgeReceive(名称, 数据, 回调号)，js 经 AndroidBridge.respond(回调号, 数据) 回复。
 * 页面加载完成前发出的消息排队，加载后依次送出。
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Pending replies to callHandler, keyed by callback id; respond is the only place that removes
     * an entry.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * Scripts made before the first page finish, run in order by onPageLoaded.
     */
    private final List<String> startupScripts = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Set on page finish and never cleared in this class, so later navigations run scripts
     * immediately.
     */
    private boolean loaded;
    private long uniqueId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        handlers.remove(handlerName);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            // Ids count up from java_cb_1 and are never reused; with no callback, an empty id is
            // sent.
            callbackId = "java_cb_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
        }
        // JSONObject.quote turns each value into an escaped, quoted string literal, and a null
        // value into an empty one; the guard makes the call do nothing when the page has no
        // receiver.
        runScript("window.AndroidBridgeReceive && window.AndroidBridgeReceive(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ");");
    }

    /** 页面加载完成，送出排队的消息 */
    void onPageLoaded() {
        loaded = true;
        for (String script : startupScripts) {
            evaluateJavascript(script, null);
        }
        startupScripts.clear();
    }

    private void runScript(String script) {
        if (loaded) {
            evaluateJavascript(script, null);
        } else {
            startupScripts.add(script);
        }
    }

    /** js 发来消息 */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(() -> {
            // Unregistered names go to defaultHandler, which echoes the data unless replaced; a
            // null default drops the message.
            BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
            if (handler == null) {
                return;
            }
            // A null or empty callback id gives the handler a null function; otherwise its reply
            // goes through runScript like any outgoing script.
            handler.handler(data, callbackId == null || callbackId.isEmpty() ? null : response ->
                    runScript("window.AndroidBridgeResponse && window.AndroidBridgeResponse(" + JSONObject.quote(callbackId) + ","
                            + JSONObject.quote(response) + ");"));
        });
    }

    /** js 对 callHandler 的回复 */
    @JavascriptInterface
    public void respond(final String callbackId, final String data) {
        mainHandler.post(() -> {
            // Removing on lookup lets each callback fire at most once; unknown or repeated ids are
            // ignored.
            CallBackFunction function = callbacks.remove(callbackId);
            if (function != null) {
                function.onCallBack(data);
            }
        });
    }
}
