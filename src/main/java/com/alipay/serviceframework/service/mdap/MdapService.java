/*
 * Forwards event reports, plain and counted, to a bound MdapHandlerInterface through one shared
 * instance that itself implements that interface. The handler field follows the binding:
 * onHandlerAttached fills it from the inherited boundHandler and onHandlerDetached clears it. Both
 * report methods return false when isAvailable() is false, so false covers both a rejected report
 * and no usable handler.
 */
package com.alipay.serviceframework.service.mdap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.mdap.MdapHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Product="安全", Level="framework", BundleName="android-phone-thirdparty-mobilesecuritysdk")
public class MdapService extends ServiceInterface implements MdapHandlerInterface {
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile MdapService instance = null;

    private MdapHandlerInterface handler = null;

    public static MdapService getInstance() {
        if (instance == null) {
            synchronized (MdapService.class) {
                if (instance == null) {
                    instance = new MdapService();
                }
            }
        }
        return instance;
    }
    private MdapService() {
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.MDAP;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler != null && serviceHandler instanceof MdapHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        this.handler = (MdapHandlerInterface) this.boundHandler;
    }

    @Override
    public void onHandlerDetached() {
        // Dropping the reference releases the detached handler from this long-lived singleton.
        this.handler = null;
    }

    @Override
    public boolean report(String eventName, String eventId, String bizType, String bizSceneId,
                          Map<String, String> args, String... evidences) {
        if (isAvailable()) {
            // The varargs arrive as an array and are passed on as that same array; a call with no
            // evidences gives an empty array, not null.
            return handler.report(eventName, eventId, bizType, bizSceneId, args, evidences);
        }
        return false;
    }

    @Override
    public <T> boolean reportCounted(String eventName, String eventId, int count, Map<String, T> args) {
        if (isAvailable()) {
            return handler.reportCounted(eventName, eventId, count, args);
        }
        return false;
    }
}
