/*
 * Helpers for the edge module's local data: clearing cached files, switches and stored rules,
 * reading whole byte arrays from app assets or an HTTP GET, and saving synced rules in
 * SharedPreferences. The two public read helpers report failure by returning null rather than
 * throwing.
 */
package com.alipay.edge.utils;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.apmobilesecuritysdk.tool.tool.AppTool;
import com.alipay.apmobilesecuritysdk.tool.tool.FileTool;
import com.alipay.edge.sync.EdgeSwitchManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeStorageUtils {

    /**
     * Removes the edge directory, then the stored switches, then overwrites the saved rules with
     * an empty string. saveSyncRules accepts the empty string because it rejects only null.
     */
    public static void clearLocalCache(Context context) {

        // 删除edge下脚本和配置文件等数据
        FileTool.deleteFile(new File(AppTool.getEdgeDirPath()));
        // 开关删除
        EdgeSwitchManager.getInstance(context).clearSwitches();
        // rules置空
        saveSyncRules(context, "");
    }

    /**
     * Copies the stream in 8 KB chunks until read reports no more bytes, and returns null on an
     * I/O error. Closing bis in finally also closes the caller's stream.
     */
    private static byte[] getBytesByInputStream(InputStream inputStream) {

        BufferedInputStream bis = new BufferedInputStream(inputStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            MLog.d("edge", "read or write input error!");
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                MLog.d("edge", "close bos error!");
            }
            try {
                bis.close();
            } catch (IOException e) {
                MLog.d("edge", "close bis error!");
            }
        }
    }

    /**
     * Returns null for a null context or an empty path, and for any exception, such as a missing
     * asset, which is swallowed. The buffer is sized from available() and filled by a single read.
     */
    public static byte[] readFileFromAssets(Context context, String filePath) {
        if (context == null || filePath == null || filePath.length() == 0) {
            return null;
        }
        byte[] ret = null;

        try {
            InputStream is = context.getAssets().open(filePath);
            ret = new byte[is.available()];
            is.read(ret);
            is.close();
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Performs a GET with 30-second connect and read timeouts and returns the whole body. It
     * returns null for a null URL or any failure, and the connection is disconnected in finally
     * either way.
     */
    public static byte[] readFileFromUrl(String url) {
        if (url == null) {
            return null;
        }
        URL urlOnline = null;
        HttpURLConnection con = null;
        InputStream inputStream = null;
        byte[] ret = null;
        try {
            urlOnline = new URL(url);
            con = (HttpURLConnection) urlOnline.openConnection();
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestMethod("GET");
            inputStream = con.getInputStream();
            ret = getBytesByInputStream(inputStream);
        } catch (Exception e) {
            MLog.d("edge", "read file from Url error!");
        } finally {
            if (con != null) {
                con.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                MLog.error("store", e);
            }
        }
        return ret;
    }


    private static final String PREF_EDGE_DATA = "edge_config_data";
    private static final String KEY_EDGE_RULES = "edge_rules";

    /**
     * SP保存rule同步数据
     */
    public static void saveSyncRules(Context context, String rules) {
        // A null context or null rules is ignored. An empty string is stored, which is how
        // clearLocalCache resets the rules.
        if (context == null || rules == null) {
            return;
        }

        SharePreferenceStorage.putString(context, PREF_EDGE_DATA, KEY_EDGE_RULES, rules);
    }
}
