/*
 * Wraps one greenDAO DAO with a Long key in a few insert, update, delete and query calls, each
 * passing straight through to the DAO.
 */
package com.my.jingtanyun.database;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/** 一张表的增删改查 */
public class CommonDaoUtils<T> {

    private final AbstractDao<T, Long> entityDao;

    public CommonDaoUtils(AbstractDao<T, Long> entityDao) {
        this.entityDao = entityDao;
    }

    /** 插入一条, 插入后实体带上自增的 tableAutoId */
    public boolean insert(T entity) {
        // True unless the DAO reports row id -1.
        return entityDao.insert(entity) != -1;
    }

    public void insertMultiple(List<T> list) {
        // insertInTx writes the whole list inside one transaction.
        entityDao.insertInTx(list);
    }

    /** 按 tableAutoId 更新 */
    public void update(T entity) {
        entityDao.update(entity);
    }

    public void deleteAll() {
        entityDao.deleteAll();
    }

    /** 按 tableAutoId 查询 */
    public T queryById(long key) {
        // greenDAO's load returns null when no row has this key.
        return entityDao.load(key);
    }

    public List<T> queryAll() {
        return entityDao.loadAll();
    }

    /** sql 为 "where ..." 条件, 列名为大写下划线形式 (不区分大小写) */
    public List<T> queryByNativeSql(String sql, String[] args) {
        return entityDao.queryRaw(sql, args);
    }
}
