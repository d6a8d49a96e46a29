/*
 * One-method callback that delivers the other side's reply string.
 */
package com.valdato.jslibrary;

/**
 * 对方处理完消息后的回复
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
