/*
 * Sets up the SQLite schema for seven entity DAOs: it registers each DAO class, creates or drops
 * all their tables, and opens sessions. newDevSession chains the steps: a DevOpenHelper opens a
 * writable database, a DaoMaster registers the DAO classes on it, and newSession builds a
 * DaoSession from the collected configs. Adding an entity means changing createAllTables,
 * dropAllTables, this constructor and DaoSession together.
 */
package com.my.jingtanyun.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs (greenDAO generated form). */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes DevOpenHelper.onUpgrade drop and recreate the
     * tables, so stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceDemarcateParamDao.createTable(db, ifNotExists);
        OtherParamDao.createTable(db, ifNotExists);
        DisplaySettingDao.createTable(db, ifNotExists);
        RecordFileDao.createTable(db, ifNotExists);
        HoleSiteRecordDao.createTable(db, ifNotExists);
        HoleSiteDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceDemarcateParamDao.dropTable(db, ifExists);
        OtherParamDao.dropTable(db, ifExists);
        DisplaySettingDao.dropTable(db, ifExists);
        RecordFileDao.dropTable(db, ifExists);
        HoleSiteRecordDao.dropTable(db, ifExists);
        HoleSiteDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call creates a new helper and DaoMaster and returns a fresh session with its own
        // identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig map that both newSession variants pass on; a DAO left
        // out here makes DaoSession fail when it looks up that config.
        registerDaoClass(DeviceDemarcateParamDao.class);
        registerDaoClass(OtherParamDao.class);
        registerDaoClass(DisplaySettingDao.class);
        registerDaoClass(RecordFileDao.class);
        registerDaoClass(HoleSiteRecordDao.class);
        registerDaoClass(HoleSiteDao.class);
        registerDaoClass(ProjectDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key again returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false omits IF NOT EXISTS, since onCreate runs only when the database file is first
            // created.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true adds IF EXISTS, so a table missing from the old schema does not make the drop
            // fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
