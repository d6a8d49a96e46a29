// Stand-in for the security SDK's store of tokens issued to open-API apps, over SharedPreferences.
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

public class OpenApdidTokenStorage {
    public static void clear(Context context) {
        SharePreferenceStorage.clear(context, "open_apdid_token");
    }
}
