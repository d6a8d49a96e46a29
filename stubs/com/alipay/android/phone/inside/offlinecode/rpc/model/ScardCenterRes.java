// Stand-in for the Inside SDK's card-center answer: a code and the result as JSON text.
package com.alipay.android.phone.inside.offlinecode.rpc.model;

import org.json.JSONObject;

public class ScardCenterRes {
    public String code;
    public String result;

    public ScardCenterRes(String code, String result) {
        this.code = code;
        this.result = result;
    }

    public JSONObject getJSONResult() {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The server asks to drop the card. */
    public boolean isCleanCard() {
        return "CLEAN_CARD".equals(code);
    }
}
