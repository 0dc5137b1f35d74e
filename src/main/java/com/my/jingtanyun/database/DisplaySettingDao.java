/*
 * Maps DisplaySetting objects to a SQLite table holding one integer acquisition frequency and ten
 * float maximum values, keyed by an autoincrement _id. greenDAO's base class drives it: bindValues
 * fills write statements, readEntity and readKey turn cursor rows back into objects, and
 * updateKeyAfterInsert stores the new row id on the entity. Java Float fields are kept in REAL
 * columns, widened to double when written and narrowed back to float when read. Column positions
 * must line up across Properties, createTable, both bindValues methods and both readEntity
 * methods.
 */
package com.my.jingtanyun.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.jingtanyun.model.DisplaySetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DISPLAY_SETTING" (greenDAO generated form). */
public class DisplaySettingDao extends AbstractDao<DisplaySetting, Long> {

    public static final String TABLENAME = "DISPLAY_SETTING";

    /**
     * Twelve properties with ordinals 0 to 11; the ordinal is the column's position, so adding a
     * field means giving it the next ordinal and appending its column, binding and cursor read at
     * the matching position in every other method.
     */
    public static class Properties {
        public final static Property TableAutoId = new Property(0, Long.class, "tableAutoId", true, "_id");
        /**
         * An Integer in Java but bound with bindLong, since the statement types offer only a long
         * binder for integers; the value widens without loss.
         */
        public final static Property AcquisitionFrequency = new Property(1, Integer.class, "acquisitionFrequency", false, "ACQUISITION_FREQUENCY");
        public final static Property TaperProgressMax = new Property(2, Float.class, "taperProgressMax", false, "TAPER_PROGRESS_MAX");
        public final static Property ConeResistanceMax = new Property(3, Float.class, "coneResistanceMax", false, "CONE_RESISTANCE_MAX");
        public final static Property SidewallFrictionMax = new Property(4, Float.class, "sidewallFrictionMax", false, "SIDEWALL_FRICTION_MAX");
        public final static Property PoreWaterPressureMax = new Property(5, Float.class, "poreWaterPressureMax", false, "PORE_WATER_PRESSURE_MAX");
        public final static Property ProbeTiltMax = new Property(6, Float.class, "probeTiltMax", false, "PROBE_TILT_MAX");
        public final static Property ResistivityMax = new Property(7, Float.class, "resistivityMax", false, "RESISTIVITY_MAX");
        public final static Property TemperatureMax = new Property(8, Float.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property WaveVelocityMax = new Property(9, Float.class, "waveVelocityMax", false, "WAVE_VELOCITY_MAX");
        public final static Property WaveVelocityTorsionAngleMax = new Property(10, Float.class, "waveVelocityTorsionAngleMax", false, "WAVE_VELOCITY_TORSION_ANGLE_MAX");
        public final static Property ShearStrengthMax = new Property(11, Float.class, "shearStrengthMax", false, "SHEAR_STRENGTH_MAX");
    }

    public DisplaySettingDao(DaoConfig config) { super(config); }

