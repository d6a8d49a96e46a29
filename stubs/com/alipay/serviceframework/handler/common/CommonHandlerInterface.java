// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

import java.util.List;

public interface CommonHandlerInterface extends ServiceHandlerInterface {
    enum TaskDegradeLevel { HIGH, MIDDLE, LOW }

    Context getContext();

    void setContext(Context context);

    String getAppKey();

    boolean isDebuggable();

    Activity getCurrentActivity();

    boolean isInBackground();

    List<ApplicationInfo> getInstalledApplications(Context context, int flags);

    List<PackageInfo> getInstalledPackages(Context context, int flags);

    void loadLibrary(String name);

    void cyclicSceneCheck();

    TaskDegradeLevel getTaskDegradeLevel(String action);

    int getScreenOrientation(Context context);

    int getPlatformType();

    String getProductId();
}
