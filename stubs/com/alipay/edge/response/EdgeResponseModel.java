// Stand-in for the Edge gateway's answer to a data report.
package com.alipay.edge.response;

public class EdgeResponseModel {
    public boolean success;
    public byte[] data;
}
