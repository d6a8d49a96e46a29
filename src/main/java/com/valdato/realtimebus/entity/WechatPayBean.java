/*
 * Carries a set of WeChat Pay order parameters as text, filled from JSON by fastjson. The only
 * mapping rule is the renamed package field.
 */
package com.valdato.realtimebus.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class WechatPayBean {
    private String appId;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword and cannot name a field, so the field is package_, and JSONField
     * maps it to the JSON key "package" for both reading and writing.
     */
    @JSONField(name = "package")
    private String package_;
    private String noncestr;
    /**
     * Kept as text, so the value is passed on unchanged instead of being reparsed as a number.
     */
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackage_() {
        return package_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
