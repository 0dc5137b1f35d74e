/*
 * Maps OtherParam objects to rows of the OTHER_PARAM table through the hooks greenDAO's
 * AbstractDao calls when it inserts, loads and updates. Properties fixes each field's ordinal and
 * column name, and createTable lays out the columns in that same order. bindValues writes each
 * field to statement parameter ordinal + 1, and readEntity reads cursor column offset + ordinal.
 * The auto-increment _id key is the only value the database fills in, and updateKeyAfterInsert
 * copies it back into the entity. The six other columns are nullable REAL values.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.OtherParam;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "OTHER_PARAM" (greenDAO generated form). */
public class OtherParamDao extends AbstractDao<OtherParam, Long> {

    public static final String TABLENAME = "OTHER_PARAM";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal must equal the column's position in createTable and in query rows, because
     * bindValues and readEntity index purely by position.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to "_id" and matches the Long key type
         * of this DAO.
         */
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        public final static Property DepthPerTurn = new Property(1, Double.class, "depthPerTurn", false, "DEPTH_PER_TURN");
        public final static Property AnglePerTurn = new Property(2, Double.class, "anglePerTurn", false, "ANGLE_PER_TURN");
        public final static Property TorqueCoef = new Property(3, Double.class, "torqueCoef", false, "TORQUE_COEF");
        public final static Property VaneDiameter = new Property(4, Double.class, "vaneDiameter", false, "VANE_DIAMETER");
        public final static Property VaneHeight = new Property(5, Double.class, "vaneHeight", false, "VANE_HEIGHT");
        public final static Property AxisAngleCoef = new Property(6, Double.class, "axisAngleCoef", false, "AXIS_ANGLE_COEF");
    }

    public OtherParamDao(DaoConfig config) { super(config); }

    public OtherParamDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it when the
     * table already exists does nothing instead of failing. Because _id is INTEGER PRIMARY KEY
     * AUTOINCREMENT, SQLite assigns it whenever an insert leaves it unbound.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OTHER_PARAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DEPTH_PER_TURN\" REAL," +
                "\"ANGLE_PER_TURN\" REAL," +
                "\"TORQUE_COEF\" REAL," +
                "\"VANE_DIAMETER\" REAL," +
                "\"VANE_HEIGHT\" REAL," +
                "\"AXIS_ANGLE_COEF\" REAL);");
    }

    /**
     * With ifExists true, dropping an absent table is a no-op; with false, SQLite reports an error
     * for it.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTHER_PARAM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtherParam entity) {
        // Clearing first matters because a statement can be reused across inserts. Without it, a
        // null field would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        // A null key stays unbound and is inserted as NULL, so AUTOINCREMENT picks the next id. A
        // non-null key is inserted as that exact id.
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Double depthPerTurn = entity.getDepthPerTurn();
        // The parameter index is the property ordinal plus one: DepthPerTurn has ordinal 1 and
        // binds to index 2, and AxisAngleCoef has ordinal 6 and binds to index 7.
        if (depthPerTurn != null) stmt.bindDouble(2, depthPerTurn);
        Double anglePerTurn = entity.getAnglePerTurn();
        if (anglePerTurn != null) stmt.bindDouble(3, anglePerTurn);
        Double torqueCoef = entity.getTorqueCoef();
        if (torqueCoef != null) stmt.bindDouble(4, torqueCoef);
        Double vaneDiameter = entity.getVaneDiameter();
        if (vaneDiameter != null) stmt.bindDouble(5, vaneDiameter);
        Double vaneHeight = entity.getVaneHeight();
        if (vaneHeight != null) stmt.bindDouble(6, vaneHeight);
        Double axisAngleCoef = entity.getAxisAngleCoef();
        if (axisAngleCoef != null) stmt.bindDouble(7, axisAngleCoef);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OtherParam entity) {
        // Same binding as the DatabaseStatement overload, but for the plain Android statement
        // type. The two overloads must change together whenever a column is added or moved.
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Double depthPerTurn = entity.getDepthPerTurn();
        if (depthPerTurn != null) stmt.bindDouble(2, depthPerTurn);
        Double anglePerTurn = entity.getAnglePerTurn();
        if (anglePerTurn != null) stmt.bindDouble(3, anglePerTurn);
        Double torqueCoef = entity.getTorqueCoef();
        if (torqueCoef != null) stmt.bindDouble(4, torqueCoef);
        Double vaneDiameter = entity.getVaneDiameter();
        if (vaneDiameter != null) stmt.bindDouble(5, vaneDiameter);
        Double vaneHeight = entity.getVaneHeight();
        if (vaneHeight != null) stmt.bindDouble(6, vaneHeight);
        Double axisAngleCoef = entity.getAxisAngleCoef();
        if (axisAngleCoef != null) stmt.bindDouble(7, axisAngleCoef);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset itself. A
        // NULL there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public OtherParam readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 0,
        // VANE_HEIGHT is read from column 5. NULL columns become null fields, not 0.0.
        return new OtherParam(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, OtherParam entity, int offset) {
        // Refreshes an existing object in place using the same column mapping as the constructor
        // form. Every field is overwritten, including with nulls.
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDepthPerTurn(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setAnglePerTurn(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setTorqueCoef(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setVaneDiameter(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setVaneHeight(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setAxisAngleCoef(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(OtherParam entity, long rowId) {
        // rowId is SQLite's row id for the inserted row, which equals _id for an INTEGER PRIMARY
        // KEY column. Writing it into the entity lets later updates and deletes find the row.
        entity.setTableAutoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OtherParam entity) { return entity != null ? entity.getTableAutoId() : null; }

    /**
     * Unlike getKey, this dereferences the entity, so the argument must not be null.
     */
    @Override
    public boolean hasKey(OtherParam entity) { return entity.getTableAutoId() != null; }

    /**
     * Returning true lets AbstractDao update existing rows by their key.
     */
    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
