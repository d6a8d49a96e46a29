/*
 * Stores one ad source's name, app id and app key, and converts it to and from JSON using the
 * three key constants. toReaperJson writes the keys that fromJson reads back. equals and hashCode
 * both compare all three fields, so instances can serve as set members or map keys.
 */
package com.norrinix;

import com.norrinix.common.ReaperJSONObject;
import com.norrinix.thirdparty.fastjson.JSONObject;

import java.util.Objects;

public class SourceInfo {
    public String adSourceName;
    public String adsAppId;
    public String adsAppKey;

    /**
     * toReaperJson and fromJson share these keys; renaming one stops fromJson from reading JSON
     * written with the old name.
     */
    public final static String adSourceNameKey = "AdSourceName";
    public final static String adsAppIdKey = "AdsAppId";
    public final static String adsAppKeyKey = "AdsAppKey";

    public SourceInfo(String adSourceName, String adsAppId, String adsAppKey) {
        super();
        this.adSourceName = adSourceName;
        this.adsAppId = adsAppId;
        this.adsAppKey = adsAppKey;
    }

    public ReaperJSONObject toReaperJson() {
        ReaperJSONObject reaperJsonObject = new ReaperJSONObject();
        reaperJsonObject.put(adSourceNameKey, adSourceName);
        reaperJsonObject.put(adsAppIdKey, adsAppId);
        reaperJsonObject.put(adsAppKeyKey, adsAppKey);
        return reaperJsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a SourceInfo even with the
        // same fields, which keeps equals symmetric.
        if (obj == null || obj.getClass() != SourceInfo.class) {
            return false;
        }
        SourceInfo sourceInfo = (SourceInfo) obj;
        // Objects.equals treats two nulls as equal, so two instances whose ids are both null
        // compare equal.
        if (Objects.equals(adSourceName, sourceInfo.adSourceName) &&
                Objects.equals(adsAppId, sourceInfo.adsAppId) &&
                Objects.equals(adsAppKey, sourceInfo.adsAppKey)) {
            return true;
        }
        return false;
    }

    /**
     * Calls getString directly on jsonObject, so the argument must not be null.
     */
    public static SourceInfo fromJson(JSONObject jsonObject) {
        return new SourceInfo(
                jsonObject.getString(adSourceNameKey),
                jsonObject.getString(adsAppIdKey),
                jsonObject.getString(adsAppKeyKey));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always get equal
        // hash codes.
        return Objects.hash(adSourceName, adsAppId, adsAppKey);
    }

    @Override
    public String toString() {
        return "SourceInfo{" +
                "mAdSourceName='" + adSourceName + '\'' +
                ", mAdsAppId='" + adsAppId + '\'' +
                ", mAdsAppKey='" + adsAppKey + '\'' +
                '}';
    }
}
