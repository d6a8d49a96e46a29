// Replacement for OkGo 3.x (not served here): keeps cookies in an SQLite table so they outlive the process.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final SQLiteOpenHelper helper;

    public DBCookieStore(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "okgo_cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE cookie (name TEXT, domain TEXT, path TEXT, value TEXT,"
                        + " PRIMARY KEY (name, domain, path))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        for (Cookie c : cookies) {
            if (c.expiresAt() < now) {
                db.delete("cookie", "name = ? AND domain = ? AND path = ?",
                        new String[]{c.name(), c.domain(), c.path()});
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("name", c.name());
            values.put("domain", c.domain());
            values.put("path", c.path());
            values.put("value", c.toString());
            db.insertWithOnConflict("cookie", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored cookies that go with a request to this URL; expired ones are dropped. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<String[]> expired = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        try (Cursor cursor = db.query("cookie", new String[]{"name", "domain", "path", "value"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String domain = cursor.getString(1);
                String path = cursor.getString(2);
                HttpUrl origin = HttpUrl.parse("https://" + domain + path);
                Cookie c = origin == null ? null : Cookie.parse(origin, cursor.getString(3));
                if (c == null || c.expiresAt() < now) {
                    expired.add(new String[]{cursor.getString(0), domain, path});
                } else if (c.matches(url)) {
                    result.add(c);
                }
            }
        }
        for (String[] key : expired) db.delete("cookie", "name = ? AND domain = ? AND path = ?", key);
        return result;
    }
}
