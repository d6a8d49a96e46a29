/*
 * Handles edge requests through one eagerly created instance. Only reportData does real work: it
 * logs a start line, hands all five arguments to EdgeRpcManager and returns that response. The
 * event report, content detection and bloom request return new default result objects, no dialog
 * is ever shown, and the secret index is fixed at 0.
 */
package com.alipay.service.handlerimp;

import android.content.Context;
import android.view.View;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.edge.contentsecurity.model.bloom.model.BloomRequest;
import com.alipay.edge.contentsecurity.model.bloom.model.BloomResult;
import com.alipay.edge.event.model.EdgeEMaterial;
import com.alipay.edge.event.model.rpc.EdgeEventRpcResult;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.edge.response.EdgeResponseModel;
import com.alipay.edge.rpc.EdgeRpcManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.edge.EdgeHandlerInterface;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeHandler implements EdgeHandlerInterface
{

    @Override
    public EdgeResponseModel reportData(Context context, byte[] payload, int payloadType, int flags, Map<String, String> extras) {
        MLog.log("edge", "H: Edge reportData start ");
        return EdgeRpcManager.getInstance().reportData(context, payload, payloadType, flags, extras);
    }

    @Override
    public EdgeEventRpcResult reportEventData(String eventData) {
        // Each call returns a new default result, and the event data is not used.
        return new EdgeEventRpcResult();
    }

    @Override
    public EdgeRiskResult detectContent(String content, Map<String, String> params, int scene) {
        return new EdgeRiskResult();
    }

    public BloomResult requestBloom(BloomRequest request) {
        MLog.log("content", "bloom request bloom data start");
        return new BloomResult();
    }

    /**
     * Built when the class loads, so getInstance needs no synchronization.
     */
    private static final EdgeHandler INSTANCE = new EdgeHandler();
    private static boolean needUpdateStee = true;

    private EdgeHandler() {
        super();
    }

    @Override
    public int getVKeySecretIndex() {
        MLog.log("edge", "H: Edge getVKeySecretIndex : " + 0);
        return 0;
    }

    @Override
    public boolean showDialog(EdgeEMaterial material, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Returning false leaves both listeners uncalled, so neither the confirm nor the cancel
        // callback runs from here.
        return false;
    }

    public static EdgeHandler getInstance() {
        return EdgeHandler.INSTANCE;
    }

}
