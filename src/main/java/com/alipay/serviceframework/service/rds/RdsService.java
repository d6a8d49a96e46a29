/*
 * Keeps one shared RdsService that holds a bound RdsHandlerInterface for as long as it is bound,
 * filling the handler field in onHandlerAttached and clearing it in onHandlerDetached. Only
 * implementations of RdsHandlerInterface pass isValidHandler.
 */
package com.alipay.serviceframework.service.rds;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.rds.RdsHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

@MpaasClassInfo(ExportJarName = "unknown", Product = "安全", Level = "framework", BundleName = "android-phone-thirdparty-mobilesecuritysdk")
public class RdsService extends ServiceInterface {

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully built
	 * instance.
	 */
	private static volatile RdsService instance = null;
	private RdsHandlerInterface handler;

	public static RdsService getInstance() {
		if (instance == null) {
			synchronized (RdsService.class) {
				if (instance == null) {
					instance = new RdsService();
				}
			}
		}
		return instance;
	}

	@Override
	protected ServiceTypeEnum getServiceType() {
		return ServiceTypeEnum.RDS;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
		return serviceHandler != null
				&& serviceHandler instanceof RdsHandlerInterface;
	}

	@Override
	protected void onHandlerAttached() {
		this.handler = (RdsHandlerInterface) this.boundHandler;
	}

	@Override
	protected void onHandlerDetached() {
		// Clearing the field drops this singleton's reference to the detached handler.
		this.handler = null;
	}
}
