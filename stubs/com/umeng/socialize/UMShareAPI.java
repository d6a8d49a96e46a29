// Stand-in for the Umeng share SDK (it hands the share to WeChat or QQ, which are not installed here): no share target is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** No share app was opened, so there is no result to take back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
