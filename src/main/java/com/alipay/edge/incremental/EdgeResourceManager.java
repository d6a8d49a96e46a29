/*
 * Manages resources held by a framework: checks them, updates them, deletes them and queries them,
 * with each operation sent as a ScpFrameworkEvents call and gated by remote switches.
 * checkResourceUpdate must run before updateResources. It stores the framework's local resource
 * info in the static sLocalResInfo, which updateResources then walks app by app and type by type
 * against server info. For each type whose full timestamp changed, updateAppType downloads the new
 * data and submits it, and it then refreshes a fixed strategy resource. The timeout and the
 * enabled flag are static state shared by all methods, and each framework result is reported to
 * ContentMonitor.
 */
package com.alipay.edge.incremental;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.contentsecurity.monitor.ContentMonitor;
import com.alipay.edge.scpevent.ScpFrameworkEvents;
import com.alipay.edge.scpevent.ScpFrameworkResult;
import com.alipay.edge.utils.EdgeStorageUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(BundleName="android-phone-thirdparty-mobilesecuritysdk", ExportJarName="unknown", Level="framework", Product="安全")
public class EdgeResourceManager {

    /**
     * This is the timeout passed to every framework call. It stays 200 until loadSwitch or
     * checkResourceUpdate parses the switch.
     */
    private static int sTimeout = 200;
    
    //store local resource info during check & update
    private static JSONObject sLocalResInfo = null;
    
    /**
     * sLoadSwitch is set only after a successful parse, so a failed parse is retried on the next
     * call.
     */
    private static boolean sLoadSwitch = false;
    private static boolean sSwitch = false;

    public static boolean isEnabled() {
        loadSwitch();
        return sSwitch;
    }
    
    private static void loadSwitch() {
        if (sLoadSwitch) {
            return;
        }
        String main = GlobalConfig.getSwitch("edge_resource_manager_switch");
        try {
            // For example, {"main":"300"} turns the manager on, sets sTimeout to 300 and caches
            // the result, while {"main":"0"} turns it off with timeout 0. If "main" is missing,
            // sSwitch becomes false, the parseInt line then throws, and nothing is cached. Invalid
            // JSON throws before any field changes.
            JSONObject mainJson = new JSONObject(main);
            if (mainJson.has("main") && !mainJson.getString("main").equals("0")) {           
                // open
                sSwitch = true;
            } else {
                // close
                sSwitch = false;
            }
            sTimeout = Integer.parseInt(mainJson.getString("main"));
            sLoadSwitch = true;
        } catch (Exception e) {
            MLog.e("resmgr", "edge resource manager get switch main exception", e);
        }
    }
    

    /*
     * delete a resource file by given app{type} and version
     */
    public static void deleteResource(JSONObject resInfo) {
        try {
            // A missing key makes getString throw; the catch below logs it and nothing is deleted.
            String appName = resInfo.getString("biz");
            String typeName = resInfo.getString("type");
            String version = resInfo.getString("version");
            
            /*
             * ensure app name & type name & version are not empty
             */
            if (StringTool.isEmpty(appName) || StringTool.isEmpty(typeName) || StringTool.isEmpty(version)) {
                MLog.d("resmgr", "edge resource manager can not be deleted, appName: " + appName + ", typeName: " 
                        + typeName + "version: " + version);
                return;
            }

            /*
             * try to delete resource file
             */
            int result = ScpFrameworkEvents.deleteResource(appName, typeName, version, sTimeout);
            MLog.i("resmgr", "edge resource manager delete resource result: " + result);

            //monitor event
            ContentMonitor.reportResourceEvent(result, version, "delete", typeName);
        } catch (Exception e) {
            MLog.e("resmgr", "edge resource manager delete exception", e);
        }
    }
    
