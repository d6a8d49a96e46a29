// Stand-in for the user SDK's "network unavailable" dialog.
package com.alipay.user.mobile.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.alipay.user.mobile.security.ui.R;

public class AUNetworkPopDialog extends AlertDialog {
    public AUNetworkPopDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.alipay_security_connect_network_fail));
    }
}
