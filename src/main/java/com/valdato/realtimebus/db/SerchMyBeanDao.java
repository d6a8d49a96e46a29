/*
 * Maps SerchMyBean objects to a sixteen-column table keyed by an autoincrement _id. Most fields
 * are nullable strings; isLine is a 0/1 flag and the two coordinates are NOT NULL doubles.
 * bindValues writes parameters 1 to 16 and readEntity reads them back from a cursor offset, in the
 * order Properties fixes. An insert stores the new row id into the entity through
 * updateKeyAfterInsert, and the same column order must hold across all these methods.
 */
package com.valdato.realtimebus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valdato.realtimebus.entity.SerchMyBean;

/**
 * DAO for table "SERCH_MY_BEAN", as greenDAO's generator writes it.
*/
public class SerchMyBeanDao extends AbstractDao<SerchMyBean, Long> {

    public static final String TABLENAME = "SERCH_MY_BEAN";

    public static class Properties {
        /**
         * Ordinal is the cursor position relative to the offset, and ordinal plus one is the bind
         * index; LineDownEndTime has ordinal 15 and binds at index 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain nullable TEXT column with no UNIQUE constraint, so the table accepts repeated
         * uuid values.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        /**
         * The only boolean here, stored as INTEGER 0 or 1.
         */
        public final static Property IsLine = new Property(2, boolean.class, "isLine", false, "IS_LINE");
        public final static Property StationName = new Property(3, String.class, "stationName", false, "STATION_NAME");
        public final static Property LineName = new Property(4, String.class, "lineName", false, "LINE_NAME");
        public final static Property NextStation = new Property(5, String.class, "nextStation", false, "NEXT_STATION");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        /**
         * Latitude and longitude are primitives, so they always hold a number and map to NOT NULL
         * columns.
         */
        public final static Property Latitude = new Property(7, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, double.class, "longitude", false, "LONGITUDE");
        public final static Property StationNum = new Property(9, String.class, "stationNum", false, "STATION_NUM");
        /**
         * Declared as a String and stored as nullable TEXT, not as a 0/1 flag like IsLine.
         */
        public final static Property IsAbleSwitch = new Property(10, String.class, "isAbleSwitch", false, "IS_ABLE_SWITCH");
        public final static Property DriveCode = new Property(11, String.class, "driveCode", false, "DRIVE_CODE");
        public final static Property LineUpStartTime = new Property(12, String.class, "lineUpStartTime", false, "LINE_UP_START_TIME");
        public final static Property LineUpEndTime = new Property(13, String.class, "lineUpEndTime", false, "LINE_UP_END_TIME");
        public final static Property LineDownStartTime = new Property(14, String.class, "lineDownStartTime", false, "LINE_DOWN_START_TIME");
        public final static Property LineDownEndTime = new Property(15, String.class, "lineDownEndTime", false, "LINE_DOWN_END_TIME");
    }

    /**
     * Has no session, so it is for use outside DaoSession.
     */
    public SerchMyBeanDao(DaoConfig config) {
        super(config);
    }

