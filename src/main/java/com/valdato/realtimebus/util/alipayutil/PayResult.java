/*
 * Copies the status and result entries out of the raw payment result map.
 */
package com.valdato.realtimebus.util.alipayutil;

import java.util.Map;

/**
 * 支付宝 payV2 的同步返回：resultStatus（9000 成功，6001 取消）和 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null. The status stays a string, so compare it as "9000".
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
