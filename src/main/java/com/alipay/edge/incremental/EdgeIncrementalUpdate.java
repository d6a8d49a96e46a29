/*
 * Applies a synced payload whose handling is chosen by mode. Mode 0 is a versioned rule update.
 * Mode 1 finds the entry whose version list holds the running app version and treats its config as
 * mode 0. Mode 2 is a resource JSON with an optional tscenter part, and mode 3 is a list of op
 * records for resource update or delete. The versioned path reads the current rule version from
 * the SecStore cache, picks a patch URL keyed by that version or falls back to "full", downloads
 * the data, checks the trailing signature with a salt, and then does a full update or a patch
 * through EdgeNativeBridge. Most failures are logged or reported to Mdap and then dropped.
 */
package com.alipay.edge.incremental;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.collector.ApplicationCollector;
import com.alipay.apmobilesecuritysdk.tool.encode.Base64Encode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.applist.AppListUpdateHandle;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.edge.utils.Constant;
import com.alipay.edge.utils.EdgeStorageUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         <p>
 *         <h3>增量更新</h3>
 *         </p>
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-thirdparty-mobilesecuritysdk", Product = "安全", Level = "framework")
public class EdgeIncrementalUpdate
{
    // dispatch sync value by mode
    public static void dispatchSync(final Context context, final String syncValue, final String keyValue, int mode)
    {
        // Any Throwable from a handler is swallowed here, so callers never see a sync failure.
        try
        {

            // A blank value is reported but dispatch still goes on; each handler then rejects it
            // itself (for mode 0 the JSON parse throws and the method returns).
            if (StringTool.isBlank(syncValue))
            {
                // data error
                Mdap.logEdgeSyncUpdateData("syncValueIsBlank", 15001);
                MLog.warn("edge", "syncValue is " + syncValue);
            }
            MLog.info("edge", "syncValue " + syncValue + " type " + mode);
            // Unknown modes are ignored without logging.
            switch (mode)
            {
                case 0:
                    applyVersionedConfig(context, syncValue);
                    break;
                case 1: //app_list update
                    applyAppMatchedConfig(context, syncValue);
                    break;
                case 2: //resource update
                    // keyValue reaches the resource handlers as "type" and is used there only in a
                    // debug log.
                    applyResourceUpdate(context, keyValue, syncValue);
                    break;
                case 3: //dynamic resource ops
                    applyResourceOps(context, keyValue, syncValue);
                    break;
                default:
                    break;

            }
            
            
            
        }
        catch (Throwable e)
        {
            // do not need to do anything
        }

    }

    /**
     * by app to match version & app_name will update lua
     * 
     * @param context
     * @param syncValue
     */
    private static void applyAppMatchedConfig(Context context, String syncValue)
    {

        if (StringTool.isBlank(syncValue))
        {
            // data error
            MLog.warn("edge", "syncValue is null");
            return;
        }

        try
        {
            // Expected shape: an array of objects, each with a "config" object and an
            // "app.android" object that maps the package key to an array of version strings.
            JSONArray syncValueArray = new JSONArray(syncValue);
            // The first entry with a matching version wins; the outer loop stops right after it is
            // applied.
            for (int i = 0; i < syncValueArray.length(); i++)
            {
                // A malformed entry throws inside this try and is skipped, so later entries are
                // still tried.
                try
                {
                    final JSONObject obj = syncValueArray.getJSONObject(i);
                    JSONObject config = obj.getJSONObject("config"); // lua config
                    JSONObject app = obj.getJSONObject("app").getJSONObject("android"); // app info
                    final JSONArray appVersionsArray = app.getJSONArray("com.eg.android.AlipayGphone");
                    String currAppVersion = ApplicationCollector.getAppVersion(context);
                    MLog.info("edge", "currAppVersion " + currAppVersion);
                    boolean match = false;
                    for (int j = 0; j < appVersionsArray.length(); j++)
                    {
                        final String appVersion = appVersionsArray.getString(j);
                        if (appVersion.equals(currAppVersion))
                        {
                            MLog.info("edge", currAppVersion + " is match");
                            // The config object is turned back into a string and parsed again by
                            // applyVersionedConfig.
                            applyVersionedConfig(context, config.toString());
                            match = true;
                            break;
                        }

                    }
                    if (match)
                    {
                        break;
                    }
                }
                catch (Throwable e)
                {
                    // do nothing if error append to next

                }
                // Logged for every entry that did not match, including entries that threw; a
                // matched entry breaks out before this line.
                MLog.info("edge", "not match appName & appVersion @ " + i + " obj");
            }

        }
        catch (Throwable e)
        {
            MLog.warn("edge", e.getMessage());
        }

    }

