package com.lanmevik.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanmevik.media.data.YTAdMsgData;
import com.lanmevik.media.data.YTAdRespData;
import com.lanmevik.media.utils.PandaConvertUtil;
import com.lanmevik.media.utils.PandaServerUtil;
import com.lanmevik.media.utils.PandaSharedPreference;
import com.lanmevik.media.utils.thread.YTThreadPoolProxyFactory;
import com.windmill.sdk.WindMillAd;

/**
 * Entry of the ad SDK. init keeps the app's context and ids, restores the cached ad configuration,
 * fetches a fresh one and starts the WindMill host with the configuration's sigMob app id.
 */
public class PandaMediaManager {
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    public static String AppAdId = "";
    public static String versionName = "";
    public static String DeviceId = "";
    public static boolean isDebug;
    /** True once init ran with an app id; the managers refuse requests before that. */
    public static boolean appStatus;
    public static boolean isBlack;
    /** The user's number, from setBlackNum, handed to WindMill with each request. */
    public static int blackNum;
    public static YTAdMsgData YTAdMessageData;

    private static PandaMediaManager instance;

    public static synchronized PandaMediaManager getInstance() {
        if (instance == null) {
            instance = new PandaMediaManager();
        }
        return instance;
    }

    public void init(Context context, final String appId) {
        mContext = context.getApplicationContext();
        AppAdId = appId == null ? "" : appId;
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        isDebug = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        appStatus = !TextUtils.isEmpty(AppAdId);
        if (!appStatus) {
            return;
        }
        String cache = (String) PandaSharedPreference.getData("AD_MESSAGE_DATA", "");
        if (!TextUtils.isEmpty(cache)) {
            applyConfig(cache);
        }
        YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                String message = PandaServerUtil.getAppInfo(AppAdId);
                if (!TextUtils.isEmpty(message) && !message.startsWith("Error")) {
                    PandaSharedPreference.putData("AD_MESSAGE_DATA", message);
                    applyConfig(message);
                }
            }
        });
    }

    private static void applyConfig(String message) {
        try {
            YTAdMessageData = PandaConvertUtil.response2DataNew(JSON.parseObject(message, YTAdRespData.class));
            String sigMobAppId = YTAdMessageData.adAppData.sigMobAppId;
            if (!TextUtils.isEmpty(sigMobAppId)) {
                WindMillAd.sharedAds().startWithAppId(mContext, sigMobAppId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps the digits of the user id (the last nine at most) as the user's number; 0 without. */
    public static void setBlackNum(String userId) {
        String digits = userId == null ? "" : userId.replaceAll("\\D", "");
        if (digits.length() > 9) {
            digits = digits.substring(digits.length() - 9);
        }
        blackNum = digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
