// Stand-in for the security SDK host's MdapHandler (not bundled): behaviour reports go to the local log; no Mdap server here, so none is sent.
package com.alipay.service.handlerimp;

import android.util.Log;

import com.alipay.serviceframework.handler.mdap.MdapHandlerInterface;

import java.util.Arrays;
import java.util.Map;

public class MdapHandler implements MdapHandlerInterface {
    private static final MdapHandler INSTANCE = new MdapHandler();

    public static MdapHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean report(String eventName, String eventId, String bizType, String bizSceneId,
                          Map<String, String> args, String... evidences) {
        Log.d("mdap", eventId + " [" + bizType + "] " + args + " " + Arrays.toString(evidences));
        return false;
    }

    @Override
    public <T> boolean reportCounted(String eventName, String eventId, int count, Map<String, T> args) {
        Log.d("mdap", eventId + " x" + count + " " + args);
        return false;
    }
}