    /**
     * by version field to update lua
     * 
     * @param context
     * @param syncValue
     */
    private static void applyVersionedConfig(Context context, String syncValue)
    {
        if (context == null)
        {
            Mdap.logEdgeSyncUpdateData("syncValueIsBlank", 15002);
            MLog.warn("edge", "ctx is null");
        }

        // With no cached rule version there is nothing to patch from, so "full" is used as the
        // base key.
        String currLuaVersion = SecStoreNativeBridge.getCache("inner_rule_version");
        if (StringTool.isBlank(currLuaVersion))
        {
            currLuaVersion = "full";
        }
        String targetVersion = null;
        String url = null;
        try
        {
            // Payload holds "version" as the target plus keys that map a base version (or "full")
            // to a URL. With current "v1" and {"version":"v3","v1":u1,"full":u2} the URL is u1 and
            // the salt "v1_v3"; with current "v2" it falls back to u2 and the salt "v3".
            final JSONObject jsonObject = new JSONObject(syncValue);
            if (jsonObject.has("version"))
            {
                targetVersion = jsonObject.getString("version");
            }
            if (StringTool.isBlank(targetVersion))
            {
                MLog.warn("edge", "targetVersion is NULL");
                return;
            }
            MLog.info("edge", "currLuaversion:" + currLuaVersion + "targetVersion:" + targetVersion);
            // Already at the target version, so nothing is downloaded.
            if (targetVersion.equals(currLuaVersion))
            {
                // 已是最新
                MLog.info("edge", "currLuaVersion " + currLuaVersion + " is equal targetVersion");
                return;
            }
            else if (jsonObject.has(currLuaVersion))
            {

            }
            else
            {
                // No patch exists for the current version, so a full download is the only option;
                // without a "full" key the update is abandoned.
                currLuaVersion = "full"; // only full
                if (jsonObject.has(currLuaVersion))
                {
                }
                else
                {
                    MLog.warn("edge", "syncValue not has " + currLuaVersion);
                    Mdap.logEdgeSyncUpdateData("syncValueNotHascurrLuaVersion", 15003);
                    return;
                }

            }

            url = jsonObject.getString(currLuaVersion);

        }
        catch (Throwable e)
        {
            // data error
            MLog.warn("edge", e.getMessage());
            return;
        }

        String salt = null; // 根据全量 or 增量进行对应的加盐
        // The salt ties the signature to the exact transition: the target version alone for a full
        // package, "base_target" for a patch.
        if ("full".equals(currLuaVersion))
        {
            salt = targetVersion;

        } else
        {
            salt = currLuaVersion + "_" + targetVersion;
        }

        // download
        MLog.warn("edge", "url:" + url + "targetVersion" + targetVersion + "salt:" + salt);

        // Any blank value silently skips the download.
        if (StringTool.isBlank(url) || StringTool.isBlank(targetVersion) || StringTool.isBlank(salt))
        {
            // data error
        }
        else
        {

            // currLuaVersion is passed on because downloadAndVerifyResource uses it to choose
            // between a full update and a patch.
            downloadAndVerifyResource(currLuaVersion, targetVersion, salt, url);
        }

    }

