// Stand-in for the Edge DTX manager: starts the host's DTX handler through the DTX service and
// reports its result codes to Mdap.
package com.alipay.edge.dtx;

import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.serviceframework.service.dtx.DtxService;

public class EdgeDtxManager {
    private static final EdgeDtxManager INSTANCE = new EdgeDtxManager();

    public static EdgeDtxManager getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        DtxService.getInstance().init();
    }

    public void start() {
        Mdap.logDtxErrorCode(DtxService.getInstance().getInitResult(), DtxService.getInstance().getErrorCode());
    }
}
