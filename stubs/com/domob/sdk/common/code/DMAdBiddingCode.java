// Stand-in for the Domob ad SDK (ad service, not served): why a bid was lost.
package com.domob.sdk.common.code;

public enum DMAdBiddingCode {
    BUY_THROUGH_OTHER_CHANNEL
}
