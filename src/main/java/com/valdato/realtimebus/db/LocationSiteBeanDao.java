/*
 * Maps LocationSiteBean objects to rows of an eight-column table keyed by an autoincrement _id.
 * bindValues copies an entity into statement parameters 1 to 8, and readEntity reads the columns
 * back from a cursor starting at a caller-given offset. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, so getKey and hasKey see it. Column order in Properties,
 * createTable, bindValues and readEntity must stay in step.
 */
package com.valdato.realtimebus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valdato.realtimebus.entity.LocationSiteBean;

/**
 * DAO for table "LOCATION_SITE_BEAN", as greenDAO's generator writes it.
*/
public class LocationSiteBeanDao extends AbstractDao<LocationSiteBean, Long> {

    public static final String TABLENAME = "LOCATION_SITE_BEAN";

    public static class Properties {
        /**
         * A property's ordinal is its cursor position relative to the offset, and ordinal plus one
         * is its bind index; for example Latitude has ordinal 4, is read at offset+4 and is bound
         * at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        /**
         * Primitive double, so it can never be null; the table declares it NOT NULL to match.
         */
        public final static Property Latitude = new Property(4, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        /**
         * Stored as INTEGER 1 or 0 rather than a native boolean.
         */
        public final static Property IsStart = new Property(7, boolean.class, "isStart", false, "IS_START");
    }

    /**
     * Has no session, so it is for use outside DaoSession.
     */
    public LocationSiteBeanDao(DaoConfig config) {
        super(config);
    }

    public LocationSiteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Name, address and city are nullable TEXT, the primitive fields NOT NULL; AUTOINCREMENT keeps
     * SQLite from reusing the id of a deleted row.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_SITE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NAME\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"CITY\" TEXT," +
                "\"LATITUDE\" REAL NOT NULL," +
                "\"LONGITUDE\" REAL NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"IS_START\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_SITE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationSiteBean entity) {
        // Statements are reused, so without clearing, a null field would keep the previous
        // entity's value; after clearing, an unbound parameter goes in as NULL.
        stmt.clearBindings();
        Long v1 = entity.getId();
        // A null id stays unbound, so on insert SQLite assigns the next key.
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.getName();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.getAddress();
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.getCity();
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
        stmt.bindLong(7, entity.getType());
        // true becomes 1 and false becomes 0, the form readEntity decodes.
        stmt.bindLong(8, entity.getIsStart() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationSiteBean entity) {
        stmt.clearBindings();
        Long v1 = entity.getId();
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.getName();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.getAddress();
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.getCity();
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIsStart() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocationSiteBean readEntity(Cursor cursor, int offset) {
        LocationSiteBean entity = new LocationSiteBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocationSiteBean entity, int offset) {
        // The offset lets this entity's columns sit after others in a joined cursor; with offset
        // 3, the name is read from column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check, since the table declares these columns NOT NULL.
        entity.setLatitude(cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        // Any nonzero stored value reads as true.
        entity.setIsStart(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LocationSiteBean entity, long rowId) {
        // rowId is the id SQLite chose on insert; storing it lets a later update or delete of this
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocationSiteBean entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocationSiteBean entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that it may write the generated key back through
        // updateKeyAfterInsert.
        return true;
    }

}
