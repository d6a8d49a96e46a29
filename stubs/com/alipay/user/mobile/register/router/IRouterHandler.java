// Stand-in for the user SDK's register router: the screen a step runs on.
package com.alipay.user.mobile.register.router;

import android.app.Activity;

public interface IRouterHandler {
    Activity getActivity();
}
