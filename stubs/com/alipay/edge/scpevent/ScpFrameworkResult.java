// Stand-in for the Edge SCP framework's parsed result.
package com.alipay.edge.scpevent;

public class ScpFrameworkResult {
    public int error;
    public String properties;
    public byte[] external;
}
