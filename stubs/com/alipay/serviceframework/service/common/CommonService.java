// Stand-in for the security SDK's common service: host context and switches through the
// CommonHandlerInterface the host registered.
package com.alipay.serviceframework.service.common;

import android.content.Context;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.common.CommonHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

public class CommonService extends ServiceInterface {
    private static final CommonService INSTANCE = new CommonService();
    private CommonHandlerInterface handler;

    public static CommonService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        setContext(context == null ? null : context.getApplicationContext());
    }

    public void setContext(Context context) {
        if (isAvailable()) {
            handler.setContext(context);
        }
    }

    public Context getContext() {
        return isAvailable() ? handler.getContext() : null;
    }

    /** Binds the handler before a task starts. */
    public void prepare() {
        isAvailable();
    }

    /** Point between generation steps where a host may hook in; no host hooks here. */
    public void runHook() {
    }

    public CommonHandlerInterface.TaskDegradeLevel getTaskDegradeLevel(String action) {
        return isAvailable() ? handler.getTaskDegradeLevel(action) : null;
    }

    public CommonHandlerInterface.TaskDegradeLevel getDegradeLevel(String action) {
        return getTaskDegradeLevel(action);
    }

    /** Terminal id of the host wallet; this host has none. */
    public String getTid() {
        return "";
    }

    /** 0 = online gateway; this host has no other environments. */
    public int getHostType() {
        return 0;
    }

    public int getNetType(Context context) {
        return getHostType();
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.COMMON;
    }

    @Override
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler instanceof CommonHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        handler = (CommonHandlerInterface) boundHandler;
    }

    @Override
    protected void onHandlerDetached() {
        handler = null;
    }
}
