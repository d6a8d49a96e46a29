/*
 * Exposes one process-wide edge risk service that forwards content detection, data and event
 * reporting, dialog display and a key index lookup to whichever EdgeHandlerInterface gets bound.
 * The class implements the same interface as its handler, so callers can use it in place of the
 * handler. Each forwarding method first asks the inherited isAvailable() and, when that is false,
 * returns a fixed fallback instead of calling through.
 */
package com.alipay.serviceframework.service.edge;

import android.content.Context;
import android.view.View;

import com.alipay.edge.event.model.EdgeEMaterial;
import com.alipay.edge.event.model.rpc.EdgeEventRpcResult;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.edge.response.EdgeResponseModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.edge.EdgeHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Product="安全", Level="framework", BundleName="android-phone-thirdparty-mobilesecuritysdk")
public class EdgeService extends ServiceInterface implements EdgeHandlerInterface {
    
    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference to an object whose construction it does not yet see as
     * finished.
     */
    private static volatile EdgeService instance = null;

    /**
     * Typed copy of the inherited boundHandler, written only in onHandlerAttached, so it stays
     * null until a handler is attached.
     */
    private EdgeHandlerInterface handler = null;
    
    public static EdgeService getInstance() {
        
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EdgeService.class) {
                if (instance == null) {
                    instance = new EdgeService();
                }
            }
        }
            
        return instance;
    }
    
    private EdgeService() {}

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.EDGE;
    }

    @Override
    public EdgeRiskResult detectContent(String content, Map<String, String> params, int cacheMode) {
        // When unavailable the result is null, so callers must treat null as no detection result
        // at all.
        if (isAvailable())
            return handler.detectContent(content, params, cacheMode);
        else
            return null;
    }

    @Override
    public EdgeResponseModel reportData(Context context, byte[] data, int type, int cacheMode, 
            Map<String, String> params) {
        if (isAvailable())
            return handler.reportData(context, data, type, cacheMode, params);
        else
            return null;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        // Admitting only EdgeHandlerInterface implementations is what lets onHandlerAttached cast
        // boundHandler without a ClassCastException for a handler that passed this check.
        return serviceHandler != null && serviceHandler instanceof EdgeHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        this.handler = (EdgeHandlerInterface) this.boundHandler;
    }

    @Override
    public void onHandlerDetached() {
    }

    @Override
    public int getVKeySecretIndex() {
        // Falls back to 0, so a caller cannot tell an unusable handler from a real index of 0.
        if (isAvailable())
            return handler.getVKeySecretIndex();
        else
            return 0;
    }

    @Override
    public boolean showDialog(EdgeEMaterial material, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener) {
        // The short-circuit && keeps the handler untouched when unavailable, and the result is
        // then false, the same as a handler returning false.
        return isAvailable() && handler.showDialog(material, confirmListener, cancelListener);
    }

	@Override
	public EdgeEventRpcResult reportEventData(String data) {
		if(isAvailable())
			return handler.reportEventData(data);
		else
			return null;
	}

}
