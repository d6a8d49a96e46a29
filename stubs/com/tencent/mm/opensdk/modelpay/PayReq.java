// Stand-in for the WeChat OpenSDK (the served AAR fails under Robolectric with a VerifyError, and WeChat is not
// installed here): a payment request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
