/*
 * Maps DeviceDemarcateParam objects to rows of one SQLite table for greenDAO: a text probe number
 * plus six nullable REAL coefficients, keyed by an autoincrement _id. The Properties ordinals, the
 * column order in createTable, the binding indexes in both bindValues methods and the cursor
 * offsets in both readEntity methods must all agree, since greenDAO's base class pairs them by
 * position. On insert, bindValues fills the statement, SQLite assigns the row id when the key is
 * null, and updateKeyAfterInsert writes that id back into the entity.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.DeviceDemarcateParam;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DEVICE_DEMARCATE_PARAM" (greenDAO generated form). */
public class DeviceDemarcateParamDao extends AbstractDao<DeviceDemarcateParam, Long> {

    public static final String TABLENAME = "DEVICE_DEMARCATE_PARAM";

    /**
     * Each Property's first argument is its column position; for example ProbeNumber at 1 is bound
     * as parameter 2 and read from cursor offset + 1. Only TableAutoId is marked as the primary
     * key.
     */
    public static class Properties {
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        public final static Property ProbeNumber = new Property(1, String.class, "probeNumber", false, "PROBE_NUMBER");
        public final static Property TipResistanceCoef = new Property(2, Double.class, "tipResistanceCoef", false, "TIP_RESISTANCE_COEF");
        public final static Property FrictionCoef = new Property(3, Double.class, "frictionCoef", false, "FRICTION_COEF");
        public final static Property WaterPressureCoef = new Property(4, Double.class, "waterPressureCoef", false, "WATER_PRESSURE_COEF");
        public final static Property GradientCoef = new Property(5, Double.class, "gradientCoef", false, "GRADIENT_COEF");
        public final static Property ConductivityCoef = new Property(6, Double.class, "conductivityCoef", false, "CONDUCTIVITY_COEF");
        public final static Property TemperatureCoef = new Property(7, Double.class, "temperatureCoef", false, "TEMPERATURE_COEF");
    }

    public DeviceDemarcateParamDao(DaoConfig config) { super(config); }

    public DeviceDemarcateParamDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
     * database that already has the table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_DEMARCATE_PARAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROBE_NUMBER\" TEXT," +
                "\"TIP_RESISTANCE_COEF\" REAL," +
                "\"FRICTION_COEF\" REAL," +
                "\"WATER_PRESSURE_COEF\" REAL," +
                "\"GRADIENT_COEF\" REAL," +
                "\"CONDUCTIVITY_COEF\" REAL," +
                "\"TEMPERATURE_COEF\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_DEMARCATE_PARAM\"");
    }

    /**
     * Binding indexes are one-based while Property ordinals are zero-based, hence index = ordinal
     * + 1. Null fields are skipped, and after clearBindings those parameters bind as NULL, so an
     * unset coefficient is stored as SQL NULL rather than 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDemarcateParam entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        // A null key leaves parameter 1 NULL, which lets SQLite pick the next AUTOINCREMENT id; a
        // key that is set is written as given.
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        String probeNumber = entity.getProbeNumber();
        if (probeNumber != null) stmt.bindString(2, probeNumber);
        Double tipResistanceCoef = entity.getTipResistanceCoef();
        if (tipResistanceCoef != null) stmt.bindDouble(3, tipResistanceCoef);
        Double frictionCoef = entity.getFrictionCoef();
        if (frictionCoef != null) stmt.bindDouble(4, frictionCoef);
        Double waterPressureCoef = entity.getWaterPressureCoef();
        if (waterPressureCoef != null) stmt.bindDouble(5, waterPressureCoef);
        Double gradientCoef = entity.getGradientCoef();
        if (gradientCoef != null) stmt.bindDouble(6, gradientCoef);
        Double conductivityCoef = entity.getConductivityCoef();
        if (conductivityCoef != null) stmt.bindDouble(7, conductivityCoef);
        Double temperatureCoef = entity.getTemperatureCoef();
        if (temperatureCoef != null) stmt.bindDouble(8, temperatureCoef);
    }

    /**
     * Same bindings as the DatabaseStatement form but on Android's own statement type; the two
     * must be changed together or a row would be stored differently depending on which statement
     * type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDemarcateParam entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        String probeNumber = entity.getProbeNumber();
        if (probeNumber != null) stmt.bindString(2, probeNumber);
        Double tipResistanceCoef = entity.getTipResistanceCoef();
        if (tipResistanceCoef != null) stmt.bindDouble(3, tipResistanceCoef);
        Double frictionCoef = entity.getFrictionCoef();
        if (frictionCoef != null) stmt.bindDouble(4, frictionCoef);
        Double waterPressureCoef = entity.getWaterPressureCoef();
        if (waterPressureCoef != null) stmt.bindDouble(5, waterPressureCoef);
        Double gradientCoef = entity.getGradientCoef();
        if (gradientCoef != null) stmt.bindDouble(6, gradientCoef);
        Double conductivityCoef = entity.getConductivityCoef();
        if (conductivityCoef != null) stmt.bindDouble(7, conductivityCoef);
        Double temperatureCoef = entity.getTemperatureCoef();
        if (temperatureCoef != null) stmt.bindDouble(8, temperatureCoef);
    }

    /**
     * The key is the first column of the row slice starting at offset; a NULL there yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Builds a new entity from eight consecutive columns starting at offset, turning each SQL NULL
     * into a Java null so unset coefficients stay distinguishable from 0.0.
     */
    @Override
    public DeviceDemarcateParam readEntity(Cursor cursor, int offset) {
        return new DeviceDemarcateParam(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
    }

    /**
     * Overwrites every field of an existing entity, including its key, with the same column
     * mapping as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceDemarcateParam entity, int offset) {
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setProbeNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTipResistanceCoef(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setFrictionCoef(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setWaterPressureCoef(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setGradientCoef(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setConductivityCoef(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setTemperatureCoef(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
    }

    /**
     * Copies the row id SQLite returned into the entity, so after an insert hasKey is true and a
     * later update by key reaches that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceDemarcateParam entity, long rowId) {
        entity.setTableAutoId(rowId);
        return rowId;
    }

    /**
     * Unlike hasKey, this accepts a null entity and returns null for it.
     */
    @Override
    public Long getKey(DeviceDemarcateParam entity) { return entity != null ? entity.getTableAutoId() : null; }

    @Override
    public boolean hasKey(DeviceDemarcateParam entity) { return entity.getTableAutoId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
