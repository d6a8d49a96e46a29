/*
 * Keeps the SDK's settings in one private preferences file, looked up on each call from the
 * context held in PandaMediaManager.mContext. When that context is null, writes are dropped and
 * reads return the default. Writes choose the typed putter from the value's runtime type, and
 * reads choose the typed getter from the default's type. A key must therefore be read with a
 * default of the type it was written with, or the typed getter throws ClassCastException.
 */
package com.lanmevik.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmevik.media.PandaMediaManager;

/**
 * The SDK's settings, kept in its own SharedPreferences file. The type of the default (or of the
 * value) picks the typed getter or setter; before PandaMediaManager.init the default is returned.
 */
public class PandaSharedPreference {
    private static final String FILE = "panda_media_sp";

    private static SharedPreferences sp() {
        Context context = PandaMediaManager.mContext;
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Any type other than Long, Integer, Boolean or Float is saved as its String.valueOf text, so
     * a Double 1.5 is stored as "1.5" and needs a String default to read back. A null value stores
     * a null string, which removes the key.
     */
    public static void putData(String key, Object value) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /**
     * Returns the boxed value for callers to cast; a null default reads the key as a string with a
     * null fallback.
     */
    public static Object getData(String key, Object defValue) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return defValue;
        }
        if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
