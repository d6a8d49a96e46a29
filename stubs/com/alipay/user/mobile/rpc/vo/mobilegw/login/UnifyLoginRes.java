// Stand-in for the login gateway's answer.
package com.alipay.user.mobile.rpc.vo.mobilegw.login;

public class UnifyLoginRes {
    public boolean success;
    public String code;
    public String memo;
}
