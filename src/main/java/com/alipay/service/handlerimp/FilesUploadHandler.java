/*
 * Answers file upload requests by returning null for every path without reading or sending the
 * file. A single instance is created lazily with double-checked locking.
 */
package com.alipay.service.handlerimp;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.filesupload.FilesUploadHandlerInterface;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class FilesUploadHandler implements FilesUploadHandlerInterface
{

    private static volatile FilesUploadHandler instance = null;

    public static FilesUploadHandler getInstance() {
        if (instance == null) {
            synchronized (FilesUploadHandler.class) {
                if (instance == null) {
                    instance = new FilesUploadHandler();
                }
            }
        }
        return instance;
    }
    
    
    @Override
    public String uploadFile(String filePath) {
        // The path is ignored, and callers receive null and must check for it.
        return null;
    }

}
