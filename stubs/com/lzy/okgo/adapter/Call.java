// Replacement for OkGo 3.x (not served here): a request run synchronously on the caller's thread.
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class Call<T> {
    private final Request<T, ?> request;

    public Call(Request<T, ?> request) {
        this.request = request;
    }

    /** Failures come back in the Response (getException), not thrown. */
    public Response<T> execute() {
        return request.executeSync();
    }
}
