/*
 * Mutable holder of six public fields, with no logic or defaults of its own.
 */
package com.alipay.android.phone.inside.security.model;

public class SGParamContext {
    public String extra;
    public int code;
    public String key;
    public String value;
    public String data;
    public String tag;
}
