/*
 * Wraps Android SharedPreferences in static put/get helpers, so callers pass a Context and a key
 * instead of handling the preferences object and editor. Generic typed methods use the file named
 * by PREFERENCE_NAME, while the Bag, ZX, Wx, FG, Zfb and News variants each use their own file, so
 * equal keys in different files never collide. A second group hardcodes keys from PreferenceKeys
 * into the "zx" and "bag" files. Each put opens the file, edits one entry and commits at once,
 * returning whether the write succeeded. Each get falls back to a default when the key is absent.
 */
package com.valdato.realtimebus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesUtils {

	/**
	 * Every generic method resolves the file name from this field on each call, and the field is
	 * not final, so assigning it sends later calls to another file.
	 */
	public static String PREFERENCE_NAME = "com.ssfk.ssfk_preferences";


	// 新闻
	private static final String NEWS = "news";
	// 资讯
	private static final String ZX = "zx";
	// FG
    private static final String FG = "fg";
    // 微信
    private static final String WEIXIN = "weixin";
    // 支付宝
    private static final String ZFB = "ZFB";
    // 包(一般常用来做 是否提示版本更新)
    private static final String BAG = "bag";
    // 第一次
    private static final String FIRST = "first";

	/** 省 */
	public static final String PREFERENCE_KEY_PROVINCE = "preference_key_province";
	/** 市 */
	public static final String PREFERENCE_KEY_CITY = "preference_key_city";
	/** 区县 */
	public static final String PREFERENCE_KEY_AREA = "preference_key_area";
	/** 街道 */
	public static final String PREFERENCE_KEY_STREET = "preference_key_street";

	/**
	 * 保存数据
	 */
	public static boolean putString(Context ctx, String key, String value) {
		// commit writes synchronously on the calling thread and returns false if the write failed.
		// One key is changed per call, so related values saved by two calls are not atomic
		// together.
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString(key, value);
		return ed.commit();
	}

	/**
	 * 保存数据
	 */
	public static boolean putBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(key, value);
		return ed.commit();
	}

	/**
	 * A missing key yields null here, so callers must handle null rather than an empty string.
	 */
	public static String getString(Context ctx, String key) {
		return getString(ctx, key, null);
	}

	/**
	 * 获取保存的数据
	 */
	public static String getString(Context ctx, String key, String defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	/**
	 * A stored false and an absent key both return false; use containsKey to tell them apart.
	 */
	public static boolean getBoolean(Context ctx, String key) {
		return getBoolean(ctx, key, false);
	}

	/**
	 * 获取保存的数据
	 */
	public static boolean getBoolean(Context ctx, String key,
			boolean defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

	/**
	 * Checks only the default file; keys written by the ZX, Bag or other named-file helpers are
	 * not seen here.
	 */
	public static boolean containsKey(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * The default is -1, so a stored -1 looks the same as a missing key. The same holds for
	 * getLong and getInt below.
	 */
	public static float getFloat(Context ctx, String key) {
		return getFloat(ctx, key, -1);
	}

	public static boolean putFloat(Context ctx, String key, float value) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putFloat(key, value);
		return ed.commit();
	}

	public static float getFloat(Context ctx, String key, float defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getFloat(key, defaultValue);
	}

	public static long getLong(Context ctx, String key) {
		return getLong(ctx, key, -1);
	}

	public static boolean putLong(Context ctx, String key, long value) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putLong(key, value);
		return ed.commit();
	}

	public static long getLong(Context ctx, String key, long defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong(key, defaultValue);
	}

	public static int getInt(Context ctx, String key) {
		return getInt(ctx, key, -1);
	}

	public static boolean putInt(Context ctx, String key, int value) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putInt(key, value);
		return ed.commit();
	}

	public static int getInt(Context ctx, String key, int defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	/**
	 * Uses the "zx" file, which also holds the order number, pay money, zip flag and the four
	 * order-state flags written by the fixed-key methods below.
	 */
	public static boolean putZXBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(ZX,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(key, value);
		return ed.commit();
	}

	public static boolean getZXBoolean(Context ctx, String key,
			boolean defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(ZX,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

    /**
     * Shares the "bag" file with the version-reminder methods, so a call with
     * KEY_REMINDVERSIONUPDATE or KEY_REMINDVILIDTIME changes the same entry they use.
     */
    public static boolean putBagBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(BAG,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(key, value);
        return ed.commit();
    }

    public static boolean getBagBoolean(Context ctx, String key,
                                      boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(BAG,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Writes to "zx" under a fixed key. A later call overwrites the previous number, so only one
     * order number is kept.
     */
    public static boolean saveOrderListOrderNo(Context ctx,String orderNo){
        SharedPreferences sp = ctx.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString(PreferenceKeys.KEY_ORDERLISTORDERNO, orderNo);
        return ed.commit();
    }

    public static String getOrderListOrderNo(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        // Defaults to an empty string, not null, unlike the generic getString.
        return sp.getString(PreferenceKeys.KEY_ORDERLISTORDERNO,"");
    }

    /**
     * The parameter holds the pay amount despite its name. It is stored as a float under
     * KEY_ORDERLISTPAYMONEY.
     */
    public static boolean saveOrderListPayMoney(Context ctx,float orderNo){
        SharedPreferences sp = ctx.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putFloat(PreferenceKeys.KEY_ORDERLISTPAYMONEY, orderNo);
        return ed.commit();
    }

    public static float getOrderListPayMoney(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, whereas the generic getFloat defaults to -1.
        return sp.getFloat(PreferenceKeys.KEY_ORDERLISTPAYMONEY,0);
    }

	public static boolean saveZIP(Context ctx, boolean isZip) {
		SharedPreferences sp = ctx.getSharedPreferences(ZX,
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(PreferenceKeys.KEY_ISZIP, isZip);
		return ed.commit();
	}
	
	public static boolean getZIP(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(ZX,
				Context.MODE_PRIVATE);
		// Reads false until saveZIP has stored a value.
		return sp.getBoolean(PreferenceKeys.KEY_ISZIP, false);

	}
	
	/**
	 * The "weixin" file is separate from the default and "zx" files, so the same key here holds
	 * its own value.
	 */
	public static boolean putWxBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(
				WEIXIN, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(key, value);
		return ed.commit();
	}

	public static boolean getWxBoolean(Context ctx, String key,
			boolean defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(
				WEIXIN, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

	/**
	 * Uses the "fg" file; its entries are independent of the same keys in other files.
	 */
	public static boolean putFGBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(
				FG, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(key, value);
		return ed.commit();
	}

	public static boolean getFGBoolean(Context ctx, String key,
			boolean defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(
				FG, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}


	/**
	 * Uses the "ZFB" file. The name is in upper case, and file names are case-sensitive, so a
	 * lowercase name would open a different file.
	 */
	public static boolean putZfbBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(
				ZFB, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(key, value);
		return ed.commit();
	}

	public static boolean getZfbBoolean(Context ctx, String key,
			boolean defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(
				ZFB, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

    /**
     * Uses the "news" file, with the same put/commit pattern as the other named-file helpers.
     */
    public static boolean putNewsBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(
                NEWS, Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(key, value);
        return ed.commit();
    }

    public static boolean getNewsBoolean(Context ctx, String key,
                                         boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(
                NEWS, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static boolean putWaitSendBoolean(Context ctx, boolean value) {
        // Writes KEY_WAITSEND into "zx", which is the same entry that putZXBoolean(ctx,
        // KEY_WAITSEND, ...) would change.
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(PreferenceKeys.KEY_WAITSEND, value);
        return ed.commit();
    }

    public static boolean getWaitSendBoolean(Context ctx,
                                               boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        return sp.getBoolean(PreferenceKeys.KEY_WAITSEND, defaultValue);
    }

    /**
     * Same pattern as the wait-send flag, with KEY_WAITRECEIVE in "zx"; the caller supplies the
     * default when reading.
     */
    public static boolean putWaitReceiveBoolean(Context ctx, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(PreferenceKeys.KEY_WAITRECEIVE, value);
        return ed.commit();
    }

    public static boolean getWaitReceiveBoolean(Context ctx,boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        return sp.getBoolean(PreferenceKeys.KEY_WAITRECEIVE, defaultValue);
    }

    /**
     * Stores the back-order flag in "zx"; nothing else in this class clears it apart from writing
     * false.
     */
    public static boolean putBackOrderBoolean(Context ctx, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(PreferenceKeys.KEY_BACKORDER, value);
        return ed.commit();
    }

    public static boolean getBackOrderBoolean(Context ctx,boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        return sp.getBoolean(PreferenceKeys.KEY_BACKORDER, defaultValue);
    }

    /**
     * Stores the prepared-order flag in "zx" under KEY_PREPAREDORDER.
     */
    public static boolean putPreparedOrderBoolean(Context ctx, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(PreferenceKeys.KEY_PREPAREDORDER, value);
        return ed.commit();
    }

    public static boolean getPreparedOrderBoolean(Context ctx,boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.ZX,
                Context.MODE_PRIVATE);
        return sp.getBoolean(PreferenceKeys.KEY_PREPAREDORDER, defaultValue);
    }

    /**
     * 是否提醒版本更新
     */
    public static boolean putRemindVersionUpdate(Context ctx, boolean isRemind) {
        // Stores the reminder flag in the "bag" file; getRemindVersionUpdate returns false until
        // this is called.
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.BAG,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean(PreferenceKeys.KEY_REMINDVERSIONUPDATE, isRemind);
        return ed.commit();
    }

    /**
     * 是否提醒版本更新
     */
    public static boolean getRemindVersionUpdate(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.BAG,
                Context.MODE_PRIVATE);
        return sp.getBoolean(PreferenceKeys.KEY_REMINDVERSIONUPDATE, false);
    }

    /**
     * 提醒版本更新的有效时间
     */
    public static boolean putRemindVilidTime(Context ctx, long vilidTime) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.BAG,
                Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        // A positive time is moved one week ahead: 7*24*60*60*1000 = 604,800,000 ms, which is
        // computed in int without overflow and then added as a long. For example, 1,000,000 is
        // stored as 605,800,000.
        if (vilidTime > 0) {
            ed.putLong(PreferenceKeys.KEY_REMINDVILIDTIME, vilidTime + 7 * 24 * 60 * 60 * 1000);
        } else {
            // Zero or a negative value is stored unchanged, with no week added.
            ed.putLong(PreferenceKeys.KEY_REMINDVILIDTIME, vilidTime);
        }
        return ed.commit();
    }

    /**
     * 提醒版本更新的有效时间
     */
    public static long getRemindVilidTime(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PreferencesUtils.BAG,
                Context.MODE_PRIVATE);
        // When nothing is stored, the default is the current time, taken at each call, so an unset
        // valid time always reads as now.
        return sp.getLong(PreferenceKeys.KEY_REMINDVILIDTIME, System.currentTimeMillis());
    }

}
