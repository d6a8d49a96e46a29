package com.valdato.jslibrary.utils;

/**
 * @function: 客户端供js调用接口回调
 */

public interface WebViewJavaScriptFunction {

    /**
     * 客户端供js调用接口
     */
    void onJsFunctionCalled(String param);

}
