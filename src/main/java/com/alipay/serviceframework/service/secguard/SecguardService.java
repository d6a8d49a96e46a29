/*
 * Stands in for a bound SecguardHandlerInterface as one shared instance, passing security token,
 * key, info and parameter requests and data processing straight through. Each method checks the
 * inherited isAvailable() first. When that fails, the String getters return an empty string and
 * the HashMap ones return null, so callers need both checks. The handler field is set from
 * boundHandler in onHandlerAttached and cleared in onHandlerDetached.
 */
package com.alipay.serviceframework.service.secguard;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.secguard.SecguardHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

import java.util.HashMap;

@MpaasClassInfo(ExportJarName = "unknown", Product = "安全", Level = "framework", BundleName = "android-phone-thirdparty-mobilesecuritysdk")
public class SecguardService extends ServiceInterface implements SecguardHandlerInterface {

	/**
	 * volatile keeps the double-checked locking in getInstance from exposing a partly constructed
	 * instance.
	 */
	private static volatile SecguardService instance = null;

	private SecguardHandlerInterface handler = null;

	public static SecguardService getInstance() {

		if (instance == null) {
			synchronized (SecguardService.class) {
			    if (instance == null) {
			        instance = new SecguardService();
			    }
			}
		}

		return instance;
	}

	private SecguardService() {
	}

	@Override
	protected ServiceTypeEnum getServiceType() {
	    return ServiceTypeEnum.SECGUARD;
	}

	@Override
	public String getSecurityToken(Context context) {
		if(isAvailable()){
			return handler.getSecurityToken(context);
		}else{
			// An empty string rather than null, so callers cannot tell an unavailable service from
			// a handler that itself returned "".
			return "";
		}
	}

	@Override
	public String getSecurityKey() {
		if(isAvailable()){
			return handler.getSecurityKey();
		}else{
			return "";
		}
	}

	@Override
	public HashMap<String, String> getSecurityParams(Context context,
			int type, String appID, String tradeSite, String clientKey) {
		if(isAvailable()){
			return handler.getSecurityParams(context,type, appID,tradeSite, clientKey);
		}else{
			// Unlike the String getters, the map-returning methods fall back to null, so
			// dereferencing the result needs a null check.
			return null;
		}
	}

	@Override
	public String getSecurityInfo(Context context) {
		if(isAvailable()){
			return handler.getSecurityInfo(context);
		}else{
			return "";
		}
	}

	@Override
	public HashMap<String, String> getSecurityParamsByKey(Context context,
			String tradeSite, String Key) {
		if(isAvailable()){
			return handler.getSecurityParamsByKey(context,tradeSite, Key);
		}else{
			return null;
		}
	}


	@Override
	public HashMap<String, byte[]> processData(Context context, int type,
			int rpctype, int operation, String bizId, byte[] inputData,
			String tradeSiteSec) {
		if(isAvailable()){
			// All seven arguments pass through in the same order, and the handler receives the
			// caller's own inputData array.
			return handler.processData(context, type, rpctype, operation, bizId, inputData, tradeSiteSec);
		}else{
			return null;
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
		return serviceHandler != null && serviceHandler instanceof SecguardHandlerInterface;
	}

	@Override
	protected void onHandlerAttached() {
		this.handler = (SecguardHandlerInterface) this.boundHandler;
	}

	@Override
	public void onHandlerDetached() {
		this.handler = null;
	}
}
