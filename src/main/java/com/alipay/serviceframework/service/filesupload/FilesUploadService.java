/*
 * Gives one shared access point for file uploads, forwarding uploadFile to a bound
 * FilesUploadHandlerInterface after the inherited isAvailable() check. The handler reaches this
 * class through onHandlerAttached, which narrows the inherited boundHandler, and isValidHandler
 * admits only implementations of that interface.
 */
package com.alipay.serviceframework.service.filesupload;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.filesupload.FilesUploadHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

@MpaasClassInfo(ExportJarName="unknown", Product="安全", Level="framework", BundleName="android-phone-thirdparty-mobilesecuritysdk")
public class FilesUploadService extends ServiceInterface implements FilesUploadHandlerInterface {

	/**
	 * volatile keeps the double-checked locking in getInstance from publishing a partly
	 * constructed instance to other threads.
	 */
	private static volatile FilesUploadService instance = null;

	private FilesUploadHandlerInterface handler = null;

	public static FilesUploadService getInstance() {

	    if (instance == null) {
	        synchronized (FilesUploadService.class) {
	            if (instance == null) {
	                instance = new FilesUploadService();
	            }
	        }
	    }

	    return instance;
	}

	private FilesUploadService() {}

	@Override
	protected ServiceTypeEnum getServiceType() {
	    return ServiceTypeEnum.FILESUPLOAD;
	}

	@Override
	public String uploadFile(String filepath) {
		// A null result means no handler was called; otherwise the String comes straight from the
		// handler.
		if (isAvailable())
			return handler.uploadFile(filepath);
		else
			return null;
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
		return serviceHandler != null && serviceHandler instanceof FilesUploadHandlerInterface;
	}

	@Override
	protected void onHandlerAttached() {
		this.handler = (FilesUploadHandlerInterface) this.boundHandler;
	}

	@Override
	public void onHandlerDetached() {
	}
}
