// Stand-in for the WeChat OpenSDK (the served AAR fails under Robolectric with a VerifyError, and WeChat is not
// installed here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
