// Stand-in for the WeChat OpenSDK (the served AAR fails under Robolectric with a VerifyError, and WeChat is not
// installed here): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
