/*
 * Base OkGo callback that parses each response into the type a subclass declares and turns
 * failures into text. A business failure arrives in onSuccess as a BaseResponse whose result is
 * false; a network failure arrives in onError and is mapped first by exception type, then by HTTP
 * code. Both routes hand their text to tip, which posts it as a Message.
 */
package com.valdato.commonlib.utils;

import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.valdato.commonlib.entity.BaseResponse;
import com.valdato.commonlib.entity.InnerHandler;
import com.valdato.commonlib.entity.NetErrorInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * 按子类声明的泛型用 Gson 解析返回；业务失败与网络错误都提示给用户。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads the first type argument of the runtime class's direct generic superclass, so an
        // anonymous new JsonCallback<Foo>() {} yields Foo; a direct superclass without type
        // arguments makes the cast throw.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new GsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onSuccess(Response<T> response) {
        Object body = response == null ? null : response.body();
        if (body instanceof BaseResponse && !((BaseResponse<?>) body).getResult()) {
            String desc = ((BaseResponse<?>) body).getResultDesc();
            tip(desc == null || desc.trim().isEmpty() ? "操作失败" : desc);
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (response == null) return;
        Throwable e = response.getException();
        if (e instanceof JsonSyntaxException) {
            tip("数据解析异常");
        } else if (e instanceof SocketTimeoutException) {
            tip("连接超时,请稍后再试");
        } else {
            tip(NetErrorInfo.INSTANCE.getError(response.code()));
        }
    }

    private static void tip(String text) {
        Message message = Message.obtain();
        message.obj = text;
        new InnerHandler().sendMessage(message);
    }
}
