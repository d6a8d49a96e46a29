// Replacement for OkGo 3.x (not served here): one HTTP request with its parameters, headers and callback,
// sent through the OkHttpClient given to OkGo. Common headers and parameters are copied in when it is made,
// so removeHeader/removeAllHeaders can drop them for this request alone. Network failures are retried
// retryCount times; a 404 or 5xx status is an error whose raw response stays readable, any other status reaches
// onSuccess with its body (callers read the server's error answers there, e.g. the OAuth 400).
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected Object tag;
    protected int retryCount;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
        OkGo okGo = OkGo.getInstance();
        retryCount = okGo.getRetryCount();
        headers.put(okGo.getCommonHeaders());
        params.put(okGo.getCommonParams());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        params.put(map);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R removeAllHeaders() {
        headers.clear();
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    /** The body for this method, or null for none (GET). */
    protected abstract RequestBody generateRequestBody();

    /** The URL with the parameters that go in the query string for this request. */
    protected HttpUrl.Builder urlWithQuery(boolean allParams) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (allParams) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
            }
        }
        return builder;
    }

    public okhttp3.Request generateRequest() {
        RequestBody body = generateRequestBody();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(urlWithQuery(body == null).build())
                .method(method, body)
                .tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    private okhttp3.Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /** Runs the request on this thread; failures come back inside the Response. */
    public Response<T> executeSync() {
        Throwable last = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            okhttp3.Response raw;
            try {
                raw = newCall().execute();
            } catch (IOException e) {
                last = e;
                continue;
            } catch (RuntimeException e) {
                return Response.error(e, null);
            }
            return convert(converter, raw);
        }
        return Response.error(last, null);
    }

    private Response<T> convert(Converter<T> conv, okhttp3.Response raw) {
        if (raw.code() == 404 || raw.code() >= 500) {
            raw.close();
            return Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
        }
        try {
            if (conv == null) throw new IllegalStateException("no converter set");
            return Response.success(conv.convertResponse(raw), raw);
        } catch (Throwable t) {
            raw.close();
            return Response.error(t, raw);
        }
    }

    /** Sends the request on OkHttp's dispatcher; the callback hears of it on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
            enqueue(callback, 0);
        } else {
            OkGo.getInstance().getDelivery().post(() -> {
                callback.onStart(this);
                enqueue(callback, 0);
            });
        }
    }

    private void enqueue(final AbsCallback<T> callback, final int attempt) {
        okhttp3.Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            deliver(callback, Response.error(e, null));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (call.isCanceled()) return;
                if (attempt < retryCount) enqueue(callback, attempt + 1);
                else deliver(callback, Response.error(e, null));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                Response<T> response = convert(callback, raw);
                if (!call.isCanceled()) deliver(callback, response);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
