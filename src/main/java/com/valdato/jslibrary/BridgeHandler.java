package com.valdato.jslibrary;

/**
 * 处理 js 发来的一条消息，可经 function 回复
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
