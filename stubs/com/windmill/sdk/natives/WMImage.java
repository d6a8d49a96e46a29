// Stand-in for the WindMill mediation SDK (ad host, not served): a native ad image.
package com.windmill.sdk.natives;

public interface WMImage {
    int getWidth();

    int getHeight();

    boolean isValid();

    String getImageUrl();
}
