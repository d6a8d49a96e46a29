// Stand-in for the WeChat OpenSDK (the served AAR fails under Robolectric with a VerifyError, and WeChat is not
// installed here): its version, read by the bundled ad SDK's check.
package com.tencent.mm.opensdk.constants;

public final class Build {
    public static final String SDK_VERSION_NAME = "stand-in";

    private Build() {
    }
}
