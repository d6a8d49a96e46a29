// Stand-in for the Umeng share SDK (it hands the share to WeChat or QQ, which are not installed here): an image to share, from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() { return resourceId; }
}
