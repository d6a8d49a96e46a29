package com.lanmevik.media.utils;

import android.net.Uri;

import com.lanmevik.media.PandaMediaManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the Panda ad server. Its base URL is the system property panda.server. Every call runs
 * on the caller's thread and answers the body, or "Error..." when the call fails.
 */
public class PandaServerUtil {
    private static final String DEFAULT_SERVER = "https://ad.panda.example";

    /** The app's ad configuration: providers, app ids and positions. */
    public static String getAppInfo(String appId) {
        return get("/panda/app/info?appId=" + Uri.encode(appId));
    }

    /** The self-served splash, or "" when there is none or the call failed. */
    public static String getSelfSplash() {
        String result = get("/panda/splash/self?appId=" + Uri.encode(PandaMediaManager.AppAdId));
        return result.startsWith("Error") ? "" : result;
    }

    /** Counts one click on the self-served splash. */
    public static String analysisClickCount(int startAdId) {
        return get("/panda/splash/click?appId=" + Uri.encode(PandaMediaManager.AppAdId) + "&startAdId=" + startAdId);
    }

    /** Reports which SDK and version the app runs. */
    public static String uploadInfo(String channelName, String versionName, String from, String adVersion) {
        return get("/panda/upload?channelName=" + Uri.encode(channelName) + "&versionName=" + Uri.encode(versionName)
                + "&from=" + Uri.encode(from) + "&adVersion=" + Uri.encode(adVersion));
    }

    private static String get(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(System.getProperty("panda.server", DEFAULT_SERVER) + path).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "Error:HTTP " + code;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "Error:" + e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
