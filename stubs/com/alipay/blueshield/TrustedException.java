// Stand-in for the trusted-terminal error: an Edge error with its code.
package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;

public class TrustedException extends EdgeException {
    public TrustedException(int errorCode) {
        super(errorCode);
    }
}
