/*
 * Persists RecordFile entries in the RECORD_FILE table via greenDAO's AbstractDao callbacks. The
 * eleven columns are listed in one fixed order by Properties, createTable, the two bindValues
 * overloads and the two readEntity forms, and every index below depends on that order. Integer
 * fields go through bindLong and getInt, URL, FILE_PATH and DEPTH are TEXT, and the insert date is
 * stored as a millisecond long. The _id key is produced by SQLite and copied into the entity by
 * updateKeyAfterInsert.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.RecordFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "RECORD_FILE" (greenDAO generated form). */
public class RecordFileDao extends AbstractDao<RecordFile, Long> {

    public static final String TABLENAME = "RECORD_FILE";

    /**
     * Ordinal n corresponds to statement parameter n + 1 and to cursor column offset + n. For
     * example, FilePath has ordinal 7, binds to parameter 8 and is read from offset + 7.
     */
    public static class Properties {
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        /**
         * An ordinary INTEGER column; the schema declares no foreign key, so the table does not
         * link it to any other row.
         */
        public final static Property RecordId = new Property(2, Integer.class, "recordId", false, "RECORD_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Size = new Property(4, Integer.class, "size", false, "SIZE");
        public final static Property Time = new Property(5, Integer.class, "time", false, "TIME");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        /**
         * A String stored in a TEXT column, so it is saved and returned as text, not as a number.
         */
        public final static Property Depth = new Property(8, String.class, "depth", false, "DEPTH");
        public final static Property TableDataType = new Property(9, Integer.class, "tableDataType", false, "TABLE_DATA_TYPE");
        public final static Property Table_insert_date = new Property(10, java.util.Date.class, "table_insert_date", false, "TABLE_INSERT_DATE");
    }

    public RecordFileDao(DaoConfig config) { super(config); }

    public RecordFileDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * ifNotExists turns the statement into CREATE TABLE IF NOT EXISTS, which avoids an error when
     * RECORD_FILE is already present. AUTOINCREMENT on _id means inserts without a key get a fresh
     * one.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID\" INTEGER," +
                "\"RECORD_ID\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"SIZE\" INTEGER," +
                "\"TIME\" INTEGER," +
                "\"URL\" TEXT," +
                "\"FILE_PATH\" TEXT," +
                "\"DEPTH\" TEXT," +
                "\"TABLE_DATA_TYPE\" INTEGER," +
                "\"TABLE_INSERT_DATE\" INTEGER);");
    }

    /**
     * Passing ifExists true tolerates a missing table; false makes SQLite raise an error for it.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_FILE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordFile entity) {
        // Prior bindings are dropped so a null field cannot inherit the value bound for an earlier
        // entity.
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        // A null key inserts NULL so SQLite assigns the id; a set key is inserted as given.
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        Integer recordId = entity.getRecordId();
        if (recordId != null) stmt.bindLong(3, recordId);
        Integer type = entity.getType();
        if (type != null) stmt.bindLong(4, type);
        Integer size = entity.getSize();
        if (size != null) stmt.bindLong(5, size);
        Integer time = entity.getTime();
        if (time != null) stmt.bindLong(6, time);
        String url = entity.getUrl();
        if (url != null) stmt.bindString(7, url);
        String filePath = entity.getFilePath();
        if (filePath != null) stmt.bindString(8, filePath);
        String depth = entity.getDepth();
        // Depth has ordinal 8, so it binds to parameter 9 as a string.
        if (depth != null) stmt.bindString(9, depth);
        Integer tableDataType = entity.getTableDataType();
        if (tableDataType != null) stmt.bindLong(10, tableDataType);
        java.util.Date table_insert_date = entity.getTable_insert_date();
        // The Date is bound as getTime() at parameter 11 (ordinal 10): a Date with getTime() 2000
        // is stored as 2000.
        if (table_insert_date != null) stmt.bindLong(11, table_insert_date.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordFile entity) {
        // Identical mapping for the Android SQLiteStatement type. Keep it in step with the
        // overload above.
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        Integer recordId = entity.getRecordId();
        if (recordId != null) stmt.bindLong(3, recordId);
        Integer type = entity.getType();
        if (type != null) stmt.bindLong(4, type);
        Integer size = entity.getSize();
        if (size != null) stmt.bindLong(5, size);
        Integer time = entity.getTime();
        if (time != null) stmt.bindLong(6, time);
        String url = entity.getUrl();
        if (url != null) stmt.bindString(7, url);
        String filePath = entity.getFilePath();
        if (filePath != null) stmt.bindString(8, filePath);
        String depth = entity.getDepth();
        if (depth != null) stmt.bindString(9, depth);
        Integer tableDataType = entity.getTableDataType();
        if (tableDataType != null) stmt.bindLong(10, tableDataType);
        java.util.Date table_insert_date = entity.getTable_insert_date();
        if (table_insert_date != null) stmt.bindLong(11, table_insert_date.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset, the start of this entity's columns in the row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RecordFile readEntity(Cursor cursor, int offset) {
        // Eleven columns are read from offset onward, with NULL mapped to null. The date at offset
        // + 10 is rebuilt from its stored long, so a stored 2000 returns as new Date(2000).
        return new RecordFile(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
    }

    @Override
    public void readEntity(Cursor cursor, RecordFile entity, int offset) {
        // Overwrites every field of the given RecordFile from the cursor, using the same positions
        // as the constructor form.
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRecordId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDepth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTableDataType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTable_insert_date(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordFile entity, long rowId) {
        // The inserted row's id equals _id here and is stored so the entity can be updated by key
        // afterwards.
        entity.setTableAutoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordFile entity) { return entity != null ? entity.getTableAutoId() : null; }

    @Override
    public boolean hasKey(RecordFile entity) { return entity.getTableAutoId() != null; }

    /**
     * true permits AbstractDao to update RecordFile rows.
     */
    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