    public DisplaySettingDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * With ifNotExists false a second call fails because the table already exists; passing true
     * adds IF NOT EXISTS and makes the call repeatable.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISPLAY_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACQUISITION_FREQUENCY\" INTEGER," +
                "\"TAPER_PROGRESS_MAX\" REAL," +
                "\"CONE_RESISTANCE_MAX\" REAL," +
                "\"SIDEWALL_FRICTION_MAX\" REAL," +
                "\"PORE_WATER_PRESSURE_MAX\" REAL," +
                "\"PROBE_TILT_MAX\" REAL," +
                "\"RESISTIVITY_MAX\" REAL," +
                "\"TEMPERATURE_MAX\" REAL," +
                "\"WAVE_VELOCITY_MAX\" REAL," +
                "\"WAVE_VELOCITY_TORSION_ANGLE_MAX\" REAL," +
                "\"SHEAR_STRENGTH_MAX\" REAL);");
    }

    /**
     * Passing ifExists true makes dropping a missing table a no-op instead of an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISPLAY_SETTING\"");
    }

    /**
     * Parameter i holds the property with ordinal i - 1; each null field is left unbound and so
     * stored as NULL after clearBindings, which keeps an unset maximum distinct from 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DisplaySetting entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer acquisitionFrequency = entity.getAcquisitionFrequency();
        if (acquisitionFrequency != null) stmt.bindLong(2, acquisitionFrequency);
        Float taperProgressMax = entity.getTaperProgressMax();
        // bindDouble widens the float exactly, so the stored double shows float precision: 0.1f is
        // stored as about 0.10000000149011612, and getFloat on read returns 0.1f again.
        if (taperProgressMax != null) stmt.bindDouble(3, taperProgressMax);
        Float coneResistanceMax = entity.getConeResistanceMax();
        if (coneResistanceMax != null) stmt.bindDouble(4, coneResistanceMax);
        Float sidewallFrictionMax = entity.getSidewallFrictionMax();
        if (sidewallFrictionMax != null) stmt.bindDouble(5, sidewallFrictionMax);
        Float poreWaterPressureMax = entity.getPoreWaterPressureMax();
        if (poreWaterPressureMax != null) stmt.bindDouble(6, poreWaterPressureMax);
        Float probeTiltMax = entity.getProbeTiltMax();
        if (probeTiltMax != null) stmt.bindDouble(7, probeTiltMax);
        Float resistivityMax = entity.getResistivityMax();
        if (resistivityMax != null) stmt.bindDouble(8, resistivityMax);
        Float temperatureMax = entity.getTemperatureMax();
        if (temperatureMax != null) stmt.bindDouble(9, temperatureMax);
        Float waveVelocityMax = entity.getWaveVelocityMax();
        if (waveVelocityMax != null) stmt.bindDouble(10, waveVelocityMax);
        Float waveVelocityTorsionAngleMax = entity.getWaveVelocityTorsionAngleMax();
        if (waveVelocityTorsionAngleMax != null) stmt.bindDouble(11, waveVelocityTorsionAngleMax);
        Float shearStrengthMax = entity.getShearStrengthMax();
        if (shearStrengthMax != null) stmt.bindDouble(12, shearStrengthMax);
    }

    /**
     * Duplicate of the DatabaseStatement form for Android's SQLiteStatement; both must bind the
     * same indexes or rows written through one path would read back shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DisplaySetting entity) {
        stmt.clearBindings();
        Long tableAutoId = entity.getTableAutoId();
        if (tableAutoId != null) stmt.bindLong(1, tableAutoId);
        Integer acquisitionFrequency = entity.getAcquisitionFrequency();
        if (acquisitionFrequency != null) stmt.bindLong(2, acquisitionFrequency);
        Float taperProgressMax = entity.getTaperProgressMax();
        if (taperProgressMax != null) stmt.bindDouble(3, taperProgressMax);
        Float coneResistanceMax = entity.getConeResistanceMax();
        if (coneResistanceMax != null) stmt.bindDouble(4, coneResistanceMax);
        Float sidewallFrictionMax = entity.getSidewallFrictionMax();
        if (sidewallFrictionMax != null) stmt.bindDouble(5, sidewallFrictionMax);
        Float poreWaterPressureMax = entity.getPoreWaterPressureMax();
        if (poreWaterPressureMax != null) stmt.bindDouble(6, poreWaterPressureMax);
        Float probeTiltMax = entity.getProbeTiltMax();
        if (probeTiltMax != null) stmt.bindDouble(7, probeTiltMax);
        Float resistivityMax = entity.getResistivityMax();
        if (resistivityMax != null) stmt.bindDouble(8, resistivityMax);
        Float temperatureMax = entity.getTemperatureMax();
        if (temperatureMax != null) stmt.bindDouble(9, temperatureMax);
        Float waveVelocityMax = entity.getWaveVelocityMax();
        if (waveVelocityMax != null) stmt.bindDouble(10, waveVelocityMax);
        Float waveVelocityTorsionAngleMax = entity.getWaveVelocityTorsionAngleMax();
        if (waveVelocityTorsionAngleMax != null) stmt.bindDouble(11, waveVelocityTorsionAngleMax);
        Float shearStrengthMax = entity.getShearStrengthMax();
        if (shearStrengthMax != null) stmt.bindDouble(12, shearStrengthMax);
    }

    /**
     * Reads the _id column at the given offset; NULL maps to null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Builds a new DisplaySetting from twelve consecutive columns, each read relative to offset
     * rather than from column 0, for example TemperatureMax at offset + 8.
     */
    @Override
    public DisplaySetting readEntity(Cursor cursor, int offset) {
        return new DisplaySetting(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
    }

    /**
     * Fills an existing object in place with the same position mapping, overwriting its key as
     * well as every setting.
     */
    @Override
    public void readEntity(Cursor cursor, DisplaySetting entity, int offset) {
        entity.setTableAutoId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAcquisitionFrequency(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTaperProgressMax(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setConeResistanceMax(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSidewallFrictionMax(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setPoreWaterPressureMax(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setProbeTiltMax(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setResistivityMax(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setTemperatureMax(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setWaveVelocityMax(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setWaveVelocityTorsionAngleMax(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setShearStrengthMax(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
    }

    /**
     * Records the row id SQLite assigned, so the entity now has a key and later updates or deletes
     * by key reach this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DisplaySetting entity, long rowId) {
        entity.setTableAutoId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and also for an entity that has no key yet.
     */
    @Override
    public Long getKey(DisplaySetting entity) { return entity != null ? entity.getTableAutoId() : null; }

    /**
     * True only once tableAutoId is set, for example after updateKeyAfterInsert or after
     * readEntity read a non-NULL _id.
     */
    @Override
    public boolean hasKey(DisplaySetting entity) { return entity.getTableAutoId() != null; }

    /**
     * Reports to greenDAO that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
