// Stand-in for the register gateway's answer.
package com.alipay.mobileapp.biz.rpc.unifyregister.vo.pb;

public class UnifyRegisterAllResPb {
    public String resultStatus;
}
