// Stand-in for the flavor layer's answer: whether a flavor handled the call, and its result.
package com.alipay.flavor;

public class FlavorConsumeResult<T> {
    public boolean consumed;
    public T result;
}
