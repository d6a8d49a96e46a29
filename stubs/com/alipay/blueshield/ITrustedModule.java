// Stand-in for the trusted-terminal module contract.
package com.alipay.blueshield;

import android.content.Context;

public interface ITrustedModule {
    /** 0 on success, else an error code. */
    int initialize(Context context);

    int finitialize();
}
