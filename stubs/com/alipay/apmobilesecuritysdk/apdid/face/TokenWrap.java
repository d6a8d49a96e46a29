// Stand-in for the security SDK's token holder.
package com.alipay.apmobilesecuritysdk.apdid.face;

public class TokenWrap {
    private final String apdidToken;
    private final String clientKey;
    private final String apdid;
    private final String umidToken;

    public TokenWrap(String apdidToken, String clientKey, String apdid, String umidToken) {
        this.apdidToken = apdidToken;
        this.clientKey = clientKey;
        this.apdid = apdid;
        this.umidToken = umidToken;
    }

    public String getApdidToken() { return apdidToken; }

    public String getClientKey() { return clientKey; }

    public String getApdid() { return apdid; }

    public String getUmidToken() { return umidToken; }
}