    public SerchMyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only _id, IS_LINE, LATITUDE and LONGITUDE are constrained; every other column accepts NULL,
     * matching the null checks in bindValues.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERCH_MY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UUID\" TEXT," +
                "\"IS_LINE\" INTEGER NOT NULL," +
                "\"STATION_NAME\" TEXT," +
                "\"LINE_NAME\" TEXT," +
                "\"NEXT_STATION\" TEXT," +
                "\"TIME\" TEXT," +
                "\"LATITUDE\" REAL NOT NULL," +
                "\"LONGITUDE\" REAL NOT NULL," +
                "\"STATION_NUM\" TEXT," +
                "\"IS_ABLE_SWITCH\" TEXT," +
                "\"DRIVE_CODE\" TEXT," +
                "\"LINE_UP_START_TIME\" TEXT," +
                "\"LINE_UP_END_TIME\" TEXT," +
                "\"LINE_DOWN_START_TIME\" TEXT," +
                "\"LINE_DOWN_END_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERCH_MY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SerchMyBean entity) {
        // Clearing first makes every skipped null string bind as NULL; otherwise a reused
        // statement would keep the previous entity's text.
        stmt.clearBindings();
        Long v1 = entity.getId();
        // A null id stays unbound, so SQLite picks the next key on insert.
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.getUuid();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        // Bound with no null check because a primitive boolean cannot be null; index 3 matches
        // ordinal 2.
        stmt.bindLong(3, entity.getIsLine() ? 1L : 0L);
        String v4 = entity.getStationName();
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.getLineName();
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.getNextStation();
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.getTime();
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        // Coordinates go to indices 8 and 9 unconditionally because they are primitives.
        stmt.bindDouble(8, entity.getLatitude());
        stmt.bindDouble(9, entity.getLongitude());
        // The v-numbers follow bind indices, so v3, v8 and v9 are absent: those columns are bound
        // directly above.
        String v10 = entity.getStationNum();
        if (v10 != null) {
            stmt.bindString(10, v10);
        }
        String v11 = entity.getIsAbleSwitch();
        if (v11 != null) {
            stmt.bindString(11, v11);
        }
        String v12 = entity.getDriveCode();
        if (v12 != null) {
            stmt.bindString(12, v12);
        }
        String v13 = entity.getLineUpStartTime();
        if (v13 != null) {
            stmt.bindString(13, v13);
        }
        String v14 = entity.getLineUpEndTime();
        if (v14 != null) {
            stmt.bindString(14, v14);
        }
        String v15 = entity.getLineDownStartTime();
        if (v15 != null) {
            stmt.bindString(15, v15);
        }
        // Last column, index 16; a new field would need index 17 here, in the second overload, in
        // Properties and in createTable.
        String v16 = entity.getLineDownEndTime();
        if (v16 != null) {
            stmt.bindString(16, v16);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SerchMyBean entity) {
        stmt.clearBindings();
        Long v1 = entity.getId();
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.getUuid();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        stmt.bindLong(3, entity.getIsLine() ? 1L : 0L);
        String v4 = entity.getStationName();
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.getLineName();
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.getNextStation();
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.getTime();
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        stmt.bindDouble(8, entity.getLatitude());
        stmt.bindDouble(9, entity.getLongitude());
        String v10 = entity.getStationNum();
        if (v10 != null) {
            stmt.bindString(10, v10);
        }
        String v11 = entity.getIsAbleSwitch();
        if (v11 != null) {
            stmt.bindString(11, v11);
        }
        String v12 = entity.getDriveCode();
        if (v12 != null) {
            stmt.bindString(12, v12);
        }
        String v13 = entity.getLineUpStartTime();
        if (v13 != null) {
            stmt.bindString(13, v13);
        }
        String v14 = entity.getLineUpEndTime();
        if (v14 != null) {
            stmt.bindString(14, v14);
        }
        String v15 = entity.getLineDownStartTime();
        if (v15 != null) {
            stmt.bindString(15, v15);
        }
        String v16 = entity.getLineDownEndTime();
        if (v16 != null) {
            stmt.bindString(16, v16);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SerchMyBean readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, so both read paths share
        // one mapping.
        SerchMyBean entity = new SerchMyBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SerchMyBean entity, int offset) {
        // With offset 0 the columns are read as 0 to 15; a larger offset shifts all sixteen by the
        // same amount.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads as true; no null check, since IS_LINE is NOT NULL.
        entity.setIsLine(cursor.getShort(offset + 2) != 0);
        entity.setStationName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLineName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNextStation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read without null checks, since both coordinate columns are NOT NULL.
        entity.setLatitude(cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.getDouble(offset + 8));
        entity.setStationNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAbleSwitch(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDriveCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLineUpStartTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLineUpEndTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLineDownStartTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLineDownEndTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(SerchMyBean entity, long rowId) {
        // Stores the id SQLite generated so a later update or delete finds this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SerchMyBean entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SerchMyBean entity) {
        // The entity must be non-null; a null id means it has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write the generated key back into the entity.
        return true;
    }

}