    /*
     * draw up a list that needs to be checked, and send event to framework for comparison
     * the local resource info returned by the framework is put into neededAppType
     */
    public static void checkResourceUpdate(JSONObject neededAppType) {
        // The switch is re-read on every call instead of through the loadSwitch cache, and
        // sTimeout is refreshed from it.
        String main = GlobalConfig.getSwitch("edge_resource_manager_switch");
        String gray = GlobalConfig.getSwitch("edge_resource_manager_gray_switch");
        try {
            JSONObject mainJson = new JSONObject(main);
            if (!mainJson.has("main") || mainJson.getString("main").equals("0")) {
                return;
            }
            
            sTimeout = Integer.parseInt(mainJson.getString("main"));

            JSONObject grayJson = null;
            // The gray switch is optional. If it fails to parse, grayJson stays null and only the
            // main list is used.
            if (!gray.isEmpty()) {
                try {
                    grayJson = new JSONObject(gray);
                } catch (Exception e) {
                    MLog.e("resmgr", "edge resource manager parse gray switch exception", e);
                }
            }

            //combine these switch lists
            JSONObject pullList = new JSONObject();
            // The main list is added first, so an app present in both lists ends up with gray's
            // array. For example, main pull {"a":["x"]} plus gray {"a":["y"]} gives {"a":["y"]}.
            fillCheckList(pullList, mainJson);
            fillCheckList(pullList, grayJson);
            
            if (pullList.length() == 0) {
                MLog.d("resmgr", "edge resource manager get empty checklist");
                return;
            }
            
            /*
             * send event to framework for checking local & server resource info
             */
            MLog.i("resmgr", "edge resource manager try check resource update: " + pullList.toString());
            // Whatever comes back, null included, replaces the stored info. A null makes a later
            // updateResources do nothing.
            sLocalResInfo = ScpFrameworkEvents.checkResource(pullList.toString(), sTimeout);
            if (sLocalResInfo == null) {
                MLog.d("resmgr", "edge resource manager check local resource info failed");
                return;
            }
            
            JSONArray appNameArray = sLocalResInfo.names();
            if (appNameArray == null) {
                MLog.d("resmgr", "edge resource manager check local resource info null");
                return;
            }

            // Each app's local info is copied into the caller's object and overwrites any existing
            // key of the same name.
            for (int i = 0; i < appNameArray.length(); ++i) {
                String appName = appNameArray.getString(i);
                neededAppType.put(appName, sLocalResInfo.getJSONObject(appName));
            }
        } catch (Exception e) {
            MLog.e("resmgr", "edge resource manager check resource update exception", e);
        }
    }
    
    /*
     * update resources found by checkResourceUpdate()
     * serverInfo = {app:{type:{"full":{"ts", "url", "option", "salt"}}}}
     */
    public static void updateResources(JSONObject serverInfo) {
        // Without a prior successful checkResourceUpdate there is nothing to compare against, so
        // the method returns.
        if (sLocalResInfo == null) {
            return;
        }
        
        MLog.v("resmgr", "edge resource manager local res info: " + sLocalResInfo.toString());
        MLog.v("resmgr", "edge resource manager server res info: " + serverInfo.toString());
        
        // names() is null for an empty object; the length call inside the try then throws, and the
        // catch handles it.
        JSONArray appNames = sLocalResInfo.names();
        try {
            for (int i = 0; i < appNames.length(); ++i) {
                String appName = appNames.getString(i);
                MLog.v("resmgr", "edge resource manager try update " + appName);
                // updateApp catches its own exceptions, so a failure in one app does not stop the
                // loop over the others.
                updateApp(appName, sLocalResInfo, serverInfo);
            }
        } catch (Exception e) {
            MLog.e("resmgr", "edge resource manager update exception", e);
        }
    }

