/*
 * Holds the key names under which PreferencesUtils writes values to SharedPreferences and reads
 * them back. The string values, not the constant names, are what sit on disk, so changing a value
 * leaves data saved under the old value unreachable.
 */
package com.valdato.realtimebus.util;

public class PreferenceKeys {

    public static final String KEY_USERID = "key_userId";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_APPTYPE = "app_type";
    public static final String KEY_ISFIRST_ENTER = "key_isfirst_enter"; //判断APP是否是第一次启动
    public static final String KEY_PATH_ZIP = "key_path_zip";
    public static final String ADV_IMAGE_CACHE = "adv_image_cache";
    public static final String THEME_ZIP_CACHE = "theme_zip_cache";

    public static final String KEY_REMEMBERACCOUNT = "key_rememberaccount";

    public static final String KEY_USERNAME = "key_username";
    /**
     * PreferencesUtils stores these four flags as booleans in its "zx" file, not in the default
     * file, so the generic getBoolean with these keys reads a different entry.
     */
    public static final String KEY_BACKORDER = "key_backorder";
    public static final String KEY_PREPAREDORDER = "key_preparedorder";
    public static final String KEY_WAITRECEIVE = "key_waitreceive";
    public static final String KEY_WAITSEND = "key_waitsend";


    /**
     * Both order keys live in the "zx" file: the order number is stored as a String and the pay
     * money as a float.
     */
    public static final String KEY_ORDERLISTORDERNO = "key_orderlistorderno";
    public static final String KEY_ORDERLISTPAYMONEY = "key_orderlistpaymoney";

    public static final String KEY_ALL_COUNTRY = "key_all_country";
    public static final String KEY_SYSTEM_PARAMS = "key_system_params";   //系统参数缓存

    /**
     * Only the key name is defined here; what is stored under it is decided wherever putString or
     * a similar method is called with it.
     */
    public static final String KEY_SECRET = "key_secret";  //密钥的key
    public static final String KEY_VALUE_ORDER = "key_value_order";  // order的key
    public static final String KEY_HOME_ALTER = "key_home_alter";  // 弹框

    public static final String KEY_USERINFO = "key_userinfo";
    public static final String KEY_ISZIP = "key_iszip";

    /**
     * No shown method reads or writes this key, so its file and value type are set by the caller.
     */
    public static final String KEY_CONNECT_DEVICE_MAC = "key_connect_device_mac";

    /**
     * 是否提醒版本更新
     */
    public static final String KEY_REMINDVERSIONUPDATE = "key_remindversionupdate";

    /**
     * 提醒版本更新的有效时间，即当前保存的 时间+一星期
     */
    public static final String KEY_REMINDVILIDTIME = "key_remindvilidtime";


}
