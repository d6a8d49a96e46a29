// Stand-in for the Inside SDK's result callback.
package com.alipay.android.phone.inside.framework.service;

import android.os.Bundle;

public interface IInsideServiceCallback {
    void onComplted(Bundle result);
}
