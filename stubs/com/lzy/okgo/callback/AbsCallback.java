// Replacement for OkGo 3.x (not served here): the request callback; every method runs on the main thread
// except convertResponse, which runs on the network thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Converter<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response != null && response.getException() != null) {
            android.util.Log.w("OkGo", "request failed", response.getException());
        }
    }

    public void onFinish() {
    }
}