    /*
     * update stee_strategy resource
     */
    private static void updateStrategyResource() {
        // Fetches the strategy resource from a URL in a switch and submits it under the fixed app
        // "edgex" and type "stee_strategy" with option "0". It runs after each updateAppType that
        // reaches the download step.
        try {
            /*
             * parse data in strategy switch 
             */
            String steeSwitchMain = GlobalConfig.getSwitch("edge_stee_strategy_switch");
            // The switch must be exactly "1"; anything else, including an empty value, turns this
            // off.
            if (!steeSwitchMain.equals("1")) {
                MLog.d("resmgr", "edge resource manager stee strategy switch off");
                return;
            }

            String steeSwitch = GlobalConfig.getSwitch("edge_stee_strategy_res_switch");
            // Reads the URL from "android_url" and the salt from "android_salt"; a missing key
            // throws and is caught below.
            JSONObject strategyJson = new JSONObject(steeSwitch);
            String updateFullTs = strategyJson.getString("android_url");
            String updateFullOption = strategyJson.getString("android_salt");

            String util = updateFullTs;
            String url = util;
            String salt = updateFullOption;
            String option = "0";
            
            /*
             * ensure url and salt not empty
             */
            if (url.isEmpty() || salt.isEmpty()) {
                MLog.d("resmgr", "edge resource manager can not update app, url: " + url + ", salt: " 
                        + salt + "option: " + option);
                return;
            }
            
            /*
             * download data according to url
             */
            byte[] data = EdgeStorageUtils.readFileFromUrl(util);
            if (data == null) {
                // A failed download is only logged and, unlike updateAppType, is not reported to
                // ContentMonitor.
                MLog.d("resmgr", "edge resource manager download data failed");
            } else {
                /*
                 * try to update resource file
                 */
                int result = ScpFrameworkEvents.updateResource("edgex", "stee_strategy", salt, "0", salt, data, sTimeout);
                MLog.i("resmgr", "edge resource manager update resource result: " + result);
            }
        } catch (Exception e) {
            MLog.e("resmgr", "edge resource manager check download exception", e);
        }
    }

    
    /*
     * query resource from framework
     * key is json key, if the value bytes are string
     * if key is null, return value bytes in string format
     */
    public static String queryResource(String appName, String typeName, String key) {

        // Uses the cached switch. When the manager is off this returns before the try block, so no
        // monitor event is sent.
        loadSwitch();
        if (!sSwitch) {
            return "";
        }
        
        String version = "";
        
        // result starts at 0 and each failure path stores its own code in it. The finally block
        // reports that code together with version, so a successful query reports 0.
        int result = 0;
        String strResult = "";
        try {
            /* 
             * send event to framework for querying the resource
             * params: app type
             * return: properties and external
             */
            JSONObject eventParams = new JSONObject();
            eventParams.put("app", appName);
            eventParams.put("type", typeName);
            // Sends the app and type as JSON with no payload bytes and waits up to sTimeout.
            ScpFrameworkResult queryResult = ScpFrameworkEvents.sendProtocolEvent("f75c70939984b339", eventParams.toString(), (byte[]) null, sTimeout);

            if (queryResult == null) {
                result = -2146696192;
                MLog.d("resmgr", "query app:" + appName + " is null");
                return "";
            }
            
            if (queryResult.error != 0) {
                result = queryResult.error;
                MLog.d("resmgr", "query app:" + appName + ", result.error:" + queryResult.error);
                return "";
            }

            if (StringTool.isEmpty(queryResult.properties)) {
                result = -2146695675;
                MLog.d("resmgr", "query app:" + appName + ", properties is null");
                return "";
            }
            
            // The properties may carry a version, which is used for the report, and a result,
            // where any non-zero value aborts the query.
            JSONObject prop = new JSONObject(queryResult.properties);

            if (prop.has("version")) {
                version = prop.getString("version");
            }
            
            if (prop.has("result")) {
                result = prop.getInt("result");
                if (result != 0) {
                    MLog.d("resmgr", "query app:" + appName + ", prop.result:" + result);
                    return "";
                }
            }
            
            byte[] bytes = queryResult.external;
            if (bytes == null) {
                result = -2146696193;
                MLog.d("resmgr", "query app:" + appName + ", external is null");
                return "";
            }

            // The external bytes are decoded with the default charset and must parse as JSON even
            // when key is null; otherwise the catch returns "".
            String content = new String(bytes);
            JSONObject jsonContent = new JSONObject(content);
            String fetch = content;
            // For example, content {"k":"v"} with key "k" returns "v", while a null key returns
            // the whole text.
            if (key != null) {
                // need fetch from content via 'key'
                if (!jsonContent.has(key)) {
                    result = -2146696194;
                    MLog.d("resmgr", "content not contain:" + key);
                    return "";
                }
                fetch = jsonContent.getString(key);
            }
            MLog.v("resmgr", typeName + ":" + key + " -> new error:" + queryResult.error + ", prop:" + queryResult.properties + ", data:" + fetch);
            return fetch;
        } catch (Exception e) {
            result = -2146696191;
            MLog.e("resmgr", e);
        } finally {
            //monitor event
            ContentMonitor.reportResourceEvent(result, version, "query", typeName);
        }
        
        return "";
    }
    
    /*======================================private methods==========================================*/
    /*
     * combine extra list & main list
     */
    private static void fillCheckList(JSONObject resultJson, JSONObject srcJson) {
        // A null source, such as an unparsed gray switch, or one without "pull" adds nothing.
        if (srcJson == null || !srcJson.has("pull")) {
            return;
        }

        try {
            JSONObject pullJson = srcJson.getJSONObject("pull");
            // An empty pull object gives null names, so the length call throws and is logged here.
            JSONArray appArray = pullJson.names();
            for (int i = 0; i < appArray.length(); ++i) {
                String appName = appArray.getString(i);
                // Every app value must be a JSON array, otherwise getJSONArray throws and stops
                // the remaining apps.
                resultJson.put(appName, pullJson.getJSONArray(appName));
            }
        } catch (Exception e) {
            MLog.e("resmgr", "edge resource manager fill check list exception", e);
        }
    }
    
