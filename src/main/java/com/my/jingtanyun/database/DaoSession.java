/*
 * Builds one DAO per entity for a single session and lets callers reach them through getters or
 * through the entity class registered with the base session. The constructor works in three
 * passes. It copies each DaoConfig from the master's map and gives the copy an identity scope,
 * creates each DAO from its copy, then registers the DAO under its entity class. Because the
 * configs are copies, each session keeps its own entity cache, which clear() empties.
 */
package com.my.jingtanyun.database;

import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Holds one DAO of each entity for a session (greenDAO generated form). */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope.
     */
    private final DaoConfig deviceDemarcateParamDaoConfig;
    private final DaoConfig otherParamDaoConfig;
    private final DaoConfig displaySettingDaoConfig;
    private final DaoConfig recordFileDaoConfig;
    private final DaoConfig holeSiteRecordDaoConfig;
    private final DaoConfig holeSiteDaoConfig;
    private final DaoConfig projectDaoConfig;

    private final DeviceDemarcateParamDao deviceDemarcateParamDao;
    private final OtherParamDao otherParamDao;
    private final DisplaySettingDao displaySettingDao;
    private final RecordFileDao recordFileDao;
    private final HoleSiteRecordDao holeSiteRecordDao;
    private final HoleSiteDao holeSiteDao;
    private final ProjectDao projectDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database, which the DAOs built below run their statements
        // against.
        super(db);

        // clone() gives this session its own config, so setting its identity scope leaves the
        // master's map and other sessions untouched; a DAO class missing from the map throws
        // NullPointerException here.
        deviceDemarcateParamDaoConfig = daoConfigMap.get(DeviceDemarcateParamDao.class).clone();
        // The scope type chosen by DaoMaster.newSession decides whether entities loaded by key are
        // cached and reused within this session.
        deviceDemarcateParamDaoConfig.initIdentityScope(type);

        otherParamDaoConfig = daoConfigMap.get(OtherParamDao.class).clone();
        otherParamDaoConfig.initIdentityScope(type);

        displaySettingDaoConfig = daoConfigMap.get(DisplaySettingDao.class).clone();
        displaySettingDaoConfig.initIdentityScope(type);

        recordFileDaoConfig = daoConfigMap.get(RecordFileDao.class).clone();
        recordFileDaoConfig.initIdentityScope(type);

        holeSiteRecordDaoConfig = daoConfigMap.get(HoleSiteRecordDao.class).clone();
        holeSiteRecordDaoConfig.initIdentityScope(type);

        holeSiteDaoConfig = daoConfigMap.get(HoleSiteDao.class).clone();
        holeSiteDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each receives this session so
        // entity operations route back to it.
        deviceDemarcateParamDao = new DeviceDemarcateParamDao(deviceDemarcateParamDaoConfig, this);
        otherParamDao = new OtherParamDao(otherParamDaoConfig, this);
        displaySettingDao = new DisplaySettingDao(displaySettingDaoConfig, this);
        recordFileDao = new RecordFileDao(recordFileDaoConfig, this);
        holeSiteRecordDao = new HoleSiteRecordDao(holeSiteRecordDaoConfig, this);
        holeSiteDao = new HoleSiteDao(holeSiteDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as
        // insert(entity), find the matching DAO.
        registerDao(DeviceDemarcateParam.class, deviceDemarcateParamDao);
        registerDao(OtherParam.class, otherParamDao);
        registerDao(DisplaySetting.class, displaySettingDao);
        registerDao(RecordFile.class, recordFileDao);
        registerDao(HoleSiteRecord.class, holeSiteRecordDao);
        registerDao(HoleSite.class, holeSiteDao);
        registerDao(Project.class, projectDao);
    }

    /**
     * Empties every identity scope, so later loads read rows from the database instead of
     * returning cached objects; call it after rows change outside these DAOs.
     */
    public void clear() {
        deviceDemarcateParamDaoConfig.clearIdentityScope();
        otherParamDaoConfig.clearIdentityScope();
        displaySettingDaoConfig.clearIdentityScope();
        recordFileDaoConfig.clearIdentityScope();
        holeSiteRecordDaoConfig.clearIdentityScope();
        holeSiteDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public DeviceDemarcateParamDao getDeviceDemarcateParamDao() {
        return deviceDemarcateParamDao;
    }

    public OtherParamDao getOtherParamDao() {
        return otherParamDao;
    }

    public DisplaySettingDao getDisplaySettingDao() {
        return displaySettingDao;
    }

    public RecordFileDao getRecordFileDao() {
        return recordFileDao;
    }

    public HoleSiteRecordDao getHoleSiteRecordDao() {
        return holeSiteRecordDao;
    }

    public HoleSiteDao getHoleSiteDao() {
        return holeSiteDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }
}