    private static void applyResourceOps(Context context, String type, String value)
    {
        if(StringTool.isBlank(value))
        {
            MLog.warn("content", "on resource sync error: resource data is empty");
            return ;
        }
        if(context == null)
        {
            MLog.warn("content", "on resource sync error: null ctx");
            return ;
        }
            
        MLog.debug("content", "update type:" + type + ", value: " + value);
        
        try {
            // When the resource manager is disabled, the whole batch is ignored.
            if(!EdgeResourceManager.isEnabled())
            {
                return;
            }
            JSONArray jsonArray = new JSONArray(value);
            // One invalid record returns early and drops the rest of the batch; records already
            // handled stay applied.
            for(int i = 0 ; i < jsonArray.length(); ++i)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject == null || !jsonObject.has("op"))
                {
                    MLog.warn("content", "on resource sync error: has null param, valve:" + value);
                    return ;
                }
                String opStr = jsonObject.getString("op");
                if(StringTool.isBlank(opStr))
                {
                    MLog.warn("content", "on resource sync error: has empty param, valve:" + value);
                    return ;
                }
                
                // Op "1" updates and op "2" deletes; any other op value is skipped without a log.
                if(opStr.equals("1"))
                {
                    //update
                    EdgeResourceManager.checkResourceUpdate(new JSONObject());
                    // Needs all six fields to be non-blank, otherwise null comes back and the
                    // batch stops.
                    JSONObject updateObject = buildFullUpdateObject(jsonObject);
                    if(updateObject == null)
                    {
                        MLog.warn("content", "on resource sync error: has empty param, valve:" + value);
                        return ;
                    }
                    
                    // Each record is applied as a full update for a single biz and type, wrapped
                    // in the nested form that buildFullUpdateObject produces.
                    EdgeResourceManager.updateResources(updateObject);
                }
                else if(opStr.equals("2"))
                {
                    //delete
                    JSONObject updateObject = buildVersionObject(jsonObject);
                    if(updateObject == null)
                    {
                        MLog.warn("content", "on resource sync error: has empty param, valve:" + value);
                        return ;
                    }
                    // A delete receives only biz, type and version.
                    EdgeResourceManager.deleteResource(updateObject);
                }
            }
        } catch (Exception e) {
            MLog.warn("edge", "on resource sync exception: " + e.getMessage());
        }
    }
    
    private static void applyResourceUpdate(Context context, String type, String value)
    {
        if(StringTool.isBlank(value))
        {
            MLog.warn("content", "on resource sync error: resource data is empty");
            return ;
        }
        if(context == null)
        {
            MLog.warn("content", "on resource sync error: null ctx");
            return ;
        }
            
        MLog.debug("content", "update type:" + type + ", value: " + value);
        
        try {
            // The value must be a JSON object; a parse failure is caught below and logged.
            JSONObject jsonObject = new JSONObject(value);
            
            //update tscenter
            if(jsonObject.has("tscenter")){
                // The tscenter string goes to the app-list handler; a non-zero result is reported
                // to Mdap but does not stop the content update.
                int ret = AppListUpdateHandle.update(context, jsonObject.getString("tscenter"));
                //mdap
                if(ret != 0){
                    Mdap.logEdgeResourceUpdate("tscenter", ret);
                }
            }
            // update content
            if(EdgeResourceManager.isEnabled()){
                // The whole object, tscenter key included, is passed on.
                EdgeResourceManager.updateResources(jsonObject);
            }
        } catch (Exception e) {
            MLog.warn("edge", "on resource sync exception: " + e.getMessage());
        }
    }
    
    private static JSONObject buildVersionObject(JSONObject jsonObject)
    {
        // copies biz, type and version into a new object
        try {
            // Null tells applyResourceOps to abort the batch.
            if(jsonObject == null || !jsonObject.has("biz") || !jsonObject.has("type") || !jsonObject.has("version"))
            {
                return null;
            }
            String biz = jsonObject.getString("biz");
            String type = jsonObject.getString("type");
            String version = jsonObject.getString("version");
            if(StringTool.isBlank(biz) || StringTool.isBlank(type) || StringTool.isBlank(version))
            {
                return null;
            }
            
            // A new object is built so that only these three fields reach deleteResource.
            JSONObject result = new JSONObject();
            result.put("biz", biz);
            result.put("type", type);
            result.put("version", version);
            
            return result;
            
        } catch (Exception e) {
            MLog.warn("edge", "on resource sync exception: " + e.getMessage());
        }
        return null;
    }
    
    private static JSONObject buildFullUpdateObject(JSONObject jsonObject)
    {
        // builds {biz:{type:{"full":{"ts":version,"salt":salt,"url":url,"option":option}}}}
        try {
            if(jsonObject == null || !jsonObject.has("biz") || !jsonObject.has("type") || 
                    !jsonObject.has("salt") || !jsonObject.has("version") || !jsonObject.has("url") 
                    || !jsonObject.has("option"))
            {
                return null;
            }
            String biz = jsonObject.getString("biz");
            String type = jsonObject.getString("type");
            String salt = jsonObject.getString("salt");
            String version = jsonObject.getString("version");
            String url = jsonObject.getString("url");
            String option = jsonObject.getString("option");
            if(StringTool.isBlank(biz) || StringTool.isBlank(type) || StringTool.isBlank(salt) || StringTool.isBlank(version) 
                    || StringTool.isBlank(url) || StringTool.isBlank(option))
            {
                return null;
            }
            
            // The record's "version" is stored under "ts"; for example
            // {"biz":"b","type":"t","version":"5",...} becomes
            // {"b":{"t":{"full":{"ts":"5",...}}}}.
            JSONObject content = new JSONObject();
            content.put("ts", version);
            content.put("salt", salt);
            content.put("url", url);
            content.put("option", option);
            
            JSONObject fullObject = new JSONObject();
            fullObject.put("full", content);
            
            JSONObject typeObject = new JSONObject();
            typeObject.put(type, fullObject);
            
            JSONObject bizObject = new JSONObject();
            bizObject.put(biz, typeObject);
            
            return bizObject;
            
        } catch (Exception e) {
            MLog.warn("edge", "on resource sync exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * 下载资源, 校验签名后进行全量或增量更新
     * 
     * @param currLuaVersion
     * @param targetVersion
     * @param salt
     * @param url
     */
    private static void downloadAndVerifyResource(String currLuaVersion, String targetVersion, String salt,
            String url)
    {
        if (targetVersion == null)
        {
            MLog.warn("edge", "targetVersion is null");
        }
        try
        {
            // A null result from the download ends the update here.
            byte[] edgeData = EdgeStorageUtils.readFileFromUrl(url);

            if (edgeData == null)
            {
                MLog.warn("edge", "edgeData is null");
                return;
            }

            // Only logged; processing goes on with the short data.
            if (edgeData.length < 10)
            {
                MLog.warn("edge", "edgeData.length is less 10");
            }

            // last 33 bytes are the signature
            byte[] edge = new byte[edgeData.length - 33];

            // Split of the download: 100 bytes gives a 67-byte payload and a 33-byte signature.
            // With fewer than 33 bytes the array size is negative, and that exception is caught
            // and logged at the end.
            byte[] sign = new byte[33];

            // The salt's bytes, in the platform default charset, are the key for the signature
            // check.
            byte[] key = salt.getBytes();

            System.arraycopy(edgeData, 0, edge, 0, edge.length);

            System.arraycopy(edgeData, edge.length, sign, 0, sign.length);
            // 校验签名
            boolean signResult = false;
            // The signature is checked over the payload bytes only, without the trailing
            // signature.
            signResult = SecEncryptNativeBridge.checkSignSaltByte(edge, sign, key);
            if (signResult)
            {
                MLog.info("edge", "signResult ok");
            }
            else
            {
                MLog.warn("edge", "signResult err");
                return;
            }

            // The full path passes the stripped payload; the patch path instead wraps the whole
            // download, signature included.
            if ("full".equals(currLuaVersion))
            {
                // need full update
                MLog.info("edge", "全量更新");
                EdgeNativeBridge.updateResource(edge, Constant.RESOURCE_KEY, Constant.UPDATE_MODE);

                Mdap.logEdgeSyncUpdateData("updateResource", 0);
                MLog.info("edge", "全量更新 完成");
            }

            else
            {
                MLog.info("edge", "增量更新");

                JSONObject patchObj = new JSONObject();
                patchObj.put("salt", salt);

                // The complete download, trailing 33 bytes included, is Base64-encoded into the
                // patch JSON next to the salt.
                String dataPatchString = Base64Encode.encode(edgeData);
                patchObj.put("data", dataPatchString);

                byte[] patchContent = patchObj.toString().getBytes();

                // rc 0 means the patch succeeded; any other value is logged and reported with that
                // code.
                int rc = EdgeNativeBridge.patchResource(patchContent, Constant.RESOURCE_KEY);
                if (rc == 0)
                {
                    MLog.info("edge", "patchResource succ");
                    Mdap.logEdgeSyncUpdateData("patchResourceOk", rc);
                }
                else
                {
                    MLog.warn("edge", "patchResource failed rc " + rc);
                    Mdap.logEdgeSyncUpdateData("patchResourceFailed", rc);
                }
                MLog.info("edge", "增量更新 完成");

            }
            // debug
            MLog.info("edge",
                    "currLuaVersion:" + SecStoreNativeBridge.getCache("inner_rule_version"));

        }
        catch (Throwable e)
        {
            // Download, signature, JSON and native errors all end here and are only logged.
            MLog.printException("edge", e);
        }

    }

}
