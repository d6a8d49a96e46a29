package com.valdato.realtimebus.entity;

/**
 * Envelope of most answers: data holds the payload as raw JSON text, parsed again by the caller.
 */
public class ResponseResult {
    private boolean result;
    private String resultDesc;
    private String data;
    private int code;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
