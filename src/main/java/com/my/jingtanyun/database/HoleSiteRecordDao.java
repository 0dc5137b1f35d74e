/*
 * Maps HoleSiteRecord objects to a SQLite table keyed by an autoincrement _id, with integer ID,
 * SITE_ID, NUM, TIME and TABLE_DATA_TYPE columns, a REAL depth, a text DIRECTOR and a date kept as
 * an integer. The date is written as epoch milliseconds through Date.getTime and rebuilt with new
 * Date on read, so it comes back with the same millisecond value. greenDAO's base class calls
 * bindValues on writes, readEntity and readKey on reads and updateKeyAfterInsert after inserts,
 * and all of them rely on the same column positions as Properties and createTable.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.HoleSiteRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "HOLE_SITE_RECORD" (greenDAO generated form). */
public class HoleSiteRecordDao extends AbstractDao<HoleSiteRecord, Long> {

    public static final String TABLENAME = "HOLE_SITE_RECORD";

    /**
     * Nine properties, ordinals 0 to 8; Table_insert_date at ordinal 8 is bound as parameter 9 and
     * read from cursor offset + 8.
     */
    public static class Properties {
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property SiteId = new Property(2, Integer.class, "siteId", false, "SITE_ID");
        public final static Property Num = new Property(3, Integer.class, "num", false, "NUM");
        public final static Property Depth = new Property(4, Double.class, "depth", false, "DEPTH");
        public final static Property Director = new Property(5, String.class, "director", false, "DIRECTOR");
        public final static Property Time = new Property(6, Integer.class, "time", false, "TIME");
        public final static Property TableDataType = new Property(7, Integer.class, "tableDataType", false, "TABLE_DATA_TYPE");
        /**
         * Declared as a Date but kept in an INTEGER column holding milliseconds since the epoch.
         */
        public final static Property Table_insert_date = new Property(8, java.util.Date.class, "table_insert_date", false, "TABLE_INSERT_DATE");
    }

    public HoleSiteRecordDao(DaoConfig config) { super(config); }

    public HoleSiteRecordDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * Nothing in this statement links SITE_ID to another table; it is a plain INTEGER column.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOLE_SITE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID\" INTEGER," +
                "\"SITE_ID\" INTEGER," +
                "\"NUM\" INTEGER," +
                "\"DEPTH\" REAL," +
                "\"DIRECTOR\" TEXT," +
                "\"TIME\" INTEGER," +
                "\"TABLE_DATA_TYPE\" INTEGER," +
                "\"TABLE_INSERT_DATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLE_SITE_RECORD\"");
    }

    /**
     * Each non-null field is bound at ordinal + 1 and each null one stays NULL after
     * clearBindings; Integer fields go through bindLong, and so does the date, as its millisecond
     * count.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HoleSiteRecord entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        Integer siteId = entity.getSiteId();
        if (siteId != null) stmt.bindLong(3, siteId);
        Integer num = entity.getNum();
        if (num != null) stmt.bindLong(4, num);
        Double depth = entity.getDepth();
        if (depth != null) stmt.bindDouble(5, depth);
        String director = entity.getDirector();
        if (director != null) stmt.bindString(6, director);
        Integer time = entity.getTime();
        if (time != null) stmt.bindLong(7, time);
        Integer tableDataType = entity.getTableDataType();
        if (tableDataType != null) stmt.bindLong(8, tableDataType);
        java.util.Date table_insert_date = entity.getTable_insert_date();
        // A Date 1000 ms after the epoch is stored as the number 1000.
        if (table_insert_date != null) stmt.bindLong(9, table_insert_date.getTime());
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both methods identical, including the date
     * conversion, or the two write paths would store different values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HoleSiteRecord entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        Integer siteId = entity.getSiteId();
        if (siteId != null) stmt.bindLong(3, siteId);
        Integer num = entity.getNum();
        if (num != null) stmt.bindLong(4, num);
        Double depth = entity.getDepth();
        if (depth != null) stmt.bindDouble(5, depth);
        String director = entity.getDirector();
        if (director != null) stmt.bindString(6, director);
        Integer time = entity.getTime();
        if (time != null) stmt.bindLong(7, time);
        Integer tableDataType = entity.getTableDataType();
        if (tableDataType != null) stmt.bindLong(8, tableDataType);
        java.util.Date table_insert_date = entity.getTable_insert_date();
        if (table_insert_date != null) stmt.bindLong(9, table_insert_date.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Builds a new record from nine consecutive columns starting at offset; NULL columns become
     * null fields.
     */
    @Override
    public HoleSiteRecord readEntity(Cursor cursor, int offset) {
        return new HoleSiteRecord(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
    }

    /**
     * Refills an existing record with the same mapping; a stored 1000 comes back as new
     * Date(1000), which equals the Date originally bound.
     */
    @Override
    public void readEntity(Cursor cursor, HoleSiteRecord entity, int offset) {
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSiteId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDepth(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setDirector(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTableDataType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTable_insert_date(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
    }

    /**
     * Stores the assigned row id on the entity so hasKey becomes true and getKey returns that id.
     */
    @Override
    protected final Long updateKeyAfterInsert(HoleSiteRecord entity, long rowId) {
        entity.setTableAutoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HoleSiteRecord entity) { return entity != null ? entity.getTableAutoId() : null; }

    /**
     * Checks only tableAutoId; the ID column plays no part in whether the record is treated as
     * stored.
     */
    @Override
    public boolean hasKey(HoleSiteRecord entity) { return entity.getTableAutoId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
