// Stand-in for the user SDK's register RPC store: on a network failure it shows the network dialog
// over the current screen (its task NetworkPopTask, on the main thread).
package com.alipay.user.mobile.register.store;

import android.os.Handler;
import android.os.Looper;

import com.alipay.user.mobile.register.router.IRouterHandler;

public class RPCStore {
    public void onNetworkError(IRouterHandler handler) {
        new Handler(Looper.getMainLooper()).post(new NetworkPopTask(this, handler));
    }
}
