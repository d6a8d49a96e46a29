/*
 * Maps LocationStation objects to a seven-column table keyed by an autoincrement _id, with the
 * same read and write path as the other DAOs. bindValues fills parameters 1 to 7 in Properties
 * order, readEntity reads the same columns from a cursor offset, and an insert writes the new row
 * id back into the entity. Changing a column means editing Properties, createTable, both
 * bindValues overloads and readEntity together.
 */
package com.valdato.realtimebus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valdato.realtimebus.entity.LocationStation;

/**
 * DAO for table "LOCATION_STATION", as greenDAO's generator writes it.
*/
public class LocationStationDao extends AbstractDao<LocationStation, Long> {

    public static final String TABLENAME = "LOCATION_STATION";

    public static class Properties {
        /**
         * Ordinal equals cursor position from the offset and ordinal plus one equals bind index;
         * IsChoose, ordinal 6, is bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StationName = new Property(1, String.class, "stationName", false, "STATION_NAME");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        /**
         * Kept as INTEGER 0 or 1 in the IS_CHOOSE column.
         */
        public final static Property IsChoose = new Property(6, boolean.class, "isChoose", false, "IS_CHOOSE");
    }

    /**
     * Has no session, so it is for use outside DaoSession.
     */
    public LocationStationDao(DaoConfig config) {
        super(config);
    }

    public LocationStationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only the station name and city may be NULL; the coordinates, type and flag are NOT NULL
     * because their fields are primitives.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_STATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"STATION_NAME\" TEXT," +
                "\"CITY\" TEXT," +
                "\"LATITUDE\" REAL NOT NULL," +
                "\"LONGITUDE\" REAL NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"IS_CHOOSE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_STATION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationStation entity) {
        // Clearing first makes a skipped null name or city bind as NULL instead of reusing the
        // last statement's value.
        stmt.clearBindings();
        Long v1 = entity.getId();
        // A null id is left unbound so the insert gets a new autoincrement key.
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.getStationName();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.getCity();
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getType());
        // The boolean is written as 1 or 0.
        stmt.bindLong(7, entity.getIsChoose() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationStation entity) {
        stmt.clearBindings();
        Long v1 = entity.getId();
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.getStationName();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.getCity();
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getIsChoose() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone without building the entity; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocationStation readEntity(Cursor cursor, int offset) {
        LocationStation entity = new LocationStation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocationStation entity, int offset) {
        // With offset 2, stationName comes from column 3 and the flag from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No null check, since these columns are NOT NULL.
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        // Any nonzero stored value reads as true.
        entity.setIsChoose(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LocationStation entity, long rowId) {
        // Copies SQLite's generated id into the entity so hasKey turns true after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocationStation entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocationStation entity) {
        // The entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO push the generated key back into the entity.
        return true;
    }

}
