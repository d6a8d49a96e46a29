// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): taking a bus card.
package com.alipay.android.phone.inside.api.model.buscode;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode;

public class BusReceiveCardModel extends BaseModel<BusReceiveCardCode> {
    private String cardType, cardNo;
    private int minVersionCode;

    public int getMinVersionCode() { return minVersionCode; }
    public void setMinVersionCode(int minVersionCode) { this.minVersionCode = minVersionCode; }

    public BusReceiveCardModel() {
        super(BusReceiveCardCode.ALIPAY_NOT_INSTALL);
    }

    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
}
