/*
 * Stores Project records in the PROJECT table through greenDAO's AbstractDao hooks. Properties,
 * createTable, both bindValues overloads and both readEntity forms share one order of twelve
 * columns, with _id first and the insert date last. Changing one of them without the others shifts
 * every later value. Integer fields are bound as longs and read back with getInt, strings go to
 * TEXT columns, and the java.util.Date is kept as its getTime() millisecond count in an INTEGER
 * column. SQLite assigns _id on insert, and updateKeyAfterInsert writes it back into the Project.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.Project;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PROJECT" (greenDAO generated form). */
public class ProjectDao extends AbstractDao<Project, Long> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Ordinals 0 to 11 fix both the parameter index (ordinal + 1) and the cursor column (offset +
     * ordinal) used below. For example, Region with ordinal 7 binds to parameter 8 and is read
     * from offset + 7.
     */
    public static class Properties {
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        /**
         * Id is a separate nullable INTEGER column, not the table key; only TableAutoId carries
         * the primary-key flag.
         */
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property DesignUnits = new Property(4, String.class, "designUnits", false, "DESIGN_UNITS");
        public final static Property Director = new Property(5, String.class, "director", false, "DIRECTOR");
        public final static Property Contact = new Property(6, String.class, "contact", false, "CONTACT");
        public final static Property Region = new Property(7, String.class, "region", false, "REGION");
        public final static Property ClosedManagement = new Property(8, Integer.class, "closedManagement", false, "CLOSED_MANAGEMENT");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
        public final static Property Time = new Property(10, Integer.class, "time", false, "TIME");
        /**
         * Declared with the Date type, but the column that backs it is INTEGER, so the value is
         * persisted as a long.
         */
        public final static Property Table_insert_date = new Property(11, java.util.Date.class, "table_insert_date", false, "TABLE_INSERT_DATE");
    }

    public ProjectDao(DaoConfig config) { super(config); }

    public ProjectDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * ifNotExists adds IF NOT EXISTS, so calling this when PROJECT already exists leaves the table
     * and its rows untouched instead of throwing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"CODE\" TEXT," +
                "\"DESIGN_UNITS\" TEXT," +
                "\"DIRECTOR\" TEXT," +
                "\"CONTACT\" TEXT," +
                "\"REGION\" TEXT," +
                "\"CLOSED_MANAGEMENT\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"TIME\" INTEGER," +
                "\"TABLE_INSERT_DATE\" INTEGER);");
    }

    /**
     * With ifExists false, dropping a missing table is an SQL error; with true, it is silently
     * skipped.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Bindings from a previous use of the statement are cleared so that every null field below
        // really inserts NULL.
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        // Leaving the key unbound makes SQLite generate it; binding a value forces that id onto
        // the row.
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        // The Integer is widened to long for bindLong. ID has ordinal 1, so it goes to parameter
        // 2.
        if (id != null) stmt.bindLong(2, id);
        String name = entity.getName();
        // A null string is left unbound and stored as NULL, which readEntity turns back into null
        // rather than an empty string.
        if (name != null) stmt.bindString(3, name);
        String code = entity.getCode();
        if (code != null) stmt.bindString(4, code);
        String designUnits = entity.getDesignUnits();
        if (designUnits != null) stmt.bindString(5, designUnits);
        String director = entity.getDirector();
        if (director != null) stmt.bindString(6, director);
        String contact = entity.getContact();
        if (contact != null) stmt.bindString(7, contact);
        String region = entity.getRegion();
        if (region != null) stmt.bindString(8, region);
        Integer closedManagement = entity.getClosedManagement();
        if (closedManagement != null) stmt.bindLong(9, closedManagement);
        Integer type = entity.getType();
        if (type != null) stmt.bindLong(10, type);
        Integer time = entity.getTime();
        if (time != null) stmt.bindLong(11, time);
        java.util.Date table_insert_date = entity.getTable_insert_date();
        // A Date is written as getTime(), its millisecond count: a Date whose getTime() is 1500 is
        // stored as 1500.
        if (table_insert_date != null) stmt.bindLong(12, table_insert_date.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        // Mirrors the DatabaseStatement overload line for line. Both must list the same indexes in
        // the same order.
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        String name = entity.getName();
        if (name != null) stmt.bindString(3, name);
        String code = entity.getCode();
        if (code != null) stmt.bindString(4, code);
        String designUnits = entity.getDesignUnits();
        if (designUnits != null) stmt.bindString(5, designUnits);
        String director = entity.getDirector();
        if (director != null) stmt.bindString(6, director);
        String contact = entity.getContact();
        if (contact != null) stmt.bindString(7, contact);
        String region = entity.getRegion();
        if (region != null) stmt.bindString(8, region);
        Integer closedManagement = entity.getClosedManagement();
        if (closedManagement != null) stmt.bindLong(9, closedManagement);
        Integer type = entity.getType();
        if (type != null) stmt.bindLong(10, type);
        Integer time = entity.getTime();
        if (time != null) stmt.bindLong(11, time);
        java.util.Date table_insert_date = entity.getTable_insert_date();
        if (table_insert_date != null) stmt.bindLong(12, table_insert_date.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; NULL gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Reads twelve columns starting at offset: TIME comes from offset + 10 and the insert date
        // from offset + 11. The date is rebuilt with new Date(long), so a stored 1500 comes back
        // as a Date equal to the one written.
        return new Project(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Same column mapping as the constructor form, but it overwrites the fields of an existing
        // Project, nulls included.
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesignUnits(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirector(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContact(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClosedManagement(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTable_insert_date(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Project entity, long rowId) {
        // SQLite's rowId equals _id for this INTEGER PRIMARY KEY column. Writing it back lets the
        // same object be updated or deleted afterwards.
        entity.setTableAutoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Project entity) { return entity != null ? entity.getTableAutoId() : null; }

    @Override
    public boolean hasKey(Project entity) { return entity.getTableAutoId() != null; }

    /**
     * Allows AbstractDao to run UPDATE statements for Project rows.
     */
    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
