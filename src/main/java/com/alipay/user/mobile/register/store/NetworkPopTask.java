/*
 * A Runnable that shows an AUNetworkPopDialog on the activity of the given IRouterHandler. It
 * shows the dialog only when that activity exists and is not finishing. Any exception from
 * creating or showing the dialog is logged and not thrown.
 */
package com.alipay.user.mobile.register.store;

import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.register.router.IRouterHandler;
import com.alipay.user.mobile.ui.widget.AUNetworkPopDialog;

class NetworkPopTask implements Runnable {
    final RPCStore      store;
    final IRouterHandler handler;

    NetworkPopTask(RPCStore store, IRouterHandler handler) {
        this.store = store;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Skips the dialog when there is no activity or the activity is finishing.
            if ((this.handler.getActivity() != null) && !this.handler.getActivity().isFinishing()) {
                AUNetworkPopDialog pop = new AUNetworkPopDialog(this.handler.getActivity());
                pop.show();
            }
        } catch (Exception e) {
            // Logs under this class's simple name, and the task then ends.
            AliUserLog.e(getClass().getSimpleName(), e);
        }
    }
}
