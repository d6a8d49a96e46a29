/*
 * greenDAO mapping between CommonCardBean and the COMMON_CARD_BEAN table of seven nullable TEXT
 * columns. bindValues writes the entity's fields into statement slots 1 to 7, and readEntity reads
 * them back from cursor columns offset to offset + 6; both follow the column order of createTable
 * and Properties, so a new column must be added in the same position everywhere. The table has no
 * primary key, so every key method returns null or false and the row id from an insert is ignored.
 */
package com.valdato.realtimebus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valdato.realtimebus.entity.CommonCardBean;

/**
 * DAO for table "COMMON_CARD_BEAN", as greenDAO's generator writes it.
*/
public class CommonCardBeanDao extends AbstractDao<CommonCardBean, Void> {

    public static final String TABLENAME = "COMMON_CARD_BEAN";

    /**
     * Ordinals 0 to 6 match the column order in createTable and the cursor offsets in readEntity;
     * the false argument marks none of the columns as primary key.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property No = new Property(3, String.class, "no", false, "NO");
        public final static Property IsCommon = new Property(4, String.class, "isCommon", false, "IS_COMMON");
        public final static Property IsMen = new Property(5, String.class, "isMen", false, "IS_MEN");
        public final static Property IsSet = new Property(6, String.class, "isSet", false, "IS_SET");
    }

    public CommonCardBeanDao(DaoConfig config) {
        super(config);
    }

    public CommonCardBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already present table is skipped instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY or other constraints, so duplicate rows and rows of all NULLs are
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_CARD_BEAN\" (" +
                "\"USER_ID\" TEXT," +
                "\"UUID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"NO\" TEXT," +
                "\"IS_COMMON\" TEXT," +
                "\"IS_MEN\" TEXT," +
                "\"IS_SET\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_CARD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonCardBean entity) {
        // Clearing first matters because a compiled statement may be reused across entities; a
        // null field skips its bind and so stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        String v1 = entity.getUserId();
        if (v1 != null) {
            stmt.bindString(1, v1);
        }
        String v2 = entity.getUuid();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.getName();
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.getNo();
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.getIsCommon();
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.getIsMen();
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.getIsSet();
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonCardBean entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();
        String v1 = entity.getUserId();
        if (v1 != null) {
            stmt.bindString(1, v1);
        }
        String v2 = entity.getUuid();
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.getName();
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.getNo();
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.getIsCommon();
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.getIsMen();
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.getIsSet();
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read.
        return null;
    }

    @Override
    public CommonCardBean readEntity(Cursor cursor, int offset) {
        CommonCardBean entity = new CommonCardBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonCardBean entity, int offset) {
        // offset is this entity's first column in the cursor, so with offset 3 the name comes from
        // column 5; a NULL column becomes a null field, not an empty string.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsCommon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMen(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSet(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Void updateKeyAfterInsert(CommonCardBean entity, long rowId) {
        // The SQLite row id is dropped because the entity has no key field to hold it.
        return null;
    }

    @Override
    public Void getKey(CommonCardBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(CommonCardBean entity) {
        // False for every entity, consistent with getKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
