// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.filesupload;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public interface FilesUploadHandlerInterface extends ServiceHandlerInterface {
    String uploadFile(String filePath);
}
