/*
 * Holds process-wide ad SDK settings. Builder collects the app id, key and debug flag; build()
 * passes the SDK tag to e.a and constructs the instance, which the constructor stores in a static
 * slot that config() reads back. loader() then records the app context and runs the one-time SDK
 * load, so the expected order is build, then config().loader(context).
 */
package com.ads.sdk.config;

import android.content.Context;
import android.util.Log;

import com.ads.common.e;

public class AdConfig {
    public static String debugTag = "1.1.3.54";
    /**
     * 设备信息
     */
    public static com.ads.sdk.a.a.a deviceInfo;
    private static AdConfig config;
    /**
     * Static, so once any instance has completed the load in loader(), later calls on any instance
     * skip it.
     */
    private static boolean initializeSkd;
    private String appId = "";
    private String appKey = "";
    private boolean isDebug = true;
    private boolean sdkDebug = true;
    private Context context;

    /**
     * Each build overwrites the static config, so the latest built instance wins. sdkDebug is not
     * copied and stays true, and an unset builder id or key replaces the empty-string field
     * default with null.
     */
    private AdConfig(Builder builder) {
        appId = builder.getAppId();
        isDebug = builder.isDebug;
        appKey = builder.getAppKey();
        config = this;
    }

    /**
     * 获取配置信息
     *
     * @return 配置
     */
    public static AdConfig config() {
        // Returns null and logs an error when build() has never run.
        if (null == config) {
            Log.e("space sdk init", String.format("sdk was not init(%d)", 500029777));
            config = null;
        }
        return config;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean sdkDebug() {
        return sdkDebug;
    }

    /**
     * 获取上下文对象
     *
     * @return 上下文对象
     */
    public Context getContext() {
        return context;
    }

    /**
     * 加载SDK数据
     *
     * @param context app 上下文
     */
    public void loader(Context context) {
        this.context = context;
        if (!initializeSkd) {
            com.ads.sdk.a.b.b.b().b(context);
            initializeSkd = true;
        }
    }

    /**
     * 获取初始化状态
     *
     * @return ture 初始化 false 未初始化
     */
    public boolean getIsInitializeSkd() {
        return initializeSkd;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private boolean isDebug = false;
        private String adSdk;

        public Builder adSdk(String adSdk) {
            this.adSdk = adSdk;
            return this;
        }


        public String getAppId() {
            return appId;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }


        public String getAppKey() {
            return appKey;
        }

        public AdConfig build() {
            e.a(isDebug ? e.a : e.e, adSdk + "[" + debugTag + "]");
            return new AdConfig(this);
        }
    }
}
