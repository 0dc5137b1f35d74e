/*
 * Maps HoleSite objects to a SQLite table with an autoincrement _id key plus an integer ID, a
 * name, a depth, an integer depth mode and a second depth value. The _id column, not ID, is what
 * greenDAO uses as the key: readKey, getKey, hasKey and updateKeyAfterInsert all work on
 * tableAutoId, while ID is stored as an ordinary nullable column. As in the other DAOs, column
 * positions must match across Properties, createTable, both bindValues methods and both readEntity
 * methods.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.HoleSite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "HOLE_SITE" (greenDAO generated form). */
public class HoleSiteDao extends AbstractDao<HoleSite, Long> {

    public static final String TABLENAME = "HOLE_SITE";

    public static class Properties {
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        /**
         * An ordinary nullable INTEGER column with no uniqueness constraint in createTable,
         * separate from the _id key.
         */
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Depth = new Property(3, Double.class, "depth", false, "DEPTH");
        public final static Property DepthMode = new Property(4, Integer.class, "depthMode", false, "DEPTH_MODE");
        public final static Property DepthPlateHead = new Property(5, Double.class, "depthPlateHead", false, "DEPTH_PLATE_HEAD");
    }

    public HoleSiteDao(DaoConfig config) { super(config); }

    public HoleSiteDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOLE_SITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"DEPTH\" REAL," +
                "\"DEPTH_MODE\" INTEGER," +
                "\"DEPTH_PLATE_HEAD\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLE_SITE\"");
    }

    /**
     * Null fields are skipped and stay NULL after clearBindings; the Integer fields ID and
     * DEPTH_MODE go through bindLong and the Double fields through bindDouble, each at index
     * ordinal + 1 (Depth, ordinal 3, binds as 4).
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HoleSite entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        String name = entity.getName();
        if (name != null) stmt.bindString(3, name);
        Double depth = entity.getDepth();
        if (depth != null) stmt.bindDouble(4, depth);
        Integer depthMode = entity.getDepthMode();
        if (depthMode != null) stmt.bindLong(5, depthMode);
        Double depthPlateHead = entity.getDepthPlateHead();
        if (depthPlateHead != null) stmt.bindDouble(6, depthPlateHead);
    }

    /**
     * Must bind exactly as the DatabaseStatement form above, since greenDAO may write through
     * either statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HoleSite entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer id = entity.getId();
        if (id != null) stmt.bindLong(2, id);
        String name = entity.getName();
        if (name != null) stmt.bindString(3, name);
        Double depth = entity.getDepth();
        if (depth != null) stmt.bindDouble(4, depth);
        Integer depthMode = entity.getDepthMode();
        if (depthMode != null) stmt.bindLong(5, depthMode);
        Double depthPlateHead = entity.getDepthPlateHead();
        if (depthPlateHead != null) stmt.bindDouble(6, depthPlateHead);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Reads six consecutive columns from offset into a new HoleSite; a NULL in any column gives
     * null for that field instead of 0 or an empty string.
     */
    @Override
    public HoleSite readEntity(Cursor cursor, int offset) {
        return new HoleSite(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
    }

    /**
     * In-place form of the read above, overwriting every field of the given entity, key included.
     */
    @Override
    public void readEntity(Cursor cursor, HoleSite entity, int offset) {
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepth(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setDepthMode(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDepthPlateHead(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
    }

    /**
     * Writes the SQLite row id into tableAutoId; ID is left untouched, so it keeps whatever value
     * the caller set.
     */
    @Override
    protected final Long updateKeyAfterInsert(HoleSite entity, long rowId) {
        entity.setTableAutoId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has no key yet.
     */
    @Override
    public Long getKey(HoleSite entity) { return entity != null ? entity.getTableAutoId() : null; }

    /**
     * Tests only tableAutoId, so a HoleSite with ID set but no _id still counts as not yet stored.
     */
    @Override
    public boolean hasKey(HoleSite entity) { return entity.getTableAutoId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
