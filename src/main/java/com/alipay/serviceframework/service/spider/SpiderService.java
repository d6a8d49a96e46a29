/*
 * Passes request and response records, each keyed by an id, to a bound SpiderHandlerInterface
 * through one shared instance that implements the same interface. onHandlerAttached fills the
 * handler field from boundHandler, and onHandlerDetached sets it back to null. Both forwarding
 * methods return nothing and drop the record when the service is unavailable or no handler is set.
 */
package com.alipay.serviceframework.service.spider;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.spider.SpiderHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

@MpaasClassInfo(ExportJarName="unknown", Product="安全", Level="framework", BundleName="android-phone-thirdparty-mobilesecuritysdk")
public class SpiderService extends ServiceInterface implements SpiderHandlerInterface {
    
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile SpiderService instance = null;

    private SpiderHandlerInterface handler = null;

    public static SpiderService getInstance() {
        if (instance == null) {
            synchronized (SpiderService.class) {
                if (instance == null) {
                    instance = new SpiderService();
                }
            }
        }
        return instance;
    }
    private SpiderService() {
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.SPIDER;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler != null && serviceHandler instanceof SpiderHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        this.handler = (SpiderHandlerInterface) this.boundHandler;
    }

    @Override
    protected void onHandlerDetached() {
        this.handler = null;
    }

    @Override
    public void addRequest(String id, String data) {
        // The field is read once into a local, so a detach on another thread that nulls the field
        // between the check and the call cannot cause a NullPointerException.
        SpiderHandlerInterface current = handler;
        if (isAvailable() && current != null)
            current.addRequest(id, data);
    }

    @Override
    public void addResponse(String id, String data) {
        // Same single read as in addRequest, for the same reason.
        SpiderHandlerInterface current = handler;
        if (isAvailable() && current != null) {
            current.addResponse(id, data);
        }
    }
}
