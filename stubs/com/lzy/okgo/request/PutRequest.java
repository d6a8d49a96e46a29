// Replacement for OkGo 3.x (not served here): a PUT request with a body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
