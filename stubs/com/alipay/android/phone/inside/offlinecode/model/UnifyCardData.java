// Stand-in for the Inside SDK's offline bus card record, kept as JSON.
package com.alipay.android.phone.inside.offlinecode.model;

import org.json.JSONObject;

public class UnifyCardData {
    public String userInst, userId, aimedChannelModel, cardType, cardNo, cardDetail, cardData, cardConfig;
    public int userAuthValidSeconds, merAuthExpireSeconds, singleQuotaAmount;
    /** Codes generated offline since the last update, and the time of that update. */
    public int ogTimes;
    public long updateTime;

    public String getUserId() { return userId; }

    public String getAimedChannelModel() { return aimedChannelModel; }

    public String getCardType() { return cardType; }

    public String getCardNo() { return cardNo; }

    public void resetOgTimes() { ogTimes = 0; }

    public void refreshUpdateTime() { updateTime = System.currentTimeMillis(); }

    /** A card without number or card data can't make codes. */
    public boolean isIllegal() {
        return cardNo == null || cardNo.isEmpty() || cardData == null || cardData.isEmpty();
    }

    public String serializeJson() {
        try {
            // Three fields are stored under other keys (cardDetail as "detail", cardData as
            // "data", cardConfig as "config"), and parse reads those same keys back, so both
            // methods must change together.
            return new JSONObject().put("userInst", userInst).put("userId", userId).put("aimedChannelModel", aimedChannelModel)
                    .put("cardType", cardType).put("cardNo", cardNo).put("detail", cardDetail).put("data", cardData)
                    .put("config", cardConfig).put("userAuthValidSeconds", userAuthValidSeconds)
                    .put("merAuthExpireSeconds", merAuthExpireSeconds).put("singleQuotaAmount", singleQuotaAmount)
                    .put("ogTimes", ogTimes).put("updateTime", updateTime).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** Null for null or unreadable text. */
    public static UnifyCardData parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            UnifyCardData d = new UnifyCardData();
            // optString gives "" for a missing key, so a record without "cardNo" parses with
            // cardNo "" and isIllegal then reports true.
            d.userInst = o.optString("userInst");
            d.userId = o.optString("userId");
            d.aimedChannelModel = o.optString("aimedChannelModel");
            d.cardType = o.optString("cardType");
            d.cardNo = o.optString("cardNo");
            d.cardDetail = o.optString("detail");
            d.cardData = o.optString("data");
            d.cardConfig = o.optString("config");
            d.userAuthValidSeconds = o.optInt("userAuthValidSeconds");
            d.merAuthExpireSeconds = o.optInt("merAuthExpireSeconds");
            d.singleQuotaAmount = o.optInt("singleQuotaAmount");
            d.ogTimes = o.optInt("ogTimes");
            d.updateTime = o.optLong("updateTime");
            return d;
        } catch (Exception e) {
            return null;
        }
    }
}
