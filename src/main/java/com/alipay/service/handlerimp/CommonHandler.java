/*
 * Supplies environment answers for the framework from one lazily created instance. It keeps a
 * stored context, reads installed app and package lists from the PackageManager, loads native
 * libraries, and passes screen and platform queries to Utils. Several queries return fixed values:
 * an empty app key, no current activity, never in background, no product id, and a HIGH degrade
 * level for every action.
 */
package com.alipay.service.handlerimp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.service.utils.Utils;
import com.alipay.serviceframework.handler.common.CommonHandlerInterface;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class CommonHandler implements CommonHandlerInterface
{
	private Context context;
	
	
	private static volatile CommonHandler instance = null;
	
	/**
	 * Double-checked locking on the volatile field makes sure only one instance is created when
	 * threads race.
	 */
	public static CommonHandler getInstance() {
        if (instance == null) {
            synchronized (CommonHandler.class) {
                if (instance == null) {
                    instance = new CommonHandler();
                }
            }
        }
        return instance;
    }
	
	private CommonHandler() {
	}

	@Override
    public Context getContext() {
        // Returns the stored context, or null when setContext has not yet been given a non-null
        // one.
        if (context != null) {
			return context;
		}
        
        return null;
    }
	
	@Override
	public String getAppKey() {
		return "";
	}

	@Override
	public boolean isDebuggable() {
		return Utils.isDebuggable();
	}

	@Override
	public Activity getCurrentActivity() {
		return null;
	}

	@Override
	public boolean isInBackground() {
		return false;
	}

	@Override
	public List<ApplicationInfo> getInstalledApplications(Context paramContext, int paramInt) {
		// A null context or a missing PackageManager gives a new empty list instead of null, so
		// callers can iterate without checks.
		if (paramContext != null) {
			if (paramContext.getPackageManager() == null) {
				return new ArrayList<ApplicationInfo>();
			}
			
			return paramContext.getPackageManager().getInstalledApplications(paramInt);
		}
		return new ArrayList<ApplicationInfo>();
	}

	@Override
	public List<PackageInfo> getInstalledPackages(Context paramContext, int paramInt) {
		if (paramContext != null) {
			if (paramContext.getPackageManager() == null) {
				return new ArrayList<PackageInfo>();
			}
			
			return paramContext.getPackageManager().getInstalledPackages(paramInt);
		}
		return new ArrayList<PackageInfo>();
	}

	@Override
	public void loadLibrary(String paramString) {
        // Takes the bare library name as System.loadLibrary expects; an UnsatisfiedLinkError
        // reaches the caller if the library is absent.
        System.loadLibrary(paramString);
	}

	@Override
	public void cyclicSceneCheck() {
        MLog.log("handler", "cyclicScenceCheck work 任务抑制");
	}

	@Override
	public TaskDegradeLevel getTaskDegradeLevel(String action) {
        return TaskDegradeLevel.HIGH;
	}

    @Override
    public int getScreenOrientation(Context context) {
        return Utils.getScreenOrientation(context);
    }

    @Override
    public int getPlatformType() {
        return Utils.getPlatformType();
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public void setContext(Context c) {
        // Only the first non-null context is kept, and later calls are ignored, so the stored
        // context cannot be replaced or cleared.
        if (c != null && this.context == null) {
            this.context = c;
        }
    }

}
