// Stand-in for the Inside SDK's behaviour-log types.
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT
}
