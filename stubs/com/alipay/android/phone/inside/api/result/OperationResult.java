// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): the outcome of an action: a code, and the
// answer text on success.
package com.alipay.android.phone.inside.api.result;

public class OperationResult<T> {
    private final T code;
    private final String result;

    public OperationResult(T code, String result) {
        this.code = code;
        this.result = result;
    }

    public T getCode() { return code; }
    public String getResult() { return result; }
}
