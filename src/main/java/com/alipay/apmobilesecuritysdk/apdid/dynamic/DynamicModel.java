/*
 * Binds a JSON object holding the dynamic-detection configuration to public string fields using
 * fastjson, and accepts the object with either full or abbreviated keys. Typed getters and
 * predicates then decide which uploads apply. Numeric fields stay as strings and are parsed on
 * each read through StringTool, with defaults of 0 or -1 when a value is absent.
 */
package com.alipay.apmobilesecuritysdk.apdid.dynamic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@MpaasClassInfo(BundleName="android-phone-thirdparty-mobilesecuritysdk", ExportJarName="unknown", Level="framework", Product="安全")
public class DynamicModel
{
  /**
   * Each abbreviation pairs with a full key through getNameMap; dynamicData and resultType have no
   * abbreviation.
   */
  public static final String KEY_ABBR_ADYNAMIC_SWI = "s";
  public static final String KEY_ABBR_DEPENDENCY_MODE = "d";
  public static final String KEY_ABBR_DYNAMIC_CMD = "c";
  public static final String KEY_ABBR_DYNAMIC_CONFIG = "m";
  public static final String KEY_ABBR_DYNAMIC_EXPIRE = "e";
  public static final String KEY_ABBR_DYNAMIC_INTERVAL = "i";
  public static final String KEY_ABBR_DYNAMIC_NUM = "n";
  public static final String KEY_ABBR_DYNAMIC_OS = "o";
  public static final String KEY_ABBR_DYNAMIC_TRACE = "t";
  public static final String KEY_ABBR_OPERATION_TYPES = "ot";
  public static final String KEY_ABBR_VM_CODE = "vc";
  public static final String KEY_ABBR_VM_CODE64 = "v6";
  public static final String KEY_ADYNAMIC_SWI = "aDynamicSwi";
  public static final String KEY_DEPENDENCY_MODE = "dependencyMode";
  public static final String KEY_DYNAMIC_CMD = "dynamicCmd";
  public static final String KEY_DYNAMIC_CONFIG = "dynamicConfig";
  public static final String KEY_DYNAMIC_DATA = "dynamicData";
  public static final String KEY_DYNAMIC_EXPIRE = "dynamicExpire";
  public static final String KEY_DYNAMIC_INTERVAL = "dynamicInterval";
  public static final String KEY_DYNAMIC_NUM = "dynamicNum";
  public static final String KEY_DYNAMIC_OS = "os";
  public static final String KEY_DYNAMIC_TRACE = "dynamicTrace";
  public static final String KEY_OPERATION_TYPES = "operationTypes";
  public static final String KEY_RESULT_TYPE = "resultType";
  public static final String KEY_VM_CODE = "vmCode";
  public static final String KEY_VM_CODE64 = "vmCode64";
  /**
   * Command codes compared with getCmd; isApdidUpload accepts only 3 and 6.
   */
  public static final int MODE_APDID = 3;
  public static final int MODE_DVM = 5;
  public static final int MODE_DVM_APDID = 6;
  public static final int MODE_DVM_DJY = 10;
  public static final int MODE_DVM_DJYSIGN = 11;
  public static final int MODE_DVM_ENVID = 7;
  public static final int MODE_DYN = 0;
  public static final int MODE_ENVID = 4;
  public static final int MODE_MAPS = 2;
  public static final int MODE_VM = 1;
  /**
   * The map is built once under the class lock, and volatile lets readers that skip the lock see
   * the finished map.
   */
  private static volatile Map<String, String> ABBR_NAME_MAP = null;
  /**
   * These are the resultType values tested by isDynUpload and isApdidUpload.
   */
  private static final String TYPE_DYNAMIC = "dynamic";
  private static final String TYPE_MIX = "mix";

  @JSONField(name="aDynamicSwi")
  public String aDynamicSwi;

  @JSONField(name="dependencyMode")
  public String dependencyMode;

  @JSONField(name="dynamicCmd")
  public String dynamicCmd;

  @JSONField(name="dynamicConfig")
  public String dynamicConfig;

  @JSONField(name="dynamicData")
  public String dynamicData;

  @JSONField(name="dynamicExpire")
  public String dynamicExpire;

  @JSONField(name="dynamicInterval")
  public String dynamicInterval;

  @JSONField(name="dynamicNum")
  public String dynamicNum;

  @JSONField(name="dynamicTrace")
  public String dynamicTrace;

  /**
   * The field holds the raw fastjson array, and getOperationTypes returns this same reference.
   */
  @JSONField(name="operationTypes")
  public JSONArray operationTypes;

  @JSONField(name="os")
  public String os;

  @JSONField(name="resultType")
  public String resultType;