    /*
     * try update an app
     * serverInfo = {app:{type:{"full":{"ts", "url", "option", "salt"}}}}
     */
    private static void updateApp(String appName, JSONObject localInfo, JSONObject serverInfo) {
        try {
            /*
             * serverInfo does not contain appName, return
             */
            if (!serverInfo.has(appName)) {
                MLog.d("resmgr", "edge resource manager update failed, not found: " + appName + " in server info");
                return;
            }            

            /*
             * get json object of app local & server info
             */
            JSONObject localAppInfo = localInfo.getJSONObject(appName);
            JSONObject serverAppInfo = serverInfo.getJSONObject(appName);
            // An app with an empty local object gives null names; the loop then throws and the
            // catch below logs it.
            JSONArray typeNames = localAppInfo.names();
            
            for (int i = 0; i < typeNames.length(); ++i) {
                /*
                 * get type name
                 */
                String typeName = typeNames.getString(i);
                
                /*
                 * serverAppInfo does not contain typeName, continue
                 */
                if (!serverAppInfo.has(typeName)) {
                    continue;
                }

                MLog.v("resmgr", "edge resource manager try update " + typeName);
                /*
                 * try update typeName
                 */
                updateAppType(appName, typeName, localAppInfo, serverAppInfo);
            }
        } catch(Exception e) {
            MLog.e("resmgr", "edge resource manager update app resource exception", e);
        }
    }

    /*
     * try update a typeName
     * serverAppInfo = {type:{"full":{"ts", "url", "option", "salt"}}}
     */
    private static void updateAppType(String appName, String typeName, JSONObject localAppInfo, JSONObject serverAppInfo) {
        try {
            if (!serverAppInfo.has(typeName)) {
                MLog.d("resmgr", "edge resource manager update failed, not found: " + typeName + " in server app info");
                return;
            }
            
            JSONObject localTypeInfo = localAppInfo.getJSONObject(typeName);
            JSONObject serverTypeInfo = serverAppInfo.getJSONObject(typeName);

            /*
             * local and server type info must both contain "full"
             */
            if (!localTypeInfo.has("full") || !serverTypeInfo.has("full")) {
                MLog.d("resmgr", "edge resource manager update failed, not found full");
                return;
            }
            
            /*
             * comparing full timestamps
             */
            JSONObject localFullInfo = localTypeInfo.getJSONObject("full");
            JSONObject serverFullInfo = serverTypeInfo.getJSONObject("full");
            if (!localFullInfo.has("ts") || !serverFullInfo.has("ts")) {
                MLog.d("resmgr", "edge resource manager update failed, not found ts");
                return;
            }
            
            String localFullTs = localFullInfo.getString("ts");
            String serverFullTs = serverFullInfo.getString("ts");
            
            /*
             * check this typeName may not be updated
             */
            if (serverFullTs.equals("0") || serverFullTs.equals(localFullTs)) {
                MLog.i("resmgr", "edge resource manager may not update app[" + appName + "], type[" + typeName 
                + "], local[" + localFullTs + "], server[" + serverFullTs + "]");
                return;
            }

            MLog.i("resmgr", "edge resource manager try update app[" + appName + "], type[" + typeName 
                + "], from local[" + localFullTs + "] to server[" + serverFullTs + "]");

            /*
             * try to update full
             */
            JSONObject typeInfo = serverFullInfo;
            
            /*
             * preliminary verification: check full event parameters
             */
            if (!typeInfo.has("url") || !typeInfo.has("salt") || !typeInfo.has("option")) {
                MLog.d("resmgr", "edge resource manager can not update app, missing params: " + typeInfo.toString());
                return;
            }
            
            /*
             * get url, salt and option
             */
            String url = typeInfo.getString("url");
            String salt = typeInfo.getString("salt");
            String option = typeInfo.getString("option");
            
            /*
             * ensure typeInfo.url, typeInfo.salt and typeInfo.option not empty
             */
            if (url.isEmpty() || salt.isEmpty() || option.isEmpty()) {
                MLog.d("resmgr", "edge resource manager can not update app, url: " + url + ", salt: " 
                                        + salt + "option: " + option);
                return;
            }
            
            /*
             * download data according to url
             */
            byte[] data = EdgeStorageUtils.readFileFromUrl(url);
            
            // -404 marks a failed download in the monitor report.
            int result = -404;
            if (data == null) {
                result = -404;
                MLog.d("resmgr", "edge resource manager download data failed");
            } else {
                /*
                 * try to update resource file
                 */
                result = ScpFrameworkEvents.updateResource(appName, typeName, salt, option, serverFullTs, data, sTimeout);
                MLog.i("resmgr", "edge resource manager update resource result: " + result);
            }

            //monitor event
            ContentMonitor.reportResourceEvent(result, serverFullTs, "update", typeName);

            // also refresh the stee_strategy resource
            updateStrategyResource();
        } catch(Exception e) {
            MLog.e("resmgr", "edge resource manager check download exception", e);
        }
    }
    
}
