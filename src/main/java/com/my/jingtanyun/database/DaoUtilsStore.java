/*
 * Holds one opened database session and the per-table CommonDaoUtils wrappers built from it,
 * handed out through a lazily created shared store. getInstance compares the stored application
 * with the current MyApplication and builds a new store, opening a new session, when they differ,
 * so callers should fetch the store through getInstance each time rather than keep it across
 * application instances. The constructor builds all seven wrappers from one DaoSession, so they
 * share that session.
 */
package com.my.jingtanyun.database;

import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;

/** 数据库入口: 第一次使用时打开 jingtanyun.db, 每张表一个 CommonDaoUtils */
public class DaoUtilsStore {

    private static final String DB_NAME = "jingtanyun.db";
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built store once another
     * thread has assigned it.
     */
    private static volatile DaoUtilsStore instance;

    /**
     * The application the session was opened with; getInstance compares it by reference to decide
     * whether this store is stale.
     */
    private final MyApplication app;

    private final CommonDaoUtils<DeviceDemarcateParam> deviceDemarcateParamDaoUtils;
    private final CommonDaoUtils<OtherParam> otherParamDaoUtils;
    private final CommonDaoUtils<DisplaySetting> displaySettingDaoUtils;
    private final CommonDaoUtils<RecordFile> recordFileDaoUtils;
    private final CommonDaoUtils<HoleSiteRecord> holeSiteRecordDaoUtils;
    private final CommonDaoUtils<HoleSite> holeSiteDaoUtils;
    private final CommonDaoUtils<Project> projectDaoUtils;

    private DaoUtilsStore(MyApplication app) {
        this.app = app;
        // Every store passes the same file name, so a rebuilt store opens the same database file
        // as the one it replaces.
        DaoSession session = DaoMaster.newDevSession(app, DB_NAME);
        deviceDemarcateParamDaoUtils = new CommonDaoUtils<>(session.getDeviceDemarcateParamDao());
        otherParamDaoUtils = new CommonDaoUtils<>(session.getOtherParamDao());
        displaySettingDaoUtils = new CommonDaoUtils<>(session.getDisplaySettingDao());
        recordFileDaoUtils = new CommonDaoUtils<>(session.getRecordFileDao());
        holeSiteRecordDaoUtils = new CommonDaoUtils<>(session.getHoleSiteRecordDao());
        holeSiteDaoUtils = new CommonDaoUtils<>(session.getHoleSiteDao());
        projectDaoUtils = new CommonDaoUtils<>(session.getProjectDao());
    }

    /** 数据库属于当前的 Application (进程内只有一个; Robolectric 每个用例新建一个) */
    public static DaoUtilsStore getInstance() {
        MyApplication app = MyApplication.getInstance();
        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock is needed because another thread may have built the store while this one waited.
        if (instance == null || instance.app != app) {
            synchronized (DaoUtilsStore.class) {
                if (instance == null || instance.app != app) {
                    instance = new DaoUtilsStore(app);
                }
            }
        }
        return instance;
    }

    public CommonDaoUtils<DeviceDemarcateParam> getDeviceDemarcateParamDaoUtils() {
        return deviceDemarcateParamDaoUtils;
    }

    public CommonDaoUtils<OtherParam> getOtherParamDaoUtils() {
        return otherParamDaoUtils;
    }

    public CommonDaoUtils<DisplaySetting> getDisplaySettingDaoUtils() {
        return displaySettingDaoUtils;
    }

    public CommonDaoUtils<RecordFile> getRecordFileDaoUtils() {
        return recordFileDaoUtils;
    }

    public CommonDaoUtils<HoleSiteRecord> getHoleSiteRecordDaoUtils() {
        return holeSiteRecordDaoUtils;
    }

    public CommonDaoUtils<HoleSite> getHoleSiteDaoUtils() {
        return holeSiteDaoUtils;
    }

    public CommonDaoUtils<Project> getProjectDaoUtils() {
        return projectDaoUtils;
    }
}