  @JSONField(name="vmCode")
  public String vmCode;

  @JSONField(name="vmCode64")
  public String vmCode64;

  // Maps abbreviated JSON keys to the full field names.
  private static Map<String, String> getNameMap()
  {
    if (ABBR_NAME_MAP == null)
      synchronized (DynamicModel.class)
      {
        if (ABBR_NAME_MAP == null)
        {
          Map<String, String> map = new HashMap<>();
          map.put("o", "os");
          map.put("t", "dynamicTrace");
          map.put("n", "dynamicNum");
          map.put("i", "dynamicInterval");
          map.put("s", "aDynamicSwi");
          map.put("c", "dynamicCmd");
          map.put("m", "dynamicConfig");
          map.put("e", "dynamicExpire");
          map.put("d", "dependencyMode");
          map.put("ot", "operationTypes");
          map.put("vc", "vmCode");
          map.put("v6", "vmCode64");
          ABBR_NAME_MAP = map;
        }
      }
    return ABBR_NAME_MAP;
  }

  /**
   * Returns null for a null or empty object, for an object with neither "dynamicTrace" nor "t",
   * and when binding throws. The full-key test runs first, so an object carrying both forms binds
   * only its full keys.
   */
  public static DynamicModel jsonObject2DynamicModel(JSONObject object)
  {
    DynamicModel model = null;
    if ((object != null) && (object.size() != 0))
    {
      try
      {
        if (object.containsKey("dynamicTrace"))
        {
          model = object.toJavaObject(DynamicModel.class);
        }
        else if (object.containsKey("t"))
        {
          // Abbreviated form: expand the keys before binding.
          JSONObject expandedObject = new JSONObject();
          Map<String, String> nameMap = getNameMap();
          Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
          while (iterator.hasNext())
          {
            Map.Entry<String, Object> entry = iterator.next();
            // Keys that are not in the map are dropped; for example,
            // {"t":"x","c":"3","resultType":"mix"} expands to
            // {"dynamicTrace":"x","dynamicCmd":"3"}, which loses resultType.
            if (nameMap.containsKey(entry.getKey()))
              expandedObject.put(nameMap.get(entry.getKey()), entry.getValue());
          }
          model = expandedObject.toJavaObject(DynamicModel.class);
        }
      }
      catch (Exception e)
      {
        // Binding failures are only logged, and the caller receives null instead of an exception.
        MLog.debug("djy_dy", "dynamicDetectingController: " + e);
      }
    }
    return model;
  }

  /**
   * A null resultType counts like "mix": dynamicCmd "6" with no resultType gives true, while
   * resultType "dynamic" gives false for any command.
   */
  public boolean isApdidUpload()
  {
    return ((this.resultType == null) || ("mix".equals(this.resultType))) && ((getCmd() == 3) || (getCmd() == 6));
  }

  /**
   * The switch and the interval both default to -1, so if either is missing this returns false;
   * unlike isApdidUpload, resultType must also be set.
   */
  public boolean isDynUpload()
  {
    return (getSwitch() > 0) && (getInterval() >= 0) && (("mix".equals(this.resultType)) || ("dynamic".equals(this.resultType)));
  }

  public int getCmd()
  {
    // The fallback of 0 given to StringTool.toInt is the MODE_DYN value.
    return StringTool.toInt(this.dynamicCmd, 0);
  }

  public String getCmdString()
  {
    return StringTool.safeString(this.dynamicCmd);
  }

  public int getExpire()
  {
    // A default of -1 lets callers test for >= 0 to tell a set value from an absent one.
    return StringTool.toInt(this.dynamicExpire, -1);
  }

  public int getInterval()
  {
    return StringTool.toInt(this.dynamicInterval, -1);
  }

  public JSONArray getOperationTypes()
  {
    return this.operationTypes;
  }

  public String getOs()
  {
    return StringTool.safeString(this.os);
  }

  public int getSwitch()
  {
    return StringTool.toInt(this.aDynamicSwi, -1);
  }

  public String getTrace()
  {
    return StringTool.safeString(this.dynamicTrace);
  }

  /**
   * This tests whether the command string is present, not its numeric value.
   */
  public boolean isDynamicCheck()
  {
    return !StringTool.isEmpty(this.dynamicCmd);
  }

  /**
   * isMapsUpload and isVmUpload use the same condition: the interval is 0 or more and the config
   * is non-empty.
   */
  public boolean isMapsUpload()
  {
    return (getInterval() >= 0) && (!StringTool.isEmpty(this.dynamicConfig));
  }

  public boolean isVmUpload()
  {
    return (getInterval() >= 0) && (!StringTool.isEmpty(this.dynamicConfig));
  }
}
