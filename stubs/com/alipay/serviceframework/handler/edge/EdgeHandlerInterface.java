// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.edge;

import android.content.Context;
import android.view.View;

import com.alipay.edge.event.model.EdgeEMaterial;
import com.alipay.edge.event.model.rpc.EdgeEventRpcResult;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.edge.response.EdgeResponseModel;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;

import java.util.Map;

public interface EdgeHandlerInterface extends ServiceHandlerInterface {
    EdgeResponseModel reportData(Context context, byte[] payload, int payloadType, int flags, Map<String, String> extras);

    EdgeEventRpcResult reportEventData(String eventData);

    EdgeRiskResult detectContent(String content, Map<String, String> params, int scene);

    int getVKeySecretIndex();

    boolean showDialog(EdgeEMaterial material, View.OnClickListener confirmListener, View.OnClickListener cancelListener);
}
