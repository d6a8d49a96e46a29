// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): making a bus code.
package com.alipay.android.phone.inside.api.model.buscode;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode;

public class BusGenModel extends BaseModel<BusGenCode> {
    private String cardType, cardNo;

    public BusGenModel() {
        super(BusGenCode.ALIPAY_NOT_INSTALL);
    }

    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
}
