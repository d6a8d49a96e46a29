/*
 * Echoes the incoming data back as the reply; without a reply function it does nothing.
 */
package com.valdato.jslibrary;

/**
 * 未注册名称的消息由它处理：原样回复
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
