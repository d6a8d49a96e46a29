// Stand-in for the security SDK's monitor events: reported through the framework's Mdap service.
package com.alipay.apmobilesecuritysdk.tool.mlog;

import com.alipay.serviceframework.service.mdap.MdapService;

import java.util.Map;

public class MEvent {
    public static boolean report(String eventId, Map<String, String> data) {
        return MdapService.getInstance().report("", eventId, "2", null, data);
    }

    public static boolean record(String eventId, Map<String, String> data) {
        return report(eventId, data);
    }
}
